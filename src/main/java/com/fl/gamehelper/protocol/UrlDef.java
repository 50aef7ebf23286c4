/*
 * Two base service addresses kept as string constants, one for the game portal and one for the
 * member center.
 */
package com.fl.gamehelper.protocol;

public class UrlDef {	
	//公共地址	
	public static final String GMAE_TEST_URL = "http://app.portal.example/gamesdk/portal01";	
	public static final String UCENTER_TEST_URL = "http://app.portal.example/flucenter/member";
	
}
