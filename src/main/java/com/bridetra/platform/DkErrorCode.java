/*
 * Groups integer status codes into families: general results (0 and -1), account, network, charge
 * and phone-binding codes mostly in the 1000s, platform codes in the 2000s, and update-check
 * states numbered 0 to 7. The update states reuse 0 with DC_OK, so a code is only meaningful
 * alongside the call that produced it.
 */
package com.bridetra.platform;

public final class DkErrorCode {
    public static final int DC_OK = 0;
    public static final int DC_Error = -1;
    /**
     * DkPlatform.dkUniPayForCoin returns this once the charge request has been handed on, and
     * DK_ERROR_CHARGE_NEED_INITCHECK when init has not stored a Context.
     */
    public static final int DK_CHARGE_SUCCESSIN = 1020;
    public static final int DK_ERROR_CHARGE_NEEDLOGIN = 1019;
    public static final int DK_ERROR_CHARGE_NEED_INITCHECK = 1018;
    public static final int DK_LOGIN_SUCCESS = 1021;
    /**
     * Holds 1012, the same value as DK_PLATFORM_ERROR_APP_NOT_EXIST, so a received 1012 matches
     * both names and the two cannot be separate case labels in one switch.
     */
    public static final int DK_HAVE_BIND = 1012;

    public static final int DK_NET_DATA_ERROR = 1000;
    public static final int DK_NET_GENER_ERROR = 1001;
    public static final int DK_NET_TIME_OUT = 504;
    public static final int DK_NOMONEY = 1002;
    public static final int DK_BADPWD = 1003;
    public static final int DK_NEEDLOGIN = 1004;
    public static final int DK_BADPARAM = 1005;
    public static final int DK_USER_NOT_EXIST = 1011;
    public static final int DK_EXIST_USER = 1010;
    public static final int DK_VERIFYCODE_ERROR = 1013;
    public static final int DK_JSON_PARSER_ERROR = 1017;
    public static final int DK_SMS_VERIFYCODE_ERROR = 1028;
    public static final int DK_SMS_VERIFYCODE_INVALID = 1029;
    public static final int DK_PHONE_INVALID = 1027;
    public static final int DK_PHONENUMBER_REBIND = 1030;
    public static final int DK_PHONENUMBER_HAD_BIND = 1032;
    public static final int DK_PHONENUMBER_INCONSISTENT = 1031;
    public static final int DK_PLATFORM_ERROR_APP_NOT_EXIST = 1012;

    public static final int DK_PLATFORM_SUCCESS = 2001;
    public static final int DK_PLATFORM_ERROR_SERVER_FAIL = 2002;
    public static final int DK_PLATFORM_ERROR_PERMISSION_FORBID = 2003;
    public static final int DK_PLATFORM_ERROR_USER_NOT_EXIST = 2004;
    /**
     * The update states form their own range from 0 to 7 and overlap DC_OK at 0.
     */
    public static final int UPDATESTATUS_NONE = 0;
    public static final int UPDATESTATUS_CHECK_FAILURE = 1;
    public static final int UPDATESTATUS_UNMOUNTED_SDCARD = 2;
    public static final int UPDATESTATUS_CANCEL_RECOMMEND_UPDATE = 3;
    public static final int UPDATESTATUS_CANCEL_FORCES_UPDATE = 4;
    public static final int UPDATESTATUS_RECOMMEND_LOADING = 5;
    public static final int UPDATESTATUS_FORCES_LOADING = 6;
    public static final int UPDATESTATUS_APP_NOT_EXIST = 7;

    public static final int DK_GUEST_LOGIN_SUCCESS = 1023;
    public static final int DK_GUEST_LOGIN_CANCEL = 1024;

    public static final int DK_GUEST_TO_OFFICIAL_SUCCESS = 1025;
    public static final int DK_GUEST_TO_OFFICIAL_CANCEL = 1026;

}
