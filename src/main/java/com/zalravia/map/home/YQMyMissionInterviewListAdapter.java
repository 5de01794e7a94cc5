/*
 * A RecyclerView adapter shows the user's interview missions, each row with a title, tag labels, a
 * learning-progress percentage and icon, a type icon and an optional delete button.
 * Theme-dependent drawables and colours are resolved once in the constructor by
 * loadThemeResources(), and night mode is also captured then. So an adapter built before a theme
 * change keeps the old resources. onBindViewHolder rebuilds the label row from scratch on every
 * bind and picks the recruitment or progress view from the mission's exam and type. removeItem
 * drops a row by position and refreshes the whole list.
 */
package com.zalravia.map.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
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

import app.abtest.AbTestManager;
import app.util.AppStateUtils;
import app.util.ViewStyler;
import app.util.AppSettings;
import app.cache.QuestionDatabase;

public class YQMyMissionInterviewListAdapter extends YQRecyclerViewAdapter<YQMap, YQMyMissionInterviewListAdapter.InterviewViewHolder> {
    /**
     * Raw pixels, not dp, used as the top and bottom padding of each label.
     */
    private static final int LABEL_PADDING = 2;
    private static final float DIM_ALPHA = 0.7f;

    /**
     * Read once at construction. setProgressText instead asks AppSettings again on each call.
     */
    private final boolean isNightMode;
    /**
     * 5 dp converted to pixels; used as label side padding and the right margin between labels.
     */
    private final int labelSpacing;

    private int certificationIconRes;
    private int recruitmentIconRes;
    private int grayLabelBackground;
    private int labelBackground;
    private int addAfterIconRes;
    private int grayTextColor;
    private int accentTextColor;

    public YQMyMissionInterviewListAdapter(Context context) {
        super(context);
        isNightMode = AppSettings.getInstance().isNightMode();
        labelSpacing = AppStateUtils.getInstance().dpToPxFromApp(5.0F);
        loadThemeResources();
    }

    public class InterviewViewHolder extends BaseViewHolder {
        public TextView titleView;
        public TextView challengeView;
        public TextView starCountView;
        public ImageView leftImage;
        public LinearLayout labelLayout;
        public RelativeLayout starLayout;
        public RelativeLayout challengeLayout;
        public View deleteView;
        public ImageView challengeFlag;
        public ImageView challengeStar;
        public ImageView progressChallengeImage;
        public ImageView progressStarImage;
        public View challengeClickArea;
        public View starClickArea;
        public RelativeLayout unknownMissionLayout;
        public View recruitmentView;
        public View progressView;
        public CardView contentCard;

        /**
         * challengeClickArea and starClickArea are looked up with the same ids as challengeLayout
         * and starLayout, so each pair refers to one view; the annotation stops lint from flagging
         * the repeated lookups.
         */
        @SuppressLint("CutPasteId")
        public InterviewViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.my_mission_title);
            challengeView = view.findViewById(R.id.challenge);
            starCountView = view.findViewById(R.id.star);

            leftImage = view.findViewById(R.id.left_view);
            labelLayout = view.findViewById(R.id.layout_label);
            starLayout = view.findViewById(R.id.layout_star);
            challengeLayout = view.findViewById(R.id.layout_challenge);
            deleteView = view.findViewById(R.id.delete);
            challengeFlag = view.findViewById(R.id.challenge_flag);
            challengeStar = view.findViewById(R.id.challenge_star);
            progressChallengeImage = view.findViewById(R.id.progress_challenge);
            progressStarImage = view.findViewById(R.id.progress_star);
            challengeClickArea = view.findViewById(R.id.layout_challenge);
            starClickArea = view.findViewById(R.id.layout_star);
            unknownMissionLayout = view.findViewById(R.id.unknown_mission);
            recruitmentView = view.findViewById(R.id.recruitment_view);
            progressView = view.findViewById(R.id.progress_view);
            contentCard = view.findViewById(R.id.layout_content);

