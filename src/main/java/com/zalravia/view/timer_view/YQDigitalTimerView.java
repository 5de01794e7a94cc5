/*
 * Shows hours, minutes and seconds as three value views separated by two label views, all copied
 * from template slots. The row is built once, on the first renderTime, and never rebuilt. Each
 * render splits the time with TimeSplit and sends each number and its text to the ViewUpdater. The
 * ViewUpdater is also told about each separator as it is added, so it and any layout changes must
 * be set before the first render.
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
 * 数字时间
 */

public class YQDigitalTimerView extends YQBaseTimerView {

	/**
	 * Fills separators through onSlotAdded and values through showValue; while null, nothing is
	 * filled.
	 */
	private ViewUpdater viewUpdater;

	private boolean built = false;

	/**
	 * Assigned in initTimer inside the base constructor; having no field initializer keeps that
	 * value afterwards.
	 */
	private SlotPair templateSlots;

	/**
	 * 记录时、分、秒的信息，条目为 3 个，分别是：
	 * 0、时
	 * 1、分
	 * 2、秒
	 */
	private List< SlotPair > slots;

	/* 构造器 */
	public YQDigitalTimerView( final Context context ) { super( context ); }
	public YQDigitalTimerView( final Context context, final AttributeSet attrs ) { super( context, attrs ); }
	public YQDigitalTimerView( final Context context, final AttributeSet attrs, final int defStyleAttr ) { super( context, attrs, defStyleAttr ); }

	/**
	 * 重新构建视图
	 */
	private void buildSlots() {

		{
			removeAllViews();
			slots = new ArrayList<>();
		}

		{
			// Three pairs are created, but only the first two labels are added. For example, the
			// row reads value, label 0, value, label 1, value, and the third label view is
			// inflated and never shown.
			for ( int i = 0; i < 3; i++ ) {
				final SlotPair slotPair = new SlotPair(
						new ValueSlot( getContext(), templateSlots.valueSlot ),
						new LabelSlot( getContext(), templateSlots.labelSlot ) );
				slots.add( slotPair );
				addView( slotPair.valueSlot.view );
				if ( i != 2 ) {
					View view = slotPair.labelSlot.view;
					addView( view );
					if ( viewUpdater != null ) {
						// Index 0 is the separator after hours and index 1 the one after minutes.
						viewUpdater.onSlotAdded( view, i );
					}
				}
			}
		}
	}

	@Override
	protected void initTimer() {
		super.initTimer();
		setOrientation( HORIZONTAL );
		// Runs before this class's field initializers, since the base constructor calls it. The
		// templates use simple_list_item_1 until changed.
		setGravity( Gravity.CENTER );
		templateSlots = new SlotPair(
				new ValueSlot( getContext() ),
				new LabelSlot( getContext() ) );
	}

	public void setViewUpdater( final ViewUpdater viewUpdater ) {
		this.viewUpdater = viewUpdater;
	}

	public interface ViewUpdater {

		void showValue( final View view, final int value, final String label );

		void onSlotAdded( final View label, final int index );
	}

	@Override
	public void renderTime( final long timeMillis ) {

		// 初始化
		if ( !built ) {
			built = true;
			// The build happens lazily here, so setters called before the first tick still shape
			// the row.
			buildSlots();
		}

		{
			final TimeSplit split = TimeSplit.from( timeMillis );
			List< Integer > timeValues = Arrays.asList( ( int ) split.getHours(), ( int ) split.getMinutes(), ( int ) split.getSeconds() );
			List< String > timeLabels = Arrays.asList( split.getHoursText(), split.getMinutesText(), split.getSecondsText() );

			// Slot i receives value i and its text: 0 for hours, 1 for minutes, 2 for seconds.
			for ( int i = 0; i < slots.size() && i < timeLabels.size(); i++ ) {
				SlotPair slotPair = slots.get( i );
				View valueSlot = slotPair.valueSlot.view;
				if ( viewUpdater != null ) {
					viewUpdater.showValue( valueSlot, timeValues.get( i ), timeLabels.get( i ) );
				}
			}
		}
	}

	private static class SlotPair {

		Slot valueSlot;

		Slot labelSlot;

		private SlotPair( final Slot valueSlot, final Slot labelSlot ) {
			this.valueSlot = valueSlot;
			this.labelSlot = labelSlot;
		}

		/**
		 * Holds the inflated view and the layout and params it came from, so later copies can
		 * repeat them.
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
				// Without params the view is laid out as wrap_content in both directions.
				if ( layoutParams == null ) {
					layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
				}
				view = View.inflate( context, this.layoutRes, null );
				view.setLayoutParams( layoutParams );
			}

			/**
			 * The copy passes the same LayoutParams object on, so all copies of a template share
			 * it.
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
