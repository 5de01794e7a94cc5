/*
 * Lists the exam papers of one mission, expands the selected row into an action panel, and runs
 * the flows that the panel's buttons start. A click goes to the shared PracticeClickListener. It
 * sets makeUpStatus and calls startPractice, which either prepares cached questions in
 * startQuestions or downloads them in loadExamQuery and hands the result to examQueryCallback.
 * Prepared questions get group indexes, render modes and any stored answers, are placed in the
 * MissionSession singleton, and are opened through ARouter, or a retry dialog first asks whether
 * to resume or reset. Every action reads the shared selectedPosition, makeUpStatus and fromType,
 * so selectPosition must be called before a button is used.
 */
package exam.paperpractice;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.adapter.YQListAdapter;
import com.zalravia.base.dialog.YQMockRetryDialog;
import com.zalravia.base.dialog.YQOpenPDFDialog;
import com.zalravia.base.fragment.YQShareDialog;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.coursedata.YQPdfInfo;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQExamProvinceSegment;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapFunctionRepository;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQExamLogModel;
import com.zalravia.logicprocessor.model.mission.api.YQExamQueryModel;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.exam.YQPaperPracticeActivity;

import app.logging.interceptor.Logger;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;
import app.user.AppConfig;
import app.util.DeviceInfo;
import app.util.ExamUrls;
import app.util.FileCacheManager;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.ViewStyler;
import app.cache.ExamDao;
import app.cache.MockExamDao;
import app.cache.SubjectAnswerStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from the inherited items list. Each row's buttons carry its index as a view tag so
 * that one click listener can serve every row.
 */
public class PaperPracticeAdapter extends YQListAdapter<YQExam> {

    /**
     * Taken from the hosting activity and used only to inflate rows in getView.
     */
    private LayoutInflater inflater3;
    /**
     * -1 means no row is expanded; startQuestions, openResultPage, loadExamQuery, loadExamLog and
     * showShareDialog all return early while it is negative.
     */
    private int selectedPosition = -1;
    private boolean notFirst;
    /**
     * When true, the expanded row shows the gray triangle icon, the same one a collapsed row
     * shows, instead of the colored one.
     */
    private boolean sameItem;

    private PracticeClickListener clickListener;
    private ExamQueryCallback examQueryCallback;
    private ExamLogCallback examLogCallback;
    private YQExamProvinceSegment provinceSegment;
    private YQPaperPracticeActivity activity;

    /**
     * Created lazily in startQuestions before the retry dialog can be shown, so the dialog's reset
     * branch finds it non-null.
     */
    private MockExamDao answerRecordRepo;
    /**
     * Recomputed in getView from the first item: 4 when that item is a real exam, otherwise 5.
     * startPractice treats 4 as the case where cached questions may be reused.
     */
    private int fromType;
    private int missionId;
    /**
     * 1 for practice by question and 0 for practice as a test, set by the click listener. It picks
     * which stored answer records are read or deleted and whether single-judge mode is set.
     */
    private int makeUpStatus;
    private List<YQExam> exams;
    private List<YQExam> allExams;
    /**
     * Used only by the reset branch of the retry dialog to drop stored answers for each question.
     */
    private final SubjectAnswerStore answerRecorder;

    private YQMapFunctionRepository mapFunctionRepository;

    /**
     * The context must be a YQPaperPracticeActivity, since it is cast without a check; any other
     * context throws ClassCastException here.
     */
    public PaperPracticeAdapter(Context context, int missionId) {
        super(context);

        activity = (YQPaperPracticeActivity) context;
        inflater3 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.missionId = missionId;
        exams = new ArrayList<>();
        clickListener = new PracticeClickListener();
        answerRecorder = new SubjectAnswerStore();
        // Must run before any row is bound, because bindPracticeButtons and getView resolve theme
        // attributes into these objects instead of allocating new ones.
        initTypedValues();

        mapFunctionRepository = Injection.provideMapFunctionRepository();
    }

    /**
     * 定义一些资源的TypedValue对象
     */
    private TypedValue pdfIconValue;
    private TypedValue achievementIconValue;
    private TypedValue practiceIconValue;
    private TypedValue shareIconValue;
    private TypedValue shareColorValue;
    private TypedValue pdfColorValue;
    private TypedValue achievementColorValue;
    private TypedValue practiceColorValue;

    /**
     * Starts as the instance created in initTypedValues, but bindPracticeButtons may replace it
     * with the object returned by ViewStyler, so later resolveAttribute calls may write into that
     * object.
     */
    private TypedValue moreIconValue;

