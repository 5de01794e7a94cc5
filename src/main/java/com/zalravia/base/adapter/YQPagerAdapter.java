/*
 * A ViewPager adapter that reuses a ring of at most three page views for any number of questions.
 * Question n is shown in pageViews at slot n % getPageCount(), and positions records which
 * question each slot currently holds. instantiateItem moves the slot's view into the container and
 * binds it. destroyItem removes the view only if the slot still holds that position. Subclasses
 * implement bindPage. pageViews must hold getPageCount() views, and initPositions must run after
 * setQuestions and before paging. PageWebViewClient applies page scripts and rebinds once web
 * content loads.
 */
package com.zalravia.base.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.PagerAdapter;

import com.zalravia.R;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.util.AppSettings;
import app.util.SlideLayoutController;
import app.util.FileCacheManager;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled") public abstract class YQPagerAdapter extends PagerAdapter {
    public static final int MAX_VISIBLE_PAGES = 3;

    // viewPager里包含的页
    public List<View> pageViews;
    // 总共加载的数目
    public ArrayList<YQQuestion> questions;

    public String sessionKey;

    /**
     * One entry per slot with the question position it currently shows. -1 marks a slot not yet
     * used.
     */
    public int positions[];

    public YQPagerAdapter() {
        sessionKey = FileCacheManager.getImageDirPath();
    }

    /**
     * Example: 10 questions give 3 slots, and 2 questions give 2.
     */
    public int getPageCount() {
        if (questions != null) {
            return Math.min(questions.size(), MAX_VISIBLE_PAGES);
        }
        return 0;
    }

    /**
     * The length depends on questions, so call this after setQuestions. Every slot starts at -1.
     */
    public void initPositions() {
        positions = new int[getPageCount()];
        for (int index = 0; index < getPageCount(); ++index) {
            positions[index] = -1;
        }
    }

    public abstract void bindPage(View currentView, int position);

    public void setQuestions(ArrayList<YQQuestion> questions) {
        this.questions = questions;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        try {
            // Example with 3 slots: position 4 uses slot 1 and records 4 there.
            View view = pageViews.get(position % getPageCount());
            positions[position % getPageCount()] = position;
            // A reused view may still be attached for an earlier position. Android's addView
            // throws if the child already has a parent, so it is detached first.
            if (view.getParent() != null) {
                container.removeView(view);
            }
            container.addView(view);
            bindPosition(position);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        // Example: after slot 1 moves to position 4, destroying position 1 finds 4 recorded there
        // and leaves the view in place.
        if (getPageCount() > 0 && positions[position % getPageCount()] == position) {
            container.removeView((View) object);
        }
    }

    @Override public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Skips -1, out-of-range positions and an empty page set before calling bindPage.
     */
    public void bindPosition(int position) {
        if (questions != null
                && position < questions.size()
                && position >= 0
                && getPageCount() != 0) {
            View view = pageViews.get(position % getPageCount());
            bindPage(view, position);
        }
    }

    @Override public int getItemPosition(Object obj) {
        // POSITION_NONE makes notifyDataSetChanged treat every page as changed and re-instantiate
        // it.
        return POSITION_NONE;
    }

    @Override public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    public class PageWebViewClient extends WebViewClient {
        /**
         * The position given at construction. onPageFinished maps it to a slot by modulo.
         */
        public int pageIndex;

        public PageWebViewClient(int position) {
            pageIndex = position;
        }

        @Override public void onPageFinished(WebView view, String url) {
            if (getPageCount() > 0) {
                View currentView = pageViews.get(pageIndex % getPageCount());
                WebView originalWebView =
                        (YQQWebView) currentView.findViewById(R.id.original_web);
                WebView materialWebView =
                        (YQQWebView) currentView.findViewById(R.id.material_web);
                // Calls JavaScript functions that the loaded page must define. Both web views get
                // nightMode only when the app setting is on.
                originalWebView.loadUrl("javascript:clearLocalStorage('statusGather')");
                if (AppSettings.getInstance().isNightMode()) {
                    originalWebView.loadUrl("javascript:nightMode()");
                    materialWebView.loadUrl("javascript:nightMode()");
                }
                SlideLayoutController.getInstance().padWebBottom(view);
                // Rebinds the position stored for this page, so the binding is applied once
                // loading finishes. bindPosition ignores -1.
                bindPosition(positions[pageIndex]);
            }
        }
    }
}
