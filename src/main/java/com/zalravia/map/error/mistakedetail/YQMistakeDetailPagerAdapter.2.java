package com.zalravia.map.error.mistakedetail;

import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.base.view.discussview.YQDiscussView;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.api.YQComments;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.map.error.YQPagerAdapterError;

import app.support.component.AdapterHelper;
import app.util.ImageUtils;
import app.util.MissionSession;
import app.util.MaterialStats;
import app.user.AppConfig;
import app.user.UserSession;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import pl.droidsonroids.gif.GifImageView;

public class YQMistakeDetailPagerAdapter extends YQPagerAdapterError {
    private static final int DEFAULT_SIZE = 3;
    public YQExerciseExplainDetailBaseActivity activity;
    private boolean isDataReady = false;
    private int currentPosition;
    private boolean hasPlayed = false;
    private boolean isFirstLoad = true;
    private boolean hasAgreedGov = false;
    private boolean allowPlayVideo = false;
    private YQAnalysisPlayerView analysisPlayerView;
    public int bottomSpace;
    private final TypedValue answerTypedValue;
    private final TypedValue analysisColorValue;
    private ArrayList<YQQuestion> allQuestions;
    private int resumeCount;
    private final AdapterHelper adapterHelper;

    /**
     * Binds the comment card of one question page: shows the correctness flag, the cached or
     * loading comment list, the user's note, and the send and see-all buttons. Any exception
     * during binding is printed and swallowed, so a failure leaves the card partly bound rather
     * than crashing the pager.
     */
    private void bindCommentArea(boolean isAtMiddlePage, View viewRoot, final YQQuestion question, final int position) {
        try {
            // On API 23 and above only the middle page is bound; on older versions every page is
            // bound regardless of isAtMiddlePage.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!isAtMiddlePage) return;
            }

            final CardView cdComment = viewRoot.findViewById(R.id.cd_comment);
            if (!AppConfig.getInstance().isShowUgcComment()) {
                cdComment.setVisibility(View.GONE);
                return;
            }

            final LinearLayout llMoreLoading = viewRoot.findViewById(R.id.ll_more_loading);
            final LinearLayout llAdditionalLayout = viewRoot.findViewById(R.id.ll_more_load);
            final LinearLayout llTryAgain = viewRoot.findViewById(R.id.ll_try_again);
            final GifImageView gifImageView = viewRoot.findViewById(R.id.loading);
            final YQDiscussView yqDiscussView = viewRoot.findViewById(R.id.comment_view);
            final TextView tvSendComment = viewRoot.findViewById(R.id.tv_send_comment);
            final ImageView ivPhotoView = viewRoot.findViewById(com.luck.picture.lib.R.id.iv_photo);
            final TextView tvNoComment = viewRoot.findViewById(R.id.tv_empty_comment);
            final TextView tvAllComment = viewRoot.findViewById(R.id.tv_all_comment);
            final TextView tvDerstand = viewRoot.findViewById(R.id.tv_derstand);
            final TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.course_ic_evaluate_head, typedValue, true);
            ImageUtils.loadUrl(ivPhotoView, typedValue.resourceId, UserSession.getInstance().getPhotoUrl());

            final int answerFlag;
            // Correctness flag: 2 when neither user-answer field is filled, 1 when the user answer
            // equals the stored answer, otherwise 0. A missing stored answer counts as wrong (0),
            // not unanswered.
            if ((TextUtils.isEmpty(question.getUserAnswer()) && TextUtils.isEmpty(question.getUser_answer().getUser_answer()))) {//未做
                answerFlag = 2;
            } else {
                if (question.getAnswer() == null) {
                    answerFlag = 0;
                } else {
                    // This compares getUserAnswer() only, so when that is empty but
                    // getUser_answer() holds a value the result is 0 unless the stored answer is
                    // also the empty string.
                    if (question.getUserAnswer().equals(question.getAnswer().getAnswer())) {
                        answerFlag = 1;
                    } else {
                        answerFlag = 0;
                    }
                }
            }
            yqDiscussView.setCorrect(answerFlag);
            // With cached comments the list is shown at once; without them the loading spinner is
            // shown and the try-again row hidden. Both branches pass the same arguments to
            // loadComments, so the view receives null when nothing is cached.
            if (question.getCommentsBeans() != null) {
                llMoreLoading.setVisibility(View.GONE);
                llAdditionalLayout.setVisibility(View.VISIBLE);
                yqDiscussView.loadComments("FROM_QUESTION", "question", question.getId(), question.getCommentsBeans(), 0);
            } else {
                llMoreLoading.setVisibility(View.VISIBLE);
                gifImageView.setVisibility(View.VISIBLE);
                llTryAgain.setVisibility(View.GONE);
                llAdditionalLayout.setVisibility(View.GONE);
                yqDiscussView.loadComments("FROM_QUESTION", "question", question.getId(), question.getCommentsBeans(), 0);
            }

