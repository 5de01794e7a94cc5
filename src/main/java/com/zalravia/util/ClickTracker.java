/*
 * Process-wide singleton that funnels many alias methods into two paths. Page start and end calls
 * go to MobclickAgent's page statistics and are then recorded; all other calls are only recorded.
 * record formats a kind and a target as "kind:target", keeps it as the last action and writes it
 * to the debug log.
 */
package com.zalravia.util;

import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * The older screens' statistics hook: page (dialog) start and end go to the Umeng page statistics;
 * clicks, item positions and named events are kept as the last tracked action and written to the log.
 * The many method names are the call names the older screens use for the same few actions.
 */
public final class ClickTracker {
    private static final String TAG = "ClickTracker";
    /**
     * Created eagerly, so getInstance and a() return the same object without any locking.
     */
    private static final ClickTracker INSTANCE = new ClickTracker();

    /**
     * Overwritten by every record call; only the most recent action is kept.
     */
    private String lastAction;

    private ClickTracker() {
    }

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    public static ClickTracker a() {
        return INSTANCE;
    }

    public String getLastAction() {
        return lastAction;
    }

    private void record(String kind, Object target) {
        String what;
        // Views are identified by their id, or by class name when they have none, e.g. a Button
        // without an id gives "click:Button". Other targets go through String.valueOf, so null
        // becomes "null" and item 3 gives "item:3".
        if (target instanceof View) {
            View v = (View) target;
            what = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : String.valueOf(v.getId());
        } else {
            what = String.valueOf(target);
        }
        lastAction = kind + ":" + what;
        Log.d(TAG, lastAction);
    }

    // pages and dialogs
    public void onPageStart(String page) {
        // The page name goes to the Umeng page statistics first, then to the local record.
        MobclickAgent.onPageStart(page);
        record("pageStart", page);
    }

    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
        record("pageEnd", page);
    }

    public void trackPageStart(String page) { onPageStart(page); }
    public void trackPageEnd(String page) { onPageEnd(page); }
    /**
     * Resume variants count as a page start.
     */
    public void trackResume(String page) { onPageStart(page); }
    public void trackPageResume(String page) { onPageStart(page); }
    /**
     * Closing counts as a page end.
     */
    public void onPageClosed(String page) { onPageEnd(page); }
    /**
     * Unlike onPageStart, these only record locally and never reach the page statistics.
     */
    public void trackPage(Object page) { record("page", page); }
    public void trackScreen(String screen) { record("screen", screen); }
    public void trackShow(String name) { record("show", name); }
    public void trackDismiss(String name) { record("dismiss", name); }
    public void trackDialog(String name) { record("dialog", name); }
    /**
     * All three dialog aliases record the same "dialog" kind.
     */
    public void trackDialogShow(String name) { record("dialog", name); }
    public void trackDialogShown(String name) { record("dialog", name); }
    public void trackDialogClick(int which) { record("dialogClick", which); }

    // clicks on views, items and named events
    public void a(Object target) { record("click", target); }
    /**
     * Named events share the "event" kind with trackEvent and its aliases below.
     */
    public void c(String name) { record("event", name); }
    public void track(Object target) { record("click", target); }
    public void trackClick(Object target) { record("click", target); }
    public void trackViewClick(View v) { record("click", v); }
    public void onViewClick(View v) { record("click", v); }
    public void onViewClicked(View v) { record("click", v); }
    public void logClick(View v) { record("click", v); }
    public void recordClick(View v) { record("click", v); }
    /**
     * Every position alias records "item:<position>", so they cannot be told apart in the record.
     */
    public void trackItem(int position) { record("item", position); }
    public void trackItemClick(int position) { record("item", position); }
    public void onItemClick(int position) { record("item", position); }
    public void onItemClicked(int position) { record("item", position); }
    public void logItemClick(int position) { record("item", position); }
    public void recordItemClick(int position) { record("item", position); }
    public void recordPosition(int position) { record("item", position); }
    public void setClickPosition(int position) { record("item", position); }
    public void trackPosition(int position) { record("item", position); }
    public void trackEvent(String name) { record("event", name); }
    public void trackAction(String name) { record("event", name); }
    public void recordAction(String name) { record("event", name); }
    public void logEvent(String name) { record("event", name); }
}
