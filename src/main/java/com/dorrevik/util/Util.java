/*
 * Static helpers over one private preferences file, an MD5 hex digest, Bundle-to-query encoding
 * and a blocking HTTP fetch. openUrl combines serverUrl and encodeUrl: it rewrites the host
 * through serverUrl, appends encodeUrl's query and reads the whole body as UTF-8.
 */
package com.dorrevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * 类说明 : 偏好存取、md5、url 编码及 http 请求
 */
public class Util {
    private static final String PREFERENCES_NAME = "dorrevik";

    public static String getFromSharedPreferences(String key, Context context) {
        // Null when the key was never saved.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void sharedPreferencesSave(String key, String value, Context context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void sharedPreferencesSave(Bundle bundle, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        for (String key : bundle.keySet()) {
            // A non-string value reads as null, and putting null removes that key.
            editor.putString(key, bundle.getString(key));
        }
        editor.commit();
    }

    public static String md5(String s) throws Exception {
        StringBuffer sb = new StringBuffer();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            // Masking turns a negative byte such as -1 into 255, printed "ff"; each byte gives two
            // lowercase digits, so the result is always 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String encodeUrl(Bundle parameters) {
        StringBuffer sb = new StringBuffer();
        for (String key : parameters.keySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Pairs are joined as key=value in the bundle's key order, with "&" only between
            // pairs; an empty bundle gives an empty string.
            sb.append(URLEncoder.encode(key)).append("=").append(URLEncoder.encode(parameters.getString(key)));
        }
        return sb.toString();
    }

    /** The URL as given, or on the server that the "sdk.server" setting names, keeping path and query. */
    public static String serverUrl(String url) {
        String server = System.getProperty("sdk.server");
        return server == null ? url : url.replaceFirst("^[a-z]+://[^/]*", server);
    }

    /** Opens url with the parameters as its query and returns the body. */
    public static String openUrl(String url, String method, Bundle params) throws Exception {
        // A "?" is appended even when the bundle is empty, and the query travels in the URL
        // whatever the method; no request body is written.
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url) + "?" + encodeUrl(params)).openConnection();
        conn.setRequestMethod(method.toUpperCase());
        // An HTTP error status makes getInputStream throw, so the caller gets an exception instead
        // of an error body.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return out.toString("UTF-8");
    }
}
