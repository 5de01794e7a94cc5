/*
 * Base activity that builds and shows the app's share dialogs and reports Weibo share results as
 * toasts. Each show method creates a dialog and attaches the caller's listeners. It then fills an
 * arguments Bundle under fixed string keys and adds the dialog through a fragment transaction that
 * tolerates state loss. The create methods only return a configured dialog for the caller to show.
 * Community-style dialogs get one of the private retry methods as their share callback. Between
 * initExtra and onDestroyExtra the activity also listens for HashMap posts on the RxBus and sets
 * the inherited needsCoverDialog flag when a post carries type 7.
 */
package com.zalravia.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.zalravia.R;
import com.zalravia.base.dialog.YQShareCommunityDialog;
import com.zalravia.base.fragment.YQBottomAssessShareDialog;
import com.zalravia.base.fragment.YQBottomShareDialog;
import com.zalravia.base.fragment.YQCourseDetailsShareDialog;
import com.zalravia.base.fragment.YQGenerateParseCardDialog;
import com.zalravia.base.fragment.YQPayMissionShareCardDialog;
import com.zalravia.base.fragment.YQPosterShareDialog;
import com.zalravia.base.fragment.YQShareDialog;
import com.zalravia.base.fragment.YQSignInReceiveShareDialog;
import com.zalravia.base.fragment.YQWebViewShareDialog;
import com.zalravia.base.view.discussview.YQCommentsShareDialog;
import com.zalravia.logicprocessor.model.common.YQCommentShareBean;
import com.zalravia.logicprocessor.model.crystal.YQSignInActivityListModel;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.YQAssessShareBean;

import app.event.RxBus;
import app.event.RxSubscriptions;
import app.learning.chart.ShareCommunityCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

@SuppressLint("Registered")
public class ShareBaseActivity extends YQBaseActivity implements WbShareCallback {
    /**
     * Set in initExtra and registered with RxSubscriptions, then removed in onDestroyExtra; it
     * stays null until initExtra has run.
     */
    private Disposable subscription;

    /* ---------------------------- 得分率分享 -------------------------------- */

    private void retryIntentScore() {
        // Share callback for the score-rate dialog. Like every retry method here, it passes this
        // activity and the fixed code 998 to the inherited interceptFunctionFromActivity.
        interceptFunctionFromActivity(this,998);
    }

    /* ---------------------------- 本周任务分享 -------------------------------- */

    private void retryWeeklyMission() {
        interceptFunctionFromActivity(this,998);
    }

    /* ---------------------------- 本周计划分享 -------------------------------- */

    private void retryMissionWeeklyPlan() {
        interceptFunctionFromActivity(this,998);
    }

    /* ---------------------------- 考试结果考试结果分享 A-B -------------------------------- */

    private void retryExamResultB() {
        interceptFunctionFromActivity(this,998);
    }

    private void retryExamResultA() {
        interceptFunctionFromActivity(this,998);
    }

