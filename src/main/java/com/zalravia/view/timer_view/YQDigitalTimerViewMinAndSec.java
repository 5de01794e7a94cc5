/*
 * Shows a time as two value views, the first with an hours text and the second with a minutes
 * text, separated by one label view. The row is built on the first renderTime from two template
 * slots and never rebuilt. Each render splits the time with TimeSplit and builds the texts itself
 * ("h" and "min" suffixes) before handing them to the ViewUpdater. The updater and layouts must be
 * in place before the first render.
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

public class YQDigitalTimerViewMinAndSec extends YQBaseTimerView {

	/**
	 * Receives the separator through onSlotAdded and the texts through showValue; while null,
	 * nothing is shown.
	 */
	private ViewUpdater viewUpdater;

	private boolean built = false;

	/**
	 * Set in initTimer during the base constructor; no field initializer resets it later.
	 */
	private SlotPair templateSlots;

	/**
	 * 记录时、分的信息，条目为 2 个，分别是：
	 * 0、时
	 * 1、分
	 */
	private List< SlotPair > slots;

	/* 构造器 */
	public YQDigitalTimerViewMinAndSec( final Context context ) { super( context ); }
	public YQDigitalTimerViewMinAndSec( final Context context, final AttributeSet attrs ) { super( context, attrs ); }
	public YQDigitalTimerViewMinAndSec( final Context context, final AttributeSet attrs, final int defStyleAttr ) { super( context, attrs, defStyleAttr ); }

	/**
	 * 重新构建视图
	 */
	private void buildSlots() {

		{
			removeAllViews();
			slots = new ArrayList<>();
		}

		{
			// Two pairs are made, but only the first pair's label is added, giving value,
			// separator, value.
			for ( int i = 0; i < 2; i++ ) {
				final SlotPair slotPair = new SlotPair(
						new ValueSlot( getContext(), templateSlots.valueSlot ),
						new LabelSlot( getContext(), templateSlots.labelSlot ) );
				slots.add( slotPair );
				addView( slotPair.valueSlot.view );
				if ( i != 1 ) {
					View view = slotPair.labelSlot.view;
					addView( view );
					if ( viewUpdater != null ) {
						// Called once, with index 0, for the single separator.
						viewUpdater.onSlotAdded( view, i );
					}
				}
			}
		}
	}

	@Override
	protected void initTimer() {
		super.initTimer();
		// This runs from the base constructor, before this class's field initializers. The
		// templates start on simple_list_item_1.
		setOrientation( HORIZONTAL );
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
			// Building on the first tick lets the layout and updater setters take effect
			// beforehand.
			buildSlots();
		}

		{
			final TimeSplit split = TimeSplit.from( timeMillis );
			// The third entry, seconds, is never read, because the loop is bounded by the
			// two-entry text list.
			List< Integer > timeValues = Arrays.asList( ( int ) split.getHours(), ( int ) split.getMinutes(), ( int ) split.getSeconds() );
			List< Long > timeLabels = Arrays.asList( split.getHours(), split.getMinutes() );

			for ( int i = 0; i < slots.size() && i < timeLabels.size(); i++ ) {
				SlotPair slotPair = slots.get( i );
				View valueSlot = slotPair.valueSlot.view;
				if ( viewUpdater != null ) {
					// Slot 0 shows hours, e.g. 2 becomes "2h". Slot 1 shows minutes, e.g. 5
					// becomes "5min". When both hours and minutes are 0, slot 1 shows "1min"
					// instead of "0min".
					if ( i == 0 ) {
						viewUpdater.showValue( valueSlot, timeValues.get( i ), timeLabels.get( i ) + "h" );
					} else {
						// The Long values are unboxed here, so the check compares numbers rather
						// than object identity.
						if ( timeLabels.get( i - 1 ) == 0 && timeLabels.get( i ) == 0 ) {
							viewUpdater.showValue( valueSlot, timeValues.get( i ), "1min" );
						} else {
							viewUpdater.showValue( valueSlot, timeValues.get( i ), timeLabels.get( i ) + "min" );
						}
					}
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
		 * Holds an inflated view along with the layout and params used, so copies can be made from
		 * it.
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
				// Missing params become wrap_content in both directions.
				if ( layoutParams == null ) {
					layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
				}
				view = View.inflate( context, this.layoutRes, null );
				view.setLayoutParams( layoutParams );
			}

			/**
			 * Copies take the other slot's LayoutParams instance itself, so they share one object.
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
