package com.fenlano.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.brivono.Location;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * <b>Description : </b> Contains the utility method which are used repeatedly
 * in the whole codebase.
 * 
 */
class Util {

	private static String imei;
	private static String adv_id;
	private static String user_agent;
	private static int adOpt;
	private static String orientation = "1";

	private static Location location = null;

	static void printError(String errMessage, Throwable e) {
	}

	static String getAdvID() {
		return adv_id;
	}

	static void setAdvID(String advID) {
		adv_id = advID;
	}

	static int getAdOpt() {
		return adOpt;
	}

	static void setAdOpt(int opt) {
		adOpt = opt;
	}

	static boolean isTablet(Context context) {

		DisplayMetrics metrics = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int height = display.getHeight(); // deprecated
		return (width / metrics.density >= 600 && height / metrics.density >= 600);
	}

	static String getImei() {
		return imei;
	}

	static void setImei(String iMei) {
		imei = iMei;
	}

	static void setUserAgent(String userAgent) {
		user_agent = userAgent;
	}

	static String getUserAgent() {
		return user_agent;
	}

	static Location getLocation() {
		return location;
	}

	static void setLocation(Location l) {
		location = l;
	}

	@SuppressLint("SimpleDateFormat")
	static String getDate() {

		String date = "00";

		try {
			String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
			date = df.format(new Date()) + "_"
					+ df.getTimeZone().getDisplayName() + "_"
					+ df.getTimeZone().getID() + "_"
					+ df.getTimeZone().getDisplayName(false, TimeZone.SHORT);

		} catch (Exception e) {
		}

		return date;
	}

	static String getPhoneModel() {
		return Build.MODEL;
	}

	static String getAndroidVersion() {
		return Build.VERSION.RELEASE + "";
	}

	static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	// 1 means the active connection is wifi, 0 otherwise
	static int isWIFI(Context context) {

		int check = 0;

		if (context != null) {

			ConnectivityManager cManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cManager.getActiveNetworkInfo();

			if (info != null) {

				if (info.isConnected()) {

					String typeName = info.getTypeName();

					if (typeName.equals("WIFI") == true) {
						check = 1;
					}

				}

			}

		}

		return check;
	}

	// CONNECTION_TYPE_UNKNOWN 0
	// CONNECTION_TYPE_WIFI 2
	// CONNECTION_TYPE_2G 4
	// CONNECTION_TYPE_3G 5
	// CONNECTION_TYPE_4G 6
	public static int getConnectionType(Context context) {
		int result = 0;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				result = 2;
			} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				int networkType = activeNetwork.getSubtype();
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					result = 5;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					result = 6;
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					result = 4;
					break;
				default:
					break;
				}
			}
		}

		return result;
	}

	static String getNetworkSubType(Context context) {

		String networkName = "";

		if (context != null) {
			ConnectivityManager cManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cManager.getActiveNetworkInfo();

			if (info != null) {
				if (info.isConnected()) {
					networkName = info.getSubtypeName();
				}
			}
		}

		return networkName;
	}

	@SuppressLint("NewApi")
	static String getScreenSize(Context context) {

		String size = "";

		if (context != null) {
			// get screen dimensions.
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			int PointX = 0;
			int PointY = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Point s = new Point();
				display.getSize(s);
				PointX = s.x;
				PointY = s.y;
			} else {
				PointX = display.getWidth();
				PointY = display.getHeight();
			}

			size = PointX + "_" + PointY;

			// set the orientation static variable.
			if (PointX > PointY) {
				orientation = "2";
			} else {
				orientation = "1";
			}

		}

		return size;
	}

	// read the orientation.
	static String getOrientation() {
		return orientation;
	}

	static String getLanguage() {
		Locale locale = Locale.getDefault();
		return locale.getDisplayLanguage();
	}

	static String getScreenDensity(Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		return dm.density + "";
	}

	static String getDPI(Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// find hdpi, xhdpi etc.
		int density = dm.densityDpi;

		return density + "";
	}

	static boolean checkInternetConnection(Context context) {

		boolean chk = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			if (info != null && info.isConnected()) {
				chk = true;
			} else {
				chk = false;
			}

		} catch (Throwable t) {
		}

		return chk;
	}

	static String getAppName(Context context) {

		String tAppName = "";

		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai;

			try {
				ai = pm.getApplicationInfo(context.getPackageName(), 0);

			} catch (final Exception e) {
				ai = null;
			}

			tAppName = (String) ((ai != null) ? pm.getApplicationLabel(ai)
					: "(unknown)");

		} catch (Exception e) {
			// set name to "".
		}

		return tAppName;
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	static String canInstallNonMarket(Context context) {

		String soption = "0";

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				soption = Settings.Global.getString(
						context.getContentResolver(),
						Settings.Global.INSTALL_NON_MARKET_APPS);

			} else {
				soption = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.INSTALL_NON_MARKET_APPS);
			}

		} catch (Exception e) {
		}

		return soption;
	}

	final static String convertToMD5(String s) {

		String digest = "";

		try {

			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(s.getBytes(), 0, s.length());
			digest = String.format("%032x", new BigInteger(1, m.digest()));

		} catch (Exception e) {
		}

		return digest;
	}

	static boolean isIntentAvailable(Context context, String updatedUri)
			throws NullPointerException, Exception {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(updatedUri);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	@SuppressLint("NewApi")
	protected static int getDisplayWidth(Context context) {

		WindowManager wm = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		Display display = wm.getDefaultDisplay();
		int width = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth();
		}
		return width;
	}

	@SuppressLint("NewApi")
	protected static int getDisplayHeight(Context context) {

		WindowManager wm = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		Display display = wm.getDefaultDisplay();
		int height = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

			Point size = new Point();
			display.getSize(size);
			height = size.y;
		} else {
			height = display.getHeight();
		}
		return height;
	}
}
