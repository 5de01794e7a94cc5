/*
 * Vertical container whose first child is a header block stacked above a lower scrollable part.
 * The layout is measured taller by the header's height, so scrolling it between minScrollY and
 * contentHeight slides the header out of view. dispatchTouchEvent sees every touch, works out the
 * drag direction, scrolls the container while dragging and starts a Scroller fling on release.
 * computeScroll then moves the container, or once the header is fully scrolled out hands the rest
 * of the fling to ScrollEdgeHelper for the lower part. scrollBy and scrollTo clamp every position
 * and report it to ScrollTopListener.
 */
package com.zalravia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import app.mission.popup.ScrollEdgeHelper;

/**
 * 课程详情页面整体的滑动容器，负责上下两个部分的滑动拖拽等功能，其中先上后下。
 */

public class YQDetailLayout extends LinearLayout {
	final private ScrollEdgeHelper scrollHelper;
	private View contentView; // 顶部内容
	/**
	 * True when the touch began above contentHeight in content coordinates, i.e. on the header.
	 */
	private boolean belowContent; // 是否在内容的下面部分
	/**
	 * Last clamped Y set by scrollTo. View.scrollBy ends in the overridden scrollTo, so both paths
	 * keep it current.
	 */
	private int currentScrollY;

	final private Scroller scroller;
	/**
	 * Scroller Y on the previous frame, used to turn spring-back progress into per-frame steps.
	 */
	private int lastScrollY;

	// 用来做View里的touch处理
	private float downX;
	private float downY;
	private float lastTouchY;
	private boolean verticalDrag;
	private boolean dragDisabled;

	final private int touchSlop;

	private VelocityTracker velocityTracker;
	final private int maxFlingVelocity;
	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_FLING = 1;
	private static final int SCROLL_STATE_SPRING_BACK = 2;

	// 标识Scroller的来源：如果来源于外部，如响应ACTION_UP，可能需要再fling()一次，
	// 否则就只用它把View翻回边界。
	private int scrollMode = SCROLL_STATE_IDLE;

	public YQDetailLayout(Context context) {
		this(context, null);
	}

	public YQDetailLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YQDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		scroller = new Scroller(context);
		scrollHelper = new ScrollEdgeHelper();

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * True only when the header is fully scrolled away.
	 */
	private boolean isContentExpanded() {
		return currentScrollY == contentHeight;
	}

	private void updateBelowContent(int y, int contentHeight, int scrollVal) {
		belowContent = y + scrollVal < contentHeight;
	}

	@SuppressLint("NewApi")
	private int getFlingVelocity(int range, int duration) {
		if (scroller == null)
			return 0;
		return (int) scroller.getCurrVelocity();
	}

	private int difference(int a, int b) {
		return a - b;
	}

	@Override
	public void computeScroll() {
		// 处理Scroller来的滚动事件
		if (scroller.computeScrollOffset()) {
			int curY = scroller.getCurrY();
			// When the header reaches contentHeight mid-fling, the remaining distance and time go
			// to ScrollEdgeHelper and this Scroller stops, so the fling carries on in the lower
			// part. For example, final 2000 and current 800 with 1500 ms duration and 600 ms
			// passed hands over 1200 px and 900 ms.
			if (scrollMode == SCROLL_STATE_FLING) {
				// 如果是fling下依然后还有内容部分，就让fling转入下半部分
				if (isContentExpanded()) {
					int diff = difference(scroller.getFinalY(), curY);
					int t = difference(scroller.getDuration(),
							scroller.timePassed());
					scrollHelper.fling(getFlingVelocity(diff, t), diff, t);
					scroller.abortAnimation();
					return;
				}
				// 在内容部分执行滚动
				scrollTo(0, curY);
				invalidate();
			} else {
				// 如果是来自手指滑动的ACTION_UP事件，就只是让内容弹回边界，永不fling
				if (scrollHelper.isAtTop() || belowContent) {
					int dy = curY - lastScrollY;
					scrollTo(0, getScrollY() + dy);
					if (currentScrollY <= minScrollY) {
						// 在这个位置Scroller有可能完全停下不继续走了，用abort()避免
						scroller.abortAnimation();
						return;
					}
				}
				invalidate();
			}
			lastScrollY = curY;
		}
	}

