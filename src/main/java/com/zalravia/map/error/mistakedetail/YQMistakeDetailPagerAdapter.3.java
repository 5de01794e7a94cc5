package com.zalravia.map.error.mistakedetail;

import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import app.cache.SubjectAnswerStore;
import app.context.AppContext;
import app.download.ImageFileUtils;
import app.mission.popup.RotationLockObserver;
import app.albedor.ActiveLogHelper;
import app.user.UserSession;
import app.util.MissionSession;
import app.util.NetworkHelper;
import com.zalravia.R;
import com.zalravia.base.view.PopupWindow.YQQuestionRulePopWindow;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.base.view.htmltotextview.UnderlineTextView;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.error.YQPagerAdapterError;
import com.zalravia.map.missionmap.YQMissionADView;
import f.b.a.a.d.a_2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class YQMistakeDetailPagerAdapter extends YQPagerAdapterError {

    private ArrayList<YQQuestion> allQuestions;

    private YQAnalysisPlayerView analysisPlayerView;

    private int courseId;

    private boolean isTutor = true;

    private RotationLockObserver rotationObserver;

    private ArrayList<Integer> selectedIndexes = new ArrayList<>();

    private int selectedPosition = -1;

    private boolean isDataReady = false;

    private int loadedPageCount;

    private JSONObject jsonData;

    private int auditionCount = 0;
    private int auditionVariable = 0, currentQuestionIndex;
    private String auditionGivingText = "";
    private boolean hasPlayed = false;

    private int payType = -1;

    private boolean isFirstLoad = false;


    public int bottomSpace;
    private boolean answerSubmitted = false;

    public static SubjectAnswerStore getAdapterHelper(YQMistakeDetailPagerAdapter adapter) {
        return adapter.adapterConfig;
    }

    public static void invokeLoadVideo(YQMistakeDetailPagerAdapter adapter, View view, YQQuestion question, int position) {
        adapter.loadVideo(view, question, position);
    }

    public static int getPlayIndex(YQMistakeDetailPagerAdapter adapter) {
        return adapter.auditionVariable;
    }

    public static RotationLockObserver getDataManager(YQMistakeDetailPagerAdapter adapter) {
        return adapter.rotationObserver;
    }

    public static boolean isDataLoaded(YQMistakeDetailPagerAdapter adapter) {
        return adapter.isDataReady;
    }

    public static boolean isExposureDone(YQMistakeDetailPagerAdapter adapter) {
        return adapter.allowPlayVideo;
    }

    public static boolean setExposureDone(YQMistakeDetailPagerAdapter adapter, boolean done) {
        adapter.allowPlayVideo = done;
        return done;
    }

    private boolean allowPlayVideo = false;
    private YQQuestionRulePopWindow rulePopWindow; //答题规则

    private boolean isAnswerLocked;

    private boolean isDiscussLocked=false;

    private final SubjectAnswerStore adapterConfig;

    private final TypedValue answerTypedValue;

    private int fromType;

    public static boolean getAnswerLocked(YQMistakeDetailPagerAdapter adapter) {
        return adapter.isAnswerLocked;
    }

    public YQExerciseExplainDetailBaseActivity activity;

    private void bindQuestionView(final View itemView, final YQQuestion question, int position) {
        UnderlineTextView mTvAnalysis = itemView.findViewById(R.id.tv_question_analyze);
        RelativeLayout cardDispute = itemView.findViewById(R.id.card_dispute);
        TextView tvDispute = itemView.findViewById(R.id.tv_dispute);
        TextView tvExaminationDesc = itemView.findViewById(R.id.tv_examination_desc);
        TextView tvSource = itemView.findViewById(R.id.tv_source);
        TextView tvSourceExpanded = itemView.findViewById(R.id.tv_source_expanded);
        tvSourceExpanded.setText(R.string.flow_open);
        tvSourceExpanded.setSelected(false);
        tvSourceExpanded.setVisibility(View.GONE);
        TextView tvSourceButton = itemView.findViewById(R.id.tv_source_button);
        RelativeLayout planA = itemView.findViewById(R.id.rl_understand);
        LinearLayout planC = itemView.findViewById(R.id.rl_understand_plan_c);//方案C

        YQMissionADView newPlanC = itemView.findViewById(R.id.ll_ad_view);
        View viewAdShow = itemView.findViewById(R.id.view_ad_show);//新广告曝光检查控件
        LinearLayout errorRate = itemView.findViewById(R.id.ll_error);
        CardView cvMateAd = itemView.findViewById(R.id.cv_mate_ad);

        RelativeLayout rlMateAd = itemView.findViewById(R.id.rl_mate_ad);
        ImageView ivMateAd = itemView.findViewById(R.id.iv_mate_ad);
        View viewStatistical2 = itemView.findViewById(R.id.view_statistical2);
        View tvGoStudyCard=itemView.findViewById(R.id.tv_go_learn_card);
        View vDashLine=itemView.findViewById(R.id.layout_dash_line);

        // The card is shown only when isFirstLoad is true and the question is not correct for both
        // 10 and 19. With isFirstLoad false it is always hidden, whatever the answers.
        boolean needStudyCard = !((question.isCorrect(10) &&
                question.isCorrect(19)) || !isFirstLoad);

        tvGoStudyCard.setVisibility(needStudyCard ? View.VISIBLE : View.GONE);
        vDashLine.setVisibility(needStudyCard ? View.VISIBLE : View.GONE);

        tvGoStudyCard.setOnClickListener(v -> openStudyCardList(v));

        NestedScrollView scrollView = itemView.findViewById(R.id.scroll_question);

        TextView tvClickToVideoParsing = itemView.findViewById(R.id.tv_click_to_video_parsing);
        LinearLayout lyExplainParent = itemView.findViewById(R.id.explain_parent);
        CardView cvParseCard = itemView.findViewById(R.id.cv_parse_card);

        //生成解析卡片
        TextView tvGenerateParseCards = itemView.findViewById(R.id.tv_generate_parse_cards);

        // 赋值解析内容
        scrollView.scrollTo(0, 0);
        // Without parse text, both understanding plans are hidden. With parse text, plan C is
        // shown and plan A is hidden.
        if (TextUtils.isEmpty(question.getAnswer().getParse())) {
            mTvAnalysis.setText(R.string.not_parsing);
            planA.setVisibility(View.GONE);
            planC.setVisibility(View.GONE);
        } else {
            renderQuestionContent(question.getAnswer().getParse(), mTvAnalysis, 999, "");
            planA.setVisibility(View.GONE);
            planC.setVisibility(View.VISIBLE);
        }

        // In render mode 5 the error-rate and statistics rows are always hidden. In other modes
        // the error row appears only when getMostWrong has text.
        if (question.getRenderMode() == 5) {
            errorRate.setVisibility(View.GONE);
            viewStatistical2.setVisibility(View.GONE);
        } else {
            errorRate.setVisibility(TextUtils.isEmpty(question.getMostWrong()) ? View.GONE : View.VISIBLE);
            viewStatistical2.setVisibility(View.VISIBLE);
        }

        //来源
        StringBuilder sources = new StringBuilder();//所有来源
        StringBuilder sources2 = new StringBuilder();//折叠时展示的来源
        StringBuilder materialYearAreas = new StringBuilder();//年份地区
        List<String> sourceNameList = new ArrayList<>();

        boolean isTeacherQualificationExam = false;
        String currentMapExam = "";
        if (MissionSession.getInstance().getCurrentMap() != null) {
            currentMapExam = MissionSession.getInstance().getCurrentMap().getExam();
        }
        // The teacher-qualification and recruitment modes are both enabled only for debug accounts
        // whose current map exam matches the named string. An empty exam string never matches.
        if (activity.isDebugAccount && TextUtils.equals(currentMapExam, activity.getString(R.string.teacher_certification))) {
            isTeacherQualificationExam = true;
        }

        //是否招教
        boolean isRecruitmentTeacherExam = false;//是否是招教
        if (activity.isDebugAccount && TextUtils.equals(currentMapExam, activity.getString(R.string.teacher_recruitment))) {
            isRecruitmentTeacherExam = true;
        }


        //是否特殊的招教考试
        boolean isSpecialRecruitmentTeacherExam = false;
        if (isRecruitmentTeacherExam) {
            // The special recruitment case allows 5 collapsed source lines instead of 2, only for
            // these fromType values.
            isSpecialRecruitmentTeacherExam = fromType == 15 || fromType == 19 ||
                    fromType == 10 || fromType == 7;
        }

        //排序：按年份从大到小排序
        List<YQQuestion.SourceDetail> sourceDetail = question.getSourceDetail();
        // Sorts the list returned by getSourceDetail in place, newest year first (2023 before
        // 2021), so the first usable year/area entry becomes the anchor year. A null list would
        // throw here; an empty list leaves every builder empty and hides the source rows.
        Collections.sort(sourceDetail, (sourceDetail1, t1) -> t1.getYearNumber() - sourceDetail1.getYearNumber());
        //默认展示2行，招教展示5行
        int showLine = isSpecialRecruitmentTeacherExam ? 5 : 2;
        //默认基准年份
        int yearAnchor = 0;
        for (int i = 0; i < sourceDetail.size(); i++) {
            YQQuestion.SourceDetail detail = sourceDetail.get(i);
            String sourceName = detail.getName();
            String testType = detail.getTestType();
            String year = detail.getYear();
            String area = detail.getArea();//地域
            //检测是否是招教
            boolean isRecruitment = false;//当前来源是否是招教
            if (isTeacherQualificationExam) {
                if (!TextUtils.isEmpty(testType) && testType.contains(activity.getString(R.string.teacher_recruitment))) {
                    isRecruitment = true;
                }
            }
            //过滤重复的来源
            if (!sourceNameList.contains(sourceName)) {
                // A name is recorded only when it is new and this source is not a recruitment-type
                // source. A recruitment source therefore never adds its name, even the first time
                // it appears. isRecruitment can only be true on the teacher-qualification map
                // under a debug account.
                if (!isRecruitment) {
                    sourceNameList.add(sourceName);
                }
            }

            //来源年份地区：招教展示
            if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(area) && !TextUtils.equals(area, "全国")) {

                // yearAnchor stays 0 until the first source that has both a year and a
                // non-nationwide area, and only that entry sets it. Later entries are appended
                // only when their year number equals the anchor, so sources 2023 A, 2023 B, 2021 C
                // give "2023年A、2023年B". Because of the sort, the anchor is the newest qualifying
                // year.
                if (yearAnchor == 0) {
                    //设置基准年份+地域
                    yearAnchor = detail.getYearNumber();
                    materialYearAreas.append(year).append("年").append(area);
                } else {
                    //对比基准年份，相同才展示
                    if (detail.getYearNumber() == yearAnchor) {
                        materialYearAreas.append("、").append(year).append("年").append(area);
                    }
                }
            }

        }

        for (int i = 0; i < sourceNameList.size(); i++) {
            sources.append(sourceNameList.get(i));
            if (i < sourceNameList.size() - 1) {
                sources.append("\n");
            }
            // sources holds every name joined by newlines; sources2 holds only the first showLine
            // names. With showLine 2 and three names, sources2 is "A\nB" and sources is "A\nB\nC".
            // The expand toggle is wired only when the name count is greater than showLine.
            if ((i < showLine)) {
                sources2.append(sourceNameList.get(i));
                if (i < showLine - 1) {
                    sources2.append("\n");
                }
            }

        }
        TextView tvMaterialYearArea = itemView.findViewById(R.id.tv_material_year_area);
        TextView tvQuestionYearArea = itemView.findViewById(R.id.tv_question_year_area);
        tvMaterialYearArea.setVisibility(View.GONE);
        tvQuestionYearArea.setVisibility(View.GONE);
        //有材料时展示在材料处，没材料时展示在题目处
        boolean hasMaterial = question.getMaterialId() != 0 && !TextUtils.isEmpty(question.getShowMaterial());
        if (isRecruitmentTeacherExam && !TextUtils.isEmpty(materialYearAreas.toString())) {
            if (hasMaterial) {
                tvMaterialYearArea.setVisibility(View.VISIBLE);
                tvMaterialYearArea.setText(materialYearAreas.toString());
            } else {
                tvQuestionYearArea.setVisibility(View.VISIBLE);
                tvQuestionYearArea.setText(materialYearAreas.toString());
            }
        } else {
            tvMaterialYearArea.setVisibility(View.GONE);
            tvQuestionYearArea.setVisibility(View.GONE);
        }

        // The examination block is hidden only when the knowledge text is empty and the sources
        // are either empty or exactly "模拟题". A single source named "模拟题" therefore counts as
        // having no source.
        if (TextUtils.isEmpty(question.getKnowledge())
                && (TextUtils.isEmpty(sources.toString())
                || sources.toString().equals("模拟题"))) {
            itemView.findViewById(R.id.examination_parent).setVisibility(View.GONE);
        } else {

            if (!TextUtils.isEmpty(question.getKnowledge())
                    && !TextUtils.isEmpty(sources.toString())
                    && !sources.toString().equals("模拟题")) {
                itemView.findViewById(R.id.view_examination).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.view_examination).setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(question.getKnowledge())) {
                //不展示考点
                itemView.findViewById(R.id.tv_examination_title).setVisibility(View.GONE);
                tvExaminationDesc.setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.tv_examination_title).setVisibility(View.VISIBLE);
                tvExaminationDesc.setVisibility(View.VISIBLE);
                tvExaminationDesc.setText(question.getKnowledge());
            }

            if (TextUtils.isEmpty(sources.toString())
                    || sources.toString().equals("模拟题")) {
                //不展示来源
                itemView.findViewById(R.id.tv_source_title).setVisibility(View.GONE);
                tvSource.setVisibility(View.GONE);
                tvSourceButton.setVisibility(View.GONE);//hide按钮
            } else {
                itemView.findViewById(R.id.tv_source_title).setVisibility(View.VISIBLE);
                tvSource.setVisibility(View.VISIBLE);
                if (sourceNameList.size() > showLine) {
                    tvSource.setText(sources2.toString());
                    tvSourceExpanded.setVisibility(View.VISIBLE);
                    tvSourceExpanded.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The toggle reads the state from the label text itself, so it relies
                            // on R.string.flow_open resolving to exactly "展开". If that string
                            // changes, every click falls into the else branch and the list never
                            // expands.
                            if (TextUtils.equals(tvSourceExpanded.getText().toString(), "展开")) {

                                tvSource.setText(sources.toString());
                                tvSourceExpanded.setText(R.string.flow_close);
                                tvSourceExpanded.setSelected(true);
                            } else {
                                tvSource.setText(sources2.toString());
                                tvSourceExpanded.setText(R.string.flow_open);
                                tvSourceExpanded.setSelected(false);
                            }

                        }
                    });

                } else {
                    tvSource.setText(sources.toString());
                    tvSourceExpanded.setVisibility(View.GONE);
                }
                tvSourceButton.setVisibility(View.GONE);
                // The source explanation button can appear only in teacher service mode. Otherwise
                // it stays hidden, as set just above.
                if (AppContext.getInstance().isTeacherService()) {
                    if (fromType == 14) {
                        //来源类型与当前岗位不一致时显示按钮
                        String currentPosition = MissionSession.getInstance().getHomeWorkPosition();
                        boolean likeNotSourceDetail = false;
                        for (YQQuestion.SourceDetail s1 : question.getSourceDetail()) {
                            // This check is against the homework position. One source whose test
                            // type does not contain it is enough to show the button. A null test
                            // type on any source would throw here.
                            if (!s1.getTestType().contains(currentPosition)) {
                                likeNotSourceDetail = true;
                                break;
                            }
                        }
                        if (likeNotSourceDetail) {
                            tvSourceButton.setVisibility(View.VISIBLE);
                            if (currentPosition.contains("教师资格证")) {
                                tvSourceButton.setText("为什么是考证的试题");
                            } else {
                                tvSourceButton.setText("为什么是考编的试题");
                            }
                            tvSourceButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    a_2.i().c("/error/source_detail").navigation();
                                }
                            });
                        } else {
                            tvSourceButton.setVisibility(View.GONE);
                        }

                    } else {
                        int currentTabPosition = UserSession.getInstance().getMapCurrentTabPosition();
                        String sourceType;
                        if (currentTabPosition == 0) {
                            sourceType = "教师资格证笔试";
                        } else if (currentTabPosition == 1) {
                            sourceType = "教师资格证面试";
                        } else if (currentTabPosition == 2) {
                            sourceType = "教师招聘笔试";
                        } else {
                            sourceType = "教师招聘面试";
                        }
                        boolean likeNotSourceDetail = false;
                        for (YQQuestion.SourceDetail s1 : question.getSourceDetail()) {
                            // Each tab index maps to one expected test type; any index other than
                            // 0, 1 or 2 maps to the recruitment-interview type. For tabs 0 and 1
                            // the button text reads 考编 and TYPE is 1; for other tabs it reads 考证
                            // and TYPE is 0.
                            if (!TextUtils.equals(s1.getTestType(), sourceType)) {
                                likeNotSourceDetail = true;
                                break;
                            }
                        }
                        if (likeNotSourceDetail) {
                            tvSourceButton.setVisibility(View.VISIBLE);
                            if (currentTabPosition != 0 && currentTabPosition != 1) {
                                tvSourceButton.setText("为什么是考证的试题");
                            } else {
                                tvSourceButton.setText("为什么是考编的试题");
                            }
                            boolean changeSource;
                            changeSource = (currentTabPosition != 0 && currentTabPosition != 1);

                            tvSourceButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    a_2.i().c("/error/source_detail")
                                            .withInt("TYPE", changeSource ? 0 : 1)
                                            .navigation();
                                }
                            });
                        } else {
                            tvSourceButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // 赋值试题争议
        if (question.getControversy() != null) {
            cardDispute.setVisibility(View.VISIBLE);
            tvDispute.setText(question.getControversy().getNote());
        } else {
            cardDispute.setVisibility(View.GONE);
        }

        setupFeedbackViews(itemView, question);
        bindNoteView(itemView, question);

        //点击立即查看
        tvClickToVideoParsing.setOnClickListener(v -> {
            scrollView.scrollTo(0, lyExplainParent.getTop());


        });

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(YQGsonUtils.toJson(question));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // jsonObject stays null if serialization throws. The network check short-circuits first,
        // so offline the null is never touched; online, a null here would throw on toString.
        if (!NetworkHelper.isNetworkAvailable() || ImageFileUtils.allImagesExist(jsonObject.toString())) {
            question.setImagePath(imagePath);
        }

        // Parse cards can be generated only in render modes 1, 2 and 5.
        if (question.getRenderMode() == 1 || question.getRenderMode() == 2 || question.getRenderMode() == 5) {
            tvGenerateParseCards.setVisibility(View.VISIBLE);
            tvGenerateParseCards.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        activity.shareQuestion(question);
                    }

                }
            });
        } else {
            tvGenerateParseCards.setVisibility(View.GONE);
        }
        //重置广告曝光状态
        question.setQuestionNewAdPlanCExposure(false);

        YQDiscussView comment_view = itemView.findViewById(R.id.comment_view);

        // The scroll listener API used here exists only from API 23. On older devices none of the
        // exposure reporting or one-time view update below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                // Lives in this listener instance, so updateQuestionView runs at most once per
                // bind. Binding again installs a new listener and resets the flag.
                public boolean questionUpdated = false;

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    try {

                        // Discussion exposure is reported once per question, gated by the
                        // question's own flag. The flag is not reset in this method, so rebinding
                        // does not report it again.
                        if (comment_view.getVisibility() == View.VISIBLE
                                && isViewVisibleInWindow(activity, comment_view, scrollY)
                                && !question.isDiscussExposure()) {

                            List<YQComments.CommentsBean> list = comment_view.getCommentsBeans();
                            activity.reportExposure(list.size(), question.getId());
                            question.setDiscussExposure(true);
                        }

                        //新广告位置判断广告是否在激活窗口
                        if (isViewVisibleInWindow(activity, viewAdShow, scrollY)
                                && getCurrentIndex(YQMistakeDetailPagerAdapter.this) != 30) {
                            rlMateAd.setVisibility(View.GONE);
                            cvMateAd.setVisibility(View.GONE);

                            List adList = getAdList(YQMistakeDetailPagerAdapter.this);
                            if (!adList.isEmpty() && !question.isQuestionNewAdPlanCExposure()) {
                                //执行正常新广告逻辑
                                newPlanC.setMission(getMissionId(YQMistakeDetailPagerAdapter.this),
                                        getListOffset(YQMistakeDetailPagerAdapter.this),
                                        "mission");
                            }
                        }

                        //已作答或解析可见时，只更新一次题目视图
                        if ((!TextUtils.isEmpty(question.getUser_answer().getUser_answer()) && question.getCommentsBeans() == null
                                || lyExplainParent.getVisibility() == View.VISIBLE)
                                && !questionUpdated) {
                            updateQuestionView(YQMistakeDetailPagerAdapter.this, true, itemView, question, position);
                            questionUpdated = true;
                        }


                        //检查刷题卡的曝光
                        if (tvGoStudyCard.getVisibility() == View.VISIBLE && isViewVisibleInWindow(activity, tvGoStudyCard, scrollY)) {
                            if (!question.isGoToStudyCardExposure()) {
                                question.setGoToStudyCardExposure(true);
                                ActiveLogHelper.logOperation(302, activity.getTrackParams());

                            }
                        }

                        //执行正常新广告逻辑
                        List adList = getAdList(YQMistakeDetailPagerAdapter.this);
                        // The ad exposure flag is set before refreshAds, so later scroll events
                        // cannot report the same ad twice. reportAdExposure is skipped when no ad
                        // is loaded.
                        if (!adList.isEmpty() && isViewVisibleInWindow(activity, newPlanC, scrollY)
                                && !question.isQuestionNewAdPlanCExposure()) {

                            question.setQuestionNewAdPlanCExposure(true);
                            newPlanC.refreshAds();
                            if (newPlanC.getAd() != null) {
                                activity.reportAdExposure(newPlanC.getAd());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    private void initRulePopWindow() {
        rulePopWindow = new YQQuestionRulePopWindow(activity);
        // Measures the content view before it is shown, so its size is known in advance.
        rulePopWindow.getContentView().measure(buildMeasureSpec(rulePopWindow.getWidth()), buildMeasureSpec(rulePopWindow.getHeight())); //测量一下尺寸
    }

    private void openNoteBookEdit(int notebookQuestionId, NotesBookListModel notebookBean) {
        a_2.i().c("/mine/note_book_edit").withInt("questionId", notebookQuestionId)
                .withParcelable("notesBean", notebookBean).navigation(activity, 80);
    }

    private void openChallengePage(String url) {
        openImagePage("YQChallengeActivity", url);
    }

}
