/*
 * Shows a countdown as a row of value and label views copied from two template slots. The row
 * holds days, hours, minutes and seconds when at least a day remains, and hours, minutes and
 * seconds otherwise. The first renderTime builds the row, and a drop from at least a day to under
 * a day rebuilds it. Each render sends the DayTimeBreakdown numbers and texts to the value views
 * through the ViewUpdater. Layouts and the ViewUpdater must be set before the first render, since
 * copying and label filling happen only during a build.
 */
package com.zalravia.view.timer_view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拼接字符 "时间"显示
 */

public class YQCourseTimerView extends YQBaseTimerView {

	/**
	 * While null, views are built and added but never receive text.
	 */
	private ViewUpdater viewUpdater;

	private boolean built = false;

	/**
	 * Becomes true once a render sees at least 86,400,000 ms, so the next render below a day
	 * rebuilds without the day pair.
	 */
	private boolean hadDays = false;

	/**
	 * Set from initTimer during the base constructor. Having no field initializer keeps that
	 * assignment from being reset afterwards.
	 */
	private SlotPair templateSlots;

	/**
	 * 记录每一个天、时、分、秒的信息，条目最多 4 个，分别是：
	 * 0、天（不足一天时省略）
	 * 1、时
	 * 2、分
	 * 3、秒
	 */
	private List< SlotPair > slots;

	/* 构造器 */
	public YQCourseTimerView( final Context context ) { super( context ); }
	public YQCourseTimerView( final Context context, final AttributeSet attrs ) { super( context, attrs ); }
	public YQCourseTimerView( final Context context, final AttributeSet attrs, final int defStyleAttr ) { super( context, attrs, defStyleAttr ); }

	/**
	 * 重新构建视图
	 *
	 * @param timeMillis 毫秒数
	 */
	private void rebuildSlots( final long timeMillis ) {

		{
			removeAllViews();
			slots = new ArrayList<>();
		}

		{
			// Example: 100,000,000 ms raises the count to four (days, hours, minutes, seconds);
			// 5,000,000 ms keeps three.
			int slotCount = 3;
			if ( timeMillis >= 24 * 3600 * 1000L ) {
				slotCount = 4;
			}

			for ( int i = 0; i < slotCount; i++ ) {
				// Fresh views are inflated from the template's current settings, so layout changes
				// take effect only on the next build.
				SlotPair slotPair = new SlotPair(
						new ValueSlot( getContext(), templateSlots.valueSlot ),
						new LabelSlot( getContext(), templateSlots.labelSlot ) );
				slots.add( slotPair );
				addView( slotPair.valueSlot.view );
				// The last pair's label is added but never given text, since no switch case covers
				// its index.
				View view = slotPair.labelSlot.view;
				addView( view );
				if ( viewUpdater != null ) {
					// With days the marks are "天 ", ":" and ":" after days, hours and minutes.
					// Without days, ":" follows hours and minutes.
					if ( timeMillis >= 24 * 3600 * 1000L ) {
						switch ( i ) {
							case 0:
								viewUpdater.showLabel( view, i, "天 " );
								break;
							case 1:
								viewUpdater.showLabel( view, i, ":" );
								break;
							case 2:
								viewUpdater.showLabel( view, i, ":" );
								break;
						}
					} else {
						switch ( i ) {
							case 0:
								viewUpdater.showLabel( view, i, ":" );
								break;
							case 1:
								viewUpdater.showLabel( view, i, ":" );
								break;
						}
					}
				}
			}
		}
	}

	public YQCourseTimerView setValueLayout( final @LayoutRes int layoutRes, final ViewGroup.LayoutParams layoutParams ) {
		templateSlots.valueSlot.layoutRes = layoutRes;
		templateSlots.valueSlot.layoutParams = layoutParams;
		return this;
	}

	public YQCourseTimerView setLabelLayout( final @LayoutRes int layoutRes, final ViewGroup.LayoutParams layoutParams ) {
		templateSlots.labelSlot.layoutRes = layoutRes;
		templateSlots.labelSlot.layoutParams = layoutParams;
		return this;
	}

