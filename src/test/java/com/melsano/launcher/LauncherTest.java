/*
 * Robolectric tests, with native graphics so drawables have real pixels, for the launcher's
 * screens and helpers. One screen hands choices to another only through default SharedPreferences
 * keys (pos for the page effect, bgpos for the wallpaper) and through result extras (animchange,
 * bgchange). Tests therefore check the saved value, then build a fresh YesuLauncherActivity to see
 * it applied. Installed apps, permissions and device features are faked through shadows before the
 * activity that reads them is built.
 */
package com.melsano.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melsano.common.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Samples the pixel at (24, 24) to compare drawables, which have no value equality. The
	 * drawable must be a BitmapDrawable at least 25 px each way, or the cast or getPixel throws.
	 */
	private static int color(Drawable d) {
		return ((BitmapDrawable) d).getBitmap().getPixel(24, 24);
	}

	private YesuLauncherActivity launcher() {
		// Runs create, start, resume and visible, then delivers window focus, as a user would see
		// the launcher.
		return Robolectric.buildActivity(YesuLauncherActivity.class).setup().windowFocusChanged(true).get();
	}

	@Test
	public void homeMenuOpensLauncherAndSettingsAndClosesOnResult() {
		YesuHomeActivity home = Robolectric.buildActivity(YesuHomeActivity.class).setup().get();
		ListView list = home.findViewById(R.id.list_setting);
		// Three rows: item 1 starts the launcher for a result with request code 1, and item 2
		// starts SettingsActivity.
		assertEquals(3, list.getAdapter().getCount());
		ShadowActivity shadow = shadowOf(home);
		list.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult launcher = shadow.getNextStartedActivityForResult();
		assertEquals(YesuLauncherActivity.class.getName(), launcher.intent.getComponent().getClassName());
		assertEquals(1, launcher.requestCode);
		list.performItemClick(null, 2, 2);
		assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// Both results are RESULT_OK, but a null data intent leaves the home screen open; only a
		// non-null one finishes it.
		shadow.receiveResult(launcher.intent, Activity.RESULT_OK, null);
		assertFalse(home.isFinishing());
		shadow.receiveResult(launcher.intent, Activity.RESULT_OK, new Intent());
		assertTrue(home.isFinishing());
	}

	@Test
	public void appPagesListInstalledAppsAndStartTheTappedOne() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Twenty fake launchable apps labelled App a to App t, enough to need more than one 16-app
		// page.
		for (int i = 0; i < 20; i++) {
			ResolveInfo info = new ResolveInfo();
			info.nonLocalizedLabel = "App " + (char) ('a' + i);
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "org.example.app" + i;
			info.activityInfo.name = "org.example.Main";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, info);
		}
		YesuLauncherActivity activity = launcher();
		int apps = activity.packageNames.size();
		assertTrue(apps > 16);
		// Page 0 is the shortcut grid, then one page per 16 apps rounded up; for example, 20 apps
		// give 1 + 35/16 = 1 + 2 = 3 pages.
		assertEquals(1 + (apps + 15) / 16, activity.pages.size());
		assertSame(activity.shortcutGrid, activity.pages.get(0));
		// The pager's adapter holds the same pages, so removing the shortcut page leaves 2 app
		// pages.
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount() - 1);
		// rows are sized to the pager once it is laid out
		assertFalse(activity.layoutPending);
		// LauncherActivity.pagerHeight is static and must equal the pager's laid-out height.
		assertEquals(activity.findViewById(R.id.pager).getHeight(), LauncherActivity.pagerHeight);

		GridView page = (GridView) activity.pages.get(1);
		// Clicking the first cell starts an explicit component built from that app's package and
		// activity name.
		AppInfo first = (AppInfo) page.getAdapter().getItem(0);
		assertEquals("App a", first.getLabel());
		page.performItemClick(null, 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("org.example.app0", started.getComponent().getPackageName());
		assertEquals("org.example.Main", started.getComponent().getClassName());
	}

	@Test
	public void gridTilesOpenTheirTargetsOrToast() {
		YesuLauncherActivity activity = launcher();
		ShadowActivity shadow = shadowOf(activity);
		// Shortcut tiles by position: 10 opens SettingsActivity, 13 the system settings action, 14
		// the wallpaper chooser, 5 a clock app and 0 mail.
		activity.shortcutGrid.performItemClick(null, 10, 0);
		assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		activity.shortcutGrid.performItemClick(null, 13, 0);
		assertEquals(Settings.ACTION_SETTINGS, shadow.getNextStartedActivity().getAction());
		activity.shortcutGrid.performItemClick(null, 14, 0);
		assertEquals(SetWallpaperActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// no clock app is installed
		activity.shortcutGrid.performItemClick(null, 5, 0);
		// Nothing resolves the clock intent, so no start is recorded and the error toast is shown
		// instead.
		assertNull(shadow.getNextStartedActivity());
		assertEquals("Error launching app", ShadowToast.getTextOfLatestToast());

		// two mail apps: one chooser
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/html");
		for (String name : new String[] { "org.example.email", "org.example.mail" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = name;
			info.activityInfo.name = name + ".MailActivity";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, info);
		}
		activity.shortcutGrid.performItemClick(null, 0, 0);
		assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void recycledGridCellShowsItsOwnTile() {
		YesuLauncherActivity activity = launcher();
		Adapter grid = activity.shortcutGrid.getAdapter();
		// The view returned for position 0 is passed as convertView for position 1, so the adapter
		// must rebind both the text and the icon rather than keep tile 0's.
		View cell = grid.getView(1, grid.getView(0, null, activity.shortcutGrid), activity.shortcutGrid);
		assertEquals(app.getString(R.string.calendar), ((TextView) cell.findViewById(R.id.txt)).getText().toString());
		assertEquals(color(app.getDrawable(R.drawable.calender)), color(((ImageView) cell.findViewById(R.id.and)).getDrawable()));
	}

	@Test
	public void packageChangeRebuildsTheShortcutGrid() {
		ActivityController<YesuLauncherActivity> controller = Robolectric.buildActivity(YesuLauncherActivity.class).setup();
		YesuLauncherActivity activity = controller.get();
		Object old = activity.shortcutGrid;
		// Idling the main looper delivers the package-added broadcast. The launcher must then
		// replace shortcutGrid with a new view and put it back at page 0.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(old, activity.shortcutGrid);
		assertSame(activity.shortcutGrid, activity.pages.get(0));
		// After pause and resume, the new grid must also be attached to the pager, not only stored
		// in pages.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(activity.findViewById(R.id.pager), activity.shortcutGrid.getParent());
	}

	@Test
	public void flashAsksForCameraThenTogglesTheTorch() {
		YesuLauncherActivity activity = launcher();
		// The first click, without CAMERA, only requests it; denying request 111 shows the denial
		// toast.
		activity.findViewById(R.id.flash).performClick();
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		activity.onRequestPermissionsResult(111, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("Camera Permission Denied, You cannot access camera flashlite", ShadowToast.getTextOfLatestToast());

		// With the permission granted but no flash feature, a toast is shown and camera stays
		// null.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		activity.findViewById(R.id.flash).performClick();
		assertEquals("Flash is not available", ShadowToast.getTextOfLatestToast());
		assertNull(activity.camera);

		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		// The off colour is read first. Turning on sets torch mode and the on colour, and turning
		// off releases camera and restores the off colour.
		int off = color(activity.flashButton.getDrawable());
		activity.findViewById(R.id.flash).performClick();
		assertEquals("torch", activity.camera.getParameters().getFlashMode());
		assertEquals(0xFFFFEB3B, color(activity.flashButton.getDrawable()));
		activity.findViewById(R.id.flash).performClick();
		assertNull(activity.camera);
		assertEquals(off, color(activity.flashButton.getDrawable()));
	}

	@Test
	public void cameraButtonOpensTheStillCamera() {
		YesuLauncherActivity activity = launcher();
		activity.findViewById(R.id.action_camera).performClick();
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());
	}

	/**
	 * Sets the WRITE_SETTINGS app-op for this uid and package; the platform checks it before the
	 * app may write system settings. MODE_ERRORED denies and MODE_ALLOWED grants.
	 */
	private void allowWriteSettings(int mode) {
		app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
	}

	/**
	 * Drags from x=1 to the bar's middle, so progress ends near half its range; the brightness
	 * test bounds it between 64 and 192 of 255.
	 */
	private static void slide(SeekBar bar) {
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
	}

	@Test
	public void sliderAsksForTheGrantThenSetsTheBrightness() throws Exception {
		YesuLauncherActivity activity = launcher();
		SeekBar bar = activity.findViewById(R.id.seekbar);
		// Without the grant, sliding opens the manage-write-settings screen for this package
		// instead of writing.
		allowWriteSettings(AppOpsManager.MODE_ERRORED);
		slide(bar);
		Intent grant = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
		assertEquals("package:com.evrevex.xlauncher", grant.getDataString());

		allowWriteSettings(AppOpsManager.MODE_ALLOWED);
		slide(bar);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// With the grant, SCREEN_BRIGHTNESS equals the progress, and the window brightness is that
		// level over 255; for example, 128 gives about 0.502.
		int level = Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		assertEquals(bar.getProgress(), level);
		assertTrue(level > 64 && level < 192);
		assertEquals(level / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void optionsMenuOpensSettingsAndRestartsAfter() {
		YesuLauncherActivity activity = launcher();
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(shadow.clickMenuItem(R.id.system_setting));
		assertEquals("android.settings.SETTINGS", shadow.getNextStartedActivity().getAction());
		assertTrue(shadow.clickMenuItem(R.id.settings));
		ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
		// A result from SettingsActivity finishes this launcher and starts a new one, so changed
		// settings take effect on a fresh create.
		shadow.receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
		assertTrue(activity.isFinishing());
		assertEquals(YesuLauncherActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsRowsAndBackReturnTheChanges() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(settings);
		ListView rows = settings.findViewById(R.id.list_setting);
		// Four settings rows and three more-apps rows. Row 0 opens the wallpaper chooser, row 1
		// opens AnimList with the saved pos, and row 3 opens the store page for this package.
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals(3, ((ListView) settings.findViewById(R.id.list_moreapps)).getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		assertEquals(SetWallpaperActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
		// pos is written just before the click, which shows the extra is read from preferences at
		// click time.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("pos", 7).commit();
		rows.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult anim = shadow.getNextStartedActivityForResult();
		assertEquals(AnimList.class.getName(), anim.intent.getComponent().getClassName());
		assertEquals(7, anim.intent.getIntExtra("pos", -1));
		rows.performItemClick(null, 3, 3);
		assertEquals("market://details?id=com.evrevex.xlauncher", shadow.getNextStartedActivity().getDataString());

		// On back, the result carries animchange from AnimList's result, and bgchange false
		// because no wallpaper result came.
		shadow.receiveResult(anim.intent, Activity.RESULT_OK, new Intent().putExtra("animchange", true));
		settings.onBackPressed();
		assertTrue(shadow.getResultIntent().getBooleanExtra("animchange", false));
		assertFalse(shadow.getResultIntent().getBooleanExtra("bgchange", true));
	}

	@Test
	public void animListSavesPosAndTheLauncherUsesThatEffect() {
		Intent intent = new Intent(app, AnimList.class).putExtra("pos", 3);
		// The pos extra preselects row 3 of the 12 effects.
		AnimList cancelled = Robolectric.buildActivity(AnimList.class, intent).setup().get();
		assertEquals(3, cancelled.animationList.getCheckedItemPosition());
		assertEquals(12, cancelled.animationList.getCount());
		// Cancel finishes without writing: -1 is getInt's default, so pos is still absent.
		cancelled.findViewById(R.id.cancel_animation).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(app).getInt("pos", -1));

		AnimList anim = Robolectric.buildActivity(AnimList.class, intent).setup().get();
		anim.animationList.performItemClick(null, 11, 11); // Accordion
		// Set saves the checked row as pos and returns animchange true.
		anim.findViewById(R.id.set_animation).performClick();
		assertEquals(11, PreferenceManager.getDefaultSharedPreferences(app).getInt("pos", -1));
		assertTrue(shadowOf(anim).getResultIntent().getBooleanExtra("animchange", false));

		YesuLauncherActivity activity = launcher();
		ViewPager pager = activity.findViewById(R.id.pager);
		// Fakes a drag of half the pager's width to the left. With the saved effect, the shortcut
		// page scales to 0.5 around its left edge.
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth() / 2f);
		assertEquals(0.5f, activity.shortcutGrid.getScaleX(), 0.01f);
		assertEquals(0f, activity.shortcutGrid.getPivotX(), 0.01f);
	}

	@Test
	public void diskCacheKeepsAFilePerItemOnExternalStorageOrInTheCache() {
		// With external storage removed, the file goes in the app cache dir, named by the key's
		// hashCode. Once storage is mounted, it goes under a temp directory of external storage,
		// which is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		File file = new DiskCache(app).getCacheFile("item-7");
		assertEquals(new File(app.getCacheDir(), String.valueOf("item-7".hashCode())), file);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		file = new DiskCache(app).getCacheFile("item-7");
		assertEquals(new File(Environment.getExternalStorageDirectory(), "temp"), file.getParentFile());
		assertTrue(file.getParentFile().isDirectory());
	}

	@Test
	public void wallpaperChooserSavesBgposAndTheLauncherShowsIt() {
		SetWallpaperActivity chooser = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		// Tile bg3 previews w3, and Set saves bgpos 2 with bgchange true.
		chooser.findViewById(R.id.bg3).performClick();
		assertEquals(color(app.getDrawable(R.drawable.w3)), color(chooser.previewView.getDrawable()));
		chooser.findViewById(R.id.set_bg).performClick();
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("bgpos", -1));
		assertTrue(shadowOf(chooser).getResultIntent().getBooleanExtra("bgchange", false));

		YesuLauncherActivity activity = launcher();
		// A fresh launcher reads bgpos 2 and paints its window background in that wallpaper's
		// colour.
		assertEquals(0xFFF9A825, color(activity.getWindow().getDecorView().getBackground()));
	}
}
