/*
 * Shows exams as a two-level list: group header rows and exam rows, where the selected exam row
 * expands to show PDF, latest-result and practice actions. The host sets callbacks and state
 * through the setters, and setExamPosition decides which row is expanded on the next bind. Taps go
 * to ItemClickHandler, which either opens the PDF dialog, loads the exam log, or starts practice.
 * Starting practice uses locally stored questions when the exam is marked downloaded, and
 * otherwise fetches them from the repository. The selected indices and practiceMode are shared by
 * the click handler, the retry-dialog listener and the navigation helpers.
 */
package com.zalravia.map.exam;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.dialog.YQMockRetryDialog;
import com.zalravia.base.dialog.YQOpenPDFDialog;
import com.zalravia.base.view.recyclerexpandview.expand.RecyclerExpandBaseAdapter;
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

import com.alibaba.android.arouter.launcher.ARouter;
import app.user.AppConfig;
import app.util.DeviceInfo;
import app.util.FileCacheManager;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.ViewStyler;
import app.cache.ExamDao;
import app.cache.MockExamDao;
import app.cache.SubjectAnswerStore;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YQExamPinnedHeaderAdapter extends RecyclerExpandBaseAdapter<String, YQExam, RecyclerView.ViewHolder> {

    /**
     * Sent as the MISSION_ID extra on every route this adapter opens.
     */
    private int missionId;
    /**
     * Group index of the expanded exam row; -1 means no row is expanded. The fetch, log and open
     * paths do nothing while either index is negative.
     */
    private int selectedGroup = -1;
    /**
     * Child index within selectedGroup of the expanded exam row; -1 means none.
     */
    private int selectedChild = -1;
    /**
     * Chooses the background attribute for group header rows in onBindViewHolder.
     */
    private boolean fromPracticeFragment = false;
    /**
     * When true, the expanded row shows the gray triangle icon instead of the coloured one.
     */
    private boolean isSameItem;
    /**
     * Flat adapter position whose row gets the highlight flash once bound; -1 matches no row.
     */
    private int selectPosition = -1;

    /**
     * Passed unchanged to the repository's exam query.
     */
    private YQExamProvinceSegment provinceSegment;

    /**
     * Receives the query result in fetchExamQuery; it is called without a null check, so it must
     * be set before any practice tap.
     */
    private ExamQueryResponse examQueryResponse;
    /**
     * Receives the model in loadExamLog; it is called without a null check, so it must be set
     * before the latest-results button is tapped.
     */
    private ExamLogResponse examLogResponse;

    private YQBaseActivity activity;
    /**
     * These TypedValues are shared scratch holders. The apply*Theme helpers resolve into them, and
     * bindExamItem reads them afterwards, so for each row the resolve must happen before the read.
     */
    private TypedValue pdfTabIcon;
    private TypedValue latestIcon;
    private TypedValue practiceIcon;
    private TypedValue pdfTabColor;
    private TypedValue latestColor;
    private TypedValue practiceColor;
    private TypedValue moreIcon;
    private TypedValue shareIcon;
    private TypedValue shareColor;
    private ItemClickHandler itemClickHandler;

    private YQMapFunctionRepository mapFunctionRepository;
    private MockExamDao practiceRecordRepository;
    private final SubjectAnswerStore questionRecordRepository;

    /**
     * 1 after the one-by-one button is tapped, 0 after the test button. It selects which saved
     * records are queried or deleted and the single-judge flag in openExercise.
     */
    private int practiceMode;

    public YQExamPinnedHeaderAdapter(Context mContext) {
        // The context must be a YQBaseActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (YQBaseActivity) mContext;
        this.mapFunctionRepository = Injection.provideMapFunctionRepository();

        this.questionRecordRepository = new SubjectAnswerStore();

        this.pdfTabIcon = new TypedValue();
        this.latestIcon = new TypedValue();
        this.practiceIcon = new TypedValue();
        this.pdfTabColor = new TypedValue();
        this.latestColor = new TypedValue();
        this.practiceColor = new TypedValue();
        this.moreIcon = new TypedValue();
        this.shareIcon = new TypedValue();
        this.shareColor = new TypedValue();

        this.itemClickHandler = new ItemClickHandler();
        this.practiceRecordRepository = new MockExamDao();
    }

    public void setClickCallBackListener(ClickCallBackListener clickCallBackListener) {
        this.clickCallBackListener = clickCallBackListener;
    }

    public void setExamPosition(int selectedGroup, int selectedChild, boolean isSameItem) {
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
        this.isSameItem = isSameItem;
    }

    public void setExamQueryResponse(ExamQueryResponse examQueryOnResponse) {
        this.examQueryResponse = examQueryOnResponse;
    }

    public void setFromPracticeFragment(boolean fromPracticeFragment) {
        this.fromPracticeFragment = fromPracticeFragment;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setExamLogResponse(ExamLogResponse examLogResponse) {
        this.examLogResponse = examLogResponse;
    }

    /**
     * Each apply*Theme helper resolves one icon attribute and one text colour attribute into the
     * matching field pair; bindExamItem later reads those fields.
     */
    private void applyPdfEnabledTheme() {
        this.activity.getTheme().resolveAttribute(R.attr.act_exam_pdf_tab, this.pdfTabIcon, true);
        this.activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, this.pdfTabColor, true);
    }

    private void applyPdfDisabledTheme() {
        this.activity.getTheme().resolveAttribute(R.attr.act_exam_pdf_unable_tab, this.pdfTabIcon, true);
        this.activity.getTheme().resolveAttribute(R.attr.color_cfcfcf_414141, this.pdfTabColor, true);
    }

    private void applyFinishedTheme() {
        this.activity.getTheme().resolveAttribute(R.attr.ic_latest_achievements, this.latestIcon, true);
        this.activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, this.latestColor, true);
    }

    private void applyUnfinishedTheme() {
        this.activity.getTheme().resolveAttribute(R.attr.ic_latest_achievements_diasble, this.latestIcon, true);
        this.activity.getTheme().resolveAttribute(R.attr.color_999999_414141, this.latestColor, true);
    }

    private void applyPracticeEnabledTheme() {
        this.activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_practice_able_click_icon, this.practiceIcon, true);
        this.activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, this.practiceColor, true);
    }

    private void applyPracticeDisabledTheme() {
        this.activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_practice_unable_click_icon, this.practiceIcon, true);
        this.activity.getTheme().resolveAttribute(R.attr.color_cfcfcf_414141, this.practiceColor, true);
    }

    private void applyShareEnabledTheme() {
        this.activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_simulation_share_icon, this.shareIcon, true);
        this.activity.getTheme().resolveAttribute(R.attr.color_222222_e0e0e0, this.shareColor, true);
    }

    private void applyShareDisabledTheme() {
        this.activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_simulation_share_disable_icon, this.shareIcon, true);
        this.activity.getTheme().resolveAttribute(R.attr.color_cfcfcf_414141, this.shareColor, true);
    }

    /**
     * Asks the repository for the selected exam's question data and shows a loading indicator
     * until the callback arrives. On failure it only hides the indicator.
     */
    private void fetchExamQuery() {
        if (this.selectedChild >= 0 && this.selectedGroup >= 0) {
            final YQExam exam = this.dataList.get(this.selectedGroup).getChildren().get(this.selectedChild);

            this.activity.showLoading();
            this.mapFunctionRepository.examQuery(exam.getMapId(), exam.getId(), true, this.provinceSegment, new YQMapFunctionDataSource.GetExamQueryCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {

                    YQExamPinnedHeaderAdapter.this.activity.hideLoading();
                }

                @Override
                public void onExamQueryLoaded(YQExamQueryModel examQueryModel) {
                    YQExamPinnedHeaderAdapter.this.activity.hideLoading();

                    // Checks the selection again, because it may have been cleared while the
                    // request was running. On success it hands the model to the host, marks the
                    // exam downloaded so the next startPractice takes the local path, and rebinds
                    // every row.
                    if (YQExamPinnedHeaderAdapter.this.selectedChild >= 0 && YQExamPinnedHeaderAdapter.this.selectedGroup >= 0) {
                        YQExamPinnedHeaderAdapter.this.examQueryResponse.onResponse(examQueryModel);

                        exam.setDownload(true);

                        YQExamPinnedHeaderAdapter.this.notifyDataSetChanged();
                    }

                }
            });
        }
    }

    /**
     * Adds the PDF dialog through a fragment transaction that allows state loss, so the commit
     * does not throw if the activity state was already saved. Closing the dialog rebinds all rows,
     * which lets the button text switch between view and download.
     */
    private void showPdfDialog(YQPdfInfo pdf) {
        final FragmentManager fragmentManager = this.activity.getFragmentManager();
        YQOpenPDFDialog dialog = new YQOpenPDFDialog(pdf, true);
        dialog.setDismissListener(new YQOpenPDFDialog.OnPdfDismissListener() {
            @Override
            public void onDismissed() {

                YQExamPinnedHeaderAdapter.this.notifyDataSetChanged();
            }
        });

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(dialog, "openPDFDialog");
        ft.commitAllowingStateLoss();
    }

    private void onPracticeShareEmpty() {
    }

    /**
     * Defaults to "/exam/result" and switches to the alternative page only if the session's stored
     * result JSON parses and contains both knowledge lists. A JSONException is printed and the
     * default route is kept.
     */
    private void navigateToResult(YQBaseActivity activity, String jsonString, int fromType, int missionId) {
        String routePath = "/exam/result";
        try {
            String resultJson = MissionSession.getInstance().getResultJson();

            JSONObject resultJsonObject = new JSONObject(resultJson);

            YQExamLogModel examLogModel = YQGsonUtils.fromJson(resultJsonObject, YQExamLogModel.class);

            // A result with knowledge trees opens the alternative result page
            if (examLogModel.getData() != null && examLogModel.getData().getKnowledgeList() != null && examLogModel.getData().getKnowledgeRootList() != null) {
                routePath = "/exam/result_plan_b";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ARouter.getInstance()
                .build(routePath)
                .withString("INTENT_FORWARD_TAG", "YQPaperListAdapter")
                .withInt("MISSION_ID", missionId)
                .withInt("FROM_TYPE", fromType)
                .withString("INTENT_EXTRA_STRING", jsonString)
                .navigation(activity, 0);
    }

    /**
     * Real exams use local questions once isDownload() is true, and fetch them otherwise. Non-real
     * exams always go through fetchExamQuery. The exam is read from dataList before the index
     * check, so the selection must already be valid when this runs.
     */
    private void startPractice() {
        YQExam exam = this.dataList.get(this.selectedGroup).getChildren().get(this.selectedChild);

        if (exam.isReal()) {
            if (this.selectedChild < 0 || this.selectedGroup < 0) {
                return;
            }

            if (exam.isDownload()) {
                this.openDownloadedExam();
            } else {
                this.fetchExamQuery();
            }
        } else {
            this.fetchExamQuery();
        }
    }

    /**
     * Passes the tapped row's group and child indices to the host listener. The listener is not
     * null-checked, so it must be set before any row is tapped.
     */
    private void notifyItemClicked(int groupIndex, int childIndex, View view) {
        this.itemClickListener.onItemClick(groupIndex, childIndex);
    }

    /**
     * Requests the selected exam's log and passes it to examLogResponse. The loading indicator is
     * hidden on both success and failure.
     */
    private void loadExamLog() {
        if (this.selectedChild >= 0 && this.selectedGroup >= 0) {
            final YQExam exam = this.dataList.get(this.selectedGroup).getChildren().get(this.selectedChild);

            this.activity.showLoading();
            this.mapFunctionRepository.examLog(exam.getId(), new YQMapFunctionDataSource.GetExamLogCallback() {
                @Override
                public void onDataNotAvailable(ApiError error) {

                    YQExamPinnedHeaderAdapter.this.activity.hideLoading();
                }

                @Override
                public void onExamLogLoaded(YQExamLogModel examLogModel) {

                    YQExamPinnedHeaderAdapter.this.examLogResponse.onResponse(examLogModel);

                    YQExamPinnedHeaderAdapter.this.activity.hideLoading();
                }
            });
        }
    }

    /**
     * Stores the questions in the MissionSession singleton before routing, so the exercise page
     * reads them from there rather than from the extras. Device models listed in the config get
     * "/exam/exercise". All others get "/exam/map_exercise/test", with single-judge turned on only
     * in one-by-one mode (practiceMode 1).
     */
    private void openExercise(YQBaseActivity activity, int fromType, String jsonString, ArrayList<YQQuestion> questions, int examId, int missionId, int currentIndex) {
        MissionSession.getInstance().setQuestions(questions);

        // Devices listed in the config use the plain exercise page
        if (AppConfig.getInstance().getAndroidQuestionRenderTypes().contains(DeviceInfo.getDeviceModel())) {
            ARouter.getInstance()
                    .build("/exam/exercise")
                    .withString("INTENT_FORWARD_TAG", "YQPaperListAdapter")
                    .withInt("MISSION_ID", missionId)
                    .withInt("FROM_TYPE", fromType)
                    .withInt("MOCK_EXAM_ID", examId)
                    .withInt("CURRENT_INDEX", currentIndex)
                    .withString("INTENT_EXTRA_STRING", jsonString)
                    .navigation(activity, 0);
        } else {
            MissionSession.getInstance().setExamSingleJudge(this.practiceMode == 1);

            ARouter.getInstance()
                    .build("/exam/map_exercise/test")
                    .withString("INTENT_FORWARD_TAG", "YQPaperListAdapter")
                    .withInt("MISSION_ID", missionId)
                    .withInt("FROM_TYPE", fromType)
                    .withInt("MOCK_EXAM_ID", examId)
                    .withInt("CURRENT_INDEX", currentIndex)
                    .withString("INTENT_EXTRA_STRING", jsonString)
                    .navigation(activity, 0);
        }
    }

    /**
     * Builds the local path from the URL's last segment inside the lecture cache directory. For
     * example, ".../files/a.pdf" is checked as "<lecture dir>/a.pdf". It returns false for a null
     * info or an empty URL.
     */
    private boolean pdfExistsLocally(YQPdfInfo info) {
        if (info != null) {
            String pdfUrl = info.getPdfUrl();

            if (!TextUtils.isEmpty(pdfUrl)) {
                String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);

                FileCacheManager fcManager = new FileCacheManager();

                String dir = fcManager.getOrCreateDir("/lecture/");

                String localFilePath = dir + File.separator + fileName;

                File localFile = new File(localFilePath);

                return localFile.exists();
            }
        }

        return false;
    }

    private ClickCallBackListener clickCallBackListener;
    /**
     * Handles clicks in the retry dialog shown by openDownloadedExam. It reloads the selected
     * exam's stored questions and prepares them the same way that method does. Nothing happens
     * unless the clicked view's tag is 1.
     */
    private final YQMockRetryDialog.OnDialogClickListener retestDialogListener = new YQMockRetryDialog.OnDialogClickListener() {
        @Override
        public void onClick(View view) {

            YQExam exam = YQExamPinnedHeaderAdapter.this.dataList.get(selectedGroup).getChildren().get(selectedChild);

            ExamDao examRepository = new ExamDao();

            ArrayList<YQQuestion> questions = examRepository.loadQuestions(exam.getId());

            linkMaterialQuestions(questions);

            // Derive a render mode from the question type where none is set, as in
            // openDownloadedExam
            for (YQQuestion question : questions) {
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

            // Sent as FROM_TYPE: 4 for real exams, 5 for all other exams.
            int fromType = exam.isReal() ? 4 : 5;
            int dialogStatus = (int) view.getTag();

            if (dialogStatus == 1) {
                int viewId = view.getId();

                if (viewId == R.id.positive) {
                    // Continue: restore saved answers and resume at the first unanswered question
                    final List<YQQuestion> records = YQExamPinnedHeaderAdapter.this.practiceRecordRepository.queryQuestions(exam.getId(), 0);

                    // Resumes at the lowest index without a non-empty saved answer, or at the last
                    // question if every one is answered. For example, with 5 questions and answers
                    // saved only for indices 0 and 1, this becomes 2.
                    int firstUnfinishedIndex = questions.size() - 1;

                    for (int i = 0; i < questions.size(); i++) {
                        YQQuestion question = questions.get(i);

                        boolean hasRecord = false;
                        for (final YQQuestion record : records) {

                            if (question.getId() == record.getId()) {
                                hasRecord = !TextUtils.isEmpty(record.getUserAnswer());
                                question.setAnswerTime(record.getAnswerTime());
                                question.getUser_answer().setElapsedTime((int) record.getAnswerTime());
                                question.setCorrect(record.getCorrect());
                                question.setUserAnswer(record.getUserAnswer());

                                if (!question.isSubjective()) {
                                    question.setUserScore(record.getUserScore());
                                }
                            }
                        }

                        if (!hasRecord) {
                            if (i < firstUnfinishedIndex) {
                                firstUnfinishedIndex = i;
                            }
                        }
                    }
                    openExercise(YQExamPinnedHeaderAdapter.this.activity, fromType, YQGsonUtils.toJson(exam), questions, exam.getId(), YQExamPinnedHeaderAdapter.this.missionId, firstUnfinishedIndex);
                } else {
                    // Restart: drop saved answers and begin from the first question
                    YQExamPinnedHeaderAdapter.this.practiceRecordRepository.deleteAnswersOfType(exam.getId(), (YQExamPinnedHeaderAdapter.this.practiceMode == 1) ? 1 : 0);

                    for (int i = 0; i < questions.size(); i++) {
                        questions.get(i).getUser_answer().setLongAnswer("");
                        questions.get(i).getUser_answer().getSelectPhoto().clear();

                        YQExamPinnedHeaderAdapter.this.questionRecordRepository.deleteAnswerByUpload(questions.get(i).getId(), 2, 1);
                    }

                    openExercise(YQExamPinnedHeaderAdapter.this.activity, fromType, YQGsonUtils.toJson(exam), questions, exam.getId(), YQExamPinnedHeaderAdapter.this.missionId, 0);
                }
            }
        }
    };

    /**
     * Copies answer time, correctness and user answer from saved records onto the matching
     * questions, matched by id. Scores are copied only for non-subjective questions. It then opens
     * the exercise at the first question without a non-empty answer, using the same rule and
     * last-index fallback as the retry dialog's continue branch.
     */
    private void mergeRecordAndOpen(List<YQQuestion> records, ArrayList<YQQuestion> questions) {
        YQExam exam = this.dataList.get(selectedGroup).getChildren().get(selectedChild);

        int fromType = exam.isReal() ? 4 : 5;

        int firstUnfinishedIndex = questions.size() - 1;

        for (int i = 0; i < questions.size(); i++) {
            YQQuestion question = questions.get(i);

            boolean hasRecord = false;
            for (YQQuestion record : records) {

                if (question.getId() == record.getId()) {
                    hasRecord = !TextUtils.isEmpty(record.getUserAnswer());
                    question.setAnswerTime(record.getAnswerTime());
                    question.getUser_answer().setElapsedTime((int) record.getAnswerTime());
                    question.setCorrect(record.getCorrect());
                    question.setUserAnswer(record.getUserAnswer());

                    if (!question.isSubjective()) {
                        question.setUserScore(record.getUserScore());
                    }
                }
            }

            if (!hasRecord) {
                if (i < firstUnfinishedIndex) {
                    firstUnfinishedIndex = i;
                }
            }
        }

        openExercise(this.activity, fromType, YQGsonUtils.toJson(exam), questions, exam.getId(), this.missionId, firstUnfinishedIndex);
    }

    /**
     * Needs a valid selection. It puts the given questions into the session and then routes to the
     * result page chosen by navigateToResult.
     */
    public void saveAnswersAndOpenResult(ArrayList<YQQuestion> questions) {
        if (this.selectedGroup >= 0 && this.selectedChild >= 0) {
            final YQExam exam = this.dataList.get(this.selectedGroup).getChildren().get(this.selectedChild);

            MissionSession.getInstance().setQuestions(questions);

            int fromType = exam.isReal() ? 4 : 5;

            navigateToResult(this.activity, YQGsonUtils.toJson(exam), fromType, this.missionId);
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setProvinceSegment(YQExamProvinceSegment provinceSegment) {
        this.provinceSegment = provinceSegment;
    }

    /**
     * Questions stored locally for the selected exam decide the path. With none, it falls back to
     * fetchExamQuery. Otherwise it links material groups, fills missing render modes, and then
     * looks up saved records for the current mode. With no records it starts at question 0.
     * One-by-one mode resumes directly through mergeRecordAndOpen. Test mode asks through the
     * retry dialog whether to continue or restart.
     */
    public void openDownloadedExam() {
        if (this.selectedChild >= 0 && this.selectedGroup >= 0) {
            YQExam exam = this.dataList.get(this.selectedGroup).getChildren().get(this.selectedChild);

            ExamDao examRepository = new ExamDao();

            ArrayList<YQQuestion> questions = examRepository.loadQuestions(exam.getId());

            if (questions.isEmpty()) {
                this.fetchExamQuery();
            } else {
                linkMaterialQuestions(questions);

                // Derive a render mode from the question type where none is set
                for (int i = 0; i < questions.size(); i++) {
                    YQQuestion question = questions.get(i);
                    int materialId = question.getMaterialId();

                    // Render mode 0 means unset. The type sets are checked in order, so a type
                    // listed in more than one set takes the first match: single 1, multiple 2,
                    // subjective 3, matching 4, gap filling 5, anything else 6.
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

                final List<YQQuestion> records = this.practiceRecordRepository.queryQuestions(exam.getId(), this.practiceMode == 1 ? 1 : 0);

                if (records.isEmpty()) {
                    int fromType = exam.isReal() ? 4 : 5;

                    openExercise(this.activity, fromType, YQGsonUtils.toJson(exam), questions, exam.getId(), this.missionId, 0);
                } else if (this.practiceMode == 1) {
                    mergeRecordAndOpen(records, questions);
                } else {
                    final FragmentManager fragmentManager = this.activity.getFragmentManager();
                    YQMockRetryDialog dialog = new YQMockRetryDialog();

                    Bundle args = new Bundle();
                    // Status 1 is the only status the shared retestDialogListener acts on.
                    args.putInt("MOCK_MAKE_UP_STATUS", 1);
                    dialog.setArguments(args);
                    dialog.setOnDialogClickListener(this.retestDialogListener);

                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(dialog, "retestBuyDialog");
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int flatPosition) {
        // View type 0 is a group header, bound from the group at this flat position. Every other
        // type is an exam row, resolved to its group and child through positionIndex.
        if (this.getItemViewType(flatPosition) == 0) {
            int groupPos = this.positionIndex.get(flatPosition).getGroupIndex();
            GroupViewHolder holder = (GroupViewHolder) viewHolder;
            holder.itemView.setTag(this.dataList.get(groupPos));
            holder.name.setText(this.dataList.get(groupPos).getParent());

            holder.name.setBackgroundResource(ViewStyler.getInstance().resolveAttrValue(activity, fromPracticeFragment ? R.attr.color_f6f7f7_242424 : R.attr.color_f6f7f7_121212).resourceId);
        } else {
            ExamViewHolder holder = (ExamViewHolder) viewHolder;

            int groupPos = this.positionIndex.get(flatPosition).getGroupIndex();
            int childPos = this.positionIndex.get(flatPosition).getChildIndex();

            YQExam exam = this.dataList.get(groupPos).getChildren().get(childPos);
            holder.itemView.setTag(exam);
            holder.name.setText(exam.getName());

            // For real exams the status line shows finished or not practised. The colour is
            // resolved into the shared practiceIcon holder and read straight away; bindExamItem
            // may resolve into it again for the expanded row.
            if (exam.isReal()) {
                if (exam.getFinished() == 1) {
                    activity.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, practiceIcon, true);
                    holder.statusText.setText(R.string.finished);
                } else {
                    activity.getTheme().resolveAttribute(R.attr.color_aaaaaa_7c7c7c, practiceIcon, true);
                    holder.statusText.setText(R.string.no_practice);
                }
                holder.statusText.setTextColor(ContextCompat.getColor(activity, practiceIcon.resourceId));
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statisticsInfo.setVisibility(View.GONE);
            }

            holder.rootView.setOnClickListener(view -> YQExamPinnedHeaderAdapter.this.notifyItemClicked(groupPos, childPos, view));

            bindExamItem(holder, exam, groupPos, childPos);

            // Flashes only the row at selectPosition, 200 ms after binding. The animation adds its
            // own 300 ms start delay.
            if (flatPosition == this.selectPosition) {
                new Handler(Looper.myLooper()).postDelayed(() -> playHighlightAnimation(holder), 200);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int groupPos) {
        RecyclerView.ViewHolder viewHolder;

        if (groupPos == 0) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pinned_header_group, viewGroup, false);
            viewHolder = new GroupViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_paper_practice_list, viewGroup, false);
            viewHolder = new ExamViewHolder(view);
        }

        return viewHolder;
    }

    // Numbers consecutive questions sharing a material with their index and group size
    private void linkMaterialQuestions(ArrayList<YQQuestion> questions) {
        List<YQQuestion> materialQuestion = new ArrayList<>();
        int index = 0;

        for (int i = 0; i < questions.size(); i++) {
            YQQuestion question = questions.get(i);
            int materialId = question.getMaterialId();

            if (materialId > 0) {
                if (materialId == index) {
                    if (materialQuestion.isEmpty()) {
                        materialQuestion.add(questions.get(i - 1));
                    }
                    materialQuestion.add(question);
                } else {
                    for (int k = 0; k < materialQuestion.size(); k++) {
                        materialQuestion.get(k).setMaterialCurrentIndex(k + 1);
                        materialQuestion.get(k).setMaterialTotalCount(materialQuestion.size());
                    }

                    materialQuestion.clear();
                    index = materialId;
                }
            }
        }

        // Flushes a group that runs to the end of the list, because the loop flushes only when a
        // different id appears.
        for (int k = 0; k < materialQuestion.size(); k++) {
            materialQuestion.get(k).setMaterialCurrentIndex(k + 1);
            materialQuestion.get(k).setMaterialTotalCount(materialQuestion.size());
        }
    }

    private void playHighlightAnimation(ExamViewHolder holder) {
        TypedValue bgColorId = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, bgColorId, true);
        TypedValue heightLightColor = new TypedValue();
        this.activity.getTheme().resolveAttribute(R.attr.color_fffbe5_242424, heightLightColor, true);

        int bgColor = ContextCompat.getColor(this.activity, bgColorId.resourceId);
        int heightColor = ContextCompat.getColor(this.activity, heightLightColor.resourceId);

        // Passing the highlight and background colours twice, with ArgbEvaluator, makes the row
        // fade from highlight to background two times over the 1000 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(holder.rootView
                , "backgroundColor"
                , heightColor, bgColor
                , heightColor, bgColor);
        animator.setStartDelay(300);
        animator.setDuration(1000);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(0);
        animator.start();
    }

    /**
     * Only the row matching selectedGroup and selectedChild shows the hidden action layout; every
     * other row collapses and shows its divider. Buttons on the expanded row are enabled, themed
     * and tagged according to whether the exam is real, has a PDF and is finished. Afterwards the
     * icons and colours are read from the shared TypedValue fields.
     */
    private void bindExamItem(final ExamViewHolder holder, final YQExam exam, final int groupPos, final int childPos) {
        if (this.selectedGroup == groupPos && this.selectedChild == childPos) {
            holder.hiddenLayout.setVisibility(View.VISIBLE);
            holder.hiddenDivider.setVisibility(View.GONE);

            if (this.isSameItem) {
                this.activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_more_gray_triangle_icon, this.moreIcon, true);
            } else {
                // This replaces the moreIcon field with the returned TypedValue; later
                // resolveAttribute calls write into that object.
                this.moreIcon = ViewStyler.getInstance().resolveAttrValue(this.activity, R.attr.act_paper_practice_more_color_triangle_icon);
            }

            if (exam.isReal()) {
                holder.oneByOne.setText(R.string.practice_by_questions);
                holder.examTest.setText(R.string.practice_by_test);
                holder.practiceRecord.setText(R.string.the_latest_results);
                holder.practiceShare.setVisibility(View.GONE);

                // With no PDF the button is hidden. Its text says view when hasLocalPdf() is true,
                // otherwise download. The group and child tags are what ItemClickHandler reads to
                // find the exam.
                if (exam.pdfIsNull()) {
                    this.applyPdfDisabledTheme();

                    holder.pdfDownload.setVisibility(View.GONE);
                } else {
                    holder.pdfDownload.setVisibility(View.VISIBLE);
                    holder.pdfDownload.setText(exam.hasLocalPdf() ? R.string.see_pdf : R.string.download_pdf);
                    holder.pdfDownload.setEnabled(true);
                    this.applyPdfEnabledTheme();

                    holder.pdfDownload.setTag(R.id.tag_group_position, groupPos);
                    holder.pdfDownload.setTag(R.id.tag_position, childPos);
                    holder.pdfDownload.setOnClickListener(this.itemClickHandler);
                }

                // The latest-results button is clickable only for finished exams (getFinished() ==
                // 1); otherwise it is disabled with the grey theme and gets no listener.
                if (exam.getFinished() == 1) {
                    holder.practiceRecord.setEnabled(true);
                    this.applyFinishedTheme();

                    holder.practiceRecord.setTag(R.id.tag_group_position, groupPos);
                    holder.practiceRecord.setTag(R.id.tag_position, childPos);
                    holder.practiceRecord.setOnClickListener(this.itemClickHandler);
                } else {
                    holder.practiceRecord.setEnabled(false);
                    this.applyUnfinishedTheme();
                }

                holder.oneByOne.setEnabled(true);
                holder.examTest.setEnabled(true);
                this.applyPracticeEnabledTheme();
                // The practice handlers use selectedGroup and selectedChild rather than these
                // tags.
                holder.oneByOne.setTag(R.id.tag_position, childPos);
                holder.examTest.setTag(R.id.tag_position, childPos);
                holder.oneByOne.setOnClickListener(this.itemClickHandler);
                holder.examTest.setOnClickListener(this.itemClickHandler);
            } else {
                // Non-real exams get the disabled PDF, latest-results and practice themes, and no
                // click listeners are attached here.
                this.applyPdfDisabledTheme();
                this.applyUnfinishedTheme();
                this.applyPracticeDisabledTheme();
            }

            holder.pdfDownload.setCompoundDrawablesWithIntrinsicBounds(0, this.pdfTabIcon.resourceId, 0, 0);
            holder.practiceRecord.setCompoundDrawablesWithIntrinsicBounds(0, this.latestIcon.resourceId, 0, 0);

            holder.oneByOne.setCompoundDrawablesWithIntrinsicBounds(0, ViewStyler.getInstance().resolveAttrValue(this.activity, R.attr.ic_one_by_one).resourceId, 0, 0);
            holder.examTest.setCompoundDrawablesWithIntrinsicBounds(0, this.practiceIcon.resourceId, 0, 0);

            holder.pdfDownload.setTextColor(ContextCompat.getColor(this.activity, this.pdfTabColor.resourceId));
            holder.practiceRecord.setTextColor(ContextCompat.getColor(this.activity, this.latestColor.resourceId));
            holder.oneByOne.setTextColor(ContextCompat.getColor(this.activity, this.practiceColor.resourceId));
            holder.examTest.setTextColor(ContextCompat.getColor(this.activity, this.practiceColor.resourceId));
        } else {

            this.activity.getTheme().resolveAttribute(R.attr.com_act_paper_practice_more_gray_triangle_icon, this.moreIcon, true);

            holder.hiddenLayout.setVisibility(View.GONE);
            holder.hiddenDivider.setVisibility(View.VISIBLE);
        }

        holder.moreImage.setImageResource(this.moreIcon.resourceId);
    }

    /**
     * Receives 0 when one-by-one is chosen, 1 when test is chosen, and 2 when latest results is
     * opened.
     */
    public interface ClickCallBackListener {
        void onModeSelected(int mode);
    }

    /**
     * Called from notifyItemClicked with the tapped row's group index and child index.
     */
    public interface ItemClickListener {
        void onItemClick(int flatPos, int childPos);
    }

    public interface ExamQueryResponse {
        void onResponse(YQExamQueryModel messageModel);
    }

    public interface ExamLogResponse {
        void onResponse(YQExamLogModel messageModel);
    }

    public static class ExamViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public TextView statusText;
        public View hiddenLayout;
        public TextView pdfDownload;
        public TextView practiceRecord;
        public TextView oneByOne;
        public TextView examTest;
        public TextView practiceShare;
        public View hiddenDivider;
        public View statisticsInfo;
        public TextView numberExam;
        public TextView numberDefeat;
        public TextView examTime;
        public ImageView moreImage;

        public View rootView;

        public ExamViewHolder(@NonNull View itemView) {
            super(itemView);

            this.name = itemView.findViewById(R.id.practice_name);
            this.statusText = itemView.findViewById(R.id.practice_time);
            this.hiddenLayout = itemView.findViewById(R.id.layout_hidden);
            this.pdfDownload = itemView.findViewById(R.id.pdf_download);
            this.practiceRecord = itemView.findViewById(R.id.practice_record);
            this.oneByOne = itemView.findViewById(R.id.tv_one_by_one);
            this.examTest = itemView.findViewById(R.id.tv_exam_test);
            this.practiceShare = itemView.findViewById(R.id.practice_share);
            this.hiddenDivider = itemView.findViewById(R.id.hidden_divider);
            this.statisticsInfo = itemView.findViewById(R.id.statistics_info);
            this.numberExam = itemView.findViewById(R.id.number_exam);
            this.numberDefeat = itemView.findViewById(R.id.number_defeat);
            this.examTime = itemView.findViewById(R.id.exam_time);
            this.moreImage = itemView.findViewById(R.id.ic_more);

            this.rootView = itemView;
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);

            this.name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Shared by every action button on expanded rows. Clicks that FastClickChecker flags only show
     * a toast. Each button id routes to one action; the practice buttons set practiceMode before
     * startPractice because the open paths read it.
     */
    public class ItemClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (FastClickChecker.isFastClick()) {
                YQExamPinnedHeaderAdapter.this.activity.showToast(R.string.fast_text);
            } else {
                int viewId = view.getId();
                if (viewId == R.id.pdf_download) {

                    // Both tags are set in bindExamItem only when the exam has a PDF, and only
                    // then is this listener attached.
                    int groupIndex = (int) view.getTag(R.id.tag_group_position);
                    int childIndex = (int) view.getTag(R.id.tag_position);

                    if (groupIndex >= 0 && childIndex >= 0) {
                        YQExam exam = YQExamPinnedHeaderAdapter.this.dataList.get(groupIndex).getChildren().get(childIndex);

                        if (!exam.pdfIsNull()) {
                            FileCacheManager fcManager = new FileCacheManager();
                            YQPdfInfo info = exam.getPdfs().get(0);
                            String pdfUrl = info.getPdfUrl();
                            String fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);

                            String dir = fcManager.getOrCreateDir("/lecture/");

                            String localFilePath = dir + File.separator + fileName;

                            // A cached PDF opens without a network check. An uncached one opens
                            // the dialog only while a network is available, and otherwise shows
                            // the no-network toast.
                            if (YQExamPinnedHeaderAdapter.this.pdfExistsLocally(info)) {
                                YQExamPinnedHeaderAdapter.this.showPdfDialog(info);
                            } else if (NetworkHelper.isNetworkAvailable()) {
                                showPdfDialog(info);
                            } else {
                                YQExamPinnedHeaderAdapter.this.activity.showNoNetworkToast();
                            }
                        }
                    }
                } else if (viewId == R.id.practice_record) {
                    if (YQExamPinnedHeaderAdapter.this.clickCallBackListener != null) {
                        YQExamPinnedHeaderAdapter.this.clickCallBackListener.onModeSelected(2);
                    }

                    // Tells the host that latest results was chosen before requesting the selected
                    // exam's log.
                    YQExamPinnedHeaderAdapter.this.loadExamLog();
                } else if (viewId == R.id.tv_one_by_one) {
                    // Sets one-by-one mode and reports mode 0; the test branch below sets
                    // practiceMode 0 and reports mode 1.
                    YQExamPinnedHeaderAdapter.this.practiceMode = 1;

                    if (YQExamPinnedHeaderAdapter.this.clickCallBackListener != null) {
                        YQExamPinnedHeaderAdapter.this.clickCallBackListener.onModeSelected(0);
                    }

                    YQExamPinnedHeaderAdapter.this.startPractice();
                } else if (viewId == R.id.tv_exam_test) {
                    YQExamPinnedHeaderAdapter.this.practiceMode = 0;

                    if (YQExamPinnedHeaderAdapter.this.clickCallBackListener != null) {
                        YQExamPinnedHeaderAdapter.this.clickCallBackListener.onModeSelected(1);
                    }

                    YQExamPinnedHeaderAdapter.this.startPractice();
                } else if (viewId == R.id.practice_share) {
                    YQExamPinnedHeaderAdapter.this.onPracticeShareEmpty();
                }

            }
        }
    }
}
