/*
 * Defines the SDK's shared constants: server endpoint URLs, the pay page prefix, intent extra
 * keys, JSON field names, update and user-state codes, and integer tags for network requests.
 * Endpoint URLs are built by appending a path to DK_BASE_SERVER_URL, and SdkInfo.getPayUrl
 * completes the pay prefix. Several JSON keys carry the same string under different names, so a
 * field is identified by the key's value, not by which constant names it.
 */
package com.bridetra.platform.util;

public class Constants {
	
	/**
	 * Name of the manifest meta-data entry that SdkInfo.getChannel reads through
	 * DeviceInfo.getMetaData, so changing this value means renaming that entry to match.
	 */
	public static final String CHANNEL_NAME = "DUOKUSDK_CHANNEL";// 渠道名称
	public static final String DKTESTURL = "http://itest.sdkvendor.example/wap/";
	public static final String DKURL = "https://api.m.sdkvendor.example/wap/";
	/**
	 * Every *_SERVER_URL constant below, plus DK_UPDATE_CHECK_URL and DK_THIRDPARTY_LOGIN, is this
	 * prefix plus a path with no leading slash. All of them are compile-time constants, so the
	 * joined strings are inlined into the classes that use them, and a change here needs those
	 * classes rebuilt.
	 */
	public static final String DK_BASE_SERVER_URL = "https://gamesdk.m.sdkvendor.example/gamesdk/";
	public static final String DK_DEFAULT_REGISTER_SERVER_URL = DK_BASE_SERVER_URL
			+ "defaultRegister"; // 默认注册
	public static final String DK_AUTOLOGIN_SERVER_URL = DK_BASE_SERVER_URL
			+ "autoLogin"; // 自动登陆
	public static final String DK_LOGIN_SERVER_URL = DK_BASE_SERVER_URL
			+ "login"; // 注册登陆
	public static final String DK_BAIDULOGIN_SERVER_URL = DK_BASE_SERVER_URL
			+ "baiduLogin"; // 百度登陆
	/**
	 * Written out in full rather than built from DKURL, so editing DKURL does not change it. It
	 * ends with the usid parameter left open: getPayUrl appends the encoded user id directly, then
	 * the remaining &name=value pairs.
	 */
	public static final String DK_CHAREGE_URL = "https://api.m.sdkvendor.example/wap/?pageid=I7ruwgy9&usid=";
	public static final String DK_REGISTER_SERVER_URL = DK_BASE_SERVER_URL
			+ "register"; // 注册
	public static final String DK_MODIFYPASSWORD_SERVER_URL = DK_BASE_SERVER_URL
			+ "modifyPassword"; // 修改密码
	public static final String DK_BINDPHONE_SERVER_URL = DK_BASE_SERVER_URL
			+ "bindPhone"; // 绑定手机
	public static final String DK_PREBINDPHONE_SERVER_URL = DK_BASE_SERVER_URL
			+ "preBindPhone"; // 预绑定手机
	public static final String DK_CHANGEBINDPHONE_SERVER_URL = DK_BASE_SERVER_URL
			+ "changeBindPhone"; // 修改绑定手机号
	public static final String DK_PRECHANGEBINDPHONE_SERVER_URL = DK_BASE_SERVER_URL
			+ "preChangeBindPhone"; // 预修改绑定手机
	public static final String DK_FORGETPASSWORD_SERVER_URL = DK_BASE_SERVER_URL
			+ "forgetPassword"; // 获取用户密码
	public static final String DK_KUBITOGAMEMONEY_SERVER_URL = DK_BASE_SERVER_URL
			+ "kubiToGameMoney"; // 快捷充值下单
	public static final String DK_UPDATE_CHECK_URL = DK_BASE_SERVER_URL
			+ "cpUpdate"; // 版本更新検查
	public static final String DK_THIRDPARTY_LOGIN = DK_BASE_SERVER_URL
			+ "thirdLogin"; // 第三方登陆

	/**
	 * SdkInfo.getSdkVersion returns this value and getPayUrl appends it without encoding, so it
	 * should contain only URL-safe characters.
	 */
	public static final String DK_SDK_VERSION = "1.0.1";// dksdk版本号

	// 手机短信号码
	public static final int DK_LOGIN_TO_REGISTER = 10200;
	public static final int DK_LOGIN_BY_BD = 10201;
	/**
	 * Kept as a String because a thirteen-digit value is outside int range.
	 */
	public static final String USER_REGISTER_SMS_ALLONE = "1069000000000";

