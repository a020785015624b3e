/*
 * Base for an ad initializer. Subclasses request the landing page ad and parse the server's JSON
 * reply, while the shared check tells whether the phone-state permission is granted.
 */
package com.fenlano.b;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import org.json.JSONObject;

abstract class SDKIntializer {

	// requests the landing page ad
	abstract void startLandingPageAd();

	// reads the ad server's reply
	abstract void parseLandingPageAdJson(JSONObject object) throws Exception;

	// whether the app may read the device id
	boolean checkRequiredPermission(Context context) {

		// Checks against this process's own pid and uid, so the answer is for the running app.
		return context.checkPermission(Manifest.permission.READ_PHONE_STATE,
				Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}
}
