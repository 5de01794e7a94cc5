package com.zalravia.map.error.mistakedetail;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.R;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerController;
import com.zalravia.base.view.analysisview.YQAnalysisPlayerView;
import com.zalravia.logicprocessor.model.belvabex.YQVideoGroupBean;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.map.error.YQPagerAdapterError;
import app.util.DeviceInfo;
import app.util.TimeUtils;
import app.util.PreferenceStore;
import app.util.OrientationController;
import app.mission.popup.RotationLockObserver;
import app.cache.SubjectAnswerStore;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YQMistakeDetailPagerAdapter extends YQPagerAdapterError {
    private final SubjectAnswerStore adapterConfig;
    public YQExerciseExplainDetailBaseActivity activity;
    private static final int DEFAULT_SIZE = 3;
    private NotesBookListModel notesBookListModel;
    private YQAnalysisPlayerView analysisPlayerView;
    private RelativeLayout maskLayout;
    private int lastPosition = -1;
    private boolean isDataReady = false;
    private int currentPosition, realLevelId, reserved, auditionCount = 0, auditionVariable = 0, levelId, fromType, payType = -1, courseId;
    private String auditionGivingText = "";
    private boolean hasPlayed = false;
    public OrientationController screenSwitchUtil;
    private RotationLockObserver rotationObserver;

    private boolean allowPlayVideo = false;

    //仅保存答错的题目
    private ArrayList<YQQuestion> questions2;

    private ArrayList<YQQuestion> allQuestions;

    private final TypedValue primaryColorValue;  //主要主题色
    private final TypedValue backgroundColorValue;
    private final TypedValue colorWrongValue;
    private final TypedValue borderColorValue;  //正确时填空题填空框颜色
    private final TypedValue answerColorValue; //错误时填空题填空框颜色
    private final TypedValue emptyBgAttr; //空白填空填空框颜色
    private final TypedValue attrTypedValue; //填空题正确对号
    private final TypedValue analysisColorValue;
    private final TypedValue fillErrorIconValue; //填空题错误叉号
    private final TypedValue emptyIconAttr; //填空题空白图标
    private final TypedValue answerTypedValue;

    private JSONObject jsonData;

    /**
     * 切换只显示答错的题目或显示全部题目
     *
     * @param isOnlyWrong 是否只显示答错的题目
     */
    public void switchOnlyWrong(boolean isOnlyWrong) throws Exception {
        if (isOnlyWrong) {
            // questions2 and allQuestions are created only when fromType is 15 or 19, so the
            // wrong-only mode may be used only by adapters built with those types.
            questions2.clear();
            for (YQQuestion question : allQuestions) {
                String questionId = String.valueOf(question.getId());
                if (jsonData.has(questionId)) {
                    question.setUserAnswer(jsonData.optJSONObject(questionId).optString("answer"));
                    question.getUser_answer().setLongAnswer(jsonData.optJSONObject(questionId).optString("long_answer"));
                    question.setCorrect(jsonData.optJSONObject(questionId).optInt("correct"));
                    JSONObject metadata = jsonData.optJSONObject(questionId).optJSONObject("metadata");
                    if (metadata != null) {
                        // If metadata lacks "imgs", getJSONArray throws, and the exception leaves
                        // the method through its throws clause.
                        JSONArray imgs = metadata.getJSONArray("imgs");
                        List<LocalMedia> photos = new ArrayList<>();
                        for (int index = 0; index < imgs.length(); index++) {
                            LocalMedia media = new LocalMedia();
                            // Each entry is cast to String, so a non-string entry throws
                            // ClassCastException.
                            media.w((String) imgs.get(index));
                            photos.add(media);
                        }
                        question.getUser_answer().setSelectPhoto(photos);
                    }
                } else {
                    // Questions with no entry in jsonData have their answer cleared, so a stale
                    // answer cannot make them count as wrong.
                    question.setUserAnswer(null);
                }
                // A question is kept only if it has an answer, the answer differs from the answer
                // key, and isCorrect(19) is false. Unanswered questions are never listed.
                if (!TextUtils.isEmpty(question.getUserAnswer())
                        && !TextUtils.equals(question.getUserAnswer(), question.getAnswer().getAnswer())
                        && !question.isCorrect(19)) {
                    questions2.add(question);
                }
            }
            // When nothing qualifies, the method throws before setQuestions, so the adapter keeps
            // showing its previous list. Callers must catch this to learn that there are no wrong
            // questions.
            if (questions2.size() == 0) {
                throw new Exception();
            }
            setQuestions(questions2);
        } else {
            setQuestions(allQuestions);
        }
        notifyDataSetChanged();
    }

    /**
     * 暂停正在播放的解析视频并显示遮罩
     */
    public void hideAnalysisVideo() {
        if (analysisPlayerView != null) {
            if (analysisPlayerView.isPlaying()) {
                analysisPlayerView.pause4();
                // Clearing pendingPlay stops the paused video from starting again on its own.
                analysisPlayerView.pendingPlay = false;
            }
        }

        // The mask is shown and refreshed whether or not a video was playing.
        if (maskLayout != null) {
            maskLayout.setVisibility(View.VISIBLE);
            updateVipMask(maskLayout);

        }
    }

    /**
     * 设置视频支付的信息
     */
    public void setVideoPayInfo(boolean payPriceGreaterThan, String currentFree, boolean isVip, int payPriceGreaterThanType, int videoPosition) {
        // The parameters are stored into fields with different names: payPriceGreaterThan goes to
        // isDataReady, currentFree to auditionGivingText, isVip to hasPlayed, and
        // payPriceGreaterThanType to payType.
        this.isDataReady = payPriceGreaterThan;
        this.auditionGivingText = currentFree;
        this.hasPlayed = isVip;
        this.payType = payPriceGreaterThanType;
        // Returns before the modulo so a zero count cannot cause a division by zero. The pay
        // fields above are already stored either way.
        if (getCurrentVisibleCount() == 0) {
            return;
        }
        // Page views are recycled, so a position maps to slot position % count. With 3 views,
        // videoPosition 7 uses slot 1. If that slot has not been inflated yet, the mask update is
        // skipped.
        if (pageViews.size() > videoPosition % getCurrentVisibleCount()) {
            updateVipMask(pageViews.get(videoPosition % getCurrentVisibleCount()).findViewById(R.id.rl_video_analysis_mask));
        }
    }

    /**
     * 视频解析
     */
    public void bindAnalysisVideo(YQAnalysisPlayerView analysisView, final YQVideoGroupBean videoGroup, final View itemView, final YQQuestion question, final int position) {
        if (analysisView != null) {
            // Any current playback is paused before the view gets a new group and controller.
            analysisView.pause4();
            final YQAnalysisPlayerController controller = new YQAnalysisPlayerController(activity);
            controller.setActivity(activity);
            //视频控制层的交互
            controller.setControllerInterface(new YQAnalysisPlayerController.PlayerCallback() {
                @Override
                public void onPlayAgain() {
                    YQMistakeDetailPagerAdapter.this.requestVideoPlay();
                }

                @Override
                public void onAction(int questionId, int videoId, int type) {
                    // Type 4 forwards the evaluation with 1 and type 5 with 0. Every action,
                    // including these two, is then recorded with the question's video version.
                    if (type == 4) {
                        YQMistakeDetailPagerAdapter.forwardEvaluation(YQMistakeDetailPagerAdapter.this, itemView, 1, questionId, videoId);
                    } else if (type == 5) {
                        YQMistakeDetailPagerAdapter.forwardEvaluation(YQMistakeDetailPagerAdapter.this, itemView, 0, questionId, videoId);
                    }
                    //记录视频操作
                    YQMistakeDetailPagerAdapter.recordVideoAction(YQMistakeDetailPagerAdapter.this, videoGroup.getId(), type, questionId, question.getParseVideoVersion());
                }
            });


            bindVideoListener(analysisView, videoGroup, itemView, question, position);

            // The group and controller are set after the listeners are bound, and toggleController
            // runs last.
            analysisView.setVideoGroup(videoGroup, courseId);
            analysisView.setController(controller);
            analysisView.toggleController();
        }
    }

    public void submitUserAnswer(int position) {
        try {
            YQQuestion question = questions.get(position);
            // Uses the same position % count mapping as the other page lookups. Any failure here,
            // including an out-of-range position, is only printed and leaves the question partly
            // updated.
            View pageView = pageViews.get(position % getCurrentVisibleCount());
            EditText edit_text = (EditText) pageView.findViewById(R.id.edit_text);
            question.getUser_answer().setLongAnswer(edit_text.getText().toString());
            question.getUser_answer().setCorrect(1);
            // The user answer is set to "-1" with correct set to 1, which marks it as submitted.
            question.getUser_answer().setUser_answer("-1");
            // Resets the activity timer to server time so timing starts again after this
            // submission.
            activity.startTime = (int) (TimeUtils.getInstance().getCurrentServerTime());
            question.setAnswerSubmit(true);

            // The elapsed-time text is bound before the page is rebound in its submitted state.
            bindElapsedTimeDesc(pageView, question);
            bindQuestionView(pageView, position, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public YQMistakeDetailPagerAdapter(final YQExerciseExplainDetailBaseActivity context, ArrayList<YQQuestion> list, int fromType, OrientationController screenSwitchUtil, RotationLockObserver rotationObserver, int auditionCount, int auditionVariable, int questionTotalCount) {
        super();
        this.fromType = fromType;
        this.activity = context;
        this.auditionCount = auditionCount;
        this.auditionVariable = auditionVariable;
        // The total question count is kept in currentIndex.
        this.currentIndex = questionTotalCount;
        // Starts at position 1 when fromType is 1 and at 0 otherwise.
        currentPosition = fromType == 1 ? 1 : 0;
        // A null list becomes an empty list, so questions is never null.
        if (list != null) {
            this.questions = list;
        } else {
            this.questions = new ArrayList<>();
        }
        if (fromType == 15 || fromType == 19) {
            // allQuestions is the same list object as questions, not a copy, so it still holds the
            // full set after setQuestions switches to questions2.
            this.allQuestions = this.questions;
            questions2 = new ArrayList<>();
        }
        this.pageViews = new ArrayList<>();
        // Slot positions are set up before getCurrentVisibleCount is used to size pageViews.
        this.initSlotPositions();
        // One page view is inflated per visible slot; pages are reused through the modulo mapping
        // and are never created per question.
        for (int i = 0; i < this.getCurrentVisibleCount(); i++) {
            View pageView = LayoutInflater.from(context).inflate(R.layout.challenge_detail_web_material, null);
            this.pageViews.add(pageView);
        }
        // Theme colors and icons are resolved once here, in the theme of the context passed in, so
        // a later theme change does not reach this adapter.
        primaryColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_27c2b2_27c2b2_38b0fb_44b6fe, primaryColorValue, true);

        colorWrongValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_fd6060_fd6060, colorWrongValue, true);

        backgroundColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_242424, backgroundColorValue, true);

        borderColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct, borderColorValue, true);

        answerColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_error, answerColorValue, true);

        emptyBgAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty, emptyBgAttr, true);

        attrTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_correct_icon, attrTypedValue, true);

        fillErrorIconValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_error_icon, fillErrorIconValue, true);

        emptyIconAttr = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.gap_fill_answer_empty_icon, emptyIconAttr, true);

        answerTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, answerTypedValue, true);

        analysisColorValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.color_9b9b9b_7c7c7c, analysisColorValue, true);


        this.rotationObserver = rotationObserver;
        this.screenSwitchUtil = screenSwitchUtil;

        // Every question starts unsubmitted, with understand set to -1, whatever state it arrived
        // with.
        for (YQQuestion question : questions) {
            question.setSubmit(false);
            question.setUnderstand(-1);
        }
        adapterConfig = new SubjectAnswerStore();
    }

    @Override
    public void onPageResized(View page, int position, int SIZE) {
    }


    //添加网络监听在wifi和非wifi情况下视频的播放
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early on a null context because the system service lookup needs it.
            if (context == null) return;
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= 21) {
                // 移动网络未连接计1，移动网络已连接计2，WiFi计4
                int nNetCount = 0;
                Network[] networks = connectionManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo networkInfo = connectionManager.getNetworkInfo(network);

                    if (networkInfo != null) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !networkInfo.isConnected()) {
                            nNetCount += 1;
                        }
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                            nNetCount += 2;
                        }
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            nNetCount += 4;
                        }
                    }
                }

                // Each network adds to nNetCount, so the total says which mix is present. Wi‑Fi
                // alone gives 4. Wi‑Fi plus connected mobile gives 6, and Wi‑Fi plus disconnected
                // mobile gives 5. No usable NetworkInfo at all gives 0. Totals of 1 or 3 (mobile
                // only, not connected) reach default and change nothing.
                switch (nNetCount) {
                    case 0:
                        YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, true);
                        if (YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null) {
                            YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).pause4();
                        }
                        break;
                    // Connected mobile only. Note editing is turned off only while the analysis
                    // video is playing on mobile data; in every other state it is turned back on.
                    case 2:
                        YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, false);
                        if (YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                                && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPlaying()
                                && DeviceInfo.getInstance().isMobileNetwork(context)) {
                            // The data-usage toast shows only while this preference is true, and
                            // it is then set to false, so it appears once until something sets the
                            // flag again.
                            if (PreferenceStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY",false)) {
                                Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                                PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);

                            }
                        } else {
                            YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, true);

                        }
                        // Resumes only a view that is not paused, so a video the user paused stays
                        // paused when the network changes.
                        if (YQMistakeDetailPagerAdapter.shouldAutoResume(YQMistakeDetailPagerAdapter.this)
                                && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                                && !YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPaused()) {
                            YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).resume();
                        }
                        break;
                    case 4:
                    case 6:
                    case 5:
                        if (YQMistakeDetailPagerAdapter.shouldAutoResume(YQMistakeDetailPagerAdapter.this)
                                && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                                && !YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPaused()) {
                            YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).resume();
                        }
                        YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, false);
                        break;
                    default:
                        break;
                }
            } else {
                NetworkInfo wifiNetinfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetinfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                boolean isWifiConnected = wifiNetinfo != null && wifiNetinfo.isConnected();
                boolean isMobileConnected = mobileNetinfo != null && mobileNetinfo.isConnected();
                // With both Wi‑Fi and mobile connected, playback resumes without the isPaused
                // check that the other branches apply.
                if (isWifiConnected && isMobileConnected) {
                    if (YQMistakeDetailPagerAdapter.shouldAutoResume(YQMistakeDetailPagerAdapter.this)
                            && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null) {
                        YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).resume();
                    }
                    YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, false);

                } else if (isWifiConnected) {
                    if (YQMistakeDetailPagerAdapter.shouldAutoResume(YQMistakeDetailPagerAdapter.this)
                            && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                            && !YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPaused()) {
                        YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).resume();
                    }
                    YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, false);

                } else if (isMobileConnected) {
                    if (YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                            && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPlaying()
                            && PreferenceStore.getInstance().getBoolean2("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY",false)) {
                        Toast.makeText(context, "流量播放中，请注意流量消耗", Toast.LENGTH_SHORT).show();
                        PreferenceStore.getInstance().putBoolean("PREFERENCE_SHOW_PARSING_VIDEO_NETWORK_PLAY", false);

                    }
                    if (YQMistakeDetailPagerAdapter.shouldAutoResume(YQMistakeDetailPagerAdapter.this)
                            && YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null
                            && !YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).isPaused()) {
                        YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).resume();
                    }
                    YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, false);

                } else {
                    YQMistakeDetailPagerAdapter.setNoteEditing(YQMistakeDetailPagerAdapter.this, true);
                    if (YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this) != null) {
                        YQMistakeDetailPagerAdapter.getAnalysisPlayerView(YQMistakeDetailPagerAdapter.this).pause4();
                    }
                }
            }
        }
    }

}
