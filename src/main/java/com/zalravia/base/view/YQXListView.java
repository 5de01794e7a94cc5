/*
 * Extends ListView with a pull-down header that triggers a refresh and a pull-up footer that
 * triggers loading more. onTouchEvent turns finger movement into header height or footer bottom
 * margin. On release it decides whether to call the listener's onRefresh or onLoadMore, then
 * animates the header or footer back with one shared Scroller that computeScroll steps frame by
 * frame, scrollMode telling it which view to move. The caller ends a refresh with stopRefresh or
 * onRefreshComplete and ends a load with setHasMore. The list registers itself as its own scroll
 * listener and forwards events to the one the caller sets.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zalravia.R;

public class YQXListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Raw Y of the previous touch event. -1 means no gesture is being tracked, and it is reset on
	 * release.
	 */
	private float lastTouchY = -1; // save event y
  private static final int SCROLL_TO_HEADER = 0;
  private static final int SCROLL_TO_FOOTER = 1;

  /**
   * Item count last reported by onScroll, compared with the last visible position to tell whether
   * the end of the list is showing.
   */
  private int totalItemCount; // total list items, used to detect reaching the bottom
  private boolean pullRefreshEnabled = true; // enable or disable pull down refresh feature
	private boolean isLoadingMore; // whether loading more is in progress
  private boolean pullLoadEnabled; // enable or disable pull up loading
	private boolean isFooterAdded; // whether had added footer view
  private boolean showRefreshHint = false;
  /**
   * While true, the footer cannot be stretched by dragging; the release logic still runs.
   */
  private boolean loadMore = true;
  private boolean isRefreshing = false;

  /**
   * Measured height of the header content. Pulling past it makes a refresh ready, and it is where
   * the header rests while refreshing.
   */
  private int headerHeight;

  private XListViewListener xListViewListener;
  /**
   * Footer bottom margin in pixels that must be exceeded for a release to load more.
   */
  private static final int FOOTER_HIDE_THRESHOLD = 50;

  private YQXListViewHeader header;

  private RelativeLayout headerContent;

  private YQXListViewFooter footer;

	private OnScrollListener scrollListener;
	private Scroller scroller; // used for scroll back

	private final static int SCROLL_DURATION = 400; // scroll back duration

	public YQXListView(Context context) {
		super(context);
		initView(context);
	}

  public void setFooterPadding() {
    footer.setPaddingForBottom();
  }

  /**
   * you can listen ListView.OnScrollListener or this one. it will invoke
   * onXScrolling when header/footer scroll back.
   */
  public interface XScrollListener extends OnScrollListener {
    public void onXScrolling(View view);
	}

	public void setXListViewListener(XListViewListener l) {
		xListViewListener = l;
	}

  public void setShowRefreshHint(boolean isShow) {
    showRefreshHint = isShow;
  }

  /**
   * The header is added as a list header at once. The footer is only created here and is attached
   * in setAdapter.
   */
  private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());

		// init header view
		header = new YQXListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);

		addHeaderView(header);

		// init footer view
		footer = new YQXListViewFooter(context);

    // init header height
    header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
        // Runs after the first layout, when the content has a real height. It then removes itself,
        // so headerHeight is measured once.
        setHeaderHeight(YQXListView.this, getHeaderContent(YQXListView.this).getHeight());
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		// The superclass gets this list as its listener, because the overridden
		// setOnScrollListener only stores the caller's listener for forwarding.
		super.setOnScrollListener(this);
	}

	private void notifyXScrolling() {
    if (scrollListener instanceof XScrollListener) {
      ((XScrollListener) scrollListener).onXScrolling(this);
    }
	}

  /**
   * Animates the footer margin from its current value down to 0 over SCROLL_DURATION. If the
   * margin is already 0 or less, nothing is started.
   */
  private void startFooterScrollBack() {
    int bottomMargin = footer.getBottomMargin();
    if (bottomMargin > 0) {
      scrollMode = SCROLL_TO_FOOTER;
      scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
      invalidate();
    }
	}

  /**
   * Each animation frame copies the scroller's current Y to the header height or footer margin,
   * according to scrollMode. postInvalidate keeps frames coming until the scroller finishes.
   */
  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      if (scrollMode == SCROLL_TO_HEADER) {
				header.setVisiableHeight(scroller.getCurrY());
      } else { // scrollBottomBack
        footer.setBottomMargin(scroller.getCurrY());
      }
      postInvalidate();
			notifyXScrolling();
		}
		super.computeScroll();
	}

	public YQXListViewFooter getmFooterView() {
		return footer;
	}

	public void showFooterContent() {
		footer.resetPadding();
	}

  public void enableSearchMode() {
    footer.enableSearchLayout();
  }

	/**
	 * The state checks make repeated calls harmless while a load is running or after the end has
	 * been reached. The loading flag and state are set before the callback, so calls made during
	 * it are ignored too.
	 */
	public void startLoadMore() {
		if (footer.getState() != YQXListViewFooter.STATE_NO_MORE &&
        footer.getState() != YQXListViewFooter.STATE_LOADING) {
			isLoadingMore = true;
			footer.setState(YQXListViewFooter.STATE_LOADING);
			if (xListViewListener != null) {
				xListViewListener.onLoadMore();
			}
		}
	}

  /**
   *
   * @param hasMore 是否还有更多数据
   */
  public void setHasMore(boolean hasMore) {
    // Ends a load-more. The footer returns to normal when more data exists, otherwise it shows
    // no-more and blocks later loads.
    if (isLoadingMore) {
      isLoadingMore = false;
    }
    footer.setState(hasMore ? YQXListViewFooter.STATE_NORMAL : YQXListViewFooter.STATE_NO_MORE);
	}

  /**
   * Example with headerHeight 120: at height 200 while refreshing, the header animates by -80 to
   * 120; when not refreshing it collapses by -200 to 0. While refreshing at height 120 or less, it
   * stays put.
   */
  private void startHeaderScrollBack() {
    int height = header.getVisiableHeight();

    if (height == 0) {
      return;
    }
    if (isRefreshing && height <= headerHeight) {
      return;
    }

    int finalHeight = 0; // default: scroll back to dismiss header.

    // is refreshing, just scroll back to show all the header.
    if (isRefreshing && height > headerHeight) {
      finalHeight = headerHeight;
    }

    scrollMode = SCROLL_TO_HEADER;
    scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
    // trigger computeScroll
    invalidate();
  }

  /**
   * stop refresh, reset header view.
   */
  public void stopRefresh() {
    // The flag is cleared before the scroll-back so the header collapses fully rather than resting
    // at headerHeight.
    if (isRefreshing) {
      isRefreshing = false;
    }
    startHeaderScrollBack();
  }

	public void setRefreshTime(String string) {
  }

  /**
   * Shows the done or hidden header state, then collapses the header after 1000 ms. The Handler
   * binds to the calling thread's Looper, so this must be called on a thread that has one, such as
   * the UI thread.
   */
  public void onRefreshComplete(boolean isResponse) {
    if (isRefreshing) {
      isRefreshing = false;
    }

    if (isResponse) { // 加载成功
      header.setState(YQXListViewHeader.STATE_REFRESH_DONE);
    } else { // 加载失败
      header.setState(YQXListViewHeader.STATE_HIDDEN);
    }

    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        resetHeaderHeight(YQXListView.this);
      }
    }, 1000);
  }

  /**
   * Records the total count for the end-of-list checks in onTouchEvent, then forwards the event.
   */
  @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // send to user's listener
    this.totalItemCount = totalItemCount;
    if (scrollListener != null) {
      scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollListener != null) {
      scrollListener.onScrollStateChanged(view, scrollState);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Seeds the position if no ACTION_DOWN was recorded, so the first move measures from a real
    // point.
    if (lastTouchY == -1) {
			lastTouchY = event.getRawY();
		}

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        // A positive delta means the finger moved down.
        final float deltaY = event.getRawY() - lastTouchY;
 				lastTouchY = event.getRawY();

				// At the top, when the header is already open or the drag is downward, the header
				// grows by the delta divided by 1.8; a 90 px drag adds 50 px.
				if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
          updateHeaderHeight(deltaY / OFFSET_RADIO);
					notifyXScrolling();
        } else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0) && !loadMore) {
          // The footer stretches only at the last row, when it is already open or the drag is
          // upward, and only while loadMore is false.
          updateFooterMargin(-deltaY / OFFSET_RADIO);
        }
        break;
      // Every other action, including up and cancel, ends the gesture.
      default:
        lastTouchY = -1;

 				// The release branches are checked in order. At the top with the footer closed, a
 				// refresh may start. At the last row, a load may start if the footer was pulled
 				// past 50 px. Otherwise, with pull-load on and the last visible position within 10
 				// of the count (e.g. 20 or more of 30), a load starts without any pull.
 				if (getFirstVisiblePosition() == 0 && footer.getBottomMargin() <= 0) {
          // invoke refresh
          if (pullRefreshEnabled && !isRefreshing && header.getVisiableHeight() > headerHeight) {
 						// Set before onRefresh runs, so the scroll-back below keeps the header at
 						// headerHeight instead of hiding it.
 						isRefreshing = true;
 						if (showRefreshHint) {
              header.setState(YQXListViewHeader.STATE_LOAD_DONE);
            } else {
              header.setState(YQXListViewHeader.STATE_REFRESHING);
            }
            if (xListViewListener != null) {
              xListViewListener.onRefresh();
            }
          }
          startHeaderScrollBack();
        } else if (getLastVisiblePosition() == totalItemCount - 1) {
 					// invoke load more.
          if (footer.getState() != YQXListViewFooter.STATE_NO_MORE) {
            // The load is triggered only when the footer margin exceeds FOOTER_HIDE_THRESHOLD,
            // pull-load is enabled and no load is already running.
            if (pullLoadEnabled && footer.getBottomMargin() > FOOTER_HIDE_THRESHOLD && !isLoadingMore) {
              startLoadMore();
            }
          }
          startFooterScrollBack();
        } else if (pullLoadEnabled && getLastVisiblePosition() >= totalItemCount - 10) {
          // 当加载剩余10项的时候，就触发加载更多
          startLoadMore();
          startFooterScrollBack();
        }
        break;
    }

    // Always passed on, so the list keeps its normal scrolling and clicks.
    return super.onTouchEvent(event);
  }

  /*
   * 设置是否需要在滑动到底部后加载更多
   * */
  public void setLoadMore(boolean isLoadMore) {
    loadMore = isLoadMore;
  }

  /**
   * Crossing headerHeight switches between ready and normal states, using the hint set of states
   * when showRefreshHint is on. States are left alone while refreshing or with refresh disabled.
   */
  private void updateHeaderHeight(float delta) {
    header.setVisiableHeight((int) delta + header.getVisiableHeight());

    if (pullRefreshEnabled && !isRefreshing) { // 未处于刷新状态，更新箭头
      if (header.getVisiableHeight() > headerHeight) {
        if (showRefreshHint) {
          header.setState(YQXListViewHeader.STATE_LOADING_MORE);
        } else {
          header.setState(YQXListViewHeader.STATE_READY);
        }
      } else {
        if (showRefreshHint) {
          header.setState(YQXListViewHeader.STATE_LOAD_READY);
        } else {
          header.setState(YQXListViewHeader.STATE_NORMAL);
        }
      }
    }
    // Keeps the list pinned to its first row while the header grows.
    setSelection(0); // scroll to top each time
  }

  private void updateFooterMargin(float delta) {
    int height = footer.getBottomMargin() + (int) delta;
    if (pullLoadEnabled && !isLoadingMore) {
      // Heights of 150 or more are dropped, so the footer margin cannot be dragged past 149.
      if (height < 150) {
        if (footer.getState() != YQXListViewFooter.STATE_NO_MORE) {
          if (height > FOOTER_HIDE_THRESHOLD) {
            footer.setState(YQXListViewFooter.STATE_READY);
          } else {
            footer.setState(YQXListViewFooter.STATE_NORMAL);
          }
        }
        // A negative height is ignored by the footer, so the margin stops at 0.
        footer.setBottomMargin(height);
      }
    }
  }

	public interface XListViewListener {
		public void onRefresh();
 		public void onLoadMore();
 	}

	/**
	 * Stores the caller's listener only; it receives events through this list's forwarding.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

  /**
   * Drag resistance: movement is divided by this before being applied to the header or footer.
   */
  private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Disabling collapses the footer content to height 0. Enabling also clears a stale loading
	 * flag so a new load can start.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
    if (!pullLoadEnabled) {
      footer.hideContent();
      setFooterDividersEnabled(false);
    } else {
      isLoadingMore = false;
      footer.showContent();
			setFooterDividersEnabled(true);
		}
	}

  /**
   * Only visibility changes; with refresh off the header can still be pulled open, but a release
   * never starts a refresh.
   */
  public void setPullRefreshEnable(boolean enable) {
 		pullRefreshEnabled = enable;
    if (!pullRefreshEnabled) {
      headerContent.setVisibility(View.INVISIBLE);
    } else {
      headerContent.setVisibility(View.VISIBLE);
    }
  }

  @Override
	public void setAdapter(ListAdapter adapter) {
    // only add the footer view once.
    if (!isFooterAdded) {
 			// The footer is added once and marked not selectable, before the superclass receives
 			// the adapter.
 			isFooterAdded = true;
      addFooterView(footer, null, false);
    }

		super.setAdapter(adapter);
	}

	public YQXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

  public YQXListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * Chooses which view computeScroll moves; it is set just before each startScroll.
   */
  private int scrollMode;

  /**
   * Runs the header scroll-back; posted from onRefreshComplete.
   */
  private void resetHeaderHeight(YQXListView list) {
    list.startHeaderScrollBack();
  }

  private void setHeaderHeight(YQXListView list, int height) {
    list.headerHeight = height;
  }

  private RelativeLayout getHeaderContent(YQXListView list) {
    return list.headerContent;
  }
}
