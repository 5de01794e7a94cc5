/*
 * A single-choice tag picker that lays its child views out left to right and wraps them onto new
 * rows when a row runs out of width. `setTags` builds one `TextView` per label and keeps `tags`
 * and `tagViews` in the same order. `setFilter` picks a string-array resource from the section
 * name and shows only the entries of that array that also appear in `allTags`. A click marks one
 * tag as selected and recolours every tag view, then reports `key` and the tag text to the
 * listener. `onMeasure` and `onLayout` use the same row-breaking rule, and both read each child's
 * margins.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravia.R;

import app.util.AppRuntime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 流式标签布局，标签按行排列，点击时单选
 */
public class YQFlowLayout extends ViewGroup {
    /**
     * Labels currently shown, in the same order as `tagViews`; `setTags` clears and refills it
     * instead of replacing the list.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Passed back unchanged to the listener; a click is ignored while it is empty.
     */
    private String key;
    private int normalTextColor;
    private int selectedTextColor;
    /**
     * Text of the selected tag, or null when nothing is selected; `setTags` reads it to highlight
     * the matching view.
     */
    private String selectedValue;
    /**
     * Whitelist used by `loadTagsFromArray`. `setAllTags` stores the caller's list itself, and
     * while it is empty every filter throws.
     */
    private List<String> allTags = new ArrayList<>();
    private YQFlowLayout.TagItemClickListener tagItemClickListener;
    /**
     * One view per entry of `tags`; click handling and `clearSelection` walk this list to update
     * selection state.
     */
    private List<TextView> tagViews = new ArrayList<>();
    /**
     * Applied only when tag views are built, so it must be set before `setTags` to take effect.
     */
    private int tagBackgroundResId;

