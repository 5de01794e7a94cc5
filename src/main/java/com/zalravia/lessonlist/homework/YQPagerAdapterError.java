/*
 * Pages questions in a ViewPager using a fixed pool of at most three page views, reused by
 * position modulo the pool size, and leaves page content to subclasses through abstract hooks. The
 * positions array records which question position each pool slot holds: instantiateItem writes it,
 * and destroyItem and PageFinishedClient read it. Before paging, callers must set questions and
 * pageViews (at least getVisibleCount() views) and call resetPositions. Each page holds two web
 * views, which PageFinishedClient prepares after loading and submitAnswers queries by script.
 */
package com.zalravia.lessonlist.homework;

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
import app.util.SlideLayoutController;
import app.util.FileCacheManager;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public abstract class YQPagerAdapterError extends PagerAdapter {
    /**
     * Cap on the pool of reused page views.
     */
    public static final int MAX_VISIBLE_PAGES = 3;
    public ArrayList<YQQuestion> questions;
    public List<View> pageViews;
    public int[] positions;
    public String cacheKey = FileCacheManager.getImageDirPath();

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    public int getVisibleCount() {
        // Pool size in use, e.g. 5 questions give 3 and 2 questions give 2; 0 when there are no
        // questions.
        return questions != null ? Math.min(questions.size(), MAX_VISIBLE_PAGES) : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    public void resetPositions() {
        // Sized to the current visible count, with -1 marking empty slots; it must be called again
        // when the question count changes the pool size.
        positions = new int[getVisibleCount()];
        for (int i = 0; i < getVisibleCount(); i++) {
            positions[i] = -1;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        try {
            // Slot is position modulo pool size, e.g. 5 questions and position 4 use slot 1. The
            // view is detached from any old parent first because a view can have only one parent.
            View itemView = pageViews.get(position % getVisibleCount());
            positions[position % getVisibleCount()] = position;
            if (itemView.getParent() != null) {
                collection.removeView(itemView);
            }
            collection.addView(itemView);
            // The page is shown as soon as its view is added.
            showPage(position);
            return itemView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view only if its slot still holds this position, e.g. after position 4
        // reused slot 1, destroyItem(1) finds positions[1] == 4 and leaves the view in place.
        if (getVisibleCount() > 0 && positions[position % getVisibleCount()] == position) {
            container.removeView((View) object);
        }
    }

    public abstract void onBindPage(View itemView, int position);

    public abstract void onShowPage(View itemView, int position);

    public abstract void onReleasePage(int position);

    public abstract void onBindPageWithSize(View itemView, int position, int size);

    public void bindPage(int position) {
        // Null questions, an out-of-range position or an empty pool make this a no-op; showPage
        // and rebindPage use the same guard.
        if (questions == null || position >= questions.size() || position < 0 || getVisibleCount() == 0) {
            return;
        }
        View itemView = pageViews.get(position % getVisibleCount());
        onBindPage(itemView, position);
    }

    public void showPage(int position) {
        if (questions == null || position >= questions.size() || position < 0 || getVisibleCount() == 0) {
            return;
        }
        View itemView = pageViews.get(position % getVisibleCount());
        onShowPage(itemView, position);
    }

    public void releasePage(int position) {
        // Passes the position through unchecked.
        onReleasePage(position);
    }

    public void rebindPage(int position, int SIZE) {
        if (questions == null || position >= questions.size() || position < 0 || getVisibleCount() == 0) {
            return;
        }
        View itemView = pageViews.get(position % getVisibleCount());
        onBindPageWithSize(itemView, position, SIZE);
    }

    public void setQuestions(ArrayList<YQQuestion> questions) {
        this.questions = questions;
    }

    /**
     * position indexes positions directly, so it must be a slot index below getVisibleCount().
     */
    public class PageFinishedClient extends WebViewClient {
        public int position;

        public PageFinishedClient(int i) {
            this.position = i;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (getVisibleCount() <= 0) {
                return;
            }
            View contentView = pageViews.get(position % getVisibleCount());
            YQQWebView originalWebView = contentView.findViewById(R.id.original_web);
            YQQWebView materialWebView = contentView.findViewById(R.id.material_web);
            // Storage is cleared only in the original web view; the night-mode script runs in
            // both.
            originalWebView.loadUrl("javascript:clearLocalStorage('statusGather')");

            boolean isNightMode = AppSettings.getInstance().isNightMode();
            if (isNightMode) {
                originalWebView.loadUrl("javascript:nightMode()");
                materialWebView.loadUrl("javascript:nightMode()");
            }

            SlideLayoutController.getInstance().padWebBottom(view);
            // Shows the question that currently holds this slot, as recorded by instantiateItem.
            showPage(positions[position]);
        }
    }

    public static interface AnswerCallback {
        void onAnswer(String answer);
    }

    /**
     * The callback is called once per web view, so twice, asynchronously and in completion order;
     * an out-of-range position returns without any callback.
     */
    public void submitAnswers(int position, final AnswerCallback callback) {
        if (questions == null || position >= questions.size() || position < 0 || getVisibleCount() == 0) {
            return;
        }
        View contentView = pageViews.get(position % getVisibleCount());
        YQQWebView originalWebView = contentView.findViewById(R.id.original_web);
        YQQWebView materialWebView = contentView.findViewById(R.id.material_web);

        originalWebView.evaluateJavascript("javascript:submit_tkt_answer()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onAnswer(value);
            }
        });

        materialWebView.evaluateJavascript("javascript:submit_tkt_answer()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onAnswer(value);
            }
        });
    }
}
