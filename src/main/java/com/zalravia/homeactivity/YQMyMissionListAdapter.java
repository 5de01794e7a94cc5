/*
 * Shows a list of mission maps as RecyclerView rows. Each row has a title, a cover image, tag
 * labels, and two progress rows: levels unlocked out of the total, and stars earned out of three
 * per level. The constructor reads night mode and theme attributes once, and every later bind
 * reuses those stored ids and colours. Each bind clears the label row and rebuilds it, then uses
 * blue styling when the mission's exam string equals the certification string resource and red
 * styling otherwise. filterMissions and removeItem change dataList relative to the full list
 * passed to setAllMissions, and filterMissions does not notify the adapter.
 */
package com.zalravia.homeactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.logicprocessor.model.mission.YQMap;

import app.util.AppRuntime;
import app.core.common.util.ResourceResolver;
import app.util.AppSettings;
import app.cache.QuestionDatabase;
import app.image.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务中的多个任务列表适配器
 *
 */
public class YQMyMissionListAdapter extends YQRecyclerViewAdapter<YQMap, YQMyMissionListAdapter.MissionViewHolder> {

    /**
     * Buffer for filter results that is reused: filterMissions clears it and refills it, so each
     * filtered dataList is this same list object.
     */
    private List<YQMap> filteredMissions = new ArrayList<>();
    /**
     * Full unfiltered list, held by reference. It stays null until setAllMissions is called, and
     * while it is null filterMissions leaves dataList unchanged.
     */
    private List<YQMap> allMissions;
    /**
     * Both bind*Progress methods apply this to the star and challenge layouts when nightMode is
     * set, and apply 1 otherwise.
     */
    private static final float dimmedAlpha = 0.7f; // 夜间模式下进度区域的alpha值
    private int unusedDrawableRes;
    private int certificationIconRes;
    private int recruitmentIconRes;
    private int unusedIconRes;
    private int grayLabelDrawableRes;
    private int addAfterIconRes;
    private int labelDrawableRes;
    private int grayTextColor;
    private int accentTextColor;
    /**
     * 5dp converted to pixels once at construction. Labels use it as their horizontal padding and
     * as their right margin, which puts 5dp between neighbouring labels.
     */
    private int labelMarginPx;
    /**
     * Captured only in the constructor, so it drives the progress alpha for the adapter's whole
     * life. The progress text methods instead read AppSettings on every call.
     */
    private boolean nightMode;
    private int beforeQuestionDrawableRes;
    private int whiteTextColor;
    // 需显示“先刷题”标签的任务id
    private int beforeMissionId;
    /**
     * Vertical label padding in raw pixels, unlike labelMarginPx, which is converted from dp.
     */
    private static final int labelPaddingPx = 2;

    public YQMyMissionListAdapter(Context context) {

        super(context);
        nightMode = AppSettings.getInstance().isNightMode();
        labelMarginPx = AppRuntime.getInstance().dpToPxFromApp(5.0F);
        // Must run after super(context), because it reads the context field set there.
        loadThemeResources();
    }

    /**
     * Resolves theme attributes into resource ids and colour ints once, so binding does no theme
     * lookups for these values. The TypedValue is shared by several resolveAttribute calls, so
     * each result is copied into its field before the next call overwrites it.
     */
    private void loadThemeResources() {
        // 预加载主题资源
        TypedValue typedValue = new TypedValue();

        certificationIconRes = ResourceResolver.getInstance()
                .resolveAttrValue(context, R.attr.fra_my_mission_item_certification_icon).resourceId;
        recruitmentIconRes = ResourceResolver.getInstance()
                .resolveAttrValue(context, R.attr.fra_my_mission_item_recruitment_icon).resourceId;

        context.getTheme().resolveAttribute(R.attr.com_fra_mission_type_item_label_gray_drawable, typedValue, true);
        grayLabelDrawableRes = typedValue.resourceId;

        labelDrawableRes = ResourceResolver.getInstance()
                .resolveAttrValue(context, R.attr.fra_my_mission_item_label_drawable).resourceId;

        context.getTheme().resolveAttribute(R.attr.com_fra_mission_type_item_label_add_after_icon, typedValue, true);
        addAfterIconRes = typedValue.resourceId;

        context.getTheme().resolveAttribute(R.attr.color_b3b3b3_a0a0a0, typedValue, true);
        // The resource id is turned into a colour int here, so addLabel and the download label can
        // pass it straight to setTextColor.
        grayTextColor = ContextCompat.getColor(context, typedValue.resourceId);

        accentTextColor = ContextCompat.getColor(context,
                ResourceResolver.getInstance().resolveAttrValue(context, R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0).resourceId);

        beforeQuestionDrawableRes = ResourceResolver.getInstance()
                .resolveAttrValue(context, R.attr.practice_question_before).resourceId;
        context.getTheme().resolveAttribute(R.attr.color_ffffff_f3f3f3, typedValue, true);
        whiteTextColor = ContextCompat.getColor(context, typedValue.resourceId);
    }

