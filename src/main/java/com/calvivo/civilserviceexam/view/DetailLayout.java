/*
 * Lets a vertical layout slide its first child, a header, out of view before the content below it
 * scrolls. onMeasure makes the layout taller than its parent by the header height. The overridden
 * scrollTo and scrollBy clamp the offset between minScrollY, with the header fully shown, and
 * contentHeight, with it fully hidden. dispatchTouchEvent drags the layout on vertical moves and
 * starts a Scroller fling on release. computeScroll runs that fling and, once an upward fling has
 * hidden the header, passes what remains of it to the FlingHelper.
 */
package com.calvivo.civilserviceexam.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class DetailLayout extends LinearLayout {

    /** 惯性滑动方向：向上 */
    private static final int FLING_UP = 1;
    /** 惯性滑动方向：向下 */
    private static final int FLING_DOWN = 2;

    private View contentView;

    private int maxFlingVelocity;
    private int touchSlop;
    private boolean isDragging;

    private VelocityTracker velocityTracker;
    private boolean touchConsumed;

    private float downX;
    private float downY;
    private float lastY;
    private int contentHeight;

    private int minScrollY = 0;

    private Scroller scroller;
    private int lastScrollY;
    private int flingDirection;
    private FlingHelper helper;
    private boolean notAtEnd;
    private int currentScrollY;

    public DetailLayout(Context context) {
        this(context, null);
    }

    public DetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        scroller = new Scroller(context);
        helper = new FlingHelper();

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @SuppressLint("NewApi")
    private int getVelocity(int startY, int duration) {
        if(scroller == null){
            return 0;
        }

        // From API 14 the scroller's own velocity is used; earlier versions get distance divided
        // by duration.
        return Build.VERSION.SDK_INT >= 14 ? (int)scroller.getCurrVelocity() : startY / duration;
    }

    private void updateScrollEdge(int currentY, int contentHeight, int currentScrollY) {
        // Example: contentHeight 300, scroll offset 100 and touch y 150 give 250 < 300, so the
        // touch began on the visible header.
        notAtEnd = currentY + currentScrollY < contentHeight;
    }

    private void addVelocitySample(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 顶部视图是否已完全滚出
     */
    private boolean isAtBottom() {
        return currentScrollY == contentHeight;
    }

    private int difference(int from, int to) {
        return from - to;
    }

    /**
     * 回收速率检测控件
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void setScrollListener(ScrollListener listener) {
        helper.setListener(listener);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currentY = scroller.getCurrY();

            if (flingDirection == FLING_UP) {
                if (isAtBottom()) {
                    int distance = difference(scroller.getFinalY(), currentY);
                    int duration = difference(scroller.getDuration(), scroller.timePassed());

                    // Once the header is hidden, the rest of the upward fling goes to the helper
                    // and this scroller stops.
                    helper.onFling(getVelocity(distance, duration), distance, duration);
                    scroller.abortAnimation();
                    return;
                }

                scrollTo(0, currentY);
                invalidate();

            } else {
                if (helper.isContentAtTop() || notAtEnd) {
                    // Applies the scroller's movement since the last frame to the current offset,
                    // rather than jumping to the scroller's absolute position; scrollTo clamps the
                    // result.
                    scrollTo(0, currentY - lastScrollY + getScrollY());

                    if (currentScrollY <= minScrollY) {
                        scroller.abortAnimation();
                        return;
                    }
                }

                invalidate();
            }

            lastScrollY = currentY;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        float xOffset = Math.abs(x - downX);
        float yOffset = Math.abs(y - downY);

        addVelocitySample(ev);

        boolean eventHandled = true;

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                touchConsumed = false;
                isDragging = false;
                downX = x;
                downY = y;
                lastY = y;

                updateScrollEdge((int) y, contentHeight, getScrollY());
                scroller.abortAnimation();
                break;

            case MotionEvent.ACTION_MOVE:

                if (touchConsumed) {
                    break;
                }

                // Positive when the finger moves up, which raises the offset and hides more of the
                // header.
                float offset = lastY - y;
                lastY = y;

                // Judged against the down point on every move: a mostly horizontal move beyond the
                // touch slop stops dragging, and a mostly vertical one starts it.
                if (xOffset > touchSlop && xOffset > yOffset) {
                    isDragging = false;

                } else if (yOffset > touchSlop && yOffset > xOffset) {
                    isDragging = true;
                }

                // Scrolls while the header is not fully hidden, while the helper reports its
                // content at the top, or when the touch began on the header.
                if (isDragging && (!isAtBottom() || helper.isContentAtTop() || notAtEnd)) {
                    scrollBy(0, (int) (offset + 0.5));
                    invalidate();
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    recycleVelocityTracker();
                    break;
                }

                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                float velocity = velocityTracker.getYVelocity();

                int yVelocity = (int) velocity;
                // A positive velocity means the finger moved down. The scroller gets the velocity
                // negated because the offset runs the other way, and open limits because scrollTo
                // does the clamping.
                flingDirection = velocity > 0 ? FLING_DOWN : FLING_UP;

                //惯性滑动
                scroller.fling(0, getScrollY(), 0, -yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                lastScrollY = getScrollY();

                invalidate();

                // Children get ACTION_CANCEL instead of ACTION_UP, so none handles the release as
                // a tap. This happens when the finger moved past the slop and the header was not
                // fully hidden or the touch began on it. The real action is restored on the event
                // afterwards.
                if ((xOffset > touchSlop || yOffset > touchSlop) && (notAtEnd || !isAtBottom())) {
                    int action = ev.getAction();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    eventHandled = super.dispatchTouchEvent(ev);
                    ev.setAction(action);
                    return eventHandled;
                }
                else {
                    recycleVelocityTracker();
                }

                break;

            default:
                break;
        }

        // Children always get the event, and returning true keeps the rest of the gesture coming
        // to this layout.
        super.dispatchTouchEvent(ev);

        return eventHandled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (contentView != null && !contentView.isClickable()) {
            contentView.setClickable(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.contentView = getChildAt(0);

        measureChildWithMargins(contentView, widthMeasureSpec, 0, 0, 0);

        contentHeight = contentView.getMeasuredHeight();

        // Example: a parent height of 800 and a 300-pixel header give an exact height of 1100,
        // leaving 800 below the header for when it is scrolled out.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + contentHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void scrollBy(int x, int y) {
        int startY = getScrollY();
        int toY = getScrollY() + y;

        // Clamps the target and passes only the delta; View.scrollBy calls the overridden
        // scrollTo, which records currentScrollY. Example: contentHeight 300, offset 280 and y 50
        // scroll by 20.
        if (toY >= contentHeight) {
            toY = contentHeight;

        } else if (toY <= minScrollY) {
            toY = minScrollY;
        }

        super.scrollBy(x, toY - startY);
    }

    @Override
    public void scrollTo(int x, int y) {
        int toY = y;

        if (toY >= contentHeight) {
            toY = contentHeight;

        } else if (toY <= minScrollY) {
            toY = minScrollY;
        }

        currentScrollY = toY;
        super.scrollTo(x, toY);
    }
}
