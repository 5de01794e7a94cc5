/*
 * Timer view that shows hours, minutes and seconds as three number cells with a separator between
 * each, in a centered horizontal row. The base class calls initTimer, which builds a template
 * pair. The first renderTime builds the real cells from copies of that template. Each renderTime
 * splits the millis with HmsTimeInfo and passes every number cell its value and unit label through
 * viewUpdater, which writes both into the cell's TextView.
 */
package com.zalravia.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.timer.view.HmsTimeInfo;
import com.zalravia.view.timer_view.YQBaseTimerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class YQDigitalTimerView extends YQBaseTimerView {

	private interface DigitalViewUpdater {
		/**
		 * 当分隔符被创建之后的回调，以方便调用者记住这些分隔符。
		 * 
		 * @param separatorView
		 *            所有的分隔符
		 * @param index
		 *            索引，从0开始
		 */
		void onSeparatorCreated(View separatorView, int index);

		/**
		 * 渲染视图的方法，renderTime()会将已经初始化好的View传递进来并调用该方法，
		 * 该方法被调用时即可以设置相应的显示状态。
		 * 
		 * @param numberView
		 *            数字对应的视图
		 * @param number
		 *            数字将要显示的内容
		 * @param unit
		 *            数字的单位
		 */
		void onValueUpdated(View numberView, int number, String unit);
	}

	/**
	 * The default updater ignores separators and sets text only when the cell root is a TextView,
	 * which the default simple_list_item_1 layout provides.
	 */
	private DigitalViewUpdater viewUpdater = new DigitalViewUpdater() {
		@Override
		public void onSeparatorCreated(View separatorView, int index) {
		}

		@Override
		public void onValueUpdated(View numberView, int number, String unit) {
			if (numberView instanceof TextView)
				((TextView) numberView).setText(number + unit);
		}
	};

	/**
	 * 表示是否已经创建好了所有的样式，转换之后保持不变
	 */
	private boolean initialized = false;
	/**
	 * Holds the layout resource and params that each real cell copies; its own inflated views are
	 * not added to this layout.
	 */
	private DigitalCellPair template;
	private List<DigitalCellPair> cells;

	public YQDigitalTimerView(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initTimer() {
		super.initTimer();
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		template = new DigitalCellPair(new DigitalNumberCell(getContext()),
				new DigitalSeparatorCell(getContext()));
	}

	/**
	 * 创建各个部分
	 */
	private void buildCells() {
		// Clears existing children so that a rebuild does not stack new cells onto old ones.
		removeAllViews();
		cells = new ArrayList<>();
		// 如果已经被初始化过了，则复制一份，避免原始的缓存被改变而导致重叠的问题
		for (int i = 0; i < 3; i++) {
			DigitalCellPair pair = new DigitalCellPair(new DigitalNumberCell(getContext(),
					template.numberCell), new DigitalSeparatorCell(getContext(),
					template.separatorCell));
			cells.add(pair);
			addView(pair.numberCell.view);
			// 不能在最后一个之后再加分隔符
			if (i != 3 - 1) {
				View separatorView = pair.separatorCell.view;
				addView(separatorView);
				if (viewUpdater != null)
					viewUpdater.onSeparatorCreated(separatorView, i);
			}
		}
	}

	@Override
	public void renderTime(long millis) {
		// Cells are built on the first render rather than in initTimer, and only once.
		if (!initialized) {
			initialized = true;
			buildCells();
		}
		// The three values and their labels come from the same HmsTimeInfo split, index by index.
		HmsTimeInfo split = HmsTimeInfo.from(millis);
		// 只显示时、分、秒三位
		List<Integer> values = Arrays.asList((int) split.hours(),
				(int) split.minutes(), (int) split.seconds());
		List<String> labels = Arrays.asList(split.hourLabel(),
				split.minuteLabel(), split.secondLabel());
		// Bounded by both lists so neither is indexed past its end; with three cells and three
		// labels, every cell is updated.
		for (int i = 0; i < cells.size() && i < labels.size(); i++) {
			View node = cells.get(i).numberCell.view;
			if (viewUpdater != null)
				viewUpdater.onValueUpdated(node, values.get(i), labels.get(i));
		}
	}

	/**
	 * Groups one number cell with one separator cell; only the first two pairs' separators are
	 * added to the row.
	 */
	private static class DigitalCellPair {
		static private class DigitalCell {
			@LayoutRes
			int layoutRes;
			ViewGroup.LayoutParams layoutParams;
			View view;

			private DigitalCell(Context context) {
				this(context, android.R.layout.simple_list_item_1, null);
			}

			/**
			 * Null params fall back to wrap-content LinearLayout params; the view is inflated
			 * without a parent and then given those params.
			 */
			private DigitalCell(Context context, int layoutRes,
					ViewGroup.LayoutParams layoutParams) {
				this.layoutRes = layoutRes;
				this.layoutParams = layoutParams;
				if (this.layoutParams == null)
					this.layoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				this.view = inflate(context, this.layoutRes, null);
				this.view.setLayoutParams(this.layoutParams);
			}

			/**
			 * Inflates a fresh view from another cell's resource and shares that cell's params
			 * object.
			 */
			private DigitalCell(Context context, DigitalCell other) {
				this(context, other.layoutRes, other.layoutParams);
			}
		}

		DigitalCell numberCell;
		DigitalCell separatorCell;

		private DigitalCellPair(DigitalCell numberCell,
				DigitalCell separatorCell) {
			this.numberCell = numberCell;
			this.separatorCell = separatorCell;
		}
	}

	/**
	 * These subtypes only mark which role a cell plays and add no behavior.
	 */
	static private class DigitalNumberCell extends DigitalCellPair.DigitalCell {
		private DigitalNumberCell(Context context) {
			super(context);
		}

		private DigitalNumberCell(Context context, DigitalCell other) {
			super(context, other);
		}
	}

	static private class DigitalSeparatorCell extends DigitalCellPair.DigitalCell {
		private DigitalSeparatorCell(Context context) {
			super(context);
		}

		private DigitalSeparatorCell(Context context, DigitalCell other) {
			super(context, other);
		}
	}
}
