/*
 * Arranges child views left to right and wraps them onto a new line when the next view, margins
 * included, would pass the width, with lineSpacing pixels added at each break. onMeasure and
 * onLayout run the same wrap test, and onLayout also stores availableWidth, the width inside the
 * padding. relayout first calls reflowChildren, which uses partitionViews to regroup the children
 * into lines that fill that width as closely as possible. It then calls justifyLines, which
 * rebuilds the children with SpacerView gaps that spread each full line's leftover space. Both
 * passes depend on measured widths and on availableWidth from an earlier layout pass.
 */
package com.zalravia.base.view.detection;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalravia.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup
{

    /**
     * Vertical gap in pixels added at every line break by both onMeasure and onLayout.
     */
    private int lineSpacing = 0;
    /**
     * Content width inside the horizontal padding; set only in onLayout and read by partitionViews
     * and justifyLines, so it stays 0 until the first layout.
     */
    private int availableWidth;
    private Context context;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.FlowLayout);
        // Reads the styleable entry at index 2 as a pixel size, 0 when absent.
        lineSpacing = array.getDimensionPixelSize(2, 0);
        array.recycle();
    }

    /**
     * Children must carry MarginLayoutParams, because measuring, layout and both regrouping passes
     * cast to that type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // top of the current line
        int height = paddingTop;
        int lineHeight = 0;

        // A line starts out already holding both paddings, so the wrap test compares against the
        // full spec width; e.g. width 300 with paddings of 10 leaves 280 for views.
        int width = paddingLeft + paddingRight;
        int lineWidth = width;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            // Passing the current line top as heightUsed shrinks the height a child may take as
            // lines accumulate.
            measureChildWithMargins(child, widthMeasureSpec, 0,
                    heightMeasureSpec, height);

            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int newWidth = lp.leftMargin + childWidth + lp.rightMargin;
            int newHeight = lp.topMargin + childHeight + lp.bottomMargin;

            // A break is taken even when the current line is empty, so an oversized view starts a
            // fresh line by itself and is then added regardless of overflow.
            if (lineWidth + newWidth > sizeWidth) {
                height += lineHeight + lineSpacing;
                lineWidth = width;
                lineHeight = 0;
            }

            lineHeight = Math.max(lineHeight, newHeight);
            lineWidth += newWidth;
        }

        // Width always takes the spec size whatever its mode; height is the last line's top plus
        // its tallest slot and the bottom padding, unless the parent fixed it exactly.
        width = sizeWidth;
        height += lineHeight + paddingBottom;

        if (modeHeight == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();

        int width = r - l;

        availableWidth = width - paddingLeft - paddingRight;

        int currentLineWidth = paddingLeft + paddingRight;
        int currentLeft = paddingLeft;
        int currentTop = paddingTop;
        int lineHeight = 0;

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) view
                    .getLayoutParams();

            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();

            int newWidth = lp.leftMargin + childWidth + lp.rightMargin;
            int newHeight = lp.topMargin + childHeight + lp.bottomMargin;

            // Same wrap rule as onMeasure, so views land on the lines that were measured.
            if (currentLineWidth + newWidth > width) {
                currentTop += lineHeight + lineSpacing;
                currentLeft = paddingLeft;
                currentLineWidth = paddingLeft + paddingRight;
                lineHeight = 0;
            }

            // Margins offset the view inside its slot, while currentLeft advances by the full slot
            // width, margins included.
            int childLeft = currentLeft + lp.leftMargin;
            int childTop = currentTop + lp.topMargin;
            int childRight = childLeft + childWidth;
            int childBottom = childTop + childHeight;

            view.layout(childLeft, childTop, childRight, childBottom);

            if (newHeight > lineHeight) {
                lineHeight = newHeight;
            }

            currentLineWidth += newWidth;

            currentLeft += newWidth;
        }
    }


    // Picks the subset of views that best fills one line (0/1 knapsack over widths),
    // appends it to orderedViews and repeats with the remaining views.
    private void partitionViews(final View[] views, final int[] widths) {
        int i, w, v, n;
        n = views.length;
        // array[i][w] holds the largest total width reachable with the first i views in capacity
        // w; e.g. capacity 100 and widths 60, 50, 40 give array[3][100] = 100 from 60 + 40.
        int[][] array = new int[n+1][availableWidth+1];
        for (i = 0; i <= n; i++) {
            for (w = 0; w < availableWidth; w++) {
                array[i][w] = 0;
            }
        }
        final boolean[] good = new boolean[n];
        for (i = 0; i < n; i++) {
            good[i] = false;
        }

        for (i = 1; i <= n; i++) {
            for (w = 0; w <= availableWidth; w++) {
                // The first test keeps w - widths[i-1] from going negative; otherwise the better
                // of skipping and taking wins, with ties going to taking.
                array[i][w] = (w < widths[i-1] || array[i-1][w] > array[i-1][w-widths[i-1]] + widths[i-1]) ?
                        array[i-1][w] : (array[i-1][w-widths[i-1]] + widths[i-1]);
            }
        }

        w = availableWidth;
        i = n;

        // A view is marked taken when the cell equals the value of taking it; in the example, 100
        // = array[2][60] + 40 marks the 40, then 60 = array[0][0] + 60 marks the 60, while 50 is
        // skipped.
        while (i > 0) {
            if (w < widths[i-1]) {
                i--;
                continue;
            }
            if (array[i][w] == (array[i-1][w-widths[i-1]] + widths[i-1])) {
                good[i-1] = true;
                w = w - widths[i-1];
            }
            i--;
        }

        int count = n;
        // Selected views are appended in their input order, not the order the walk found them.
        for (i = 0; i < n; i++) {
            if (good[i]) {
                orderedViews.add(views[i]);
                --count;
            }
        }

        // When nothing fits, e.g. every width exceeds availableWidth or it is still 0, the first
        // view gets a line of its own.
        if (count == n && n > 0) {
            good[0] = true;
            orderedViews.add(views[0]);
            --count;
        }

        // Recursion stops once every view has been placed. Each call places at least one view, so
        // the recursion always ends.
        if (count == 0) {
            return;
        }

        final View[] remainViews = new View[count];
        final int[] remainWidths = new int[count];

        // Unselected views keep their relative order for the next line.
        for (i = 0, w = 0, v = 0; v < views.length; v++) {
            if (!good[v]) {
                remainViews[w] = views[v];
                remainWidths[w] = widths[v];
                ++w;
            }
        }

        partitionViews(remainViews, remainWidths);
    }

    /**
     * Output buffer of partitionViews, filled across its recursive calls and emptied by
     * reflowChildren after use.
     */
    public List<View> orderedViews = new ArrayList<View>();

    // Spreads the free space of each full line between its views using spacer views.
    public void justifyLines() {
        int n = getChildCount();
        if (n == 0) {
            return;
        }
        int v = 0, i = 0, w = 0, k = 0, j = 0;
        for (i = 0; i < n; i++) {
            // Spacers from an earlier justification are skipped here and dropped by
            // removeAllViews, so justifying again does not stack gaps.
            if (!(getChildAt(i) instanceof SpacerView)) {
                v++;
            }
        }
        final View[] views = new View[v];
        final int[] widths = new int[v];
        w = 0;
        for (i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (!(child instanceof SpacerView)) {
                views[w] = child;
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                widths[w] = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
                ++w;
            }
        }

        removeAllViews();

        w = 0;
        j = 0;
        for (i = 0; i < v; i++) {
            // Packing starts from 0, ignoring padding; when view i no longer fits, the pending run
            // j..i-1 is emitted as one line.
            if (w + widths[i] > availableWidth) {
                final int space = -w + availableWidth;
                // cnt is the number of gaps in the run, one less than its view count.
                int cnt = i-1 - j;
                if (cnt > 0) {
                    // Each gap gets the free space split evenly with the remainder dropped, e.g.
                    // views 30, 30, 30 in width 100 leave 10 over 2 gaps, 5 each. All spacers of
                    // the line share this zero-height params object.
                    final int size = space / cnt;
                    final MarginLayoutParams lp = new MarginLayoutParams(size, 0);
                    for (k = j; k < i-1; k++) {
                        addView(views[k]);
                        final View spacer = new SpacerView(context);
                        addView(spacer, lp);
                    }
                    j = k;
                    addView(views[j]);
                    w = 0;
                    j = i;
                    // Stepping i back makes the loop re-examine the overflowing view as the first
                    // of the new line.
                    --i;
                } else if (cnt == 0) {
                    addView(views[j]);
                    w = 0;
                    j = i;
                    --i;
                }
            }
            else {
                w += widths[i];
            }
        }

        // The last line is not full, so its views are added without spacers.
        for (; j < v; j++) {
            addView(views[j]);
        }
    }

    public void reflowChildren() {
        int n = getChildCount();
        if (n == 0) {
            return;
        }
        int v = 0, i = 0, j = 0, w = 0;
        for (i = 0; i < n; i++) {
            if (!(getChildAt(i) instanceof SpacerView)) {
                v++;
            }
        }
        final View[] views = new View[v];
        final int[] widths = new int[v];
        for (i = 0, j = 0; i < n; i++) {
            View child = getChildAt(i);
            if (!(child instanceof SpacerView)) {
                views[j] = child;
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();
                widths[j] = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
                ++j;
            }
        }

        partitionViews(views, widths);
        // Spacers are not in views, so they leave for good here; the rest are re-added grouped
        // line by line.
        removeAllViews();
        for (View child : orderedViews) {
            addView(child);
        }
        // Clearing keeps the shared list empty for the next call.
        orderedViews.clear();
    }

    public void relayout() {
        // Regrouping comes first: each group fills its line as much as any subset can, so with
        // positive widths the next view never fits and the greedy breaks in justifyLines fall on
        // the same group boundaries.
        reflowChildren();
        justifyLines();
    }

    /**
     * Marker type for gap views, which justifyLines and reflowChildren recognise and discard.
     */
    public class SpacerView extends View {
        public SpacerView(Context context) {
            super(context);
        }
    }

}