    /**
     * Only the XML constructor exists, so the two colours are always read from the styled
     * attributes.
     */
    public YQFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readStyledAttributes(context, attrs);
    }

    /**
     * Loads a string array and keeps only the entries found in `allTags`, in the array's order;
     * throws before touching the views when none match.
     */
    private void loadTagsFromArray(int arrayResId) throws Exception {
        List<String> tags = Arrays.asList(getContext().getResources().getStringArray(arrayResId));

        // A copy is needed because `Arrays.asList` returns a fixed-size list whose `retainAll`
        // cannot remove elements.
        List<String> selectedTags = new ArrayList<>(tags);
        // Example: array [A, B, C] with `allTags` [C, A] leaves [A, C].
        selectedTags.retainAll(allTags);
        // The current tag views stay as they were, but the selection is dropped.
        if (selectedTags.isEmpty()) {
            selectedValue = null;
            throw new Exception();
        }
        // Rebuilding happens before the check below, so a still-valid selection is highlighted in
        // the new views.
        setTags(selectedTags);

        // A selection that the new filter no longer offers is forgotten; no view was highlighted
        // for it anyway.
        if (!selectedTags.contains(selectedValue)) {
            selectedValue = null;
        }
    }

    /**
     * Indices 4 and 5 of the FlowLayout styleable give the selected and normal text colours, with
     * 0 when the attribute is absent; the array is recycled even if reading fails.
     */
    private void readStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlowLayout, 0, 0);
        try {
            selectedTextColor = typedArray.getColor(4, 0);
            normalTextColor = typedArray.getColor(5, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Resets every tag to the unselected look without notifying the listener.
     */
    public void clearSelection() {
        for (TextView tagView : tagViews) {
            tagView.setSelected(false);
            tagView.setTextColor(normalTextColor);
        }

        selectedValue = null;
    }

    /**
     * Children inflated from XML get margin-aware params, which `onMeasure` and `onLayout` cast
     * to.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    /**
     * 使用主题属性解析出的资源作为标签背景
     */
    public void setTagBackgroundFromValue(TypedValue typedValue) {
        // Only the resource id is kept, so the `TypedValue` must come from resolving an attribute
        // that points to a resource.
        this.tagBackgroundResId = typedValue.resourceId;
    }

    /**
     * Places children in rows using the measured sizes, breaking a row when the next child would
     * pass `getWidth()`; each row's top is the sum of the heights of the rows above it.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Height of each finished row, margins included, in row order.
        List<Integer> temTagHeight = new ArrayList<>();
        int childCount = this.getChildCount();
        int line = 1;
        int lineHeight = 0;
        int lineWidth = 0;
        for (int index = 0; index < childCount; index++) {
            View child = this.getChildAt(index);
            // Children with visibility 8 are skipped and take no room on any row.
            if (child.getVisibility() != 8) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                // Row breaking and row heights count margins, while `layout` below uses only the
                // measured size offset by the margin.
                int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                int width = lineWidth + childWidth;
                // Example: with width 300 and children 120, 120 and 100 wide including margins,
                // the third one gives 340 and starts row 2 at its own left margin.
                if (width > getWidth()) {
                    int theTop;
                    temTagHeight.add(lineHeight);
                    ++line;
                    int theLeft = params.leftMargin;
                    // 新一行的顶部为之前各行高度之和
                    if (line > 1) {
                        // The heights of all rows above are summed again for every child; with
                        // rows 45 and 45 high, a row-3 child with top margin 0 gets a top of 90.
                        int tlineHeight = 0;
                        for (int i = 0; i < line - 1; ++i) {
                            tlineHeight += temTagHeight.get(i).intValue();
                        }
                        theTop = tlineHeight + params.topMargin;
                    } else {
                        theTop = params.topMargin;
                    }
                    // A new row starts with this child's height and grows in the else branch
                    // below.
                    lineHeight = childHeight;
                    int theBottom = theTop + child.getMeasuredHeight();
                    int theRight = theLeft + child.getMeasuredWidth();
                    child.layout(theLeft, theTop, theRight, theBottom);
                    // The child's full width, margins included, becomes the used width of the new
                    // row.
                    lineWidth = childWidth;
                } else {
                    int theTop;
                    // The child sits just after the width already used, shifted by its own left
                    // margin.
                    int theLeft = lineWidth + params.leftMargin;
                    if (line > 1) {
                        int tlineHeight = 0;
                        for (int i = 0; i < line - 1; ++i) {
                            tlineHeight += temTagHeight.get(i).intValue();
                        }
                        theTop = tlineHeight + params.topMargin;
                    } else {
                        theTop = params.topMargin;
                    }
                    int theBottom = theTop + child.getMeasuredHeight();
                    int theRight = theLeft + child.getMeasuredWidth();
                    // The row's height is the tallest child so far, and it is recorded only when
                    // the row is closed.
                    if (lineHeight < childHeight) {
                        lineHeight = childHeight;
                    }
                    child.layout(theLeft, theTop, theRight, theBottom);
                    // Advances the cursor to the sum computed before the wrap check.
                    lineWidth = width;
                }
            }
        }
    }

    /**
     * Uses the same row-breaking rule as `onLayout`: the height is the sum of row heights, and the
     * width is the widest row, unless a dimension is EXACTLY, in which case the given size wins.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        int lineHeight = 0;
        int lineWidth = 0;
        int childCount = this.getChildCount();
        for (int index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            if (child.getVisibility() != 8) {
                // `measureChild` passes the parent's specs without subtracting margins; margins
                // are added to the measured size afterwards.
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                // The wrap test uses the spec size here but the view's actual width in `onLayout`,
                // so the two only agree when they are equal.
                if (lineWidth + childWidth > widthSize) {
                    height += lineHeight;
                    lineHeight = childHeight;
                    if (width < lineWidth) {
                        width = lineWidth;
                    }

                    lineWidth = childWidth;
                } else {
                    lineWidth += childWidth;
                    if (lineHeight < childHeight) {
                        lineHeight = childHeight;
                    }
                }
            }
        }

        // After the loop, the last row has not yet been compared with the widest row.
        if (width < lineWidth) {
            width = lineWidth;
        }
        // The last line is still open after the loop, so its height is added here.
        height += lineHeight;

        // Example: widthSize 300 in AT_MOST mode with rows 240 and 100 wide reports a width of
        // 240.
        this.setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width, heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    /**
     * Must be called before `setFilter`; later changes to the list the caller passed are seen too,
     * because the list is not copied.
     */
    public void setAllTags(List<String> tags) {
        this.allTags = tags;
    }

    /**
     * Maps a section name, compared with localized string resources, to an option array; an empty
     * or unmatched name leaves the tags as they are. The exception from `loadTagsFromArray` passes
     * through to the caller.
     */
    public void setFilter(String sectionName) throws Exception {
        if (TextUtils.isEmpty(sectionName)) {
            return;
        }

        // Branches are tested in order and the first match wins.
        if (sectionName.equals(getContext().getString(R.string.kindergarten))) {
            loadTagsFromArray(R.array.kindergarten_option);
        } else if (sectionName.equals(getContext().getString(R.string.primary_school))) {
            loadTagsFromArray(R.array.primary_science_option);
        } else if (sectionName.equals(getContext().getString(R.string.junior_middle_school_chu))) {
            loadTagsFromArray(R.array.middle_science_chu);
        } else if (sectionName.equals(getContext().getString(R.string.high_school))) {
            loadTagsFromArray(R.array.middle_science_gao);
        } else if (sectionName.equals(getContext().getString(R.string.junior_middle_school))
            || sectionName.equals(getContext().getString(R.string.junior_middle_school_chu))) {
            loadTagsFromArray(R.array.middle_science_option);
        } else if (sectionName.equals(getContext().getString(R.string.vocational_school))) {
            loadTagsFromArray(R.array.vocational_science_option);
        }
    }

    /**
     * Set a non-empty key before the user can tap, or taps are ignored.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setOnTagItemClickListener(YQFlowLayout.TagItemClickListener tagItemClickListener) {
        this.tagItemClickListener = tagItemClickListener;
    }

    /**
     * Takes effect on the views only at the next `setTags`; the views shown now keep their current
     * look.
     */
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    /**
     * The background is used only by views built after this call.
     */
    public void setTagbackground(int tagresID) {
        this.tagBackgroundResId = tagresID;
    }

    /**
     * Drops all existing children and builds fresh tag views, so previous click state survives
     * only through `selectedValue`.
     */
    public void setTags(final List<String> tags) {
        List<String> labels = this.tags;
        labels.clear();
        labels.addAll(tags);

        // Both lists and the child views are reset together so indices in `tags` and `tagViews`
        // keep matching.
        this.tagViews.clear();
        this.removeAllViews();

        for (int i = 0; i < this.tags.size(); ++i) {
            String item;
            TextView tagView = new TextView(getContext());

            // Uses wrap_content as the starting size, with the height then fixed at 30dp and
            // margins of 7dp at the sides and 15dp below, in the order left, top, right, bottom.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);
            params.height = AppRuntime.getInstance().dpToPx(30.0F);
            params.setMargins(AppRuntime.getInstance().dpToPx(7.0F), AppRuntime.getInstance().dpToPx(0.0F), AppRuntime.getInstance().dpToPx(7.0F), AppRuntime.getInstance().dpToPx(15.0F));
            tagView.setLayoutParams(params);
            // With id 0, the initial value, no background resource is applied.
            tagView.setBackgroundResource(this.tagBackgroundResId);
            tagView.setPadding(AppRuntime.getInstance().dpToPx(22.5F), 0, AppRuntime.getInstance().dpToPx(22.5F), 0);

            item = this.tags.get(i);
            tagView.setText(item);
            tagView.setGravity(Gravity.CENTER_VERTICAL);
            tagView.setTextColor(this.normalTextColor);
            // An empty selection never highlights anything, even when a tag's text is empty.
            if (!TextUtils.isEmpty(this.selectedValue) && item.equals(this.selectedValue)) {
                tagView.setTextColor(this.selectedTextColor);
                tagView.setSelected(true);
            }

            // `setTextSize` with no unit argument is in scaled pixels.
            tagView.setTextSize(14.0F);
            tagView.setTag(item);
            tagView.setOnClickListener(this.tagClickHandler);
            this.tagViews.add(tagView);
            this.addView(tagView);
            this.requestLayout();
        }
    }

    /**
     * Shared by all tag views; the tapped view's tag holds its label text.
     */
    private View.OnClickListener tagClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without both a listener and a key, a tap changes neither the selection nor the look
            // of any tag.
            if (YQFlowLayout.this.tagItemClickListener != null && !TextUtils.isEmpty(YQFlowLayout.this.key)) {
                String value = (String) v.getTag();
                YQFlowLayout.this.selectedValue = value;
                // All views are updated, so the previous selection loses its highlight; duplicate
                // labels are all highlighted together.
                Iterator it = YQFlowLayout.this.tagViews.iterator();

                while (it.hasNext()) {
                    TextView tagView = (TextView) it.next();
                    tagView.setSelected(tagView.getTag().equals(value));
                    tagView.setTextColor(tagView.getTag().equals(value) ? YQFlowLayout.this.selectedTextColor : YQFlowLayout.this.normalTextColor);
                }

                // The listener runs after the selection state is already updated, so
                // `getSelectedValue` inside the callback returns the new value.
                YQFlowLayout.this.tagItemClickListener.onClick(YQFlowLayout.this.key, value);
            }
        }
    };

    /**
     * Receives the layout's `key` and the text of the tapped tag.
     */
    public interface TagItemClickListener {
        void onClick(String key, String value);
    }
}
