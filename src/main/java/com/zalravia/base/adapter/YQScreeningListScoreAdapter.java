/*
 * Shows a list of score options as strings, with one row highlighted by an accent text colour and
 * a visible indicator strip. getView reuses rows through a holder stored in the view tag. Every
 * call repaints the row background, title colour and indicator from the current theme attributes,
 * depending on whether the position equals selectedIndex.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.ViewStyler;

public class YQScreeningListScoreAdapter extends YQListAdapter<String>{
	/**
	 * Position drawn as selected; 0 until setSelectedIndex is called, and changing it does not
	 * redraw the list by itself.
	 */
	private int selectedIndex;

	public YQScreeningListScoreAdapter(Context context) {
		super(context);
	}

	/**
	 * Resolves the accent colour attribute that the selected row uses for both its title and its
	 * indicator.
	 */
	private TypedValue resolveSelectedColor(Context context) {
		return ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_06c1ae_e0e0e0_38b0fb_e0e0e0);
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreItemHolder adapterItemHolder;
		View view = convertView;
		// Views are looked up only for newly inflated rows; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			adapterItemHolder = new ScoreItemHolder();
			view = inflater.inflate(R.layout.item_screening_list, parent, false);
			adapterItemHolder.title = (TextView) view.findViewById(R.id.exam);
			adapterItemHolder.background = (LinearLayout) view.findViewById(R.id.ll_bgcolor);
			adapterItemHolder.indicator = view.findViewById(R.id.view_bg);
			view.setTag(adapterItemHolder);
		} else {
			adapterItemHolder = (ScoreItemHolder) view.getTag();
		}
		adapterItemHolder.title.setText(getItem(position));
		TypedValue typedValue = new TypedValue();
		TypedValue bgColor = new TypedValue();

		// Both branches set the background, title colour, indicator visibility and indicator
		// colour, so a recycled row never keeps the look it had before. With selectedIndex 0, only
		// row 0 shows the indicator.
		if (selectedIndex == position) {
			TypedValue themeColor = resolveSelectedColor(context);
			context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, bgColor, true);
			view.setBackgroundColor(context.getResources().getColor(bgColor.resourceId));
			adapterItemHolder.title.setTextColor(ContextCompat.getColor(context, themeColor.resourceId));
			adapterItemHolder.indicator.setVisibility(View.VISIBLE);
			adapterItemHolder.indicator.setBackgroundColor(ContextCompat.getColor(context, themeColor.resourceId));
		} else {
			context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, typedValue, true);
			context.getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, bgColor, true);
			view.setBackgroundColor(context.getResources().getColor(bgColor.resourceId));
			adapterItemHolder.title.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
			// The indicator is hidden but still coloured, so its state is fully reset for the
			// row's next use.
			adapterItemHolder.indicator.setVisibility(View.GONE);
			adapterItemHolder.indicator.setBackgroundColor(ContextCompat.getColor(context, typedValue.resourceId));
		}

		return view;
	}

	/**
	 * Per-row cache of the title, container and indicator views.
	 */
	public class ScoreItemHolder {
		public TextView title;
		public LinearLayout background;
		public View indicator;
	}

}
