/*
 * Builds a home-screen activity on top of LauncherActivity, adding a grid of shortcut tiles, a
 * flashlight toggle, a camera button and a write-settings check for the seek bar. The constructor
 * seeds the parent's state, partly through reflection helpers at the end of the class that read
 * and write fields declared on LauncherActivity. onCreate builds the grid, which replaces the
 * first entry of pages, and registers a receiver that rebuilds the grid whenever a package is
 * added, changed or removed. The grid's click listener maps each tile position to an intent, with
 * fallbacks when the preferred app is absent. Screens opened with request code 10 make the
 * activity restart itself when they return.
 */
package com.melsano.launcher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.StringDecoder;
import com.melsano.common.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the seek bar and click listener interfaces so it can gate seek-bar touches on the
 * write-settings permission and handle the flash and camera buttons itself, passing other events
 * on to LauncherActivity.
 */
@SuppressLint("NewApi")
public class CommonLauncherActivity extends LauncherActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener
{
    /**
     * Package name used by tile 8, both to test whether the calculator is installed and to build
     * the store details link when it is not.
     */
    private static final String CALCULATOR_APP_PACKAGE = StringDecoder.decode("");

    /**
     * Created in onCreate and unregistered in onDestroy; this field holds the only reference
     * available for unregistering.
     */
    BroadcastReceiver packageReceiver;

    /**
     * Runs before onCreate, so the lists and values set here are in place before super.onCreate
     * runs. When setField is given a name it cannot find, it only prints a stack trace and leaves
     * the field unchanged.
     */
    public CommonLauncherActivity() {
        camera = null;
        // Private fields of LauncherActivity are set through reflection
        setField("Q", 16);
        backgroundResIds = new int[]{R.drawable.w1, R.drawable.w2, R.drawable.w3,
                R.drawable.w4, R.drawable.w5, R.drawable.w6,
                R.drawable.w7, R.drawable.w8, R.drawable.w9};
        layoutPending = true;
        // The value stored under S is read back in setupGrid as the grid's column width, and T as
        // its column count, so changing either here changes the grid layout.
        setField("S", 80);
        setField("T", 4);
        extraScreens = 1;
        // setupGrid calls pages.set(0, ...), which throws on an empty list, so this list must hold
        // at least one entry by the time onCreate reaches setupGrid.
        pages = new ArrayList<>();
        packageNames = new ArrayList<>();
        classNames = new ArrayList<>();
        adapters = new ArrayList<>();
        setField("A", new ArrayList<>());
    }

    /**
     * Scans packageNames for entries containing the fragment and returns the launch intent of the
     * matched package. The loop does not stop at a match, so the last match in list order decides
     * the result. For example, with "a.gallery" and "b.gallery3d", the fragment "gallery" yields
     * the intent for "b.gallery3d", or null if that package has no launch activity, even though
     * the earlier match might have had one.
     */
    private Intent findIntent(String packageNamePart) {


        Intent intent = null;

        for (int i = 0; i < packageNames.size(); i++) {
            if (packageNames.get(i).contains(packageNamePart)) {
                intent = getPackageManager().getLaunchIntentForPackage(packageNames.get(i));
            }
        }

        return intent;
    }



