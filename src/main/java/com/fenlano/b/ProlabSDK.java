package com.fenlano.b;

import android.content.Context;

import com.StringDecoder;
import com.feedsdk.AdSettings;
import com.fenlano.j.AbstractWebView;
import com.fenlano.j.WVUtils;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProlabSDK extends SDKIntializer {

	private static final String SEATBID = StringDecoder.decode("");
	private static final String BID = StringDecoder.decode("");
	private static final String ADM = StringDecoder.decode("");
	private static final String UTF8 = StringDecoder.decode("");
	private Context context;
	AbstractWebView wv;

	public ProlabSDK(Context context) {

		if (context != null) {
			this.context = context;

			if (checkRequiredPermission(this.context)) {
				UserDetails details = new UserDetails(this.context);

				if (!details.setImeiInMd5()) {
				}
			}
		}
	}

	// requests the landing page ad when a connection is available
	@Override
	public void startLandingPageAd() {

		if (context != null) {
			final AsyncTaskCompleteListener<String> listener = new AsyncTaskCompleteListener<String>() {
				@Override
				public void onTaskComplete(String result) {
					try {
						if (result != null && !"".equals(result)) {
							parseLandingPageAdJson(new JSONObject(result));
						}

					} catch (Exception e) {
					}

				}

				@Override
				public void launchNewHttpTask() {
					try {
						NetworkThread asyncTask = new NetworkThread(
								context, this, 0L);
						asyncTask.execute();

					} catch (Exception e) {
					}
				}
			};

			if (Util.checkInternetConnection(context)) {
				listener.launchNewHttpTask();
			}
		}

	}

	// parses the landing page response and loads the ad markup into a web view
	@Override
	void parseLandingPageAdJson(JSONObject object) throws Exception {

		JSONArray seatbidArray = null;
		JSONObject seatbidObj = null;

		JSONArray bidArray = null;
		JSONObject bidObj = null;

		if (!object.isNull(SEATBID)) {
			seatbidArray = object.getJSONArray(SEATBID);

			if (seatbidArray != null && seatbidArray.length() != 0) {
				seatbidObj = (JSONObject) seatbidArray.get(0);

				if (seatbidObj != null && !seatbidObj.isNull(BID)) {
					bidArray = seatbidObj.getJSONArray(BID);

					if (bidArray != null && bidArray.length() != 0) {
						bidObj = bidArray.getJSONObject(0);

						if (bidObj != null && !bidObj.isNull(ADM)) {
							String decodeAdm = URLDecoder.decode(
									bidObj.getString(ADM), UTF8);

							if (decodeAdm != null
									&& !"".equals(decodeAdm)) {
								int adWidth = Util.getDisplayWidth(context);
								int adHeight = Util.getDisplayHeight(context);

								wv = new AbstractWebView(context,

										AdSettings.getLandingR());
								
								WVUtils.prepareWebView(context, wv, adWidth,
										adHeight);

								wv.loadAdUrl(decodeAdm);
							}
						}
					}
				}
			}
		}

	}
	
	public void freeMemory() {
		
		try {
			if (wv != null) {
				wv.stopLoading();
				wv.loadUrl("about:blank");
				wv.setWebViewClient(null);
				wv.setWebChromeClient(null);
				wv.clearHistory();
				wv.removeAllViews();
				wv.destroy();
				wv = null;
			}
		} catch (Throwable e) {
		}
	}
}
