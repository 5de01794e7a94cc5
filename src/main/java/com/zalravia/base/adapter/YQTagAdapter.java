/*
 * Shows tags for a list or grid, where each item is either a String or an EvaluationInfo.TagInfo
 * shown by its name. Items live in one internal list that setItems empties and refills. Every
 * row's background drawable depends on whether the app reports the teacher service.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.hyphenate.helpdesk.model.EvaluationInfo;
import com.zalravia.R;

import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public class YQTagAdapter<T> extends BaseAdapter {
	private final Context context;
	/**
	 * Final list owned by the adapter; setItems refills it rather than replacing it.
	 */
	private final List<T> items;

	public YQTagAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<>();
	}

	/**
	 * Copies the given elements into the internal list and then redraws the list.
	 */
	private void appendItems(List<T> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Clearing first makes this a full replacement; passing an empty list leaves the adapter with
	 * a count of 0.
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
	public T getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is simply the position, so ids change whenever items move.
		return i;
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call with no parent, so convertView is never reused.
		convertView = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
		TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
		// Chosen per row from the teacher-service flag, so a flag change shows up on the next
		// redraw.
		Drawable drawable = ContextCompat.getDrawable(context, AppContext.getInstance().isTeacherService()
				? R.drawable.button_satis_selector : R.drawable.button_civi_seeorder_selector);

		tv_tag.setBackground(drawable);
		Object object = items.get(position);


		// Items of any other type leave the tag text as the layout defines it.
		if (object instanceof String) {
			tv_tag.setText((String) object);
		} else if (object instanceof EvaluationInfo.TagInfo) {
			EvaluationInfo.TagInfo tagInfo = (EvaluationInfo.TagInfo) object;
			tv_tag.setText(tagInfo.getName());
		}
		return convertView;
	}
}
