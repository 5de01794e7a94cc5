/*
 * Binds YQChooseTarget items into grid cells and copies each item's selected flag onto the cell
 * and both of its text views. After layout, a pre-draw pass shrinks long names that wrap. When
 * hasLineTwo is set, a description line is shown only for names that start with the
 * teacher_recruitment string.
 */
package com.zalravia.homeactivity.chooseaddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.YQChooseTarget;

public class YQTeacherCourseTargetCourseAdapter
		extends YQRecyclerViewAdapter<YQChooseTarget, YQTeacherCourseTargetCourseAdapter.TargetViewHolder> {
	/**
	 * When false, onBindViewHolder never changes the description view's visibility.
	 */
	private boolean hasLineTwo;

	public YQTeacherCourseTargetCourseAdapter(Context context, boolean hasLineTwo) {
		super(context);
		this.hasLineTwo = hasLineTwo;
	}

	/**
	 * A prefix match against a localized string resource, so "starts with" is checked in the
	 * current app language.
	 */
	public boolean isTeacherRecruitment(String name) {
		return name.startsWith(context.getString(R.string.teacher_recruitment));
	}

	public String getTargetDesc(Context context) {
		return context.getString(R.string.target_desc);
	}

	@Override
	public void onBindViewHolder(final TargetViewHolder holder, int position) {
		YQChooseTarget data = dataList.get(position);
		holder.container.setSelected(data.isSelected());
		holder.nameText.setSelected(data.isSelected());
		holder.descText.setSelected(data.isSelected());
		holder.nameText.setText(data.getName());
		// The line count is known only after layout, so the check runs just before drawing. The
		// listener removes itself to run once per bind. Returning false cancels that frame so the
		// new size is shown instead. For example, a 6-character name wrapping to 2 lines gets
		// 12sp, while a 5-character name that wraps keeps 15sp.
		holder.nameText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				holder.nameText.getViewTreeObserver().removeOnPreDrawListener(this);
				if (holder.nameText.getLineCount() > 1 && holder.nameText.length() > 5) {
					holder.nameText.setTextSize(12.0F);
				} else {
					holder.nameText.setTextSize(15.0F);
				}

				return false;
			}
		});
		// Lets code holding only the item view get back to its holder.
		holder.container.setTag(holder);
		// Because cells are recycled, both branches set the visibility explicitly, so a reused
		// cell never keeps a stale description.
		if (hasLineTwo) {
			if (isTeacherRecruitment(data.getName())) {
				holder.descText.setVisibility(View.VISIBLE);
				holder.descText.setText(getTargetDesc(context));
			} else {
				holder.descText.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public TargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_exam_target, parent, false);
		return new TargetViewHolder(itemView);
	}


	public class TargetViewHolder extends BaseViewHolder {
		/**
		 * The whole item view, which carries the selected state for the cell's background.
		 */
		public View container;
		public LinearLayout animatorLayout;
		public TextView nameText;
		public TextView descText;

		public TargetViewHolder(View itemView) {
			super(itemView);
			animatorLayout = itemView.findViewById(R.id.layout_animator);
			nameText = itemView.findViewById(R.id.text);
			descText = itemView.findViewById(R.id.desc);
			container = itemView;
		}
	}
}
