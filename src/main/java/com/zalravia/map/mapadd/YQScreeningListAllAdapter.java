/*
 * Supplies the rows of a ListView of strings in which one row is highlighted. The caller sets
 * selectedIndex. getView reuses recycled rows through a ViewHolder stored in the row's tag. It
 * gives the selected row the highlight text color and a visible check icon, and other rows the
 * normal color and a hidden icon. Every row gets the same themed background. setSelectedIndex does
 * not refresh the list itself.
 */
package com.zalravia.map.mapadd;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.ViewStyler;

import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;

/**
 * 筛选列表适配器
 */
public class YQScreeningListAllAdapter extends YQListAdapter<String> {
	/**
	 * The default is 0, so the first row is highlighted until setSelectedIndex is called.
	 */
	private int selectedIndex;

	public YQScreeningListAllAdapter(Context context) {
		super(context);
	}


	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	private TypedValue getCheckedIconValue(Context context) {
		return ViewStyler.getInstance().resolveAttrValue(context, R.attr.pop_my_course_course_item_checked_icon);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and looks up views only for a new row. A recycled row gets its holder back from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_screening_list_all_new, parent, false);
			viewHolder.label = convertView.findViewById(R.id.exam);
			viewHolder.background = convertView.findViewById(R.id.ll_bgcolor);
			viewHolder.checkIcon = convertView.findViewById(R.id.image_checked);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.label.setText(getItem(position));
		// Stores the row position on the icon, and the selected branch reads it right back.
		viewHolder.checkIcon.setTag(position);
		TypedValue typedValue = new TypedValue();
		TypedValue bgTypedValue = new TypedValue();
		// The highlighted row gets the highlight text color and the themed check drawable, and its
		// icon is shown.
		if (selectedIndex == position) {
			TypedValue value =
					ViewStyler.getInstance().resolveAttrValue(context,
							R.attr.color_06c1ae_e0e0e0_38b0fb_e0e0e0);
			viewHolder.label.setTextColor(ContextCompat.getColor(context,
					value.resourceId));
			if ((int) (viewHolder.checkIcon.getTag()) == position) {
				viewHolder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkIcon.setVisibility(View.GONE);
			}
			// 处理勾和勾变色
			TypedValue checkIcon = getCheckedIconValue(context);
			viewHolder.checkIcon.setImageDrawable(context.getResources().getDrawable(checkIcon.resourceId));
		} else {
			// Normal rows resolve their text color from the theme. The icon is hidden explicitly
			// because a recycled row may have been the selected one.
			context.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, typedValue, true);
			viewHolder.label.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
			// 处理勾和勾变色
			TypedValue checkIcon = getCheckedIconValue(context);
			viewHolder.checkIcon.setImageDrawable(context.getResources().getDrawable(checkIcon.resourceId));
			viewHolder.checkIcon.setVisibility(View.GONE);
		}

		// The background color is resolved from the theme on every call, for selected and
		// unselected rows alike.
		context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, bgTypedValue, true);
		convertView.setBackgroundColor(context.getResources().getColor(bgTypedValue.resourceId));
		return convertView;
	}


	public class ViewHolder {
		public ImageView checkIcon;
		public TextView label;
		public RelativeLayout background;
	}
}
