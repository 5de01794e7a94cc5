/*
 * Extends an expandable list so that a header view for the group at the top stays pinned over the
 * rows while scrolling. The header comes from a HeaderUpdateListener. It is measured in onMeasure,
 * sized in onLayout, positioned in refreshHeader on every scroll, and drawn after the rows in
 * dispatchDraw. As the next group's row rises into the header band, the header is pushed up by the
 * overlap. Touches in the header band are consumed here: they either click a clickable child of
 * the header or toggle the top group. An adapter must be set before setOnHeaderUpdateListener,
 * because that method reads it.
 */
package com.zalravia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.zalravia.R;

/**
 * @ClassName PinnedHeaderExpandableListView
 * @Description 自定义ExpandableListView吸顶
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener{

    //吸顶view
    private View headerView;
    //吸顶view宽
    private int headerWidth;
    //吸顶view高
    private int headerHeight;
    //是否点击到吸顶view
    private boolean headerTouched = false;
    /**
     * Child of the header found under the finger on ACTION_DOWN; ACTION_UP clicks it only if the
     * same child is found there again.
     */
    private View pressedChild;
    //组点击
    protected boolean groupClickEnabled = true;
    //User's scroll listener
    private AbsListView.OnScrollListener userScrollListener;

    /**
     * Supplies the header view and refreshes it with the top group; while null there is no header.
     */
    private HeaderUpdateListener headerUpdateListener;

    /**
     * Kept so the expand icon can be resolved from the theme.
     */
    private Context context;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        setFadingEdgeLength(0);//淡化边缘
        // Goes through the override below, which registers this view with the base class and
        // leaves no caller listener.
        setOnScrollListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so it covers them.
        super.dispatchDraw(canvas);
        if (headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    //是否点击到吸顶view
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int pointX = (int) ev.getX();
        int pointY = (int) ev.getY();
        // List position of the row under the touch point, used to find which group a header tap
        // toggles.
        int pos = pointToPosition(pointX, pointY);

        // Any event whose Y lies inside the header band is consumed here and never reaches the
        // list, moves included.
        if (headerView != null
                && pointY >= headerView.getTop()
                && pointY <= headerView.getBottom() ) {

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                pressedChild = findClickedChild(headerView, pointX, pointY);
                headerTouched = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                View headClick = findClickedChild(headerView, pointX, pointY);
                if (headClick == pressedChild
                        && pressedChild.isClickable()) {
                    pressedChild.performClick();
                    // After the child's click, only the header area is redrawn.
                    invalidate(new Rect(0, 0, headerWidth, headerHeight));
                } else if (groupClickEnabled) {
                    TypedValue value = new TypedValue();

                    long packedPos = getExpandableListPosition(pos);
                    int groupPos = ExpandableListView.getPackedPositionGroup(packedPos);
                    // Group -1 means no row lies under the touch, and headerTouched requires the
                    // press to have started in the header band too.
                    if (groupPos != -1 && headerTouched) {
                        if (this.isGroupExpanded(groupPos)) {
                            this.collapseGroup(groupPos);

                            // After collapsing, the icon from theme attribute act_course_desc_open
                            // is shown, and after expanding the one from act_course_desc_close.
                            // The header must contain an ImageView with id image_expand.
                            context.getTheme().resolveAttribute(R.attr.act_course_desc_open, value, true);

                            ((ImageView) headerView.findViewById(R.id.image_expand)).setImageResource(value.resourceId);
                        } else {
                            this.expandGroup(groupPos);

                            context.getTheme().resolveAttribute(R.attr.act_course_desc_close, value, true);

                            ((ImageView) headerView.findViewById(R.id.image_expand)).setImageResource(value.resourceId);
                        }
                    }
                }
                headerTouched = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 查找哪个子视图被点击(手指按下的位置)
     */
    private View findClickedChild(View parent, int x, int y) {
        // A plain view is its own target.
        if (!(parent instanceof ViewGroup)) {
            return parent;
        }

        ViewGroup vg = (ViewGroup) parent;
        View child;
        View target;
        int childCount = vg.getChildCount();
        boolean customOrder = isChildrenDrawingOrderEnabled();
        // Children are walked from last to first, so the top-most clickable child under the point
        // wins; if none matches, the group itself is returned.
        for (int i = childCount - 1, j; i >= 0; i--) {
            j = customOrder ? getChildDrawingOrder(childCount, i) : i;
            child = vg.getChildAt(j);
            if (isPointInside(child, x, y)) {
                target = child;
                return target;
            }
        }
        return vg;
    }

    // 判断点是否在view中
    private boolean isPointInside(View child, int x, int y) {
        // Non-clickable children never match, so a touch over them falls through to the group.
        return child.isClickable()
                && y >= child.getTop()
                && y <= child.getBottom()
                && x >= child.getLeft()
                && x <= child.getRight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (headerView == null) {
            return;
        }
        // Keeps the top set by refreshHeader, which is negative while the header is pushed up, and
        // applies only the latest measured size.
        int top = headerView.getTop();

        headerView.layout(0, top, headerWidth, top + headerHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (headerView == null) {
            return;
        }

        // Measured with the list's own specs, so the header can take the list's width.
        measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }

    protected void refreshHeader() {
        if (headerView == null) return;

        int firstVisibleItem = getFirstVisiblePosition();

        // Packed position of the top row; its group is the one the header shows.
        long pos = getExpandableListPosition(firstVisibleItem);
        int firstVisibleGroupPos = ExpandableListView.getPackedPositionGroup(pos);

        int nextGroupPos = ExpandableListView.getPackedPositionGroup(getExpandableListPosition(firstVisibleItem + 1));

        Log.d("PinHeaderListVIew", "refreshHeader firstVisibleGroupPos=" + firstVisibleGroupPos);


        // The second visible row starts the next group exactly when its group number is one
        // higher, because a group's own row comes first among its rows.
        if (nextGroupPos == firstVisibleGroupPos + 1) {
            //让新的 headView 推上前一个
            View view = getChildAt(1);
            if (view == null) {
                Log.w("PinHeaderListVIew", "Warning : refreshHeader getChildAt(1)=null");
                return;
            }
            // Example: a header height of 60 and a next-group row top of 20 give delta 40, so the
            // header spans -40 to 20 and its bottom meets that row.
            if (view.getTop() <= headerHeight) {
                int delta = headerHeight - view.getTop();
                headerView.layout(0, -delta, headerWidth, headerHeight - delta);
            } else {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
        } else {
            // Otherwise the header stays pinned at the top edge.
            headerView.layout(0, 0, headerWidth, headerHeight);
        }

        if (headerUpdateListener != null) {
            // Runs on every scroll with items, not only when the top group changes.
            headerUpdateListener.configureHeader(headerView, firstVisibleGroupPos);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // With no items there is no top group, so the header is left as it is.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        // Scroll events are then passed on to the listener the caller set.
        if (userScrollListener != null)
            userScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null)
            userScrollListener.onScrollStateChanged(view, scrollState);
    }

    /**
     * 是否响应组点击事件
     */
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener, boolean enable) {
        // The flag only decides whether a tap in the header band toggles the top group; the
        // listener itself goes to the base class.
        groupClickEnabled = enable;
        super.setOnGroupClickListener(onGroupClickListener);
    }

    public void setOnHeaderUpdateListener(HeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // A null listener or an empty adapter removes the header; getExpandableListAdapter must
        // return an adapter at this point.
        if (listener == null || getExpandableListAdapter().isEmpty()) {
            headerView = null;
            headerHeight = 0;
            headerWidth=0;
            return;
        }
        headerView = listener.createHeaderView();
        // The header is filled for the group at the top right away, before any scroll.
        int firstPos = getFirstVisiblePosition();
        int groupPos = ExpandableListView.getPackedPositionGroup(getExpandableListPosition(firstPos));
        listener.configureHeader(headerView, groupPos);
        // The relayout runs onMeasure and onLayout, which size the new header.
        requestLayout();//重新布局
        postInvalidate();//重新invalidate
    }

    /**
     * 滚动监听
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The base class always keeps this view as its listener. The caller's listener is stored
        // and forwarded to, and passing this view clears it.
        if (listener != this) {
            userScrollListener = listener;
        } else {
            userScrollListener = null;
        }
        super.setOnScrollListener(this);
    }


    /**
     * createHeaderView is called once per setOnHeaderUpdateListener call, and configureHeader then
     * runs with the top group's position on each refresh.
     */
    public interface HeaderUpdateListener {

        /**
         * 创建吸顶view
         */
        View createHeaderView();

        /**
         * 更新吸顶view
         *
         * @param header        吸顶view
         * @param groupPosition 当前组pos
         */
        void configureHeader(View header, int groupPosition);
    }

}
