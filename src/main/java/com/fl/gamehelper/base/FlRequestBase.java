/*
 * Builds the JSON text a request sends: the subclass supplies mAction and the commandInfo object,
 * and getRequestBody wraps them with client, mobile, service, properties and game sections. The
 * first four sections come from info objects built fresh from the context on each call. The game
 * section comes from the DataCollection, which keeps its GameInfo once loaded. mUrl is only
 * carried here for the engine that posts the body.
 */
package com.fl.gamehelper.base;

import android.content.Context;

import com.fl.gamehelper.base.info.GameInfo;
import com.fl.gamehelper.base.info.base.ClientInfo;
import com.fl.gamehelper.base.info.base.MobileInfo;
import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl.gamehelper.base.info.base.ServiceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request's body: its action and commandInfo, with the client, device, account and game it
 * comes from.
 */
public abstract class FlRequestBase {

	protected DataCollection iDataSource;
	protected String mAction;
	/**
	 * Set through setmUrl; NetDataEngine reads it to know where to post.
	 */
	protected String mUrl;

	public FlRequestBase(DataCollection dataSource) {
		iDataSource = dataSource;
	}

	/**
	 * May return null; the body then carries an empty commandInfo object.
	 */
	protected abstract JSONObject getCommandInfo();

	public void setmUrl(String url) {
		mUrl = url;
	}

	public String getmUrl() {
		return mUrl;
	}

	public String getmAction() {
		return mAction;
	}

	public String getRequestBody() {
		Context context = iDataSource.getmContext();
		JSONObject body = new JSONObject();
		try {
			JSONObject commandInfo = getCommandInfo();
			// Android's JSONObject.put drops a key whose value is null, so a null action, like any
			// null field below, is left out rather than sent as null.
			body.put("command", mAction);
			body.put("commandInfo", commandInfo == null ? new JSONObject() : commandInfo);

			ClientInfo client = new ClientInfo(context);
			body.put("client", new JSONObject()
					.put("editionId", client.getEditionID())
					.put("softLanguage", client.getSoftLanguage())
					.put("subCoopId", client.getSubCoopID())
					.put("productId", client.getProductId())
					.put("platformId", client.getPlatformID()));

			MobileInfo mobile = new MobileInfo(context);
			body.put("mobile", new JSONObject()
					.put("imei", mobile.getIMEI())
					.put("imsi", mobile.getIMSI())
					.put("model", mobile.getModel())
					.put("country", mobile.getCountry())
					.put("language", mobile.getLanguage())
					.put("apn", mobile.getAPN())
					.put("deviceId", mobile.getDeviceId())
					.put("serial", mobile.getSerial())
					.put("cpu", mobile.getCpuInfo())
					.put("wifiMac", mobile.getWifiInfo())
					.put("width", mobile.getWidth())
					.put("height", mobile.getHeight()));

			ServiceInfo service = new ServiceInfo(context);
			body.put("service", new JSONObject()
					.put("uid", service.uid)
					.put("activeTime", service.activeTime)
					.put("resourceUpdateTime", service.resourceUpdateTime));

			PropertiesInfo properties = new PropertiesInfo(context);
			body.put("properties", new JSONObject()
					.put("uuid", properties.uuid)
					.put("username", properties.username)
					.put("accountType", properties.accountType)
					.put("sourceid", properties.sourceid)
					.put("stauts", properties.stauts)
					.put("sign", properties.sign)
					.put("timestamp", properties.timestamp));

			// Loaded once per DataCollection and reused; setmGameInfo swaps it.
			GameInfo game = iDataSource.getmGameInfo();
			body.put("game", new JSONObject()
					.put("appId", game.getmAppId())
					.put("appKey", game.getmAppKey())
					.put("userSystem", game.getmFeiliuAccount())
					.put("gameVersion", game.getmGameVersion())
					.put("serverId", game.getmServerId())
					.put("guid", game.getmGuid())
					.put("playerId", game.getmPlayerId())
					.put("nickName", game.getmNickName())
					.put("level", game.getmLevel())
					.put("coopId", game.getmCoopId()));
		} catch (JSONException e) {
			// A JSON failure only logs: the sections already put stay, and the partial body is
			// still returned.
			e.printStackTrace();
		}
		return body.toString();
	}
}
