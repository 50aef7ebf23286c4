/*
 * Collects values from the game settings, the session, the current order and the device, and joins
 * them into the pay page URL. It also converts between money and game coins using the order's
 * exchange ratio, reads the app's version from the package manager, formats byte counts for
 * display and moves between activities. Most getters read shared singletons, so the order and
 * session must be filled in before getPayUrl or the amount conversions are called.
 */
package com.bridetra.platform.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.math.BigDecimal;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.core.OrderInfo;
import com.bridetra.platform.session.SessionManager;

public class SdkInfo {
	
	private static Logger logger = Logger.getLogger(SdkInfo.class.getName());

    /**
     * Only toPage's class is used. CLEAR_TOP with SINGLE_TOP finishes the activities above an
     * existing instance of that class and hands it the intent instead of creating a new one.
     */
    public static void navigateTo(Activity fromPage, Activity toPage) {
        //navigate
        Intent intent = new Intent();
        intent.setClass(fromPage, toPage.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fromPage.startActivity(intent);
    }

	public static String getPayUrl() {
		// The game category maps to 1 for online and 2 for weakline; any other category leaves 0.
		int gameType = 0;
		switch(DkPlatform.getInstance().getGameSettings().getGameCategory()) {
            case ONLINE_Game: //联网游戏
            	gameType = 1; 
            	break;
            case WEAKLINE_Game: //间歇联网游戏
            	gameType = 2;
            	break;
            default:
            	break;
		}
		// The user id comes first because DK_CHAREGE_URL ends with usid=. Every string value is
		// passed through Uri.encode except the SDK version, and the int gameType needs no
		// encoding.
		return Constants.DK_CHAREGE_URL + 
			Uri.encode(SdkInfo.getUserId())
			+ "&gameid=" + Uri.encode(SdkInfo.getAppId())
			+ "&clientid=" + Uri.encode(SdkInfo.getAppKey())
			+ "&gametype=" + gameType
			+ "&orderid=" + Uri.encode(SdkInfo.getOrderId())
			+ "&ratio=" + Uri.encode(SdkInfo.getRatio())
			+ "&gamebiname=" + Uri.encode(SdkInfo.getGameBiName())
			+ "&amount=" + Uri.encode(SdkInfo.getAmount())
			+ "&sdkversion=" + SdkInfo.getSdkVersion()
			+ "&paydesc=" + Uri.encode(SdkInfo.getPayDesc())
			+ "&imei=" + Uri.encode(SdkInfo.getImei())
			+ "&gameversion=" + Uri.encode(SdkInfo.getGameVersion())
			+ "&channel=" + Uri.encode(SdkInfo.getChannel());
	}
	
	public static String getAppId() {
		return DkPlatform.getInstance().getGameSettings().getmAppid();
	}

	public static String getAppKey() {
		return DkPlatform.getInstance().getGameSettings().getmAppkey();
	}
	
	public static String getUserId() {
		return SessionManager.getInstance().getUserId();
	}
	
	/**
	 * @return 返回充值订单
	 */
	public static String getOrderId() {
		return OrderInfo.getInstance().getOrderId();
	}
	
	/**
	 * 将金额乘以兑换比例
	 * @param amountyuan
	 */
	public static long toFenAmount(String amountyuan) {
		// BigDecimal.valueOf goes through Double.toString, so "0.29" with ratio "100" gives
		// exactly 29, where a plain double product would be 28.999… and truncate to 28. longValue
		// drops any remaining fraction, and input that is not numeric throws
		// NumberFormatException.
		return BigDecimal.valueOf(Double.valueOf(amountyuan)).multiply(
				BigDecimal.valueOf(Integer.valueOf(OrderInfo.getInstance().getRatio()).intValue())).longValue();
	}
	
	public static String getRatio() {
		return OrderInfo.getInstance().getRatio();
	}
	
	public static String getGameBiName() {
		return OrderInfo.getInstance().getGameBiName();
	}

	public static String getAmount() {
		return OrderInfo.getInstance().getAmount();
	}

	public static String getSdkVersion() {
		return Constants.DK_SDK_VERSION;
	}
	
	public static String getPayDesc() {
		return OrderInfo.getInstance().getPayDesc();
	}
	
	/**
	 * 手机的IMEI
	 */
	public static String getImei() {
		return DeviceInfo.getImei();
	}
	
	public static String getGameVersion() {
		return DeviceInfo.getVersionName();
	}
	
	public static String getChannel() {
		return DeviceInfo.getMetaData(Constants.CHANNEL_NAME);
	}
	
	/**
	 * coinAmount为乐酷币数量，返回按兑换比例换算后的金额
	 * @param coinAmount
	 */
    public static double convertAmount(String coinAmount) {
    	// Plain double division: "250" coins at ratio "100" gives 2.5. A ratio of "0" does not
    	// throw; it gives Infinity, or NaN for "0" coins.
    	double amount = Double.valueOf(coinAmount)/Double.valueOf(SdkInfo.getRatio());
    	return amount;
	}
    
    /**
     * 元与乐酷币的兑换比例
     */
    public static String getExchangeRatioText() {
    	// Shows the ratio divided by 100, truncated: "100" gives "1", "150" gives "1" and "50"
    	// gives "0". The ratio must be an integer string for Long.valueOf.
    	long showRate = (long) (0.01 * Long.valueOf(SdkInfo.getRatio()).longValue());
    	return String.valueOf(showRate);
	}


	//获取客户端版本号
	public static String getVersionName(Context conext)
	{
		// 包管理器
		PackageManager packageManager = conext.getPackageManager();
		// Stays null if the package lookup fails, so callers get null and not an exception.
		String local_version_name = null;
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = packageManager.getPackageInfo(conext.getPackageName(), 0);
			local_version_name= packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return local_version_name;
	}
	//获取客户端版本号
	public static int getVersionCode(Context conext)
	{
		// 包管理器
		PackageManager packageManager = conext.getPackageManager();
		// Stays -1 if the package lookup fails.
		int versionCode= -1;
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = packageManager.getPackageInfo(conext.getPackageName(), 0);
			versionCode= packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;

	}
	public static String formatFileSize(String size){
		long p_size=0;
		try{
			 p_size=Long.parseLong(size);
			// Larger sizes are truncated, not rounded, to two decimals: "1536" gives 1536/1024 =
			// 1.5, then (int)(1.5*100)/100.0f gives "1.5KB". Sizes of 1024^4 or more match no
			// branch and come back as the bare digits. Text that is not numeric is returned
			// unchanged through the catch below.
			if (p_size < 1024) {
				size+="B";
			} else if (p_size < 1024 * 1024) {
				size=(int)((float)p_size/1024*100)/100.0f+"KB";
			} else if (p_size < 1024 * 1024 * 1024) {
				size=(int)((float)p_size/(1024 * 1024)*100)/100.0f+"MB";
			} else if (p_size < 1024L * 1024 * 1024 * 1024) {
				size=(int)((float)p_size/(1024 * 1024 * 1024)*100)/100.0f+"GB";
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		return size;
	}
}
