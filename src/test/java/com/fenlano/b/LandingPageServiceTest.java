/*
 * Robolectric tests for LandingPageService and NetworkThread, whose ad request runs in an
 * AsyncTask. Each case sends AsyncTask background work to its own single-thread executor.
 * finishBackgroundWork drains that executor, then idles the main looper so the posted
 * onPostExecute runs. Before each case a connected wifi network is made active, and Util's id,
 * advertising id and user agent are cleared so no value carries over.
 */
package com.fenlano.b;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LandingPageServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so each test gets a fresh executor even though
	 * finishBackgroundWork shuts this one down.
	 */
	private final ExecutorService background = Executors.newSingleThreadExecutor();

	@Before
	public void setUp() {
		Util.setImei(null);
		Util.setAdvID(null);
		Util.setUserAgent(null);
		// Routes doInBackground to the test's executor, so the test decides when background work
		// is waited on.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// A connected TYPE_WIFI network, so the code under test sees an active connection and
		// attempts the request.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
	}

	@After
	public void tearDown() {
		// shutdownNow interrupts work still running when a test failed before
		// finishBackgroundWork.
		background.shutdownNow();
	}

	// runs the AsyncTask's background part to its end, then its onPostExecute
	private void finishBackgroundWork() throws InterruptedException {
		// shutdown accepts no new tasks but lets queued ones finish. awaitTermination is therefore
		// true only once doInBackground has ended, and the executor can't take more work in the
		// same test.
		background.shutdown();
		assertTrue(background.awaitTermination(30, TimeUnit.SECONDS));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void serviceHashesIdRequestsAdAndStopsItselfAfterTwoMinutes() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");

		// startCommand(0, 1) passes flags 0 and start id 1. The id must already be in Util when it
		// returns, before any background work has run.
		LandingPageService service = Robolectric.buildService(LandingPageService.class)
				.create().startCommand(0, 1).get();
		assertEquals("af2d48f2495881aed1737bb21017f9b6", Util.getImei());
		finishBackgroundWork();

		// setPreferencesData ran in the request, which then ended at the hidden address
		assertNotNull(Util.getUserAgent());
		assertFalse(shadowOf(service).isStoppedBySelf());
		// Advancing the main looper's clock by two minutes runs the stop the service scheduled;
		// before that it must still be running.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void networkThreadHandsNullToListenerWhenRequestFails() throws Exception {
		// An id already in Util lets NetworkThread build its request; the request fails, and the
		// listener must get null.
		Util.setImei("af2d48f2495881aed1737bb21017f9b6");
		// Starts as a sentinel, so a listener that is never called is told apart from one called
		// with null.
		final AtomicReference<String> result = new AtomicReference<>("not called");
		new NetworkThread(app, new AsyncTaskCompleteListener<String>() {
			@Override
			public void onTaskComplete(String reply) {
				result.set(reply);
			}

			@Override
			public void launchNewHttpTask() {
			}
		}, 0L).execute();
		finishBackgroundWork();

		assertNull(result.get());
	}
}
