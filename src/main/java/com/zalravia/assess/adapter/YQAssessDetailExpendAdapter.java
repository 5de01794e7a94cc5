/*
 * Renders an assessment detail list in which each group row shows either a collapsed summary card
 * or an expanded detail panel, and sends taps on recommendations to course, question bank or
 * competition screens. getView binds the summary card from an EvaluationGroupDataModel, then
 * builds a new detail panel on every call, filling in the level, a sub-evaluation list, guidance
 * text and three recommendation grids taken from the assess detail model. The per-row boolean
 * array expandStates decides which of the two layouts is visible; toggleExpand flips an entry,
 * refreshes the list and scrolls the row into view. setAssessDetailModel must run after the items
 * are set and before the list draws, because it sizes expandStates from the items and creates the
 * second inflater that getView uses.
 */
package com.zalravia.assess.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.assess.YQAssessDetailActivity;
import com.zalravia.view.YQListView;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.view.YQMyGridView;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.activitys.api.YQActivityListsModel;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMapsDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapsRepository;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;
import com.zalravia.logicprocessor.model.mission.api.YQMapQueryByIdsModel;
import com.zalravia.logicprocessor.model.user.EvaluationGroupDataModel;
import com.zalravia.logicprocessor.model.user.YQAssessDetailModel;
import com.zalravia.logicprocessor.model.user.YQAssessReuseBean;

import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.ExpandableTextHelper;
import app.util.ExamUrls;
import app.util.AppSettings;
import app.mission.popup.QuestionRulePopup;
import app.cache.QuestionDatabase;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;
import app.assess.special.AssessSpecialAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows cannot be selected as a whole; all interaction goes through click
 * listeners set on views inside each row.
 */
public class YQAssessDetailExpendAdapter extends YQListAdapter<EvaluationGroupDataModel> {

    /**
     * One entry per item position, true meaning expanded. Its length is fixed when
     * setAssessDetailModel runs, and every entry starts false, so every row starts collapsed.
     */
    private boolean[] expandStates;//项的展开状态数组
    /**
     * Supplies the course, map and activity recommendation lists and their reason texts for each
     * group; getView dereferences it on every call, so it must be set before the first bind.
     */
    private YQAssessDetailModel assessDetailModel;
    /**
     * Created in setAssessDetailModel and used only to inflate the detail panel, separately from
     * the base class's inflater that builds the row itself.
     */
    private LayoutInflater inflater2;
    /**
     * Used for the map lookup and for adding a map to the user's list before a question session
     * opens.
     */
    private YQMapsRepository mapsRepository = Injection.provideMapsRepository();

    public YQAssessDetailExpendAdapter(Context context) {
        super(context);
    }

