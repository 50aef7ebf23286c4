/*
 * parseResponse fills code, tips and command, stores any service fields, and reads properties into
 * mPropertiesInfo. Only then does it call fetchData, so subclasses see the base fields already set
 * and can read iRootJsonNode.
 */
package com.fl.gamehelper.base;

import android.content.Context;

import com.fl.gamehelper.base.info.UserData;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.standard.kit.protocolbase.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply: code, tips and the action's fields at the root. The device's uid is stored as it
 * comes; the account in "properties" only when the caller saves it.
 */
public abstract class FlResponseBase extends ResponseData {

	protected DataCollection iDataSource;
	protected JSONObject iRootJsonNode;
	// Null when the reply has no "properties".
	protected PropertiesInfo mPropertiesInfo;

	public FlResponseBase(DataCollection dataSource) {
		iDataSource = dataSource;
	}

	protected abstract void fetchData();

	public void parseResponse(String body) throws JSONException {
		Context context = iDataSource.getmContext();
		// Text that isn't a JSON object throws here, before any field changes; the engine reports
		// that as a parse failure.
		iRootJsonNode = new JSONObject(body);
		// A reply without "code" counts as -1, which the engine treats as a protocol error, not
		// success.
		code = iRootJsonNode.optInt("code", -1);
		tips = iRootJsonNode.optString("tips", "");
		command = iRootJsonNode.optString("command", command);

		// Storage is only rewritten when at least one of the three keys is present; any missing
		// key keeps the value ServiceInfo was built with.
		if (iRootJsonNode.has("uid") || iRootJsonNode.has("activeTime") || iRootJsonNode.has("resourceUpdateTime")) {
			ServiceInfo serviceInfo = new ServiceInfo(context);
			serviceInfo.uid = iRootJsonNode.optString("uid", serviceInfo.uid);
			serviceInfo.activeTime = iRootJsonNode.optString("activeTime", serviceInfo.activeTime);
			serviceInfo.resourceUpdateTime = iRootJsonNode.optString("resourceUpdateTime", serviceInfo.resourceUpdateTime);
			serviceInfo.writeServiseInfo(context);
		}

		JSONObject properties = iRootJsonNode.optJSONObject("properties");
		if (properties != null) {
			// Each missing key keeps the value this PropertiesInfo was built with; nothing is
			// stored until savePropertiesInfo.
			mPropertiesInfo = new PropertiesInfo(context);
			mPropertiesInfo.accountType = properties.optString("accountType", mPropertiesInfo.accountType);
			mPropertiesInfo.isChecked = properties.optString("isChecked", mPropertiesInfo.isChecked);
			mPropertiesInfo.sourceid = properties.optString("sourceid", mPropertiesInfo.sourceid);
			mPropertiesInfo.stauts = properties.optString("stauts", mPropertiesInfo.stauts);
			mPropertiesInfo.username = properties.optString("username", mPropertiesInfo.username);
			mPropertiesInfo.uuid = properties.optString("uuid", mPropertiesInfo.uuid);
			mPropertiesInfo.accountBound = properties.optString("accountBound", mPropertiesInfo.accountBound);
			mPropertiesInfo.sign = properties.optString("sign", mPropertiesInfo.sign);
			mPropertiesInfo.timestamp = properties.optString("timestamp", mPropertiesInfo.timestamp);
		}

		// Runs last, so subclasses see the base fields; an exception here also reaches the engine
		// as a parse failure.
		fetchData();
	}

	/**
	 * Stores the reply's account; does nothing when the reply has none.
	 */
	public void savePropertiesInfo() {
		if (mPropertiesInfo != null) {
			UserData.putPropertiesInfo(iDataSource.getmContext(), mPropertiesInfo);
		}
	}
}
