/*
 * Holds on/off flags for five toolbar features plus a background image string. initSwitch turns
 * server-style strings into the flags. storeData writes the flags and bgImg to the
 * key_function_status preferences, and initDate reads them back under the same keys. The string
 * setters are private, so from outside only initSwitch and initDate can change the flags.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.text.TextUtils;

import com.standard.kit.preferences.PreferencesUtil;

public class ToolBarSet {

	private boolean announceSwitch;
	private boolean clientSwitch;
	private boolean inviteFriendSwitch;
	private boolean inviteCodeSwitch;
	private boolean accountSwitch;
	/**
	 * Public and also reachable through getBgImg and setBgImg; it starts as an empty string, so
	 * storeData on a fresh instance writes "" rather than null.
	 */
	public String bgImg;
	
	public ToolBarSet() {
		 bgImg="";
	}
	/**
	 * Arguments come in the order announce, client, invite-friend, invite-code, account. Each
	 * becomes true only for exactly "on", so "ON", "off" or null all give false.
	 */
	public void initSwitch(String aannounceSwitch, String aclientSwitch, String ainviteFriendSwitch, String ainviteCodeSwitch, String aacountSwitch) {
		
		setAnnounceSwitch(aannounceSwitch);
		setClientSwitch(aclientSwitch);
		setInviteFriendSwitch(ainviteFriendSwitch);
		setInviteCodeSwitch(ainviteCodeSwitch);
		setAccountSwitch(aacountSwitch);
	
	}
	
	public void storeData(Context context){
		PreferencesUtil preferencesUtil = new PreferencesUtil(context , "key_function_status");
		preferencesUtil.putBoolean("announceStatus", isAnnounceSwitch());
		preferencesUtil.putBoolean("clientStatus", isClientSwitch());
		preferencesUtil.putBoolean("inviteFriendStatus", isInviteFriendSwitch());
		preferencesUtil.putBoolean("inviteCodeStatus", isInviteCodeSwitch());
		preferencesUtil.putBoolean("accountStatus", isAccountSwitch());
		preferencesUtil.putString("bgImg", bgImg);
	}
	
	/**
	 * The keys read here must match those written by storeData; for keys never stored, the result
	 * depends on the defaults of PreferencesUtil.
	 */
	public void initDate(Context aContext) {
		PreferencesUtil preferencesUtil = new PreferencesUtil(aContext, "key_function_status");
		preferencesUtil.getBoolean("announceStatus");
		announceSwitch = preferencesUtil.getBoolean("announceStatus");
		clientSwitch = preferencesUtil.getBoolean("clientStatus");
		inviteFriendSwitch = preferencesUtil.getBoolean("inviteFriendStatus");
		inviteCodeSwitch = preferencesUtil.getBoolean("inviteCodeStatus");
		accountSwitch = preferencesUtil.getBoolean("accountStatus");
		bgImg = preferencesUtil.getString("bgImg");
	}
	
	public boolean isAnnounceSwitch() {
		return announceSwitch;
	}
	private void setAnnounceSwitch(String announceSwitch) {
		this.announceSwitch = getValueformString(announceSwitch);
	}
	public boolean isClientSwitch() {
		return clientSwitch;
	}
	private void setClientSwitch(String clientSwitch) {
		this.clientSwitch = getValueformString(clientSwitch);
	}
	public boolean isInviteFriendSwitch() {
		return inviteFriendSwitch;
	}
	private void setInviteFriendSwitch(String inviteFriendSwitch) {
		this.inviteFriendSwitch = getValueformString(inviteFriendSwitch);
	}
	public boolean isInviteCodeSwitch() {
		return inviteCodeSwitch;
	}
	private void setInviteCodeSwitch(String inviteCodeSwitch) {
		this.inviteCodeSwitch = getValueformString(inviteCodeSwitch);
	}
	public boolean isAccountSwitch() {
		return accountSwitch;
	}
	private void setAccountSwitch(String accountSwitch) {
		this.accountSwitch = getValueformString(accountSwitch);
	}

	/**
	 * TextUtils.equals handles null, so a null argument yields false rather than an exception; the
	 * comparison is case-sensitive.
	 */
	private boolean getValueformString(String aParameter){
		return TextUtils.equals("on", aParameter);
	}
    public String getBgImg() {
        return bgImg;
    }
    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }
}
