/*
 * Fills a ranking ListView with YQRank rows and drives the pinned "my rank" header and footer of
 * YQRankListView. getView binds each row through bindRank and highlights the current user's row.
 * setHeaderView and setFooterView prepare the pinned views with the same holder, and updateMyRank
 * binds the user's rank into both and records myRankPosition; the header and footer must be set
 * before updateMyRank. onScroll reports the first and last visible positions to the list view,
 * which asks getHeaderState and getFooterState whether to show each pinned view. It also starts
 * loading more near the end.
 */
package com.zalravia.base.adapter;

import com.alibaba.android.arouter.launcher.ARouter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.view.YQRankListView;
import com.zalravia.logicprocessor.model.mission.YQRank;

import app.util.ViewStyler;
import app.util.ImageUtils;
import app.util.AppSettings;
import app.user.AppConfig;
import app.user.UserSession;

import java.util.List;

/**
 * 排行榜列表Adapter。
 **/
public class YQRankingListAdapter extends YQQListAdapter<YQRank>
    implements AbsListView.OnScrollListener,
    YQRankListView.RankScrollCallback {

  // 排名超过1万时显示的文本。
  private static final String MAX_RANK_TEXT = "10000+";
  // 自身排行的position。
  private int myRankPosition = -1;
  private View footerView;
  /**
   * Points to the day or night cup set chosen in initTheme; it is indexed by rank - 1 for ranks 1
   * to 3.
   */
  private int[] rankIcons;
  private int[] dayRankIcons = {
      R.drawable.topic_icon_first_default,
      R.drawable.topic_icon_second_default,
      R.drawable.topic_icon_third_default
  };

  private int[] nightRankIcons = {
      R.drawable.topic_icon_first_default_night,
      R.drawable.topic_icon_second_default_night,
      R.drawable.topic_icon_third_default_night
  };
  /**
   * The constructor's context, used for theme attribute and color lookups.
   */
  private Context themeContext;
  /**
   * These hold color resource ids, not color values; bindRank resolves them through themeContext.
   */
  private int normalTextColor;
  private int topTextColor;
  private boolean isNightMode;
  private View headerView;

  public YQRankingListAdapter(Context context) {
    super(context);
    themeContext = context;
    initTheme();
  }


  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void initViewHolder(View convertView) {
    // Caches child views in the view's tag so getView, the header and the footer can be rebound
    // without lookups. In night mode, the avatar is drawn at alpha 165 of 255.
    RankViewHolder holder = new RankViewHolder();
    holder.rankText = convertView.findViewById(R.id.ranking);
    holder.cupImage = convertView.findViewById(R.id.cup);
    holder.headImage = convertView.findViewById(R.id.head);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      if (isNightMode) {
        holder.headImage.setImageAlpha(165);
      } else {
        holder.headImage.setImageAlpha(255);
      }
    } else {
      if (isNightMode) {
        holder.headImage.setAlpha(165);
      } else {
        holder.headImage.setAlpha(255);
      }
    }
    holder.headLayout = convertView.findViewById(R.id.rl_head);
    holder.nameText = convertView.findViewById(R.id.user);
    holder.correctText = convertView.findViewById(R.id.correct);
    holder.timeText = convertView.findViewById(R.id.spent_time);
    holder.identityImage = convertView.findViewById(R.id.iv_user_identity);
    holder.vipImage = convertView.findViewById(R.id.iv_vip);
    convertView.setTag(holder);

  }

  /**
   * 将总耗时正规化处理。
   *
   * @return 分秒格式的总耗时。
   */
  private String formatTime(YQRank rank) {

    // Minutes are whole divisions and seconds the remainder, without padding. 45 gives "45秒", 125
    // gives "2分5秒" and 120 gives "2分0秒".
    StringBuilder sb = new StringBuilder();
    int seconds = rank.getElapsedTime();
    if (seconds < 60) {
      return seconds + "秒";
    }
    sb.append(seconds / 60).append("分");
    sb.append(seconds % 60).append("秒");
    return sb.toString();
  }

  private void initTheme() {
    // Night mode is read once per adapter, so colors and icons stay fixed for its lifetime.
    isNightMode = AppSettings.getInstance().isNightMode();
    if (isNightMode) {
      rankIcons = nightRankIcons;
      normalTextColor = R.color.color_a0a0a0;
      topTextColor = R.color.color_e0e0e0;
    } else {
      rankIcons = dayRankIcons;
      normalTextColor = R.color.color_404040;
      topTextColor = R.color.color_fda046;
    }
  }

  /**
   * @param rank 排名内容。
   * @param viewHolder 将rank中获取到的内容（名次，姓名，答对试题数量等）展示到view中。
   */
  private void bindRank(YQRank rank, RankViewHolder viewHolder) {

    //设置排名
    if (rank.getRank() <= 3) {
      // Ranks 1 to 3 show a cup instead of a number; rank 2 uses rankIcons[1]. The index rank - 1
      // needs a rank of at least 1 here.
      viewHolder.rankText.setVisibility(View.GONE);
      viewHolder.cupImage.setVisibility(View.VISIBLE);
      viewHolder.cupImage.setImageResource(rankIcons[rank.getRank() - 1]);
    } else {
      viewHolder.rankText.setVisibility(View.VISIBLE);
      viewHolder.cupImage.setVisibility(View.GONE);
      // Ranks above 10000 show the cap text: 12345 shows "10000+", while 10000 shows "10000".
      viewHolder.rankText
          .setText((rank.getRank() > 10000) ? MAX_RANK_TEXT : String.valueOf(rank.getRank()));
    }

    //设置头像
    if (TextUtils.isEmpty(rank.getPhotoUrl())) {
      viewHolder.headImage.setImageBitmap(AppSettings.getInstance().getHeadBitmap());
    } else {

      ImageUtils.loadUrl(viewHolder.headImage, isNightMode ? R.drawable.head_big_night : R.drawable.head_big, rank.getPhotoUrl());
    }

    // The current user's row always loads the session photo URL, replacing the one from rank.
    // getView updates that session URL from the rank first.
    if (rank.getUid() == UserSession.getInstance().getId()) {

      ImageUtils
          .loadUrl(viewHolder.headImage, isNightMode ? R.drawable.head_big_night : R.drawable.head_big,
              UserSession.getInstance().getPhotoUrl());
    }
    viewHolder.headLayout.setBackground(null);

    //用户等级
    if (rank.isVip()) {
      viewHolder.vipImage.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE keeps the icon's space so names line up across rows.
      viewHolder.vipImage.setVisibility(View.INVISIBLE);
    }

    // Names are cut to 7 characters, or 3 when an identity icon is shown. For example,
    // "abcdefghij" becomes "abcdefg…", or "abc…" with an identity. getUserIdentity must be
    // non-null.
    int count = 7;
    if (!rank.getUserIdentity().isEmpty()) {
      count = 3;
    }
    //设置姓名。
    String userName = rank.getUsername();
    if (rank.getUsername().length() > count) {
      userName = userName.substring(0, count) + "…";
    }

    viewHolder.nameText.setText(userName);
    int totalNumber = rank.getTotalNumber();
    int correctNumber = rank.getCorrectNumber();
    Resources resources = viewHolder.correctText.getResources();
    String correctText = resources
        .getString(R.string.rank_correct, correctNumber, totalNumber);

    viewHolder.correctText.setText(correctText);
    // 设置答题总共耗时。
    viewHolder.timeText.setText(formatTime(rank));

    // 前三名与其他名次的文字颜色设置。
    int textColor = normalTextColor;
    if (rank.getRank() <= 3) {
      textColor = topTextColor;
    }
    @ColorInt final int color = ContextCompat.getColor(themeContext, textColor);
    viewHolder.rankText.setTextColor(color);
    viewHolder.nameText.setTextColor(color);
    viewHolder.correctText.setTextColor(color);
    viewHolder.timeText.setTextColor(color);
    // Hidden first and shown only for users with an identity, so reused views don't keep an
    // earlier row's icon.
    viewHolder.identityImage.setVisibility(View.GONE);
    if (!rank.getUserIdentity().isEmpty()) {

      viewHolder.identityImage.setVisibility(View.VISIBLE);
    }
    viewHolder.identityImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Tapping the identity icon opens the web view route with the identity URL from AppConfig.
        ARouter.getInstance().build("/base/web_view")
            .withString("INTENT_FORWARD_TAG", "短信链接")
            .withString("URL", AppConfig.getInstance().getUserIdentityUrl2()).navigation();

      }
    });
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    View itemView = view;

    // A new row is inflated and its holder cached only when no recycled view is passed in.
    if (view == null) {
      itemView = inflater.inflate(R.layout.item_ranking_list, viewGroup, false);
      initViewHolder(itemView);
    }

    RankViewHolder rankViewHolder = (RankViewHolder) itemView.getTag();
    YQRank rank = items.get(position);
    // When the current user's rank carries a different non-empty photo URL, the session URL is
    // updated before binding so bindRank loads the newer photo.
    if (rank.getUid() ==  UserSession.getInstance().getId() && !TextUtils.isEmpty(rank.getPhotoUrl()) && !rank.getPhotoUrl().equals(UserSession.getInstance().getPhotoUrl() ) ) {
       UserSession.getInstance().setPhotoUrl(rank.getPhotoUrl());
    }
    this.bindRank(rank, rankViewHolder);
    // 自己的item单独设置背景色。
    final TypedValue typedValue = new TypedValue();
    // Both branches set a background, so recycled rows don't keep the own-row highlight.
    if (rank.getUid() == UserSession.getInstance().getId()) {
      itemView.setBackgroundResource(
          ViewStyler.getInstance()
              .resolveAttrValue(themeContext, R.attr.act_ranking_list_item_button_deep_bg_drawable).resourceId);

    } else {
      themeContext.getTheme()
          .resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true);

      itemView.setBackgroundColor(ContextCompat.getColor(themeContext, typedValue.resourceId));
    }

    return itemView;
  }

  public static class RankViewHolder {

    public TextView rankText;
    public ImageView cupImage;
    public RelativeLayout headLayout;
    public ImageView headImage;
    public TextView nameText;
    public TextView correctText;
    public TextView timeText;
    public ImageView identityImage;
    public ImageView vipImage;
  }

  /**
   * A null view is ignored and leaves any earlier footer in place.
   */
  public void setFooterView(View view) {
    if (view != null) {
      initViewHolder(view);
      final TypedValue typedValue = new TypedValue();
      themeContext.getTheme()
          .resolveAttribute(R.attr.color_ebf9ff_121212, typedValue, true);

      view.setBackgroundColor(ContextCompat.getColor(themeContext, typedValue.resourceId));
      this.footerView = view;
    }

  }

  public void setHeaderView(View view) {
    if (view != null) {
      initViewHolder(view);
      final TypedValue typedValue = new TypedValue();
      themeContext.getTheme()
          .resolveAttribute(R.attr.color_e8faf8_121212, typedValue, true);
      view.setBackgroundColor(ContextCompat.getColor(themeContext, typedValue.resourceId));
      this.headerView = view;
    }

  }

  /**
   * Binds the user's rank into both pinned views. myRankPosition becomes rank - 1 (rank 25 gives
   * 24), or -1 when the list holds a single item, which turns both pinned views off. If the header
   * or footer has not been set, the exception is printed and myRankPosition is left unchanged.
   */
  public void updateMyRank(YQRank rankMy) {
    try {
      RankViewHolder headerHolder = (RankViewHolder) headerView.getTag();
      bindRank(rankMy, headerHolder);

      RankViewHolder footerHolder = (RankViewHolder) footerView.getTag();
      bindRank(rankMy, footerHolder);

      if (items.size() == 1) {
        myRankPosition = -1;
      } else {
        myRankPosition = rankMy.getRank() - 1;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * 记录可见范围，接近底部时加载更多。
   */
  @SuppressWarnings("NullableProblems")
  @Override
  public void onScroll(AbsListView absListView, int firstItemVisible, int visibleItemNum, int totalItemCount) {
    if (absListView instanceof YQRankListView) {
      YQRankListView listView = (YQRankListView) absListView;

      // The last visible index is first + count - 1; a first index of 10 with 8 rows visible gives
      // 17.
      listView.updatePinnedHeader(firstItemVisible);
      listView.updatePinnedFooter(firstItemVisible + visibleItemNum - 1);
      List<YQRank> items = this.items;
      if (items != null && items.size() != 0) {

        // Loading more starts when fewer than 20 items remain below the visible window, and only
        // when the list is not empty.
        if (totalItemCount - firstItemVisible - visibleItemNum < 20) {
          // With 100 rows, first visible 70 and 12 visible, 18 remain below the window, so loading
          // starts. This repeats on each scroll event while the condition holds.
          listView.startLoadMore();
        }
      }
    }

  }

  @SuppressWarnings("NullableProblems")
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // do nothing.
  }

  /**
   * 此方法提供给外部来设置是否在底部显示自身的排名view。
   *
   * @param position view中listView当前显示的最后一个item的position。
   * @return 1：显示自身View。0：不显示自身View。
   */
  @Override
  public int getFooterState(int position) {
    // With myRankPosition 24, a last visible position up to 25 returns 1 and 26 or more returns 0.
    // When myRankPosition is -1, it always returns 0.
    return (myRankPosition >= 0 && position <= myRankPosition + 1) ? 1 : 0;
  }

  /**
   * 是否在顶部显示自身的排名view。
   *
   * @param position view中listView当前显示的第一个item的position。
   * @return 1：显示自身View。0：不显示自身View。
   */
  @Override
  public int getHeaderState(int position) {
    // With myRankPosition 24, a first visible position of 25 or more returns 1, and lower
    // positions return 0.
    return (myRankPosition >= 0 && position >= myRankPosition + 1) ? 1 : 0;
  }
}
