/*
 * Tells whether the scrollable view supplied by a ScrollableContainer is at its top, and flings
 * that view. isAtTop asks the container for its view using the includeHeader flag and runs the
 * check for AdapterView, RecyclerView, WebView or ScrollView; a null container, an unmatched type
 * or any exception counts as at top. fling fetches the view with the flag false and forwards the
 * velocity to the matching scroll method. Until setContainer is called, isAtTop returns true and
 * fling does nothing.
 */
package app.mission.popup;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 判断嵌套滑动的view 是否滑动到顶了
 */
public class ScrollEdgeHelper {
  //提供滚动view的容器
  private ScrollableContainer container;
  //判断到顶时传给容器的参数
  public boolean includeHeader;

  //获取有滚动效果的view
  private View getScrollableView() {
    if (container == null) {
      return null;
    }
    return container.getContentView(false);
  }

  /**
   * 判断webView是否已经滚动到顶了
   *
   * @param webView 需要判断的webView
   * @return webView已经到顶就返回true，否则返回false
   */
  private boolean isWebViewAtTop(WebView webView) {
    return (webView.getScrollY() <= 0);
  }

  /**
   * 判断AdapterView是否已经滚动到顶了
   *
   * @return 第一项完全在顶部或没有子view时为true
   */
  private boolean isAdapterViewAtTop(AdapterView adapterView) {
    int firstVisiblePosition = adapterView.getFirstVisiblePosition();
    View first = adapterView.getChildAt(0);
    // An empty AdapterView counts as at top; otherwise item 0 must be the first visible and its
    // top exactly 0, so a top of -12 means partly scrolled and gives false.
    return first == null || (firstVisiblePosition == 0 && first.getTop() == 0);
  }

  /**
   * 判断scrollView是否已经滚动到顶了
   *
   * @param scrollView 需要判断的scrollView
   * @return scrollView到顶了是true，否则false
   */
  private boolean isScrollViewAtTop(ScrollView scrollView) {
    return scrollView.getScrollY() <= 0;
  }

  /**
   * 判断recyclerView是否已经滚动到顶了，只支持LinearLayoutManager
   *
   * @param recyclerView 需要判断的recyclerView
   * @return 到顶了为true，否则为false
   */
  private boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    int firstVisibleItemPosition = -1;
    if (layoutManager instanceof LinearLayoutManager) {
      // findFirstCompletelyVisibleItemPosition returns -1 when no item fits fully, which the <= 0
      // test below still accepts if the first child's top is 0.
      firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
    } else {
      // isAtTop catches this, logs it and reports the view as at top.
      throw new IllegalStateException("only support LinearLayoutManager, you can add other LayoutManager");
    }
    View top = recyclerView.getChildAt(0);
    return top == null || (firstVisibleItemPosition <= 0 && top.getTop() == 0);
  }

  /**
   * 判断滚动view是否已经到顶了
   *
   * @return 已经到顶了返回true，否则返回false
   */
  public boolean isAtTop() {
    if (container == null) {
      return true;
    }
    try {
      View scrollableView = container.getContentView(includeHeader);
      if (scrollableView instanceof AdapterView) {
        return isAdapterViewAtTop((AdapterView) scrollableView);
      } else if (scrollableView instanceof RecyclerView) {
        return isRecyclerViewAtTop((RecyclerView) scrollableView);
      } else if (scrollableView instanceof WebView) {
        return isWebViewAtTop((WebView) scrollableView);
      } else if (scrollableView instanceof ScrollView) {
        return isScrollViewAtTop((ScrollView) scrollableView);
      }
    } catch (Exception e) {
      Log.e(getClass().getSimpleName(), "scroll view must be AdapterView|RecyclerView|WebView|ScrollView");
      e.printStackTrace();
    }
    // Reached for a null view, an unlisted type, or after a caught exception.
    return true;
  }

  public void setContainer(ScrollableContainer container) {
    this.container = container;
  }

  /**
   * 按速度让滚动view惯性滑动，低版本的AbsListView改用smoothScrollBy
   *
   * @param velocityY 纵向速度
   */
  @SuppressLint("NewApi")
  public void fling(int velocityY, int distance, int duration) {
    View scrollViewMain = getScrollableView();
    if (scrollViewMain == null) {
      return;
    }
    if (scrollViewMain instanceof AbsListView) {
      AbsListView absListView = (AbsListView) scrollViewMain;
      // distance and duration matter only on the pre-21 path, where AbsListView has no public
      // fling.
      if (Build.VERSION.SDK_INT >= 21) {
        absListView.fling(velocityY);
      } else {
        absListView.smoothScrollBy(distance, duration);
      }
    }
    // RecyclerView and WebView take both axes; the horizontal velocity is 0.
    if (scrollViewMain instanceof RecyclerView) {
      ((RecyclerView) scrollViewMain).fling(0, velocityY);
    }
    if (scrollViewMain instanceof ScrollView) {
      ((ScrollView) scrollViewMain).fling(velocityY);
    }
    if (scrollViewMain instanceof WebView) {
      ((WebView) scrollViewMain).flingScroll(0, velocityY);
    }
  }

  public interface ScrollableContainer {
    View getContentView(boolean headerVisiable);
  }
}