    /**
     * Returning false for every position stops the ListView from treating rows as clickable items,
     * so only the listeners on the card, the collapse text and the collapse icon respond to taps.
     */
    @Override
    public boolean isEnabled(int position) {//是否可以选中列表项
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ExpendViewHolder viewHolder;
        final View view;
        // View-holder pattern: the row layout is inflated and its views looked up only once, then
        // reused from the tag when the ListView recycles the row.
        if (convertView == null) {
            viewHolder = new ExpendViewHolder();
            view = inflater.inflate(R.layout.item_assess_detail_expend_card, parent, false);
            viewHolder.outLayout = view.findViewById(R.id.rl_expend_out);
            viewHolder.titleText = view.findViewById(R.id.tv_item_assess_detail_expend_card_title);
            viewHolder.contentText = view.findViewById(R.id.tv_item_assess_detail_expend_card_content);
            viewHolder.speedText = view.findViewById(R.id.tv_item_assess_detail_expend_card_speed);
            viewHolder.levelText = view.findViewById(R.id.tv_item_assess_detail_expend_card_level);
            viewHolder.levelImage = view.findViewById(R.id.iv_item_assess_detail_expend_card_level_img);
            viewHolder.levelNightImage = view.findViewById(R.id.iv_item_assess_detail_expend_card_level_night);
            viewHolder.childLayout = view.findViewById(R.id.child_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ExpendViewHolder) convertView.getTag();
            view = convertView;
        }
        // Reset first so that a recycled row does not keep a night overlay from an earlier item;
        // the branches below only ever switch it on.
        viewHolder.levelNightImage.setVisibility(View.GONE);
        final EvaluationGroupDataModel model = items.get(position);
        viewHolder.titleText.setText(model.getName());
        TypedValue resultColor1 = new TypedValue();

        // Statuses 0, 2 and 4 count as having results and go to the else branch; any other status,
        // for example 1 or 3, shows the empty-evaluation text and hides the speed and level text.
        if (model.getEvaluationStatus() != 0 && model.getEvaluationStatus() != 2 && model.getEvaluationStatus() != 4) {
            context.getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, resultColor1, true);
            String alarmTime = context.getString(R.string.evaluation_empty);
            // The size and colour span covers the whole string, from 0 to its length, scaled by
            // 1.3.
            viewHolder.contentText.setText(TextSpanUtils.getInstance().applySizeAndColor(context, alarmTime, 0, alarmTime.length(), 1.3f, resultColor1));
            viewHolder.speedText.setVisibility(View.GONE);
            viewHolder.levelText.setVisibility(View.GONE);
            // Even without results, a level image is still shown when the group has an image URL,
            // with the dark overlay added in night mode.
            if (!TextUtils.isEmpty(model.getLevelImgUrl())) {
                viewHolder.levelText.setVisibility(View.GONE);
                viewHolder.levelImage.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageNoPlaceholder(context, model.getLevelImgUrl(), viewHolder.levelImage);
                if (AppSettings.getInstance().isNightMode()) {
                    viewHolder.levelNightImage.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.levelText.setVisibility(View.GONE);
                viewHolder.levelImage.setVisibility(View.GONE);
                viewHolder.levelNightImage.setVisibility(View.GONE);
            }
        } else {
            // The highlight colour for the numbers comes from a theme attribute, so it follows the
            // active theme; the grey resolved next is used for the surrounding text.
            context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, resultColor1, true);
            TypedValue resultColor = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, resultColor, true);
            viewHolder.speedText.setTextColor(ContextCompat.getColor(context, resultColor.resourceId));
            viewHolder.contentText.setTextColor(ContextCompat.getColor(context, resultColor.resourceId));
            String correctRateText = String.valueOf(model.getCorrectRate());
            String questionSpeedText = String.valueOf(model.getQuestionSpeed());
            String correctRate = context.getString(R.string.assess_expend_txt, correctRateText);
            String questionSpeed = context.getString(R.string.question_speed_detail, questionSpeedText);
            // The bold span covers the first correctRateText.length() characters, so only the
            // number is enlarged if the format string puts it first; for example, a rate of 85
            // spans characters 0 to 2.
            viewHolder.contentText.setText(TextSpanUtils.getInstance().applySizeColorBold(context, correctRate, 0, correctRateText.length(), 1.4f, resultColor1));
            // Both ranges stop three characters before the end of the formatted string, so the
            // last three characters keep the plain grey style; with a 10-character string the
            // spans end at index 7.
            viewHolder.speedText.setText(TextSpanUtils.getInstance().applyRangeSizeColorBold(context, questionSpeed, 1, questionSpeed.length() - 3, 0, questionSpeed.length() - 3, 1.4f, resultColor1));
            if (TextUtils.isEmpty(model.getLevelImgUrl())) {
                if (TextUtils.equals(model.getLevelTitle(), "")) {
                    viewHolder.levelText.setVisibility(View.GONE);
                } else {
                    viewHolder.levelText.setText(model.getLevelTitle());
                    viewHolder.levelText.setVisibility(View.VISIBLE);
                    viewHolder.levelImage.setVisibility(View.GONE);
                }
            } else {
                viewHolder.levelText.setVisibility(View.GONE);
                viewHolder.levelImage.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageNoPlaceholder(context, model.getLevelImgUrl(), viewHolder.levelImage);
                if (AppSettings.getInstance().isNightMode()) {
                    viewHolder.levelNightImage.setVisibility(View.VISIBLE);
                }

            }
            // Speed text is shown only for groups with results; the other branch hides it.
            viewHolder.speedText.setVisibility(View.VISIBLE);

        }

        //若已有子项布局，则清空子项布局
        if (viewHolder.childLayout.getChildCount() > 0) {
            viewHolder.childLayout.removeAllViews();
        }
        //为外部根布局设置tag为position
        viewHolder.outLayout.setTag(position);

        //根据展开/折叠标识设置外部和内部布局的显示/隐藏
        if (expandStates[position]) {
            viewHolder.childLayout.setVisibility(View.VISIBLE);
            viewHolder.outLayout.setVisibility(View.GONE);
        } else {
            viewHolder.outLayout.setVisibility(View.VISIBLE);
            viewHolder.childLayout.setVisibility(View.GONE);
        }
        // The parent is assumed to be a ListView; it is kept for the scrolling that toggleExpand
        // does after a state change.
        final ListView listView = (ListView) parent;

        context.getApplicationContext().getResources().getStringArray(R.array.level_title_array);
        final View rootView = view;

        //设置外部布局点击监听器
        viewHolder.outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand(v, listView, rootView, position);
            }
        });

        // A new panel is inflated on every getView call, even for collapsed rows, with a null
        // parent so that it is not attached until addView below.
        View child = inflater2.inflate(R.layout.item_assess_detail_child, null);
        final TextView childTitleText = child.findViewById(R.id.tv_item_assess_detail_child_title);
        final ImageView putAwayImage = child.findViewById(R.id.iv_put_it_away_top);
        final LinearLayout levelLayout = child.findViewById(R.id.ll_item_assess_detail_child_level);
        final TextView levelTitleText = child.findViewById(R.id.ll_item_assess_detail_child_level_title);
        final RelativeLayout levelImageLayout = child.findViewById(R.id.rl_item_assess_detail_child_level_img);
        final ImageView levelImage = child.findViewById(R.id.iv_item_assess_detail_child_level_img);
        final ImageView levelNightImage = child.findViewById(R.id.iv_item_assess_detail_child_level_night);
        final TextView noticeText = child.findViewById(R.id.tv_item_assess_detail_child_notice);
        final TextView packUpText = child.findViewById(R.id.tv_item_assess_detail_bottom_pack_up);
        final LinearLayout correctAssessLayout = child.findViewById(R.id.ll_item_assess_detail_child_correct_assess);
        final TextView assessAccuracy = child.findViewById(R.id.tv_correct_assess_accuracy);
        final TextView assessSpeed = child.findViewById(R.id.tv_correct_assess_speed);
        final TextView pointCoverage = child.findViewById(R.id.tv_correct_assess_point_coverage);
        final ImageView tipLowLeverIcon = child.findViewById(R.id.iv_correct_assess_point_coverage);

        final RelativeLayout specialLayout = child.findViewById(R.id.rl_item_assess_detail_special);
        final YQListView specialListView = child.findViewById(R.id.lv_special_evaluation);

        final RelativeLayout guidanceLayout = child.findViewById(R.id.rl_item_assess_detail_guidance);
        final TextView levelNotice = child.findViewById(R.id.tv_item_assess_detail_guidance_notice);
        final RelativeLayout courseLayout = child.findViewById(R.id.rl_item_assess_detail_course);
        // The course, map and activity sections include the same layout, so each section looks up
        // the same ids inside its own container to get separate views.
        final TextView courseTitle = courseLayout.findViewById(R.id.tv_assess_title);
        final FrameLayout courseContentLayout = courseLayout.findViewById(R.id.fl_course_content);
        final TextView courseContent = courseLayout.findViewById(R.id.tv_course_content);
        final TextView courseContentOpen = courseLayout.findViewById(R.id.tv_course_content_open);
        final YQMyGridView courseGrid = courseLayout.findViewById(R.id.lv_detail_course);

        final RelativeLayout mapLayout = child.findViewById(R.id.rl_item_assess_detail_map);
        final TextView mapTitle = mapLayout.findViewById(R.id.tv_assess_title);
        final FrameLayout mapContentLayout = mapLayout.findViewById(R.id.fl_course_content);
        final TextView mapContent = mapLayout.findViewById(R.id.tv_course_content);
        final TextView mapContentOpen = mapLayout.findViewById(R.id.tv_course_content_open);
        final YQMyGridView mapGrid = mapLayout.findViewById(R.id.lv_detail_course);

        final RelativeLayout activityLayout = child.findViewById(R.id.rl_item_assess_detail_activity);
        final TextView activityTitle = activityLayout.findViewById(R.id.tv_assess_title);
        final FrameLayout activityContentLayout = activityLayout.findViewById(R.id.fl_course_content);
        final TextView activityContent = activityLayout.findViewById(R.id.tv_course_content);
        final TextView activityContentOpen = activityLayout.findViewById(R.id.tv_course_content_open);
        final YQMyGridView activityGrid = activityLayout.findViewById(R.id.lv_detail_course);

        // Default state for the panel's level image; the level block further down switches these
        // on when an image URL exists.
        levelNightImage.setVisibility(View.GONE);
        levelImageLayout.setVisibility(View.GONE);

        /**
         * 测评项存在子测评项childEvaluationGroupData时显示专项列表
         */
        if (model.getChildEvaluationGroupData() != null && model.getChildEvaluationGroupData().size() > 0) {
            specialLayout.setVisibility(View.VISIBLE);
            YQListAdapter<EvaluationGroupDataModel.ChildEvaluationGroupDataBean> adapter = new AssessSpecialAdapter(context, assessDetailModel);
            specialListView.setAdapter(adapter);
            adapter.setItems(model.getChildEvaluationGroupData());
        } else {
            specialLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.equals(model.getLevelContent(), "")) {
            levelNotice.setText(model.getLevelContent());
            guidanceLayout.setVisibility(View.VISIBLE);
        } else {
            guidanceLayout.setVisibility(View.GONE);
        }

        // getAssessRecommend(model) is called again for every field below and is used without a
        // null check, so it must return an object for each group.
        final List<YQAssessReuseBean> courseList = assessDetailModel.getAssessRecommend(model).getCourse();
        if (courseList != null && courseList.size() > 0) {//assess_recommend字段有关课程数据
            // A null or empty reason hides only the text area; the course grid below is still
            // shown whenever the list is non-empty.
            if (assessDetailModel.getAssessRecommend(model).getCourseReason() == null ||
                    TextUtils.equals(assessDetailModel.getAssessRecommend(model).getCourseReason(), "")) {
                //course_reason字段无推荐语
                courseContentLayout.setVisibility(View.GONE);
                courseContent.setVisibility(View.GONE);
            } else {
                courseContent.setVisibility(View.VISIBLE);
                courseContentLayout.setVisibility(View.VISIBLE);
                // Because the panel is rebuilt on every bind, the helper's expanded state and line
                // count are stored on the model in the listener, and notifyDataSetChanged rebuilds
                // the panel with those stored values.
                ExpandableTextHelper expandableTextHelper = new ExpandableTextHelper(context, courseContent, courseContentOpen);
                expandableTextHelper.setOnStateChangeListener(new ExpandableTextHelper.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(boolean isExpand, int line) {
                        model.isExpandCourse = isExpand;
                        model.courseLine = line;
                        notifyDataSetChanged();
                    }
                });

                // Restores the stored state and line count from the model so that the text keeps
                // its expanded or collapsed form across refreshes.
                expandableTextHelper.updateExpandState(model.isExpandCourse, false, model.courseLine,
                        assessDetailModel.getAssessRecommend(model).getCourseReason());//状态更新
            }

            courseTitle.setText(R.string.assess_course);
            // The same grid adapter class serves all three recommendation sections.
            YQListAdapter<YQAssessReuseBean> courseAdapter = new YQMapDetailGrideAdapter(context);
            courseAdapter.setItems(courseList);//课程对象列表
            courseGrid.setAdapter(courseAdapter);
            courseLayout.setVisibility(View.VISIBLE);//显示课程布局
            courseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                    // The grid index i picks the tapped course from the list captured for this
                    // bind.
                    forwardToCourse(model.getId(), courseList.get(i).getId());
                }
            });

        } else {//无课程数据，隐藏课程布局
            courseLayout.setVisibility(View.GONE);
        }


        // The map section follows the same pattern as courses, storing its text state in
        // isExpandMap and mapLines.
        final List<YQAssessReuseBean> mapList = assessDetailModel.getAssessRecommend(model).getMap();
        if (mapList != null && mapList.size() > 0) {

            if (assessDetailModel.getAssessRecommend(model).getMapReason() == null ||
                    TextUtils.equals(assessDetailModel.getAssessRecommend(model).getMapReason(), "")) {
                mapContentLayout.setVisibility(View.GONE);
                mapContent.setVisibility(View.GONE);
            } else {
                mapContentLayout.setVisibility(View.VISIBLE);
                mapContent.setVisibility(View.VISIBLE);
                ExpandableTextHelper expandableTextHelper = new ExpandableTextHelper(context, mapContent, mapContentOpen);
                expandableTextHelper.setOnStateChangeListener(new ExpandableTextHelper.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(boolean isExpand, int line) {
                        model.isExpandMap = isExpand;
                        model.mapLines = line;
                        notifyDataSetChanged();
                    }
                });
                expandableTextHelper.updateExpandState(model.isExpandMap, false, model.mapLines, assessDetailModel.getAssessRecommend(model).getMapReason());
            }

            mapTitle.setText(R.string.assess_map);
            YQMapDetailGrideAdapter mapAdapter = new YQMapDetailGrideAdapter(context);
            mapAdapter.setItems(mapList);
            // Only the map grid receives an extra image URL, taken from the recommendation's map
            // file.
            mapAdapter.setImageUrl(assessDetailModel.getAssessRecommend(model).getMapFile());
            mapGrid.setAdapter(mapAdapter);
            mapLayout.setVisibility(View.VISIBLE);
            mapGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                    // The tapped map's id and name are passed on to look up the question bank
                    // before a session is opened.
                    queryMapAndEnter(model.getId(), mapList.get(i).getId(), mapList.get(i).getName());
                }
            });
        } else {
            mapLayout.setVisibility(View.GONE);
        }

        // The activity section uses the same pattern, storing its text state in isExpandActivity
        // and activityLine.
        final List<YQAssessReuseBean> activityList = assessDetailModel.getAssessRecommend(model).getActivity();
        if (activityList != null && activityList.size() > 0) {
            if (assessDetailModel.getAssessRecommend(model).getActivityReason() == null ||
                    TextUtils.equals(assessDetailModel.getAssessRecommend(model).getActivityReason(), "")) {
                activityContentLayout.setVisibility(View.GONE);
                activityContent.setVisibility(View.GONE);
            } else {
                activityContentLayout.setVisibility(View.VISIBLE);
                activityContent.setVisibility(View.VISIBLE);
                ExpandableTextHelper expandableTextHelper = new ExpandableTextHelper(context, activityContent, activityContentOpen);
                expandableTextHelper.setOnStateChangeListener(new ExpandableTextHelper.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(boolean isExpand, int line) {
                        model.isExpandActivity = isExpand;
                        model.activityLine = line;
                        notifyDataSetChanged();
                    }
                });
                expandableTextHelper.updateExpandState(model.isExpandActivity, false, model.activityLine,
                        assessDetailModel.getAssessRecommend(model).getActivityReason());
            }

            activityTitle.setText(R.string.assess_activity);
            YQListAdapter<YQAssessReuseBean> activityAdapter = new YQMapDetailGrideAdapter(context);
            activityAdapter.setItems(activityList);
            activityGrid.setAdapter(activityAdapter);
            activityLayout.setVisibility(View.VISIBLE);
            activityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                    // Every cell opens the same thing: the tapped index i is not used, and the
                    // full activity id list and the name from the recommendation are passed
                    // instead.
                    loadActivities(model.getId(), assessDetailModel.getAssessRecommend(model).getActivityIds(),
                            assessDetailModel.getAssessRecommend(model).getActivityName());
                }
            });
        } else {
            activityLayout.setVisibility(View.GONE);
        }

        childTitleText.setText(model.getName());
        // Without an image URL the level header needs a non-empty id, title and content to show
        // its title text; with an image URL only a non-empty id is needed, and the image replaces
        // the title.
        if (TextUtils.isEmpty(model.getLevelImgUrl())) {
            if (TextUtils.equals(model.getLevelId(), "") ||
                    TextUtils.equals(model.getLevelTitle(), "") ||
                    TextUtils.equals(model.getLevelContent(), "")) {
                levelLayout.setVisibility(View.GONE);
            } else {
                levelLayout.setVisibility(View.VISIBLE);
                levelTitleText.setVisibility(View.VISIBLE);
                levelImageLayout.setVisibility(View.GONE);
                levelTitleText.setText(model.getLevelTitle());
            }
        } else {
            if (TextUtils.equals(model.getLevelId(), "")) {
                levelLayout.setVisibility(View.GONE);
            } else {
                levelLayout.setVisibility(View.VISIBLE);
                levelTitleText.setVisibility(View.GONE);
                levelImageLayout.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageNoPlaceholder(context, model.getLevelImgUrl(), levelImage);
                if (AppSettings.getInstance().isNightMode()) {
                    levelNightImage.setVisibility(View.VISIBLE);
                }
            }
        }

        // For statuses 0, 2 and 4 the notice is hidden and the stats block is shown. For other
        // statuses the notice is shown, and the stats block appears only for status 3 with a
        // non-zero rate and speed; for example, status 3 with rate 0 hides it.
        int testStatus = model.getEvaluationStatus();

        if (testStatus == 0 || testStatus == 2 || testStatus == 4) {
            noticeText.setVisibility(View.GONE);
            correctAssessLayout.setVisibility(View.VISIBLE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            if (testStatus != 3 || model.getCorrectRate() == 0 || model.getQuestionSpeed() == 0) {
                correctAssessLayout.setVisibility(View.GONE);
            } else {
                correctAssessLayout.setVisibility(View.VISIBLE);
            }
        }

        // Status 1 hides all three recommendation sections and the guidance, overriding the
        // visibility set earlier in this method.
        if (testStatus == 1) {

            courseLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
            activityLayout.setVisibility(View.GONE);
            guidanceLayout.setVisibility(View.GONE);
        }

        // The stats text is filled in only when the status rules above left the block visible.
        if (correctAssessLayout.getVisibility() == View.VISIBLE) {
            String correctRate = context.getString(R.string.assess_correct_rate, String.valueOf(model.getCorrectRate()));
            String correctSpeed = context.getString(R.string.question_speed, String.valueOf(model.getQuestionSpeed()));
            // Coverage is formatted with the same string resource as the correct rate.
            String pointCoverageText = context.getString(R.string.assess_correct_rate, String.valueOf(model.getEvaluationKnowledgeCover()));
            TypedValue highlightColor = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, highlightColor, true);
            // The enlarged span leaves out the last character of the rate and coverage strings and
            // the last three characters of the speed string.
            Spanned correctRate1 = TextSpanUtils.getInstance().applySizeAndColor(context, correctRate, 0, correctRate.length() - 1, 1.4f, highlightColor);
            Spanned correctSpeed1 = TextSpanUtils.getInstance().applySizeAndColor(context, correctSpeed, 0, correctSpeed.length() - 3, 1.4f, highlightColor);
            Spanned pointCoverage1 = TextSpanUtils.getInstance().applySizeAndColor(context, pointCoverageText, 0, pointCoverageText.length() - 1, 1.4f, highlightColor);

            assessAccuracy.setText(correctRate1);
            assessSpeed.setText(correctSpeed1);
            pointCoverage.setText(pointCoverage1);

            //知识点覆盖率低时显示提示图标，点击后弹出提示文字
            if (model.getEvaluationKnowledgeCover() >= model.getKnowledgeCover()) {
                tipLowLeverIcon.setVisibility(View.GONE);
            } else {
                tipLowLeverIcon.setVisibility(View.VISIBLE);
                tipLowLeverIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionRulePopup questionRulePopup = new QuestionRulePopup(context, view);
                        //根据显示模式选择知识掌握率过低提醒的内容
                        int id = AppSettings.getInstance().isNightMode() ? R.string.tip_knowledge_cover_low : R.string.tip_knowledge_cover_low_night;
                        // The coverage value is formatted into the chosen string with
                        // String.format, then parsed as HTML into styled text for the popup.
                        questionRulePopup.setSpannedText(ExamUrls.fromHtml(String.format(context.getString(id), model.getEvaluationKnowledgeCover())));
                        questionRulePopup.setMarginDp(35);
                        questionRulePopup.setAlignment(Gravity.CENTER_HORIZONTAL);
                        questionRulePopup.showAtAnchor();
                    }
                });
            }
        }

        // The notice icon is resolved from a theme attribute so that it matches the current theme,
        // then put over the first character (0 to 1) of the notice text.
        TypedValue noticeValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.act_ic_assess_notice, noticeValue, true);


        noticeText.setText(TextSpanUtils.getInstance().insertDrawableSpan(context, context.getString(R.string.assess_notice, model.getName()), 0, 1, noticeValue));
        // Attaches the panel built above; its visibility was already decided by the expandStates
        // check.
        viewHolder.childLayout.addView(child);

        //获得子项布局中的“收起”文本，并设置监听器
        packUpText.setTag(position);
        packUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand(v, listView, rootView, position);
            }
        });

        //获得子项布局中“收起”图标，并设置监听器
        putAwayImage.setTag(position);
        putAwayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand(v, listView, rootView, position);
            }
        });


        // Same view as the one created or recycled at the top, now holding the summary card and
        // the new panel.
        return rootView;
    }

    /**
     * 跳转到课程详情页
     *
     * @param testId 测评类别项数据id
     * @param id     对应的课程id
     */
    private void forwardToCourse(int testId, int id) {
        // With no network, the activity shows its toast and no route is opened; this and the route
        // path below both cast the context to YQAssessDetailActivity.
        if (!NetworkHelper.isNetworkAvailable()) {
            ((YQAssessDetailActivity) context).showNoNetworkToast();
            return;
        }
        // The route path comes from the activity for the given course id, and the forward tag and
        // course id are passed as extras.
        ARouter.getInstance()
                .build(((YQAssessDetailActivity) context).getCourseRoutePath(id))
                .withString("INTENT_FORWARD_TAG", "\u7ad9\u5185\u4fe1\u5f39\u7a97\u4fdd\u7559\u5e7f\u544a")
                .withInt("INTENT_COURSE_ID", id)
                .navigation(context);
    }

    /**
     * 加载竞赛详情
     *
     * @param testId 测评类别项数据id
     * @param ids    对应的竞赛id列表
     * @param name   竞赛名称
     */
    private void loadActivities(final int testId, List<Integer> ids, final String name) {
        if (!NetworkHelper.isNetworkAvailable()) {
            ((YQAssessDetailActivity) context).showNoNetworkToast();
            return;
        }
        // A null or empty id list sends no request.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        Injection.provideUserRepository().activityGetByIds(ids, new YQICourseCallback<YQActivityListsModel>() {
            @Override
            public void onSuccess(YQActivityListsModel bean) {

                // A response with a null activity list opens nothing; otherwise the competition
                // screen receives the full activity list from the model.
                if (bean.getActivityList() == null) {
                    return;
                }
                openMockCompetition(bean);
            }

            @Override
            public void onFailure(ApiError error) {

            }
        });

    }

    /**
     * 查询题库并进入做题
     *
     * @param testId    测评项ID
     * @param id        对应的题库ID
     * @param courseTag 题库名称
     */
    private void queryMapAndEnter(final int testId, final int id, final String courseTag) {
        // The lookup API takes a list, so the single map id is wrapped in one.
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        mapsRepository.mapQueryByIds(ids, new YQMapsDataSource.GetMapQueryByIdsCallback() {
            @Override
            public void onMapQueryByIdsLoaded(YQMapQueryByIdsModel maps) {
                // An empty result shows the no-question-bank toast and nothing else.
                if (maps.getMaps().isEmpty()) {
                    Toast.makeText(context, R.string.no_assess_question_bank, Toast.LENGTH_SHORT).show();
                } else {
                    //添加到用户题库
                    if (maps.getMaps() != null && maps.getMaps().size() > 0) {
                        YQMap map = maps.getMaps().get(0);
                        // Only the first returned map is used, and only when its type is 3 or
                        // lower; other types open nothing.
                        if (map.getType() <= 3) {
                            try {
                                // A new map is reported as used and its flag cleared before
                                // saving, so the cached copy no longer counts as new.
                                if (map.isNew()) {
                                    Injection.provideMapsRepository().mapUsed(map);
                                    map.setNew(false);
                                }
                                // All returned maps are saved to the local question cache, while
                                // only the first is added to the in-memory user map list.
                                QuestionDatabase.getInstance().saveMaps(maps.getMaps());
                                YQUserMaps.getInstance().addMap(map, false);
                                // With no user map info the map is first added to the user's list
                                // and the session opens only after that succeeds; otherwise the
                                // session opens right away.
                                if (map.getUserMapInfo() == null) {
                                    addUserMap(map, id);
                                } else {
                                    openMission(id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }

            @Override
            public void onDataNotAvailable(ApiError error) {

            }
        });
    }

    /**
     * 将题库添加到用户题库后进入做题
     */
    private void addUserMap(final YQMap map, final int id) {
        // The session opens only in the success callback; on failure nothing happens.
        mapsRepository.userAddMap(map, new YQMapsDataSource.GetUserAddMapCallback() {
            @Override
            public void onSuccess() {
                openMission(id);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    /**
     * Opens the question session route with the map id as the mission id.
     */
    private void openMission(int id) {
        //启动做题
        ARouter.getInstance().build(
                "/mission/question_mission_map")
                .withInt("MISSION_ID", id)
                .navigation();

    }

    /**
     * 打开模拟竞赛列表
     */
    private void openMockCompetition(YQActivityListsModel bean) {
        // The bundle carries the activity list under "mock_list" together with the forward tag,
        // which is also set separately with withString.
        Bundle args = new Bundle();
        args.putParcelableArrayList("mock_list", bean.getAllActivityList());
        args.putString("INTENT_FORWARD_TAG", "INTENT_FORWARD_ASSESS_COMPETITION");
        ARouter.getInstance().build("/mock/competition")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_ASSESS_COMPETITION")
                .with(args)
                .navigation();
    }

    /**
     * 设置测评详情数据模型
     */
    public void setAssessDetailModel(YQAssessDetailModel assessDetailModel) {
        this.assessDetailModel = assessDetailModel;
        inflater2 = LayoutInflater.from(context);
        // The items must already be set here, because the array length comes from items.size();
        // every entry starts false, so all rows start collapsed.
        expandStates = new boolean[items.size()];
    }

    /**
     * 改变项的展开/折叠状态
     */
    public void toggleExpand(View v, final ListView listView, final View view, final int position) {
        // The position comes from the tapped view's tag, which getView sets to the same value as
        // the position argument.
        int pos = (int) v.getTag();
        //根据当前状态值，修改状态值
        if (expandStates[pos]) {
            expandStates[pos] = false;
        } else {
            expandStates[pos] = true;
        }
        //刷新适配器
        notifyDataSetChanged();
        //延迟滚动，使当前项尽量完整显示
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = listView.getHeight();
                int bottom = view.getBottom();
                if (view.getTop() < 0) {
                    listView.smoothScrollToPositionFromTop(position, 0, 300);
                } else if (bottom > height) {
                    listView.smoothScrollToPositionFromTop(position, (height - view.getHeight()), 300);
                }
            }
        }, 100);
    }

    /**
     * 项的容器内部类
     */
    public static class ExpendViewHolder {
        public RelativeLayout outLayout;
        public TextView titleText;
        public TextView contentText;
        public TextView speedText;
        public TextView levelText;
        public ImageView levelImage;
        public ImageView levelNightImage;
        public RelativeLayout childLayout;
    }

}
