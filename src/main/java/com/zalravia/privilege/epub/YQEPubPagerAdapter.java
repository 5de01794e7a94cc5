/*
 * A ViewPager adapter that shows an EpubData list of any length using a small pool of at most
 * three reused page views. Each position maps to pool slot position % pool size, and pagePositions
 * records which position each slot currently holds. instantiateItem attaches the slot's view and
 * selects that position. destroyItem detaches a view only if its slot has not since been claimed
 * by another position. refreshPage hands the slot view to the onRefreshPage hook, which does
 * nothing here and is meant for subclasses to override.
 */
package com.zalravia.privilege.epub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.modules.epub.model.EpubData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class YQEPubPagerAdapter extends PagerAdapter {
    /**
     * Upper bound on pooled views, which stays well below a long chapter list.
     */
    public static final int MAX_PAGE_COUNT = 3;


    public List<EpubData> dataList;
    public List<YQEPubPageView> pageViews;
    public int[] pagePositions;
    private final Context context;

    public YQEPubPagerAdapter(Context context, List<EpubData> dataList) {
        this.context = context;
        this.dataList = dataList;

        this.pageViews = new ArrayList<>();
        resetPagePositions();
        for (int i = 0; i < getPageCount(); i++){
            pageViews.add(new YQEPubPageView(context));

        }
    }


    // 校验该页面的位置
    private void validatePage(YQEPubPageView view, int position){
           if (dataList == null || position < 0 || position >= dataList.size()) {
               return;
           }

    }

    public int getPageCount(){
        // Pool size is the smaller of the list size and the cap, so 2 items give 2 views and 10
        // items give 3.
        return dataList != null ? Math.min(dataList.size(), MAX_PAGE_COUNT) : 0;
    }

    // 将pagePositions全部重置为-1
    public void resetPagePositions(){
        pagePositions = new int[getPageCount()];
        for (int i = 0 ; i < getPageCount() ; i ++){
            pagePositions[i] = -1;
        }
    }

    @Override
    public int getCount() {
        // The pager sees the full list length, so positions can go past the pool size and wrap
        // onto shared views.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every item as changed, so notifyDataSetChanged makes the pager rebuild all
        // visible pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (getPageCount() <= 0) return;
        if (pagePositions.length <= position % getPageCount()) return;
        // With a pool of 3, position 4 takes slot 1; if position 1 is destroyed afterwards,
        // pagePositions[1] is 4, so the shared view stays attached.
        if (pagePositions[position % getPageCount()] == position) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            YQEPubPageView pageView = pageViews.get(position % getPageCount());
            pagePositions[position % getPageCount()] = position;

            // A view with a parent cannot be added again, so a reused slot view is detached first.
            if (pageView.getParent() != null) {
                container.removeView(pageView);
            }
            // 代入数据
            container.addView(pageView);
            selectPage(position);

            return pageView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setData(ArrayList<EpubData> data) {
        this.dataList = data;
        // Rebuilding the table clears every slot back to -1; the pool below only grows, never
        // shrinks.
        if (pagePositions.length != getPageCount()) {
            resetPagePositions();
        }
        while (pageViews.size() < getPageCount()) {
            pageViews.add(new YQEPubPageView(context));
        }
    }



    // 选择当前页面
    public void selectPage(int position) {
        if (dataList == null || position >= dataList.size() || position < 0) return;
        if (getPageCount() == 0)return;
        YQEPubPageView pageView = pageViews.get(position % getPageCount());
        validatePage(pageView, position);
    }

    // 刷新页面
    public void refreshPage(int position, int sourceId) {
        if (dataList == null || position >= dataList.size() || position < 0) return;
        if (getPageCount() == 0)return;
        YQEPubPageView pageView = pageViews.get(position % getPageCount());
        onRefreshPage(pageView, position, sourceId);
    }

    public void onRefreshPage(YQEPubPageView pageView, int position, int sourceId) {

    }

}
