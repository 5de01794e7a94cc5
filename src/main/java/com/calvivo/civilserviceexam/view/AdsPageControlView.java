/*
 * Shows one dot per page as child views and marks the current page by making its dot fully opaque
 * while the others stay at 40% alpha. setItemCount adds or removes dots to match the page count
 * and resets the highlight. setCurrentPage moves the highlight, reducing the position modulo the
 * page count. currentIndex and pageCount must stay in step with the child views.
 */
package com.calvivo.civilserviceexam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravia.R;
import app.util.AppSettings;

/**
 * 广告翻页指示控件
 */
public class AdsPageControlView extends LinearLayout {

    private int currentIndex = 0;   // 当前显示小圆点的位置

    private int pageCount = 0;      // 翻页个数

    private LinearLayout.LayoutParams itemParams;   // 小圆点LayoutParams

    public AdsPageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initItemParams();
    }

    /**
     * 初始化小圆点LayoutParams
     */
    private void initItemParams() {
        int width = AppSettings.getInstance().dpToPx(5.0f);
        int margin = AppSettings.getInstance().dpToPx(2.0f);
        // Each dot is 5 dp square with 2 dp on both sides, so neighbouring dots sit 4 dp apart.
        itemParams = new LinearLayout.LayoutParams(width, width);
        itemParams.setMargins(margin, 0, margin, 0);
    }

    /**
     * 添加小圆点
     */
    private void addDot() {
        View view = new View(getContext());
        view.setBackgroundResource(R.drawable._1501292985_point);
        view.setAlpha(0.4f);
        addView(view, itemParams);
    }

    /**
     * 设置总的页码数
     * @param count 总的页码数
     */
    public void setItemCount(int count) {
        if (count >= 0) {
            if (count > pageCount) { // 新的页数比原来的多，增加
                for (int i = pageCount; i < count; i++) {
                    addDot();
                }
                pageCount = count;
                setCurrentPage(0);
            } else if (count < pageCount) { // 新的页数比原来少，移除
                // Dims the highlighted dot, then trims children from the front; for example, going
                // from 5 pages to 2 removes the first three dots and highlights the new first one.
                getChildAt(currentIndex).setAlpha(0.4f);
                for (int i = count; i < pageCount; i++) {
                    removeViewAt(0);
                }
                currentIndex = 0;
                if (count > 0) {
                    getChildAt(currentIndex).setBackgroundResource(R.drawable._1501292985_point);
                    getChildAt(currentIndex).setAlpha(1f);
                }
                pageCount = count;
            }
        }
    }

    /**
     * 设置当前显示页码
     * @param position 当前页码，按总页数取余
     */
    public void setCurrentPage(int position) {
        // Position 0 becomes Integer.MAX_VALUE / 2 (1073741823) before the modulo, which gives 0
        // with 3 pages and 1 with 2 pages. A negative position leaves a negative remainder and is
        // skipped by the range check.
        position = position == 0 ? Integer.MAX_VALUE / 2 : position;
        position = position % pageCount;

        if (position < pageCount && position >= 0) {
            try{
                getChildAt(currentIndex).setBackgroundResource(R.drawable._1501292985_point);
                getChildAt(currentIndex).setAlpha(0.4f);

                getChildAt(position).setBackgroundResource(R.drawable._1501292985_point);
                getChildAt(position).setAlpha(1f);

                currentIndex = position;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
