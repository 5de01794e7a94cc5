/*
 * Shows a countdown as a row of value and label views copied from two template slots. The row
 * holds days, hours, minutes, seconds and milliseconds when at least a day remains, and the last
 * four otherwise. It is built on the first renderTime and rebuilt when the time drops from at
 * least a day to under a day. Each render pushes the numbers and texts from DayTimeBreakdown into
 * the value views through the ViewUpdater. setValueLayout, setLabelLayout and setViewUpdater must
 * be called before the first render, because views are copied from the templates and labels are
 * filled only at build time.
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

public class YQCollageTimerView extends YQBaseTimerView {

	/**
	 * Does all the text setting; while it is null, views are inflated and added but never filled.
	 */
	private ViewUpdater viewUpdater;

	private boolean built = false;

	/**
	 * True once a render has seen at least one day (86,400,000 ms), so that the first later render
	 * below a day triggers a rebuild.
	 */
	private boolean hadDays = false;

	/**
	 * Assigned in initTimer during the base constructor. It has no field initializer, so that
	 * assignment survives this class's own field initialization.
	 */
	private SlotPair templateSlots;

	/**
	 * 记录每一个天、时、分、秒的信息，条目最多 5 个，分别是：
	 * 0、天（不足一天时省略）
	 * 1、时
	 * 2、分
	 * 3、秒
	 * 4、毫秒
	 */
	private List< SlotPair > slots;

	/**
	 * Static, so one value is shared by all instances of this view; each rebuild rewrites it.
	 */
	private static int slotCount = 5;

	/* 构造器 */
	public YQCollageTimerView( final Context context ) { super( context ); }
	public YQCollageTimerView( final Context context, final AttributeSet attrs ) { super( context, attrs ); }
	public YQCollageTimerView( final Context context, final AttributeSet attrs, final int defStyleAttr ) { super( context, attrs, defStyleAttr ); }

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
			// Example: 90,000,000 ms is at least 86,400,000, so five pairs are built; 3,600,000 ms
			// gives four.
			if ( timeMillis >= 24 * 3600 * 1000L ) {
				slotCount = 5;
			} else {
				slotCount = 4;
			}
		}

		{
			for ( int i = 0; i < slotCount; i++ ) {
				// Each pair inflates fresh views from the template's current layout and params, so
				// the layout setters only affect later builds.
				SlotPair slotPair = new SlotPair(
						new ValueSlot( getContext(), templateSlots.valueSlot ),
						new LabelSlot( getContext(), templateSlots.labelSlot ) );
				slots.add( slotPair );
				addView( slotPair.valueSlot.view );
				// The last pair's label view is added too, but showLabel never gives it text.
				View view = slotPair.labelSlot.view;
				addView( view );
				if ( viewUpdater != null ) {
					// With days, the separators are "天 " after days, ":" after hours and minutes,
					// and "." after seconds. Without days the same marks shift down by one index.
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
							case 3:
								viewUpdater.showLabel( view, i, "." );
								break;
							default:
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
							case 2:
								viewUpdater.showLabel( view, i, "." );
								break;
							default:
								break;
						}
					}
				}
			}
		}
	}

	/* 分割布局与参数 api */
	public YQCollageTimerView setValueLayout( final @LayoutRes int layoutRes, final ViewGroup.LayoutParams layoutParams ) {
		templateSlots.valueSlot.layoutRes = layoutRes;
		templateSlots.valueSlot.layoutParams = layoutParams;
		return this;
	}

	public YQCollageTimerView setLabelLayout( final @LayoutRes int layoutRes, final ViewGroup.LayoutParams layoutParams ) {
		templateSlots.labelSlot.layoutRes = layoutRes;
		templateSlots.labelSlot.layoutParams = layoutParams;
		return this;
	}

	@Override
	public void renderTime( long timeMillis ) {

		{
			// The first render fixes the slot count from the time at that moment.
			if ( !built ) {
				built = true;
				rebuildSlots( timeMillis );
			}
			if ( !hadDays && timeMillis >= 24 * 3600 * 1000 ) {
				hadDays = true;
			}
			// Crossing from at least a day to under a day rebuilds with four slots, so the day
			// pair disappears. A rise above a day after a shorter start only sets the flag and
			// does not rebuild.
			if ( hadDays && timeMillis < 24 * 3600 * 1000 ) {
				rebuildSlots( timeMillis );
				hadDays = false;
			}
		}

		{
			final DayTimeBreakdown dtb = DayTimeBreakdown.from( timeMillis );
			List< Integer > timeValues = Arrays.asList( ( int ) dtb.getDays(), ( int ) dtb.getHours(), ( int ) dtb.getMinutes(), ( int ) dtb.getSeconds(), ( int ) dtb.getMillis() );
			List< String > timeLabels = Arrays.asList( dtb.getDaysText(), dtb.getHoursText(), dtb.getMinutesText(), dtb.getSecondsText(), dtb.getMillisText() );
			// 天数为 0 时，去掉天的数值与文字
			List< Integer > newTimeValues = new ArrayList<>( timeValues );
			List< String > newTimeLabels = new ArrayList<>( timeLabels );
			// 天数
			int day = timeValues.get( 0 );
			// Dropping the day entry moves hours to index 0, so the values line up with a
			// four-slot row. For example, zero days leaves hours, minutes, seconds and millis at
			// indices 0 to 3.
			if ( day <= 0 ) {
				newTimeValues.remove( 0 );
				newTimeLabels.remove( 0 );
			}

			// The loop stops at the shorter of the two lists, so any surplus slots or values are
			// left untouched.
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
		// Runs inside the base constructor, before this class's field initializers. The templates
		// built here use the platform's simple_list_item_1 layout until the setters change it.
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
		 * Keeps an inflated view together with the layout and params used for it, so it can act as
		 * a template for copies.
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
				// Null params fall back to wrap_content in both directions.
				if ( layoutParams == null ) {
					layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
				}
				view = View.inflate( context, this.layoutRes, null );
				view.setLayoutParams( layoutParams );
			}

			/**
			 * Copies reuse the other slot's LayoutParams object itself, so every copy of one
			 * template shares a single params instance.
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
