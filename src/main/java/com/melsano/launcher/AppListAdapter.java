/*
 * Feeds a list of AppInfo entries into an AdapterView and draws each row as a title and an icon.
 * The list and a map from package name to icon are supplied through setters. getView sizes each
 * row from LauncherActivity's static pagerHeight and iconHeight, so those must hold real values
 * before any row is drawn.
 */
package com.melsano.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsano.common.R;

import java.util.List;
import java.util.Map;

public class AppListAdapter extends BaseAdapter {

	/**
	 * Must be set before the view calls getCount, which reads its size.
	 */
	private List<AppInfo> apps;
	private Map<String, Drawable> iconMap;
	private LayoutInflater inflater;
	private Drawable defaultIcon;
	public void setApps(List<AppInfo> apps) {
		this.apps = apps;
	}

	public void setIconMap(Map<String, Drawable> iconMap) {
		this.iconMap = iconMap;
	}	

	/**
	 * Loads the fallback icon once; it is used for any app that has no entry in iconMap.
	 */
	public AppListAdapter(Context ctx) {
		inflater = LayoutInflater.from(ctx);
		defaultIcon=ctx.getResources().getDrawable(R.drawable.icon);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.applistadapter, null);
			holder = new ViewHolder();
			holder.titleView = convertView.findViewById(R.id.apptitle);
			holder.iconView = convertView.findViewById(R.id.appicon);			
			convertView.setTag(holder);
		} else holder = (ViewHolder) convertView.getTag();
		//UI padding changes
			int padding;
			// Example: pagerHeight 800 and iconHeight 120 give (200 - 120 - 40) / 2 = 20, applied
			// as 10 above and 10 below. Pagers under 450 high reserve 24 instead of 40 and show a
			// one-line, ellipsized title.
			if(LauncherActivity.pagerHeight< 450)
			{
				holder.titleView.setLines(1);
				padding=(LauncherActivity.pagerHeight/4 - LauncherActivity.iconHeight - 24)/2;
				holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
			}
			else
			{
				padding=(LauncherActivity.pagerHeight/4 - LauncherActivity.iconHeight - 40 )/2;
			}
			// Padding is set only when positive, so otherwise a recycled row keeps the padding it
			// already had.
			if(padding>0)
			convertView.setPadding(0, padding/2, 0, padding/2);

			AppInfo appInfo = apps.get(position);
			// A negative value shrinks the icon instead: pagerHeight 400 and iconHeight 96 give
			// (100 - 96 - 24) / 2 = -10, so the icon is drawn 86 high.
			if(padding<0)
			{
				holder.iconView.getLayoutParams().height=LauncherActivity.iconHeight + padding;
			}
			else
			{
				holder.iconView.getLayoutParams().height=LauncherActivity.iconHeight;
			}
		
		holder.setTitle(appInfo.getLabel());
		// The map is keyed by package name; if the map or the entry is missing, defaultIcon is
		// used.
		if (iconMap != null && iconMap.get(appInfo.getPackageName()) != null) {
			holder.setIcon(iconMap.get(appInfo.getPackageName()));
		} else {
			holder.setIcon(defaultIcon);
		}
		return convertView;
	}
	
	public class ViewHolder {
		private TextView titleView;
		private ImageView iconView;
		
		public void setIcon(Drawable d) {
			if (d != null)
			{
				iconView.setImageDrawable(d);
			}
		}

		public void setTitle(String title) {
			titleView.setText(title);
		}
	}

}
