/*
 * Call setmRequest and setmResponse, then connection. The body and URL are built on the calling
 * thread, and the request, response and callback are captured there, so later setters can't change
 * a call in flight. The rest runs on a new thread for each call.
 */
package com.standard.kit.protocolbase;

import android.content.Context;

import com.fl.gamehelper.base.FlRequestBase;
import com.fl.gamehelper.base.FlResponseBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request's JSON body on a worker thread, parses the reply into the response and reports
 * it to the callback on that thread: code 0 to onResult, other codes to onProtocolError, no
 * readable reply to onError. The system property "sdk.server", when set, replaces the scheme,
 * host and port of the request's URL.
 */
public class NetDataEngine {

	private NetDataCallBack mCallBack;
	private FlRequestBase mRequest;
	private FlResponseBase mResponse;

	public NetDataEngine(NetDataCallBack callBack, Context context) {
		mCallBack = callBack;
	}

	public void setmRequest(FlRequestBase request) {
		mRequest = request;
	}

	public void setmResponse(FlResponseBase response) {
		mResponse = response;
	}

	public void connection() throws UnsupportedEncodingException {
		// UTF-8 is a charset every Java platform supports, so this never throws.
		final byte[] body = mRequest.getRequestBody().getBytes("UTF-8");
		final String url = serverUrl(mRequest.getmUrl());
		final String action = mRequest.getmAction();
		final FlResponseBase response = mResponse;
		final NetDataCallBack callBack = mCallBack;
		new Thread() {
			@Override
			public void run() {
				String text;
				try {
					text = post(url, body);
				} catch (IOException e) {
					// Any IOException, including timeouts and a status other than 200, reports
					// code -1.
					error(callBack, -1, "网络连接失败，请检查网络", action);
					return;
				}
				try {
					// Set first, so the response's command is the action unless the reply names
					// another.
					response.command = action;
					response.parseResponse(text);
				} catch (Exception e) {
					error(callBack, -2, "数据解析失败", action);
					return;
				}
				if (callBack == null) {
					return;
				}
				// Only code 0 is success; a reply without a code reads as -1 and goes to
				// onProtocolError.
				if (response.code == 0) {
					callBack.onResult(response);
				} else {
					callBack.onProtocolError(response);
				}
			}
		}.start();
	}

	private static void error(NetDataCallBack callBack, int code, String tips, String action) {
		if (callBack == null) {
			return;
		}
		ResponseErrorInfo info = new ResponseErrorInfo();
		info.mCode = code;
		info.mErrorTips = tips;
		info.mAction = action;
		callBack.onError(info);
	}

	public static String serverUrl(String url) {
		String server = System.getProperty("sdk.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		// Without "://", indexOf gives -1, so the host search starts at index 2.
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		// Keeps path and query: when the URL's path is "/a/b?c=1", the result is the setting
		// followed by "/a/b?c=1". A URL with no path leaves just the setting.
		return server + (pathStart < 0 ? "" : url.substring(pathStart));
	}

	private static String post(String url, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status but 200, even another 2xx, is turned into an IOException.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				text.write(buf, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
