/*
 * Arranges tag TextViews left to right and wraps them into rows, highlighting the one equal to
 * selectedTag. setTags rebuilds every child from a list of strings. handleTagClick swaps that list
 * for a string-array resource filtered to validTags, or throws once it has cleared the selection.
 * onMeasure and onLayout walk the visible children with the same wrap rule: a child moves to a new
 * row when its width plus margins would overflow the current row.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;
import app.util.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Flow Layout to hold tag view
 */
public class FlowLayout extends ViewGroup {
    /**
     * Strings currently shown, in child order; itemViews holds the matching TextViews.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Allowed tags; showResourceTags keeps only the resource strings found here.
     */
    private List<String> validTags = new ArrayList<>();
    String selectedTag;
    FlowTagListener selectionListener;
    String title;
    int selectedTextColor;
    int textColor;
    private int itemBackground;
    List<TextView> itemViews = new ArrayList<>();
    /**
     * One listener instance is shared by every tag view.
     */
    OnClickListener clickListener = new TagClickListener(this);

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    private void showResourceTags(int resourceId) throws Exception {
        List<String> newItems = new ArrayList<>();
        // retainAll keeps the resource array's order and drops any string that is not in
        // validTags.
        newItems.addAll(Arrays.asList(getContext().getResources().getStringArray(resourceId)));
        newItems.retainAll(validTags);

        // An empty result clears the selection and throws, leaving the current tags on screen.
        if (newItems.isEmpty()) {
            selectedTag = null;
            throw new Exception();
        } else {
            setTags(newItems);
        }

        // A selection missing from the new list is dropped; setTags has already drawn every tag
        // unselected in that case.
        if (!newItems.contains(selectedTag)) {
            selectedTag = null;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.FlowLayout, 0, 0);
        try
        {
            // Attributes are read by index; missing colors default to 0, and a missing background
            // gives resource id 0, which means no background.
            selectedTextColor = ta.getColor(0, 0);
            textColor = ta.getColor(1, 0);
            itemBackground = ta.getResourceId(2, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ta.recycle();
        }
    }

    public String getSelectedTag() {
        return selectedTag;
    }

    public void setSelectionListener(FlowTagListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    public void setValidTags(List<String> validTags) {
        this.validTags = validTags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(List<String> items) {
        this.items.clear();
        // The items are copied, so later changes to the caller's list do not change the shown
        // tags.
        this.items.addAll(items);

        this.itemViews.clear();
        this.removeAllViews();

        for (int i = 0; i < this.items.size(); i++) {
            TextView view = new TextView(getContext());
            MarginLayoutParams params = new MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each tag is 30dp tall with 7dp side margins and a 15dp bottom margin, and onMeasure
            // and onLayout add these margins to the row sizes.
            params.height = AppSettings.getInstance().dpToPx(30);
            params.setMargins(AppSettings.getInstance().dpToPx(7), AppSettings.getInstance().dpToPx(0), AppSettings.getInstance().dpToPx(7), AppSettings.getInstance().dpToPx(15));

            view.setLayoutParams(params);
            view.setBackgroundResource(itemBackground);
            view.setPadding(AppSettings.getInstance().dpToPx(22.5f), 0, AppSettings.getInstance().dpToPx(22.5f), 0);

            String tag = this.items.get(i);
            view.setText(tag);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(textColor);
            // Only a non-empty selectedTag equal to this tag gets the selected color and selected
            // state.
            if (!TextUtils.isEmpty(selectedTag) && tag.equals(selectedTag)) {
                view.setTextColor(selectedTextColor);
                view.setSelected(true);
            }
            view.setTextSize(14);
            view.setTag(tag);
            view.setOnClickListener(clickListener);
            itemViews.add(view);
            addView(view);
            requestLayout();
        }
    }

    public void handleTagClick(String tag) throws Exception {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // Tags are compared with string resources. One match clears the selection and throws; the
        // others load a tag array resource, with two different tags sharing the same array. A tag
        // that matches none changes nothing.
        if (tag.equals(getContext().getString(2131034698))) {
            selectedTag = null;
            throw new Exception();
        } else if (tag.equals(getContext().getString(2131034969))) {
            showResourceTags(2131427343);
        } else if (tag.equals(getContext().getString(2131034692))
                || tag.equals(getContext().getString(2131034657))) {
            showResourceTags(2131427337);
        } else if (tag.equals(getContext().getString(2131035332))) {
            showResourceTags(2131427347);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(
            AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which the casts in onMeasure and
        // onLayout rely on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int twidth = 0;
        int tHeight = 0;
        int rows = 1;
        List<Integer> rowHeightList = new ArrayList<Integer>();

        for (int k = 0, childCount = getChildCount(); k < childCount; k++) {
            View child = getChildAt(k);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
            int ch = child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;

            int left, top;
            // Example: in a 300-pixel-wide layout, children 120, 120 and 100 wide with margins
            // fill 240 on row one. The third would reach 340, so it starts row two at its left
            // margin. Its top equals row one's height, 45 for a 30-pixel view plus its 15 bottom
            // margin.
            if (twidth + cw > getWidth()) {
                // 换行：记录上一行的行高
                rowHeightList.add(tHeight);
                rows++;

                left = mlp.leftMargin;
                // rows was just incremented, so it is at least 2 here; top is the sum of all
                // finished row heights plus the child's top margin.
                if (rows > 1) {
                    int height = 0;
                    for (int h = 0; h < rows - 1; h++) {
                        height += rowHeightList.get(h);
                    }
                    top = height + mlp.topMargin;
                } else {
                    top = mlp.topMargin;
                }
                twidth = cw;
                tHeight = ch;
            } else {
                // Same row: the child starts after the widths already used, and the row height
                // grows to the tallest child.
                left = twidth + mlp.leftMargin;
                if (rows > 1) {
                    int height = 0;
                    for (int h = 0; h < rows - 1; h++) {
                        height += rowHeightList.get(h);
                    }
                    top = height + mlp.topMargin;
                } else {
                    top = mlp.topMargin;
                }
                twidth += cw;
                tHeight = tHeight < ch ? ch : tHeight;
            }

            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int iWidth = 0;
        int iHeight = 0;
        int tWidth = 0;
        int tHeight = 0;

        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // measureChild ignores margins, so they are added to each size below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
            int ch = child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;
            // Has to wrap in the same way as onLayout, or children would be placed outside the
            // measured size.
            if (tWidth + cw > sizeWidth) {
                iWidth = iWidth < tWidth ? tWidth : iWidth;
                tWidth = cw;
                iHeight += tHeight;
                tHeight = ch;
            } else {
                tWidth += cw;
                tHeight = tHeight < ch ? ch : tHeight;
            }
        }

        // Fold in the last row: iWidth ends as the widest row and iHeight as the sum of row
        // heights, 240 and 90 for the example in onLayout.
        iWidth = iWidth < tWidth ? tWidth : iWidth;
        iHeight += tHeight;
        // An EXACTLY spec wins; otherwise, including AT_MOST, the content size is used without
        // clamping to the limit.
        int measureWidth = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : iWidth;
        int measureHeight = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : iHeight;

        setMeasuredDimension(measureWidth, measureHeight);
    }
}
