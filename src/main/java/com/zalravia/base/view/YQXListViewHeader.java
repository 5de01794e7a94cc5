/*
 * Builds the pull-down header as a bottom-gravity container around an inflated content view. The
 * content's layout height, starting at 0, is the visible pull distance that the list sets and
 * reads. The state constants start or stop a frame animation on the loading image, and repeated
 * calls with the current state are ignored.
 */
package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravia.R;

public class YQXListViewHeader extends LinearLayout {

  public final static int STATE_NORMAL = 0;
  public final static int STATE_READY = 1;
  public final static int STATE_REFRESHING = 2;
  public final static int STATE_REFRESH_DONE = 3;
  public final static int STATE_HIDDEN = 4;
  public final static int STATE_LOAD_READY = 5;
  public final static int STATE_LOADING_MORE = 6;
  public final static int STATE_LOAD_DONE = 7;

  /**
   * Starts equal to STATE_NORMAL, so an initial setState(STATE_NORMAL) does nothing.
   */
  private int state = STATE_NORMAL;
  private LinearLayout headerContent;
  private ImageView arrowImage;
  private AnimationDrawable headerLoadingAnimation;

  public YQXListViewHeader(Context context) {
    super(context);
		initView(context);
	}

	public YQXListViewHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
 		initView(context);
	}

  @SuppressLint("InflateParams")
  private void initView(Context context) {
    // 初始情况，设置下拉刷新view高度为0
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

    // Added with height 0, so the header takes no space until it is pulled.
    headerContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
    addView(headerContent, lp);

    // init the progress view
    arrowImage = (ImageView) findViewById(R.id.x_list_view_loading);
    // Bottom gravity keeps the content at the bottom edge, so it is revealed from below as the
    // height grows.
    setGravity(Gravity.BOTTOM);

    // init animation of anim
    arrowImage.setBackgroundResource(R.drawable.anim_refresh_loading_gif);
    // The cast requires anim_refresh_loading_gif to be an animation-list drawable.
    headerLoadingAnimation = (AnimationDrawable) arrowImage.getBackground();
    headerLoadingAnimation.stop();
  }

  /**
   * States 1, 2, 6 and 7 start the animation, and 0, 3 and 4 stop it. STATE_LOAD_READY leaves it
   * running or stopped but is still recorded.
   */
  public void setState(int state) {
    if (state == this.state) {
      return;
    }

    switch (state) {
      case STATE_READY:
        headerLoadingAnimation.start();
        break;

      case STATE_REFRESHING:
        headerLoadingAnimation.start();
        break;

      case STATE_LOADING_MORE:
        headerLoadingAnimation.start();
        break;
      case STATE_LOAD_DONE:
        headerLoadingAnimation.start();
        break;

      case STATE_REFRESH_DONE:
        headerLoadingAnimation.stop();
        break;

      case STATE_HIDDEN:
        headerLoadingAnimation.stop();
        break;

      case STATE_NORMAL:
        headerLoadingAnimation.stop();
        break;
    }

    this.state = state;
  }

  /**
   * 设置header的高度
   */
	public void setVisiableHeight(int height) {
 		// Negative values, from upward drags or the scroller, are clamped to 0.
 		if (height < 0) {
 			height = 0;
 		}

    LayoutParams lp = (LayoutParams) headerContent.getLayoutParams();
    lp.height = height;
 		headerContent.setLayoutParams(lp);
	}

  /**
   * 获取当前header的高度
   */
 	public int getVisiableHeight() {
    // Returns the layout-param height set by setVisiableHeight, not the measured height.
    return headerContent.getLayoutParams().height;
	}
}
