package com.fenlano.b;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class LandingPageService extends Service {

	private static final int TIMEOUT_INTERVAL = 120000;
	private Handler handler = null;
	private Context context;
	private ProlabSDK prolabSDK;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {

		try {

			handler = new Handler();

			// stop the service once the timeout has passed
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					stopMe();
				}
			}, TIMEOUT_INTERVAL);

			context = getApplicationContext();
			prolabSDK = new ProlabSDK(context);
			prolabSDK.startLandingPageAd();

		} catch (Exception e) {
			stopMe();
		} catch (Error e) {
			stopMe();
		}

	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onDestroy() {
		freeMemory();
		super.onDestroy();
	}

	private void stopMe() {
		
		try {
			
			freeMemory();
			stopSelf();
			
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	private void freeMemory() {
		
		try {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}

			if (prolabSDK != null) {
				prolabSDK.freeMemory();
				prolabSDK = null;
			}
		} catch (Throwable e) {
		}
	}
}