    /**
     * Builds a new GridView on every call and stores it at index 0 of pages, replacing the
     * previous grid; the package receiver calls this again on each package change.
     */
    private void  setupGrid()
    {
        shortcutGrid = new GridView(getApplicationContext());
        // getField returns null on failure, and unboxing that null in these casts would throw
        // NullPointerException.
        shortcutGrid.setColumnWidth((Integer) getField("S"));
        shortcutGrid.setNumColumns((Integer) getField("T"));
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutparams.gravity = Gravity.CENTER;
        // Columns expand to share any spare width, so the width set above is a starting size
        // rather than a fixed one.
        shortcutGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        shortcutGrid.setLayoutParams(layoutparams);
        shortcutGrid.setAdapter(new LauncherGridAdapter(this));
        pages.set(0, shortcutGrid);
        shortcutGrid.setSelector(R.drawable.background1);
        shortcutGrid.setVerticalScrollBarEnabled(false);

        // Returning true only for ACTION_MOVE consumes drags, while down and up events still reach
        // the grid, so item clicks keep firing.
        shortcutGrid.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionevent)
            {
                // Swallow move events so the grid does not scroll
                return motionevent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        shortcutGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @SuppressLint({ "DefaultLocale", "ShowToast" })
            public void onItemClick(AdapterView adapterview, View view, int position, long id)
            {

                // Tile meaning comes only from position: the adapter's tile order must line up
                // with these cases, and positions outside 0 to 15 do nothing.
                switch (position) {



                    case 0: // Mail

                        try {

                            // Queries every activity that can send text/html and picks the first
                            // whose package name contains "email" or whose class name contains
                            // "mail", both compared in lower case. The chooser then offers only
                            // that package. If nothing matches, no intent is started and no
                            // message is shown.
                            Intent mailIntent = new Intent(Intent.ACTION_SEND);
                            mailIntent.setType("text/html");
                            List<ResolveInfo> pkgAppsList = getPackageManager()
                                    .queryIntentActivities(mailIntent, 0);

                            if (!pkgAppsList.isEmpty()) {
                                for (ResolveInfo resolveInfo : pkgAppsList) {
                                    if (resolveInfo.activityInfo.packageName
                                            .toLowerCase().contains("email")
                                            || resolveInfo.activityInfo.name
                                            .toLowerCase().contains("mail")) {

                                        mailIntent.setPackage(resolveInfo.activityInfo.packageName);
                                        startActivity(Intent.createChooser(mailIntent, "Select Client"));
                                        break;
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // Tries two calendar packages in order, both with the same launch activity
                    // class; if neither appears in packageNames, the tap does nothing.
                    case 1: // Calendar
                        Intent calendarIntent = new Intent();
                        if (packageNames.contains("com.android.calendar")) {
                            calendarIntent.setComponent(new ComponentName("com.android.calendar",
                                    "com.android.calendar.LaunchActivity"));
                            startActivity(calendarIntent);

                        } else {
                            if (packageNames.contains("com.google.android.calendar")) {
                                calendarIntent.setComponent(new ComponentName("com.google.android.calendar",
                                        "com.android.calendar.LaunchActivity"));
                                startActivity(calendarIntent);
                            }
                        }
                        break;

                    case 2: // Gallery

                        // A package containing "album" is preferred over one containing "gallery";
                        // only when both searches return null does it fall back to a generic image
                        // intent, whose failure shows a toast.
                        Intent intent = findIntent("album");

                        if (intent == null) {
                            intent = findIntent("gallery");
                        }
                        if (intent == null) {
                            try {
                                Intent imageIntent = new Intent();
                                imageIntent.setType("image/*");
                                startActivity(imageIntent);

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Error in launching Gallery", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                                startActivity(intent);
                        }

                        break;

                    case 3: // Camera
                        try {
                            // A missing camera app is only logged here, whereas the camera button
                            // in onClick shows a toast.
                            Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                            startActivity(cameraIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 4: // Text Editor

                        // Reuses the intent variable declared in the gallery case; "memo" is
                        // searched before "note", and the generic text intent is tried only if
                        // both fail.
                        intent = findIntent("memo");
                        if (intent == null) {
                            intent = findIntent("note");
                        }
                        if (intent != null) {
                            startActivity(intent);

                        } else {

                            try {

                                Intent textIntent = new Intent();
                                textIntent.setType("text/*");
                                startActivity(textIntent);

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Error in launching app", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;

                    case 5: // Clock and Alarms

                        // Either a "clock" or an "alarm" package will do; unlike the text editor
                        // case, there is no generic fallback, only a toast.
                        intent = findIntent("clock");

                        if (intent == null) {
                            intent = findIntent("alarm");
                        }

                        if (intent != null) {
                            startActivity(intent);

                        } else {
                            Toast.makeText(getApplicationContext(), "Error launching app", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 6: // Maps

                        // Any package whose name contains "maps" qualifies, with the last-match
                        // rule of findIntent deciding between several.
                        intent = findIntent("maps");
                        if (intent != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Error launching app", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 7: // Youtube


                        try {
                            if (Utils.isPackageInstalled("com.google.android.youtube", CommonLauncherActivity.this)) {
                                startActivity(getPackageManager().getLaunchIntentForPackage("com.google.android.youtube"));
                            } else {
                                Intent videoIntent = new Intent();
                                videoIntent.setType("video/*");
                                startActivity(videoIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 8: // Calculator
                        try {
                            // When the package is missing, this opens its store details page
                            // through the market: scheme instead; if no app handles that scheme,
                            // the exception is only logged.
                            if (Utils.isPackageInstalled( CALCULATOR_APP_PACKAGE, CommonLauncherActivity.this)) {
                                startActivity(getPackageManager().getLaunchIntentForPackage(CALCULATOR_APP_PACKAGE));
                            } else {
                                // Open play store
                                Intent marketIntent = new Intent();
                                marketIntent.setAction(Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=" + CALCULATOR_APP_PACKAGE));
                                startActivity(marketIntent);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9: // Contacts
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                            // Request code 1 is not acted on in onActivityResult, so returning
                            // from contacts leaves the launcher as it is.
                            startActivityForResult(i, 1);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error launching app", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 10: // Settings
                        Intent settingsIntent = new Intent(CommonLauncherActivity.this, SettingsActivity.class);
                        // Request code 10 makes onActivityResult finish and restart this activity
                        // when the settings screen closes, so the launcher is rebuilt from
                        // scratch.
                        startActivityForResult(settingsIntent, 10);
                        break;

                    case 11: // Android Store
                        try {
                            final Intent searchIntent = new Intent();
                            searchIntent.setAction(Intent.ACTION_VIEW);
                            // Resolves whichever activity handles a market search URI only to
                            // learn the store's package, then launches that package's main entry
                            // rather than the search. An empty result makes get(0) throw, and the
                            // catch turns that into the same toast as a missing launch intent.
                            searchIntent.setData(Uri.parse("market://search?q=foo"));
                            List<ResolveInfo> info = getPackageManager().queryIntentActivities(searchIntent, 0);
                            Intent storeIntent = getPackageManager()
                                    .getLaunchIntentForPackage(info.get(0).activityInfo.packageName);
                            if (storeIntent != null) {
                                startActivity(storeIntent);
                            } else {
                                Toast.makeText(getApplicationContext(), "Error launching app", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error launching app", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 12: // Games
                        try {
                            // Opens the games package if installed, otherwise a web URL for the
                            // store's game category; failures are only logged.
                            if (Utils.isPackageInstalled("com.google.android.play.games", CommonLauncherActivity.this)) {
                                startActivity(getPackageManager().getLaunchIntentForPackage("com.google.android.play.games"));
                            } else {
                                Intent viewIntent =
                                        new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/category/GAME"));
                                startActivity(viewIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 13: // System Settings
                        Intent systemSettingsIntent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(systemSettingsIntent);
                        break;
                    case 14: // wallpapers
                        // Uses request code 10, like the settings tile, so the activity restarts
                        // after the wallpaper screen returns.
                        intent = new Intent(CommonLauncherActivity.this, SetWallpaperActivity.class);
                        startActivityForResult(intent, 10);
                        break;
                    case 15: // Battery usage
                        try {
                            Intent batteryIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                            startActivity(batteryIntent);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(),"Error launching app",Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * setupGrid runs after super.onCreate, so the parent's setup is done before index 0 of pages
     * is replaced.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setupGrid();

        // Registered without a handler, so onReceive runs on the main thread and setupGrid's view
        // work happens on the UI thread.
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("CommonLauncherActivity", "Enters here");
                setupGrid();
            }
        };
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentfilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentfilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of the three actions.
        intentfilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentfilter);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The value -1 stands for a missing key, so the default of 3 is written only on first run;
        // any stored value other than -1 is kept.
        if (pref.getInt("pos", -1) == -1)
        {
            pref.edit().putInt("pos", 3).commit();
        }

        setResult(RESULT_OK);
    }

    /**
     * Only request code 10, from the app settings and wallpaper screens, is acted on: the activity
     * finishes and starts itself again with its own intent, recreating every view. Codes 1 and 112
     * pass through with only the parent's handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10)
        {
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Handles the flash and camera buttons here and hands every other view ID to
     * LauncherActivity.onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flash:
                // On Android 6.0 and later without CAMERA granted, the toggle is deferred:
                // onRequestPermissionsResult performs the same toggle when the answer to request
                // 111 arrives.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    String[] PERMISSIONS = {Manifest.permission.CAMERA};
                    int PERMISSION_ALL = 111;
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    // The torch state is held entirely in the camera field: non-null means on, so
                    // this tap turns it off.
                    if (camera == null) {
                        enableTorch(true);
                    } else {
                        enableTorch(false);
                    }
                }
                break;
            case R.id.action_camera:
                // Camera
                Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                try {
                    startActivity(cameraIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Error launching app", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Turning on opens the default camera, sets torch flash mode, starts preview and keeps the
     * open camera in the camera field; turning off releases it and nulls the field, so the next
     * toggle turns on again. If Camera.open itself throws, the field stays null and the icon stays
     * off. If a later step throws, camera is already non-null, so the next tap takes the off
     * branch and releases it.
     */
    private void enableTorch(boolean enable)
    {
        if (enable) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                try{
                    camera = Camera.open();
                    Camera.Parameters p = camera.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(p);
                    camera.startPreview();
                    flashButton.setImageResource(R.drawable.action_torch_on);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Flash is not available", Toast.LENGTH_SHORT).show();
            }
        } else {


            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            flashButton.setImageResource(R.drawable.action_torch_off);
        }
    }

    /**
     * Only request 111 is handled; an empty grantResults array, which the platform delivers when
     * the request is interrupted, is ignored without a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:

                if (grantResults.length > 0) {
                    boolean CameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (CameraAccepted) {
                        if (camera == null) {
                            enableTorch(true);
                        } else {
                            enableTorch(false);
                        }

                    } else {
                        Toast.makeText(getApplicationContext(),"Camera Permission Denied, You cannot access camera flashlite",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuitem)
    {
        return super.onContextItemSelected(menuitem);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The receiver is unregistered before super.onDestroy; the catch stops an
     * IllegalArgumentException from an unregistered receiver from aborting destruction.
     */
    @Override
    public void onDestroy()
    {
        try
        {
            unregisterReceiver(packageReceiver);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // The settings case has no return of its own and reaches the final return true, so every
        // item, listed or not, reports the event as handled here.
        switch (menuitem.getItemId())
        {
            case R.id.system_setting:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                return true;
            case R.id.settings:
                // Request code 10 triggers the same restart in onActivityResult as the settings
                // tile.
                startActivityForResult(new Intent(this, SettingsActivity.class), 10);
        }
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        super.onProgressChanged(seekbar, progress, fromUser);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Lets the parent's seek-bar handling start only when the app may write system settings. On
     * Android 6.0 and later this is checked with Settings.System.canWrite, and if it is missing
     * the user is sent to the system page; on older versions the manifest permission is checked
     * and requested at runtime. Both paths use code 112, which neither result callback here acts
     * on, so the user must touch the bar again after granting.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekbar)
    {
        boolean permission = false;

        // Check for permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Settings.System.canWrite(this);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                permission = true;
            }
        }

        if (permission) {
            super.onStartTrackingTouch(seekbar);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI opens the write-settings page for this app specifically rather
                // than the general list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 112);
            } else {
                String[] permissionArr = {Manifest.permission.WRITE_SETTINGS};
                int PERMISSION_ALL = 112;
                ActivityCompat.requestPermissions(this, permissionArr, PERMISSION_ALL);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar)
    {
        super.onStopTrackingTouch(seekbar);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

    }


    /**
     * Invokes a no-argument method declared on LauncherActivity by name, with access checks turned
     * off; a missing method, one that needs arguments, or an exception inside it is printed and
     * swallowed.
     */
    private void callMethod(final String methodName){
        try {
            Method m = LauncherActivity.class.getDeclaredMethod(methodName);
            m.setAccessible(true);
            m.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the name up on LauncherActivity itself, so only fields declared there, not in its
     * superclasses, can be set. On any failure, such as an unknown name or a value of an
     * incompatible type, the trace is printed and the field keeps its old value.
     */
    private void setField(String fieldName,final Object value){
        try {
            Field f=LauncherActivity.class.getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(this,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the field value boxed, so int fields come back as Integer for setupGrid to cast; on
     * any failure it prints the trace and returns null.
     */
    private Object getField(String fieldName){
        try {
            Field f=LauncherActivity.class.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f.get(this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
