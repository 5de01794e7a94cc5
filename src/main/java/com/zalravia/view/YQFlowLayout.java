/*
 * Lays out TextView tags left to right and wraps them onto a new row when the width runs out,
 * keeping one selected value. setTags rebuilds every child TextView and styles the one equal to
 * selectedValue, and all tags share one click listener. setFilter chooses a string-array resource
 * by comparing the filter with school-level strings, keeps only the entries also present in
 * allTags, and shows them. For that reason setAllTags must be called before setFilter. onMeasure
 * and onLayout walk the children with the same wrap rule, counting each child's margins.
 */
package com.zalravia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppStateUtils;
import com.zalravia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 可以多行显示的Tags控件
 */
public class YQFlowLayout extends ViewGroup {

    /**
     * tags holds the texts currently shown; allTags is the pool that filtered arrays are
     * intersected with.
     */
    private List<String> tags = new ArrayList<>();
    private List<String> allTags = new ArrayList<>();
    int selectedTextColor;
    int textColor;
    private int tagBackground;
    String key;
    String selectedValue;
    OnTagItemClickListener onTagItemClickListener;
    List<TextView> tagViews = new ArrayList<>();

    @SuppressWarnings("WeakerAccess")
    public interface OnTagItemClickListener {
        void onTagItemClick(String key, String value);
    }

