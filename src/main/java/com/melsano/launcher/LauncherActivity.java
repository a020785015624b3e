/*
 * Builds the home screen in onCreate. It picks a wallpaper from preferences, queries every
 * launcher activity sorted by display name, and splits them into grid pages of Q apps that follow
 * extraScreens blank pages in a ViewPager. Each grid maps a tap back to the parallel packageNames
 * and classNames lists through its page offset. onResume asks the pager to refresh, and the first
 * focus change after layout rebinds the grids once the pager's height is known. The slider writes
 * both the system brightness and the window's own brightness.
 */
package com.melsano.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melsano.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The home screen: the wallpaper, a pager of the leading screens and of the
 * installed apps, the flash and camera buttons and the brightness slider.
 */
public class LauncherActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	/**
	 * Static fields set in onWindowFocusChanged from the laid-out pager; both are zero until then.
	 */
	static int pagerHeight, iconHeight;

	Camera camera;
	int[] backgroundResIds;
	/**
	 * True while the grids still wait for real sizes; cleared after the first refresh in
	 * onWindowFocusChanged.
	 */
	boolean layoutPending;
	/**
	 * Number of blank pages placed before the first app grid.
	 */
	int extraScreens;
	ArrayList<View> pages;
	/**
	 * Parallel to A: index i of each list names the same launcher activity, and the click listener
	 * relies on that.
	 */
	ArrayList<String> packageNames, classNames;
	ArrayList<AppListAdapter> adapters;
	GridView shortcutGrid;
	ImageView flashButton;

	// apps a page, column width and columns of the app grids, the installed apps
	private int Q, S, T;
	private ArrayList<AppInfo> A;

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_activity);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		int bgpos = pref.getInt("bgpos", 0);
		// An index one past the built-in wallpapers means the user's own image at bgimgpath; for
		// example, with 5 built-ins, bgpos 5 loads the file and 0 to 4 use a resource.
		if (bgpos == backgroundResIds.length) {
			getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(),
					BitmapFactory.decodeFile(pref.getString("bgimgpath", ""))));
		} else {
			getWindow().setBackgroundDrawableResource(backgroundResIds[bgpos]);
		}

		PackageManager pm = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> infos = pm.queryIntentActivities(mainIntent, 0);
		// Sorting before the loop keeps A, packageNames and classNames in the same order, by
		// label.
		Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
		HashMap<String, Drawable> iconMap = new HashMap<String, Drawable>();
		for (ResolveInfo info : infos) {
			AppInfo app = new AppInfo();
			app.setLabel(info.loadLabel(pm).toString());
			app.setPackageName(info.activityInfo.packageName);
			A.add(app);
			packageNames.add(info.activityInfo.packageName);
			classNames.add(info.activityInfo.name);
			// Keyed by package, so two launcher activities from one package share the icon stored
			// last.
			iconMap.put(info.activityInfo.packageName, info.loadIcon(pm));
		}

		for (int i = 0; i < extraScreens; i++) {
			pages.add(new View(this));
		}
		// Pages of Q apps each; for example, 50 apps with Q 20 give grids for 0-19, 20-39 and
		// 40-49, the last clamped by Math.min.
		for (int first = 0; first < A.size(); first += Q) {
			// A final copy of the page start, so each click listener adds its own offset to the
			// tapped position.
			final int offset = first;
			GridView grid = new GridView(this);
			grid.setNumColumns(T);
			grid.setColumnWidth(S);
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			AppListAdapter adapter = new AppListAdapter(this);
			// subList is a view over A, not a copy, so a structural change to A invalidates every
			// page's list.
			adapter.setApps(A.subList(first, Math.min(first + Q, A.size())));
			adapter.setIconMap(iconMap);
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// offset + position turns a row in this page into an index in the whole list;
					// for example, position 3 on the page starting at 20 launches app 23.
					intent.setClassName(packageNames.get(offset + position), classNames.get(offset + position));
					// NEW_TASK starts the app in its own task rather than on top of the
					// launcher's.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			adapters.add(adapter);
			pages.add(grid);
		}

		pager = findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are the views themselves, so the object instantiateItem returns is the
				// page.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Adds the view kept in pages; the pager never builds a page itself.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			// a page that setupGrid replaced is shown anew
			@Override
			public int getItemPosition(Object object) {
				int position = pages.indexOf(object);
				// POSITION_NONE makes the pager destroy that page and instantiate whatever now
				// sits in its slot.
				return position < 0 ? POSITION_NONE : position;
			}
		});
		// The default 3 matches AnimList's default, so an unset preference gives the same effect
		// in both places.
		pager.setPageTransformer(false, new PageEffect(pref.getInt("pos", 3)));

		flashButton = findViewById(R.id.flash);
		flashButton.setOnClickListener(this);
		findViewById(R.id.action_camera).setOnClickListener(this);
		SeekBar seekBar = findViewById(R.id.seekbar);
		// Starts the slider at the current system brightness, or at 0 if the setting cannot be
		// read.
		seekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume makes the pager ask getItemPosition for every page, so changes to pages show
		// up.
		pager.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once: sizes are read at the first focus change, when the pager has a real height.
		if (layoutPending) {
			pagerHeight = pager.getHeight();
			iconHeight = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
			for (BaseAdapter adapter : adapters) {
				adapter.notifyDataSetChanged();
			}
			// new rows for the shortcut grid, sized by the pager
			shortcutGrid.setAdapter(shortcutGrid.getAdapter());
			layoutPending = false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		try {
			// Writing the system setting needs the write-settings permission; a failure is only
			// logged, and the window brightness below still changes.
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Divides by 255, treating progress as a 0..255 brightness; for example, 128 gives about
		// 0.50.
		lp.screenBrightness = progress / 255f;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onDestroy() {
		// Releases a held camera before the activity goes, and nulls it so the same camera is not
		// released twice.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}

	/**
	 * The page transitions that R.array.jazzy_effects names, in its order.
	 */
	static class PageEffect implements ViewPager.PageTransformer {
		private final int effect;

		PageEffect(int effect) {
			this.effect = effect;
		}

		@Override
		public void transformPage(View page, float position) {
			// position is the page's offset from the centre in page widths: 0 centred, -1 one page
			// to the left, 1 one to the right; offset is its size either way.
			float width = page.getWidth(), height = page.getHeight();
			float offset = Math.abs(position);
			switch (effect) {
			case 1: // Tablet
				page.setRotationY(30 * position);
				break;
			case 2: // CubeIn
				// The pivot sits on the edge that faces the current page, so both pages turn about
				// their shared edge like faces of a cube.
				page.setPivotX(position > 0 ? 0 : width);
				page.setRotationY(-90 * position);
				break;
			case 3: // CubeOut
				page.setPivotX(position < 0 ? width : 0);
				page.setRotationY(90 * position);
				break;
			case 4: // FlipVertical
				// The translation cancels the pager's slide so the page turns in place; alpha
				// hides the back half, so at position 0.6 the page is invisible.
				page.setTranslationX(-width * position);
				page.setRotationX(180 * position);
				page.setAlpha(offset < 0.5f ? 1 : 0);
				break;
			case 5: // FlipHorizontal
				page.setTranslationX(-width * position);
				page.setRotationY(180 * position);
				page.setAlpha(offset < 0.5f ? 1 : 0);
				break;
			case 6: // Stack
				// Pages to the right are pinned in place, so the current page slides away over
				// them.
				page.setTranslationX(position > 0 ? -width * position : 0);
				break;
			case 7: // ZoomIn
				// Scale reaches 0 at one page away; Math.max keeps positions beyond ±1 from giving
				// a negative scale.
				page.setScaleX(Math.max(0, 1 - offset));
				page.setScaleY(Math.max(0, 1 - offset));
				break;
			case 8: // ZoomOut
				// The page grows as it leaves; for example, at offset 0.5 it is 1.5 times larger
				// at half alpha.
				page.setScaleX(1 + offset);
				page.setScaleY(1 + offset);
				page.setAlpha(Math.max(0, 1 - offset));
				break;
			case 9: // RotateUp
				// The pivot at the top edge (0) or the bottom edge (height) sets where the page
				// swings from, 15 degrees per page width.
				page.setPivotY(0);
				page.setRotation(-15 * position);
				break;
			case 10: // RotateDown
				page.setPivotY(height);
				page.setRotation(15 * position);
				break;
			case 11: // Accordion
				// The pivot is on the outer edge, so the page folds toward that edge as its width
				// scales down.
				page.setPivotX(position < 0 ? 0 : width);
				page.setScaleX(Math.max(0, 1 - offset));
				break;
			default: // Standard
				break;
			}
		}
	}
}