    /**
     * onBindViewHolder compares this string with YQMap.getExam() to choose between blue and red
     * styling.
     */
    private String getCertificationLabel() {

        return context.getString(R.string.teacher_certification);
    }

    public class MissionViewHolder extends YQRecyclerViewAdapter.BaseViewHolder {

        // 缓存所有需要操作的视图组件
        public TextView titleText;
        public TextView challengeText;
        public TextView starText;
        public ImageView leftView;
        public LinearLayout labelLayout;
        public RelativeLayout starLayout;
        public RelativeLayout challengeLayout;
        public View deleteButton;
        public ImageView challengeFlag;
        public ImageView challengeStar;
        public ImageView progressChallenge;
        public ImageView progressStar;
        public View challengeContainer;
        public View starContainer;
        public RelativeLayout unknownMissionView;
        public CardView contentCard;
        public LinearLayout detailLayout;
        public ImageView beforeGitIcon;
        public ImageView leftViewImage;

        @SuppressLint("CutPasteId")
        public MissionViewHolder(View itemView) {

            super(itemView);
            // 初始化所有视图
            titleText = itemView.findViewById(R.id.my_mission_title);
            challengeText = itemView.findViewById(R.id.challenge);
            starText = itemView.findViewById(R.id.star);
            leftView = itemView.findViewById(R.id.left_view);
            labelLayout = itemView.findViewById(R.id.layout_label);
            starLayout = itemView.findViewById(R.id.layout_star);
            challengeLayout = itemView.findViewById(R.id.layout_challenge);
            deleteButton = itemView.findViewById(R.id.delete);
            challengeFlag = itemView.findViewById(R.id.challenge_flag);
            challengeStar = itemView.findViewById(R.id.challenge_star);
            progressChallenge = itemView.findViewById(R.id.progress_challenge);
            progressStar = itemView.findViewById(R.id.progress_star);
            // Same view ids as challengeLayout and starLayout, so these fields refer to the same
            // views; this is why the CutPasteId lint warning is suppressed.
            challengeContainer = itemView.findViewById(R.id.layout_challenge);
            starContainer = itemView.findViewById(R.id.layout_star);
            unknownMissionView = itemView.findViewById(R.id.unknown_mission);
            contentCard = itemView.findViewById(R.id.layout_content);
            detailLayout = itemView.findViewById(R.id.ll_mission_detail);
            beforeGitIcon = itemView.findViewById(R.id.iv_before_git);
            leftViewImage = itemView.findViewById(R.id.left_view_image);
            // 设置点击监听
            deleteButton.setOnClickListener(this);
            // Android 5.0及以上禁用裁剪
            if (Build.VERSION.SDK_INT >= 21) {
                // View.setClipToOutline exists only from API 21, hence the version check.
                contentCard.setClipToOutline(false);
            }
        }
    }

    private void initItemView(Context context, View convertView) {
    }

