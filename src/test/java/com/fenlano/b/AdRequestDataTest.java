/*
 * Robolectric tests for the ad-request data built from the device id, and for LocationDetector's
 * JSON reader. Util keeps the device id and advertising id, reached through static setters, so
 * setUp clears both before each case; otherwise one case's id would carry into the next.
 * UserDetails.setImeiInMd5 must store an id in Util before SetPreferences.setValues can build its
 * values. A local HTTP server on a free port serves the JSON read by readJsonFromUrl.
 */
package com.fenlano.b;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import com.brivono.LocationDetector;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestDataTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Without this reset, an id stored by an earlier case would let setValues succeed in the
		// first step of the next case.
		Util.setImei(null);
		Util.setAdvID(null);
		// Granted by default so that, later, the denied case differs from the granted one only by
		// this permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void setValuesNeedsDeviceIdThenHoldsPackageAndIdMd5() throws Exception {
		// With no id in Util and none on the shadow, setValues must throw NullPointerException;
		// reaching fail means values were built anyway.
		try {
			SetPreferences.setValues(app);
			fail("no device id, yet values were built");
		} catch (NullPointerException expected) {
		}

		// Gives the shadow TelephonyManager a 15-digit id, so setImeiInMd5 returns true and stores
		// the value that setValues then needs.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
		assertTrue(new UserDetails(app).setImeiInMd5());
		JSONObject values = SetPreferences.setValues(app);

		// every hidden key is "", so imp, app and device pile up in one array
		JSONArray parts = values.getJSONArray("");
		// Index 1 is the app entry, holding this package's name; index 2 is the device entry,
		// whose array starts with the stored id.
		assertEquals(3, parts.length());
		assertEquals("com.evrevex.xlauncher", parts.getJSONObject(1).getString(""));
		JSONArray device = parts.getJSONObject(2).getJSONArray("");
		assertEquals("af2d48f2495881aed1737bb21017f9b6", device.getString(0));
	}

	@Test
	public void setImeiInMd5IsFalseWithoutReadableId() {
		// First call: the permission is granted but the shadow has no device id, so false. Second
		// call: the permission is denied, also false, and Util's id stays null.
		assertFalse(new UserDetails(app).setImeiInMd5());
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		assertFalse(new UserDetails(app).setImeiInMd5());
		assertNull(Util.getImei());
	}

	@Test
	public void readJsonFromUrlReadsServedDocument() throws Exception {
		// Port 0 lets the OS choose a free port, and the URL below reads it back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/json", exchange -> {
			byte[] body = "{\"status\":\"success\",\"city\":\"Lyon\"}"
					.getBytes(StandardCharsets.UTF_8);
			// The content length equals the body's byte count, so the reader gets the whole
			// document and then end of stream.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			JSONObject json = LocationDetector.readJsonFromUrl(
					"http://127.0.0.1:" + server.getAddress().getPort() + "/json");
			assertEquals("Lyon", json.getString("city"));
			assertEquals("success", json.getString("status"));
			// the IP service's address is hidden: detect() gives an empty Location
			assertEquals("", LocationDetector.detect().city);
		} finally {
			// stop(0) closes the server at once, so the port is freed even when an assertion
			// fails.
			server.stop(0);
		}
	}
}
