/*
 * Builds the rows of a playback-speed picker list, one row per speed label in items. The selected
 * row gets a theme accent color and the others get fixed white and grey. In practice mode or
 * videoPlanB mode, each row's height is set so the rows split a screen-height budget evenly. The
 * setters only change fields; setSelectedPosition and setSelectedFromEnd also call
 * notifyDataSetChanged to redraw.
 */
package com.zalravia.base.view.lightview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;

import app.util.AppStateUtils;
import app.util.DeviceInfo;

public class YQSpeedAdapter extends YQListAdapter<String> {
	private static final int STYLE_DEFAULT = 0;
	private static final int STYLE_CENTER = 1;


	private int selectedPosition;
	private int itemStyle = STYLE_DEFAULT;

	/**
	 * Screen height minus 50dp. Practice mode shares it across the rows.
	 */
	private int fullHeight = 0;
	private boolean practice = false;
	private boolean videoPlanB = false;
	/**
	 * Screen height minus 34dp. videoPlanB mode shares it across the rows.
	 */
	private int compactHeight = 0;

	public YQSpeedAdapter(Context context) {
		super(context);
		fullHeight = DeviceInfo.getInstance().getScreenHeight() - AppStateUtils.getInstance().dpToPxFromApp(50.0F);
		compactHeight = DeviceInfo.getInstance().getScreenHeight() - AppStateUtils.getInstance().dpToPxFromApp(34.0F);
	}

	public void setItemStyle(int itemStyle) {
		this.itemStyle = itemStyle;
	}

	public void setPractice(boolean practice) {
		this.practice = practice;
	}

	/**
	 * Counts from the last item, so it needs items to be filled first. With 5 items, selectPos 0
	 * selects position 4 and selectPos 4 selects position 0.
	 */
	public void setSelectedFromEnd(int selectPos) {
		selectedPosition = items.size() - 1 - selectPos;
		notifyDataSetChanged();
		
	}

	public void setSelectedPosition(int selectPos) {
		this.selectedPosition = selectPos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views are recycled; the holder in the tag saves repeated findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_light_player_speed, parent, false);

			holder.speedLayout = (RelativeLayout)convertView.findViewById(R.id.rl_speed);
			holder.speedLabel = (TextView)convertView.findViewById(R.id.tv_light_player_speed_txt);
			holder.speedValue = (TextView)convertView.findViewById(R.id.tv_light_player_speed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Practice takes priority when both flags are set. Integer division: a fullHeight of 1000
		// px over 3 items gives 333 px rows. With neither flag set, the row keeps whatever layout
		// params it already had, including ones set before it was recycled.
		if (practice) {
			// 倍速选项列表铺满整个屏幕,按条目数修改每个item的高度
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fullHeight / items.size());
			holder.speedLayout.setLayoutParams(params);
		} else if (videoPlanB) {
			int itemHeight = compactHeight / items.size();
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
			holder.speedLayout.setLayoutParams(params);
		}
		
		// Rebuilt on every bind so a recycled row cannot keep the alignment from an earlier
		// itemStyle. The value text is centered or right-aligned, and in both cases its bottom
		// lines up with the label.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (itemStyle == STYLE_CENTER) {
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_light_player_speed_txt);

		holder.speedValue.setLayoutParams(params);

		TypedValue typedValue = new TypedValue();

		// Passing true to resolveAttribute resolves references, so typedValue.resourceId points at
		// the color resource that the theme uses for the selected accent.
		if (selectedPosition == position) {
			context.getTheme().resolveAttribute(R.attr.color_4bcbbe_4bcbbe_44b6fe_44b6fe, typedValue, true);
			holder.speedLabel.setText(items.get(position));
			holder.speedLabel.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
			holder.speedValue.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
		} else {
			holder.speedLabel.setText(items.get(position));
			holder.speedLabel.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
			holder.speedValue.setTextColor(ContextCompat.getColor(context, R.color.color_d7d7d7));
		}

		return convertView;
	}

	public void setVideoPlanB(boolean videoPlanB) {
		this.videoPlanB = videoPlanB;
	}

	public static class ViewHolder {
		public RelativeLayout speedLayout;
		public TextView speedLabel;
		public TextView speedValue;
	}
}
