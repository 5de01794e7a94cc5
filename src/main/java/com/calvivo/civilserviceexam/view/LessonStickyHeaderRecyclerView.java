/*
 * Pins a section title over a vertical lesson list and lets the next type folder push it up as the
 * list scrolls. setHeaderView picks the title TextView, onMeasure sizes it, and onLayout places it
 * at the top and calls updateHeader with the first visible position. updateHeader copies that
 * lesson's type name into the title and uses getStickyType to choose hidden, pinned or pushed. It
 * then sets headerVisible, which dispatchDraw checks before drawing the title over the rows.
 * headerText is used without a null check, so setHeaderView must run before the first measure
 * pass.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalravia.R;
import com.calvivo.civilserviceexam.adapter.LessonAdapter;
import com.zalravia.adapter.LessonGroupAdapter;
import app.download.batch.LessonListAdapter;
import com.calvivo.civilserviceexam.adapter.LessonFolderAdapter;
import com.calvivo.civilserviceexam.model.Lesson;

public class LessonStickyHeaderRecyclerView extends BaseRecyclerView {
    /**
     * Supplied through setHeaderView; only its title TextView is measured, positioned and drawn by
     * this list.
     */
    private View headerView;
    private TextView headerText;
    /**
     * Measured size of the header text, refreshed on each onMeasure and used for every layout call
     * on it.
     */
    private int headerWidth;
    private int headerHeight;

    /**
     * Set by updateHeader and read by dispatchDraw on the next draw pass.
     */
    boolean headerVisible;

    private LessonAdapter adapter;

    private RecyclerView.OnScrollListener scrollListener = new ScrollListener2(this);

    public LessonStickyHeaderRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public LessonStickyHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LessonStickyHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void updateHeader(int position) {

        // findFirstVisibleItemPosition yields -1 when nothing is visible; clamping to 0 makes
        // getStickyType return 0, which hides the header.
        if(position<0){
            position = 0;
        }

        int stickyType = getStickyType(position);

        if(adapter!=null && adapter.getItemCount()>0) {
            headerText.setText(adapter.getLessons().get(position).getTypeName());
        }

        switch (stickyType) {

            case 0:
                headerVisible = false;
                break;

            case 1:
                if(headerText.getTop()!=0){
                    headerText.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;

            case 2:

                View first = getChildAt(0);
                int bottom = first.getBottom();
                int height = headerText.getHeight();
                int top;
                // The header follows the first row's bottom once that bottom rises above the
                // header height. With a header 60 px tall and the first row ending at 40, top
                // becomes -20 and the header spans -20 to 40, so the next folder row seems to push
                // it off.
                if(bottom < height){

                    top = bottom - height;

                }else{
                    top = 0 ;
                }
                if (headerText.getTop() != top) {
                    headerText.layout(0, top, headerWidth, top + headerHeight);
                }
                headerVisible = true;
                break;

        }

    }

    private void init(Context context){


        this.addOnScrollListener(scrollListener);

        this.setLayoutManager(new LinearLayoutManager(context));
    }

    // 0: no header, 1: header pinned at top, 2: header pushed up by the next type folder
    private int getStickyType(int position) {

        // Position 0 never pins a header. Otherwise the row after position is read; the last row
        // has no next row and keeps the header pinned.
        if(position<=0 ||  adapter.getItemCount()<=0){
            return 0;
        }

        if(position+1 >= adapter.getLessons().size()){
            return 1;
        }

        Lesson lesson = adapter.getLessons().get(position+1);

        if(lesson.isTypeFolder()){
            return 2;
        }else{
            return 1;
        }


    }

    public void setHeaderView(View view) {

        headerView = view;

        headerView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -2));

        headerText = (TextView) headerView.findViewById(R.id.lesson_audio_list_padding_title_textView);

    }

    /**
     * Drawn after the rows so the header covers them.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible)
            drawChild(canvas, headerText, getDrawingTime());
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // Resets the header to the top before updateHeader applies any push-up offset for the
        // current position.
        headerText.layout(0, 0, headerWidth, headerHeight);

        updateHeader(((LinearLayoutManager) this.getLayoutManager()).findFirstVisibleItemPosition());


    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(headerText, widthMeasureSpec, heightMeasureSpec);

        headerWidth = headerText.getMeasuredWidth();
        headerHeight = headerText.getMeasuredHeight();

    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);

        // Only these three adapter types are kept for header lookups; any other type leaves the
        // previously stored adapter in place.
        if(adapter instanceof LessonListAdapter){

            this.adapter = (LessonListAdapter)adapter;

        }else if(adapter instanceof LessonFolderAdapter){

            this.adapter = (LessonFolderAdapter)adapter;

        }else if(adapter instanceof LessonGroupAdapter){

            this.adapter = (LessonGroupAdapter) adapter;

        }

    }
}
