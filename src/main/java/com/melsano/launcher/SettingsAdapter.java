/*
 * Serves a fixed list of rows, each an icon and a name paired by index. The public constructor
 * gives the four settings rows, and subclasses such as HomeMenuAdapter pass their own arrays.
 * Names are read from resources once, when the adapter is built, and are not read again.
 */
package com.melsano.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsano.common.R;

/**
 * The rows of the settings list: wallpaper, animation, more apps and rate.
 */
public class SettingsAdapter extends BaseAdapter {

	private int[] iconIds;
	private String[] names;
	private LayoutInflater inflater;

	public SettingsAdapter(Context context) {
		this(context, new int[] { R.drawable.sbackground, R.drawable.sanimation,
				R.drawable.smoreapps, R.drawable.srate },
				new int[] { R.string.setting_bg, R.string.setting_anim,
				R.string.setting_more, R.string.setting_rate });
	}

	protected SettingsAdapter(Context context, int[] iconIds, int[] nameIds) {
		this.iconIds = iconIds;
		// getCount follows names, so iconIds must be at least as long or getView throws on the
		// last rows.
		names = new String[nameIds.length];
		for (int i = 0; i < nameIds.length; i++) {
			names[i] = context.getString(nameIds[i]);
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; the rows never move, so ids stay stable.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row keeps the layout params
			// from its XML.
			convertView = inflater.inflate(R.layout.settinglistadapter, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(iconIds[position]);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(names[position]);
		return convertView;
	}
}