    /**
     * The TypedValues are reused as scratch holders: the apply*Theme methods overwrite them, and
     * bindPracticeButtons then reads their resourceId. The values therefore carry over from one
     * bound row to the next.
     */
    private void initTypedValues() {
        this.pdfIconValue = new TypedValue();
        this.achievementIconValue = new TypedValue();
        this.practiceIconValue = new TypedValue();
        this.pdfColorValue = new TypedValue();
        this.achievementColorValue = new TypedValue();
        this.practiceColorValue = new TypedValue();
        this.moreIconValue = new TypedValue();
        this.shareIconValue = new TypedValue();
        this.shareColorValue = new TypedValue();
    }

    public void setAllExams(List<YQExam> allData) {
        this.allExams = allData;
    }

    /**
     * Passing -1 collapses every row. The caller is expected to call notifyDataSetChanged
     * afterwards so that getView redraws the panel.
     */
    public void selectPosition(int position, boolean sameItem) {
        selectedPosition = position;
        this.sameItem = sameItem;
    }

    public void setExamQueryCallback(ExamQueryCallback examQueryOnResponse) {
        this.examQueryCallback = examQueryOnResponse;
    }

    public void setNotFirst(boolean notFirst) {
        this.notFirst = notFirst;
    }

    public void setExamLogCallback(ExamLogCallback PaperListOnResponse) {
        this.examLogCallback = PaperListOnResponse;
    }

    public void setProvinceSegment(YQExamProvinceSegment provinceSegment) {
        this.provinceSegment = provinceSegment;
    }

    /**
     * Loads the selected exam's questions from the local cache. If there are none, it downloads
     * them and stops; the download result goes to examQueryCallback and does not restart this
     * method. Otherwise it prepares the questions and reads stored answers of the type chosen by
     * makeUpStatus. With no answers it starts at question 0. With answers in practice-by-question
     * mode it resumes directly; in test mode it asks through the retry dialog.
     */
    public void startQuestions() {

        if (selectedPosition < 0) {
            return;
        }

        ArrayList<YQQuestion> questions =
                new ExamDao().loadQuestions(
                        items.get(selectedPosition)
                                .getId());
        // Clears the activity's download flag before fetching, so the activity knows the questions
        // still have to arrive.
        if (questions.isEmpty()) {
            activity.setDownload(false);
            //下载
            loadExamQuery();
            return;
        }
        assignMaterialIndexes(questions);
        //根据Questions里面的type生成对应的渲染模式
        for (int i = 0; i < questions.size(); i++) {
            YQQuestion question = questions.get(i);
            if (question.getRenderMode() == 0) {
                if (YQQuestion.SINGLE_SELECTION_QUESTION.contains(question.getType())) {
                    question.setRenderMode(1);
                } else if (YQQuestion.MULTIPLE_SELECTION_QUESTION.contains(question.getType())) {
                    question.setRenderMode(2);
                } else if (YQQuestion.SUBJECTIVITY_QUESTION.contains(question.getType())) {
                    question.setRenderMode(3);
                } else if (YQQuestion.MATCHING_QUESTION.contains(question.getType())) {
                    question.setRenderMode(4);
                } else if (YQQuestion.GAP_FILLING_QUESTION.contains(question.getType())) {
                    question.setRenderMode(5);
                } else {
                    question.setRenderMode(6);
                }
            }
        }
        // Created here so that the reset branch of retestClickListener, which runs only after this
        // dialog path, can delete records.
        if (answerRecordRepo == null)
            answerRecordRepo = new MockExamDao();

        // Any makeUpStatus other than 1 maps to record type 0, so the test-mode records are read
        // by default.
        List<YQQuestion> userAnswerRecord =
                new MockExamDao()
                        .queryQuestions(
                                items.get(selectedPosition)
                                        .getId()
                                , makeUpStatus == 1 ? 1 : 0);

        // No stored answers means a fresh start, so the exercise opens at index 0.
        if (userAnswerRecord.isEmpty()) {
            navigateToExercise(activity, fromType, YQGsonUtils
                            .toJson(items.get(selectedPosition))
                    , questions
                    , items.get(selectedPosition)
                            .getId()
                    , missionId
                    , 0);
        } else {
            // Practice by question resumes from the first unanswered question without asking the
            // user.
            if (makeUpStatus == 1) {
                mergeRecordsAndStart(userAnswerRecord, questions);
                return;
            }
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state; in that case it may not be restored.
            FragmentTransaction ft2 = activity.getFragmentManager().beginTransaction();

            YQMockRetryDialog myDialogFragment2 = new YQMockRetryDialog();
            Bundle bundle = new Bundle();
            // retestClickListener acts only when the clicked view's tag is 1, so this argument and
            // that check belong together.
            bundle.putInt("MOCK_MAKE_UP_STATUS", 1);
            myDialogFragment2.setArguments(bundle);
            myDialogFragment2.setOnDialogClickListener(retestClickListener);
            ft2.add(myDialogFragment2, "retestBuyDialog");
            ft2.commitAllowingStateLoss();
        }
    }

