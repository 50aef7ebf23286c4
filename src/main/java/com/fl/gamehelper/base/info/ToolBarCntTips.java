/*
 * Carries three toolbar badge counts plus a time spacing value, and round-trips the three counts
 * through the key_msg_status preferences with saveData and initData.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;

import com.standard.kit.preferences.PreferencesUtil;

public class ToolBarCntTips {

	private int announcementCount;
	private int waiterMessageCount;
	private int invitationCount;
	/**
	 * Held in memory only; neither saveData nor initData writes or reads it.
	 */
	private int timespace;

	public int getAnnouncementCount() {
		return announcementCount;
	}
	public void setAnnouncementCount(int announcementCount) {
		this.announcementCount = announcementCount;
	}
	public int getWaiterMessageCount() {
		return waiterMessageCount;
	}
	public void setWaiterMessageCount(int waiterMessageCount) {
		this.waiterMessageCount = waiterMessageCount;
	}
	public int getInvitationCount() {
		return invitationCount;
	}
	public void setInvitationCount(int invitationCount) {
		this.invitationCount = invitationCount;
	}
	public int getTimespace() {
		return timespace;
	}
	public void setTimespace(int timespace) {
		this.timespace = timespace;
	}
	public void saveData(Context context) {
		PreferencesUtil preferencesUtil = new PreferencesUtil(context, "key_msg_status");
		preferencesUtil.putInt("announcementCount", announcementCount);
		preferencesUtil.putInt("waiterMessageCount", waiterMessageCount);
		preferencesUtil.putInt("invitationCount", invitationCount);
	}
	/**
	 * Overwrites the three counts with the stored values, using 0 for any count that was never
	 * saved, and leaves timespace as it was.
	 */
	public void initData(Context context) {
		PreferencesUtil preferencesUtil = new PreferencesUtil(context, "key_msg_status");
		announcementCount = preferencesUtil.getInt("announcementCount", 0);
		waiterMessageCount = preferencesUtil.getInt("waiterMessageCount", 0);
		invitationCount = preferencesUtil.getInt("invitationCount", 0);
	}

}
