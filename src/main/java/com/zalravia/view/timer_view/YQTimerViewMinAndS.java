/*
 * Shows remaining minutes and seconds in two value views with one separator between them. The row
 * is built on the first renderTime and never rebuilt. Each render computes the remaining time as
 * liveEndTime minus liveStartTime minus the tick's time, and formats it into two-digit strings for
 * the ViewUpdater. The live start and end times, layouts and updater should be set before ticks
 * arrive; the two times default to 0, which makes the remaining time negative and shows "00".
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
import java.util.List;

/**
 * YQTimerViewMinAndS 数字时间
 */

public class YQTimerViewMinAndS extends YQBaseTimerView {

	private ViewUpdater viewUpdater;

	private boolean built = false;

	/**
	 * Assigned in initTimer during the base constructor; because it has no field initializer, that
	 * value is kept.
	 */
	private SlotPair templateSlots;

	/**
	 * 记录分、秒的信息，条目为 2 个，分别是：
	 * 0、分
	 * 1、秒
	 */
	private List< SlotPair > slots;

	/**
	 * Both live times use the same unit as the tick time, since they are subtracted from each
	 * other directly.
	 */
	private long liveStartTime;

	private long liveEndTime;

	/* 构造器 */
	public YQTimerViewMinAndS( final Context context ) { super( context ); }
	public YQTimerViewMinAndS( final Context context, final AttributeSet attrs ) { super( context, attrs ); }
	public YQTimerViewMinAndS( final Context context, final AttributeSet attrs, final int defStyleAttr ) { super( context, attrs, defStyleAttr ); }

	/**
	 * 重新构建视图
	 */
	private void buildSlots() {

		{
			removeAllViews();
			slots = new ArrayList<>();
		}

		{
			// Two pairs are built, and only the first label is added, giving minutes, separator,
			// seconds.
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
						viewUpdater.onSlotAdded( view, i );
					}
				}
			}
		}
	}

	/**
	 * Whole minutes are not capped at 59, and single digits get a leading zero. Example: 540,000
	 * ms gives "09", 7,500,000 ms gives "125", and any negative time gives "00".
	 */
	private String formatMinutes( final long time ) {
		StringBuilder timeStr = new StringBuilder();
		if ( time >= 0 ) {
			if ( ( time / 60000 ) > 9 ) {
				timeStr.append( time / 60000 );
			} else {
				timeStr.append( "0" ).append( time / 60000 );
			}
		} else {
			timeStr.append( "00" );
		}
		return timeStr.toString();
	}

	/**
	 * The seconds within the current minute are padded to two digits. Example: 2,600,000 ms is
	 * 2,600 s, and 2,600 % 60 is 20, so the result is "20"; 65,000 ms gives "05".
	 */
	private String formatSeconds( final long time ) {
		StringBuilder timeStr = new StringBuilder();
		if ( time >= 0 ) {
			if ( ( time / 1000 ) % 60 > 9 ) {
				timeStr.append( ( time / 1000 ) % 60 );
			} else {
				timeStr.append( "0" ).append( ( time / 1000 ) % 60 );
			}
		} else {
			timeStr.append( "00" );
		}
		return timeStr.toString();
	}

	@Override
	protected void initTimer() {
		super.initTimer();
		setOrientation( HORIZONTAL );
		// Called from the base constructor before field initializers run. The templates use
		// simple_list_item_1 until changed.
		setGravity( Gravity.CENTER );
		templateSlots = new SlotPair(
				new ValueSlot( getContext() ),
				new LabelSlot( getContext() ) );
	}

	public void setLiveEndTime( final long liveEndTime ) {
		this.liveEndTime = liveEndTime;
	}

	public void setLiveStartTime( final long liveStartTime ) {
		this.liveStartTime = liveStartTime;
	}

	public void setViewUpdater( final ViewUpdater viewUpdater ) {
		this.viewUpdater = viewUpdater;
	}

	public interface ViewUpdater {

		void showValue( final View view, final int value, final String label );

		void onSlotAdded( final View label, final int index );
	}

	@Override
	public void renderTime( long timeMillis ) {

		// 初始化
		if ( !built ) {
			built = true;
			// Building is deferred to the first tick, so setters called after construction still
			// apply.
			buildSlots();
		}

		// Example: end minus start of 3,600,000 and a tick of 1,000,000 leave 2,600,000 ms, so the
		// views show "43" and "20".
		for ( int i = 0; i < slots.size(); i++ ) {
			View valueSlot = slots.get( i ).valueSlot.view;
			if ( viewUpdater == null ) {
				continue;
			}
			if ( i == 0 ) {
				// The displayed time is liveEndTime − liveStartTime − timeMillis. The slot index
				// is passed as the value argument.
				viewUpdater.showValue( valueSlot, i, formatMinutes( liveEndTime - liveStartTime - timeMillis ) );
			} else {
				viewUpdater.showValue( valueSlot, i, formatSeconds( liveEndTime - liveStartTime - timeMillis ) );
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
		 * Stores an inflated view together with the layout and params that produced it, so it can
		 * act as a template.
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
				// A null value is replaced with wrap_content params for both dimensions.
				if ( layoutParams == null ) {
					layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
				}
				view = View.inflate( context, this.layoutRes, null );
				view.setLayoutParams( layoutParams );
			}

			/**
			 * Copies reuse the other slot's LayoutParams object, so all of them share a single
			 * instance.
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
