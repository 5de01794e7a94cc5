/*
 * Shows a leaderboard of YQRank rows in a list, rendering each rank as a trophy icon for the top
 * three or as a number, plus avatar, name, score and elapsed time. Every row, and the separately
 * supplied header and footer views, is bound through the same ViewHolder setup and bindRankInfo,
 * so they all look alike. updateHeaderFooter binds the current user's rank into the header and
 * footer and records that user's list index. The scroll callbacks then use that index to decide
 * whether the pinned header or footer should show, and trigger load-more near the end. Theme
 * colours and icons are chosen once, in the constructor.
 */
package com.zalravia.map.paymission.paymissiontest;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.adapter.YQQListAdapter;
import com.zalravia.base.view.YQRankListView;
import com.zalravia.logicprocessor.model.mission.YQRank;

import app.user.AppConfig;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.ImageUtils;
import app.util.ViewStyler;

public class YQLevelRankingListAdapter extends YQQListAdapter<YQRank>
        implements AbsListView.OnScrollListener, YQRankListView.RankScrollCallback {

    //排名超过 10000 时显示的文字
    private static final String RANK_LIMIT_TEXT = "10000+";

    //当前用户在列表中的位置，-1 表示不显示
    private int lastRankIndex = -1;

    //头和尾的视图
    private View headerView;
    private View footerView;

    //前三名的奖杯图标
    private int[] dayRankIcons =
            new int[] {
                    R.drawable.topic_icon_first_default,
                    R.drawable.topic_icon_second_default,
                    R.drawable.topic_icon_third_default
            };
    private int[] nightRankIcons = new int[] {
            R.drawable.topic_icon_first_default_night,
            R.drawable.topic_icon_second_default_night,
            R.drawable.topic_icon_third_default_night
    };
    /**
     * Points at either the day or the night icon array, and is indexed by rank minus one.
     */
    private int[] rankIcons;

    private Context context;
    /**
     * 第四名及以后的文字颜色，随主题切换 {@link R.color.color_404040,
     * R.color.color_a0a0a0}
     */
    private int normalColorRes;
    /** 前三名的文字颜色，随主题切换 {@link R.color.color_fda046, R.color.color_e0e0e0} */
    private int topColorRes;

    /**
     * Read only in loadThemeResources, so a theme change after construction is not picked up by
     * this adapter.
     */
    private boolean nightMode;

    /**
     * Looks up every child view once and stores them as the view's tag, which getView,
     * updateHeaderFooter and bindRankInfo read back; a view that skipped this step has no
     * ViewHolder tag.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.rankText = (TextView) view.findViewById(R.id.ranking);
        holder.cupImage = (ImageView) view.findViewById(R.id.cup);
        holder.headImage = (ImageView) view.findViewById(R.id.head);
        //夜间模式下头像半透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(nightMode){
                holder.headImage.setImageAlpha(165);
            }else{
                holder.headImage.setImageAlpha(255);
            }
        }else {
            if(nightMode){
                holder.headImage.setAlpha(165);
            }else {
                holder.headImage.setAlpha(255);
            }
        }
        holder.headLayout = (RelativeLayout) view.findViewById(R.id.rl_head);
        holder.userName = (TextView) view.findViewById(R.id.user);
        holder.correctCount = (TextView) view.findViewById(R.id.correct);
        holder.spentTime = (TextView) view.findViewById(R.id.spent_time);
        holder.identityIcon = (ImageView) view.findViewById(R.id.iv_user_identity);
        holder.vipIcon = (ImageView) view.findViewById(R.id.iv_vip);

        view.setTag(holder);
    }

    public static class ViewHolder {
        public TextView rankText;
        public ImageView cupImage;
        public ImageView headImage;
        public RelativeLayout headLayout;
        public TextView userName;
        public TextView spentTime;
        public TextView correctCount;
        public ImageView identityIcon;
        public ImageView vipIcon;
    }

    public YQLevelRankingListAdapter(Context context) {
        super(context);
        this.context = context;
        loadThemeResources();
    }

    /**
     * Picks icons and text colour resources for the current night-mode setting; bindRankInfo
     * resolves the colour resources to actual colours on each bind.
     */
    private void loadThemeResources() {
        nightMode = AppSettings.getInstance().isNightMode();
        if (nightMode) {
            rankIcons = nightRankIcons;
            normalColorRes = R.color.color_a0a0a0;
            topColorRes = R.color.color_e0e0e0;
        } else {
            rankIcons = dayRankIcons;
            normalColorRes = R.color.color_404040;
            topColorRes = R.color.color_fda046;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only freshly inflated rows get a holder; recycled rows keep the tag set on their first
        // inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ranking_list, parent, false);
            initHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        YQRank rank = items.get(position);
        // When the row is the signed-in user and the server photo URL is non-empty and differs
        // from the session's, the session is updated first, so the bind below loads the newer URL.
        if (rank.getUid() == UserSession.getInstance().getId()
                && (!TextUtils.isEmpty(rank.getPhotoUrl()))
                && (!rank.getPhotoUrl().equals(UserSession.getInstance().getPhotoUrl()))) {
            UserSession.getInstance().setPhotoUrl(rank.getPhotoUrl());
        }
        bindRankInfo(rank, holder);

        TypedValue typedValue = new TypedValue();
        //设置当前用户的背景颜色
        if (rank.getUid() == UserSession.getInstance().getId()) {
            TypedValue bgTypedValue = ViewStyler.getInstance().resolveAttrValue(context, R.attr.act_ranking_list_item_button_deep_bg_drawable);
            convertView.setBackgroundResource(bgTypedValue.resourceId);
        } else {
            // 设置当前项的背景背景颜色
            context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true);
            convertView.setBackgroundColor(
                    ContextCompat.getColor(
                            context, typedValue.resourceId));
        }
        return convertView;
    }

    /**
     * Null is ignored; otherwise the footer is prepared with a holder and a themed background so
     * updateHeaderFooter can bind into it.
     */
    public void setFooterView(View view) {
        if (view == null) {
            return;
        }
        initHolder(view);
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ebf9ff_121212, typedValue, true);
        view.setBackgroundColor(ContextCompat.getColor(context,typedValue.resourceId));
        this.footerView = view;
    }

    public void setHeaderView(View header) {
        if (header == null) {
            return;
        }
        initHolder(header);

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_e8faf8_121212, typedValue, true);
        header.setBackgroundColor(ContextCompat.getColor(context, typedValue.resourceId));

        this.headerView = header;
    }

    /**
     * Must follow setHeaderView and setFooterView: if either is missing, getTag throws, the catch
     * swallows it, and lastRankIndex is left unchanged (a missing footer still leaves the header
     * bound).
     */
    public void updateHeaderFooter(YQRank rank) {

        try {
            bindRankInfo(rank, (ViewHolder) headerView.getTag());
            bindRankInfo(rank, (ViewHolder) footerView.getTag());

            // A single-item list or a rank of Integer.MAX_VALUE disables the pinned views;
            // otherwise rank 15 gives lastRankIndex 14.
            if(items.size() == 1 || rank.getRank() == Integer.MAX_VALUE){
                lastRankIndex = -1;
            } else {
                lastRankIndex = rank.getRank() - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindRankInfo(YQRank rank, ViewHolder holder) {
        // Ranks 1 to 3 show the trophy at index rank minus one, so rank 2 uses the second icon;
        // larger ranks show text, with anything above 10000 (e.g. 10001) shown as "10000+" and
        // 10000 itself shown as is.
        if (rank.getRank() <= 3) {
            holder.rankText.setVisibility(View.GONE);
            holder.cupImage.setVisibility(View.VISIBLE);
            holder.cupImage.setImageResource(rankIcons[rank.getRank() - 1]);
        } else {
            holder.rankText.setVisibility(View.VISIBLE);
            holder.cupImage.setVisibility(View.GONE);
            holder.rankText.setText(rank.getRank() > 10000 ? RANK_LIMIT_TEXT : String.valueOf(rank.getRank()));
        }
        if (TextUtils.isEmpty(rank.getPhotoUrl())) {
            holder.headImage.setImageBitmap(AppSettings.getInstance().getHeadBitmap());
        } else {
            ImageUtils.loadUrl(holder.headImage, nightMode ? R.drawable.head_big_night : R.drawable.head_big, rank.getPhotoUrl());
        }
        // For the signed-in user this second load replaces the one above, so their avatar always
        // comes from the session's photo URL.
        if (rank.getUid() == UserSession.getInstance().getId()) {
            ImageUtils.loadUrl(holder.headImage, nightMode ? R.drawable.head_big_night : R.drawable.head_big, UserSession.getInstance().getPhotoUrl());
        }
        // Clears any background the avatar container may still carry from an earlier bind of a
        // recycled view.
        holder.headLayout.setBackground(null);
        if(rank.isVip()){
            holder.vipIcon.setVisibility(View.VISIBLE);
        }else{
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }

        String userNameSub = rank.getUsername();
        // Names are cut to their first four characters, so "abcdef" shows as "abcd".
        if(rank.getUsername().length() > 4){
            userNameSub = userNameSub.substring(0,4);
        }
        holder.userName.setText(userNameSub);
        holder.correctCount.setText(String.valueOf(rank.getScore()));
        holder.spentTime.setText(formatElapsedTime(rank));

        // Text colour follows the same top-three split as the trophy icon.
        int textColorRes = rank.getRank() > 3 ? normalColorRes : topColorRes;
        int textColor = ContextCompat.getColor(context, textColorRes);
        holder.rankText.setTextColor(textColor);
        holder.userName.setTextColor(textColor);
        holder.correctCount.setTextColor(textColor);
        holder.spentTime.setTextColor(textColor);

        // Reset to GONE first because the view may be recycled, then shown only when the identity
        // string is non-empty.
        holder.identityIcon.setVisibility(View.GONE);
        if(!rank.getUserIdentity().isEmpty()){
            holder.identityIcon.setVisibility(View.VISIBLE);
        }

        holder.identityIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                ARouter.getInstance().build("/base/web_view")
                        .withString("INTENT_FORWARD_TAG", "短信链接")
                        .withString("URL", AppConfig.getInstance().getUserIdentityUrl2())
                        .navigation();
            }
        });
    }


    /**
     * Under 60 seconds prints seconds only, e.g. 45 gives "45秒"; otherwise minutes and remainder,
     * so 125 gives "2分5秒".
     */
    private String formatElapsedTime(YQRank rank) {
        StringBuilder elapsedTimeBuilder = new StringBuilder();
        int elapsedTime = rank.getElapsedTime();
        if (elapsedTime < 60) {
            elapsedTimeBuilder.append(elapsedTime).append("秒");
        } else {
            int minutes = elapsedTime / 60;
            int seconds = elapsedTime % 60;
            elapsedTimeBuilder.append(minutes).append("分").append(seconds).append("秒");
        }

        return elapsedTimeBuilder.toString();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a YQLevelRankListView gets header and footer updates and load-more; other list
        // types are ignored.
        if (absListView instanceof YQLevelRankListView) {
            YQLevelRankListView listView = (YQLevelRankListView) absListView;
            listView.updateHeader(firstVisibleItem);
            listView.updateFooter(firstVisibleItem + visibleItemCount - 1);
            if (null != items && 0 != items.size()) {
                //接近底部时自动加载更多
                if ((totalItemCount - firstVisibleItem - visibleItemCount) < 20) {
                    listView.startLoadMore();
                }
            }
        }
    }

    @Override
    public int getHeaderState(int firstVisibleItem) {

        // Returns 1 once the first visible position passes lastRankIndex + 1, meaning the user's
        // row has scrolled off the top; with index 14, position 15 gives 1 and 14 gives 0.
        if (lastRankIndex >= 0 && firstVisibleItem >= (lastRankIndex + 1)) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getFooterState(int lastVisibleItem) {
        // Returns 1 while the last visible position is at most lastRankIndex + 1, meaning the
        // user's row is not yet visible at the bottom; with index 14, position 15 gives 1 and 16
        // gives 0.
        if (lastRankIndex >= 0 && lastVisibleItem <= (lastRankIndex + 1)) {
            return 1;
        }
        return 0;
    }
}
