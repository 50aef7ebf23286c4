/*
 * Sends request bodies as HTTP POST on a new thread per request and hands the outcome back on the
 * main thread. startDownload assigns an id and post does the network exchange. parse then turns
 * the JSON reply into the response type that newResponse picks for the request code. Finally
 * deliver chooses between the success and error callbacks. The shared state is the id counter and
 * the set of cancelled ids, built for access from several threads as an AtomicInteger and a
 * synchronized set.
 */
package com.bridetra.platform.download;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.DkErrorCode;
import com.bridetra.platform.entry.DkNewAppVersionInfo;
import com.bridetra.platform.response.BaseResponse;
import com.bridetra.platform.response.BindPhoneResponse;
import com.bridetra.platform.response.ChangeBindPhoneResponse;
import com.bridetra.platform.response.ChangePhoneResponse;
import com.bridetra.platform.response.DefaultRegisterResponse;
import com.bridetra.platform.response.ExitResponse;
import com.bridetra.platform.response.ForgetPasswordResponse;
import com.bridetra.platform.response.LoginResponse;
import com.bridetra.platform.response.ModifyPasswordResponse;
import com.bridetra.platform.response.ProductInfoResponse;
import com.bridetra.platform.response.RegisterResponse;
import com.bridetra.platform.response.SmsResponse;
import com.bridetra.platform.response.TokenResponse;
import com.bridetra.platform.response.UserInfoResponse;
import com.bridetra.platform.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在工作线程中POST请求内容，按请求码把返回的JSON解析成对应的返回类，在主线程中回调：
 * errorcode为0时onResponse，否则(包括网络错误)onDownloadResult。
 * 设置了系统属性sdk.server时，请求地址的协议、主机和端口换成它。
 */
