/*
 * Builds requests for a web account and payment service: login, member centre and payment open as
 * DjDialog pages whose URL carries the app id, stored member data and a timestamp, while logout
 * and member info run as background HTTP GET calls that parse a JSON reply. Member id, token and
 * profile fields live in shared preferences under the dj_ prefix; getInfo refreshes the profile
 * and logout blanks it. The member centre, logout and info calls sign with an MD5 of token and app
 * key, and payment signs its own field string. Failures are reported to the CallbackListener
 * rather than thrown.
 */
package com.dorrevik.net;

import android.content.Context;
import android.os.Bundle;

import com.dorrevik.error.DorrevikError;
import com.dorrevik.util.Util;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class Dorrevik {
    /**
     * Sent as the version parameter only by the member centre dialog.
     */
    public static final String VERSION = "1.3";
    public static final String PLATFORM = "android";

    // DEFAULT ENDPOINTS

    public static final String DIALOG_BASE_URL = "https://connect.d.cn/open";
    public static final String MEMBER_INFO_URL = DIALOG_BASE_URL + "/member/info";
    public static final String MEMBER_LOGOUT_URL = DIALOG_BASE_URL + "/member/logout";

    public static final String MEMBER_LOGIN_URL = DIALOG_BASE_URL + "/login.html";
    public static final String MEMBER_CENTER_URL = DIALOG_BASE_URL + "/space.html";
    public static final String PAYMENT_URL = DIALOG_BASE_URL + "/payment/go_pay.html";

    /**
     * Each redirect URI is passed to its page as the redirect_uri parameter.
     */
    public static final String LOGIN_REDIRECT_URI = "djconnect://login";
    public static final String MEMBER_CENTER_REDIRECT_URI = "djconnect://member_center";
    public static final String PAYMENT_REDIRECT_URI = "djconnect://payment";
    public static final String SMS_REDIRECT_URI = "djconnect://sms";
    public static final String PAYMENT_URL_SEG = "/189pay2/";
    /**
     * Prefix of the shared-preferences keys this class reads, writes or clears, except orderNo,
     * which the payment dialog stores without it.
     */
    public static final String DJ_PREFIX_STR = "dj_";

    private String appId;
    private String serverSeqNum;// 游戏内区编号
    /**
     * merchantId is used only as the first part of generated order numbers.
     */
    private String merchantId;
    private String appKey;

    public Dorrevik(String merchantId, String appId, String serverSeqNum, String appKey) {
        this.merchantId = merchantId;
        this.appId = appId;
        this.serverSeqNum = serverSeqNum;
        this.appKey = appKey;
    }

    /**
     * 登陆
     * 
     * @param context
     * @param listener
     */
    public void openLoginDialog(final Context context, Integer serverId, CallbackListener listener) {
        try {
            // A random UUID is made once, saved under dj_key and reused, so the login page sees
            // the same key on each later call; an empty stored value is replaced just like a
            // missing one.
            String key = Util.getFromSharedPreferences(DJ_PREFIX_STR + "key", context);
            if (key == null || key.length() == 0) {
                key = UUID.randomUUID().toString();
                Util.sharedPreferencesSave(DJ_PREFIX_STR + "key", key,
                        context);
            }
            Bundle parameters = new Bundle();
            parameters.putString("app_id", appId);
            parameters.putString("redirect_uri", LOGIN_REDIRECT_URI);
            // A null server id is sent as an empty string rather than omitted.
            parameters.putString("server_id", serverId == null ? "" : serverId
                    .toString());
            parameters.putString("platform", PLATFORM);
            parameters.putString("key", key);
            dialog(context, MEMBER_LOGIN_URL, parameters,
                    "LOGIN_MODULE_NAME", listener);
        } catch (Exception e) {
            // Any failure while reading preferences or building the dialog goes to onError with
            // only the exception message, not the exception itself.
            listener.onError(new Error(e.getMessage()));
        }

    }

    /**
     * 会员中心
     * 
     * @param context
     * @param listener
     */
    public void openMemberCenterDialog(final Context context, CallbackListener listener) {
        try {
            String memberId = Util.getFromSharedPreferences(DJ_PREFIX_STR + "mid", context);
            String token = Util.getFromSharedPreferences(DJ_PREFIX_STR + "token", context);
            // The signature is the MD5 of the stored token, a pipe and the app key; for example
            // token abc and key k give the MD5 of abc|k. Logout and getInfo use the same scheme.
            String sig = Util.md5(token + "|" + appKey);
            Bundle parameters = new Bundle();
            parameters.putString("app_id", appId);
            parameters.putString("mid", memberId);
            parameters.putString("redirect_uri", MEMBER_CENTER_REDIRECT_URI);
            parameters.putString("token", token);
            parameters.putString("sig", sig);
            parameters.putString("platform", PLATFORM);
            parameters.putString("version", VERSION);
            dialog(context, MEMBER_CENTER_URL, parameters,
                    "MEMBER_CENTER_MODULE_NAME", listener);
        } catch (Exception e) {
            listener.onError(new Error(e.getMessage()));
        }

    }

    /**
     * 登出
     * 
     * @param context
     * @param listener
     */
    public void logout(final Context context, CallbackListener listener) {
        try {
            // The network call runs on a new thread, so this method returns before any result and
            // the listener callbacks are invoked on that thread.
            new Thread() {

                public void run() {
                    try {
                        String memberId = Util.getFromSharedPreferences(DJ_PREFIX_STR + "mid",
                                context);
                        String token = Util.getFromSharedPreferences(DJ_PREFIX_STR + "token",
                                context);
                        String sig = Util.md5(token + "|" + appKey);
                        Bundle parameters = new Bundle();
                        parameters.putString(
                                "app_id", appId);
                        parameters.putString(
                                "mid", memberId);
                        parameters.putString("sig", sig);
                        parameters.putString(
                                "token", token);
                        String result = Util.openUrl(MEMBER_LOGOUT_URL, "get",
                                parameters);
                        JSONObject jsonObj = new JSONObject(result);
                        String code = jsonObj.getString("error_code");
                        // The service reports success as error_code "0"; any other code is parsed
                        // as an integer and passed with error_msg to onLogoutError, and a
                        // non-numeric code throws into the catch below, which calls onError
                        // instead.
                        if ("0".equalsIgnoreCase(code)) {
                            listener.onLogoutSuccess();
                        } else {
                            String errorMsg = jsonObj.getString("error_msg");
                            listener.onLogoutError(new DorrevikError(Integer.parseInt(code), errorMsg));
                        }

                        // Stored credentials and profile are blanked after either server outcome,
                        // but not when the request, JSON parsing or a listener callback throws
                        // first, since the catch skips this step; the device key under dj_key is
                        // kept.
                        Bundle bundle = new Bundle();
                        bundle.putString(DJ_PREFIX_STR + "token", "");
                        bundle.putString(DJ_PREFIX_STR + "mid", "");
                        bundle.putString(DJ_PREFIX_STR + "username", "");
                        bundle.putString(DJ_PREFIX_STR + "nickname", "");
                        bundle.putString(DJ_PREFIX_STR + "gender", "");
                        bundle.putString(DJ_PREFIX_STR + "level", "");
                        bundle.putString(DJ_PREFIX_STR + "avatarUrl", "");
                        bundle.putString(DJ_PREFIX_STR + "createdDate", "");
                        Util.sharedPreferencesSave(bundle, context);
                    } catch (Exception e) {
                        listener.onError(new Error(e));
                    }
                }
            }.start();
        } catch (Exception e) {
            listener.onError(new Error(e));
        }
    }

    /**
     * 获取会员信息
     * 
     * @param context
     * @param listener
     */
    public void getInfo(final Context context, CallbackListener listener) {
        try {
            new Thread() {
                public void run() {
                    try {
                        String mid = Util.getFromSharedPreferences(DJ_PREFIX_STR + "mid", context);
                        String token = Util.getFromSharedPreferences(DJ_PREFIX_STR + "token",
                                context);
                        String sig = Util.md5(token + "|" + appKey);
                        Bundle parameters = new Bundle();
                        parameters.putString(
                                "app_id", appId);
                        parameters.putString(
                                "mid", mid);
                        parameters.putString("sig", sig);
                        parameters.putString(
                                "token", token);
                        String result = Util.openUrl(MEMBER_INFO_URL, "get",
                                parameters);
                        // An empty or whitespace-only reply is reported as an "empty response"
                        // error instead of being passed to the JSON parser.
                        if (result != null && result.trim().length() > 0) {
                            JSONObject jsonObj = new JSONObject(result);
                            String code = jsonObj.getString("error_code");
                            if ("0".equalsIgnoreCase(code)) {
                                // All seven fields must be present; a missing one makes getString
                                // throw, so nothing is saved and onError is called.
                                String memberId = jsonObj.getString("memberId");
                                String mnickname = jsonObj.getString("nickname");
                                String mgender = jsonObj.getString("gender");
                                String musername = jsonObj.getString("username");
                                String mlevel = jsonObj.getString("level");
                                String mavatarUrl = jsonObj.getString("avatar_url");
                                String mCreatedDate = jsonObj.getString("created_date");

                                Bundle bundle = new Bundle();
                                bundle.putString(DJ_PREFIX_STR + "mid", memberId);
                                bundle.putString(DJ_PREFIX_STR + "username", musername);
                                bundle.putString(DJ_PREFIX_STR + "nickname", mnickname);
                                bundle.putString(DJ_PREFIX_STR + "gender", mgender);
                                bundle.putString(DJ_PREFIX_STR + "level", mlevel);
                                bundle.putString(DJ_PREFIX_STR + "avatarUrl", mavatarUrl);
                                bundle.putString(DJ_PREFIX_STR + "createdDate", mCreatedDate);
                                // The new profile overwrites the stored values before the same
                                // bundle is handed to onInfoSuccess; the stored token is left
                                // unchanged.
                                Util.sharedPreferencesSave(bundle, context);
                                listener.onInfoSuccess(bundle);
                            } else {
                                String errorMsg = jsonObj.getString("error_msg");
                                listener.onInfoError(new DorrevikError(Integer.parseInt(code), errorMsg));
                            }
                        } else {
                            listener.onError(new Error("empty response"));
                        }
                    } catch (Exception e) {
                        listener.onError(new Error(e));
                    }
                }
            }.start();
        } catch (Exception e) {
            listener.onError(new Error(e));
        }
    }

    // 充值
    public String openPaymentDialog(final Context context, float money, String productName,
            String eif, CallbackListener listener) {
        // Stays null when any step throws, so a null return tells the caller that no payment
        // dialog was opened.
        String orderNo = null;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String memberId = Util.getFromSharedPreferences(DJ_PREFIX_STR + "mid", context);
            String token = Util.getFromSharedPreferences(DJ_PREFIX_STR + "token", context);
            orderNo = genOrderNo(context, memberId);
            String time = sdf.format(new Date());
           
            StringBuffer sb = new StringBuffer();
            // The signed text joins order_no, money, time and the app key as query pairs; for
            // order m1_a2_3_99_T, money 6.0f, time S and key K it reads
            // order_no=m1_a2_3_99_T&money=6.0&time=S&key=K, and its MD5 is lower-cased.
            sb.append("order_no=").append(orderNo).append("&").append("money=").append(money)
                    .append("&").append("time=").append(time).append("&").append("key=")
                    .append(appKey);
            String sig = Util.md5(sb.toString()).toLowerCase();
            // The order number is also saved under the unprefixed key orderNo, so only the most
            // recent payment's number is kept.
            Util.sharedPreferencesSave("orderNo", orderNo, context);
            Bundle parameters = new Bundle();
            parameters.putString("app_id", appId);
            parameters.putString("mid", memberId);
            parameters.putString("token", token);
            // Float.toString renders the amount exactly as StringBuffer.append(float) did for the
            // signature, so the money sent matches the money signed; 6.0f becomes 6.0 in both.
            parameters.putString("money",
                    Float.valueOf(money).toString());
            parameters.putString("time", time);
            // eif and the product name are URL-encoded here with the platform default charset
            // before the whole parameter set goes through Util.encodeUrl.
            parameters.putString("eif",
                    URLEncoder.encode(eif));
            parameters.putString("order_no", orderNo);
            parameters.putString("redirect_uri",
                    PAYMENT_REDIRECT_URI);
            parameters.putString("product_name",
                    URLEncoder.encode(productName));
            parameters.putString("sig", sig);
            parameters.putString("platform", PLATFORM);
            dialog(context, PAYMENT_URL, parameters,
                    "PAYMENT_MODULE_NAME", listener);
        } catch (Exception e) {
            listener.onError(new Error(e.getMessage()));
            orderNo = null;
        }
        return orderNo;
    }

    private void dialog(Context context, String actionUrl, Bundle parameters, String moduleName,
            CallbackListener listener) {
        // Adding the timestamp t first means the bundle is never empty, so the query string is
        // always appended.
        parameters.putString("t",
                Long.valueOf(System.currentTimeMillis()).toString());
        String url = actionUrl;
        if (parameters.size() > 0) {
            url = actionUrl + "?" + Util.encodeUrl(parameters);
        }
        // Each call builds and shows a new DjDialog with the full URL, module name and listener.
        DjDialog dialog = new DjDialog(context, url, moduleName, listener);
        dialog.show();
    }

    /**
     * 返回定单号 商户id_app_id_服务器区号_用户id_时间戳
     * 
     * @param context
     * @param memberId
     * @return
     */
    private String genOrderNo(Context context, String memberId) throws Exception {
        StringBuffer sb = new StringBuffer();
        // Fields are joined by underscores as merchant, app, server, member and milliseconds; with
        // merchant m1, app a2, server 3 and member 99 the result is m1_a2_3_99_ followed by the
        // current time in milliseconds.
        sb.append(merchantId).append("_").append(appId).append("_").append(serverSeqNum)
                .append("_");
        sb.append(memberId).append("_").append(System.currentTimeMillis());
        return sb.toString();
    }

}
