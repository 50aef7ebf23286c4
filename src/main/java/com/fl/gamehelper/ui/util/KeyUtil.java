/*
 * Shared string and int keys for the UI. KEY_ names pick the PreferencesUtil store that
 * PreferenceUtil opens, and EXTRA_KEY_ names pick an entry inside that store. INTENT_KEY_ names
 * are the Intent extras that IntentUtil attaches. The int groups are result codes and
 * drop-callback codes.
 */
package com.fl.gamehelper.ui.util;

public class KeyUtil {
	
	public static final String KEY_ACCOUNT_BAND = "key_account_band";
	public static final String KEY_FUNCTION_STATUS = "key_function_status";
	public static final String KEY_MSG_STATUS = "key_msg_status";
	/**
	 * Has the same value as KEY_FUNCTION_STATUS, so PreferenceUtil opens the same PreferencesUtil
	 * name for the background image as for the function status.
	 */
	public static final String KEY_BG_IMAGE = KEY_FUNCTION_STATUS;
	public static final String KEY_BAND_COUNT_DOWN_TIME = "key_band_count_down_time";
	public static final String KEY_FINDPWD_COUNT_DOWN_TIME = "key_findpwd_count_down_time";
	public static final String KEY_ACCOUNT_ID ="key_account_id";
	public static final String KEY_ACTIVE_FLAG ="key_active_flag";
	public static final String KEY_INITIALIZE_FLAG ="key_initialize_flag";
	
	/**
	 * Entry keys inside the stores above; for example, EXTRA_KEY_BG_IMAGE is the entry
	 * PreferenceUtil uses inside the KEY_BG_IMAGE store.
	 */
	public static final String EXTRA_KEY_BAND_COUNT_DOWN_TIME = "extra_key_band_count_down_time";
	public static final String EXTRA_KEY_FINDPWD_COUNT_DOWN_TIME = "extra_key_findpwd_count_down_time";
	public static final String EXTRA_KEY_INITIALIZE_FLAG ="extra_key_initialize_flag";
	public static final String EXTRA_KEY_ACTIVE_FLAG = "extra_key_active_flag";
	public static final String EXTRA_KEY_PWD_VALUE = "extra_key_pwd_value";
	public static final String EXTRA_KEY_BG_IMAGE = "bgImg";
	public static final String EXTRA_KEY_ACCOUNT_NAME = "extra_key_account_name";
	
	public static final String INTENT_KEY_ACCOUNT_NAME = "intent_key_account_name";
	public static final String INTENT_KEY_ACCOUNT_BAND_NUM = "intent_key_account_band_num";
	public static final String INTENT_KEY_BAND_ACCOUNT = "intent_key_band_account";
	public static final String INTENT_KEY_WEBVIEW_TITLE = "intent_key_webview_title";
	public static final String INTENT_KEY_WEBVIEW_URL = "intent_key_account_webview_url";
	
	/**
	 * Result codes are spaced 1000 apart and drop codes 100 apart, so the values within each group
	 * differ.
	 */
	public static int RESULT_CODE_LOGIN = 1000;
	public static int RESULT_CODE_REGISTER = 2000;
	public static int RESULT_CODE_RESETPWD = 3000;
	public static int RESULT_CODE_BANG = 4000;
	public static int RESULT_CODE_SINA = 5000;
	
	public static int LOGIN_DROP_CALLBACK = 100;
	public static int REGISTER_DROP_CALLBACK = 200;
	public static int FINDPWD_DROP_CALLBACK = 300;
	
}
