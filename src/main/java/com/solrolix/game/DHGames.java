/*
 * Holds process-wide static state for ad set-up and one start-up request to a server. init must
 * run first: it stores the activity and package name, sets up the ad ratio and video ad managers,
 * then posts a JSON body with the device id and app id on a SimpleHttpThread. The shared observer
 * parses the reply, storing its ct value for getServerTime and handing videoRatio to
 * AdRatioManager.
 */
package com.solrolix.game;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solrolix.game.ad.AdRatioManager;
import com.solrolix.game.ad.VideoAdManager;
import com.solrolix.game.ad.video.VideoAdCallback;
import com.solrolix.util.SimpleHttpObserver;
import com.solrolix.util.SimpleHttpThread;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DHGames {

	/**
	 * Posts device id and package name to the game-utils endpoint once, during init. The system
	 * property gameutils.url, read at init, points it elsewhere.
	 */
	private static final String GAMEUTILS_URL = "https://games.studio.example/gameutils/index.php";

	private static Activity _activity;

	private static String _appid;

	/**
	 * Stays 0 until a reply containing ct has been parsed, so getServerTime returns 0 before then.
	 */
	private static int _serverTime;

	private static SimpleHttpThread _httpThread;

	private static SimpleHttpObserver _observer = new SimpleHttpObserver() {

		@Override
		public void onAsyncHttpComplete(boolean s, byte[] content) {
			// The success flag is only logged; the body is decoded and parsed either way.
			Log.i("dh","s="+s);
			String jsonString;
			try {
				jsonString = new String(content, "UTF-8");
				Log.i("dh","jsonString="+jsonString);
			} catch (UnsupportedEncodingException e) {
				return;
			}
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonString);
			} catch (JSONException e) {
				// A reply that is not a JSON object is ignored, leaving the server time and video
				// ratios unchanged.
				return;
			}
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				String key = it.next();

				try {
					if ("ct".equals(key)){
						_serverTime = (int)jsonObject.get(key);
					}
					else if ("videoRatio".equals(key)){
						// The ratio string is passed to AdRatioManager with true as its second
						// argument.
						AdRatioManager.initVideoMap((String)jsonObject.get(key), true);
					}
				} catch (JSONException e) {
					// A JSON error on one key ends parsing, so any keys not yet visited are
					// skipped.
					return;
				}
			}
		}

	};

	public static void init(final Activity activity, VideoAdCallback videoAdCallback) {
		_activity = activity;
		_appid = _activity.getPackageName();
		AdRatioManager.init(activity);
		VideoAdManager.init(activity, videoAdCallback);
		_httpThread = new SimpleHttpThread();
		_httpThread.init();
		// The request goes to the gameutils.url system property when it is set, otherwise to
		// GAMEUTILS_URL; it is sent after _activity and _appid are set, because genPostJsonString
		// reads both.
		_httpThread.postAsyncRequest(System.getProperty("gameutils.url", GAMEUTILS_URL), genPostJsonString(), _observer, false);
	}

	private static String genPostJsonString() {
		JSONObject jsonObject = new JSONObject();
		// Starts as the empty object "{}", so that is what is sent if either put fails.
		String jsonString = jsonObject.toString();
		try {
			jsonObject.put("did", getIMEI(_activity));
			jsonObject.put("appid", _appid);
			// Example body: {"did":"","appid":"com.example.game"} when no device id can be read.
			jsonString = jsonObject.toString();
		} catch (JSONException e) {
		}
		return jsonString;
	}

	public static int getServerTime() {
		return _serverTime;
	}

	/**
	 * Returns the telephony device id, or an empty string when it is null or reading it throws.
	 */
	private static String getIMEI(Context context) {

		String ret = "";
		try {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();

			if (imei != null) {
				ret += imei;
			}
		} catch (Exception e) {
		}

		return ret;
	}

	public void onAsyncHttpComplete(boolean s, byte[] content) {}

}
