/*
 * Two-tab header for the live-course screen: a free-course tab and an all-courses tab, each with a
 * title, a count in parentheses and an indicator line. Taps move a linked pager to page 0 or 1,
 * and setTabStyle draws the selected tab bold in one theme color and the other tab normal in
 * another. The host fills in the counts, and a free count of zero hides the free tab, after which
 * setTabViewPager pins the pager to page 1.
 */
package com.zalravia.togethercourse;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.view.pager.YQProhibitScrollViePager;

public class YQLiveTabView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout liveFreeTab;
    private TextView freeTitleText;
    private TextView freeNumberText;
    private View freeIndicator;

    private RelativeLayout liveAllTab;
    private TextView allTitleText;
    private TextView allNumberText;
    private View allIndicator;

    /**
     * Reusable holders for resolved theme attributes; setTabStyle turns their resourceId into a
     * color.
     */
    private TypedValue selectedColorValue;
    private TypedValue unselectedColorValue;

    /**
     * Stays null until setTabViewPager is called, and clicks before that are ignored.
     */
    private YQProhibitScrollViePager tabViewPager;

    public YQLiveTabView(Context context) {
        super(context);
        initViews(context);
    }

    public YQLiveTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YQLiveTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout.
        View itemView = inflater.inflate(R.layout.layout_live_tab, this, true);

        // 初始化公开课标题
        liveFreeTab = itemView.findViewById(R.id.rl_tab_live_free);
        freeTitleText = itemView.findViewById(R.id.tv_tab_free_title);
        freeNumberText = itemView.findViewById(R.id.tv_tab_free_number);
        freeIndicator = itemView.findViewById(R.id.line_live_free);

        liveFreeTab.setOnClickListener(this);

        // 初始化全部课程标题
        liveAllTab = itemView.findViewById(R.id.rl_tab_live_all);
        allTitleText = itemView.findViewById(R.id.tv_tab_all_title);
        allNumberText = itemView.findViewById(R.id.tv_tab_all_number);
        allIndicator = itemView.findViewById(R.id.line_live_all);

        liveAllTab.setOnClickListener(this);

        selectedColorValue = new TypedValue();
        unselectedColorValue = new TypedValue();
        // Resolved once here; setTabStyle resolves both attributes again from the current theme on
        // each call.
        getContext().getTheme().resolveAttribute(R.attr.color_222222_e0e0e0,selectedColorValue, true);
        getContext().getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, unselectedColorValue, true);
    }

    @Override
    public void onClick(View view) {

        if (tabViewPager == null) {
            return;
        }

        // The free tab selects page 0 and the all-courses tab selects page 1.
        if (view.getId() == R.id.rl_tab_live_free) {
            // 展示公开课
            tabViewPager.setCurrentItem(0);
        } else if (view.getId() == R.id.rl_tab_live_all) {
            // 展示全部直播课
            tabViewPager.setCurrentItem(1);
        }
    }

    public void setAllLiveTabNumber(int number) {
        // A count of 7 is shown as "(7)".
        allNumberText.setText("(" + number + ")");
    }

    public void setRalreRexTabNumber(int number) {
        // Zero or a negative count hides the free tab, and nothing in this class makes it visible
        // again.
        if (number <= 0) {
            liveFreeTab.setVisibility(View.GONE);
        }
        freeNumberText.setText("(" + number + ")");
    }

    /**
     * 设置栏目选中样式
     * @param position
     */
    public void setTabStyle(int position) {
        // Position 0 highlights the free tab; any other value highlights the all-courses tab.
        if (position == 0) {
            freeIndicator.setVisibility(VISIBLE);
            getContext().getTheme().resolveAttribute(R.attr.color_222222_e0e0e0,selectedColorValue, true);
            freeTitleText.setTextColor(ContextCompat.getColor(getContext(), selectedColorValue.resourceId));
            freeTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            freeNumberText.setTextColor(ContextCompat.getColor(getContext(), selectedColorValue.resourceId));
            freeNumberText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            allIndicator.setVisibility(GONE);
            getContext().getTheme().resolveAttribute(R.attr.color_666666_7c7c7c,unselectedColorValue, true);
            allTitleText.setTextColor(ContextCompat.getColor(getContext(), unselectedColorValue.resourceId));
            allTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            allNumberText.setTextColor(ContextCompat.getColor(getContext(), unselectedColorValue.resourceId));
            allNumberText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            freeIndicator.setVisibility(GONE);
            getContext().getTheme().resolveAttribute(R.attr.color_666666_7c7c7c,unselectedColorValue, true);
            freeTitleText.setTextColor(ContextCompat.getColor(getContext(), unselectedColorValue.resourceId));
            freeTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            freeNumberText.setTextColor(ContextCompat.getColor(getContext(), unselectedColorValue.resourceId));
            freeNumberText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            allIndicator.setVisibility(VISIBLE);
            getContext().getTheme().resolveAttribute(R.attr.color_222222_e0e0e0,selectedColorValue, true);
            allTitleText.setTextColor(ContextCompat.getColor(getContext(), selectedColorValue.resourceId));
            allTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            allNumberText.setTextColor(ContextCompat.getColor(getContext(), selectedColorValue.resourceId));
            allNumberText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * 设置 viewpager
     */
    public void setTabViewPager(YQProhibitScrollViePager viewPager) {
        this.tabViewPager = viewPager;
        // This must run after setRalreRexTabNumber: if the free tab is hidden by then, the pager
        // moves to page 1 and is locked so page 0 cannot be reached.
        if(liveFreeTab.getVisibility() == GONE) {
            // Jumps to page 1 and turns off paging, so the hidden free page stays out of reach.
            tabViewPager.setCurrentItem(1);
            tabViewPager.setViePagerScroll(false);
        }
    }

}
