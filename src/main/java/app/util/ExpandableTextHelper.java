/*
 * Collapses a content TextView to a default number of lines and expands it when a second TextView
 * is tapped; that second view shows the expand or collapse label and can show an arrow icon.
 * setDefaultLines must come before updateContent, because measuring is triggered only while
 * collapsedLines still equals defaultLines. updateExpandState serves both code and clicks: it
 * calls updateContent, then either posts a runnable that settles the expanded line count after
 * layout or resets to defaultLines. After touch-driven changes the listener receives the new state
 * and line count, which the caller can later pass back as modelLines.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;
import app.core.common.util.ResourceResolver;

/**
 * 先设置defaultLines，然后更新内容。
 */

public class ExpandableTextHelper {
    private TextView openView;
    private TextView contentView;
    private Context context;

    //是否展开的标识
    public boolean expanded = false;
    /**
     * When true, the toggle view gets an up or down arrow to the right of its label, padded by 5
     * dp.
     */
    private boolean showOpenRight=false;
    //默认显示行数
    private int defaultLines = 1;
    //测量得到的行数
    private int collapsedLines = 1;
    //当前行数
    private int currentLines;
    //当前内容
    private CharSequence content;
    /**
     * Clicks only redraw while this is set, and updateExpandState calls it without a null check
     * whenever isTouch is true.
     */
    public OnStateChangeListener stateChangeListener;

    //要控制的布局
    public ExpandableTextHelper(Context context, TextView content, TextView seeDetail) {
        this.contentView = content;
        this.openView = seeDetail;
        this.context = context;
        seeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips even with no listener set, so the next update or click starts
                // from the new value.
                expanded = !expanded;
                if (stateChangeListener!=null) {
                    updateExpandState(expanded, true, currentLines, ExpandableTextHelper.this.content);
                }
            }
        });
    }

    /**
     * Measures with the display width as an upper bound and unlimited height, then divides
     * measured height by line height using integer division: 130 px at a 40 px line height gives
     * 3.
     */
    private int measureCollapsedLines() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int widthMeasure = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        contentView.measure(widthMeasure, heightMeasure);

        int lineH = contentView.getLineHeight();
        return contentView.getMeasuredHeight() / lineH;
    }

    public void setDefaultLines(int line) {
        this.defaultLines = line;
        this.collapsedLines = line;
    }

    public void updateExpandState(boolean expandState, final boolean isTouch, int modelLines, final CharSequence content) {
        this.expanded = expandState;
        this.currentLines = modelLines;
        updateContent(content, modelLines,expandState);
        if (expanded) {
            this.contentView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after layout, so getLineCount and getLayout reflect the full text.
                    currentLines = contentView.getLineCount();
                    //自适应，不能全部显示，又不超过1行
                    int end1 = contentView.getLayout().getLineEnd(0);
                    int end2 = contentView.getLayout().getLineEnd(currentLines - 2);
                    int end3 = contentView.getLayout().getLineEnd(currentLines - 1);
                    // end3 - end2 is the character count of the last line, and overflow subtracts
                    // it from the first line's count; with 20 characters first and 17 last,
                    // overflow is 3, so one more line is added.
                    int last2CharacterWidth = end3 - end2;
                    int overflow = end1 - last2CharacterWidth;
                    if (overflow <= 4) {//不够，再加1行
                        currentLines++;
                        contentView.setLines(currentLines);
                    } else {
                        contentView.setLines(currentLines);
                    }
                    if (isTouch) {
                        stateChangeListener.onStateChanged(true, currentLines);
                    }
                }
            });
        } else {
            this.contentView.setLines(defaultLines);
            if (showOpenRight){
                openView.setCompoundDrawablesWithIntrinsicBounds(null,null,
                        ContextCompat.getDrawable(context,ResourceResolver.getInstance()
                                .resolveAttrValue(context,R.attr.common_icon_dorp_default2_small_down).resourceId),
                        null);
                openView.setCompoundDrawablePadding(AppRuntime.getInstance().dpToPxFromApp(5));
            }
            openView.setText("　　展开");
            if (isTouch) {
                stateChangeListener.onStateChanged(expanded, this.currentLines);
            }
        }
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean isExpand, int currentLines);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setShowOpenRight(boolean showOpenRight) {
        this.showOpenRight = showOpenRight;
    }

    public void updateContent(CharSequence content, int currentLines, boolean expandState) {
        this.content = content;
        contentView.setText(content);
        // Measuring runs only while collapsedLines equals defaultLines; a different result is kept
        // from then on, but a result equal to defaultLines is measured again on the next call.
        if (collapsedLines == defaultLines) {
            collapsedLines = measureCollapsedLines();
        }
        // Before the first layout getLayout is null, so the measured estimate decides whether the
        // toggle is shown.
        int lines = contentView.getLayout() == null ? collapsedLines : contentView.getLineCount();
        if (lines > defaultLines) {//文字超过默认行
            openView.setVisibility(View.VISIBLE);
        } else {
            openView.setVisibility(View.GONE);
        }
        // A saved count above 1 is restored only when expanding; otherwise the view falls back to
        // defaultLines.
        if (expandState&&currentLines>1){
            contentView.setLines(currentLines);
        }else {
            contentView.setLines(defaultLines);
        }
        if (showOpenRight){
            openView.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    ContextCompat.getDrawable(context,ResourceResolver.getInstance()
                            .resolveAttrValue(context,expandState?R.attr.common_icon_dorp_default2_small_up:R.attr.common_icon_dorp_default2_small_down).resourceId),null);
            openView.setCompoundDrawablePadding(AppRuntime.getInstance().dpToPxFromApp(5));
        }
        openView.setText(expandState ? "　　收起" : "　　展开");
    }
}
