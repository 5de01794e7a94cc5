/*
 * Pins a chapter title over a vertical list of chapter level entries and lets the next chapter
 * entry push it up while scrolling. setHeaderView picks the title TextView, onMeasure sizes it,
 * and onLayout resets it to the top and calls updateHeader. dispatchDraw draws the title only
 * while headerVisible is set. getStickyType checks the adapter and the list bounds itself, so the
 * first entry can also pin a header. setHeaderView must still run before the first measure pass.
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
import app.mission.push.ChapterLevelAdapter;
import com.calvivo.civilserviceexam.model.ChapterLevelDetail;

public class LevelStickyHeaderRecyclerVeiw extends BaseRecyclerView {

    private View headerView;
    private TextView headerText;
    private int headerWidth;
    private int headerHeight;

    boolean headerVisible;


    private ChapterLevelAdapter adapter;

    private RecyclerView.OnScrollListener scrollListener = new LevelScrollListener(this);

    public LevelStickyHeaderRecyclerVeiw(Context context) {
        super(context);
        init(context);
    }

    public LevelStickyHeaderRecyclerVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LevelStickyHeaderRecyclerVeiw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void updateHeader(int position) {

        // -1 from findFirstVisibleItemPosition becomes 0; an empty list then still gets 0 from
        // getStickyType and hides the header.
        if(position<0){
            position = 0;
        }

        int stickyType = getStickyType(position);

        // getStickyType returns 0 when the list holds no entry at position, so the text is only
        // set for an existing entry.
        if(adapter!=null && stickyType!=0) {

            headerText.setText(adapter.getLevelDetails().get(position).getChapter());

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
                // Example: header height 50 and first row bottom 20 give top -30, so the header's
                // bottom lines up with the first row's bottom; once bottom reaches 50 or more the
                // header stays at 0.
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

    // 0: no header, 1: header pinned at top, 2: header pushed up by the next chapter
    private int getStickyType(int position) {

        // Without an entry at position there is no header; without a following entry nothing
        // pushes the header up.
        if(position<0 || adapter==null || position>=adapter.getLevelDetails().size()){
            return 0;
        }
        if(position+1>=adapter.getLevelDetails().size()){
            return 1;
        }

        // A chapter entry right after position starts the next section, so it pushes the current
        // header up.
        ChapterLevelDetail lesson = adapter.getLevelDetails().get(position+1);

        if(lesson.isChapter()){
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

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible)
            drawChild(canvas, headerText, getDrawingTime());
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        // Resets the header to the top each layout; updateHeader then applies any push-up offset
        // for the first visible entry.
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

        // The cast accepts only a ChapterLevelAdapter or null; a null adapter makes getStickyType
        // return 0 and hide the header.
        this.adapter= (ChapterLevelAdapter) adapter;

    }
}
