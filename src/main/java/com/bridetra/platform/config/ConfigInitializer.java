/*
 * Builds the JSON body string for each platform request. Every builder calls build, which first
 * writes a common header and then appends the request's own key/value pairs. The header holds the
 * SDK version, the os, the app id and key from the game settings, the device id, the app version
 * name and the channel meta-data. When an account is active it also holds the session's user id
 * and session id. The session part is read from SessionManager at call time, so a body built
 * before login differs from one built after it.
 */
package com.bridetra.platform.config;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.model.UserAccount;
import com.bridetra.platform.session.SessionManager;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.DeviceInfo;
import com.bridetra.platform.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成各请求的JSON内容：公共头(版本、应用、设备、当前会话)加上各请求的参数
 */
public class ConfigInitializer {
	/**
	 * Created once by initialize and holds no other state, so the single instance only groups the
	 * builder methods.
	 */
	private static ConfigInitializer mInstance;

	public static synchronized void initialize() {
		if (mInstance == null) {
			mInstance = new ConfigInitializer();
		}
	}

	public static ConfigInitializer getInstance() {
		// Goes through the synchronized initialize on every call, so concurrent first callers
		// still receive the same instance.
		initialize();
		return mInstance;
	}

	/**
	 * @param params 键值交替
	 */
	private String build(String... params) {
		// params alternates key then value and must have even length: ("a","1","b") reads past the
		// end and throws ArrayIndexOutOfBoundsException, which the JSONException catch below does
		// not handle.
		JSONObject json = new JSONObject();
		try {
			DkPlatformSettings settings = DkPlatform.getInstance().getGameSettings();
			// JSONObject.put with a null value removes the key instead of writing null, so a
			// missing version name, channel value or request argument is simply absent from the
			// body.
			json.put(Constants.JSON_VERSION, Constants.DK_SDK_VERSION);
			json.put(Constants.JSON_OS, "android");
			json.put(Constants.JSON_APPID, settings.getmAppid());
			json.put(Constants.JSON_APPKEY, settings.getmAppkey());
			json.put(Constants.JSON_IMEI, DeviceInfo.getImei());
			json.put(Constants.JSON_GAMEVERSION, DeviceInfo.getVersionName());
			json.put(Constants.JSON_CHANNEL, DeviceInfo.getMetaData(Constants.CHANNEL_NAME));
			UserAccount account = SessionManager.getInstance().getCurrentAccount();
			if (account != null) {
				json.put(Constants.JSON_USERID, account.getUserId());
				json.put(Constants.JSON_SESSIONID, account.getSessionId());
			}
			// Request pairs are written after the header, and put replaces an existing key, so a
			// request key equal to a header key wins; buildRegisterParams and buildExchangeRequest
			// send their passed user id, session id or app id this way instead of the session's.
			for (int i = 0; i < params.length; i += 2) {
				json.put(params[i], params[i + 1]);
			}
		} catch (JSONException e) {
			// On a JSON error the pairs written so far are kept and the partial object is still
			// returned as text.
			e.printStackTrace();
		}
		return json.toString();
	}

	public String buildLoginParams(String accountName, String password, int loginType, String openId,
			String productCode, String channelId, String lastLoginTicket) {
		// The login type is sent as its decimal text, so 2 becomes "2", next to account name,
		// password and open id.
		return build(Constants.JSON_ACCOUNT_NAME, accountName, Constants.JSON_PASSWORD, password,
				Constants.JSON_LOGINTYPE, String.valueOf(loginType), Constants.JSON_OTHERID, openId);
	}

	public String buildForgetPasswordParams(String username) {
		return build(Constants.JSON_USER_NAME, username);
	}

	public String buildModifyPasswordParams(String userId, String oldPwd, String newPwd) {
		return build(Constants.JSON_USERID, userId, Constants.JSON_OLDPWD, oldPwd, Constants.JSON_NEWPWD, newPwd);
	}

	public String buildPreBindPhoneParams(String phone) {
		return build(Constants.JSON_PHONE_NUMBER, phone);
	}

	public String buildPreChangeBindPhoneParams(String phone) {
		return build(Constants.JSON_PHONE, phone);
	}

	public String buildChangeBindPhoneParams(String newPhone, String verifyCode, String oldVerifyCode,
			String lastAcceptTime) {
		return build(Constants.JSON_NEWPHONENUMBER, newPhone, Constants.JSON_VERIFYCODE, verifyCode,
				Constants.JSON_OLDVERIFYCODE, oldVerifyCode, Constants.JSON_LAST_ACCEPT_TIME, lastAcceptTime);
	}

	public String buildBindPhoneParams(String phone, String verifyCode, String lastAcceptTime) {
		return build(Constants.JSON_PHONE_NUMBER, phone, Constants.JSON_VERIFYCODE, verifyCode,
				Constants.JSON_LAST_ACCEPT_TIME, lastAcceptTime);
	}

	public String buildDefaultRegisterParams() {
		// Carries only the common header; with no active account that means no user or session id
		// either.
		return build();
	}

	public String buildRegisterParams(String username, String password, String userId, String token) {
		return build(Constants.JSON_USER_NAME, username, Constants.JSON_PASSWORD, password,
				Constants.JSON_USERID, userId, Constants.JSON_SESSIONID, token);
	}

	public String buildAutoLoginParams(String accountName, String password) {
		return build(Constants.JSON_ACCOUNT_NAME, accountName, Constants.JSON_PASSWORD, password);
	}

	public String buildBaiduLoginBody(String account, String password, String verifyCode, String bdToken,
			String bdVcodeString, String bdBdsToken) {
		return build(Constants.JSON_USER_NAME, account, Constants.JSON_PASSWORD, password,
				Constants.JSON_LOGIN_BDVCODE, verifyCode, Constants.JSON_BDTOKEN, bdToken,
				Constants.JSON_BDCODESTRING, bdVcodeString, Constants.JSON_BDBDTOKEN, bdBdsToken);
	}

	public String buildExchangeRequest(String userId, String amount, String sessionId, String appId) {
		return build(Constants.JSON_USERID, userId, Constants.JSON_EXCHANGE_KUBI, amount,
				Constants.JSON_SESSIONID, sessionId, Constants.JSON_APPID, appId);
	}

	public String buildAppUpdateParams() {
		// Sends the installed version name and the integer version code as text;
		// OrderInfo.checkUpdate posts this body under NET_APP_VERSION_UPDATE.
		return build(Constants.JSON_APP_VERSION, DeviceInfo.getVersionName(),
				Constants.JSON_APP_VERSION_CODE, String.valueOf(SdkInfo.getVersionCode(
						DkPlatform.getInstance().getApplicationContext())));
	}
}
