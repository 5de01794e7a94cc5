/*
 * ListView that pins a section title over diamond entries and lets the next section title row push
 * it up while scrolling. The list registers itself as its own scroll listener, so both onScroll
 * and onLayout call updateHeader with the first visible position. updateHeader sets the title text
 * from that entry's type and picks hidden, pinned or pushed through getSectionType. It then sets
 * headerVisible for dispatchDraw. The whole header view is measured, laid out and drawn, and those
 * steps are skipped while headerView is null.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravia.R;
import com.calvivo.civilserviceexam.adapter.DiamondAdapter;
import com.calvivo.civilserviceexam.model.Diamond;

/**
 * Diamond ListView
 *
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private View headerView;
    private TextView headerText;
    private int headerWidth;
    private int headerHeight;

    private boolean headerVisible;


    private DiamondAdapter adapter;


    public PinnedHeaderListView(Context context) {
        super(context);
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){

        this.setOnScrollListener(this);

    }

    // 0: no header, 1: header pinned at top, 2: header pushed up by the next section title
    private int getSectionType(int position) {

        // When position is above 0, the entry at position + 1 is read; the last row has no next
        // entry and keeps the header pinned.
        if(position<0 ||  adapter.getCount()==0){
            return 0;
        }

        if(position+1 >= adapter.getDiamonds().size()){
            return 1;
        }

        Diamond Diamond = adapter.getDiamonds().get(position+1);

        if(Diamond.isSectionTitle()){
            return 2;
        }else{
            return 1;
        }
    }


    public void updateHeader(int position) {

        if(headerView!=null) {

            int sectionType = getSectionType(position);

            // The title comes from the entry at position itself, while getSectionType looks at the
            // entry after it.
            setHeaderTitle(position);

            switch (sectionType) {

                case 0:
                    headerVisible = false;
                    break;

                case 1:
                    if (headerView.getTop() != 0) {

                        headerView.layout(0, 0, headerWidth, headerHeight);

                    }
                    headerVisible = true;
                    break;

                case 2:

                    View first = getChildAt(0);
                    int bottom = first.getBottom();
                    int height = headerView.getHeight();
                    int top;
                    // Example: a header 48 px tall and a first row bottom of 30 give top -18,
                    // moving the header up by the part the next section title already covers; at
                    // bottom 48 or more the offset is 0.
                    if (bottom < height) {

                        top = bottom - height;

                    } else {
                        top = 0;
                    }
                    if (headerView.getTop() != top) {
                        headerView.layout(0, top, headerWidth, top + headerHeight);
                    }
                    headerVisible = true;
                    break;

            }



        }

    }

    public void setHeaderView(View view) {
        this.headerView = view;

        headerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));

        // setHeaderTitle writes only this TextView; other children of the header view are not
        // touched here.
        this.headerText = (TextView) this.headerView.findViewById(R.id.titleTv);
    }

    public void setHeaderTitle( int position ){

        // An empty adapter or a negative position leaves the previous title in place.
        if(position<0 ||  adapter.getCount()==0){
            return;
        }

        Diamond diamond = adapter.getDiamonds().get(position);

        String type = diamond.getType();

        headerText.setText(type);

    }


    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible)
            drawChild(canvas, headerView, getDrawingTime());
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // Resets the header to the top each layout; updateHeader then applies the push-up offset.
        if(headerView!=null)
            headerView.layout(0, 0, headerWidth, headerHeight);

        updateHeader(getFirstVisiblePosition());


    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(headerView!=null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);

            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Called as the list scrolls, so the title and its offset follow the first visible row.
        updateHeader(firstVisibleItem);

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // The cast accepts only a DiamondAdapter or null.
        this.adapter=(DiamondAdapter)adapter;

    }
}