            // A null list and an empty list look the same to the user: the empty-comment text
            // replaces the discuss view.
            if (question.getCommentsBeans() == null || question.getCommentsBeans().isEmpty()) {
                tvNoComment.setVisibility(View.VISIBLE);
                yqDiscussView.setVisibility(View.GONE);
            } else {
                tvNoComment.setVisibility(View.GONE);
                yqDiscussView.setVisibility(View.VISIBLE);
            }

            // The see-all button needs both the server flag and at least one comment, the same
            // rule the success callback applies below.
            if (question.isShowAllCommentButton() && question.getCommentsBeans() != null && !question.getCommentsBeans().isEmpty()) {
                tvAllComment.setVisibility(View.VISIBLE);
            } else {
                tvAllComment.setVisibility(View.GONE);
            }

            if (AppConfig.getInstance().isShowUgcCommentSpeak()) {
                tvSendComment.setText(R.string.write_your_comment);
            } else {
                tvSendComment.setText(R.string.not_supported_comments);
            }

            yqDiscussView.setRequestListener(new YQDiscussView.RequestListener() {
                @Override
                public void onRequestSucceeded(boolean isShowAll, List<YQComments.CommentsBean> commentsBeans) {
                    // Results are written back to the question so that a rebind of this page takes
                    // the cached branch above instead of showing the spinner again.
                    question.setCommentsBeans(commentsBeans);
                    question.setShowAllCommentButton(isShowAll);

                    llMoreLoading.setVisibility(View.GONE);
                    llAdditionalLayout.setVisibility(View.VISIBLE);
                    if (commentsBeans.isEmpty()) {
                        tvNoComment.setVisibility(View.VISIBLE);
                        yqDiscussView.setVisibility(View.GONE);
                    } else {
                        tvNoComment.setVisibility(View.GONE);
                        yqDiscussView.setVisibility(View.VISIBLE);
                    }

                    if (isShowAll && !commentsBeans.isEmpty()) {
                        tvAllComment.setVisibility(View.VISIBLE);
                    } else {
                        tvAllComment.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onRequestFailed() {
                    llMoreLoading.setVisibility(View.VISIBLE);
                    llTryAgain.setVisibility(View.VISIBLE);
                    gifImageView.setVisibility(View.GONE);
                    llAdditionalLayout.setVisibility(View.GONE);
                }
            });

            // A note counts as present when it has at least one image URL or non-empty text. The
            // else branch resets the note id to 0 because the view may still hold state from a
            // previously bound question.
            if (question.getQuestionNote() != null && (!question.getQuestionNote().getImageUrl().isEmpty() || !TextUtils.isEmpty(question.getQuestionNote().getNote()))) {
                yqDiscussView.setNoteId(question.getQuestionNote().getId());
                yqDiscussView.setCurrentQuestionIsHaveNote(true);
                yqDiscussView.setNoteContent(question.getQuestionNote().getNote());
                yqDiscussView.setNoteImageUrls(question.getQuestionNote().getImageUrl());
            } else {
                yqDiscussView.setNoteId(0);
                yqDiscussView.setCurrentQuestionIsHaveNote(false);
            }
            yqDiscussView.setNoteListener(new YQDiscussView.NoteListener() {
                @Override
                public void onNoteChanged(NotesBookListModel notesBookListModel) {//在讨论界面保存后修改笔记
                    ((YQQuestion) YQMistakeDetailPagerAdapter.getDataList(YQMistakeDetailPagerAdapter.this).get(position))
                            .setQuestionNote(notesBookListModel);
                    bindNote(position, notesBookListModel);
                }
            });
            yqDiscussView.setLevelName(activity.getLevelName());
            yqDiscussView.setShareListener(new YQDiscussView.ShareListener() {
                @Override
                public void onShare(YQCommentShareBean yqCommentShareBean) {
                    // activity is a public field, so it is checked here before use when the share
                    // callback fires.
                    if (activity != null) {
                        activity.shareComment(yqCommentShareBean);
                    }
                }
            });

            llTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yqDiscussView.retryLoadComments();
                }
            });
            tvSendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users without a bound phone number are sent through the activity's
                    // interception flow instead; request code 1002 is used here and 997 for
                    // see-all.
                    if (UserSession.getInstance().hasNoPhone()) {
                        activity.interceptFunctionWithNavigate(activity, 1002);
                        return;
                    }
                    // When speaking in comments is disabled, the button text already says so and a
                    // tap only shows a toast.
                    if (!AppConfig.getInstance().isShowUgcCommentSpeak()) {
                        activity.showToast(R.string.only_browse);
                        return;
                    }
                    yqDiscussView.showCommentDialog(false, -1, -1, question.getId(), "");
                }
            });
            tvAllComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserSession.getInstance().hasNoPhone()) {
                        activity.interceptFunctionFromActivity(activity, 997);
                        return;
                    }
                    MaterialStats.getInstance().reportClick(1);
                    // Note image URLs are handed to the comments screen as one JSON array string,
                    // for example ["u1","u2"]; with no images an empty string is passed.
                    String path = "";
                    if (yqDiscussView.getNoteImageUrls() != null && !yqDiscussView.getNoteImageUrls().isEmpty()) {
                        JSONArray jsonArray = new JSONArray();
                        for (String url : yqDiscussView.getNoteImageUrls()) {
                            jsonArray.put(url);
                        }
                        path = jsonArray.toString();
                    }
                    // The comments-flow ad flag is true only when the current index is 3, 10, 15
                    // or 19 and the current map is for the civil-servant exam with type 1.
                    boolean isShowAd = YQMistakeDetailPagerAdapter.getCurrentIndex(YQMistakeDetailPagerAdapter.this) == 19
                            || YQMistakeDetailPagerAdapter.getCurrentIndex(YQMistakeDetailPagerAdapter.this) == 15
                            || YQMistakeDetailPagerAdapter.getCurrentIndex(YQMistakeDetailPagerAdapter.this) == 3
                            || YQMistakeDetailPagerAdapter.getCurrentIndex(YQMistakeDetailPagerAdapter.this) == 10;
                    boolean isCivilServant = false;
                    // A failure while reading the current map leaves isCivilServant false, which
                    // disables the ad rather than aborting navigation.
                    try {
                        YQMap yqMap = MissionSession.getInstance().getCurrentMap();
                        if (yqMap != null) {
                            if (yqMap.getExam().equals(activity.getString(R.string.civil_servant)) && yqMap.getType() == 1) {
                                isCivilServant = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ARouter.getInstance()
                            .build("/base/comments")
                            .withString("FROM_TYPE", "FROM_DETAIL")
                            .withInt("INTENT_IS_CORRECT", answerFlag)
                            .withInt("INTENT_QUESTION_ID", question.getId())
                            .withBoolean("INTENT_IS_SUBMIT", tvDerstand.getVisibility() == View.GONE)
                            .withBoolean("INTENT_CURRENT_QUESTION_IS_HAVE_NOTE", yqDiscussView.isCurrentQuestionHaveNote())
                            .withInt("INTENT_NOTE_DELETE_IDS", yqDiscussView.getNoteId())
                            .withString("INTENT_NOTE_CONTENT", yqDiscussView.getNoteContent())
                            .withString("INTENT_NOTE_IMAGE_URLS", path)
                            .withString("LEVEL_NAME", activity.getLevelName())
                            .withBoolean("INTENT_SHOW_COMMENTS_FLOW_AD", isShowAd && isCivilServant)
                            .navigation(activity, 97);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