    /* ------------------------------------社区分享弹窗------------------------------------------------------ */
    /**
     * 社区评论 分享弹窗
     */
    public void showCommentsShareDialog(String questionName, YQCommentShareBean mCommentShareBean,
                                         YQCommentsShareDialog.ShareStateListener clickListener,
                                         YQCommentsShareDialog.ActionListener dismissListener) {
        // Listeners and the comment bean are set before the dialog is added, so they are in place
        // when the fragment manager creates it.
        YQCommentsShareDialog dialog = new YQCommentsShareDialog();
        dialog.setClickListener(clickListener);
        dialog.setActionListener(dismissListener);
        dialog.setCommentBean(mCommentShareBean);
        Bundle arguments = new Bundle();
        // These string keys must match exactly the keys the dialog's own code reads. The title is
        // the app_name_more string and the description is left empty.
        arguments.putString("SHARE_WEB_VIEW_TITLE", getString(R.string.app_name_more));
        arguments.putString("SHARE_WEB_VIEW_DESC", "");
        arguments.putInt("SHARE_LAYOUT_ID", 1000);
        arguments.putString("INTENT_QUESTION_NAME", questionName);
        // Arguments must be set before the commit, since a Fragment rejects setArguments once it
        // is added and its state has been saved.
        dialog.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Added with no container view, under a tag, so it can be looked up later with
        // findFragmentByTag.
        fragmentTransaction.add(dialog, "YQCommentsShareDialog");
        // commitAllowingStateLoss does not throw if the activity state is already saved. In that
        // case the added dialog can be lost when the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 生成原创解析卡片分享弹窗
     */
    public void showGenerateParseCardDialog(YQQuestion question, YQGenerateParseCardDialog.ShareListener clickListener,
                                            YQGenerateParseCardDialog.DismissListener dismissListener) {
        // Same configure-then-add pattern as the comments dialog, on the support FragmentManager.
        YQGenerateParseCardDialog dialog = new YQGenerateParseCardDialog();
        dialog.setShareListener(clickListener);
        dialog.setDismissListener(dismissListener);
        dialog.resetWeiboApi();
        dialog.bindQuestion(question);
        Bundle arguments = new Bundle();
        arguments.putString("SHARE_WEB_VIEW_TITLE", getString(R.string.app_name_more));
        arguments.putString("SHARE_WEB_VIEW_DESC", "");
        arguments.putInt("SHARE_LAYOUT_ID", 1000);
        dialog.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "YQGenerateParseCardDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 付费计划任务答题结果分享
     */
    public void showPayMissionShareCardDialog(String title, String questionCount, String time, String imgUrl, YQPayMissionShareCardDialog.ShareClickListener clickListener,
                                              YQPayMissionShareCardDialog.ShareDismissListener dismissListener) {
        YQPayMissionShareCardDialog dialog = new YQPayMissionShareCardDialog();
        dialog.setShareListener(clickListener);
        dialog.setDismissListener(dismissListener);
        dialog.setCardContent(title, questionCount, time, imgUrl);
        dialog.initWeiboApi();
        Bundle arguments = new Bundle();
        arguments.putString("SHARE_WEB_VIEW_TITLE", getString(R.string.app_name_more));
        arguments.putString("SHARE_WEB_VIEW_DESC", "");
        arguments.putInt("SHARE_LAYOUT_ID", 1000);
        dialog.setArguments(arguments);
        // This dialog goes through the framework android.app FragmentManager, not the support one.
        // add only compiles here because YQPayMissionShareCardDialog is an android.app.Fragment.
        android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "YQGenerateParseCardDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 考试结果分享 页面A
     */
    public void showExamResultAShareDialog(ListView listView, View headView, YQShareCommunityDialog.DismissCallBack dismissCallBack) {

        // YQShareCommunityDialog serves several callers, told apart by the FROM_TYPE value:
        // EXAM_RESULT_A, EXAM_RESULT_B, INTENT_SCORE, MISSION_WEEKLY_PLAN_C and MISSION_WEEKLY.
        YQShareCommunityDialog dialog = new YQShareCommunityDialog();
        dialog.setDismissCallBack(dismissCallBack);
        dialog.resetWbApi();
        // A method reference: when the dialog fires its share callback, retryExamResultA runs on
        // this activity.
        dialog.setShareCallBack(this::retryExamResultA);
        dialog.setListView(listView);
        dialog.setFootView(headView);
        Bundle arguments = new Bundle();
        arguments.putString("SHARE_WEB_VIEW_TITLE", getString(R.string.app_name_more));
        arguments.putString("SHARE_WEB_VIEW_DESC", "");
        arguments.putInt("SHARE_LAYOUT_ID", 1000);
        arguments.putString("FROM_TYPE", "EXAM_RESULT_A");
        dialog.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "YQGenerateParseCardDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 考试结果分享 页面b
     */
    public void showExamResultBShareDialog(ScrollView scrollView, String examName, YQShareCommunityDialog.DismissCallBack dismissCallBack) {

        // Page B takes a ScrollView instead of a ListView and passes examName under
        // INTENT_EXAM_NAME.
        YQShareCommunityDialog dialog = new YQShareCommunityDialog();
        dialog.setDismissCallBack(dismissCallBack);
        dialog.resetWbApi();
        dialog.setShareCallBack(this::retryExamResultB);
        dialog.setScrollView(scrollView);
        Bundle arguments = new Bundle();
        arguments.putString("SHARE_WEB_VIEW_TITLE", getString(R.string.app_name_more));
        arguments.putString("SHARE_WEB_VIEW_DESC", "");
        arguments.putInt("SHARE_LAYOUT_ID", 1000);
        arguments.putString("FROM_TYPE", "EXAM_RESULT_B");
        arguments.putString("INTENT_EXAM_NAME", examName);
        dialog.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "YQGenerateParseCardDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 得分率分享
     */
    public void showIntentScoreShareDialog(ScrollView scrollView, YQShareCommunityDialog.DismissCallBack dismissCallBack) {

        YQShareCommunityDialog dialog = new YQShareCommunityDialog();
        dialog.setDismissCallBack(dismissCallBack);
        dialog.resetWbApi();
        dialog.setShareCallBack(this::retryIntentScore);
        dialog.setScrollView(scrollView);
        Bundle arguments = new Bundle();
        arguments.putString("SHARE_WEB_VIEW_TITLE", getString(R.string.app_name_more));
        arguments.putString("SHARE_WEB_VIEW_DESC", "");
        arguments.putInt("SHARE_LAYOUT_ID", 1000);
        arguments.putString("FROM_TYPE", "INTENT_SCORE");
        dialog.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "YQGenerateParseCardDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 本周计划分享
     */
    public void showMissionWeeklyPlanShareDialog(YQShareCommunityDialog.DismissCallBack dismissCallBack, ShareCommunityCallback callBack) {
        // The weekly-plan dialog uses retryMissionWeeklyPlan as its share callback and gets its
        // share content through the caller's ShareCommunityCallback.
        YQShareCommunityDialog dialog = new YQShareCommunityDialog();
        dialog.setDismissCallBack(dismissCallBack);
        dialog.resetWbApi();
        dialog.setShareCallBack(this::retryMissionWeeklyPlan);
        // Unlike the other community dialogs, only FROM_TYPE is put here. No title, description or
        // layout id keys are set.
        Bundle arguments = new Bundle();
        arguments.putString("FROM_TYPE", "MISSION_WEEKLY_PLAN_C");
        dialog.setArguments(arguments);
        // Bridges the dialog to the caller: the BitmapCallBack the dialog supplies is passed
        // straight to callBack.onShare, so the caller receives it and can answer through it.
        dialog.setLearningDashShareCallBack(new YQShareCommunityDialog.LearningDashShareCallBack() {
            @Override
            public void share(@NonNull YQShareCommunityDialog.BitmapCallBack bitmapCallBack) {
                callBack.onShare(bitmapCallBack);
            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "YQGenerateParseCardDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 本周任务弹窗分享
     */
    public void showWeeklyMissionShareDialog(String weeklyRange, int studyDay, String thisQuestionCount, String timeCount, YQShareCommunityDialog.DismissCallBack dismissCallBack) {

        YQShareCommunityDialog dialog = new YQShareCommunityDialog();
        dialog.setDismissCallBack(dismissCallBack);
        dialog.resetWbApi();
        dialog.setShareCallBack(this::retryWeeklyMission);
        Bundle arguments = new Bundle();
        arguments.putString("FROM_TYPE", "MISSION_WEEKLY");
        // A missing Bundle key reads back as null for strings and 0 for ints. So these INTENE_
        // keys must be spelled identically wherever they are read, or the values silently vanish.
        arguments.putString("INTENE_WEEKLY_RANGE", weeklyRange);
        arguments.putInt("INTENE_STUDY_DAY", studyDay);
        arguments.putString("INTENE_THIS_WEEK_QUESTION_COUNT", thisQuestionCount);
        arguments.putString("INTENE_THIS_WEEK_DURATION", timeCount);
        dialog.setArguments(arguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "YQGenerateParseCardDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 签到 领取水晶弹框分享
     */
    public void showSignInReceiveShareDialog(List<YQSignInActivityListModel.ActivityLists> activityLists, YQSignInReceiveShareDialog.ShareListener clickListener,
                                             YQSignInReceiveShareDialog.DismissListener dismissListener) {
        // Uses the framework FragmentManager like the pay-mission and assess dialogs, which means
        // YQSignInReceiveShareDialog is an android.app.Fragment.
        YQSignInReceiveShareDialog dialog = new YQSignInReceiveShareDialog();
        dialog.setShareListener(clickListener);
        dialog.setDismissListener(dismissListener);
        dialog.initWeiboApi();
        Bundle arguments = new Bundle();
        arguments.putString("SHARE_WEB_VIEW_TITLE", getString(R.string.app_name_more));
        arguments.putString("SHARE_WEB_VIEW_DESC", "");
        arguments.putInt("SHARE_LAYOUT_ID", 1000);
        // The raw cast needs activityLists to be an ArrayList at run time, otherwise a
        // ClassCastException is thrown; for example, Collections.unmodifiableList output fails
        // here. It also skips the compile-time check that the elements are Parcelable.
        arguments.putParcelableArrayList("INTENT_SIGIN_IN_RECEIVE", (ArrayList) activityLists);
        dialog.setArguments(arguments);
        android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "YQSignInReceiveShareDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 定位测试结果分享
     */
    public void showAssessShareDialog(YQAssessShareBean assessShareBean, YQBottomAssessShareDialog.ShareClickListener clickListener,
                                      YQBottomAssessShareDialog.DismissListener dismissListener) {
        YQBottomAssessShareDialog dialog = new YQBottomAssessShareDialog();
        dialog.setShareClickListener(clickListener);
        dialog.setDismissListener(dismissListener);
        Bundle arguments = new Bundle();
        arguments.putString("SHARE_WEB_VIEW_TITLE", getString(R.string.app_name_more));
        arguments.putString("SHARE_WEB_VIEW_DESC", "");
        // putParcelable compiles only because YQAssessShareBean implements Parcelable.
        arguments.putParcelable("INTENT_ASSESS_SHARE_BEAN", assessShareBean);
        arguments.putInt("SHARE_LAYOUT_ID", 1000);
        dialog.setArguments(arguments);
        android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "YQBottomAssessShareDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 底部弹出对话框
     *
     * @param activityJson 活动内容
     */
    public void showActivityShareDialog(JSONObject activityJson, YQBottomShareDialog.ShareClickListener clickListener,
                                        YQBottomShareDialog.DismissListener dismissListener) {

        // optString returns an empty string for a missing key. So an absent or empty image_base64
        // becomes null, and any other value is passed through unchanged.
        String imgBase64 = TextUtils.isEmpty(activityJson.optString("image_base64")) ? null : activityJson.optString("image_base64");
        // The null-or-text image value goes to the constructor. The same field also decides
        // SHARE_LAYOUT_ID further down.
        YQBottomShareDialog dialog = new YQBottomShareDialog(this, imgBase64);
        dialog.setClickListener(clickListener);
        dialog.setDismissListener(dismissListener);
        Bundle arguments = new Bundle();
        // optString falls back to an empty string, so title, desc, url and img are never null in
        // the bundle.
        arguments.putString("SHARE_WEB_VIEW_TITLE", activityJson.optString("title"));
        arguments.putString("SHARE_WEB_VIEW_DESC", activityJson.optString("desc"));
        arguments.putString("SHARE_WEB_VIEW_URL", activityJson.optString("url"));
        arguments.putString("SHARE_WEB_VIEW_IMG", activityJson.optString("img"));
        // optJSONArray returns null when channel is absent or not an array. An empty list is
        // stored in that case, so SHARE_WEB_VIEW_CHANNEL is always present.
        if (activityJson.optJSONArray("channel") != null) {
            JSONArray array = activityJson.optJSONArray("channel");
            ArrayList<String> channel = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // An element that getString rejects is printed and skipped, so the list can be
                // shorter than the array. For example, three entries with one rejected give two
                // channels.
                try {
                    channel.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            arguments.putStringArrayList("SHARE_WEB_VIEW_CHANNEL", channel);
        } else {
            arguments.putStringArrayList("SHARE_WEB_VIEW_CHANNEL", new ArrayList<String>());
        }
        // SHARE_LAYOUT_ID is put only when image_base64 is non-empty; otherwise the key is absent
        // from the bundle.
        if (!TextUtils.isEmpty(activityJson.optString("image_base64"))) {
            arguments.putInt("SHARE_LAYOUT_ID", 1000);
        }
        dialog.setArguments(arguments);
        android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "YQBottomShareDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showNoticeShareDialog( YQWebViewShareDialog.ShareListener clickListener,
                                       YQWebViewShareDialog.DismissListener dismissListener, String url) {
        // Setup chains through return values. Each result is kept in dialog, so the object that
        // gets shown is whatever the last setter returned.
        YQWebViewShareDialog dialog = YQWebViewShareDialog.newInstance().setActivity(this);
        dialog = dialog.initWeiboApi();
        dialog = dialog.setShareListener(clickListener);
        dialog = dialog.setDismissListener(dismissListener);
        Bundle arguments = new Bundle();
        arguments.putString("SHARE_NOTICE_URL", url);
        // NOTICE_NAME is read from the Intent that started this activity. If that extra is absent,
        // the app_name string is used as SHARE_NOTICE_NAME instead.
        String notice_name = getIntent().getStringExtra("NOTICE_NAME");
        arguments.putString("SHARE_NOTICE_NAME", notice_name == null ? getString(R.string.app_name) : notice_name);
        dialog.setArguments(arguments);
        // Shown through the dialog's own showDirect with the support manager, not through a
        // transaction built here.
        dialog.showDirect(getSupportFragmentManager());
    }

    /**
     * Builds the same title, desc, url, img, channel and layout-id arguments as
     * showActivityShareDialog, but for a YQWebViewShareDialog shown with showDirect.
     */
    public void showWebViewShareDialog(JSONObject activityJson, YQWebViewShareDialog.ShareListener clickListener,
                                        YQWebViewShareDialog.DismissListener dismissListener) {
        YQWebViewShareDialog dialog = YQWebViewShareDialog.newInstance().setActivity(this);
        dialog = dialog.initWeiboApi();
        dialog = dialog.setShareListener(clickListener);
        dialog = dialog.setDismissListener(dismissListener);
        Bundle arguments = new Bundle();
        arguments.putString("SHARE_WEB_VIEW_TITLE", activityJson.optString("title"));
        arguments.putString("SHARE_WEB_VIEW_DESC", activityJson.optString("desc"));
        arguments.putString("SHARE_WEB_VIEW_URL", activityJson.optString("url"));
        arguments.putString("SHARE_WEB_VIEW_IMG", activityJson.optString("img"));
        if (activityJson.optJSONArray("channel") != null) {
            JSONArray array = activityJson.optJSONArray("channel");
            ArrayList<String> channel = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    channel.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            arguments.putStringArrayList("SHARE_WEB_VIEW_CHANNEL", channel);
        } else {
            arguments.putStringArrayList("SHARE_WEB_VIEW_CHANNEL", new ArrayList<String>());
        }
        if (!TextUtils.isEmpty(activityJson.optString("image_base64"))) {
            arguments.putInt("SHARE_LAYOUT_ID", 1000);
        }
        dialog.setArguments(arguments);
        dialog.showDirect(getSupportFragmentManager());
    }

    @Override
    public void initExtra() {
        super.initExtra();
        // Each HashMap from the bus goes to handleRxBusPost. The lambda may call a method
        // declaring Exception because RxJava 2's Consumer.accept declares it too.
        subscription = RxBus.getInstance().toObservableSticky(HashMap.class).subscribe(map -> {
            handleRxBusPost(map);
        });
        // Registering the subscription lets onDestroyExtra remove it later by the same reference.
        RxSubscriptions.addSubscription(subscription);
    }

    @Override
    public void onDestroyExtra() {
        super.onDestroyExtra();
        // Removes the Disposable that initExtra registered.
        RxSubscriptions.removeSubscription(subscription);
    }

    private void handleRxBusPost(HashMap map) throws Exception {
        try {
            if (map != null) {
                // Only an Integer under RXBUS_POST_TYPE counts. A map with the value 7 sets the
                // flag; 6, the string "7", a Long 7 or a missing key leave it unchanged.
                Object type = map.get("RXBUS_POST_TYPE");
                if (type != null && type instanceof Integer) {
                    Integer type_int = (Integer) type;
                    // Unboxes the Integer for the comparison. This method only ever sets the flag
                    // to true and never clears it.
                    if (type_int == 7) {
                        needsCoverDialog = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any Exception is printed and swallowed here, so none leaves this method despite its
            // throws clause.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only defers to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //in micro blog share
    @Override
    public void onComplete() {
        // Weibo share callbacks: completion, error and cancel each show their own string toast.
        // The UiError details are not displayed.
        showToast(R.string.share_success);
    }

    @Override
    public void onError(UiError uiError) {
        showToast(R.string.share_fail);
    }

    @Override
    public void onCancel() {
        showToast(R.string.share_cancel);
    }

    public YQPosterShareDialog createPosterShareDialog() {
        // Returns a dialog tied to this activity with its Weibo API set up, but does not show it;
        // the caller must do that.
        YQPosterShareDialog dialog = YQPosterShareDialog.newInstance().setActivity(this);
        return dialog.initWeiboApi();
    }

    public YQCourseDetailsShareDialog createCourseDetailsShareDialog() {
        // Unlike the poster and general share dialogs, no initWeiboApi call is made here.
        return YQCourseDetailsShareDialog.newInstance().setShareActivity(this);
    }


    public YQShareDialog createShareDialog() {
        YQShareDialog dialog = YQShareDialog.newInstance().attachActivity(this);
        return dialog.initWeiboApi();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Adds nothing to the superclass onCreate.
        super.onCreate(savedInstanceState);
    }
}
