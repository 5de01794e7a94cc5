/*
 * Builds the load-more footer from one of two inflated layouts and maps its state constants to a
 * hint text and an animated GIF loading indicator. The list reads and sets the bottom margin of
 * the content view as the pull distance, and sets the content height to hide or show it. The
 * search layout, once enabled, changes both what setState shows and the hint text. The GIF
 * resource depends on night mode.
 */
package com.zalravia.base.view;

import pl.droidsonroids.gif.GifDrawable;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravia.R;

import app.user.UserSession;
import app.util.AppSettings;
import app.util.TextSpanUtils;

import pl.droidsonroids.gif.GifImageView;

public class YQXListViewFooter extends LinearLayout {

  /**
   * Values compared by the list: 3 blocks further loads and 2 marks a load in progress.
   */
  public final static int STATE_NORMAL = 0;
  public final static int STATE_READY = 1;
  public final static int STATE_LOADING = 2;
  public final static int STATE_NO_MORE = 3;

  private Context context;
  private View contentView;
  private GifImageView loadingView;
  private GifDrawable loadingDrawable;
  private TextView hintView;
  private int state;
  /**
   * Chooses the inflated layout and the branch taken in setState.
   */
  private boolean isSearchLayout;

  public YQXListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public YQXListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

  public void enableSearchLayout() {
    isSearchLayout = true;
    // The default layout is removed and initView runs again, which adds the search layout as the
    // only child. The fields then point at the newly inflated search layout.
    removeAllViews();
    // Only the view references are rebuilt; the stored state value keeps its current value.
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    // Inflated without a parent and then added, so the match-width, wrap-height params are set
    // explicitly afterwards.
    LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(isSearchLayout ? R.layout.xlistview_footer_course_search : R.layout.xlistview_footer, null);
    addView(moreView);
    moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    contentView = moreView.findViewById(R.id.xlistview_footer_content);
    loadingView = (GifImageView) moreView.findViewById(R.id.loading);
    hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);

    int on_off_resource = AppSettings.getInstance().isNightMode() ? R.drawable.loading_jumping_points_night : R.drawable.loading_jumping_points;
    loadingView.setImageResource(on_off_resource);
    // The cast requires the drawable resource to load as GifDrawable. It stays stopped until
    // STATE_LOADING.
    loadingDrawable = (GifDrawable) loadingView.getDrawable();
    loadingDrawable.stop();

    if (isSearchLayout) {
      boolean hasNoPhone = UserSession.getInstance().hasNoPhone();
      // The hint wording depends on whether the session has no phone.
      String hint = context.getString(hasNoPhone ? R.string.search_guide_login : R.string.search_no_satisfy);

      int color;
      TypedValue value = new TypedValue();
      context.getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, value, true);
      // The theme attribute's resource id is passed on, not a resolved colour value.
      color = value.resourceId;

      // With no phone, characters 0 to 3 are coloured; otherwise everything from index 12 to the
      // end.
      SpannableString spannable = TextSpanUtils.getInstance().applyColorRange(context, hint, color,
          hasNoPhone ? 0 : 12, hasNoPhone ? 3 : hint.length());

      hintView.setText(spannable);
      if (!hasNoPhone) {
        hintView.setVisibility(View.GONE);
      }
    }
	}

  /**
   * The bottom padding equals the item_rank_list_height dimension; resetPadding removes it.
   */
  public void setPaddingForBottom() {
    // add padding to footer
    setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.item_rank_list_height));
	}

  /**
   * Collapses the content to height 0; showContent restores wrap-content.
   */
  public void hideContent() {
    LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
    lp.height = 0;
    contentView.setLayoutParams(lp);
 	}

  public void showLoading() {
    hintView.setVisibility(GONE);
    loadingView.setVisibility(VISIBLE);
  }

  public void showHint() {
    hintView.setVisibility(VISIBLE);
    loadingView.setVisibility(GONE);
  }

 	public void resetPadding() {
    setPadding(0, 0, 0, 0);
	}

  /**
   * The pull distance the list reads while dragging and before scrolling back.
   */
  public int getBottomMargin() {
    LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
    return lp.bottomMargin;
  }

  public int getState() {
    return state;
  }

  public void showContent() {
    LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
    lp.height = LayoutParams.WRAP_CONTENT;
    contentView.setLayoutParams(lp);
 	}

  public void setBottomMargin(int height) {
    // Negative values are dropped, so the margin never goes below 0 through this setter.
    if (height < 0) {
      return;
    }
    LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
    lp.bottomMargin = height;
    contentView.setLayoutParams(lp);
  }

  /**
   * The state is stored before the views update, so getState reflects the call even in the search
   * layout, where most states hide both views.
   */
  public void setState(int state) {
    this.state = state;
    if (isSearchLayout) {
      hintView.setVisibility(GONE);
      loadingView.setVisibility(GONE);
      switch (state) {
        case STATE_LOADING:
          loadingView.setVisibility(VISIBLE);
          loadingDrawable.start();
          break;

        case STATE_NO_MORE:
          boolean isLogged = !UserSession.getInstance().hasNoPhone();
          if (!isLogged) {
            break;
          }
          hintView.setVisibility(GONE);
          break;
      }
    } else {
      // INVISIBLE rather than GONE keeps the footer's height steady while the hint and loading
      // view swap.
      hintView.setVisibility(View.INVISIBLE);
      loadingView.setVisibility(View.INVISIBLE);

      switch (state) {
        case STATE_READY:
          hintView.setVisibility(View.VISIBLE);
          hintView.setText(R.string.xlistview_footer_hint_ready);
          break;

        case STATE_LOADING:
          loadingView.setVisibility(View.VISIBLE);
          loadingDrawable.start();
          break;

        case STATE_NO_MORE:
          hintView.setVisibility(View.VISIBLE);
          hintView.setText(R.string.xlistview_footer_hint_no_more);
          break;

        case STATE_NORMAL:
          hintView.setVisibility(VISIBLE);
          hintView.setText(R.string.xlistview_footer_hint_normal);
          break;
      }
    }
  }

}