public class DownloadManagerImpl implements DownloadManager {
	/**
	 * Ids start at 1 and rise by one per request; they are returned to the caller and used for
	 * cancelling.
	 */
	private final AtomicInteger mNextId = new AtomicInteger(1);
	/**
	 * Ids marked by cancelDownload; deliver removes an id when it drops that reply.
	 */
	private final Set<Integer> mCancelled = Collections.synchronizedSet(new HashSet<Integer>());
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public int startDownload(final String requestPath, final int requestCode, final String body,
			final DownloadCallback callback) {
		final int requestId = mNextId.getAndIncrement();
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseResponse response = null;
				int errorCode;
				String errorMessage = null;
				try {
					String reply = post(requestPath, body);
					// A non-200 status or an empty body ends as DK_NET_DATA_ERROR with no response
					// object.
					if (reply == null || reply.length() == 0) {
						errorCode = DkErrorCode.DK_NET_DATA_ERROR;
					} else {
						JSONObject json = new JSONObject(reply);
						response = parse(requestCode, json);
						// The server's own error code decides success, so a well-formed reply with
						// a non-zero errorcode still goes to onDownloadResult along with its
						// errormsg.
						errorCode = response.getErrorCode();
						errorMessage = response.getErrorString();
					}
				} catch (SocketTimeoutException e) {
					// Connect and read timeouts both raise SocketTimeoutException; this catch has
					// to stay ahead of the IOException catch, its superclass.
					errorCode = DkErrorCode.DK_NET_TIME_OUT;
				} catch (IOException e) {
					errorCode = DkErrorCode.DK_NET_GENER_ERROR;
				} catch (Exception e) {
					// Remaining failures count as parse errors: invalid JSON, a missing errorcode,
					// or a reflective setter call rejecting a value.
					errorCode = DkErrorCode.DK_JSON_PARSER_ERROR;
				}
				// Reached on every path, so each request produces at most one callback.
				deliver(requestCode, requestId, response, errorCode, errorMessage, callback);
			}
		}).start();
		return requestId;
	}

	@Override
	public void cancelDownload(int requestId) {
		// Cancelling only suppresses the callback while the request thread keeps running, and it
		// takes effect only if it happens before the main-thread callback runs.
		mCancelled.add(requestId);
	}

	private void deliver(final int requestCode, final int requestId, final BaseResponse response,
			final int errorCode, final String errorMessage, final DownloadCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// remove returns true once per cancelled id, so the cancellation drops exactly
				// this reply.
				if (mCancelled.remove(requestId)) {
					return;
				}
				if (errorCode == DkErrorCode.DC_OK) {
					callback.onResponse(requestCode, response, requestId);
				} else {
					callback.onDownloadResult(requestCode, requestId, errorCode, errorMessage);
				}
			}
		});
	}

	/**
	 * @return 返回内容，HTTP状态不是200时为null
	 */
	private static String post(String requestPath, String body) throws IOException {
		String server = System.getProperty("sdk.server");
		if (server != null) {
			// getFile keeps the path and query, so an sdk.server value made of scheme, host and
			// port sends the same endpoint to another server.
			requestPath = server + new URL(requestPath).getFile();
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(requestPath).openConnection();
		// A 10 s connect timeout and a 20 s read timeout; either one surfaces as DK_NET_TIME_OUT.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		// The body is encoded as UTF-8 to match the charset declared in Content-Type.
		out.write(body.getBytes("UTF-8"));
		out.close();
		// Only HTTP 200 is read; any other status returns null, which startDownload reports as
		// DK_NET_DATA_ERROR.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			return null;
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// Collects the stream in 4 KB chunks and decodes the whole reply as UTF-8 at the end, so
		// multibyte characters split across chunks stay intact.
		while ((len = in.read(buffer)) != -1) {
			reply.write(buffer, 0, len);
		}
		in.close();
		connection.disconnect();
		return reply.toString("UTF-8");
	}

	private static BaseResponse newResponse(int requestCode) {
		// Unknown request codes fall back to ProductInfoResponse; NET_APP_VERSION_UPDATE yields
		// DkNewAppVersionInfo.
		switch (requestCode) {
		case Constants.Net_UserTag_DefaultRegist:
			return new DefaultRegisterResponse();
		case Constants.Net_UserTag_RegistWithName:
			return new RegisterResponse();
		case Constants.Net_UserTag_AutoLogin:
			return new SmsResponse();
		case Constants.Net_UserTag_UserLogin:
			return new LoginResponse();
		case Constants.Net_UserTag_ModifyPwd:
			return new ModifyPasswordResponse();
		case Constants.Net_UserTag_AchieveVerifyCodeForPrePhone:
			return new UserInfoResponse();
		case Constants.Net_UserTag_ModifyBindPhone:
			return new ChangeBindPhoneResponse();
		case Constants.Net_UserTag_AchievePhoneVerifyCode:
			return new TokenResponse();
		case Constants.Net_UserTag_BindPhone:
			return new BindPhoneResponse();
		case Constants.NET_APP_VERSION_UPDATE:
			return new DkNewAppVersionInfo();
		case Constants.Net_UserTag_FindPWD:
			return new ForgetPasswordResponse();
		case Constants.Net_UserTag_CheckLoginState:
			return new ExitResponse();
		case Constants.Net_ThirdParty_Login:
			return new ChangePhoneResponse();
		default:
			return new ProductInfoResponse();
		}
	}

	/**
	 * errorcode、errormsg、accept_time填入公共项，其余每个键填入返回类中同名(不分大小写和下划线)的set方法
	 */
	private static BaseResponse parse(int requestCode, JSONObject json) throws Exception {
		BaseResponse response = newResponse(requestCode);
		// getInt throws when errorcode is absent or not numeric, which turns the request into
		// DK_JSON_PARSER_ERROR; errormsg defaults to empty text and accept_time to null.
		response.setErrorCode(json.getInt(Constants.JSON_ERROR_CODE));
		response.setErrorString(json.optString(Constants.JSON_ERROR_MESSAGE));
		response.setAccepTime(json.optString(Constants.JSON_ACCEPT_TIME, null));
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Each key is checked against every public method, and keys with no match are skipped;
			// "apk_url" becomes "setapkurl", which matches setApk_url once its underscore is
			// dropped and case is ignored.
			for (Method method : response.getClass().getMethods()) {
				String name = method.getName().replace("_", "");
				if (name.equalsIgnoreCase("set" + key.replace("_", "")) && method.getParameterTypes().length == 1) {
					// int setters get getInt and every other setter gets getString, so a setter
					// taking another type throws and fails the whole parse.
					if (method.getParameterTypes()[0] == int.class) {
						method.invoke(response, json.getInt(key));
					} else {
						method.invoke(response, json.getString(key));
					}
				}
			}
		}
		return response;
	}
}
