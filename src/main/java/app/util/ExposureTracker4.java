/*
 * Reports each list item to a listener the first time it is seen on screen, identified by the tag
 * stored on the item view under tagKey. A scan walks the list's child views, skips any that are
 * not visible, have no positive visible height or have no tag, and fires onExposed for any tag
 * whose string form is not yet in exposedTags. Each bind method clears the seen set and replaces
 * the list's OnScrollListener. bindListView and bindExpandableList scan once after layout, on
 * every scroll, and when scrolling stops. bindListViewOnScroll scans only when scrolling stops,
 * plus on the first onScroll callback.
 */
package app.util;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.concurrent.ConcurrentHashMap;

public class ExposureTracker4<T> {


  private ExposureListener<T> listener;

  private int tagKey;

  /**
   * Keyed by String.valueOf(tag), so two tag objects with the same string form count as one item.
   */
  private ConcurrentHashMap<String, T> exposedTags;

  private boolean enabled = true;

  public ExposureTracker4(int tagKey) {
    exposedTags = new ConcurrentHashMap<>();
    this.tagKey = tagKey;
  }

  private void scanWithCover(ListView listView, int firstVisibleItem, int totalItemCount,
      boolean ignorePartialExpose) {

    if (listView == null || listView.getVisibility() != View.VISIBLE) {
      return;
    }

    // The first-visible terms cancel, leaving the last visible adapter position, which is then
    // used as the top child index. Example: with first 10 and last 15, i runs 0 to 15 while only
    // children 0 to 5 exist; getChildAt returns null for the rest, and reportView skips those.
    int linePosition = firstVisibleItem + (listView.getLastVisiblePosition() - firstVisibleItem);
    for (int i = 0; i <= linePosition; i++) {
      try {
        reportView(listView.getChildAt(i), ignorePartialExpose);
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
    }
  }

  private void scanOnScreen(ListView listView, int firstVisibleItem, int totalItemCount) {

    // isShown also requires every ancestor to be visible, so a list inside a hidden container is
    // not scanned.
    if (listView == null || listView.getVisibility() != View.VISIBLE || !listView.isShown()) {
      return;
    }

    Rect bounds = new Rect();
    boolean isVisible = listView.getGlobalVisibleRect(bounds);
    if (!isVisible) {
      return;
    }

    if (listView.getVisibility() != View.VISIBLE) {
      return;
    }
    int linePosition = firstVisibleItem + (listView.getLastVisiblePosition() - firstVisibleItem);

    for (int i = 0; i <= linePosition; i++) {
      try {
        // Here, items whose global visible rect reports false are always dropped.
        boolean ignorePartialExpose = true;
        reportView(listView.getChildAt(i), ignorePartialExpose);
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
    }
  }

  private void reportView(View v, boolean ignorePartialExpose) {
    if (v == null || v.getVisibility() != View.VISIBLE) {
      return;
    }
    Rect bounds = new Rect();
    boolean isVisibleOnScreen = v.getGlobalVisibleRect(bounds);
    //如果view没有显示出来，但是view的高是大于0的，说明还是显示出来部分的但是view的位置是向上移动了
    if (!isVisibleOnScreen && ignorePartialExpose) {
      return;
    }

    boolean height = bounds.height() > 0;

    if (!height) {
      return;
    }

    // The view must carry a plain tag as well as the keyed tag, or it is skipped.
    if (v.getTag() == null) {
      return;
    }

    Object tag = v.getTag(tagKey);
    if (tag == null) {
      return;
    }

    if (listener == null) {
      return;
    }

    String key = String.valueOf(tag);
    if (TextUtils.isEmpty(key)) {
      return;
    }

    // The listener fires only on first sight; later sightings only rewrite the entry.
    if (!exposedTags.containsKey(key)) {
      listener.onExposed((T) tag);
    }
    exposedTags.put(key, (T) tag);
  }

  public void clearExposed(){
    exposedTags.clear();
  }

  public void bindExpandableList(final ExpandableListView listView) {
    // Clearing on bind means that rebinding reports every item again.
    exposedTags.clear();
    if (listView == null || listView.getVisibility() != View.VISIBLE) {
      return;
    }
    // Posting delays the first scan until after layout, when child views exist.
    listView.post(new Runnable() {
      @Override
      public void run() {
        scanWithCover(listView, listView.getFirstVisiblePosition(), listView.getChildCount(),
            false);
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          scanWithCover(listView, listView.getFirstVisiblePosition(), listView.getChildCount(),
              false);
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemcount,
          int totalItemCount) {
        //判断ListView中item是否有显示或部分显示,完全或部分显示的就显示
        scanWithCover(listView, firstVisibleItem, totalItemCount, false);
      }
    });
  }

  public void bindListView(final ListView listView) {
    exposedTags.clear();
    if (listView == null || listView.getVisibility() != View.VISIBLE) {
      return;
    }
    listView.post(new Runnable() {
      @Override
      public void run() {
        scanWithCover(listView, listView.getFirstVisiblePosition(), listView.getChildCount(), false);
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          scanWithCover(listView, listView.getFirstVisiblePosition(), listView.getChildCount(), false);
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemcount, int totalItemCount) {
        //判断ListView中item是否有显示或部分显示,完全或部分显示的就显示
        scanWithCover(listView, firstVisibleItem, totalItemCount, false);
      }
    });
  }

  public void bindListViewOnScroll(final ListView listView) {
    exposedTags.clear();
    if (listView == null || listView.getVisibility() != View.VISIBLE) {
      return;
    }

    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          scanOnScreen(listView, listView.getFirstVisiblePosition(), listView.getCount());
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemcount,
          int totalItemCount) {
        //判断ListView中item是否有显示或部分显示,完全或部分显示的就显示
        if (enabled) {
          // enabled is set false here and never set true again, so only the first onScroll over
          // the tracker's whole life triggers a scan, even across rebinds.
          scanOnScreen(listView, firstVisibleItem, totalItemCount);
          enabled = false;
        }
      }
    });
  }

  public void setListener(ExposureListener<T> listener) {
    this.listener = listener;
  }

  public interface ExposureListener<T> {

    void onExposed(T id);
  }
}
