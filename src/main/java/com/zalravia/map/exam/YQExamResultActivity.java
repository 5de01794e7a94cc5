/*
 * Shows the result screen after an exam: it parses the exam and the scoring stats kept in
 * MissionSession, fills the score header and a per-section score list, and builds a comment area
 * below it. onCreate runs the steps in a fixed order: initViews finds the views, loadExamData
 * fills fields such as exam, questions and fromType, and initCommentView relies on those fields.
 * The comments list is shared state: null means no comments have arrived yet, and it is replaced
 * by the discussion view's load callback, by RxBus comment events through mergeComments, and by a
 * newly posted comment in onActivityResult. Comment exposure counts are reported on pause and on
 * back, and the back press either returns ranks to the caller or opens the exam list.
 */
package com.zalravia.map.exam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.ShareBaseActivity;
import com.zalravia.base.dialog.YQShareCommunityDialog;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;
import com.zalravia.map.error.mistakedetail.YQMistakeExplainDetailActivity;

import app.util.MaterialStats;
import app.util.MissionSession;
import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.AppStateUtils;
import app.util.ViewStyler;
import app.util.ImageUtils;
import app.event.RxSubscriptions;
import app.event.RxBus;
import app.user.AppConfig;
import app.user.UserSession;
import app.albedor.AlbeDorManager;
import app.common.click.FastClickChecker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import pl.droidsonroids.gif.GifImageView;

/**
 * Registered with ARouter under "/exam/result", so callers can open it by path as well as by
 * Intent.
 */
@Route(path = "/exam/result")
public class YQExamResultActivity extends ShareBaseActivity {
    private YQExamResultListAdapter scoreAdapter;
    private ListView scoreListView;
    private YQDiscussView discussView;

    /**
     * questions comes from MissionSession's renderable list; wrongQuestions is rebuilt by
     * collectWrongQuestions every time the explain button is pressed.
     */
    private ArrayList<YQQuestion> questions, wrongQuestions;
    /**
     * Read from Intent extras in loadExamData; fromType picks the JSON key for the total score,
     * the back behaviour and the title in onResume.
     */
    private int fromType, missionId, allRank, userRank;
    private YQExam exam;
    private TextView examNameView, totalScoreView, myScoreView, subjectiveScoreView, objectiveScoreView;
    /**
     * Time used on the exam, taken from the ANSWER_LENTH extra or, when that is 0, from the stats
     * "useTime" value.
     */
    private long answerLength;
    private View footView;

    private boolean showAllComment = false;
    private LinearLayout subjectiveLayout;
    private View bottomLine;
    private boolean hasSubjective;
    /**
     * Null until comments are first loaded or merged, and an empty list once a load returns no
     * comments; the view code treats these two states differently.
     */
    private List<YQComments.CommentsBean> comments;
    /**
     * Forward-page JSON fetched at the end of onCreate and passed with every exposure report.
     */
    private JSONObject exposeParams;
    private Disposable commentSubscription, extraSubscription;
    private TextView answerTimeView;
    /**
     * One forced decimal place, so 88 is formatted as "88.0"; formatScoreText strips that ".0"
     * again for the user's own score.
     */
    private DecimalFormat scoreFormat = new DecimalFormat("0.0");
    private ImageView photoView;

