/*
 * Feeds a list of protocol tabs to an AdapterView. The type parameter is open, but getView casts
 * every item to YQCourseProtocolData. Each row shows the tab name if it has one, otherwise the
 * name cut to six characters. Selected rows are bold with a leading check mark. A last row whose
 * tab name equals the "more" string gets a trailing arrow icon. setItems replaces the whole list
 * and triggers a redraw.
 */
package com.zalravia.coursedetails.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.course.YQCourseProtocolData;

import java.util.ArrayList;
import java.util.List;

public class YQBaseCourseProtocolAdapter<T> extends BaseAdapter {

	private final Context context;
	private final List<T> items;
	/**
	 * Shared scratch value for theme lookups in getView; it is overwritten by each
	 * resolveAttribute call.
	 */
	private final TypedValue typedValue;

	public YQBaseCourseProtocolAdapter(Context context) {
		super();
		this.context = context;
		this.items = new ArrayList<T>();
		typedValue = new TypedValue();
	}

	/**
	 * Adds to the existing list and then notifies the AdapterView; reached only through setItems
	 * here.
	 */
	private void appendItems(List<T> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Clears first, so the call replaces the contents; the given list's elements are copied into
	 * the adapter's own ArrayList.
	 */
	public void setItems(List<T> items) {
		this.items.clear();
		appendItems(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Uses the position as the row id, so ids are not stable when items move.
		return position;
	}

	public static class ProtocolViewHolder {

		public TextView tabNameView;

	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProtocolViewHolder viewHolder;
		// A recycled row already carries its holder in the tag, so inflation and findViewById run
		// only for new rows.
		if (null == convertView) {
			viewHolder = new ProtocolViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_base_course_protocol,
					null);
			viewHolder.tabNameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProtocolViewHolder) convertView.getTag();
		}
		YQCourseProtocolData itemData = (YQCourseProtocolData) items.get(position);
		String name = itemData.getName();
		// A name of at most 6 characters is kept whole, while a 12-character name is cut to its
		// first 6. getName must not return null here.
		name = itemData.getName().length() > 6 ? itemData.getName().substring(0, 6) : name;
		viewHolder.tabNameView.setText(
				!TextUtils.isEmpty(itemData.getTabName()) ? itemData.getTabName() : name);
		TextPaint textPaint = viewHolder.tabNameView.getPaint();
		// Both branches set the selection, bold and drawables because rows are recycled; skipping
		// the reset would leak one row's selected look onto another.
		if (itemData.isSelected()) {
			viewHolder.tabNameView.setSelected(true);
			textPaint.setFakeBoldText(true);
			context.getTheme().resolveAttribute(R.attr.course_icon_check_mark, typedValue, true);
			Drawable drawable = context.getResources().getDrawable(typedValue.resourceId);
			viewHolder.tabNameView.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					null, null);
		} else {
			viewHolder.tabNameView.setSelected(false);
			textPaint.setFakeBoldText(false);
			viewHolder.tabNameView.setCompoundDrawablesWithIntrinsicBounds(null,null,
					null,null);
		}

		// The arrow replaces every compound drawable, so a selected last "more" row loses its
		// check mark.
		if (position == items.size() - 1) {
			if (context.getResources().getString(R.string.more).equals(itemData.getTabName())) {
				context.getTheme().resolveAttribute(R.attr.common_icon_next_defaul_green, typedValue, true);
				Drawable drawable = context.getResources().getDrawable(typedValue.resourceId);
				viewHolder.tabNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
			}
		}
		return convertView;
	}

}