    /**
     * Runs of consecutive questions that share a positive materialId form a group, and each member
     * gets its 1-based position and the group size. Trace with material ids [0,7,7,7,9]: at index
     * 1, 7 differs from groupId 0, so the empty panel is flushed and groupId becomes 7. Index 2
     * adds questions 1 and 2, and index 3 adds question 3. At index 4, 9 flushes them as 1/3, 2/3
     * and 3/3. A group of one never enters the panel and gets no indexes. Ids of 0 or less are
     * skipped and leave groupId unchanged.
     */
    private void assignMaterialIndexes(ArrayList<YQQuestion> questions) {
        List<YQQuestion> panel = new ArrayList<>();
        int groupId = 0;
        for (int i = 0; i < questions.size(); i += 1) {
            YQQuestion question = questions.get(i);
            int materialId = question.getMaterialId();
            if (materialId > 0) {
                //收集同组的题目，待最后设置序号
                if (materialId == groupId) {
                    // i - 1 is at least 0 here, because groupId starts at 0 and only takes a
                    // positive id at some earlier index.
                    if (panel.isEmpty()) {
                        //补上该组的第一题
                        panel.add(questions.get(i - 1));
                    }
                    panel.add(question);
                } else {
                    //前一组收集完毕，设置组内序号
                    for (int i1 = 0; i1 < panel.size(); i1++) {
                        panel.get(i1).setMaterialCurrentIndex(i1 + 1);
                        panel.get(i1).setMaterialTotalCount(panel.size());
                    }
                    panel.clear();
                    groupId = materialId;
                }
            }
        }
        // Without this final pass, the group that ends the list would keep no indexes, since no
        // later id triggers a flush.
        for (int i = 0; i < panel.size(); i++) {
            //到尽头的分组组内序号
            panel.get(i).setMaterialCurrentIndex(i + 1);
            panel.get(i).setMaterialTotalCount(panel.size());
        }
    }

    /**
     * Applies the same type-to-mode mapping as the loop in startQuestions, for the questions that
     * the retry dialog listener reloads from the cache.
     */
    private void assignRenderModes(ArrayList<YQQuestion> questions) {
        for (int i = 0; i < questions.size(); i++) {
            YQQuestion question = questions.get(i);
            if (question.getRenderMode() == 0) {
                if (YQQuestion.SINGLE_SELECTION_QUESTION.contains(question.getType())) {
                    question.setRenderMode(1);
                } else if (YQQuestion.MULTIPLE_SELECTION_QUESTION.contains(question.getType())) {
                    question.setRenderMode(2);
                } else if (YQQuestion.SUBJECTIVITY_QUESTION.contains(question.getType())) {
                    question.setRenderMode(3);
                } else if (YQQuestion.MATCHING_QUESTION.contains(question.getType())) {
                    question.setRenderMode(4);
                } else if (YQQuestion.GAP_FILLING_QUESTION.contains(question.getType())) {
                    question.setRenderMode(5);
                } else {
                    question.setRenderMode(6);
                }
            }
        }
    }

    /**
     * Copies each matching record onto its question by id: answer time, elapsed time, correctness,
     * answer text, and the score only for objective questions. It then starts at the first
     * question with no non-empty answer. With 5 questions and answers for 0, 1 and 3 it starts at
     * 2; if every question is answered it starts at the last index, 4.
     */
    private void mergeRecordsAndStart(List<YQQuestion> userAnswerRecord, ArrayList<YQQuestion> questions) {
        int lastAnswerIndex = questions.size() - 1;
        for (int i = 0, size = questions.size(); i < size; i++) {
            YQQuestion question = questions.get(i);
            boolean hasAnswer = false;
            for (YQQuestion answerRecord : userAnswerRecord) {
                if (question.getId() == answerRecord.getId()) {
                    hasAnswer = !TextUtils.isEmpty(answerRecord.getUserAnswer());
                    question.setAnswerTime(answerRecord.getAnswerTime());
                    // Assumes getUser_answer() is non-null. The answer time is cast to int, so any
                    // fraction is dropped.
                    question.getUser_answer().setElapsedTime((int) answerRecord.getAnswerTime());
                    question.setCorrect(answerRecord.getCorrect());
                    question.setUserAnswer(answerRecord.getUserAnswer());
                    if (!question.isSubjective())
                        question.setUserScore(answerRecord.getUserScore());
                }
            }
            // The i < lastAnswerIndex test keeps only the earliest unanswered index, because later
            // unanswered questions are larger.
            if (!hasAnswer && i < lastAnswerIndex) {
                lastAnswerIndex = i;
            }
        }
        navigateToExercise(activity, fromType, YQGsonUtils
                        .toJson(items.get(selectedPosition))
                , questions
                , items.get(selectedPosition)
                        .getId()
                , missionId
                , lastAnswerIndex);
    }

