/*
 * Supplies a fixed grid of 16 shortcut tiles, each pairing an icon from iconIds with the label at
 * the same index in labels. Tile sizing uses the static LauncherActivity.pagerHeight and
 * iconHeight. getItem and getItemId return the fixed values null and 0, so callers work from the
 * position alone.
 */
package com.melsano.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsano.common.R;

public class LauncherGridAdapter extends BaseAdapter {

	String []labels;
	/**
	 * Parallel to labels: getCount uses this array's length and getView indexes both arrays by
	 * position, so both must keep the same count and order.
	 */
	Integer[] iconIds = { 
							R.drawable.gmail,
							R.drawable.calender,
							R.drawable.photos, 
							R.drawable.camera,
							R.drawable.weather, 
							R.drawable.clock,
							R.drawable.maps,
							R.drawable.videos,
							R.drawable.calculator, 
							R.drawable.moreapps,
							R.drawable.stocks,
							R.drawable.appstore,
							R.drawable.game,
							R.drawable.settings,
							R.drawable.wallpaper,
							R.drawable.ios7locker
	};
	private Context context;

	public LauncherGridAdapter(Context context) {
		this.context = context;
		labels = new String[]{
				context.getString(R.string.email),
				context.getString(R.string.calendar),
				context.getString(R.string.photos),
				context.getString(R.string.camera),
				context.getString(R.string.weather),
				context.getString(R.string.clock),
				context.getString(R.string.maps),
				context.getString(R.string.videos),
				context.getString(R.string.calculator),
				context.getString(R.string.effecto),
				context.getString(R.string.title_activity_settings),
				context.getString(R.string.appstore),
				context.getString(R.string.games),
				context.getString(R.string.settings),
				context.getString(R.string.wallpapers),
				context.getString(R.string.lockscreen),
		};		
	}

	@Override
	public int getCount() {
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		 LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.homeappsadapter, null);
			// Example: pagerHeight 600 and iconHeight 100 give (150 - 100 - 24) / 2 = 13, applied
			// as 6 above and 6 below after integer halving. A negative value shrinks the icon
			// instead.
			int padding=(LauncherActivity.pagerHeight/4 - LauncherActivity.iconHeight - 24)/2;

			if(padding>0)
			rowView.setPadding(0, padding/2, 0, padding/2);
			Log.d("paddding",padding+"");
			
		    ImageView imageView = rowView.findViewById(R.id.and);
		    if(padding<0)
			{
		    	imageView.getLayoutParams().height=LauncherActivity.iconHeight + padding;
			}
			else
			{
				imageView.getLayoutParams().height=LauncherActivity.iconHeight;
			}
		    imageView.setImageResource(iconIds[position]);
		    TextView textView = rowView.findViewById(R.id.txt);

		    textView.setText(labels[position]);
		    // Pagers under 400 high limit the label to one ellipsized line. This is set only when
		    // the view is inflated and stays with the view when it is reused.
		    if(LauncherActivity.pagerHeight< 400)
			{
				textView.setMaxLines(1);
				textView.setEllipsize(TextUtils.TruncateAt.END);
			}
		    
		} else {
			// A reused view keeps the icon height and line limit set when it was inflated; only
			// the padding, image and label are refreshed here.
			rowView = convertView;
			int padding=(LauncherActivity.pagerHeight/4 - LauncherActivity.iconHeight - 24) / 2;
			if(padding>0)
			rowView.setPadding(0, padding/2, 0, padding/2);
			((ImageView) rowView.findViewById(R.id.and)).setImageResource(iconIds[position]);
			((TextView) rowView.findViewById(R.id.txt)).setText(labels[position]);
			
		}

		return rowView;
	}
}
