/*
 * Integer result codes for the game center SDK, covering login, registration, logout, account
 * switching, card recharge and payment, with zero as the success value and each area kept in its
 * own numeric range.
 */
package com.evteria.g.sdk;

/**
 * Every member is a public static final int, so callers inline these values at compile time and
 * must be recompiled if a value changes.
 */
public class WaErrorCode {
	
	

	//------------------------------------错误码---------------------------
	public static final int MI_XIAOMI_GAMECENTER_SUCCESS = 0;
	
	/** 客户端应用(APP)ID无效*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_CLIENT_APP_ID_INVALID = -6;
	
	/** 服务端应用(APP)ID无效*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_APP_ID_INVALID = -13001;
	
	/** 应用（APP）密钥(Key)无效*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_APP_KEY_INVALID = -8;

	/** 没有检测到SIM卡*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_NO_SIM = -9;
	
	/** 服务器返回错误*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_SERVER_RETURN_ERROR = -10;

	/** 取消登录*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_CANCEL = -12;
	
	/** 用户尚未登录*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_HAS_NOT_LOGIN = -11;

	public static final int MI_XIAOMI_GAMECENTER_ERROR_CLIENT_INVALID = -20;
	
	
	//注册错误码
	public static final int MI_XIAOMI_GAMECENTER_ERROR_ACCOUNT_NOT_EXIST	=	-103;
	/**
	 * Shares -104 with LOGINOUT_SUCCESS, so a bare -104 cannot tell a wrong password from a
	 * successful logout, and both cannot be case labels in one switch.
	 */
	public static final int MI_XIAOMI_GAMECENTER_ERROR_ACCOUNT_PASSWORD_ERROR=-104;
	public static final int MI_XIAOMI_GAMECENTER_ERROR_ACCOUNT_UNACTIVE_ERROR=-105;
	public static final int MI_XIAOMI_GAMECENTER_ERROR_ACCOUNT_USE_GAME_ACCOUNT=-106;
	
	
	
	//登录错误码
	//------------------------------退出错误码---登出---------------------------
	
	public static final int MI_XIAOMI_GAMECENTER_ERROR_LOGIN_FAIL = -102;
	/**
	 * Shares -103 with ACCOUNT_NOT_EXIST; checks on -103 must use context, since one switch cannot
	 * list both constants.
	 */
	public static final int MI_XIAOMI_GAMECENTER_ERROR_LOGINOUT_FAIL= -103;
	public static final int MI_XIAOMI_GAMECENTER_ERROR_LOGINOUT_SUCCESS=-104;
	
	//------------------------------用户切换帐号---------------------------
	public static final int MI_XIAOMI_GAMECENTER_ERROR_USER_SWITCH_ACCOUNT = -50;
	/**
	 * Account switch and restart take the adjacent values -50 and -51, apart from the login and
	 * recharge ranges.
	 */
	public static final int MI_XIAOMI_GAMECENTER_ERROR_USER_RESTART = -51;
	
	//充值错误码
	
	/** 卡无效 - 充值失败*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_PAYFORCARD_FAILE = -20000;
	/** 卡号为空 - 充值失败*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDNUMERROR    = -20001;
	/** 卡密码为空 */
	public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDPASSERROR   = -20002;
	/** 运营商为空*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDCARRISNULL = -20003  ;
	/** 卡号或身份证号为空 */
	public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDNUMORPASSERROR = -20004;
	/** 面值为空或者面值不是数字  充值失败*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDMONEYERROR  = -20005;
	/** 后台生成基本订单号失败 */
	public static final int MI_XIAOMI_GAMECENTER_ERROR_CREATEORDERFAIL = -20006;
	/** 充值失败*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_CHARGE_FAIL = -20010;
	/** 充值取消*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_CHARGE_CANCEL = -20011;
	/** 余额不足*/
	public static final int MI_XIAOMI_GAMECENTER_ERROR_CARDNOENOUGHMONY = 20012;
	
	/**
	 * Payment outcomes use their own values; -18003 through -18006 run consecutively for failure,
	 * cancel, repeat and executed.
	 */
	public static final int MI_XIAOMI_GAMECENTER_ERROR_PAY_REQUEST_SUBMITTED	=	-4004;
	public static final int MI_XIAOMI_GAMECENTER_ERROR_PAY_ASYN_SMS_SENT=-6004;
	public static final int MI_XIAOMI_GAMECENTER_ERROR_PAY_CANCEL=	-18004;
	public static final int MI_XIAOMI_GAMECENTER_ERROR_PAY_FAILURE=	-18003;
	public static final int MI_XIAOMI_GAMECENTER_ERROR_PAY_REPEAT	=	-18005;
	public static final int MI_XIAOMI_GAMECENTER_ERROR_UNEXIST_ORDER=	-19032;
	public static final int MI_XIAOMI_GAMECENTER_ERROR_ACTION_EXECUTED= -18006;
	
	/**
	 * goods_id 无效
	 */
	public static final int MI_XIAOMI_GAMECENTER_ERROR_GOODS_ID_INVALID = -23004;
	
	}