	@Override
	public void renderTime( long timeMillis ) {

		{
			// The first render decides whether the day pair exists.
			if ( !built ) {
				built = true;
				rebuildSlots( timeMillis );
			}
			if ( !hadDays && timeMillis >= 24 * 3600 * 1000 ) {
				hadDays = true;
			}
			// Rebuilding only on the downward crossing removes the day pair. Starting under a day
			// and rising above it sets the flag without adding a pair.
			if ( hadDays && timeMillis < 24 * 3600 * 1000 ) {
				rebuildSlots( timeMillis );
				hadDays = false;
			}
		}

		{
			final DayTimeBreakdown dtb = DayTimeBreakdown.from( timeMillis );
			List< Integer > timeValues = Arrays.asList( ( int ) dtb.getDays(), ( int ) dtb.getHours(), ( int ) dtb.getMinutes(), ( int ) dtb.getSeconds() );
			List< String > timeLabels = Arrays.asList( dtb.getDaysText(), dtb.getHoursText(), dtb.getMinutesText(), dtb.getSecondsText() );
			// 天数为 0 时，去掉天的数值与文字
			List< Integer > newTimeValues = new ArrayList<>( timeValues );
			List< String > newTimeLabels = new ArrayList<>( timeLabels );
			// 天数
			int day = timeValues.get( 0 );
			// Removing the day entry shifts hours to index 0 to match the three-slot row built for
			// under a day.
			if ( day <= 0 ) {
				newTimeValues.remove( 0 );
				newTimeLabels.remove( 0 );
			}

			// Bounded by both sizes, so a mismatch between slot count and value count never
			// indexes past either list.
			for ( int i = 0; i < slots.size() && i < newTimeLabels.size(); i++ ) {
				SlotPair slotPair = slots.get( i );
				View valueSlot = slotPair.valueSlot.view;
				if ( viewUpdater != null ) {
					viewUpdater.showValue( valueSlot, newTimeValues.get( i ), newTimeLabels.get( i ) );
				}
			}
		}
	}

	public void setViewUpdater( final ViewUpdater viewUpdater ) {
		this.viewUpdater = viewUpdater;
	}

	public interface ViewUpdater {

		void showValue( final View view, final int value, final String label );

		void showLabel( View view, int index, String label );
	}

	@Override
	protected void initTimer() {
		super.initTimer();
		// Called from the base constructor, before this class's field initializers run. The
		// templates start with simple_list_item_1 until setValueLayout or setLabelLayout change
		// them.
		setOrientation( HORIZONTAL );
		setGravity( Gravity.CENTER );
		templateSlots = new SlotPair(
				new ValueSlot( getContext() ),
				new LabelSlot( getContext() ) );
	}

	private static class SlotPair {

		Slot valueSlot;

		Slot labelSlot;

		private SlotPair( final Slot valueSlot, final Slot labelSlot ) {
			this.valueSlot = valueSlot;
			this.labelSlot = labelSlot;
		}

		/**
		 * Pairs an inflated view with the layout resource and params used, so the slot can serve
		 * as a copy template.
		 */
		private static class Slot {

			View view;

			@LayoutRes
			int layoutRes;

			ViewGroup.LayoutParams layoutParams;

			private Slot( final Context context ) {
				this( context, android.R.layout.simple_list_item_1, null );
			}

			private Slot( final Context context, final @LayoutRes int layoutRes, final ViewGroup.LayoutParams params ) {
				this.layoutRes = layoutRes;
				this.layoutParams = params;
				// Null params are replaced with wrap_content LinearLayout params.
				if ( layoutParams == null ) {
					layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
				}
				view = View.inflate( context, this.layoutRes, null );
				view.setLayoutParams( layoutParams );
			}

			/**
			 * The copy shares the other slot's LayoutParams instance rather than creating its own.
			 */
			private Slot( final Context context, final Slot other ) {
				this( context, other.layoutRes, other.layoutParams );
			}
		}
	}

	private static class ValueSlot extends SlotPair.Slot {

		ValueSlot( Context context ) {
			super( context );
		}

		ValueSlot( final Context context, final SlotPair.Slot other ) {
			super( context, other );
		}
	}

	private static class LabelSlot extends SlotPair.Slot {

		LabelSlot( Context context ) {
			super( context );
		}

		LabelSlot( final Context context, final SlotPair.Slot other ) {
			super( context, other );
		}
	}
}
