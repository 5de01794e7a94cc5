/*
 * Binds each level of a chapter to a row card showing its position label, name, description, star
 * rating, and challenge and learn buttons. Every bind first resets the card to the unattempted
 * look with grey stars, then upgrades it by star count, so recycled rows never keep another
 * level's styling. Two values are read from local storage once, when the adapter is built: the id
 * of the last level answered in this mission, which gets a marker, and whether the challenge guide
 * has been seen. Taps on the challenge and learn buttons are registered as child clicks for the
 * owner to handle.
 */
package com.zalravia.map.challenge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;

import app.image.glide.GlideImageLoader;
import app.user.UserSession;
import app.util.AppSettings;
import app.util.AppStateUtils;
import app.util.ExamUrls;
import app.util.LocalStore;

import java.util.List;

public class YQQuestionLevelListAdapter extends BaseQuickAdapter<YQLevel, BaseViewHolder> {
    /**
     * Selects teal colours for teachers and blue ones otherwise, for the learn text and the
     * attempted-level styles.
     */
    private final boolean isTeacher;
    private final YQChapter chapter;
    /**
     * Id of the level last answered in this mission, as read by loadBeforeLevelId; it stays 0 when
     * nothing is stored.
     */
    private int beforeLevelId;
    /**
     * Highlighted star drawables in left, middle and right order, indexed by star number minus
     * one.
     */
    private int[] starResIds;
    /**
     * When false, the guide image shows on the first row; it can be changed later through
     * setHasEnterChallengeGuide.
     */
    private boolean hasEnterChallengeGuide;

    public YQQuestionLevelListAdapter(int missionId, YQChapter chapter,
                                      List<YQLevel> data, boolean isTeacher, Context context) {
        super(R.layout.item_question_level_list, data);
        this.chapter = chapter;
        this.isTeacher = isTeacher;
        // Set here because convert and the colour lookups read mContext for resources.
        this.mContext = context;

        initStarResIds();
        // Must run before any row is bound, since convert compares each level id with
        // beforeLevelId.
        loadBeforeLevelId(missionId);
        hasEnterChallengeGuide = LocalStore.getInstance()
                .getBoolean2("PREFERENCE_HAS_ENTER_CHALLENGE_GUIDE", false);
    }

    private void initStarResIds() {
        starResIds = new int[3];
        this.starResIds[0] = R.drawable.topic_icon_card_star_left_highlighted;
        this.starResIds[1] = R.drawable.topic_icon_card_star_highlighted;
        this.starResIds[2] = R.drawable.topic_icon_card_star_right_highlighted;
    }

