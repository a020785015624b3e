package com.fenlano.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.StringDecoder;
import com.brivono.Location;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * <b>Description : </b> Provide some pre-request data(location, useragent) for
 * the server.
 * 
 */
class SetPreferences {

	static JSONObject values;

	public static final String S2S_URL = StringDecoder.decode("");
	private static final String CAD = StringDecoder.decode("");
	private static final String LP = StringDecoder.decode("");
	private static final String BUNDLE = StringDecoder.decode("");
	private static final String IFA = StringDecoder.decode("");
	private static final String DIDMD5 = StringDecoder.decode("");
	private static final String MAKE = StringDecoder.decode("");
	private static final String MODEL = StringDecoder.decode("");
	private static final String OS = StringDecoder.decode("");
	private static final String OSV = StringDecoder.decode("");
	private static final String DNT = StringDecoder.decode("");
	private static final String UA = StringDecoder.decode("");
	private static final String CONNECTIONTYPE = StringDecoder.decode("");
	private static final String IP = StringDecoder.decode("");
	private static final String CARRIER = StringDecoder.decode("");
	private static final String LAT = StringDecoder.decode("");
	private static final String LON = StringDecoder.decode("");
	private static final String COUNTRY = StringDecoder.decode("");
	private static final String REGION = StringDecoder.decode("");
	private static final String CITY = StringDecoder.decode("");
	private static final String ZIP = StringDecoder.decode("");
	private static final String GEO = StringDecoder.decode("");
	private static final String NETWORKTYPE = StringDecoder.decode("");
	private static final String EXT = StringDecoder.decode("");
	private static final String IMP = StringDecoder.decode("");
	private static final String APP = StringDecoder.decode("");
	private static final String DEVICE = StringDecoder.decode("");
	private static final String ANDROID = StringDecoder.decode("");

	static JSONObject cachedValues = null;

	@SuppressLint("NewApi")
	public static String getUserAgent(final Context context) {
		String userAgent = "";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			userAgent = WebSettings.getDefaultUserAgent(context);
		} else {
			try {
				final Class<?> webSettingsClassicClass = Class
						.forName("android.webkit.WebSettingsClassic");
				final Class<?> webViewClassicClass = Class
						.forName("android.webkit.WebViewClassic");
				final Constructor<?> constructor = webSettingsClassicClass
						.getDeclaredConstructor(Context.class,
								webViewClassicClass);
				constructor.setAccessible(true);
				final Method method = webSettingsClassicClass
						.getMethod("getUserAgentString");
				userAgent = (String) method
						.invoke(constructor.newInstance(context, null));
			} catch (final Exception e) {
				userAgent = System.getProperty("http.agent");
			}
		}
		return userAgent;
	}

	public static void setPreferencesData(Context context) {
		try {

			Util.setUserAgent(getUserAgent(context));

			Util.setLocation(new UserDetails(context).getLocation());

		} catch (Exception e) {
		}
	}

	static JSONObject setValues(Context context) throws NullPointerException,
			Exception {

		// prefer the hashed advertising id, fall back to the stored imei
		String deviceId = null;

		if (checkAdvID()) {
			String adv_id = Util.getAdvID();

			if (adv_id == null || adv_id.equals("")) {
				throw new NullPointerException(StringDecoder.decode(""));
			}

			deviceId = Util.convertToMD5(adv_id);
		} else {
			if (Util.getImei() == null || Util.getImei().length() == 0) {
				throw new NullPointerException(StringDecoder.decode(""));
			}

			deviceId = Util.getImei();
		}

		values = new JSONObject();

		// imp
		JSONArray impArray = new JSONArray();
		JSONObject impObj = new JSONObject();
		impObj.accumulate(CAD, LP);
		JSONObject impObj2 = new JSONObject();
		impObj2.accumulate(EXT, impObj);
		impArray.put(impObj2);

		// app
		JSONObject appObj = new JSONObject();
		appObj.accumulate(BUNDLE, context.getPackageName());

		// device
		JSONObject deviceObj = new JSONObject();
		deviceObj.accumulate(IFA, Util.getAdvID());
		deviceObj.accumulate(DIDMD5, deviceId);
		deviceObj.accumulate(MAKE, Util.getManufacturer());
		deviceObj.accumulate(MODEL, Util.getPhoneModel());
		deviceObj.accumulate(OS, ANDROID);
		deviceObj.accumulate(OSV, Util.getAndroidVersion());
		deviceObj.accumulate(DNT, Util.getAdOpt());
		deviceObj.accumulate(UA, Util.getUserAgent());
		deviceObj.accumulate(CONNECTIONTYPE, Util.getConnectionType(context));

		Location location = Util.getLocation();
		if (location != null) {
			deviceObj.accumulate(IP, location.ip);
			deviceObj.accumulate(CARRIER, location.isp);

			JSONObject geoObj = new JSONObject();
			geoObj.accumulate(LAT, location.lat);
			geoObj.accumulate(LON, location.lon);
			geoObj.accumulate(COUNTRY, location.countryCode);
			geoObj.accumulate(REGION, location.region);
			geoObj.accumulate(CITY, location.city);
			geoObj.accumulate(ZIP, location.zip);
			deviceObj.accumulate(GEO, geoObj);
		}

		JSONObject extObj = new JSONObject();
		extObj.accumulate(NETWORKTYPE, Util.getNetworkSubType(context));
		deviceObj.accumulate(EXT, extObj);

		values.accumulate(IMP, impArray);// imp
		values.accumulate(APP, appObj);// app
		values.accumulate(DEVICE, deviceObj);// device

		return values;
	}

	static boolean checkAdvID() {
		boolean adv_id_check;

		String adv_id = Util.getAdvID();

		if (adv_id != null && adv_id.length() > 0) {
			adv_id_check = true;
		} else {
			adv_id_check = false;
		}

		return adv_id_check;
	}
}
