/*
 * A LinearLayout base for countdown displays that sits between a CountdownTimer and a subclass
 * renderer. Each constructor calls initTimer, which registers this view as the timer's tick
 * listener. Ticks then arrive in dispatchTime, which hands the time to the subclass's renderTime
 * and then forwards it to an optional outside listener. advance and setLifeCycleListener pass
 * straight to the held timer, which starts as a DefaultTimer and can be swapped with setTimer.
 */
package com.zalravia.view.timer_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 基础UI实现
 */

abstract public class YQBaseTimerView extends LinearLayout
			implements CountdownTimer, CountdownTimer.CountTimeListener {

	/**
	 * Holds the timer itself, not a listener; advance and setLifeCycleListener delegate to it.
	 */
	private CountdownTimer countTimeListener = new CountdownTimer.DefaultTimer();

	/**
	 * Optional outside listener; while null, ticks are only rendered.
	 */
	private CountdownTimer.CountTimeListener countTimeListener2;

	/* 构造器 */
	public YQBaseTimerView( final Context context ) { super( context ); initTimer(); }
	public YQBaseTimerView( final Context context, final AttributeSet attrs ) { super( context, attrs ); initTimer(); }
	public YQBaseTimerView( final Context context, final AttributeSet attrs, final int defStyleAttr ) { super( context, attrs, defStyleAttr ); initTimer(); }

	/* @abstract 需要子类实现的方法 */
	public abstract void renderTime( final long timeMillis );

	@Override
	public final void advance( final long advance ) {
		// Any exception from the timer is printed and swallowed, so a failing tick never reaches
		// the caller.
		try {
			countTimeListener.advance( advance );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLifeCycleEvent() {
		// 不做处理
	}

	@Override
	public final void setLifeCycleListener( final LifeCycleListener lifeCycleListener ) {
		countTimeListener.setLifeCycleListener( lifeCycleListener );
	}

	@Override
	public final void dispatchTime( final long timeMillis ) {
		// Rendering comes first, so the outside listener is told only after the view has been
		// updated.
		renderTime( timeMillis );
		// 如果设置了外部的计时回调，再把这个消息分发出去
		if ( countTimeListener2 != null ) {
			countTimeListener2.dispatchTime( timeMillis );
		}
	}

	@Override
	public final void setOnCountTimeListener( final CountTimeListener countTimeListener ) {
		this.countTimeListener2 = countTimeListener;
	}

	/**
	 * Only the field is replaced here; this view registers itself as a listener only in initTimer,
	 * which the constructors run.
	 */
	public void setTimer( final CountdownTimer timer ) {
		this.countTimeListener = timer;
	}

	/**
	 * 把自身注册为计时器的计时回调，在构造方法中调用
	 * @see CountdownTimer
	 */
	protected void initTimer() {
		countTimeListener.setOnCountTimeListener( this );
	}
}