            // The holder itself handles delete clicks, which requires the base holder type to be a
            // View.OnClickListener.
            deleteView.setOnClickListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setClipToOutline exists only from API 21, hence the version check.
                contentCard.setClipToOutline(false);
            }
        }
    }

    /**
     * Sets the blue certification drawable as the background of both the image view and its
     * container.
     */
    private void setCertificationIcons(Context context, View view) {
        ViewStyler.getInstance().setBackgroundResInView(context, view, R.id.left_view_image, R.drawable.ic_mission_certification_blue);
        ViewStyler.getInstance().setBackgroundResInView(context, view, R.id.left_view, R.drawable.ic_mission_certification_blue);
    }

    private void setProgressText(TextView tv, YQMap mission) {
        int count = mission.getLearnQuestionCount();
        int deno = mission.getTotalQuestionCount();
        // Integer percentage, truncated; for example, 7 of 30 questions gives 700 / 30 = 23. The
        // zero checks avoid dividing by zero when a mission has no questions.
        int volume = (count == 0 || deno == 0) ? 0 : (count * 100 / deno);

        // Night and day use different string resources so the embedded HTML markup can differ per
        // theme.
        String text = AppSettings.getInstance().isNightMode() ?
                context.getString(R.string.mission_interview_progress_night, volume) :
                context.getString(R.string.mission_interview_progress, volume);

        tv.setText(Html.fromHtml(text));
    }

    private void setProgressIcon(InterviewViewHolder holder, YQMap mission) {
        int count = mission.getLearnQuestionCount();
        int deno = mission.getTotalQuestionCount();
        int volume = (count == 0 || deno == 0) ? 0 : (count * 100 / deno);

        // Missions with no levels always show the first, empty progress icon whatever their
        // percentage.
        if (mission.getLevelCount() != 0) {
            // Buckets: 0 gives icon 1, 1 to 30 icon 2, 31 to 50 icon 3, 51 to 70 icon 4, 71 to 99
            // icon 5; 100 or any other value falls to icon 6.
            if (volume==0){
                holder.progressChallengeImage.setImageResource(R.drawable.topic_icon_blueprogress1_default);
            }else if (volume>0 && volume<=30){
                holder.progressChallengeImage.setImageResource(R.drawable.topic_icon_blueprogress2_default);
            }else if (volume>30 && volume<=50){
                holder.progressChallengeImage.setImageResource(R.drawable.topic_icon_blueprogress3_default);
            }else if (volume>50 && volume<=70){
                holder.progressChallengeImage.setImageResource(R.drawable.topic_icon_blueprogress4_default);
            }else if (volume>70 && volume<100){
                holder.progressChallengeImage.setImageResource(R.drawable.topic_icon_blueprogress5_default);
            }else{
                holder.progressChallengeImage.setImageResource(R.drawable.topic_icon_blueprogress6_default);
            }
        } else {
            holder.progressChallengeImage.setImageResource(R.drawable.topic_icon_blueprogress1_default);
        }

        // The night-mode alpha of 0.7 is written here literally.
        if (isNightMode) {
            holder.challengeLayout.setAlpha(0.7f);
        } else {
            holder.challengeLayout.setAlpha(1.0f);
        }
    }

    /**
     * Tag labels use the given text with the gray background and colour. Other labels ignore str,
     * show the "new" string and use the accent colour and background.
     */
    private void addLabel(InterviewViewHolder holder, boolean isTag, String str){
        TextView tv = new TextView(context);
        String text = isTag? str : context.getString(R.string.new_add);
        tv.setText(text);
        int color = isTag? grayTextColor : accentTextColor;
        tv.setTextColor(color);
        tv.setTextSize(10);
        int resId = isTag? grayLabelBackground : labelBackground;
        tv.setBackgroundResource(resId);
        tv.setPadding(labelSpacing, LABEL_PADDING, labelSpacing, LABEL_PADDING);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, labelSpacing, 0);
        tv.setLayoutParams(params);
        holder.labelLayout.addView(tv);
    }

    /**
     * Label order is every tag first, then either a "new" label or a "downloaded" label. The two
     * are exclusive, and a mission that is neither new nor has a local map version shows only its
     * tags.
     */
    private void addLabels(YQMap mission, InterviewViewHolder holder){
        if (mission.getTags() != null) {
            for (String str : mission.getTags()) {
                addLabel(holder, true, str);
            }
        }
        // NEW 标签
        if (mission.isNew()) {
            addLabel(holder, false, context.getString(R.string.new_add));
        } else {
            // A local map version above zero counts as downloaded. This label has no background
            // and shows an icon before its text.
            if (QuestionDatabase.getInstance().getMapVersion(mission.getId()) > 0) {
                TextView tv = new TextView(context);

                tv.setText(R.string.already_download);
                tv.setTextSize(10);

                tv.setCompoundDrawablesWithIntrinsicBounds(addAfterIconRes, 0, 0, 0);
                tv.setCompoundDrawablePadding(3);
                tv.setTextColor(grayTextColor);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, labelSpacing, 0);
                tv.setLayoutParams(params);
                holder.labelLayout.addView(tv);
            }
        }
    }

    private void loadThemeResources(){
        // One TypedValue is reused for the direct theme lookups; each result is read right after
        // its lookup, before the next one overwrites it.
        TypedValue typedValue = new TypedValue();
        certificationIconRes = ViewStyler.getInstance().resolveAttrValue(context, R.attr.fra_my_mission_item_certification_icon).resourceId;
        recruitmentIconRes = ViewStyler.getInstance().resolveAttrValue(context, R.attr.fra_my_mission_item_recruitment_icon).resourceId;
        context.getTheme().resolveAttribute(R.attr.com_fra_mission_type_item_label_gray_drawable, typedValue, true);
        grayLabelBackground = typedValue.resourceId;
        labelBackground = ViewStyler.getInstance().resolveAttrValue(context, R.attr.fra_my_mission_item_label_drawable).resourceId;
        context.getTheme().resolveAttribute(R.attr.com_fra_mission_type_item_label_add_after_icon, typedValue, true);
        addAfterIconRes = typedValue.resourceId;
        context.getTheme().resolveAttribute(R.attr.color_b3b3b3_a0a0a0, typedValue, true);
        // Converts the resolved colour resource id into a colour int, which setTextColor in
        // addLabel needs.
        grayTextColor = ContextCompat.getColor(context, typedValue.resourceId);
        accentTextColor = ContextCompat.getColor(context, ViewStyler.getInstance().resolveAttrValue(context, R.attr.color_4bcbbe_e0e0e0_38b0fb_e0e0e0).resourceId);
    }

    @Override
    public void onBindViewHolder(@NonNull InterviewViewHolder holder, int position) {
        // The mission is stored as a tag on the row under all_mission_expose so code holding only
        // the row view can retrieve it.
        YQMap mission = dataList.get(position);
        holder.itemView.setTag(R.id.all_mission_expose, mission);
        holder.titleView.setText(mission.getName());

        // Recycled holders still carry the labels of their previous mission, so the row is cleared
        // before new labels are added.
        holder.labelLayout.removeAllViews();
        addLabels(mission, holder);

        // 删除按钮，根据 abtest 开关来进行显示隐藏
        holder.deleteView.setTag(holder);
        // The button is shown only when AbTestManager.isScene30Off() returns true.
        holder.deleteView.setVisibility(AbTestManager.isScene30Off() ? View.VISIBLE : View.GONE);

        // A mission counts as recruitment when its exam name equals the localized
        // teacher_recruitment string; this sets both the left icon and which view is shown.
        boolean isRecruit = mission.getExam().equals(context.getString(R.string.teacher_recruitment));
        if (isRecruit) {
            holder.leftImage.setImageResource(recruitmentIconRes);
        } else {
            holder.leftImage.setImageResource(certificationIconRes);
        }

        // Recruitment missions skip the progress setup entirely. Type 3 missions show the
        // recruitment view too, but their progress text and icons are still filled in.
        if (isRecruit) {
            holder.progressView.setVisibility(View.GONE);
            holder.recruitmentView.setVisibility(View.VISIBLE);
        } else {
            if (mission.getType() == 3) {
                holder.progressView.setVisibility(View.GONE);
                holder.recruitmentView.setVisibility(View.VISIBLE);
            } else {
                holder.recruitmentView.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.VISIBLE);
            }

            setProgressText(holder.challengeView, mission);
            setProgressIcon(holder, mission);
            holder.challengeFlag.setImageResource(R.drawable.topic_icon_learn_default);
            holder.challengeStar.setImageResource(R.drawable.ic_mission_yellow_star);
        }

        // Types above 3 show the unknown-mission overlay; types 3 and below hide it.
        if (mission.getType() <= 3) {
            holder.unknownMissionLayout.setVisibility(View.GONE);
        } else {
            holder.unknownMissionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public InterviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_mission_interview_list, parent, false);
        return new InterviewViewHolder(view);
    }

    public void removeItem(int position) {
        // Negative or out-of-range positions and a null list are ignored, so repeated or stale
        // delete calls do nothing.
        if (this.dataList == null || position < 0 || position >= this.dataList.size()) {
            return;
        }

        dataList.remove(position);
        // Rebinds every row rather than only the removed position.
        notifyDataSetChanged();
    }
}