    public YQFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * One listener instance serves every tag view. Each view also stores its own text through
     * setTag, which tells the tags apart.
     */
    private View.OnClickListener tagClickListener = new FlowLayoutTagClickListener(this);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // heights collects the height of each finished row. A child's top is the sum of the rows
        // above it plus its own top margin. For example, with two finished rows of 45 px each and
        // a top margin of 0, a child on the third row gets t = 90.
        List<Integer> heights = new ArrayList<>();
        int lines = 1;
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //计算子View带margin的宽高
            int cWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int cHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // A child that does not fit in the view width starts a new row at its own left margin.
            // If the very first child is already too wide, an empty row of height 0 is recorded
            // first, so that child still lands at its top margin.
            if (lineWidth + cWidth > getWidth()) {
                heights.add(lineHeight);
                lines++;

                l = lp.leftMargin;
                if (lines > 1) {
                    int sum = 0;
                    for (int j = 0; j < lines - 1; j++) {
                        sum += heights.get(j);
                    }
                    t = sum + lp.topMargin;
                } else {
                    t = lp.topMargin;
                }

                lineWidth = cWidth;
                lineHeight = cHeight;
            } else {
                // Within a row, x is the running row width plus this child's left margin.
                // lineWidth includes both margins of every earlier child.
                l = lineWidth + lp.leftMargin;
                lineWidth += cWidth;
                if (lines > 1) {
                    int sum = 0;
                    for (int j = 0; j < lines - 1; j++) {
                        sum += heights.get(j);
                    }
                    t = sum + lp.topMargin;
                } else {
                    t = lp.topMargin;
                }
                // A row is as tall as its tallest child, margins included.
                lineHeight = lineHeight >= cHeight ? lineHeight : cHeight;
            }

            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure and onLayout cast each child's params to MarginLayoutParams, so children
        // inflated from XML must get that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //如果是wrap_content，设置为我们计算的值，否则直接设置为父容器计算的值
        int width = 0;
        int height = 0;
        int cCount = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            // Children are measured against the parent's own specs. Their margins are added
            // afterwards, only for wrapping and sizing.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Same wrap rule as onLayout, checked against the spec width. Closing a row adds its
            // height and widens the result. For example, with a width of 300 and three children
            // each 140 wide including margins, the third child wraps: width becomes 280 and height
            // is two rows.
            if (lineWidth + childWidth > widthSize) {
                height += lineHeight;
                width = width > lineWidth ? width : lineWidth;
                lineHeight = childHeight;
                lineWidth = childWidth;
            } else {
                lineWidth += childWidth;
                lineHeight = lineHeight >= childHeight ? lineHeight : childHeight;
            }
        }

        // The last row is never closed inside the loop, so it is folded in here. With no visible
        // children the result is 0 × 0.
        width = width > lineWidth ? width : lineWidth;
        height += lineHeight;
        // An EXACTLY spec overrides the computed size in either dimension.
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : height;

        setMeasuredDimension(width, height);
    }

    public void setAllTags(List<String> allTags) {
        this.allTags = allTags;
    }

    @SuppressWarnings("WeakerAccess")
    public void setFilter(String filter) throws Exception {
        if (TextUtils.isEmpty(filter)) {
            return;
        }

        if (filter.equals(getContext().getString(R.string.kindergarten))) {
            selectedValue = null;
            throw new Exception();
        }
        if (filter.equals(getContext().getString(R.string.primary_school))) {
            applyArrayFilter(R.array.primary_science_option);
        } else if (filter.equals(getContext().getString(R.string.junior_middle_school_chu)) ||
                filter.equals(getContext().getString(R.string.junior_middle_school)) ||
                filter.equals(getContext().getString(R.string.high_school)) ||
                filter.equals(getContext().getString(R.string.junior_middle_school_chu))) {
            applyArrayFilter(R.array.middle_science_option);
        } else if (filter.equals(getContext().getString(R.string.vocational_school))) {
            applyArrayFilter(R.array.vocational_science_option);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void setKey(String key) {
        this.key = key;
    }

    @SuppressWarnings("WeakerAccess")
    public void setOnTagItemClickListener(OnTagItemClickListener listener) {
        onTagItemClickListener = listener;
    }

    @SuppressWarnings("WeakerAccess")
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    @SuppressWarnings("WeakerAccess")
    public void setTagbackground(int background) {
        tagBackground = background;
    }

    @SuppressWarnings("WeakerAccess")
    public void setTags(List<String> tagList) {
        // The entries are copied into the internal list, so later changes to the caller's list do
        // not change the shown tags.
        tags.clear();
        tags.addAll(tagList);

        tagViews.clear();
        // Every old tag view is discarded. Selection styling is reapplied only from selectedValue.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView t = new TextView(getContext());
            MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            layoutParams.height = AppStateUtils.getInstance().dpToPx(30);
            layoutParams.setMargins(AppStateUtils.getInstance().dpToPx(7), AppStateUtils.getInstance().dpToPx(0), AppStateUtils.getInstance().dpToPx(7), AppStateUtils.getInstance().dpToPx(15));
            t.setLayoutParams(layoutParams);
            t.setBackgroundResource(tagBackground);
            t.setPadding(AppStateUtils.getInstance().dpToPx(22.5f), 0, AppStateUtils.getInstance().dpToPx(22.5f), 0);
            String tag = tags.get(i);
            t.setText(tag);
            t.setGravity(Gravity.CENTER_VERTICAL);
            t.setTextColor(textColor);
            // The match is on the exact string. A matching view gets the selected text color and
            // the selected state, which a selector background can react to.
            if (!TextUtils.isEmpty(selectedValue) && tag.equals(selectedValue)) {
                t.setTextColor(selectedTextColor);
                t.setSelected(true);
            }
            t.setTextSize(14);
            t.setTag(tag);
            t.setOnClickListener(tagClickListener);

            tagViews.add(t);

            addView(t);
            requestLayout();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, com.zalravia.R.styleable.FlowLayout, 0, 0);

        try {
            // Both colors are read by index from the FlowLayout styleable. They default to 0,
            // which is transparent, when unset.
            selectedTextColor = typedArray.getColor(4, 0);
            textColor = typedArray.getColor(5, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
    }

    public void setTagBackgroundFromValue(TypedValue value) {
        tagBackground = value.resourceId;
    }

    private void applyArrayFilter(int arrayResource) throws Exception {
        // Arrays.asList gives a fixed-size list, so it is copied before retainAll removes entries.
        // The array order is kept: an array of [A, B, C] with allTags [C, A] gives [A, C].
        List<String> keys = Arrays.asList(getContext().getResources().getStringArray(arrayResource));
        List<String> ks = new ArrayList<String>(keys);
        ks.retainAll(allTags);
        // On an empty intersection the shown tags stay as they were and the caller gets an
        // exception.
        if (ks.isEmpty()) {
            selectedValue = null;
            throw new Exception();
        } else {
            setTags(ks);
            // A selection that is no longer among the shown tags is cleared. No rebuilt view
            // matched it anyway.
            if (!ks.contains(selectedValue)) {
                selectedValue = null;
            }
        }
    }

}
