/*
 * Binds each YQLevel in the list into one shared row layout, shown either as a folder header or as
 * a level row by marking the other section gone. convert resolves two theme icons into reusable
 * TypedValue fields and then passes the row to bindFolderItem or bindLevelItem. Each bind method
 * sets the connector lines, inflates video entries into cleared containers and applies an icon and
 * colors chosen by the completed status. The flags set through the setters are read only while a
 * row binds, so rows already on screen change only when they are bound again. Video and rank taps
 * go to the two listener interfaces.
 */
package com.zalravia.map.plan;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMapVideo;

import app.util.AppRuntime;
import app.util.AppSettings;
import app.util.FrameAnimator;

import java.util.ArrayList;

public class YQQuestionBankTaskAdapter extends BaseQuickAdapter<YQLevel, BaseViewHolder> {

    /**
     * Called directly from the rank area's click handler, so it is expected to be set before a
     * rank row can be tapped.
     */
    private OnLevelRankClickListener levelRankListener;
    /**
     * Called directly from every video entry's click handler, on both folder and level rows, so it
     * is expected to be set before rows are shown.
     */
    private OnLevelVideoClickListener levelVideoListener;
    /**
     * levelManyType chooses between two sets of connector-line rules in bindLevelItem and between
     * two completed icons.
     */
    private boolean levelManyType, hasSelection;
    /**
     * -1 means no stamp animation is pending. showCompletedStamp plays the animation for the level
     * whose real id matches, then resets this to -1, so the animation plays once.
     */
    private int animationLevelId = -1;
    /**
     * When this is 0, updateLevelTypeIcon hides the level type icon. Any other value shows it.
     */
    private int questionTotalNum = 0;

    public YQQuestionBankTaskAdapter() {
        // One layout holds both the folder and the level sections. Each bind hides whichever
        // section it does not use.
        super(R.layout.item_question_bank_task);
    }

    /**
     * Scratch holders shared by every bind so that no TypedValue is allocated per row. Each
     * resolveAttribute call overwrites the holder, so a field's content is only meaningful right
     * after it is resolved in the current bind.
     */
    private TypedValue backgroundValue = new TypedValue();
    private TypedValue iconValue = new TypedValue();
    private TypedValue tintValue = new TypedValue();
    private TypedValue accentColorValue = new TypedValue();
    private TypedValue textColorValue = new TypedValue();
    private TypedValue subTextColorValue = new TypedValue();
    private TypedValue openLevelValue = new TypedValue();
    private TypedValue closeLevelValue = new TypedValue();
    /**
     * These two are resolved in convert before each bind because updateLevelTypeIcon reads their
     * resourceId.
     */
    private TypedValue compulsoryDarkIconValue = new TypedValue();
    private TypedValue compulsoryIconValue = new TypedValue();

    public void setOnLevelRankClickListener(OnLevelRankClickListener clickLevelRank) {
        this.levelRankListener = clickLevelRank;
    }

    public void setLevelManyType(boolean isLevelManyType) {
        this.levelManyType = isLevelManyType;
    }

    public void setOnLevelVideoClickListener(OnLevelVideoClickListener clickLevelVideo) {
        this.levelVideoListener = clickLevelVideo;
    }

    /**
     * Read by updateLevelTypeIcon during binding. A new value reaches visible rows only when they
     * are rebound.
     */
    public void setOptionQuestionTotalNum(int optionQuestionTotalNum) {
        this.questionTotalNum = optionQuestionTotalNum;
    }

    /**
     * Pass the real level id whose completed row should animate the next time it binds. It is
     * cleared automatically after that one play.
     */
    public void setAnimationLevelId(int showAnimationLevelId) {
        this.animationLevelId = showAnimationLevelId;
    }

