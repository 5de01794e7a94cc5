/*
 * Shows one special evaluation's scores, level badge and guidance, plus three recommendation grids
 * for courses, question maps and mock exams. onCreate reads the intent extras, looks up the views
 * and then calls bindData. That order matters because bindData reads the extras and the adapters
 * created in initViews. Tapping a grid item either routes to a course, opens a question map after
 * a repository lookup, or fetches the mock activities by id before navigating. Each click listener
 * indexes the same list that was handed to that grid's adapter.
 */
package com.zalravia.assess;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.assess.adapter.YQMapDetailGrideAdapter;
import com.zalravia.base.YQBaseActivity;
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
import com.zalravia.logicprocessor.model.user.YQAssessRecommend;
import com.zalravia.logicprocessor.model.user.YQAssessReuseBean;

import app.util.AppSettings;
import app.util.ExamUrls;
import app.util.TextExpandHelper;
import app.util.TextSpanUtils;
import app.mission.popup.QuestionRulePopup;
import app.cache.QuestionDatabase;
import app.image.glide.GlideImageLoader;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/assess/special")
public class YQSpecialAssessActivity extends YQBaseActivity {
    /**
     * Level badge views: after binding, either the title text or the image layout is visible, not
     * both, as chosen in bindData and showEmptyEvaluation.
     */
    private TextView levelTitle;
    private ImageView levelImage;
    private RelativeLayout levelImageLayout;

    /**
     * The three score texts are always written through setScoreTexts, so they share one highlight
     * colour and size scale.
     */
    private YQMyGridView courseGrid;
    private TextView speedText;
    private TextView knowledgeCoverText;
    private TextView noticeText;
    private TextView correctRateText;
    private RelativeLayout guidanceLayout;
    private TextView guidanceNotice;

    /**
     * The course, map and activity sections reuse one item layout, so their child views are looked
     * up inside each container rather than from the activity root.
     */
    private RelativeLayout courseLayout;
    private RelativeLayout mapLayout;

    private TextView courseTitle;
    private TextView courseContent;
    private TextView courseContentOpen;
    private TextView mapTitle;
    private TextView mapContent;
    private TextView mapContentOpen;
    private YQMyGridView mapGrid;

    /**
     * Overlay made visible over the level image only when the inherited isNightMode flag is set.
     */
    private ImageView levelNightImage;
    /**
     * Filled once from the intent in readIntentExtras; bindData and onClick read every score and
     * level value from it.
     */
    private EvaluationGroupDataModel.ChildEvaluationGroupDataBean evaluationBean;
    /**
     * May be null, in which case bindData stops after the score area and never fills the
     * recommendation sections or sets their click listeners.
     */
    private YQAssessRecommend recommend;
    private String assessId;

    /**
     * Visible only when the evaluated knowledge coverage is below the target coverage; its clicks
     * are handled in onClick.
     */
    private View knowledgeCoverIcon;

    /**
     * Shared repository, used both to look up a map by id and to add a map to the user's list.
     */
    private YQMapsRepository mapsRepository = Injection.provideMapsRepository();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags this screen with page id 2000 for tracking before the layout is inflated.
        setTrackParam("page_id", 2000);
        setContentView(R.layout.activity_special_assess);
        initToolbar();
        showHomeAsUp();

