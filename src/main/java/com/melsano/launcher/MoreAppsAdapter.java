/*
 * Binds ItemBean rows into R.layout.moreappsadapter, an icon and two texts each, and reuses a
 * recycled row view when the list offers one.
 */
package com.melsano.launcher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsano.common.R;

import java.util.ArrayList;

/**
 * The rows of the more-apps list in the settings.
 */
public class MoreAppsAdapter extends ArrayAdapter<ItemBean> {

	public MoreAppsAdapter(Activity activity, ArrayList<ItemBean> items) {
		super(activity, R.layout.moreappsadapter, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout params of the XML root are not applied.
			convertView = View.inflate(getContext(), R.layout.moreappsadapter, null);
		}
		// Reads from the list passed to the constructor, so later changes to it show after
		// notifyDataSetChanged.
		ItemBean item = getItem(position);
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.textView1)).setText(item.getText());
		return convertView;
	}
}
