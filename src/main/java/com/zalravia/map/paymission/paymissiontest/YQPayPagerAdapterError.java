/*
 * Base ViewPager adapter that shows one page per question while reusing a small pool of prebuilt
 * views, with subclasses supplying how a page is bound, shown and updated. Position p maps to pool
 * slot p modulo the visible count. pageIndexes records which position each slot holds, so stale
 * destroy calls and page-load callbacks can be told apart. Before the pager instantiates items,
 * callers set pageViews, call setQuestions and then resetPageIndexes. Answers are collected by
 * running a script in the page's two web views.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.PagerAdapter;

import com.zalravia.R;
import com.zalravia.base.view.YQQWebView;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import app.util.AppSettings;
import app.util.FileCacheManager;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public abstract class YQPayPagerAdapterError extends PagerAdapter {


    // Pages are recycled from a pool of at most this many views.
    public static final int MAX_VISIBLE_PAGES = 3;
    /**
     * Pool of reusable page views indexed by slot, which needs at least getVisibleCount() entries.
     */
    public List<View> pageViews;
    public ArrayList<YQQuestion> questions;
    /**
     * Maps each slot to the question position it currently shows, or -1 after a reset.
     */
    public int[] pageIndexes;

    public String sessionKey;

    {
        sessionKey = FileCacheManager.getImageDirPath();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and re-instantiate every page on
        // notifyDataSetChanged, so recycled slots are bound again.
        return POSITION_NONE;
    }

    public int getVisibleCount() {
        // Two questions give 2 slots, and ten questions give 3.
        return questions != null ? Math.min(questions.size(), MAX_VISIBLE_PAGES) : 0;
    }

    public void bindPage(int position) {
        if (questions != null && position < questions.size() && position >= 0 && getVisibleCount() != 0) {
            // With three slots, position 4 reuses the view of slot 1, which earlier held position
            // 1.
            View view = pageViews.get(position % getVisibleCount());
            bindPageView(view, position);
        }
    }

    public void resetPageIndexes() {
        pageIndexes = new int[getVisibleCount()];
        for (int i = 0; i < getVisibleCount(); i++) pageIndexes[i] = -1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A newer position may already have taken this slot, so the view is removed only when the
        // slot still records this position, which keeps the newer page attached.
        if (getVisibleCount() > 0 && pageIndexes[position % getVisibleCount()] == position) container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        try {
            // Throws and returns null when there are no questions, because the modulo then divides
            // by zero, or when pageIndexes has not been created.
            View page = pageViews.get(position % getVisibleCount());
            pageIndexes[position % getVisibleCount()] = position;
            // A view can have only one parent, so a recycled page is detached before it is added
            // again.
            if (page.getParent() != null) collection.removeView(page);
            collection.addView(page);
            showPage(position);
            return page;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setQuestions(ArrayList<YQQuestion> questions) {
        this.questions = questions;
    }

    public void showPage(int position) {
        if (questions != null && position < questions.size() && position >= 0 && getVisibleCount() != 0) {
            View view = pageViews.get(position % getVisibleCount());
            showPageView(view, position);
        }
    }

    public void updatePage(int position, int examState) {
        if (questions != null && position < questions.size() && position >= 0 && getVisibleCount() != 0) {
            View view = pageViews.get(position % getVisibleCount());
            updatePageView(view, position, examState);
        }
    }

    public abstract void bindPageView(View view, int position);

    public abstract void showPageView(View view, int position);

    public abstract void updatePageView(View view, int position, int examState);

    /**
     * Each of the two web views reports its own result, so one submission calls the callback
     * twice, in whatever order the scripts finish, and an out-of-range position calls it zero
     * times.
     */
    public void submitAnswers(int position, final ResultCallback callback) {
        if (questions != null && position < questions.size() && position >= 0 && getVisibleCount() != 0) {
            View view = pageViews.get(position % getVisibleCount());
            YQQWebView questionWebView = view.findViewById(R.id.original_web);
            YQQWebView materialWebView = view.findViewById(R.id.material_web);
            questionWebView.evaluateJavascript("javascript:submit_tkt_answer()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    callback.onResult(value);
                }
            });
            materialWebView.evaluateJavascript("javascript:submit_tkt_answer()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    callback.onResult(value);
                }
            });
        }
    }

    public static interface ResultCallback {
        void onResult(String value);
    }

    /**
     * Web view client for one page, whose pageIndex serves as the slot number both in the pool and
     * in pageIndexes.
     */
    public class PageLoadClient extends WebViewClient {

        public int pageIndex;

        public PageLoadClient(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (getVisibleCount() > 0) {
                View pageView = pageViews.get(pageIndex % getVisibleCount());
                YQQWebView questionWebView = pageView.findViewById(R.id.original_web);
                YQQWebView materialWebView = pageView.findViewById(R.id.material_web);
                // Only the question view has its stored status cleared, while night mode is
                // applied to both views.
                questionWebView.loadUrl("javascript:clearLocalStorage('statusGather')");

                if (AppSettings.getInstance().isNightMode()) {
                    questionWebView.loadUrl("javascript:nightMode()");
                    materialWebView.loadUrl("javascript:nightMode()");
                }

                // Shows again whichever position the slot now holds, and a -1 left by a reset
                // fails showPage's range check and does nothing.
                if (pageIndex < pageIndexes.length) showPage(pageIndexes[pageIndex]);
            }
        }
    }
}