        // Must run before bindData, which reads evaluationBean and recommend as they are set here.
        readIntentExtras();
        initViews();
        bindData();
    }

    private void readIntentExtras() {
        evaluationBean = getIntent().getParcelableExtra("INTENT_CHILD_EVALUATION");
        recommend = getIntent().getParcelableExtra("INTENT_CHILD_EVALUATION_COURSE");
        assessId = getIntent().getStringExtra("ASSESS_ID");
        // The title is the evaluation name followed by the special evaluation suffix string.
        setTitleString(evaluationBean.getName() + getString(R.string.special_evaluation));
    }

    private void initViews() {
        levelTitle = findViewById(R.id.tv_special_level_title);
        levelImage = findViewById(R.id.iv_special_level_title_img);
        levelNightImage = findViewById(R.id.iv_special_level_title_night);
        levelImageLayout = findViewById(R.id.rl_special_level_title_img);
        correctRateText = findViewById(R.id.tv_special_correct_rate);
        speedText = findViewById(R.id.tv_special_speed);
        knowledgeCoverText = findViewById(R.id.tv_special_knowledge_cover);
        noticeText = findViewById(R.id.tv_special_notice);
        guidanceLayout = findViewById(R.id.rl_special_guidance);
        guidanceNotice = findViewById(R.id.tv_item_assess_detail_guidance_notice);

        courseLayout = findViewById(R.id.rl_special_course);
        // tv_assess_title and the other ids repeat in each section, so looking them up from
        // courseLayout picks this section's copy.
        courseTitle = courseLayout.findViewById(R.id.tv_assess_title);
        courseContent = courseLayout.findViewById(R.id.tv_course_content);
        courseContentOpen = courseLayout.findViewById(R.id.tv_course_content_open);
        courseGrid = courseLayout.findViewById(R.id.lv_detail_course);

        mapLayout = findViewById(R.id.rl_special_map);
        mapTitle = mapLayout.findViewById(R.id.tv_assess_title);
        mapContent = mapLayout.findViewById(R.id.tv_course_content);
        mapContentOpen = mapLayout.findViewById(R.id.tv_course_content_open);
        mapGrid = mapLayout.findViewById(R.id.lv_detail_course);
        knowledgeCoverIcon = findViewById(R.id.iv_special_knowledge_cover);

        activityLayout = findViewById(R.id.rl_special_activity);
        activityTitle = activityLayout.findViewById(R.id.tv_assess_title);
        activityContent = activityLayout.findViewById(R.id.tv_course_content);
        activityContentOpen = activityLayout.findViewById(R.id.tv_course_content_open);
        activityGrid = activityLayout.findViewById(R.id.lv_detail_course);

        // Each grid gets its own adapter, and all three must exist before bindData fills them.
        courseAdapter = new YQMapDetailGrideAdapter(this);
        courseGrid.setAdapter(courseAdapter);
        mapAdapter = new YQMapDetailGrideAdapter(this);
        mapGrid.setAdapter(mapAdapter);
        activityAdapter = new YQMapDetailGrideAdapter(this);
        activityGrid.setAdapter(activityAdapter);
    }

    private void bindData() {
        if (evaluationBean == null) {
            return;
        }
        // Status 3 is shown with placeholder scores through showEmptyEvaluation, which skips the
        // level and score branch below.
        if (evaluationBean.getEvaluationStatus() == 3) {
            showEmptyEvaluation();
        } else {
            // An image URL takes priority over the level title. With neither, the title shows the
            // assess_empty string.
            if (!TextUtils.isEmpty(evaluationBean.getLevelImgUrl())) {
                levelTitle.setVisibility(View.GONE);
                levelImage.setVisibility(View.VISIBLE);
                levelImageLayout.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImageNoPlaceholder(this, evaluationBean.getLevelImgUrl(), levelImage);
                if (isNightMode) {
                    levelNightImage.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.equals(evaluationBean.getLevelTitle(), "")) {
                levelTitle.setText(evaluationBean.getLevelTitle());
                levelTitle.setVisibility(View.VISIBLE);
                levelImage.setVisibility(View.GONE);
                levelImageLayout.setVisibility(View.GONE);
            } else {
                levelImageLayout.setVisibility(View.GONE);
                levelTitle.setVisibility(View.VISIBLE);
                levelImage.setVisibility(View.GONE);
                levelTitle.setText(R.string.assess_empty);
            }
            String correctRate;
            String speed;
            String knowledgeCover;

            // For statuses 0, 2 and 4 the raw numbers are shown even when they are zero. Any other
            // status swaps a zero value for the empty placeholder. For example, status 1 with
            // correctRate 0 gives assess_history_correct_rate_empty, while status 2 with
            // correctRate 0 formats "0" into assess_correct_rate.
            if (evaluationBean.getEvaluationStatus() == 0 || evaluationBean.getEvaluationStatus() == 2
                    || evaluationBean.getEvaluationStatus() == 4) {
                correctRate = getString(R.string.assess_correct_rate,
                        String.valueOf(evaluationBean.getCorrectRate()));
                speed = getString(R.string.question_speed,
                        String.valueOf(evaluationBean.getQuestionSpeed()));
                // Knowledge coverage is formatted with the correct-rate string.
                knowledgeCover = getString(R.string.assess_correct_rate,
                        String.valueOf(evaluationBean.getEvaluationKnowledgeCover()));
            } else {
                if (evaluationBean.getCorrectRate() == 0) {
                    correctRate = getString(R.string.assess_history_correct_rate_empty);
                } else {
                    correctRate = getString(R.string.assess_correct_rate,
                            String.valueOf(evaluationBean.getCorrectRate()));
                }

                if (evaluationBean.getQuestionSpeed() == 0) {
                    speed = getString(R.string.assess_question_speed_empty);
                } else {
                    speed = getString(R.string.question_speed,
                            String.valueOf(evaluationBean.getQuestionSpeed()));
                }

                if (evaluationBean.getEvaluationKnowledgeCover() == 0) {
                    knowledgeCover = getString(R.string.assess_history_correct_rate_empty);
                } else {
                    knowledgeCover = getString(R.string.assess_correct_rate,
                            String.valueOf(evaluationBean.getEvaluationKnowledgeCover()));
                }
            }
            // 1.2f is the size scale for real values; showEmptyEvaluation uses 1.5f for its
            // placeholders.
            setScoreTexts(correctRate, speed, knowledgeCover, 1.2f);
        }

        // The guidance block is hidden only when the level content equals the empty string.
        if (!TextUtils.equals(evaluationBean.getLevelContent(), "")) {
            guidanceLayout.setVisibility(View.VISIBLE);
            guidanceNotice.setText(evaluationBean.getLevelContent());
        } else {
            guidanceLayout.setVisibility(View.GONE);
        }

        // For example, an evaluated coverage of 40 against a target of 60 shows the icon, while 60
        // or more hides it.
        if (evaluationBean.getEvaluationKnowledgeCover() >= evaluationBean.getKnowledgeCover()) {
            knowledgeCoverIcon.setVisibility(View.GONE);
        } else {
            knowledgeCoverIcon.setVisibility(View.VISIBLE);
        }

        // The notice appears for every status except 0, 2 and 4, including status 3.
        if (evaluationBean.getEvaluationStatus() == 0 || evaluationBean.getEvaluationStatus() == 2
                || evaluationBean.getEvaluationStatus() == 4) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
        }

        // The notice icon comes from a theme attribute, so it follows the current theme. It is
        // inserted as a span over the first character of the formatted notice.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.act_ic_assess_notice, typedValue, true);
        CharSequence spannableString = TextSpanUtils.getInstance().insertDrawableSpan(this,
                getString(R.string.assess_notice, evaluationBean.getName()), 0, 1, typedValue);
        noticeText.setText(spannableString);

        if (recommend == null) {
            return;
        }

        // 课程推荐
        final List<YQAssessReuseBean> courses = recommend.getCourse();
        // A section is shown only for a non-empty list. Its reason text is optional inside it.
        if (courses != null && courses.size() > 0) {
            if (recommend.getCourseReason() != null
                    && !TextUtils.equals(recommend.getCourseReason(), "")) {
                courseContent.setVisibility(View.VISIBLE);
                courseContent.setText(recommend.getCourseReason());
                // Queued with post so the expand binding runs after bindData returns, once the
                // view can lay out the text just set.
                courseContent.post(new Runnable() {
                    @Override
                    public void run() {
                        TextExpandHelper.getInstance()
                                .bindExpandable(courseContent, courseContentOpen, recommend.getCourseReason());
                    }
                });

            } else {
                courseContent.setVisibility(View.GONE);
            }
            courseTitle.setText(R.string.assess_course);
            courseAdapter.setItems(courses);
            courseAdapter.notifyDataSetChanged();
            courseLayout.setVisibility(View.VISIBLE);
        } else {
            courseLayout.setVisibility(View.GONE);
        }

        // 刷题推荐
        final List<YQAssessReuseBean> maps = recommend.getMap();
        if (maps != null && maps.size() > 0) {
            if (recommend.getMapReason() != null
                    && !TextUtils.equals(recommend.getMapReason(), "")) {
                mapContent.setVisibility(View.VISIBLE);
                mapContent.setText(recommend.getMapReason());
                mapContent.post(new Runnable() {
                    @Override
                    public void run() {
                        TextExpandHelper.getInstance()
                                .bindExpandable(mapContent, mapContentOpen, recommend.getMapReason());
                    }
                });

            } else {
                mapContent.setVisibility(View.GONE);
            }
            mapTitle.setText(R.string.assess_map);
            mapAdapter.setItems(maps);
            // Only the map section passes an image URL to its adapter.
            mapAdapter.setImageUrl(recommend.getMapFile());
            mapAdapter.notifyDataSetChanged();
            mapLayout.setVisibility(View.VISIBLE);
        } else {
            mapLayout.setVisibility(View.GONE);
        }

        // 模考推荐
        final List<YQAssessReuseBean> activities = recommend.getActivity();
        // The ids are taken even when the activity list is empty. startMockCompetition sends all
        // of these ids to the lookup, not just the tapped item's id.
        activityIds = recommend.getActivityIds();
        if (activities != null && activities.size() > 0) {
            if (recommend.getActivityReason() != null
                    && !TextUtils.equals(recommend.getActivityReason(), "")) {
                activityContent.setVisibility(View.VISIBLE);
                activityContent.setText(recommend.getActivityReason());
                activityContent.post(new Runnable() {
                    @Override
                    public void run() {
                        TextExpandHelper.getInstance()
                                .bindExpandable(activityContent, activityContentOpen, recommend.getActivityReason());
                    }
                });

            } else {
                activityContent.setVisibility(View.GONE);
            }
            activityTitle.setText(R.string.assess_activity);
            activityAdapter.setItems(activities);
            activityAdapter.notifyDataSetChanged();
            activityLayout.setVisibility(View.VISIBLE);
        } else {
            activityLayout.setVisibility(View.GONE);
        }

        // The lists are captured as final, so a grid position indexes the same list the adapter
        // shows. The empty check covers a section that had no items.
        courseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (courses == null || courses.size() <= 0) {
                    return;
                }
                navigateToCourse(courses.get(position).getId());
            }
        });

        mapGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (maps == null || maps.size() <= 0) {
                    return;
                }
                openMap(maps.get(position).getId(), maps.get(position).getName());
            }
        });

        activityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (activities == null || activities.size() <= 0) {
                    return;
                }
                // Only the tapped activity's name is passed on.
                startMockCompetition(activities.get(position).getName());
            }
        });
    }

    /**
     * Only the knowledge coverage icon is handled here. Zero coverage fills the tip with "--" and
     * any other value fills it with the coverage number. The night mode setting picks which of the
     * two format strings is used.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.iv_special_knowledge_cover) {
            QuestionRulePopup popup = new QuestionRulePopup(this, v);
            String tipHtml = "";
            if (evaluationBean.getEvaluationKnowledgeCover() == 0) {
                if (AppSettings.getInstance().isNightMode()) {
                    tipHtml = String.format(getString(R.string.tip_knowledge_cover_low_string),
                            "--");
                } else {
                    tipHtml = String.format(getString(R.string.tip_knowledge_cover_low_string_night),
                            "--");
                }
            } else {
                if (AppSettings.getInstance().isNightMode()) {
                    tipHtml = String.format(getString(R.string.tip_knowledge_cover_low),
                            evaluationBean.getEvaluationKnowledgeCover());
                } else {
                    tipHtml = String.format(getString(R.string.tip_knowledge_cover_low_night),
                            evaluationBean.getEvaluationKnowledgeCover());
                }
            }
            // The tip is an HTML string, converted to Spanned before the popup shows it anchored
            // at the clicked icon.
            popup.setSpannedText(ExamUrls.fromHtml(tipHtml));
            popup.setMarginDp(35);
            popup.setAlignment(1);
            popup.showAtAnchor();
        }
    }

    /**
     * Placeholder scores are drawn at a larger scale than real ones. The level badge still uses
     * the image when a URL exists.
     */
    private void showEmptyEvaluation() {
        // 测评数据为空的显示
        setScoreTexts(
                getString(R.string.assess_history_correct_rate_empty),
                getString(R.string.assess_question_speed_empty),
                getString(R.string.assess_history_correct_rate_empty), 1.5f);
        if (!TextUtils.isEmpty(evaluationBean.getLevelImgUrl())) {
            levelTitle.setVisibility(View.GONE);
            levelImage.setVisibility(View.VISIBLE);
            levelImageLayout.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImageNoPlaceholder(this, evaluationBean.getLevelImgUrl(), levelImage);
            if (isNightMode) {
                levelNightImage.setVisibility(View.VISIBLE);
            }
        } else {
            levelTitle.setVisibility(View.VISIBLE);
            levelTitle.setText(R.string.assess_empty);
            levelImage.setVisibility(View.GONE);
            levelImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each span stops short of the string's end so the unit suffix keeps its plain style.
     * correctRate and knowledgeCover leave their last character unstyled, speed its last three. For
     * example, "85%" has length 3, so the span covers 0..2, which is "85". speed must therefore be
     * at least three characters long.
     */
    private void setScoreTexts(String correctRate, String speed, String knowledgeCover, float size) {
        TypedValue typedValue = new TypedValue();
        // The theme attribute resolves the highlight colour used for all three spans.
        getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, typedValue, true);
        Spanned correctRateSpan = TextSpanUtils.getInstance()
                .applyBoldColorSize(this, correctRate, 0, correctRate.length() - 1, size, typedValue);
        Spanned speedSpan = TextSpanUtils.getInstance()
                .applyBoldColorSize(this, speed, 0, speed.length() - 3, size, typedValue);
        Spanned knowledgeCoverSpan = TextSpanUtils.getInstance()
                .applyBoldColorSize(this, knowledgeCover, 0, knowledgeCover.length() - 1, size, typedValue);
        correctRateText.setText(correctRateSpan);
        speedText.setText(speedSpan);
        knowledgeCoverText.setText(knowledgeCoverSpan);
    }

    /**
     * These adapters and the activity section views are declared here but assigned in initViews.
     */
    private YQMapDetailGrideAdapter courseAdapter;
    private YQMapDetailGrideAdapter mapAdapter;

    private RelativeLayout activityLayout;
    private TextView activityTitle;
    private TextView activityContent;
    private TextView activityContentOpen;
    private YQMyGridView activityGrid;
    private YQMapDetailGrideAdapter activityAdapter;
    /**
     * Replaced in bindData with the recommend's ids. While this list is empty or null,
     * startMockCompetition shows the no-mock toast instead of fetching.
     */
    private List<Integer> activityIds = new ArrayList<>();

    /**
     * 课程卡片点击
     */
    private void navigateToCourse(int id) {
        // The route path comes from getCourseRoutePath for this id, and the course id also travels
        // as an int extra.
        ARouter.getInstance()
                .build(getCourseRoutePath(id))
                .withString("INTENT_FORWARD_TAG", "站内信弹窗保留广告")
                .withInt("INTENT_COURSE_ID", id)
                .navigation(this);
    }

    /**
     * 刷题卡片点击
     */
    private void openMap(final int id, final String name) {
        // The repository query takes a list, so the single id is wrapped in one.
        List<Integer> list = new ArrayList<>();
        list.add(id);
        mapsRepository.mapQueryByIds(list, new YQMapsDataSource.GetMapQueryByIdsCallback() {
            @Override
            public void onMapQueryByIdsLoaded(YQMapQueryByIdsModel models) {
                if (models.getMaps().isEmpty()) {
                    showToastRes(R.string.no_assess_question_bank);
                    return;
                }

                // Only the first returned map is used.
                if (models.getMaps() != null && models.getMaps().size() > 0) {
                    YQMap map = models.getMaps().get(0);
                    int type = map.getType();
                    // Only map types up to 3 are opened; for larger types the callback ends
                    // without any message.
                    if (type <= 3) {
                        try {
                            // A new map is marked as used in the repository and cleared locally
                            // before it is cached and added to the user's map list.
                            if (map.isNew()) {
                                Injection.provideMapsRepository().mapUsed(map);
                                map.setNew(false);
                            }
                            QuestionDatabase.getInstance().saveMaps(models.getMaps());
                            YQUserMaps.getInstance().addMap(map, false);
                            // A map with no user info is first added to the user's list on the
                            // server, and navigation waits for that call to succeed.
                            if (map.getUserMapInfo() == null) {
                                // 从未开卷，添加到用户列表
                                addMapThenOpen(map, id, name);
                            } else {
                                navigateToMapMission(id, name);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
            }
        });
    }

    private void addMapThenOpen(YQMap map, final int id, final String name) {
        mapsRepository.userAddMap(map, new YQMapsDataSource.GetUserAddMapCallback() {
            @Override
            public void onSuccess() {
                navigateToMapMission(id, name);
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

    private void navigateToMapMission(int id, String name) {
        // Only the mission id is passed to the map screen.
        ARouter.getInstance()
                .build("/mission/question_mission_map")
                .withInt("MISSION_ID", id)
                .navigation();
    }

    /**
     * 活动模考卡片点击
     */
    private void startMockCompetition(final String name) {
        if (activityIds == null || activityIds.isEmpty()) {
            showToastRes(R.string.no_assess_mock);
            return;
        }

        // Fetches all recommended activities in one call. A null list shows a toast, and a failure
        // shows the API error message.
        Injection.provideUserRepository().activityGetByIds(activityIds,
                new YQICourseCallback<YQActivityListsModel>() {
                    @Override
                    public void onSuccess(YQActivityListsModel model) {
                        if (model.getActivityList() == null) {
                            showToast("暂时没有模考信息");
                            return;
                        }
                        navigateToMockCompetition(model, activityIds, name);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        showToast(error.getMessage());
                    }
                });
    }

    private void navigateToMockCompetition(YQActivityListsModel model,
                                           final List<Integer> activityIds,
                                           String name) {
        Bundle bundle = new Bundle();
        // The full activity list goes into the bundle, and the forward tag is set both inside that
        // bundle and as a string extra.
        bundle.putParcelableArrayList("mock_list", model.getAllActivityList());
        bundle.putString("INTENT_FORWARD_TAG", "INTENT_FORWARD_ASSESS_SPECIAL_ASSESS");
        ARouter.getInstance()
                .build("/mock/competition")
                .withString("INTENT_FORWARD_TAG", "INTENT_FORWARD_ASSESS_SPECIAL_ASSESS")
                .with(bundle)
                .navigation();
    }
}