	/**
	 * Not final, unlike the other fields, so it is not a compile-time constant and can be switched
	 * at run time; code that reads it sees the current value.
	 */
	public static boolean DEBUG = false;
	
	// 传递参数
	public static final String INTENT_STRING_FIND_PWD_HINT = "hint_msg";
	/**
	 * Each key name records the extra's type (STRING, INT or BOOLEAN), which tells callers which
	 * Intent getter to pair with it; reading an extra with a different type returns the getter's
	 * default.
	 */
	public static final String INTENT_INT_FLAG = "flag";
	public static final String INTENT_STRING_BIND_PHONE = "bind_phone";
	public static final String INTENT_STRING_USER_NAME = "user_name";
	public static final String INTENT_INT_LOGIN_TYPE = "login_type";
	public static final String INTENT_BOOLEAN_IF_BIND= "if_bind_phone";
	public static final String INTENT_STRING_USERID= "userid";
	public static final String INTENT_STRING_SESSIONID= "sessionid";

	// 应用是否需要更新回传
	public static final int APP_UPDATE_TYPE_NONE = 0;
	/**
	 * Together with APP_UPDATE_TYPE_NONE above, these match the "0", "1" and "2" strings listed at
	 * JSON_UPDATE_TYPE once those are parsed to int.
	 */
	public static final int APP_UPDATE_TYPE_CAN = 1;
	public static final int APP_UPDATE_TYPE_MUST = 2;

	// User 本地保存
	public static final String PREFS_USER_PRES = "user_store";
	/**
	 * PREFS_USER_PRES names a different preference file from the one PreferenceHelper opens, so
	 * values written through one cannot be read through the other. The user states 1 to 3 and the
	 * login types below are separate code sets, and the same number means different things in
	 * each.
	 */
	public static final int USER_STATE_VISITOR = 1;// 游客状态
	public static final int USER_STATE_LOGIN = 2;// 登陆状态
	public static final int USER_STATE_LOGOUT = 3;// 登出状态

	// User 登陆类型
	public static final int USER_LOGINTYPE_BRIDETRA = 1;
	public static final int USER_LOGINTYPE_BAIDU = 2;

