/*
 * Holder for one announcement entry as parsed by AnnouncementListResponse. Every value is kept as
 * the raw string from the server JSON, including the top and newest flags.
 */
package com.fl.gamehelper.protocol.game;

public class AnnouncementData {

	/**
	 * All fields start null and are set only through the setters, so a getter called before
	 * parsing returns null.
	 */
	private String mPopUrl;  //弹窗地址
	private String mAid;     //公告ID
	private String mTitle;  //公告标题
	private String mTop;   //是否置顶
	private String mDateTime;   //时间
	private String mNewest;   //是否最新
	private String mTitleColor; //titlecolor

	public String getmPopUrl() {
		return mPopUrl;
	}
	public void setmPopUrl(String aPopUrl) {
		this.mPopUrl = aPopUrl;
	}
	public String getmAid() {
		return mAid;
	}
	public void setmAid(String aAid) {
		this.mAid = aAid;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String aTitle) {
		this.mTitle = aTitle;
	}
	public String getmTitleColor() {
		return mTitleColor;
	}
	public void setmTitleColor(String aTitleColor) {
		this.mTitleColor = aTitleColor;
	}
	public String getmTop() {
		return mTop;
	}
	public void setmTop(String aTop) {
		this.mTop = aTop;
	}
	public String getmDateTime() {
		return mDateTime;
	}
	public void setmDateTime(String aDateTime) {
		this.mDateTime = aDateTime;
	}
	public String getmNewest() {
		return mNewest;
	}
	public void setmNewest(String aNewest) {
		this.mNewest = aNewest;
	}
	

}