    /**
     * The questions go through the MissionSession singleton rather than the route, so they must be
     * stored before navigating.
     */
    public void openResultPage(ArrayList<YQQuestion> questionArray) {
        if (selectedPosition < 0) {
            return;
        }
        YQExam item = items.get(selectedPosition);
        MissionSession.getInstance().setQuestions(questionArray);
        navigateToResult(activity, YQGsonUtils.toJson(item), fromType, missionId);
    }

    /**
     * The question list travels through MissionSession, and only ids, the start index and the exam
     * JSON go into the route. Device models listed in the app config open the plain exercise
     * screen. All others open the map exercise screen, which first gets single-judge mode when
     * makeUpStatus is 1. Request code 0 lets the activity receive a result.
     */
    private void navigateToExercise(final YQPaperPracticeActivity context, final int fromType, final String extraString, ArrayList<YQQuestion> questions, final int examId, final int missionId, final int startIndex) {
        MissionSession.getInstance().setQuestions(questions);
        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
            ARouter.getInstance().build("/exam/exercise")
                    .withString("INTENT_FORWARD_TAG", "YQPaperListAdapter")
                    .withInt("MISSION_ID", missionId)
                    .withInt("FROM_TYPE", fromType)
                    .withInt("MOCK_EXAM_ID", examId)
                    .withInt("CURRENT_INDEX", startIndex)
                    .withString("INTENT_EXTRA_STRING", extraString)
                    .navigation(context, 0);
        } else {
            MissionSession.getInstance().setExamSingleJudge(makeUpStatus == 1);
            ARouter.getInstance().build("/exam/map_exercise/test")
                    .withString("INTENT_FORWARD_TAG", "YQPaperListAdapter")
                    .withInt("MISSION_ID", missionId)
                    .withInt("FROM_TYPE", fromType)
                    .withInt("MOCK_EXAM_ID", examId)
                    .withInt("CURRENT_INDEX", startIndex)
                    .withString("INTENT_EXTRA_STRING", extraString)
                    .navigation(context, 0);
        }
    }

    /**
     * Defaults to the plain result route. It switches to the plan B route only when the stored
     * result JSON parses and its data has both a knowledge list and a knowledge root list. A
     * JSONException is logged and keeps the default route.
     */
    private void navigateToResult(YQPaperPracticeActivity context, String extraString, int fromType, int missionId) {
        String path = "/exam/result";
        try {
            String resultJson = MissionSession.getInstance().getResultJson();

            JSONObject jsonObject = new JSONObject(resultJson);
            YQExamLogModel model = YQGsonUtils.fromJson(jsonObject, YQExamLogModel.class);
            if (model.getData() != null && model.getData().getKnowledgeList() != null && model.getData().getKnowledgeRootList() != null) {
                path = "/exam/result_plan_b";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ARouter.getInstance().build(path)
                .withString("INTENT_FORWARD_TAG", "YQPaperListAdapter")
                .withInt("MISSION_ID", missionId)
                .withInt("FROM_TYPE", fromType)
                .withString("INTENT_EXTRA_STRING", extraString)
                .navigation(context, 0);
    }

    /**
     * Shows loading and requests the selected exam by map id and exam id, passing true and the
     * province segment. On success it hides loading and stops if the selection was cleared
     * meanwhile. Otherwise it hands the model to examQueryCallback, marks the selected exam
     * downloaded and refreshes the list. On failure it only hides loading, with no message.
     */
    private void loadExamQuery() {
        if (selectedPosition < 0)
            return;
        activity.showLoading();
        mapFunctionRepository.examQuery(
                items
                        .get(selectedPosition)
                        .getMapId(),
                items
                        .get(selectedPosition)
                        .getId(),
                true,
                provinceSegment,
                new YQMapFunctionDataSource.GetExamQueryCallback() {
                    @Override
                    public void onExamQueryLoaded(YQExamQueryModel model) {
                        activity.hideLoading();
                        if (selectedPosition == -1) {
                            return;
                        }
                        // examQueryCallback must have been set through setExamQueryCallback before
                        // a response arrives.
                        examQueryCallback.onExamQuery(model);
                        items
                                .get(selectedPosition)
                                .setDownload(true);
                        // The refresh redraws rows so they reflect the new download flag.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onDataNotAvailable(ApiError error) {
                        activity.hideLoading();
                    }
                });
    }

    /**
     * Requests the answer log of the selected exam. On success the model goes to examLogCallback,
     * which must already be set, before loading is hidden. On failure loading is simply hidden.
     */
    private void loadExamLog() {
        if (selectedPosition < 0)
            return;
        activity.showLoading();
        mapFunctionRepository.examLog(
                items
                        .get(selectedPosition)
                        .getId(),
                new YQMapFunctionDataSource.GetExamLogCallback() {
                    @Override
                    public void onExamLogLoaded(YQExamLogModel model) {
                        examLogCallback.onExamLog(model);
                        activity.hideLoading();
                    }

                    @Override
                    public void onDataNotAvailable(ApiError error) {
                        activity.hideLoading();
                    }
                });
    }

    /**
     * Reuses the ViewHolder stored in a recycled view's tag and inflates a new row only when no
     * view is given. For real exams the status line shows finished or not practiced in a theme
     * color, and the statistics area is hidden. The action panel is then bound for this row.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater3.inflate(R.layout.item_paper_practice_list, viewGroup, false);
            bindViewHolder(view, viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //设置来源
        fromType = items.get(0).isReal() ? 4 : 5;
        final YQExam exam = items.get(i);

        viewHolder.nameView.setText(exam.getName());
        // 试卷上下方提示信息部分
        if (exam.isReal()) {
            if (exam.getFinished() == 1) {
                // practiceIconValue is borrowed here to hold the status text color.
                // bindPracticeButtons overwrites it before reading it as an icon.
                activity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe
                        , practiceIconValue
                        , true);
                viewHolder.timeView.setText(R.string.finished);
            } else {
                activity.getTheme().resolveAttribute(R.attr.color_aaaaaa_7c7c7c
                        , practiceIconValue
                        , true);
                viewHolder.timeView.setText(R.string.no_practice);
            }
            viewHolder.timeView.setTextColor(ContextCompat.getColor(activity, practiceIconValue.resourceId));
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.statisticsInfoView.setVisibility(View.GONE);
        }
        bindPracticeButtons(viewHolder, exam, i);
        return view;
    }

    /**
     * Only the row at selectedPosition shows the hidden panel. A real exam gets its buttons
     * themed, enabled, tagged with the row index and wired to the shared listener. A non-real exam
     * only gets disabled themes, and no listener is set in this pass. Icons and text colors are
     * then read from the TypedValues that these branches just resolved.
     */
    private void bindPracticeButtons(ViewHolder viewHolder, YQExam exam, int i) {
        if (selectedPosition == i) {
            viewHolder.hiddenLayout.setVisibility(View.VISIBLE);
            viewHolder.hiddenDivider.setVisibility(View.VISIBLE);
            if (sameItem) {
                activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_more_gray_triangle_icon, moreIconValue, true);
            } else {
                // Replaces the field with the object returned by ViewStyler, so later theme
                // resolutions write into that object.
                moreIconValue = ViewStyler.getInstance().resolveAttrValue(activity, R.attr.act_paper_practice_more_color_triangle_icon);
            }
            if (exam.isReal()) {

                viewHolder.oneByOneView.setText(R.string.practice_by_questions);
                viewHolder.examTestView.setText(R.string.practice_by_test);
                viewHolder.recordView.setText(R.string.the_latest_results);
                viewHolder.shareView.setVisibility(View.GONE);
                boolean pdfIsNull = exam.pdfIsNull();
                // With no PDF the button is hidden, but the disabled theme is still resolved
                // because the icon and color are applied below for every expanded row.
                if (pdfIsNull) {
                    applyPdfDisabledTheme();
                    viewHolder.pdfDownloadView.setVisibility(View.GONE);
                } else {
                    viewHolder.pdfDownloadView.setVisibility(View.VISIBLE);
                    // The label is set from hasLocalPdf: see when a local copy exists, otherwise
                    // download.
                    viewHolder.pdfDownloadView.setText(
                            exam.hasLocalPdf()
                                    ? R.string.see_pdf
                                    : R.string.download_pdf
                    );
                    viewHolder.pdfDownloadView.setEnabled(true);
                    applyPdfEnabledTheme();
                    viewHolder.pdfDownloadView.setTag(i);
                    viewHolder.pdfDownloadView.setOnClickListener(clickListener);
                }
                // The latest results button works only for a finished exam, which means finished
                // is exactly 1.
                if (exam.getFinished() == 1) {
                    viewHolder.recordView.setEnabled(true);
                    applyAchievementEnabledTheme();
                    viewHolder.recordView.setTag(i);
                    viewHolder.recordView.setOnClickListener(clickListener);
                } else {
                    viewHolder.recordView.setEnabled(false);
                    applyAchievementDisabledTheme();
                }
                viewHolder.oneByOneView.setEnabled(true);
                viewHolder.examTestView.setEnabled(true);
                applyPracticeEnabledTheme();
                viewHolder.oneByOneView.setTag(i);
                viewHolder.examTestView.setTag(i);
                viewHolder.oneByOneView.setOnClickListener(clickListener);
                viewHolder.examTestView.setOnClickListener(clickListener);
            } else {
                applyPdfDisabledTheme();
                applyAchievementDisabledTheme();
                applyPracticeDisabledTheme();
            }

            viewHolder.pdfDownloadView.setCompoundDrawablesWithIntrinsicBounds(
                    0
                    , pdfIconValue.resourceId
                    , 0
                    , 0);
            viewHolder.recordView.setCompoundDrawablesWithIntrinsicBounds(
                    0
                    , achievementIconValue.resourceId
                    , 0
                    , 0);
            // This icon is resolved fresh for each bind and does not change with state.
            viewHolder.oneByOneView.setCompoundDrawablesWithIntrinsicBounds(
                    0
                    , ViewStyler.getInstance().resolveAttrValue(activity, R.attr.ic_one_by_one).resourceId
                    , 0
                    , 0);
            // The test button shares practiceIconValue with the by-question button's color state,
            // so both follow applyPracticeEnabledTheme or applyPracticeDisabledTheme.
            viewHolder.examTestView.setCompoundDrawablesWithIntrinsicBounds(
                    0
                    , practiceIconValue.resourceId
                    , 0
                    , 0);

            viewHolder.pdfDownloadView.setTextColor(ContextCompat.getColor(activity, pdfColorValue.resourceId));
            viewHolder.recordView.setTextColor(ContextCompat.getColor(activity, achievementColorValue.resourceId));
            viewHolder.oneByOneView.setTextColor(ContextCompat.getColor(activity, practiceColorValue.resourceId));
            viewHolder.examTestView.setTextColor(ContextCompat.getColor(activity, practiceColorValue.resourceId));
        } else {
            // Collapsed rows always show the gray triangle.
            activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_more_gray_triangle_icon, moreIconValue, true);
            viewHolder.hiddenLayout.setVisibility(View.GONE);
            viewHolder.hiddenDivider.setVisibility(View.GONE);
        }
        // Both branches above have set moreIconValue, so its resourceId is current for this row.
        viewHolder.moreIconView.setImageResource(moreIconValue.resourceId);
    }

    /**
     * Each apply method resolves an icon attribute and a text color attribute into the matching
     * shared TypedValues. Nothing is drawn until bindPracticeButtons reads their resourceId.
     */
    private void applyPdfDisabledTheme() {
        activity.getTheme().resolveAttribute(R.attr.act_exam_pdf_unable_tab, pdfIconValue, true);
        activity.getTheme().resolveAttribute(R.attr.color_cfcfcf_414141, pdfColorValue, true);
    }

    private void applyPdfEnabledTheme() {
        activity.getTheme().resolveAttribute(R.attr.act_exam_pdf_tab, pdfIconValue, true);
        activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, pdfColorValue, true);
    }

    private void applyShareDisabledTheme() {
        activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_simulation_share_disable_icon, shareIconValue, true);
        activity.getTheme().resolveAttribute(R.attr.color_cfcfcf_414141, shareColorValue, true);
    }

    private void applyShareEnabledTheme() {
        activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_simulation_share_icon, shareIconValue, true);
        activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, shareColorValue, true);
    }

    /**
     * Used when the exam is finished and its results can be opened.
     */
    private void applyAchievementEnabledTheme() {
        activity.getTheme().resolveAttribute(R.attr.ic_latest_achievements, achievementIconValue, true);
        activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, achievementColorValue, true);
    }

    /**
     * Used for unfinished exams and for every button state of non-real exams.
     */
    private void applyAchievementDisabledTheme() {
        activity.getTheme().resolveAttribute(R.attr.ic_latest_achievements_diasble, achievementIconValue, true);
        activity.getTheme().resolveAttribute(R.attr.color_999999_414141, achievementColorValue, true);
    }

    private void applyPracticeEnabledTheme() {
        activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_practice_able_click_icon, practiceIconValue, true);
        activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, practiceColorValue, true);
    }

    private void applyPracticeDisabledTheme() {
        activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_practice_unable_click_icon, practiceIconValue, true);
        activity.getTheme().resolveAttribute(R.attr.color_cfcfcf_414141, practiceColorValue, true);

    }

    /**
     * Looks up each child view once and stores the holder in the row's tag, so getView can skip
     * findViewById for recycled rows.
     */
    private void bindViewHolder(View view, ViewHolder viewHolder) {
        viewHolder.nameView = (TextView) view.findViewById(R.id.practice_name);
        viewHolder.timeView = (TextView) view.findViewById(R.id.practice_time);

        viewHolder.hiddenLayout = view.findViewById(R.id.layout_hidden);
        viewHolder.pdfDownloadView = (TextView) view.findViewById(R.id.pdf_download);
        viewHolder.recordView = (TextView) view.findViewById(R.id.practice_record);
        viewHolder.oneByOneView = (TextView) view.findViewById(R.id.tv_one_by_one);
        viewHolder.examTestView = (TextView) view.findViewById(R.id.tv_exam_test);
        viewHolder.shareView = (TextView) view.findViewById(R.id.practice_share);
        viewHolder.hiddenDivider = view.findViewById(R.id.hidden_divider);

        viewHolder.statisticsInfoView = view.findViewById(R.id.statistics_info);
        viewHolder.examCountView = (TextView) view.findViewById(R.id.number_exam);
        viewHolder.defeatCountView = (TextView) view.findViewById(R.id.number_defeat);
        viewHolder.examTimeView = (TextView) view.findViewById(R.id.exam_time);
        viewHolder.moreIconView = (ImageView) view.findViewById(R.id.ic_more);
        view.setTag(viewHolder);
    }

    /**
     * Passes true to the PDF dialog and refreshes the list on dismiss, so the row's label can
     * switch from download to see once a file is saved.
     */
    private void openPdfDialog(final YQPdfInfo pdfInfo) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        YQOpenPDFDialog dialog = new YQOpenPDFDialog(pdfInfo, true);
        dialog.setDismissListener(new YQOpenPDFDialog.OnPdfDismissListener() {
            @Override
            public void onDismissed() {
                notifyDataSetChanged();
            }
        });
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, "openPDFDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Receives the answer log fetched by loadExamLog for the latest results button.
     */
    public interface ExamLogCallback {
        void onExamLog(YQExamLogModel model);
    }

    /**
     * Receives the exam data fetched by loadExamQuery. It is the only way downloaded questions
     * reach the caller.
     */
    public interface ExamQueryCallback {
        void onExamQuery(YQExamQueryModel model);
    }

    /**
     * Takes the text after the last slash of the PDF URL as the file name and checks whether that
     * file exists in the lecture cache directory. For a URL ending in /notes/a.pdf it looks for
     * a.pdf. A URL with no slash gives lastIndexOf -1 and keeps the whole string. A null info or
     * an empty URL returns false.
     */
    private boolean isPdfDownloaded(YQPdfInfo pdfInfo) {
        String pdfStr;
        if (pdfInfo != null) {
            pdfStr = pdfInfo.getPdfUrl();
            if (!TextUtils.isEmpty(pdfStr)) {
                String fileName = pdfStr.substring(pdfStr.lastIndexOf("/") + 1);

                String currentPath = new FileCacheManager().getOrCreateDir("/lecture/");
                String filePath = currentPath + File.separator + fileName;
                File file = new File(filePath);
                return file.exists();
            }
        }
        return false;
    }

    /**
     * The share URL is built from the exam id, with a flag telling whether the exam is finished,
     * which is true only when finished equals 1.
     */
    private void showShareDialog() {
        if (selectedPosition < 0) {
            return;
        }
        YQExam item = items.get(selectedPosition);

        YQShareDialog shareDialog = activity.createShareDialog();
        Bundle args = new Bundle();
        args.putString("SHARE_EXAM_TITLE", item.getName());
        if (item.getFinished() == 1) {
            args.putString("SHARE_EXAM_URL", ExamUrls.getInstance().buildExamUrl(item.getId(), true));
        } else {
            args.putString("SHARE_EXAM_URL", ExamUrls.getInstance().buildExamUrl(item.getId(), false));
        }
        shareDialog.setArguments(args);
        shareDialog.show(activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * With fromType 4 a selected exam already marked downloaded starts from the cache; otherwise
     * it is fetched again. With any other fromType the exam is always fetched, and the selection
     * check is left to loadExamQuery.
     */
    private void startPractice() {
        if (fromType == 4) {
            if (selectedPosition < 0) {
                return;
            }
            //是否已下载
            if (items
                    .get(selectedPosition)
                    .isDownload()) {
                Logger.logInfo("wwwwwwwcccc");
                startQuestions();
            } else {
                activity.setDownload(false);
                loadExamQuery();
            }
        } else {
            loadExamQuery();
        }
    }

    /**
     * One instance serves all rows. It dispatches by view id and finds the row through the integer
     * tag set in bindPracticeButtons.
     */
    public class PracticeClickListener implements View.OnClickListener {

        private static final int CATEGORY_ZERO = 0;
        private static final int CATEGORY_ONE = 1;

        private PracticeClickListener() {
        }

        @Override
        public void onClick(View v) {

            // Repeated taps within the checker's interval are rejected with a toast before any
            // work starts.
            if (FastClickChecker.isFastClick()) {
                activity.showToast(R.string.fast_text);
                return;
            }

            switch (v.getId()) {
                case R.id.pdf_download:
                    int index = ((Integer) v.getTag()).intValue();
                    if (!items
                            .get(index)
                            .pdfIsNull()) {
                        FileCacheManager cacheManager = new FileCacheManager();
                        // Only the first PDF of the exam is opened or downloaded.
                        YQPdfInfo pdfInfo = items.get(index).getPdfs().get(0);
                        String pdfStr = pdfInfo.getPdfUrl();
                        String fileName = pdfStr.substring(pdfStr.lastIndexOf("/") + 1);
                        String currentPath = cacheManager.getOrCreateDir("/lecture/");
                        String filePath = currentPath + File.separator + fileName;
                        // A file already saved opens at once, without checking the network.
                        if (isPdfDownloaded(pdfInfo)) {
                            openPdfDialog(pdfInfo);
                            return;
                        }
                        // Downloading needs Wi-Fi; without it the activity shows its no-Wi-Fi
                        // dialog and the dialog is not opened.
                        if (!NetworkHelper.getInstance().isWifiConnected()) {
                            activity.showNoWifiDialog();
                            return;
                        }
                        openPdfDialog(pdfInfo);
                    }
                    break;
                case R.id.practice_record:
                    activity.trackItemClick(2);
                    loadExamLog();
                    break;
                case R.id.tv_one_by_one:
                    // By-question practice uses record type 1 and test practice uses type 0. The
                    // tracking ids are 0, 1 and 2 for by question, test and results.
                    makeUpStatus = CATEGORY_ONE;
                    activity.trackItemClick(0);
                    startPractice();
                    break;
                case R.id.tv_exam_test:
                    makeUpStatus = CATEGORY_ZERO;
                    activity.trackItemClick(1);
                    startPractice();
                    break;
                case R.id.practice_share:
                    showShareDialog();
                    break;
                default:
                    break;
            }
        }
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public View hiddenLayout;
        public TextView pdfDownloadView;
        public TextView recordView;
        public TextView shareView;
        public TextView oneByOneView;
        public TextView examTestView;

        public View statisticsInfoView;
        public TextView examCountView;
        public TextView defeatCountView;
        public TextView examTimeView;

        public ImageView moreIconView;
        public View hiddenDivider;
    }

    /**
     * Reloads and prepares the selected exam's questions, then acts only when the clicked view's
     * tag is 1. The positive button resumes from type-0 records, which matches the dialog being
     * shown only in test mode. Any other button deletes the stored records of the current type,
     * clears each question's long answer, photos and stored subjective answer, and restarts at
     * question 0.
     */
    private YQMockRetryDialog.OnDialogClickListener retestClickListener = new YQMockRetryDialog.OnDialogClickListener() {

        @Override
        public void onClick(View v) {
            ArrayList<YQQuestion> questions =
                    new ExamDao().loadQuestions(items
                            .get(selectedPosition)
                            .getId());
            assignMaterialIndexes(questions);
            assignRenderModes(questions);
            int position = (Integer) v.getTag();
            if (position == 1) {
                switch (v.getId()) {
                    case R.id.positive:
                        List<YQQuestion> userAnswerRecord =
                                new MockExamDao()
                                        .queryQuestions(
                                                items
                                                        .get(selectedPosition)
                                                        .getId()
                                                , 0);
                        //定位第一道未作答的题目
                        int latestPosition = questions.size() - 1;
                        for (int i = 0; i < questions.size(); i++) {
                            YQQuestion question = questions.get(i);
                            boolean hasAnswer = false;
                            for (YQQuestion answerRecord : userAnswerRecord) {
                                if (question.getId() == answerRecord.getId()) {
                                    hasAnswer = !TextUtils.isEmpty(answerRecord.getUserAnswer());
                                    question.setAnswerTime(answerRecord.getAnswerTime());
                                    question.getUser_answer().setElapsedTime((int) answerRecord.getAnswerTime());
                                    question.setCorrect(answerRecord.getCorrect());
                                    question.setUserAnswer(answerRecord.getUserAnswer());
                                    if (!question.isSubjective())
                                        question.setUserScore(answerRecord.getUserScore());
                                }
                            }
                            // Same earliest-unanswered rule as mergeRecordsAndStart: if every
                            // question is answered, the start stays at the last index.
                            if (!hasAnswer) {
                                if (i < latestPosition) {
                                    latestPosition = i;
                                }
                            }
                        }
                        navigateToExercise(activity, fromType, YQGsonUtils
                                        .toJson(items.get(selectedPosition))
                                , questions
                                , items.get(selectedPosition)
                                        .getId()
                                , missionId
                                , latestPosition);
                        break;
                    default:
                        // Non-null here because startQuestions created it before showing this
                        // dialog.
                        answerRecordRepo
                                .deleteAnswersOfType(
                                        items
                                                .get(selectedPosition)
                                                .getId()
                                        , makeUpStatus == 1 ? 1 : 0);

                        //清除过程中的答题记录
                        for (int i = 0; i < questions.size(); i++) {
                            questions.get(i)
                                    .getUser_answer()
                                    .setLongAnswer("");
                            // Assumes getSelectPhoto() returns a mutable, non-null list for every
                            // question.
                            questions.get(i)
                                    .getUser_answer()
                                    .getSelectPhoto()
                                    .clear();
                            answerRecorder.deleteAnswerByUpload(
                                    questions.get(i)
                                            .getId()
                                    , 2, 1);
                        }
                        navigateToExercise(activity, fromType, YQGsonUtils
                                        .toJson(items.get(selectedPosition))
                                , questions
                                , items.get(selectedPosition)
                                        .getId()
                                , missionId
                                , 0);
                        break;
                }
            }
        }
    };
}
