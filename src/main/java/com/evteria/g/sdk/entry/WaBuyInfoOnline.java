package com.evteria.g.sdk.entry;

/**
 * An online purchase: the game's order id, its own note, and the price in game-centre coins.
 */
public class WaBuyInfoOnline {
	private String cpOrderId;
	private String cpUserInfo;
	private int waBi;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setCpUserInfo(String cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public int getWaBi() {
		return waBi;
	}

	public void setWaBi(int waBi) {
		this.waBi = waBi;
	}
}
