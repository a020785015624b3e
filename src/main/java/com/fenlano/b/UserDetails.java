/*
 * Uses a Context to gather device data: it stores the MD5 of the telephony device id through Util,
 * and it fetches a location from LocationDetector.
 */
package com.fenlano.b;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brivono.Location;
import com.brivono.LocationDetector;

class UserDetails {

	private Context context;

	UserDetails(Context context) {
		this.context = context;
	}

	// keeps the MD5 of the device id; false when there is none to read
	boolean setImeiInMd5() {

		// Any exception, such as a missing permission or service, falls through to false; so does
		// a null or empty id.
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = manager.getDeviceId();

			if (id != null && id.length() != 0) {
				Util.setImei(Util.convertToMD5(id));
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	Location getLocation() {
		return LocationDetector.detect();
	}
}
