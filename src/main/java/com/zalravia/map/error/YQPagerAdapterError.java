/*
 * Serves any number of questions to a ViewPager from a pool of at most three reusable page views:
 * the page at position p always uses pageViews[p % slot count], and slotPositions records which
 * position each slot currently shows. Subclasses fill pageViews, and they must set questions and
 * call initSlotPositions before the pager asks for items. instantiateItem attaches a slot view and
 * pushes its question through notifyPageLoaded to the abstract onPageLoaded. The notify methods
 * check the position and map it to its slot view first. PageFinishedClient repeats that push once
 * a slot's web page has finished loading.
 */
package com.zalravia.map.error;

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

@SuppressLint("SetJavaScriptEnabled")
public abstract class YQPagerAdapterError extends PagerAdapter {
    public int currentIndex = 0;
    public List<View> pageViews;
    public ArrayList<YQQuestion> questions;
    public static final int MAX_VISIBLE_PAGES = 3;
    /**
     * Maps each slot index to the page position it holds, with -1 meaning none; initSlotPositions
     * sizes it.
     */
    public int[] slotPositions;

    /**
     * Local image directory, resolved once when the adapter is built; subclasses put it on
     * questions whose images are read from disk.
     */
    public String imagePath =  FileCacheManager.getImageDirPath();


    public int getCurrentVisibleCount() {
        return getVisibleCount(currentIndex);
    }

    /**
     * Returns min(size, 3), or 0 with no list; for example, 5 questions give 3 and 2 questions
     * give 2. The index matters only when it is nonzero and exceeds the list size, and then the
     * result is 3 whatever the size.
     */
    public int getVisibleCount(int index) {
        if (index == 0) {
            if (questions != null) {
                return Math.min(questions.size(), MAX_VISIBLE_PAGES);
            } else {
                return 0;
            }
        }
        if (questions == null) {
            return 0;
        }
        if (index > questions.size()) {
            return MAX_VISIBLE_PAGES;
        }
        return Math.min(questions.size(), MAX_VISIBLE_PAGES);
    }



    /**
     * Drops positions outside the question list and the zero-slot case, which would make the
     * modulo below divide by zero; with 5 questions and 3 slots, position 4 reaches pageViews[1].
     */
    public void notifyPageSelected(int position) {

        if (questions == null) {
            return;
        }
        if (position >= questions.size() || position < 0) {
            return;
        }
        if (getCurrentVisibleCount() == 0) {
            return;
        }
        onPageSelected(pageViews.get(position % getCurrentVisibleCount()), position);
    }

    public void notifyPageResized(int position, int height) {

        if (questions == null) {
            return;
        }
        if (position >= questions.size() || position < 0) {
            return;
        }
        if (getCurrentVisibleCount() == 0) {
            return;
        }
        onPageResized(pageViews.get(position % getCurrentVisibleCount()), position, height);
    }

    public void notifyPageLoaded(int position) {
        if (questions == null) {
            return;
        }
        if (position >= questions.size() || position < 0) {
            return;
        }
        if (getCurrentVisibleCount() == 0) {
            return;
        }
        onPageLoaded(pageViews.get(position % getCurrentVisibleCount()), position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (getCurrentVisibleCount() <= 0) {
            return;
        }
        if (slotPositions.length <= position % getCurrentVisibleCount()) {
            return;
        }
        // Slots are shared: with 3 slots, pages 1 and 4 both use slot 1. If page 4 was
        // instantiated before page 1 is destroyed, the slot now records 4 and the view belongs to
        // page 4, so it stays attached.
        if (slotPositions[position % getCurrentVisibleCount()] == position) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        try {
            View item = pageViews.get(position % getCurrentVisibleCount());
            // Claims the slot before attaching, so destroying the older page that shares it leaves
            // this view alone.
            slotPositions[position % getCurrentVisibleCount()] = position;
            // The reused view is detached first, because addView throws while a view still has a
            // parent.
            if (item.getParent() != null) {
                collection.removeView(item);
            }
            collection.addView(item);
            // Pushes this position's question into the reused view, replacing whatever page it
            // showed before.
            notifyPageLoaded(position);
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public abstract void onPageSelected(View webView, int position);

    public abstract void onPageResized(View webView, int position, int height);

    public abstract void onPageLoaded(View webView, int position);

    @Override
    public int getCount() {
        if (questions == null) {
            return 0;
        }
        return questions.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager treat every item as gone on notifyDataSetChanged, so all pages are
        // instantiated and filled again.
        return POSITION_NONE;
    }

    public void initSlotPositions() {
        // -1 marks an empty slot, and notifyPageLoaded ignores negative positions, so a slot never
        // instantiated is not filled. The length follows the current question list, so questions
        // must be set first.
        slotPositions = new int[getCurrentVisibleCount()];
        for (int p = 0; p < getCurrentVisibleCount(); p++) {
            slotPositions[p] = -1;
        }
    }

    /**
     * Its position field holds a slot index, not a page position; slotPositions[position] below
     * looks up the page that slot shows now, and -1 makes notifyPageLoaded return without effect.
     */
    public class PageFinishedClient extends WebViewClient {
        public int position;

        public PageFinishedClient(int variant) {
            super();
            position = variant;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (getCurrentVisibleCount() <= 0) {
                return;
            }
            View inflated =pageViews.get(position % getCurrentVisibleCount());
            YQQWebView original = (YQQWebView) inflated.findViewById(R.id.original_web);
            YQQWebView material = (YQQWebView) inflated.findViewById(R.id.material_web);
            // Runs these page script calls each time the original web view's page finishes; the
            // material view gets only the night mode call.
            original.loadUrl("javascript:clearLocalStorage('statusGather')");
            if (AppSettings.getInstance().isNightMode()) {
                original.loadUrl("javascript:nightMode()");
                material.loadUrl("javascript:nightMode()");
            }
            SlideLayoutController.getInstance().padWebBottom(view);
            notifyPageLoaded(slotPositions[position]);

        }
    }
    /**
     * Replaces the list only: getCount follows it at once, while pageViews and slotPositions keep
     * the size built from the earlier list.
     */
    public void setQuestions(ArrayList<YQQuestion> questions) {
        this.questions = questions;
    }
}