	private void trackVelocity(MotionEvent e) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(e);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Velocity tracking and direction detection happen here rather than in onTouchEvent so they
	 * see every event, even ones a child consumes.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		final float dx = Math.abs(x - downX);
		final float dy = Math.abs(y - downY);
		trackVelocity(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dragDisabled = false;
				verticalDrag = false;
				downX = x;
				downY = y;
				lastTouchY = y;
				// Records whether the gesture started on the header, which later decides scrolling
				// and spring-back.
				updateBelowContent((int) y, contentHeight, getScrollY());
				/*
				 * 需要再ACTION_DOWN里把scroller给停下，否则在ACTION_MOVE里计算的Velocity永远是0
				 * 因为只有在调用computeCurrentVelocity()时mScroller的位置才更新一次，
				 * 然后再根据mVelocityTracker.getYVelocity()计算当前速度， 这样算的速度总是比实际慢了一个时间段的
				 * 如果手指一直拖拽到最后，Scroller就可能出在ACTION_UP才停下来，此时Velocity将是0
				 * 因此当手指已经触摸在屏幕时应该停下动画（正在fling时就只能这样了）
				 */
				scroller.abortAnimation();
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragDisabled)
					break;
				final double deltaY = lastTouchY - y;
				lastTouchY = y;
				// 判断滑动方向
				if (dx > touchSlop && dx > dy) {
					verticalDrag = false;
				} else if (dy > touchSlop && dy > dx) {
					verticalDrag = true;
				}

				if (verticalDrag) {
					// fling到下半部分时全部内容是skip，用另一个scroller来处理仍要留着
					if (!isContentExpanded() || scrollHelper.isAtTop()
							|| belowContent) {
						//计算又取整，防止float值在计算时被丢失精度
						scrollBy(0, (int) (deltaY + 0.5));
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (verticalDrag) {
					velocityTracker.computeCurrentVelocity(1000,
							maxFlingVelocity);
					final float yVelocity = velocityTracker.getYVelocity();
					// A positive y velocity (finger moving down) selects spring-back and a
					// negative one selects fling. The Scroller gets the negated velocity because
					// scroll Y grows as the finger moves up, and it has unbounded limits because
					// scrollTo clamps.
					scrollMode = yVelocity > 0 ? SCROLL_STATE_SPRING_BACK : SCROLL_STATE_FLING;
					scroller.fling(0, getScrollY(), 0, -(int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
					lastScrollY = getScrollY();
					invalidate();

					// 如果有显著的滑动就发一个ACTION_CANCEL给子View们，避免自己响应点击
					if (dx > touchSlop || dy > touchSlop) {
						if (belowContent || !isContentExpanded()) {
							int action = ev.getAction();
							ev.setAction(MotionEvent.ACTION_CANCEL);
							boolean result = super.dispatchTouchEvent(ev);
							ev.setAction(action);
							return result;
						}
					}
				}
				//$FALL-THROUGH$下面也需要回收VelocityTracker
			case MotionEvent.ACTION_CANCEL:
				// Both UP and CANCEL release the tracker, and the next gesture obtains a fresh
				// one.
				recycleVelocityTracker();
		}
		// Children always get the event, and returning true keeps this view receiving the rest of
		// the gesture.
		super.dispatchTouchEvent(ev);
		return true; // return true to process MOVE events
	}


	private int contentHeight;
	private int minScrollY;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (contentView != null && !contentView.isClickable()) {
			// 让View能够捕获ACTION_DOWN和ACTION_MOVE。防止穿透down到下半部分View
			// 这个无法让View拿到ACTION_UP事件，获得ACTION_UP的方法在dispatchTouchEvent()里
			contentView.setClickable(true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first child is measured alone, then the layout is measured at exactly the given
		// height plus the header height, so the lower part still fills the parent once the header
		// scrolls away. For example, a 1920 px parent and a 600 px header give 2520 px.
		contentView = getChildAt(0);
		measureChildWithMargins(contentView, widthMeasureSpec, 0,
				0, 0);
		contentHeight = contentView.getMeasuredHeight();
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + contentHeight,
						MeasureSpec.EXACTLY));
	}

	@Override
	public void scrollBy(int x, int y) {
		final int initialScrollY = getScrollY();
		int mTo = initialScrollY + y;
		// Clamps the target to [minScrollY, contentHeight] and scrolls by the difference; at 550
		// with contentHeight 600, scrollBy(0, 100) moves only 50.
		y = mTo < contentHeight ? (mTo > minScrollY ? mTo : minScrollY) : contentHeight;
		super.scrollBy(x, y - initialScrollY);
	}

	@Override
	public void scrollTo(int x, int y) {
		y = y < contentHeight ? (y > minScrollY ? y : minScrollY) : contentHeight;
		currentScrollY = y;
		super.scrollTo(x, y);
		if (scrollTopListener != null) {
			scrollTopListener.onScrolled(y);
			// onScrollToTop fires on every scrollTo that lands on minScrollY, so repeated clamped
			// scrolls report it again.
			if (y == minScrollY) {
				scrollTopListener.onScrollToTop();
			}
		}
	}

	/** Told of every scroll position, and when the top content is back at its start. */
	public interface ScrollTopListener {
		void onScrolled(int y);

		void onScrollToTop();
	}

	private ScrollTopListener scrollTopListener;

	public void setOnScrollTopListener(ScrollTopListener listener) {
		scrollTopListener = listener;
	}

	/**
	 * Gives the helper the lower scrollable part it drives when a fling is handed off.
	 */
	public void setScrollerContainer (ScrollEdgeHelper.ScrollableContainer listener) {
		scrollHelper.setContainer(listener);
	}
}