    @SuppressLint("InflateParams")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        // Resolves a theme attribute to a colour resource id so the action bar follows the current
        // theme.
        TypedValue val = new TypedValue();
        getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, val, true);
        setActionBarColor(val.resourceId);
        scoreListView = findViewById(R.id.exam_result_score_listview);
        // Header and footer are added here, before loadExamData calls setAdapter; on Android
        // versions before KitKat, ListView only accepts header views added before the adapter is
        // set.
        scoreListView.addHeaderView(getLayoutInflater().inflate(R.layout.exam_result_listview_headview, null));
        footView = getLayoutInflater().inflate(R.layout.exam_result_listview_footview, null);
        scoreListView.addFooterView(footView);
        examNameView = findViewById(R.id.exam_name);
        totalScoreView = findViewById(R.id.exam_total_score);
        myScoreView = findViewById(R.id.exam_my_score);
        subjectiveScoreView = findViewById(R.id.exam_subjective_score);
        objectiveScoreView = findViewById(R.id.exam_objective_score);
        subjectiveLayout = findViewById(R.id.exam_visibility);
        bottomLine = findViewById(R.id.exam_bottom_line);
        TextView explainView = findViewById(R.id.btn_see_explain);
        RelativeLayout reBack = findViewById(R.id.re_back);
        answerTimeView = findViewById(R.id.answer_time);
        // The back button background comes from a theme attribute resolved through ViewStyler, not
        // from a fixed drawable.
        reBack.setBackground(ContextCompat.getDrawable(YQExamResultActivity.this, ViewStyler.getInstance().resolveAttrValue(this, R.attr.color_4bcbbe_1b1b1b_44b6fe_1b1b1b).resourceId));

        scoreListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 静止后一定要给discussview一个数据源
                    // Both checks are needed: discussView stays null when comments are switched
                    // off in AppConfig, and comments stays null until a load or merge sets it.
                    if (discussView != null && comments != null)
                        discussView.trackExposure(comments);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Stores the questions in MissionSession before starting the explain screen, which gets only
     * ids and labels through the Intent. LEVEL_NAME uses the exam title already shown in
     * examNameView, so loadExamData must have run first.
     */
    private void openExplainDetail(int missionId, int testId, ArrayList<YQQuestion> datas) {
        MissionSession.getInstance().setQuestionList(datas);
        Intent intent = new Intent(YQExamResultActivity.this, YQMistakeExplainDetailActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQExamResultActivity");
        intent.putExtra("MISSION_ID", missionId);
        intent.putExtra("FROM_TYPE", 3);
        intent.putExtra("INTENT_EXAM_ID", testId);
        intent.putExtra("LEVEL_NAME", getString(R.string.exam_name, examNameView.getText().toString()));
        startActivity(intent);
    }

    /**
     * With isDebugAccount set, the exam id is sent back to the caller as a result. Otherwise the
     * exam list is opened with CLEAR_TOP and NEW_TASK, so an existing list activity in the task is
     * brought to the front. The screen finishes in both cases.
     */
    private void goBackToExamList(int testId) {
        if (isDebugAccount) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_EXAM_ID", testId);
            setResult(0, intent);
        } else {
            ARouter.getInstance().build("/exam/list")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withString("INTENT_FORWARD_TAG", "YQExamResultActivity")
                    .withInt("INTENT_EXAM_ID", testId).navigation();
        }
        finish();
    }

    /**
     * Builds the adapter's rows with an empty JSONObject at position 0, followed by the
     * scoreDetail entries in order. For example, three entries give four rows. Only JSONException
     * is caught here; anything else, such as a null array, goes back to loadExamData.
     */
    private void fillScoreDetails(JSONArray scoreDetail) {
        try {
            ArrayList<JSONObject> scoreDetailList = new ArrayList<>();
            scoreDetailList.add(new JSONObject());
            for (int i = 0; i < scoreDetail.length(); i++) {
                scoreDetailList.add(scoreDetail.getJSONObject(i));
            }
            // A malformed entry throws before setItems, so the adapter keeps its previous data and
            // nothing from this array is shown.
            scoreAdapter.setItems(scoreDetailList);
            scoreAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A subjective question counts as wrong when its answer is empty or a decimal string equal to
     * zero. For example, "" and "0" are added and "2.5" is not. Objective questions are judged by
     * isCorrect(3).
     */
    private void collectWrongQuestions() {
        wrongQuestions = new ArrayList<>();
        for (YQQuestion question : questions) {
            if (question.isSubjective()) {
                // Java's precedence makes this isEmpty || (isDecimalString && value == 0), so
                // Double.valueOf only runs on strings that passed the decimal check.
                if (TextUtils.isEmpty(question.getUserAnswer()) || TextSpanUtils.isDecimalString(question.getUserAnswer()) && Double.valueOf(question.getUserAnswer()) == 0)
                    wrongQuestions.add(question);
            } else {
                if (!question.isCorrect(3))
                    wrongQuestions.add(question);
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    private void loadExamData() {
        int count = 0;
        // Reads the exam JSON from the INTENT_EXTRA_STRING extra first and from MissionSession
        // when that is empty. Missing or unparsable JSON shows a toast, finishes the screen and
        // returns before any score view is filled.
        questions = MissionSession.getInstance().getRenderableQuestions();
        String examJson = getIntent().getStringExtra("INTENT_EXTRA_STRING");
        try {
            if (TextUtils.isEmpty(examJson)) {
                examJson = MissionSession.getInstance().getExamText();
            }
            if (TextUtils.isEmpty(examJson)) {
                showToast(R.string.unknown_error);
                finish();
                return;
            }
            exam = YQGsonUtils.fromJson(new JSONObject(examJson), YQExam.class);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(R.string.unknown_error);
            finish();
            return;
        }
        setTrackParam("exam_id", exam.getId());

        fromType = getIntent().getIntExtra("FROM_TYPE", 6);
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        allRank = getIntent().getIntExtra("EXAM_ALL_RANK", 0);
        userRank = getIntent().getIntExtra("EXAM_USER_RANK", 0);
        // A local that shadows the field; the field is assigned below, in whichever branch
        // provides the value.
        long answerLength = getIntent().getLongExtra("ANSWER_LENTH", 0);
        try {
            String resultJson = MissionSession.getInstance().getResultJson();
            JSONObject resultObject = new JSONObject(resultJson);
            // Stops with an error toast when the result JSON has no "data" object. Other parse
            // failures, including a missing "stats", fall into the catch at the end and leave the
            // views unfilled.
            if (resultObject.optJSONObject("data") == null) {
                showToast(R.string.exception_data);
                finish();
                return;
            }
            JSONObject stats = resultObject.optJSONObject("data").optJSONObject("stats");

            // A non-zero extra takes priority over stats.useTime. For example, an extra of 0 and a
            // useTime of 125 show 125 through the longer template, because 125 > 60.
            if (answerLength != 0) {
                showAnswerTime(answerLength, TextSpanUtils.getInstance().formatDurationLocalized(answerLength));
                this.answerLength = answerLength;
            } else {
                String useTimeText = TextSpanUtils.getInstance().formatDurationLocalized(stats.optLong("useTime"));
                showAnswerTime(stats.optLong("useTime"), useTimeText);
                this.answerLength = stats.optLong("useTime");
            }

            examNameView.setText(stats.optString("title"));
            // Results with fromType 11 carry the total under "total_score"; all others use
            // "totalScore".
            if (fromType == 11) {
                totalScoreView.setText(getString(R.string.exam_result_total_score, formatScore(stats.optDouble("total_score"))));
            } else {
                totalScoreView.setText(getString(R.string.exam_result_total_score, formatScore(stats.optDouble("totalScore"))));
            }
            myScoreView.setText(formatScoreText(stats.optString("myScore")));
            // The raw myScore string and the chosen time are also stored in AppStateUtils, so they
            // can be read outside this screen.
            AppStateUtils.getInstance().setExamResultMyScore(stats.optString("myScore"));
            AppStateUtils.getInstance().setExamResultUserTime(this.answerLength);
            subjectiveScoreView.setText(getString(R.string.exam_result_my_score, formatScore(stats.optDouble("subjectiveScore"))));
            objectiveScoreView.setText(getString(R.string.exam_result_my_score, formatScore(stats.optDouble("objectiveScore"))));
            JSONArray scoreDetail = stats.optJSONArray("scoreDetail");

            // Stops at the first question whose getSubjective() is 1. When no question is
            // subjective, or the list is null or empty, the subjective row and its divider are
            // hidden.
            if (questions != null && !questions.isEmpty()) {
                while (count < questions.size()) {
                    if (questions.get(count).getSubjective() == 1) {
                        hasSubjective = true;
                        break;
                    }
                    count++;
                }
            }
            if (!hasSubjective) {
                subjectiveLayout.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            }
            // The adapter is created and filled before setAdapter, so the list shows the score
            // rows as soon as it is attached.
            scoreAdapter = new YQExamResultListAdapter(YQExamResultActivity.this);
            fillScoreDetails(scoreDetail);
            scoreListView.setAdapter(scoreAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCommentView() {
        LinearLayout commentLayout = findViewById(R.id.ll_comment);
        // When AppConfig turns UGC comments off, the whole comment block is hidden and discussView
        // stays null; the other methods check for that null before using it.
        if (!AppConfig.getInstance().isShowUgcComment()) {
            commentLayout.setVisibility(View.GONE);
            return;
        }
        try {
            LinearLayout moreLoadingLayout = findViewById(R.id.ll_more_loading);
            LinearLayout tryAgainLayout = findViewById(R.id.ll_try_again);
            GifImageView loadingView = findViewById(R.id.loading);
            discussView = findViewById(R.id.comment_view);
            TextView sendCommentView = findViewById(R.id.tv_send_comment);
            // Local view that shadows the field of the same name. The avatar loads the user's
            // photo URL together with a drawable resource taken from a theme attribute.
            ImageView photoView = findViewById(com.luck.picture.lib.R.id.iv_photo);
            RelativeLayout emptyCommentLayout = findViewById(R.id.rl_empty_comment);
            TextView emptyCommentView = findViewById(R.id.tv_empty_comment);
            TextView allCommentView = findViewById(R.id.tv_all_comment);
            TextView understandView = findViewById(R.id.tv_derstand);

            TypedValue val = new TypedValue();
            getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, val, true);
            ImageUtils.loadUrl(photoView, val.resourceId, UserSession.getInstance().getPhotoUrl());
            discussView.setCorrect(0);
            // On the first call comments is null, so a loading state is shown and the view is
            // bound with no data. Later calls, from mergeComments or onActivityResult, bind the
            // list already held.
            if (comments != null) {
                moreLoadingLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                discussView.bindData("FROM_QUESTION", "exam",
                        exam.getId(), comments, 4);
            } else {
                moreLoadingLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                tryAgainLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                discussView.bindData("FROM_QUESTION", "exam",
                        exam.getId(), null, 4);
            }

            List<String> list = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.knowledge));
            // Picks a random string from R.array.knowledge for the empty state; nextInt needs that
            // array to have at least one entry.
            emptyCommentView.setText(list.get(new Random().nextInt(list.size())));

            if (comments == null || comments.isEmpty()) {
                emptyCommentLayout.setVisibility(View.VISIBLE);
                discussView.setVisibility(View.GONE);
            } else {
                emptyCommentLayout.setVisibility(View.GONE);
                discussView.setVisibility(View.VISIBLE);
            }
            // The "all comments" link appears only when the loader reported showAll and there is
            // at least one comment.
            if (showAllComment && comments != null && !comments.isEmpty()) {
                allCommentView.setVisibility(View.VISIBLE);
            } else {
                allCommentView.setVisibility(View.GONE);
            }

            // The same AppConfig flag also decides, in the send button's click handler, whether
            // the knowledge-summary screen opens or only a toast is shown.
            if (AppConfig.getInstance().isShowUgcCommentSpeak()) {
                sendCommentView.setText(R.string.conclusion_knowledge);
            } else {
                sendCommentView.setText(R.string.not_supported_comments);
            }


            // Load callbacks replace the shared comments field and repeat the same empty/non-empty
            // and showAll visibility rules used above. An error hides the comment block and shows
            // the retry layout, whose click calls loadComments again.
            discussView.setRequestListener(new YQDiscussView.CommentRequestListener() {
                @Override
                public void onCommentsLoaded(boolean showAll, List<YQComments.CommentsBean> loadedComments) {
                    YQExamResultActivity.this.comments = loadedComments;
                    showAllComment = showAll;
                    moreLoadingLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.VISIBLE);
                    if (YQExamResultActivity.this.comments.isEmpty()) {
                        emptyCommentLayout.setVisibility(View.VISIBLE);
                        discussView.setVisibility(View.GONE);
                    } else {
                        emptyCommentLayout.setVisibility(View.GONE);
                        discussView.setVisibility(View.VISIBLE);
                    }
                    if (showAllComment && !YQExamResultActivity.this.comments.isEmpty()) {
                        allCommentView.setVisibility(View.VISIBLE);
                    } else {
                        allCommentView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRequestError() {
                    moreLoadingLayout.setVisibility(View.VISIBLE);
                    tryAgainLayout.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                }
            });

            discussView.setShareListener(new YQDiscussView.CommentShareListener() {
                @Override
                public void onShare(YQCommentShareBean commentShareBean) {
                    // Visitors are sent to the interception flow with code 1006 instead of the
                    // share dialog. The share dialog gets empty callbacks.
                    if (isVisitor) {
                        interceptFunctionFromActivity(YQExamResultActivity.this, 1006);
                    } else {
                        showCommentsShareDialog(getString(R.string.exam_name, examNameView.getText().toString()),
                                commentShareBean, (isShow, content1, time, duration) -> {
                                }, () -> {
                                });
                    }
                }
            });

            discussView.setDeleteEmptyListener((commentId, isEmptyMy, deleteCount, hasMy, cmBean) -> onEmptyCommentDeleted(emptyCommentLayout, isEmptyMy, isEmptyMy, commentId, hasMy, cmBean));


            tryAgainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discussView.loadComments();
                }
            });
            sendCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visitors go through the interception flow with request code 1002; a
                    // RESULT_OK for 1002 in onActivityResult finishes this screen.
                    if (isVisitor) {
                        interceptFunctionWithNavigate(YQExamResultActivity.this, 1002);
                    } else {
                        if (AppConfig.getInstance().isShowUgcCommentSpeak()) {
                            // Request code 103 matches the onActivityResult branch that puts the
                            // returned comment at the top of the discussion view.
                            ARouter.getInstance().build("/mock/knowledge_summary").withString("FROM_TYPE", "FROM_DETAIL").withString("INTENT_FROM_SCENE", "exam").withInt("INTENT_KNOWLEDGE_SUMMARY", 0)
                                    .withString("LEVEL_NAME", getString(R.string.knowledge_name, examNameView.getText().toString()))
                                    .withInt("INTENT_COMMENT_SOURCE", 4).withInt("INTENT_EXAM_ID", exam.getId())
                                    .navigation(YQExamResultActivity.this, 103);
                        } else {
                            showToast(R.string.only_browse);
                        }
                    }
                }
            });
            allCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click before opening the full comments page for this exam.
                    MaterialStats.getInstance().reportClick(1);
                    ARouter.getInstance().build("/base/comments").withString("FROM_TYPE", "FROM_DETAIL").withString("INTENT_FROM_SCENE", "exam")
                            .withString("LEVEL_NAME", getString(R.string.knowledge_name, examNameView.getText().toString()))
                            .withInt("INTENT_COMMENT_SOURCE", 4).withInt("INTENT_EXAM_ID", exam.getId())
                            .navigation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When deleteSuccess is true, switches to the empty-comment state by showing
     * emptyCommentLayout and hiding discussView.
     */
    private void onEmptyCommentDeleted(RelativeLayout emptyCommentLayout, boolean deleteSuccess, boolean isEmptyMy, int commentId, boolean hasMy, YQComments.CommentsBean cmBean) {
        if (deleteSuccess) {
            emptyCommentLayout.setVisibility(View.VISIBLE);
            discussView.setVisibility(View.GONE);
        }
    }

    /**
     * Values above 60 use the answer_time template and values up to 60 use answer_time_second. For
     * example, 45 picks the second template and 61 the first.
     */
    private void showAnswerTime(long time, String answerTimeText) {
        if (time > 60) {
            answerTimeView.setText(AppStateUtils.getInstance().createThemeColorSpan(this, getResources().getString(R.string.answer_time, answerTimeText), 0, R.attr.color_ffffff_e0e0e0));
        } else {
            answerTimeView.setText(AppStateUtils.getInstance().createThemeColorSpan(this, getResources().getString(R.string.answer_time_second, answerTimeText), 0, R.attr.color_ffffff_e0e0e0));
        }
    }

    @Override
    public void initExtra() {
        super.initExtra();
        // Each YQComments event on RxBus is merged into the shown comments. The subscription is
        // added to RxSubscriptions here and removed in onDestroyExtra. The cast expects
        // getComments to return an ArrayList.
        commentSubscription = RxBus.getInstance().toObservable(YQComments.class).subscribe(new Consumer<YQComments>() {
            @Override
            public void accept(YQComments comment) throws Exception {
                ArrayList<YQComments.CommentsBean> result = (ArrayList<YQComments.CommentsBean>) comment.getComments();
                mergeComments(result, 1);
            }
        });
        RxSubscriptions.addSubscription(commentSubscription);
    }

    @Override
    public void onDestroyExtra() {
        super.onDestroyExtra();
        RxSubscriptions.removeSubscription(commentSubscription);
    }

    /**
     * Runs only while the network is up. With no comments held yet, it takes up to the first two
     * results, so five results give two. With exactly one held comment, it takes result[0] first.
     * It then appends each result whose id matches a held comment. For example, held {7} and
     * results [3, 7] give [3, 7], while held {1, 2, 3} and results [2, 9] give [2].
     */
    public void mergeComments(ArrayList<YQComments.CommentsBean> result, int helpStatus) {
        if (NetworkHelper.isNetworkAvailable()) {
            ArrayList<YQComments.CommentsBean> newComments = new ArrayList<>();
            if (comments != null) {
                if (result != null) {
                    if (comments.size() == 0) {
                        if (result.size() > 2) {
                            newComments.addAll(result.subList(0, 2));
                        } else {
                            newComments.addAll(result);
                        }
                    } else if (comments.size() == 1 && result.size() >= 1) {
                        newComments.add(result.get(0));
                    }
                    for (YQComments.CommentsBean cm : result) {
                        for (YQComments.CommentsBean lm : comments) {
                            if (cm.getCommentId() == lm.getCommentId()) {
                                newComments.add(cm);
                            }
                        }
                    }
                }
            } else if (result != null) {
                // Like the branch above, this one skips a null result.
                if (result.size() > 2) {
                    newComments.addAll(result.subList(0, 2));
                } else {
                    newComments.addAll(result);
                }
            }
            // A null result while comments are held leaves newComments empty, so the screen
            // switches to the empty-comment state. The view is rebuilt from the new list.
            comments = newComments;
            if (!comments.isEmpty()) {
                initCommentView();
            }
            initCommentView();
        }
    }

    /**
     * Called from onPause with the number of comments the discussion view has recorded as exposed.
     */
    private void reportDiscussExpose() {
        if (discussView != null) {
            int exposeCount = discussView.getExposeListSize();
            reportExposeCount(exposeCount);
        }
    }

    /**
     * Adds expose_count to the page's track params and sends them with exposeParams. exposeParams
     * is set at the end of onCreate, before any pause can report.
     */
    public void reportExposeCount(int exposeCount) {
        Map<String, String> params = getTrackParams();
        params.put("expose_count", String.valueOf(exposeCount));
        AlbeDorManager.getInstance().reportOperationWithTrack(1803, params, exposeParams);
    }

    /**
     * A zero score shows the decimal_format5 string resource instead of "0.0"; any other value
     * gets one decimal, so 45 becomes "45.0".
     */
    public String formatScore(Double oldScore) {
        if (oldScore != 0) {
            return scoreFormat.format(oldScore);
        } else {
            return getString(R.string.decimal_format5);
        }
    }

    /**
     * Formats to one decimal and then cuts the last two characters whenever the text contains
     * ".0". For example, "85" becomes "85.0" and then "85", while "85.5" stays as it is. An empty
     * string gives "0".
     */
    public String formatScoreText(String oldScore) {
        if (!TextUtils.isEmpty(oldScore)) {
            String newScore = scoreFormat.format(Float.parseFloat(oldScore));
            if (newScore.contains(".0")) {
                newScore = newScore.substring(0, newScore.length() - 2);
                return newScore;
            } else {
                return newScore;
            }
        } else {
            return "0";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            showToast(R.string.thank_you_for_your_report);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            // Request 102 reloads the comment list. Any exception is caught so the result does not
            // crash the screen.
            try {
                reloadCommentView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            YQComments.CommentsBean commentsBean = data.getParcelableExtra("FROM_QUESTION_COMMENT");
            discussView.addCommentAt(0, commentsBean);
            // Request 103 always inserts the new comment at position 0 of the view. When the held
            // list was empty, it is also added there and the view is rebuilt, so the empty state
            // changes to the list.
            if (comments != null && comments.size() == 0) {
                comments.add(commentsBean);
                initCommentView();
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A repeated quick back press shows a toast and is ignored; otherwise exposures are
        // reported before the screen leaves.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        if (discussView != null) {
            int exposeCount = discussView.getExposeListSize();
            reportExposeCount(exposeCount);
        }
        // With fromType 5, the caller gets both ranks and the exam id through setResult. Every
        // other type goes through goBackToExamList.
        if (fromType == 5) {
            Intent intent = new Intent();
            intent.putExtra("EXAM_USER_RANK", userRank);
            intent.putExtra("EXAM_ALL_RANK", allRank);
            intent.putExtra("INTENT_EXAM_ID", exam.getId());
            setResult(0, intent);
            finish();
        } else {
            goBackToExamList(exam.getId());
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_see_explain:
                if (FastClickChecker.isFastClick()) {
                    showToast(R.string.fast_text);
                    return;
                }
                // Needs questions and exam, which are loaded in loadExamData. The wrong questions
                // go to the explain screen first; then every question's is_clear flag is set to 0
                // and the full list is written back to MissionSession.
                if (questions == null || questions.isEmpty() || exam == null) return;
                collectWrongQuestions();
                openExplainDetail(missionId, exam.getId(), wrongQuestions);
                for (YQQuestion question : questions) {
                    question.setIs_clear(0);
                }
                MissionSession.getInstance().setQuestions(questions);
                break;
            case R.id.ad_delete:
                findViewById(R.id.top_ad).setVisibility(View.GONE);
                break;
            case R.id.tv_share:
                // The share dialog gets the list and its footer. The dismiss callback makes the
                // footer visible again.
                showExamResultAShareDialog(scoreListView, footView, new YQShareCommunityDialog.DismissCallBack() {
                    @Override
                    public void onDismissed() {
                        footView.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 3200);
        setTrackParam("ab_test_mode", 0);
        // The layout must be set before initViews looks up views. loadExamData must run before
        // initCommentView, which reads exam.getId().
        setContentView(R.layout.activity_exam_result);
        emptyText = getIntent().getStringExtra("INTENT_FORWARD_TAG");
        initViews();
        loadExamData();
        initCommentView();
        exposeParams = AlbeDorManager.getInstance().getForwardPagesJson(1);
    }


    @Override
    public void onPause() {
        super.onPause();
        reportDiscussExpose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // fromType is set during onCreate, so it is known here: type 5 gets the simulation title
        // and all other types the exam-exercise title.
        setTitleResId(fromType == 5 ? R.string.title_activity_simulation_result : R.string.title_activity_exam_exercise_result);
        showCoverDialogIfNeeded();
    }

    /**
     * Does nothing when offline. Otherwise it asks the discussion view to reset and load again,
     * then reloads the avatar the same way initCommentView does.
     */
    public void reloadCommentView() {
        if (NetworkHelper.isNetworkAvailable()) {
            YQDiscussView commentView = findViewById(R.id.comment_view);
            commentView.resetAndLoad();
            ImageView photoView = findViewById(com.luck.picture.lib.R.id.iv_photo);
            TypedValue val = new TypedValue();
            getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, val, true);
            ImageUtils.loadUrl(photoView, val.resourceId, UserSession.getInstance().getPhotoUrl());
        }
    }
}
