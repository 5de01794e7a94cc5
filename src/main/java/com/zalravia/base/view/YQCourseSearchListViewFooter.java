/*
 * Builds the load-more footer row: a content block whose bottom margin is the current pull
 * distance, a GIF loading animation and a hint line. setState records one of the STATE_ constants,
 * hides both views, and shows the animation only for READY and LOADING; any other value leaves
 * both hidden. The hint text depends on whether UserSession reports no phone, and the padding
 * helpers add or remove extra space below the row.
 */
package com.zalravia.base.view;

import pl.droidsonroids.gif.GifDrawable;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravia.R;

import app.util.TextSpanUtils;
import app.util.AppSettings;
import app.user.UserSession;

import pl.droidsonroids.gif.GifImageView;

public class YQCourseSearchListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_NO_MORE = 3;
    private Context context;
    private View contentView;
    private GifImageView loadingView;
    private TextView hintView;
    /**
     * Whatever setState last stored, returned as-is by getState with no range check.
     */
    private int state;
    private GifDrawable loadingDrawable;

    public YQCourseSearchListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public YQCourseSearchListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Set first, since refreshHintText at the end of initView reads it.
        this.context = context;
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_search_listview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        loadingView = (GifImageView) moreView.findViewById(R.id.loading);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        // The day or night animation is chosen once, at construction.
        loadingView.setImageResource(AppSettings.getInstance().isNightMode() ? R.drawable.loading_jumping_points_night : R.drawable.loading_jumping_points);
        // Assumes the GIF library decodes the resource into a GifDrawable; the animation is
        // stopped until a loading state starts it.
        loadingDrawable = (GifDrawable) loadingView.getDrawable();
        loadingDrawable.stop();
        refreshHintText();
    }

    public void setBottomSpace() {
        // Bottom padding of the rank-list item height; resetPadding removes it.
        setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.item_rank_list_height));
    }

    public void hideContent() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Height 0 collapses the content while the footer stays in the list.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void showContent() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // WRAP_CONTENT undoes hideContent.
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    public void showLoading() {
        // Shows only one of the two views; setState does not call these helpers.
        hintView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showHint() {
        hintView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public void resetPadding() {
        setPadding(0, 0, 0, 0);
    }

    public void hideAll() {
        loadingView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    public void refreshHintText() {
        boolean hasNoPhone = UserSession.getInstance().hasNoPhone();
        // Example: when UserSession reports no phone, only the range 0 to 3 of the login prompt
        // gets the theme color; otherwise the whole string does.
        String text = context.getString(hasNoPhone ? R.string.search_guide_login : R.string.no_courses_serch);
        TypedValue color = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, color, true);

        SpannableString spanText = TextSpanUtils.getInstance().applyColorRange(context, text, color.resourceId, 0, hasNoPhone ? 3 : text.length());
        hintView.setText(spanText);
    }

    public void setBottomMargin(int height) {
        // Negative values are ignored and the previous margin stays.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    public void setState(int state) {
        // Both views are hidden before the switch, so each call starts from a blank row.
        this.state = state;
        hintView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        switch (state) {
            case STATE_READY:
                loadingView.setVisibility(View.VISIBLE);
                loadingDrawable.start();
                break;
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                loadingDrawable.start();
                break;
            case STATE_NO_MORE:
                if (!UserSession.getInstance().hasNoPhone()) {
                    hintView.setVisibility(View.GONE);
                }
                break;
            case STATE_NORMAL:
                break;
        }
    }

    public int getState() {
        return state;
    }
}