    @Override
    public MissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params are built correctly.
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_mission_list, parent, false);
        initItemView(context, v);
        return new MissionViewHolder(v);
    }

    /**
     * Formats "done of total" through a string resource and parses it with Html.fromHtml, so
     * markup in the resource styles the numbers. Night mode uses one shared string for both
     * colours; day mode uses the blue one.
     */
    private void setBlueProgressText(TextView textView, int integer, int total) {


        String progressText;
        if (AppSettings.getInstance().isNightMode()) {
            progressText = context.getString(R.string.mission_progress_night, integer, total);
        } else {
            progressText = context.getString(R.string.blue_mission_progress, integer, total);
        }
        Spanned spanned = Html.fromHtml(progressText);
        textView.setText(spanned);
    }

    private void bindBlueProgress(MissionViewHolder holder, YQMap data) {

        // Converts the counts to double so the ratios are fractional. Example: 10 levels with 4
        // unlocked gives 0.4, which picks image 3; 21 stars of a possible 30 gives 0.7, which
        // picks image 4. The ratios are computed before the zero check; with zero levels, double
        // division gives NaN or Infinity rather than throwing, and the branch below ignores them.
        double levelCount = data.getLevelCount();
        double challengeLevelCount = data.getUnlockedLevelCount();
        double totalStar = data.getTotalStar();
        double maxStar = levelCount * 3;
        double challengeProgress = challengeLevelCount / levelCount;
        double starProgress = totalStar / maxStar;

        if (levelCount == 0) {
            holder.progressChallenge.setImageResource(R.drawable.topic_icon_blueprogress1_default);
            holder.progressStar.setImageResource(R.drawable.topic_icon_blueprogress1_default);
        } else {
            // Buckets: exactly 0 gives image 1, up to 0.3 gives 2, up to 0.5 gives 3, up to 0.7
            // gives 4, below 1 gives 5. Any value no branch matches, such as 1.0, above 1, or
            // negative, gives image 6.
            if (challengeProgress == 0) {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_blueprogress1_default);
            } else if (challengeProgress > 0 && challengeProgress <= 0.3) {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_blueprogress2_default);
            } else if (challengeProgress > 0.3 && challengeProgress <= 0.5) {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_blueprogress3_default);
            } else if (challengeProgress > 0.5 && challengeProgress <= 0.7) {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_blueprogress4_default);
            } else if (challengeProgress > 0.7 && challengeProgress < 1) {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_blueprogress5_default);
            } else {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_blueprogress6_default);
            }

            if (starProgress == 0) {
                holder.progressStar.setImageResource(R.drawable.topic_icon_blueprogress1_default);
            } else if (starProgress > 0 && starProgress <= 0.3) {
                holder.progressStar.setImageResource(R.drawable.topic_icon_blueprogress2_default);
            } else if (starProgress > 0.3 && starProgress <= 0.5) {
                holder.progressStar.setImageResource(R.drawable.topic_icon_blueprogress3_default);
            } else if (starProgress > 0.5 && starProgress <= 0.7) {
                holder.progressStar.setImageResource(R.drawable.topic_icon_blueprogress4_default);
            } else if (starProgress > 0.7 && starProgress < 1) {
                holder.progressStar.setImageResource(R.drawable.topic_icon_blueprogress5_default);
            } else {
                holder.progressStar.setImageResource(R.drawable.topic_icon_blueprogress6_default);
            }
        }

        // Alpha is set explicitly in both branches, so a recycled row never keeps a value from its
        // previous bind.
        if (nightMode) {
            holder.starLayout.setAlpha(dimmedAlpha);
            holder.challengeLayout.setAlpha(dimmedAlpha);
        } else {
            holder.starLayout.setAlpha(1);
            holder.challengeLayout.setAlpha(1);
        }
    }

    // 当前未被调用
    private void applyCardAlpha(MissionViewHolder holder,
                                int cardBackgroundColor, int cardStrokeColor, YQMap data) {
        // Applies the same night-mode alpha rule as the bind methods, but through the container
        // fields, which point at the same views as challengeLayout and starLayout.
        if (nightMode) {
            holder.challengeContainer.setAlpha(dimmedAlpha);
            holder.starContainer.setAlpha(dimmedAlpha);
        } else {
            holder.challengeContainer.setAlpha(1);
            holder.starContainer.setAlpha(1);
        }
    }

    /**
     * Uses the same ratios and bucket edges as bindBlueProgress, with red drawables; change both
     * methods together to keep the two styles matching.
     */
    private void bindRedProgress(MissionViewHolder holder, YQMap data) {

        double levelCount = data.getLevelCount();
        double challengeLevelCount = data.getUnlockedLevelCount();
        double totalStar = data.getTotalStar();
        double maxStar = levelCount * 3;
        double challengeProgress = challengeLevelCount / levelCount;
        double starProgress = totalStar / maxStar;

        if (levelCount == 0) {
            holder.progressChallenge.setImageResource(R.drawable.topic_icon_redprogress1_default);
            holder.progressStar.setImageResource(R.drawable.topic_icon_redprogress1_default);
        } else {
            if (challengeProgress == 0) {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_redprogress1_default);
            } else if (challengeProgress > 0 && challengeProgress <= 0.3) {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_redprogress2_default);
            } else if (challengeProgress > 0.3 && challengeProgress <= 0.5) {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_redprogress3_default);
            } else if (challengeProgress > 0.5 && challengeProgress <= 0.7) {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_redprogress4_default);
            } else if (challengeProgress > 0.7 && challengeProgress < 1) {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_redprogress5_default);
            } else {
                holder.progressChallenge.setImageResource(R.drawable.topic_icon_redprogress6_default);
            }

            if (starProgress == 0) {
                holder.progressStar.setImageResource(R.drawable.topic_icon_redprogress1_default);
            } else if (starProgress > 0 && starProgress <= 0.3) {
                holder.progressStar.setImageResource(R.drawable.topic_icon_redprogress2_default);
            } else if (starProgress > 0.3 && starProgress <= 0.5) {
                holder.progressStar.setImageResource(R.drawable.topic_icon_redprogress3_default);
            } else if (starProgress > 0.5 && starProgress <= 0.7) {
                holder.progressStar.setImageResource(R.drawable.topic_icon_redprogress4_default);
            } else if (starProgress > 0.7 && starProgress < 1) {
                holder.progressStar.setImageResource(R.drawable.topic_icon_redprogress5_default);
            } else {
                holder.progressStar.setImageResource(R.drawable.topic_icon_redprogress6_default);
            }
        }

        if (nightMode) {
            holder.starLayout.setAlpha(dimmedAlpha);
            holder.challengeLayout.setAlpha(dimmedAlpha);
        } else {
            holder.starLayout.setAlpha(1);
            holder.challengeLayout.setAlpha(1);
        }
    }

    /**
     * Same as setBlueProgressText except for the day-mode string; night mode shares one string
     * across both colours.
     */
    private void setRedProgressText(TextView textView, int completed, int total) {

        String progressText;
        if (AppSettings.getInstance().isNightMode()) {
            progressText = context.getString(R.string.mission_progress_night, completed, total);
        } else {
            progressText = context.getString(R.string.red_mission_progress, completed, total);
        }
        Spanned spanned = Html.fromHtml(progressText);
        textView.setText(spanned);
    }

    // 添加标签（灰色标签显示传入文字，否则显示“新增”）
    private void addLabel(MissionViewHolder holder, boolean isGrayLabel, String labelText) {

        // A new TextView is created on each call and appended to labelLayout, so the order of
        // calls sets the order on screen. Text size 10 is in sp, the default unit of setTextSize.
        TextView label = new TextView(context);
        // For a non-gray label, labelText is not shown; the text is always the new_add string.
        label.setText(isGrayLabel ? labelText : context.getString(R.string.new_add));
        label.setTextColor(isGrayLabel ? grayTextColor : accentTextColor);
        label.setTextSize(10);
        label.setBackgroundResource(isGrayLabel ? grayLabelDrawableRes : labelDrawableRes);
        label.setPadding(labelMarginPx, labelPaddingPx, labelMarginPx, labelPaddingPx);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, labelMarginPx, 0);
        label.setLayoutParams(layoutParams);

        holder.labelLayout.addView(label);
    }

    // 添加“先刷题”标签
    private void addBeforeQuestionLabel(MissionViewHolder holder) {

        TextView textView = new TextView(context);
        textView.setText(R.string.before_question);
        textView.setTextSize(10);
        textView.setBackgroundResource(beforeQuestionDrawableRes);
        textView.setTextColor(whiteTextColor);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 3dp horizontal and 1dp vertical padding, converted from dp on each call.
        textView.setPadding(AppRuntime.getInstance().dpToPx(context, 3.0F), AppRuntime.getInstance().dpToPx(context, 1.0F), AppRuntime.getInstance().dpToPx(context, 3.0F), AppRuntime.getInstance().dpToPx(context, 1.0F));
        layoutParams.setMargins(0, 0, labelMarginPx, 0);
        textView.setLayoutParams(layoutParams);

        holder.labelLayout.addView(textView);
    }

    /**
     * Adds the gray tag labels first, then at most one status label: "new" when the mission is
     * flagged new, otherwise "downloaded" when QuestionDatabase reports a map version above 0 for
     * this id. Null tags skip the tag loop.
     */
    private void addStatusLabels(YQMap course, MissionViewHolder holder) {

        // 添加任务标签
        if (course.getTags() != null) {
            for (String tag : course.getTags()) {
                addLabel(holder, true, tag);
            }
        }
        // 添加状态标签
        if (course.isNew()) {
            addLabel(holder, false, context.getString(R.string.new_add));
        } else if (QuestionDatabase.getInstance().getMapVersion(course.getId()) > 0) {
            // 已下载标签
            TextView downloadLabel = new TextView(context);
            downloadLabel.setText(R.string.already_download);
            downloadLabel.setTextSize(10);
            downloadLabel.setCompoundDrawablesWithIntrinsicBounds(addAfterIconRes, 0, 0, 0);
            // Gap between icon and text, in raw pixels.
            downloadLabel.setCompoundDrawablePadding(3);
            downloadLabel.setTextColor(grayTextColor);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, labelMarginPx, 0);
            downloadLabel.setLayoutParams(layoutParams);

            holder.labelLayout.addView(downloadLabel);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MissionViewHolder holder, int position) {

        // Bind order matters: labels are cleared first, then the before-question label, tags and
        // status labels are appended in that order.
        YQMap course = dataList.get(position);
        //设置埋点
        holder.itemView.setTag(R.id.all_mission_expose, course);
        holder.titleText.setText(course.getName());
        // Holders are recycled; without this, labels from earlier rows would pile up in the row.
        holder.labelLayout.removeAllViews();
        holder.detailLayout.setVisibility(View.VISIBLE);
        holder.beforeGitIcon.setVisibility(View.GONE);

        // Added before addStatusLabels, so this label is always first in the row.
        if (beforeMissionId != 0 && course.getId() == beforeMissionId) {
            addBeforeQuestionLabel(holder);
        }

        // The small image always falls back to the blue certification drawable, whatever the exam
        // type.
        if (!TextUtils.isEmpty(course.getCoverImg())) {
            GlideImageLoader.loadImageNoPlaceholder(context, course.getCoverImg(), holder.leftViewImage);
        } else {
            GlideImageLoader.loadResourceImage(context, R.drawable.ic_mission_certification_blue, holder.leftViewImage);
        }

        addStatusLabels(course, holder);

        holder.deleteButton.setTag(holder);

        // getExam() must not be null, because equals is called on it.
        if (course.getExam().equals(getCertificationLabel())) {

            if (!TextUtils.isEmpty(course.getCoverImg())) {
                GlideImageLoader.loadImageNoPlaceholder(context, course.getCoverImg(), holder.leftView);
            } else {
                holder.leftView.setImageResource(certificationIconRes);
            }

            setBlueProgressText(holder.challengeText, course.getUnlockedLevelCount(), course.getLevelCount());
            // The star total is levelCount * 3, matching maxStar in the bind*Progress methods.
            setBlueProgressText(holder.starText, course.getTotalStar(), course.getLevelCount() * 3);
            bindBlueProgress(holder, course);
        } else {

            if (!TextUtils.isEmpty(course.getCoverImg())) {
                GlideImageLoader.loadImageNoPlaceholder(context, course.getCoverImg(), holder.leftView);
            } else {
                holder.leftView.setImageResource(recruitmentIconRes);
            }


            setRedProgressText(holder.challengeText, course.getUnlockedLevelCount(), course.getLevelCount());
            setRedProgressText(holder.starText, course.getTotalStar(), course.getLevelCount() * 3);
            bindRedProgress(holder, course);
        }

        holder.challengeFlag.setImageResource(R.drawable.ic_mission_yellow_flag);
        holder.challengeStar.setImageResource(R.drawable.ic_mission_yellow_star);

        // Types 3 and below hide the unknown-mission overlay; any higher type shows it.
        if (course.getType() <= 3) {
            holder.unknownMissionView.setVisibility(View.GONE);
        } else {
            holder.unknownMissionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Positions outside the list are ignored. When dataList is the filtered buffer, the item is
     * also removed from allMissions, by equals and first match. When dataList is allMissions
     * itself, the identity check stops a second removal. Example: allMissions [A,B,C] filtered to
     * [B]; removeItem(0) removes B from both lists.
     */
    public void removeItem(int position) {

        if (dataList != null && position >= 0 && position < dataList.size()) {
            YQMap removed = dataList.remove(position);
            if (allMissions != null && allMissions != dataList) {
                allMissions.remove(removed);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Kept by reference, so after filtering with "all", dataList is this same list and removeItem
     * edits the caller's list.
     */
    public void setAllMissions(List<YQMap> allMissions) {

        this.allMissions = allMissions;
    }

    public void setBeforeMissionId(int beforeMissionId) {

        this.beforeMissionId = beforeMissionId;
    }

    /**
     * A null filter, or the all_of_exam string, shows the full list; any other value keeps only
     * missions whose getExam() equals it exactly. Nothing happens before setAllMissions, and the
     * caller must refresh the adapter afterwards.
     */
    public void filterMissions(String filterType) {

        if (allMissions != null) {
            if (filterType == null || filterType.equals(context.getString(R.string.all_of_exam))) {
                dataList = allMissions;
            } else {
                filteredMissions.clear();
                for (YQMap map : allMissions) {
                    if (filterType.equals(map.getExam())) {
                        filteredMissions.add(map);
                    }
                }
                dataList = filteredMissions;
            }
        }
    }
}