    /**
     * 是否是最后一个
     *
     * @param position 级别位置
     * @return 是否是最后一个
     */
    private boolean isLastPosition(int position) {
        // Uses the chapter's own level list rather than the adapter's item count, and returns
        // false when the chapter or its list is null.
        return chapter != null && chapter.getLevels() != null &&
                position == chapter.getLevels().size() - 1;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, YQLevel item) {
        // BaseViewHolder.setGone shows the view when the flag is true and sets it GONE otherwise,
        // so the night overlay appears only in night mode.
        baseViewHolder.setGone(R.id.view_night, AppSettings.getInstance().isNightMode());
        //题库层级第几关
        if (baseViewHolder.getAdapterPosition() == getItemCount() - 1) {
            // The row at the last adapter position is labelled as the boss level instead of with a
            // number.
            baseViewHolder.setText(R.id.tv_page, mContext.getResources().getString(R.string.Boss));
        } else {
            // Other rows show their one-based position and the total through the string resource;
            // for example, the third of ten rows passes "3" and "10".
            baseViewHolder.setText(R.id.tv_page, ExamUrls.fromHtml(
                    mContext.getResources().getString(R.string.show_img_index,
                            String.valueOf(baseViewHolder.getAdapterPosition() + 1),
                            String.valueOf(getItemCount()))));
        }
        //题库层级名字
        baseViewHolder.setText(R.id.tv_title, item.getName());
        baseViewHolder.setText(R.id.tv_desc, item.getDesc());
        baseViewHolder.setText(R.id.tv_challenge, R.string.challenge);
        //默认设置为未闯关的状态样式
        baseViewHolder.setBackgroundRes(R.id.ll_level, R.drawable.bg_12dp_solid_ffffff_stroke_e3e5e9);
        // These defaults must be set on every bind, because rows are recycled and an earlier bind
        // may have left the passed or cleared styles in place.
        baseViewHolder.setBackgroundRes(R.id.tv_page, R.drawable.bg_9dp_solid_eff1f4);
        baseViewHolder.setBackgroundRes(R.id.tv_challenge, R.drawable.button_challenge_selector);
        baseViewHolder.setBackgroundRes(R.id.tv_learn, R.drawable.button_study_selector);
        baseViewHolder.setTextColor(R.id.tv_learn,
                ContextCompat.getColor(mContext, isTeacher ? R.color.color_27c2b2 : R.color.color_38b0fb));
        // Only the level whose id equals beforeLevelId shows the last-answered marker.
        baseViewHolder.setGone(R.id.tv_before_level, item.getId() == beforeLevelId);

        // Grey stars are the base state, and the checks below light them one at a time.
        baseViewHolder.setImageResource(R.id.star_one, R.drawable.topic_icon_card_star_left_grey);
        baseViewHolder.setImageResource(R.id.star_two, R.drawable.topic_icon_card_star_grey);
        baseViewHolder.setImageResource(R.id.star_three, R.drawable.topic_icon_card_star_right_grey);

        // Each threshold builds on the previous one. Two stars light the first two and keep the
        // attempted style with the "challenge again" text. Three stars also swap every background
        // to the gold cleared style and recolour the learn text.
        if (item.getStar() > 0) {
            //第一颗星星是否点亮
            baseViewHolder.setImageResource(R.id.star_one, starResIds[0]);
            //默认设置为已闯关的状态样式
            baseViewHolder.setBackgroundRes(R.id.ll_level,
                    isTeacher ? R.drawable.bg_12dp_solid_e8faf8_stroke_4bcbbe
                            : R.drawable.bg_12dp_solid_ebf9ff_stroke_38b0fb);
            baseViewHolder.setBackgroundRes(R.id.tv_page,
                    isTeacher ? R.drawable.bg_9dp_solid_b4f0e7 : R.drawable.bg_9dp_solid_c6e9fe);
            baseViewHolder.setText(R.id.tv_challenge, R.string.challenge_again);
        }
        if (item.getStar() > 1) {
            //第二颗星星（中间）是否点亮
            baseViewHolder.setImageResource(R.id.star_two, starResIds[1]);
        }
        if (item.getStar() > 2) {
            //第三颗星星是否点亮
            baseViewHolder.setImageResource(R.id.star_three, starResIds[2]);
            //默认设置为已通关的状态样式
            baseViewHolder.setBackgroundRes(R.id.ll_level, R.drawable.bg_12dp_solid_fff5df_stroke_ffad04);
            baseViewHolder.setBackgroundRes(R.id.tv_page, R.drawable.bg_9dp_solid_ffde86);
            baseViewHolder.setBackgroundRes(R.id.tv_challenge, R.drawable.bg_18dp_solid_ffc139);
            baseViewHolder.setBackgroundRes(R.id.tv_learn, R.drawable.bg_18dp_solid_00000000_stroke_ffad04);
            baseViewHolder.setTextColor(R.id.tv_learn,
                    ContextCompat.getColor(mContext, R.color.color_ffad04));
        }

        // These two views are fetched directly because their visibility and layout margin are set
        // on them, not through the holder helpers.
        TextView tvStudy = (TextView) baseViewHolder.getView(R.id.tv_learn);
        ImageView ivChallengeGuide = (ImageView) baseViewHolder.getView(R.id.iv_challenge_guide);
        //第一次进入时，指引挑战
        ivChallengeGuide.setVisibility(hasEnterChallengeGuide ? View.GONE : View.VISIBLE);
        //如果是第一页，则提示
        if (baseViewHolder.getPosition() == 0) {
            //提示动画
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .fitCenter();
            // Both branches load the same animated guide into the guide view through Glide.
            if (chapter.isUnlockPattern() || item.isLevelUnlocked()) {
                GlideImageLoader.loadFitImageCached(mContext,
                        "https://cdn.quizapp.example/apk_resource/ic_guide_lets_break_through_now.gif", ivChallengeGuide);
            } else {
                GlideImageLoader.loadFitImageCached(mContext,
                        "https://cdn.quizapp.example/apk_resource/ic_guide_lets_break_through_now.gif", ivChallengeGuide);
            }
        } else {
            // Rows other than the first always hide the guide, overriding the visibility set just
            // above.
            ivChallengeGuide.setVisibility(View.GONE);
        }

        // Levels of type 2 relabel the learn button as the ranking entry.
        if (item.getType() == 2) {
            baseViewHolder.setText(R.id.tv_learn, R.string.rank);
        } else {
            baseViewHolder.setText(R.id.tv_learn, R.string.learning);
        }
        baseViewHolder.setTextColor(R.id.tv_challenge, ContextCompat.getColor(mContext, R.color.color_ffffff));
        //最后一关始终显示学习按钮，其余关卡有学习资料时才显示
        if (!isLastPosition(baseViewHolder.getAdapterPosition())) {
            // On other rows, the learn button shows only when getHasMaterials is not 0; the last
            // row always shows it.
            baseViewHolder.setGone(R.id.tv_learn,
                    item.getHasMaterials() != 0);
        } else {
            baseViewHolder.setGone(R.id.tv_learn, true);
        }

        // 获取 LinearLayout 参数
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivChallengeGuide.getLayoutParams();
        // This reads the visibility just set on the learn button, so it must stay after that step.
        // The guide sits 30dp up when the button shows and 10dp when it is hidden.
        if (tvStudy.getVisibility() == View.VISIBLE) {
            params.bottomMargin = AppStateUtils.getInstance().dpToPx(mContext, 30.0F);
        } else {
            params.bottomMargin = AppStateUtils.getInstance().dpToPx(mContext, 10.0F);
        }
        ivChallengeGuide.setLayoutParams(params);

        // The owner receives these taps through the adapter's child click listener and tells the
        // two buttons apart by view id.
        baseViewHolder.addOnClickListener(R.id.tv_challenge);
        baseViewHolder.addOnClickListener(R.id.tv_learn);
    }

    /**
     * The preference key is built from the user id, the mission id and a fixed suffix. Because
     * both ids are numbers, they are added together before the suffix is appended, so user 100 and
     * mission 5 give the prefix 105.
     */
    public void loadBeforeLevelId(int missionId) {

        String beforeAnswer = LocalStore.getInstance().getString2(
                UserSession.getInstance().getId() + missionId + "KEY_CHALLENGE_QUESTION_BEFORE",
                null);
        // A null or empty value leaves beforeLevelId unchanged. Otherwise the value is read as
        // "chapterId,levelId", and a value without a comma or with non-numeric parts throws here,
        // and therefore from the constructor.
        if (!TextUtils.isEmpty(beforeAnswer)) {
            String[] splits = beforeAnswer.split(",");
            int chapterId = Integer.parseInt(splits[0]);
            beforeLevelId = Integer.parseInt(splits[1]);
        }
    }

    /**
     * Only rows bound after this call see the new value.
     */
    public void setHasEnterChallengeGuide(boolean hasEnterChallengeGuide) {
        this.hasEnterChallengeGuide = hasEnterChallengeGuide;
    }

    public void setCurrentPosition(int mCurrentPosition) {
    }
}
