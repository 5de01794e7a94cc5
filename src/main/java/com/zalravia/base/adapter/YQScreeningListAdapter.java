/*
 * Shows a list of strings as a single-choice menu in which one row is drawn as selected. getView
 * reuses recycled rows through a holder kept in the view tag. It then paints each row from the
 * selected index, the text-colour flag and the dark-theme flag, all of which the caller sets. None
 * of the setters redraw the list themselves, so the caller has to refresh the list after changing
 * them.
 */
package com.zalravia.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalravia.R;

import app.util.ViewStyler;

public class YQScreeningListAdapter extends YQListAdapter<String> {
    /**
     * Position drawn as selected; it stays 0 with the one-argument constructor, so the first row
     * starts highlighted.
     */
    private int selectedIndex;
    /**
     * When false, no row gets the highlighted text and check icon, even the one at selectedIndex.
     */
    private boolean mTextColorChangeable = true;
    /**
     * Decides which theme attributes getView and resolveCheckedIcon resolve for background, text
     * colour and icon.
     */
    private boolean useDarkTheme = false;

    public YQScreeningListAdapter(Context context) {
        super(context);

    }

    /**
     * Picks one of two icon attributes by the dark-theme flag and resolves it against the given
     * context's theme.
     */
    private TypedValue resolveCheckedIcon(Context context) {
        return ViewStyler.getInstance().resolveAttrValue(context, useDarkTheme
                ? R.attr.pop_item_checked_icon
                : R.attr.pop_my_course_course_item_checked_icon);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setTextColorChangeable(boolean textColorChangeable) {
        mTextColorChangeable = textColorChangeable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScreeningItemHolder adapterItemHolder;
        View view = convertView;
        // A new row is inflated only when nothing can be recycled; its views are looked up once
        // and cached in the tag, so later calls only cast the tag back.
        if (convertView == null) {
            adapterItemHolder = new ScreeningItemHolder();
            view = inflater.inflate(R.layout.item_screening_list_all, parent, false);
            adapterItemHolder.title = (TextView) view.findViewById(R.id.exam);
            adapterItemHolder.checkIcon = (ImageView) view.findViewById(R.id.image_checked);
            adapterItemHolder.background = (RelativeLayout) view.findViewById(R.id.ll_bgcolor);
            view.setTag(adapterItemHolder);
        } else {
            adapterItemHolder = (ScreeningItemHolder) view.getTag();
        }
        adapterItemHolder.title.setText(getItem(position));
        TypedValue bgColorValue = new TypedValue();
        // Only the dark theme sets the row background here; in the light theme the background is
        // left as it is.
        if (useDarkTheme) {
            TypedValue bgColor = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.color_f5f5f5_1b1b1b, bgColor, true);
            adapterItemHolder.background.setBackground(ContextCompat.getDrawable(context, bgColor.resourceId));
        }

        // Example: with selectedIndex 2 and the flag true, row 2 gets the accent text colour and a
        // visible check icon, while rows 0, 1 and 3 take the else branch with the icon gone.
        if (selectedIndex == position && mTextColorChangeable) {
            TypedValue typedValue = useDarkTheme
                    ? ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe)
                    : ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0);
            adapterItemHolder.title.setTextColor(ContextCompat.getColor(context, typedValue.resourceId));
            adapterItemHolder.checkIcon.setVisibility(View.VISIBLE);
            TypedValue checkedIcon = resolveCheckedIcon(context);
            adapterItemHolder.checkIcon.setImageDrawable(ContextCompat.getDrawable(context, checkedIcon.resourceId));
        } else {
            // The hidden icon still gets the themed drawable, so every recycled row carries an
            // image that matches the current flag.
            adapterItemHolder.checkIcon.setVisibility(View.GONE);
            TypedValue checkedIcon = resolveCheckedIcon(context);
            adapterItemHolder.checkIcon.setImageDrawable(ContextCompat.getDrawable(context, checkedIcon.resourceId));
            // Despite its name, bgColorValue here holds the unselected text colour, taken from one
            // of two attributes by the theme flag.
            if (useDarkTheme) {
                context.getTheme().resolveAttribute(R.attr.color_222222_7c7c7c, bgColorValue, true);
            } else {
                context.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, bgColorValue, true);
            }
            adapterItemHolder.title.setTextColor(ContextCompat.getColor(context, bgColorValue.resourceId));
        }

        return view;
    }

    public void setDarkTheme(boolean mBackgroundColor) {
        this.useDarkTheme = mBackgroundColor;
    }

    /**
     * Inner holder that caches the three views of one row; getView creates it once per inflated
     * row.
     */
    public class ScreeningItemHolder {
        public TextView title;
        public ImageView checkIcon;
        public RelativeLayout background;
    }

    /**
     * Sets the starting selection; passing 1, for example, highlights the second row on first
     * draw.
     */
    public YQScreeningListAdapter(Context context, int selectIndex) {
        super(context);
        this.context = context;
        this.selectedIndex = selectIndex;
    }
}
