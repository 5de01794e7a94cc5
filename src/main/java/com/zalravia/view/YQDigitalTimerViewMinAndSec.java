/*
 * Timer view variant with two number cells joined by one separator, centered in a horizontal row
 * and labelled with "h" and "min". initTimer makes a template pair whose layout resource and
 * params can be changed with setNumberStyle and setSeparatorStyle. The first renderTime builds the
 * visible cells from the template, so styles must be set before it. Each render splits the millis
 * with HmsTimeInfo and passes each cell's number and unit text to the MinAndSecViewUpdater.
 * Nothing is written or reported unless an updater has been set.
 */
package com.zalravia.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.timer.view.HmsTimeInfo;
import com.zalravia.view.timer_view.YQBaseTimerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YQDigitalTimerViewMinAndSec extends YQBaseTimerView {

	private MinAndSecCellPair template;
	private List<MinAndSecCellPair> cells;
	private MinAndSecViewUpdater viewUpdater;
	/**
	 * Once true, buildCells does not run again, so style changes made after the first render never
	 * reach the visible cells.
	 */
	private boolean initialized = false; // 表示是否已经创建好了所有的样式，转换之后保持不变

	public YQDigitalTimerViewMinAndSec(Context context) {
		super(context);
	}

	public YQDigitalTimerViewMinAndSec(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YQDigitalTimerViewMinAndSec(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initTimer() {
		super.initTimer();
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		template = new MinAndSecCellPair(new MinAndSecNumberCell(getContext()),
				new MinAndSecSeparatorCell(getContext()));
	}

	/**
	 * 创建各个部分
	 */
	private void buildCells() {
		removeAllViews();
		cells = new ArrayList<>();
		// 如果已经被初始化过了，则复制一份，避免原始的缓存被改变而导致重叠的问题
		for (int i = 0; i < 2; i++) {
			MinAndSecCellPair pair = new MinAndSecCellPair(
					new MinAndSecNumberCell(getContext(), template.numberCell),
					new MinAndSecSeparatorCell(getContext(), template.separatorCell)
			);
			cells.add(pair);
			addView(pair.numberCell.view);
			// 不能在最后一个之后再加分隔符
			if (i != 2 - 1) {
				View separatorView = pair.separatorCell.view;
				addView(separatorView);
				if (viewUpdater != null)
					viewUpdater.onSeparatorCreated(separatorView, i);
			}
		}
	}

	/**
	 * Requires initTimer to have created the template, and has effect only before the first
	 * renderTime. The params object is shared by every cell built from it; null params make those
	 * cells fall back to wrap-content.
	 */
	public YQDigitalTimerViewMinAndSec setNumberStyle(@LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
		template.numberCell.layoutRes = layoutRes;
		template.numberCell.layoutParams = layoutParams;
		return this;
	}

	public YQDigitalTimerViewMinAndSec setSeparatorStyle(@LayoutRes int layoutRes, ViewGroup.LayoutParams layoutParams) {
		template.separatorCell.layoutRes = layoutRes;
		template.separatorCell.layoutParams = layoutParams;
		return this;
	}

	/**
	 * Without an updater, cells are still built but nothing is rendered or reported.
	 */
	public void setViewUpdater(MinAndSecViewUpdater viewUpdater) {
		this.viewUpdater = viewUpdater;
	}

	@Override
	public void renderTime(long millis) {
		if (!initialized) {
			initialized = true;
			buildCells();
		}
		HmsTimeInfo split = HmsTimeInfo.from(millis);
		List<Integer> values = Arrays.asList((int) split.hours(),
				(int) split.minutes(), (int) split.seconds());
		// labels holds only the hour and minute counts, so the loop covers just the two cells.
		List<Long> labels = Arrays.asList(split.hours(),
				split.minutes());
		for (int i = 0; i < cells.size() && i < labels.size(); i++) {
			View node = cells.get(i).numberCell.view;
			if (viewUpdater != null) {
				// The first cell gets the hour count with "h". The second gets the minute count
				// with "min" if either count is nonzero; when both are 0 its unit reads "1min", so
				// the display never shows zero minutes.
				if (i == 0) {
					viewUpdater.onValueUpdated(node, values.get(i), labels.get(i) + "h");
				} else if (labels.get(i - 1) != 0 || labels.get(i) != 0) {
					viewUpdater.onValueUpdated(node, values.get(i), labels.get(i) + "min");
				} else
					// 时和分都为0时至少显示1分钟
					viewUpdater.onValueUpdated(node, values.get(i), 1 + "min");
			}
		}
	}

	private static class MinAndSecCellPair {
		private static class MinAndSecCell {
			@LayoutRes
			int layoutRes;
			ViewGroup.LayoutParams layoutParams;
			View view;

			private MinAndSecCell(Context context) {
				this(context, android.R.layout.simple_list_item_1, null);
			}

			/**
			 * Null params fall back to wrap-content LinearLayout params. The view is inflated
			 * without a parent and then given those params.
			 */
			private MinAndSecCell(Context context, int layoutRes,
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
			 * Copies another cell's resource into a freshly inflated view and shares its params
			 * object.
			 */
			private MinAndSecCell(Context context, MinAndSecCell other) {
				this(context, other.layoutRes, other.layoutParams);
			}
		}

		MinAndSecCell numberCell;
		MinAndSecCell separatorCell;

		private MinAndSecCellPair(MinAndSecCell numberCell,
								  MinAndSecCell separatorCell) {
			this.numberCell = numberCell;
			this.separatorCell = separatorCell;
		}
	}

	private static class MinAndSecNumberCell extends
			MinAndSecCellPair.MinAndSecCell {
		MinAndSecNumberCell(Context context) {
			super(context);
		}

		MinAndSecNumberCell(Context context, MinAndSecCell other) {
			super(context, other);
		}
	}

	private static class MinAndSecSeparatorCell extends
			MinAndSecCellPair.MinAndSecCell {
		MinAndSecSeparatorCell(Context context) {
			super(context);
		}

		MinAndSecSeparatorCell(Context context, MinAndSecCell other) {
			super(context, other);
		}
	}

	/**
	 * Callers implement this to style the cells. onSeparatorCreated fires once, with index 0, for
	 * the single separator.
	 */
	public interface MinAndSecViewUpdater {
		/**
		 * 当分隔符被创建之后的回调，以方便调用者记住这些分隔符。
		 * @param separatorView 所有的分隔符
		 * @param index 索引，从0开始
		 */
		void onSeparatorCreated(View separatorView, int index);

		/**
		 * 渲染视图的方法，renderTime()会将已经初始化好的View传递进来并调用该方法，
		 * 该方法被调用时即可以设置相应的显示状态。
		 *
		 * @param numberView 数字对应的视图
		 * @param number 数字将要显示的内容
		 * @param unit 数字的单位
		 */
		void onValueUpdated(View numberView, int number, String unit);
	}
}