    @Override
    public void convert(BaseViewHolder helper, YQLevel levelBean) {

        // This adapter position is captured by the click handlers. It is also used for the
        // first-row check and for the next-item lookup in bindLevelItem.
        int position = helper.getAdapterPosition();

        // These are resolved on every bind because bindLevelItem reads them through
        // updateLevelTypeIcon. Resolving them later would leave stale or empty resource ids.
        mContext.getTheme().resolveAttribute(R.attr.ic_compulsory_dark, compulsoryDarkIconValue, true);
        mContext.getTheme().resolveAttribute(R.attr.ic_compulsory, compulsoryIconValue, true);
        // Folder items and level items share the view holder. Each branch turns on its own section
        // and off the other, so a recycled row never shows both.
        if (levelBean.isFolderType()) {
            bindFolderItem(helper, levelBean, position);
        } else {
            bindLevelItem(helper, levelBean, position);
        }
    }

    private void bindFolderItem(BaseViewHolder helper, YQLevel levelBean, int position) {
        // Shows the group header and hides the child, rank and both long bottom lines, which
        // belong only to level rows.
        helper.setGone(R.id.ll_bank_group, true);
        helper.setGone(R.id.rl_bank_child, false);
        helper.setGone(R.id.view_line_bottom_long, false);
        helper.setGone(R.id.view_line_bottom_long2, false);
        helper.setGone(R.id.rl_rank_child, false);

        // Drops the top connector on the first row. For example, the row at position 0 has no line
        // above its header. It also drops the bottom connector on the last folder.
        if (position == 0) {
            helper.setGone(R.id.line_group_top, false);
        } else {
            helper.setGone(R.id.line_group_top, true);
        }
        if (levelBean.isLastFolder()) {
            helper.setGone(R.id.line_group_bottom, false);
        } else {
            helper.setGone(R.id.line_group_bottom, true);
        }

        mContext.getTheme().resolveAttribute(R.attr.common_level_open, openLevelValue, true);
        mContext.getTheme().resolveAttribute(R.attr.common_level_close, closeLevelValue, true);
        LinearLayout videoChildLayout = helper.getView(R.id.ll_video_child);
        LinearLayout videoLevelChildLayout = helper.getView(R.id.ll_video_level_child);
        // Rows are recycled, so both video containers are emptied first. Without this, entries
        // from a previously bound item would pile up.
        videoChildLayout.removeAllViews();
        videoLevelChildLayout.removeAllViews();
        if (levelBean.getVideos() != null
                && !levelBean.getVideos().isEmpty()) {
            videoChildLayout.setVisibility(View.VISIBLE);
            ArrayList<YQMapVideo> videos = levelBean.getVideos();
            // Three or more videos on a level type 110 collapse into one "explain" entry. Its
            // click passes the row's adapter position and the whole list. Otherwise there is one
            // entry per video, and a click passes that video's index. The first listener argument
            // therefore means different things in the two cases.
            if (videos.size() >= 3
                    && levelBean.getLevelType() == 110) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_level_video_list, null);
                TextView videoNameView = (TextView) itemView.findViewById(R.id.tv_video_child_name);
                videoNameView.setText(R.string.level_video_explain);
                videoChildLayout.addView(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        levelVideoListener.onVideoClick(position, videos, true);
                    }
                });
            } else {
                for (int i = 0; i < levelBean.getVideos().size(); i++) {
                    YQMapVideo video = levelBean.getVideos().get(i);
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_level_video_list, null);
                    // The loop variable changes each pass, so it is copied into a final local that
                    // the anonymous listener can capture.
                    final int finalI = i;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            levelVideoListener.onVideoClick(finalI, levelBean.getVideos(), true);
                        }
                    });
                    TextView videoNameView = (TextView) itemView.findViewById(R.id.tv_video_child_name);
                    View bottomLongLine2 = itemView.findViewById(R.id.item_view_line_bottom_long2);
                    // With two or more videos, every entry except the last shows its bottom
                    // divider. For example, with 3 videos, entries 0 and 1 show it and entry 2
                    // hides it. A single entry keeps the layout's default visibility.
                    if (levelBean.getVideos().size() >= 2) {
                        bottomLongLine2.setVisibility(View.VISIBLE);
                        if (levelBean.getVideos().size() - 1 == i) {
                            bottomLongLine2.setVisibility(View.GONE);
                        }
                    }
                    videoNameView.setText(video.getName());
                    videoChildLayout.addView(itemView);
                }
            }

        }

        ImageView groupStatusView = helper.getView(R.id.iv_bank_group_status);
        View groupLineBottom = helper.getView(R.id.line_group_bottom);
        TextView groupNameView = helper.getView(R.id.tv_bank_group_name);
        RelativeLayout groupNameBack = helper.getView(R.id.group_name_back);
        groupNameView.setText(levelBean.getName());

        // The "no start" look is resolved as the default before the switch, so a status the switch
        // does not list still gets a defined icon and colors.
        mContext.getTheme().resolveAttribute(R.attr.ic_bank_group_no_start, iconValue, true);
        mContext.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, tintValue, true);
        mContext.getTheme().resolveAttribute(R.attr.bg_10dp_eff1f4_242424_shape, backgroundValue, true);
        mContext.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, textColorValue, true);

        // Statuses 1 to 4 share the same background and text color attributes and differ only in
        // the icon. Statuses 2 and 3 map to the same progress icon.
        switch (levelBean.getCompletedStatus()) {
            case 0:
                mContext.getTheme().resolveAttribute(R.attr.ic_bank_group_no_start, iconValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, tintValue, true);
                mContext.getTheme().resolveAttribute(R.attr.bg_10dp_eff1f4_242424_shape, backgroundValue, true);
                // 颜色设置
                mContext.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, textColorValue, true);
                break;
            case 1:
                mContext.getTheme().resolveAttribute(R.attr.ic_bank_group_complete, iconValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, tintValue, true);
                mContext.getTheme().resolveAttribute(R.attr.bg_10dp_ffe9db_a0a0a0_shape, backgroundValue, true);
                // 颜色设置
                mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColorValue, true);
                break;
            case 2:
            case 3:
                mContext.getTheme().resolveAttribute(R.attr.ic_bank_group_progress, iconValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, tintValue, true);
                mContext.getTheme().resolveAttribute(R.attr.bg_10dp_ffe9db_a0a0a0_shape, backgroundValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColorValue, true);
                break;
            case 4:
                mContext.getTheme().resolveAttribute(R.attr.ic_bank_group_unlocked, iconValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, tintValue, true);
                mContext.getTheme().resolveAttribute(R.attr.bg_10dp_ffe9db_a0a0a0_shape, backgroundValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColorValue, true);
                break;
        }

        // resourceId is only filled when the theme attribute points to a resource, so these
        // attributes must reference drawable or color resources for getColor and setImageResource
        // to work.
        groupStatusView.setImageResource(iconValue.resourceId);
        groupNameBack.setBackgroundResource(backgroundValue.resourceId);
        groupNameView.setTextColor(ContextCompat.getColor(mContext, textColorValue.resourceId));
    }

    private void bindLevelItem(BaseViewHolder helper, YQLevel levelBean, int position) {
        // Shows the child section and hides the group header, mirroring bindFolderItem.
        helper.setGone(R.id.ll_bank_group, false);
        helper.setGone(R.id.rl_bank_child, true);

        // Only level type 10 shows the rank area. Its click passes the adapter position captured
        // at bind and this level. Other types hide the area, so a recycled rank row does not leak
        // into a plain row.
        if (levelBean.getLevelType() == 10) {
            helper.setGone(R.id.rl_rank_child, true);
            helper.setOnClickListener(R.id.rl_rank_child, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    levelRankListener.onRankClick(position, levelBean);
                }
            });
        } else {
            helper.setGone(R.id.rl_rank_child, false);
        }

        ImageView completeView = helper.getView(R.id.iv_bank_child_complete);
        // Hidden here because rows are recycled. Only status 1 makes the stamp visible again
        // below.
        completeView.setVisibility(View.GONE);

        TextView nameView = helper.getView(R.id.tv_bank_child_name);
        TextView countView = helper.getView(R.id.tv_bank_child_count);
        ImageView arrowView = helper.getView(R.id.iv_bank_child_arrow);
        ImageView statusView = helper.getView(R.id.iv_bank_child_status);

        nameView.setText(levelBean.getName());
        // Shows the answered and total question counts, e.g. 3/10. Status 1 later overrides this
        // with total/total.
        countView.setText(levelBean.getAnsweredCount() + "/" + levelBean.getQuestionsCount());
        ImageView ivChildRight = helper.getView(R.id.iv_level_type);
        // Hidden by default. updateLevelTypeIcon may show it again for statuses 0, 2, 3 and 4.
        ivChildRight.setVisibility(View.GONE);
        View childTopLine = helper.getView(R.id.line_child_top);
        View rankTopLine = helper.getView(R.id.line_rank_top);

        // nextLevelBean is only filled inside the levelManyType branch, when a next item exists.
        // It stays null in the other mode.
        YQLevel nextLevelBean = null;
        int listSize = getData().size();
        int nextPosition = position + 1;
        // In this mode the second long line is shown by default. It is then hidden on the last
        // row, unless the row is a rank level, and when the next item is a folder. For example,
        // with 5 items, position 4 gives nextPosition 5, which equals the size, so that row counts
        // as the last.
        if (levelManyType) {
            helper.setGone(R.id.view_line_bottom_long, false);
            helper.setGone(R.id.view_line_bottom_long2, true);
            View bottomLongLine2 = helper.getView(R.id.view_line_bottom_long2);
            // Rank levels and levels with videos get the second long line re-laid out at 0.5dp
            // high, aligned to the bottom and indented 80dp.
            if (levelBean.getLevelType() == 10 || (levelBean.getVideos() != null && !levelBean.getVideos().isEmpty())) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppRuntime.getInstance().dpToPxFromApp(0.5f));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.leftMargin = AppRuntime.getInstance().dpToPxFromApp(80);
                bottomLongLine2.setLayoutParams(params);
            }

            // A level flagged as the last folder drops both top connectors.
            if (levelBean.isLastFolder()) {
                childTopLine.setVisibility(View.GONE);
                rankTopLine.setVisibility(View.GONE);
            } else {
                childTopLine.setVisibility(View.VISIBLE);
                rankTopLine.setVisibility(View.VISIBLE);
            }

            if (nextPosition == listSize) {
                if (levelBean.getLevelType() != 10) {
                    helper.setGone(R.id.view_line_bottom_long2, false);
                }
            } else if (nextPosition < listSize) {
                nextLevelBean = getData().get(nextPosition);
                if (nextLevelBean != null && nextLevelBean.isFolderType()) {
                    helper.setGone(R.id.view_line_bottom_long2, false);
                }
            }

        } else {
            // The other mode uses the first long line instead of the second and removes the child
            // line area. The first long line is then hidden on the last row, and rank levels bring
            // the second line back.
            helper.setGone(R.id.view_line_bottom_long, true);
            helper.setGone(R.id.view_line_bottom_long2, false);
            helper.setGone(R.id.rl_child_line, false);

            TextView tvChildName = helper.getView(R.id.tv_bank_child_name);

            if (nextPosition == listSize) {
                helper.setGone(R.id.view_line_bottom_long, false);
            }

            if (levelBean.getLevelType() == 10) {
                helper.setGone(R.id.view_line_bottom_long2, true);
            }

            // The child top connector is always hidden in this mode. The rank top connector is
            // hidden only on the last folder.
            childTopLine.setVisibility(View.GONE);

            if (levelBean.isLastFolder()) {
                rankTopLine.setVisibility(View.GONE);
            }
        }

        LinearLayout videoChildLayout = helper.getView(R.id.ll_video_child);
        LinearLayout videoLevelChildLayout = helper.getView(R.id.ll_video_level_child);
        // Cleared for the same recycling reason as in bindFolderItem, before the video entries are
        // rebuilt.
        videoLevelChildLayout.removeAllViews();
        videoChildLayout.removeAllViews();
        // Level without videos. In the other mode, the third line is shown at a 0 left margin,
        // both long lines are indented 38dp and the rank line area is removed. In levelManyType,
        // the third line is shown except on the last row.
        if (levelBean.getVideos() == null
                || (levelBean.getVideos() != null && levelBean.getVideos().isEmpty())) {
            if (!levelManyType) {
                View bottomLongLine = helper.getView(R.id.view_line_bottom_long);
                View bottomLongLine2 = helper.getView(R.id.view_line_bottom_long2);
                View bottomLongLine3 = helper.getView(R.id.view_line_bottom_long3);
                bottomLongLine3.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppRuntime.getInstance().dpToPxFromApp(0.5f));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.leftMargin = AppRuntime.getInstance().dpToPxFromApp(38);
                bottomLongLine.setLayoutParams(params);
                bottomLongLine2.setLayoutParams(params);
                helper.setGone(R.id.rl_rank_line, false);
                // The third line's existing params are edited in place and then set again, so that
                // the view lays itself out with the new margin.
                RelativeLayout.LayoutParams line3Params = (RelativeLayout.LayoutParams) bottomLongLine3.getLayoutParams();
                line3Params.leftMargin = AppRuntime.getInstance().dpToPxFromApp(0);
                bottomLongLine.setLayoutParams(params);
                bottomLongLine3.setLayoutParams(line3Params);
            } else {
                View bottomLongLine3 = helper.getView(R.id.view_line_bottom_long3);
                bottomLongLine3.setVisibility(View.VISIBLE);
                if (nextPosition == listSize) {
                    bottomLongLine3.setVisibility(View.GONE);
                }
            }
        } else {
            // Level with videos: the third line and the rank's left-bottom connector are shown,
            // and the video container is made visible.
            helper.setGone(R.id.view_line_bottom_long3, true);
            helper.setGone(R.id.line_rank_left_bottom, true);
            videoLevelChildLayout.setVisibility(View.VISIBLE);

            // Unlike folder rows, three or more videos collapse into one "explain" entry whatever
            // the level type is. The click passes the adapter position, the list and false as the
            // group flag.
            if (levelBean.getVideos().size() >= 3) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_level_video_list, null);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        levelVideoListener.onVideoClick(position, levelBean.getVideos(), false);
                    }
                });
                TextView videoNameView = (TextView) itemView.findViewById(R.id.tv_video_child_name);
                RelativeLayout rlVideoLine = (RelativeLayout) itemView.findViewById(R.id.rl_video_line);
                RelativeLayout rlVideoChild = (RelativeLayout) itemView.findViewById(R.id.rl_video_child);
                View lineVideoLeftTop = itemView.findViewById(R.id.line_video_left_top);
                View lineVideoHor = itemView.findViewById(R.id.line_video_left_hor);
                View lineVideoLeftBottom2 = itemView.findViewById(R.id.item_view_line_bottom_long2);

                lineVideoLeftTop.setVisibility(View.VISIBLE);
                lineVideoHor.setVisibility(View.VISIBLE);
                // nextPosition <= listSize holds for every position inside the data list, so this
                // bottom line is shown for any such row.
                if (nextPosition <= listSize) {
                    lineVideoLeftBottom2.setVisibility(View.VISIBLE);
                }

                // INVISIBLE, rather than GONE, keeps the space of the video line area while hiding
                // it on the last folder.
                if (levelBean.isLastFolder()) {
                    rlVideoLine.setVisibility(View.INVISIBLE);
                }
                videoNameView.setText(R.string.level_video_explain);

                // In the non-folder mode the row's long line is indented 80dp and the entry's own
                // line area is removed.
                if (!levelManyType) {
                    View bottomLongLine = helper.getView(R.id.view_line_bottom_long);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppRuntime.getInstance().dpToPxFromApp(0.5f));
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.leftMargin = AppRuntime.getInstance().dpToPxFromApp(80);
                    bottomLongLine.setLayoutParams(params);
                    rlVideoLine.setVisibility(View.GONE);
                }
                videoLevelChildLayout.addView(itemView);
            } else {
                // One entry per video. Each click passes that video's index with the group flag
                // false.
                for (int i = 0; i < levelBean.getVideos().size(); i++) {
                    YQMapVideo video = levelBean.getVideos().get(i);

                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_level_video_list, null);
                    final int finalI = i;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            levelVideoListener.onVideoClick(finalI, levelBean.getVideos(), false);
                        }
                    });
                    TextView videoNameView = (TextView) itemView.findViewById(R.id.tv_video_child_name);
                    RelativeLayout rlVideoLine = (RelativeLayout) itemView.findViewById(R.id.rl_video_line);
                    RelativeLayout rlVideoLeftLineParent = (RelativeLayout) itemView.findViewById(R.id.rl_video_left_line_parent);
                    View lineVideoLeftTop = itemView.findViewById(R.id.line_video_left_top);
                    View lineVideoLeftBottom = itemView.findViewById(R.id.line_video_left_bottom);
                    View lineVideoHor = itemView.findViewById(R.id.line_video_left_hor);
                    RelativeLayout rlVideoChild = (RelativeLayout) itemView.findViewById(R.id.rl_video_child);
                    View lineVideoLeftBottom2 = itemView.findViewById(R.id.item_view_line_bottom_long2);
                    RelativeLayout rlVideoChild2 = (RelativeLayout) itemView.findViewById(R.id.rl_video_child);
                    View bottomLine2 = itemView.findViewById(R.id.item_view_line_bottom_long);
                    ImageView videoStatusView = (ImageView) itemView.findViewById(R.id.iv_video_child_status);

                    lineVideoHor.setVisibility(View.VISIBLE);
                    // Shown again on the row for each video entry. It is hidden further down only
                    // when the level has no videos.
                    helper.setGone(R.id.line_level_left_bottom, true);
                    // With two or more videos, all connectors are shown and the last entry drops
                    // its left-bottom line. Its second bottom line is briefly hidden and then
                    // shown again by the nextPosition check. A single video shows its top
                    // connector and second bottom line.
                    if (levelBean.getVideos().size() >= 2) {
                        lineVideoLeftTop.setVisibility(View.VISIBLE);
                        lineVideoLeftBottom.setVisibility(View.VISIBLE);
                        lineVideoLeftBottom2.setVisibility(View.VISIBLE);
                        if (levelBean.getVideos().size() - 1 == i) {
                            lineVideoLeftBottom2.setVisibility(View.GONE);
                            if (nextPosition <= listSize) {
                                lineVideoLeftBottom2.setVisibility(View.VISIBLE);
                            }
                            lineVideoLeftBottom.setVisibility(View.GONE);
                        }
                    } else {
                        lineVideoLeftBottom2.setVisibility(View.VISIBLE);
                        lineVideoLeftTop.setVisibility(View.VISIBLE);
                    }

                    if (levelBean.isLastFolder()) {
                        rlVideoLine.setVisibility(View.INVISIBLE);
                    }

                    // The non-folder mode indents the status image and the long lines by 38dp and
                    // removes both line areas. It then repeats the connector rules, but on the
                    // last entry it shows the entry's own long bottom line.
                    if (!levelManyType) {
                        View bottomLongLine = helper.getView(R.id.view_line_bottom_long);
                        View bottomLongLine3 = helper.getView(R.id.view_line_bottom_long3);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppRuntime.getInstance().dpToPxFromApp(0.5f));
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        params.leftMargin = AppRuntime.getInstance().dpToPxFromApp(38);
                        RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) videoStatusView.getLayoutParams();
                        imgParam.leftMargin = AppRuntime.getInstance().dpToPxFromApp(38);
                        videoStatusView.setLayoutParams(imgParam);
                        bottomLongLine.setLayoutParams(params);
                        bottomLongLine3.setLayoutParams(params);

                        rlVideoLine.setVisibility(View.GONE);
                        helper.setGone(R.id.rl_rank_line, false);
                        if (levelBean.getVideos().size() >= 2) {
                            lineVideoLeftTop.setVisibility(View.VISIBLE);
                            lineVideoLeftBottom.setVisibility(View.VISIBLE);
                            lineVideoLeftBottom2.setVisibility(View.VISIBLE);
                            if (levelBean.getVideos().size() - 1 == i) {
                                lineVideoLeftBottom2.setVisibility(View.GONE);
                                if (nextPosition <= listSize) {
                                    bottomLine2.setVisibility(View.VISIBLE);
                                }
                                lineVideoLeftBottom.setVisibility(View.GONE);
                            }
                        } else {
                            lineVideoLeftBottom2.setVisibility(View.VISIBLE);
                            lineVideoLeftTop.setVisibility(View.VISIBLE);
                            if (nextPosition <= listSize) {
                                bottomLine2.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // In levelManyType, the last video of the last row hides its second bottom
                        // line. For example, with 2 videos on the last row, entry 1's line goes
                        // gone, then visible at the nextPosition check, then gone here, and it
                        // ends gone.
                        if (nextPosition == listSize) {
                            if (i == levelBean.getVideos().size() - 1) {
                                lineVideoLeftBottom2.setVisibility(View.GONE);
                            }
                        }
                    }
                    videoNameView.setText(video.getName());
                    videoLevelChildLayout.addView(itemView);
                }
            }
        }

        // Rank levels keep their left-bottom connector. Other levels without videos hide it.
        if (levelBean.getLevelType() == 10) {

        } else {
            if (levelBean.getVideos() == null
                    || (levelBean.getVideos() != null && levelBean.getVideos().isEmpty())) {
                helper.setGone(R.id.line_level_left_bottom, false);
            }
        }

        // The locked look is resolved first as the default. A status the switch does not list
        // falls back to the locked icon and grey colors.
        mContext.getTheme().resolveAttribute(R.attr.ic_bank_child_locked, iconValue, true);
        mContext.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, tintValue, true);
        mContext.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, accentColorValue, true);
        mContext.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, textColorValue, true);
        mContext.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, subTextColorValue, true);

        // Statuses 2, 3 and 4 share the unlocked look. 0 is locked with no arrow. 1 is complete,
        // shows the stamp, and shows the count as full.
        switch (levelBean.getCompletedStatus()) {
            // Locked: there is no arrow, and the type icon uses the dark variants.
            case 0:
                arrowView.setVisibility(View.GONE);

                mContext.getTheme().resolveAttribute(R.attr.ic_bank_child_locked, iconValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, tintValue, true);
                // 颜色设置
                mContext.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, accentColorValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, textColorValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, subTextColorValue, true);

                updateLevelTypeIcon(levelBean.isElective(),true,ivChildRight);
                break;
            case 2:
            case 3:
            case 4:
                // Statuses 2 to 4 show the arrow and the unlock icon, with the same text and tint
                // attributes.
                arrowView.setVisibility(View.VISIBLE);

                mContext.getTheme().resolveAttribute(R.attr.ic_bank_child_unlock, iconValue, true);
                // 颜色设置
                mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColorValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, subTextColorValue, true);

                mContext.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, tintValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, accentColorValue, true);

                // This check can only fire in levelManyType, because nextLevelBean stays null
                // otherwise. It applies when the next item is a level that is still locked.
                if (nextLevelBean != null && !nextLevelBean.isFolderType()) {
                    if (nextLevelBean.getCompletedStatus() == 0) {
                        mContext.getTheme().resolveAttribute(R.attr.color_d7d7d7_a0a0a0, accentColorValue, true);
                    }
                }

                updateLevelTypeIcon(levelBean.isElective(),false,ivChildRight);
                break;
            case 1:
                // The type icon is not updated here, so for a completed level it stays hidden from
                // the reset above.
                arrowView.setVisibility(View.VISIBLE);
                completeView.setVisibility(View.VISIBLE);
                // The count shows as full, e.g. 10/10, whatever the answered count is.
                countView.setText(levelBean.getQuestionsCount() + "/" + levelBean.getQuestionsCount());
                // levelManyType and the other mode each use their own completed icon attribute.
                if (levelManyType) {
                    mContext.getTheme().resolveAttribute(R.attr.ic_bank_child_hook, iconValue, true);
                } else {
                    mContext.getTheme().resolveAttribute(R.attr.ic_bank_child_hook_no_folder, iconValue, true);
                }
                mContext.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, tintValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_ff8c44_ffad04, accentColorValue, true);
                // 颜色设置
                mContext.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, textColorValue, true);
                mContext.getTheme().resolveAttribute(R.attr.color_666666_7c7c7c, subTextColorValue, true);
                // Run after the stamp is made visible, so that the animation plays on a shown
                // view.
                showCompletedStamp(completeView, levelBean);
                break;
        }

        // Applies whichever icon and colors the switch, or the locked default, left in the
        // holders.
        statusView.setImageResource(iconValue.resourceId);
        nameView.setTextColor(ContextCompat.getColor(mContext, textColorValue.resourceId));
        countView.setTextColor(ContextCompat.getColor(mContext, subTextColorValue.resourceId));
    }

    private void updateLevelTypeIcon(boolean isElective, boolean isLock, ImageView ivLevelType) {
        //没有选项题 不显示是否选修图标
        ivLevelType.setVisibility(questionTotalNum==0 ? View.GONE:View.VISIBLE);
        // isLock picks the dark variants. isElective true uses the compulsory theme icon resolved
        // in convert, and false uses the elective drawable.
        if (isLock){
            ivLevelType.setImageResource(isElective ? compulsoryDarkIconValue.resourceId : R.drawable.ic_elective_course_dark);
        }else {
            ivLevelType.setImageResource(isElective ? compulsoryIconValue.resourceId : R.drawable.ic_elective_course);
        }
    }

    /**
     * 显示完成章
     */
    private void showCompletedStamp(ImageView ivChildComplete, YQLevel levelBean) {
        // Nothing to play when no animation is pending.
        if (animationLevelId == -1) {
            return;
        }
        // A pending id waits until its own level's completed row binds. Day or night frames are
        // chosen by the app's night-mode setting. The id is then reset, so later binds of the same
        // row show a static stamp.
        if (levelBean.getRealLevelId() == animationLevelId) {
            int animationResId;
            if (AppSettings.getInstance().isNightMode()) {
                animationResId = R.drawable.anim_level_completed_stamp_night;
            } else {
                animationResId = R.drawable.anim_level_completed_stamp_day;
            }
            FrameAnimator.getInstance().startFrameAnimation(ivChildComplete, animationResId);
            animationLevelId = -1;
        }
    }

    /**
     * position is the adapter position for a collapsed "explain" entry, and the video index for a
     * per-video entry. group is true from folder rows and false from level rows.
     */
    public interface OnLevelVideoClickListener {
        void onVideoClick(int position, ArrayList<YQMapVideo> list, boolean group);
    }

    /**
     * Receives the adapter position captured when the rank row was bound, and that row's level.
     */
    public interface OnLevelRankClickListener {
        void onRankClick(int position, YQLevel levelBean);
    }
}