	// 服务器请求JSON关键字
	public static final String JSON_VERSION = "version";// 版本
	public static final String JSON_OS = "os";// 操作系统
	public static final String JSON_UA = "ua";
	public static final String JSON_APPID = "appid";
	public static final String JSON_APPKEY = "appkey";
	public static final String JSON_CONNECT_TYPE = "connecttype";
	public static final String JSON_IMEI = "imei";
	public static final String JSON_APP_VERSION_CODE = "appversioncode";// 版本号
	public static final String JSON_APP_VERSION = "appversion";// 更新用版本
	public static final String JSON_GAMEVERSION = "gameversion";
	public static final String JSON_CHANNEL = "channel";
	public static final String JSON_REGISTERTYPE = "registertype";
	/**
	 * The value differs from JSON_REGISTERTYPE (registtype, not registertype), so the two are
	 * separate keys and cannot be swapped.
	 */
	public static final String JSON_REGIST_TYPE = "registtype";
	public static final String JSON_LOGINTYPE = "logintype";
	public static final String JSON_ACCOUNT_NAME = "accountname";
	public static final String JSON_USER_NAME = "username";
	public static final String JSON_VERIFYCODE = "verifycode";
	public static final String JSON_OLDVERIFYCODE = "oldverifycode";// 原绑定手机的验证码
	public static final String JSON_VERIFYCODEURL = "verifyiconurl";
	public static final String JSON_PASSWORD = "password";
	/**
	 * Same string as JSON_LOGINTYPE, so either constant reads or writes the same field.
	 */
	public static final String JSON_LOGIN_TYPE = "logintype";
	public static final String JSON_OTHERID = "otherid";
	public static final String JSON_OTHERTOKEN = "othertoken";
	/**
	 * The Bd keys here and the JSON_LOGIN_BD keys below pair up on the same strings
	 * (bdvcodestring, bdtime, bdbdstoken), and JSON_LOGIN_BDVCODE and JSON_LOGIN_BDVURL equal
	 * JSON_VERIFYCODE and JSON_VERIFYCODEURL. Changing one constant of a pair leaves its twin
	 * unchanged.
	 */
	public static final String JSON_BDVERIFY = "bdverify";
	public static final String JSON_BDTOKEN = "bdtoken";
	public static final String JSON_BDCODESTRING = "bdvcodestring";
	public static final String JSON_BDBDTOKEN = "bdbdstoken";
	public static final String JSON_BDTIME = "bdtime";
	public static final String JSON_LOGIN_BDVCODESTRING = "bdvcodestring";
	public static final String JSON_LOGIN_BDTIME = "bdtime";
	public static final String JSON_LOGIN_BDBDSTOKEN = "bdbdstoken";
	public static final String JSON_LOGIN_BDVCODE = "verifycode";
	public static final String JSON_LOGIN_BDVURL = "verifyiconurl";
	public static final String JSON_USERID = "userid";
	public static final String JSON_SESSIONID = "sessionid";
	public static final String JSON_EXCHANGE_PAYDES = "paydesc";
	public static final String JSON_EXCHANGE_RATIO = "exchangeratio";
	public static final String JSON_EXCHANGE_MONEY = "money";
	public static final String JSON_KUBI = "kubi";
	/**
	 * Same string as JSON_ORDERID below; JSON_FASTRECHARGE_ORDERID uses a different key,
	 * recharge_order.
	 */
	public static final String JSON_EXCHANGE_ORDERID = "orderid";
	public static final String JSON_PHONE = "phone";
	public static final String JSON_NEWPHONENUMBER = "newphonenumber";
	public static final String JSON_PHONE_NUMBER = "phonenumber";
	/**
	 * This key and the next two are all flag, and INTENT_INT_FLAG uses the same text for an intent
	 * extra, so the string alone cannot tell these meanings apart.
	 */
	public static final String JSON_CHECKPHONENNUMFORHUAFUBAO_FLAG = "flag";// 查询绑定结果
	public static final String JSON_GETUSERPWD_FLAG = "flag";
	public static final String JSON_ORDERID_STATE_FLAG = "flag";
	public static final String JSON_ORDERID = "orderid";
	public static final String JSON_EXCHANGE_KUBI = "exchangekubis";// 兑换的酷币数量
	public static final String JSON_FASTRECHARGE_ORDERID = "recharge_order";
	public static final String JSON_UPDATE_TYPE = "updatetype";// “0”：不需要更新
																// “1”：可选更新
																// “2”：强制更新
	public static final String JSON_UPDATE_APK_VERSION = "apkversion";// 版本号
	public static final String JSON_UPDATE_APK_SIZE = "apksize";// APK大小
	public static final String JSON_UPDATE_APK_URL = "apkurl";// APK对应的地址
	public static final String JSON_UPDATE_APK_DESCRIPTION = "description";// 描述，即新特性
	public static final String JSON_ERROR_CODE = "errorcode";
	public static final String JSON_ERROR_MESSAGE = "errormsg";
	public static final String JSON_NEWPWD = "newpwd";
	public static final String JSON_OLDPWD = "oldpwd";
	public static final String JSON_SCREENW = "screenw";
	public static final String JSON_SCREENH = "screenh";
	public static final String JSON_PICTURE_TYPE = "pictype";
	public static final String JSON_SESSION_SECRET="session_secret";
	public static final String JSON_APP_SECRET="app_secret";
	public static final String JSON_TAG="tag";
	public static final String JSON_LAST_ACCEPT_TIME="last_accept_time";
	public static final String JSON_ACCEPT_TIME="accept_time";
	// NET TAG
	public static final int Net_Invalid_Tag = -1;
	public static final int Net_UserTag_DefaultRegist = 1;
	public static final int Net_UserTag_RegistWithName = 2;
	public static final int Net_UserTag_AutoLogin = 3;
	public static final int Net_UserTag_UserLogin = 4;
	public static final int Net_UserTag_ModifyPwd = 5;
	public static final int Net_UserTag_AchieveVerifyCodeForPrePhone = 6;
	public static final int Net_UserTag_ModifyBindPhone = 7;
	public static final int Net_UserTag_AchievePhoneVerifyCode = 8;
	public static final int Net_UserTag_BindPhone = 9;
	public static final int Net_UserTag_FindPWD = 27;
	public static final int Net_UserTag_CheckLoginState=29;
	public static final int Net_OrderTag_GetOrder = 30;
	public static final int Net_OrderTag_GetOrderState = 33;
	public static final int NET_APP_VERSION_UPDATE = 17;
	public static final int Net_BdLogin=40;
	public static final int Net_ThirdParty_Login= 41;
}
