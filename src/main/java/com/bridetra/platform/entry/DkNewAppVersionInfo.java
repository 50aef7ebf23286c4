/*
 * Holds the version-check reply that DownloadManagerImpl creates for NET_APP_VERSION_UPDATE and
 * fills by reflection. Setter names keep the reply's underscores, such as setApk_url for apk_url,
 * so the name matching finds them. type is set through getInt and all other fields as strings.
 */
package com.bridetra.platform.entry;

import com.bridetra.platform.response.BaseResponse;

/**
 * 版本更新检查(cpUpdate)的返回：更新类型 0 不需更新，1 可选更新，2 强制更新
 */
public class DkNewAppVersionInfo extends BaseResponse {
	private int type;
	private String apk_url;
	private String apk_size;
	private String apk_version;
	private String description;

	public DkNewAppVersionInfo() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	public String getApk_size() {
		return apk_size;
	}

	public void setApk_size(String apk_size) {
		this.apk_size = apk_size;
	}

	public String getApk_version() {
		return apk_version;
	}

	public void setApk_version(String apk_version) {
		this.apk_version = apk_version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
