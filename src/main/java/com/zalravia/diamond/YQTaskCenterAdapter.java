/*
 * Shows task-center groups as rows, each with its own nested list of tasks, and handles the button
 * taps raised by those nested lists. A "complete" tap opens a screen in the host activity, chosen
 * from the task's related-API key and the user's exam settings. Reward taps send claim requests
 * through the crystal repository. setTaskCenterData supplies the entries and total for the
 * all-at-once claim and decides whether nested lists show that button. Every successful claim
 * updates the title, hides loading, reloads the task center and updates the crystal count on the
 * host, so the adapter's context must be a YQSignInActivity.
 */
package com.zalravia.diamond;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.YQCrystalRepository;
import com.zalravia.logicprocessor.model.crystal.YQTaskGetAll;
import com.zalravia.logicprocessor.model.crystal.YQTaskGetModel;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;

import app.util.NetworkHelper;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.MmkvPrefs;
import app.user.UserSession;
import app.belvabex.thumbnail.GlobalState;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 任务中心界面Adapter
 */

public class YQTaskCenterAdapter extends BaseQuickAdapter<YQTaskMyModel.TaskGroups, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Total written into the title after a successful all-at-once claim; it comes from
     * setTaskCenterData, not from the server response.
     */
    private int allRewards;
    /**
     * Entries sent by the all-at-once button; when null or empty, nested lists hide that button
     * and a tap on it does nothing.
     */
    private List<YQTaskGetAll> taskGetAllList;
    private YQCrystalRepository crystalRepository;
    /**
     * Nested adapter of the most recently bound group whose type equals DAILY_TASK_TYPE, kept so
     * refreshRemindSwitch can reach it.
     */
    private YQTaskCenterDetailAdapter dailyTaskAdapter;
    private static final int NO_VALUE = -1;
    private static final int VALUE_ZERO = 0;
    private static final int VALUE_ONE = 1;
    private static final int DEFAULT_ONE = 1;
    private static final String DAILY_TASK_TYPE = "每日任务";
    private int[] examTitleResIds;

    public YQTaskCenterAdapter(@Nullable List<YQTaskMyModel.TaskGroups> data) {
        super(R.layout.item_task_center, data);
        crystalRepository = Injection.provideCrystalRepository();
        // Order matters: the index of the matching title in handleTaskAction is passed to the host
        // as the fragment index, so reordering changes which tab opens.
        examTitleResIds = new int[]{R.string.certification_written, R.string.certification_interview, R.string.recruitment_written, R.string.recruitment_interview};

    }

    /**
     * Only stores the values; convert reads the list when a row is bound, so only rows bound after
     * this call pick up the button visibility.
     */
    public void setTaskCenterData(List<YQTaskGetAll> taskGetAllList, int allRewards) {
        this.taskGetAllList = taskGetAllList;
        this.allRewards = allRewards;
    }

    @Override
    public void convert(BaseViewHolder helper, YQTaskMyModel.TaskGroups item) {
        RecyclerView ryvList = helper.getView(R.id.rv_task_detail);
        List<YQTaskMyModel.TaskGroups .Tasks> tasksList = item.getTasks();
        YQTaskCenterDetailAdapter taskCenterDetailAdapter = new YQTaskCenterDetailAdapter(tasksList);
        taskCenterDetailAdapter.setGroupName(item.getType());
        taskCenterDetailAdapter.setShowAKeyToGet(taskGetAllList != null && taskGetAllList.size() > 0);
        ryvList.setLayoutManager(new LinearLayoutManager(mContext));
        ryvList.setAdapter(taskCenterDetailAdapter);
        taskCenterDetailAdapter.notifyDataSetChanged();
        taskCenterDetailAdapter.setOnItemChildClickListener(this);

        // TextUtils.equals tolerates a null group type, which simply never matches.
        if (TextUtils.equals(item.getType(), DAILY_TASK_TYPE)) {
            dailyTaskAdapter = taskCenterDetailAdapter;
        }
    }

    /**
     * Sends every entry in one request; on success loadTaskCenter(1) reloads the lists so claimed
     * tasks show their new state.
     */
    private void collectAllRewards(List<YQTaskGetAll> taskGetAllList) {
        crystalRepository.taskGetAll(taskGetAllList, new YQICourseCallback<YQTaskGetModel>() {
            @Override
            public void onFailure(ApiError error) {
                ((YQBaseActivity) mContext).handleApiError(mContext, error);
            }

            @Override
            public void onSuccess(YQTaskGetModel data) {
                ((YQBaseActivity) mContext).setTitle2(mContext.getString(R.string.diamond_in_your_account, String.valueOf(allRewards)));
                ((YQBaseActivity) mContext).hideLoading();
                ((YQSignInActivity) mContext).loadTaskCenter(1);
                ((YQSignInActivity) mContext).updateTargetCount(data.getCrystals());
            }
        });
    }

    /**
     * Same flow as collectAllRewards, but the title shows the total the caller summed from
     * unclaimed subtasks.
     */
    private void collectExerciseRewards( List<YQTaskGetAll> taskGetAllList,int rewards){
        crystalRepository.taskGetAll(taskGetAllList, new YQICourseCallback<YQTaskGetModel>() {
            @Override
            public void onFailure(ApiError error) {
                ((YQBaseActivity) mContext).handleApiError(mContext, error);
            }

            @Override
            public void onSuccess(YQTaskGetModel data) {
                ((YQBaseActivity) mContext).setTitle2(mContext.getString(R.string.diamond_in_your_account, String.valueOf(rewards)));
                ((YQBaseActivity) mContext).hideLoading();
                ((YQSignInActivity) mContext).loadTaskCenter(1);
                ((YQSignInActivity) mContext).updateTargetCount(data.getCrystals());
            }
        });
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // adapter is the nested adapter, so position indexes its task list, not this adapter's
        // groups.
        if (adapter == null || adapter.getData().isEmpty()) {
            return;
        }

        YQTaskMyModel.TaskGroups.Tasks task = (YQTaskMyModel.TaskGroups.Tasks) adapter.getData().get(position);
        if (task == null) {
            return;
        }
        // Only these three buttons are handled; taps on any other child view fall through with no
        // effect.
        if (view.getId() == R.id.tv_to_complete) {//去完成
            handleTaskAction(task);
        } else if (view.getId() == R.id.tv_get_the_rewards) {//领取奖励
            // Network and phone checks run before showLoading, so these early returns never leave
            // a loading indicator showing.
            if (!NetworkHelper.isNetworkAvailable()) {
                ((YQBaseActivity) mContext).showNoNetworkToast();
                return;
            } else if (UserSession.getInstance().hasNoPhone()) {
                ((YQBaseActivity) mContext).interceptFunctionFromActivity(((YQBaseActivity) mContext), 998);
                return;
            }
            ((YQBaseActivity) mContext).showLoading();

            JSONArray ids = new JSONArray();
            ids.put(String.valueOf(task.getId()));

            // Exercise tasks claim their subtasks in one batch instead of the task itself.
            // Example: subtasks with status 0, 1, 0 and rewards 5, 5, 10 give two entries and a
            // title total of 15.
            if (TextUtils.equals(task.getRelatedApi(), "exercise_question")) {
                List<YQTaskGetAll> taskGetAllList = new ArrayList<>();
                List<YQTaskMyModel.TaskGroups.Tasks> tasksList = task.getSubTasks();
                int rewards = VALUE_ZERO;
                for (YQTaskMyModel.TaskGroups.Tasks itemTask : tasksList) {
                    if (itemTask.getStatus() == VALUE_ZERO) {
                        rewards += itemTask.getRewards();
                        taskGetAllList.add(new YQTaskGetAll(itemTask.getId(),itemTask.getCode()));
                    }
                }

                collectExerciseRewards(taskGetAllList,rewards);
                return;
            }

            // Single-task claim by id and code; loading was shown above and is hidden only on
            // success.
            crystalRepository.taskGet(task.getId(),task.getCode(),new YQICourseCallback<YQTaskGetModel>() {

                @Override
                public void onFailure(ApiError error) {
                    ((YQBaseActivity) mContext).handleApiError(mContext, error);
                }

                @Override
                public void onSuccess(YQTaskGetModel data) {
                    // Skips every host update if the adapter has no context by the time the
                    // response arrives.
                    if (mContext == null) {
                        return;
                    }
                    // Q&A-comment and post-browsing claims leave the title unchanged and record a
                    // completion flag instead; every other claim writes this task's reward into
                    // the title.
                    if (task.getRelatedApi() != null && task.getRelatedApi().equals("create_qa_comment")) {
                        AppStateUtils.getInstance().setQuestionAnsweringTalent(true);
                    } else if (task.getRelatedApi() != null && task.getRelatedApi().equals("browse_posts")) {
                        // The key includes the user id, so the flag is kept separately for each
                        // account.
                        MmkvPrefs.getInstance().putBoolean("flutter.post_expose_task_finished_" + UserSession.getInstance().getUserId(), true);
                    } else {
                        ((YQBaseActivity) mContext).setTitle2(mContext.getString(R.string.diamond_in_your_account, String.valueOf(task.getRewards())));
                    }
                    ((YQSignInActivity) mContext).setResult(69);
                    ((YQBaseActivity) mContext).hideLoading();
                    ((YQSignInActivity) mContext).loadTaskCenter(1);
                    ((YQSignInActivity) mContext).updateTargetCount(data.getCrystals());

                      // Post-creation claims also mark GlobalState as submitted and store today's
                      // date, taken from server time, under TODAY_RECEIVE_AWARD.
                      if ("posts_create".equals(task.getRelatedApi())) {
                        GlobalState.INSTANCE.setSubmitted(true);
                        String currentIsoDate = TimeUtils.getInstance().formatIsoDate(TimeUtils.getInstance().getCurrentServerTime());
                        MmkvPrefs.getInstance().putString("TODAY_RECEIVE_AWARD", currentIsoDate);
                    }
                }
            });

        } else if (view.getId() == R.id.tv_a_key_to_get) {//一键领取
            // Checks run in order network, phone, empty list, all before showLoading, so any early
            // exit leaves the screen unchanged.
            if (!NetworkHelper.isNetworkAvailable()) {
                ((YQBaseActivity) mContext).showNoNetworkToast();
                return;
            }
            if (UserSession.getInstance().hasNoPhone()) {
                ((YQBaseActivity) mContext).interceptFunctionFromActivity(((YQBaseActivity) mContext), 998);
                return;
            }
            if (taskGetAllList == null || taskGetAllList.size() == 0) {
                return;
            }
            ((YQBaseActivity) mContext).showLoading();
            collectAllRewards(taskGetAllList);
        }
    }

    /**
     * Swaps a known exam name for its short form from string resources and appends the subject. An
     * unrecognised name contributes nothing, so only the subject remains; an empty name and empty
     * subject give an empty string.
     */
    private String resolveExamTitle(String examName, String subject) {
        String reduceTitle = "";
        if (examName.equals(mContext.getString(R.string.teacher_certification))) {
            reduceTitle = mContext.getString(R.string.teacher_certification_reduce);
        } else if (examName.equals(mContext.getString(R.string.teacher_recruitment))) {
            reduceTitle = mContext.getString(R.string.teacher_recruitment_reduce);
        }
        String title = reduceTitle + subject;
        if (title.length() == 0) {
            title = "";
        } else {
            title = reduceTitle + subject;
        }
        return title;
    }

    /**
     * Opens the host screen matching the task's related-API key, using the user's exam and test
     * type to pick a tab.
     */
    private void handleTaskAction(YQTaskMyModel.TaskGroups.Tasks task) {

        String examName = "";
        String subject = "";
        // Empty or missing session values leave the empty-string defaults, so resolveExamTitle
        // always gets non-null arguments.
        if (!TextUtils.isEmpty(UserSession.getInstance().getExam())) {
            examName = UserSession.getInstance().getExam();
        }
        if (!TextUtils.isEmpty(UserSession.getInstance().getTestType())) {
            subject = UserSession.getInstance().getTestType();
        }
        String title = resolveExamTitle(examName, subject);
        int fragmentIndex = 0;
        // No break: if several titles matched, the last one would win; with no match the index
        // stays 0.
        for (int i = 0; i < examTitleResIds.length; i++) {
            if (title.equals(mContext.getString(examTitleResIds[i]))) {
                fragmentIndex = i;
            }
        }
        // 0 when the exam name equals the civil_servant string, otherwise 2; only the Q&A-comment,
        // map and submit cases use it.
        int defaultTabIndex = (mContext.getString(R.string.civil_servant).equals(examName)) ? 0 : 2;
        // A null related API becomes an empty string and falls to default, which does nothing.
        switch (task.getRelatedApi() == null ? "" : task.getRelatedApi()) {
            //观看视频
            case "watch_video":
                ((YQSignInActivity) mContext).openHomeTab(fragmentIndex, NO_VALUE);
                break;
            //观看直播
            case "watch_live":
                ((YQSignInActivity) mContext).openHomeRalreRex(fragmentIndex, VALUE_ONE);
                break;
            //去刷题
            case "exercise_question":
                ((YQSignInActivity) mContext).openHomeMission(VALUE_ZERO);
                break;
            //浏览帖子
            case "browse_posts":
                ((YQSignInActivity) mContext).openHomeForward();
                break;
            //发帖
            case "posts_create":
                ((YQSignInActivity) mContext).openCommunity();
                break;
            //设置头像
            case "upload_photo":
                // Users without a phone are sent through the interception flow, and the method
                // returns before any navigation.
                if (UserSession.getInstance().hasNoPhone()) {
                    ((YQBaseActivity) mContext).interceptFunctionFromActivity(((YQBaseActivity) mContext), 998);
                    return;
                }
                ((YQSignInActivity) mContext).exitWithResult(60);
                break;
            //设置密码
            case "set_password":
                if (UserSession.getInstance().hasNoPhone()) {
                    ((YQBaseActivity) mContext).interceptFunctionFromActivity(((YQBaseActivity) mContext), 998);
                    return;
                }
                ((YQSignInActivity) mContext).handleAccountAction();
                break;
            //设置目标
            case "save_user_target":
                ((YQSignInActivity) mContext).exitWithResult(61);
                break;
            // Fill out personal information
            case "save_user_extend":
                if (UserSession.getInstance().hasNoPhone()) {
                    ((YQBaseActivity) mContext).interceptFunctionFromActivity(((YQBaseActivity) mContext), 998);
                    return;
                }
                ((YQSignInActivity) mContext).openUserInfo();
                break;
            // All five share keys open the same share dialog.
            case "share_wx_timeline":
            case "share_qq":
            case "share_weixin":
            case "share_qzone":
            case "share_weibo":
                ((YQSignInActivity) mContext).showShareDialog();
                break;
            case "share_app_store":
                ((YQSignInActivity) mContext).openMarket();
                break;
            case "create_qa_comment":
                ((YQSignInActivity) mContext).openHomeMission(defaultTabIndex);
                break;
            case "add_map":
                ((YQSignInActivity) mContext).openHomeMission(defaultTabIndex);
                break;
            case "submit":
                ((YQSignInActivity) mContext).openHomeMission(defaultTabIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until a daily-task group has been bound by convert.
     */
    public void refreshRemindSwitch() {
        if (dailyTaskAdapter != null) {
            dailyTaskAdapter.refreshRemindSwitch();
        }
    }
}
