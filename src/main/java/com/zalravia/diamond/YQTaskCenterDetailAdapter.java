/*
 * Binds a task-center list in which each row is either a daily-task row or a regular task row,
 * picking the layout from the item's type as registered in the constructor. convert fills a row
 * from a Tasks item, using the group name and two display flags that the caller sets. The row at
 * adapter position 0 also shows the group heading. Daily rows carry a reminder switch whose state
 * is stored in AppSettings; when notifications are off, a dialog sends the user to the system
 * app-details screen. The last bound reminder switch is kept so refreshRemindSwitch can resync it,
 * which means that method needs at least one daily row bound first. Exercise-question rows add a
 * one-day countdown from the user's create time and up to four sub-task reward slots.
 */
package com.zalravia.diamond;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalravia.R;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;
import com.zalravia.map.home.YQCountDownView;

import app.util.AppSettings;
import app.util.LocalStore;
import app.util.TimeUtils;
import app.util.ViewStyler;
import app.user.UserSession;
import app.device.RomUtils;

import java.util.List;

/**
 * 任务中心详情
 */

public class YQTaskCenterDetailAdapter extends BaseMultiItemQuickAdapter<YQTaskMyModel.TaskGroups.Tasks, BaseViewHolder> {
    /**
     * 每日任务
     * */
    private static final int TYPE_DAILY_TASK_HEADER = 0;
    /**
     * Layout type for regular task rows. BaseMultiItemQuickAdapter takes the layout from each
     * item's own item type, so items must report 0 or 1 to match a registered layout.
     */
    private static final int TYPE_TASK_ITEM = 1;

    /**
     * Status codes as the binders use them: 0 shows the claim layout, 1 shows the afterwards text,
     * and STATUS_TO_COMPLETE (-1) shows the to-complete button on daily rows.
     */
    private static final int STATUS_GET_REWARD = 0;
    private static final int STATUS_FINISHED = 1;
    private static final int STATUS_UNUSED_2 = 2;


    //0 每日任务， 1 进阶任务
    private static final int TYPE_HEADER_ALT = 0;
    private static final int TYPE_ITEM_ALT = 1;


    private static final int STATUS_TO_COMPLETE = -1;

    /**
     * Read when daily rows are bound; it sets both the selected state and the color of the one-tap
     * claim button.
     */
    private boolean showAKeyToGet = false;
    /**
     * When false, the first daily row hides its daily-task block and divider, while the heading
     * still shows.
     */
    private boolean showDailyTaskTxt = true;
    /**
     * Heading text for the first row. It is also compared with the advanced_task string to decide
     * whether task rows show a progress count.
     */
    private String groupName;

    /**
     * Switch from the most recently bound daily row, replaced on every such bind.
     * refreshRemindSwitch reads it and would hit a null pointer if no daily row had been bound
     * yet.
     */
    private Switch remindSwitch;
    private boolean pushEnabledAtStart;


    /**
     * Registers two layouts: item type 0 inflates item_task_daily_task and type 1 inflates
     * item_task.
     */
    public YQTaskCenterDetailAdapter(List<YQTaskMyModel.TaskGroups.Tasks> data) {
        super(data);
        addItemType(TYPE_DAILY_TASK_HEADER, R.layout.item_task_daily_task);
        addItemType(TYPE_TASK_ITEM, R.layout.item_task);
        pushEnabledAtStart = AppSettings.getInstance().isNightMode();

    }

    /**
     * Maps a related-API key to a drawable id, and any unrecognised key falls back to the
     * daily-login icon. A switch on a String throws on null, so callers check for null first.
     */
    private int getDailyTaskIcon(String icon) {
        switch (icon) {
            case "login":
                icon = String.valueOf(R.drawable.ic_my_task_center_daily_login);
                return Integer.parseInt(icon);
            case "watch_live":
                icon = String.valueOf(R.drawable.ic_my_task_center_lesson_observation);
                return Integer.parseInt(icon);
            case "browse_posts":
                icon = String.valueOf(R.drawable.ic_my_task_release_post);
                return Integer.parseInt(icon);
            case "submit":
                icon = String.valueOf(R.drawable.ic_my_task_center_complete_the_breakthrough);
                return Integer.parseInt(icon);
            case "watch_video":
                icon = String.valueOf(R.drawable.ic_my_task_center_short_video);
                return Integer.parseInt(icon);
            case "posts_create":
                icon = String.valueOf(R.drawable.ic_my_task_center_post);
                return Integer.parseInt(icon);
            case "exercise_question":
                icon = String.valueOf(R.drawable.ic_my_task_number_of_brush_questions);
                return Integer.parseInt(icon);
        }

        return R.drawable.ic_my_task_center_daily_login;
    }

    /**
     * Shows exactly one of the three action views: -1 shows the to-complete button, 0 the claim
     * layout and 1 the afterwards text. Any other status leaves all three as they were, so a
     * recycled row keeps its earlier state.
     */
    private void applyDailyRewardState(BaseViewHolder helper, int status) {
        switch (status) {
            case STATUS_TO_COMPLETE:
                helper.setGone(R.id.tv_to_complete, true);
                helper.setGone(R.id.ll_get_the_rewards, false);
                helper.setGone(R.id.tv_afterwards, false);
                break;
            case STATUS_GET_REWARD:
                helper.setGone(R.id.tv_to_complete, false);
                helper.setGone(R.id.ll_get_the_rewards, true);
                helper.setGone(R.id.tv_afterwards, false);
                break;
            case STATUS_FINISHED:
                helper.setGone(R.id.tv_to_complete, false);
                helper.setGone(R.id.ll_get_the_rewards, false);
                helper.setGone(R.id.tv_afterwards, true);
                break;
            default:
                break;
        }
    }

    /**
     * Used once the new-user window has expired. A still-incomplete task (-1) then shows the
     * afterwards view with the has_ended text instead of a to-complete button; 0 and 1 behave as
     * in applyDailyRewardState.
     */
    private void applyTaskRewardState(BaseViewHolder helper, int status) {
        switch (status) {
            case STATUS_TO_COMPLETE:
                helper.setGone(R.id.tv_to_complete, false);
                helper.setGone(R.id.ll_get_the_rewards, false);
                helper.setGone(R.id.tv_afterwards, true);
                ((TextView) helper.getView(R.id.tv_afterwards)).setText(R.string.has_ended);
                break;
            case STATUS_GET_REWARD:
                helper.setGone(R.id.tv_to_complete, false);
                helper.setGone(R.id.ll_get_the_rewards, true);
                helper.setGone(R.id.tv_afterwards, false);
                break;
            case STATUS_FINISHED:
                helper.setGone(R.id.tv_to_complete, false);
                helper.setGone(R.id.ll_get_the_rewards, false);
                helper.setGone(R.id.tv_afterwards, true);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the exercise-question window and the sub-task reward slots. It returns without
     * touching any view when the sub-task list is null or empty.
     */
    private void bindSubTasks(BaseViewHolder helper, YQTaskMyModel.TaskGroups.Tasks pData) {
        if (pData.getSubTasks() == null) { return; }
        if (pData.getSubTasks().isEmpty()) { return; }

        YQCountDownView countDownView = (YQCountDownView) helper.getView(R.id.tv_count_down);
        View tvEnd = helper.getView(R.id.tv_count_down_end);

        // Both times are in seconds, and the window ends 86400 seconds (one day) after the create
        // time. For a create time of 1,000,000 the window closes at 1,086,400, so any server time
        // of 1,086,400 or later takes the expired branch.
        long currTime = TimeUtils.getInstance().getCurrentServerTime();//秒
        long expTime = UserSession.getInstance().getCreateTime() + 60 * 60 * 24;
        // Only the expired branch remaps the action views through applyTaskRewardState. While the
        // countdown runs, the row keeps the state that applyDailyRewardState set in convert.
        if (currTime >= expTime) {
            tvEnd.setVisibility(View.VISIBLE);
            countDownView.setVisibility(View.GONE);
            applyTaskRewardState(helper, pData.getStatus());
        } else {
            tvEnd.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            // When the countdown ends, the callback swaps in the end label, but the action views
            // are not re-evaluated until the row is bound again.
            countDownView.start(expTime, 2, () -> {
                tvEnd.setVisibility(View.VISIBLE);
                countDownView.setVisibility(View.GONE);
            });
        }

        // Reused for every attribute lookup below; each resolveAttribute call overwrites it before
        // its resourceId is read.
        TypedValue outValue = new TypedValue();

        // There are four fixed slots, so at most four sub-tasks fit; a fifth would index past
        // these arrays.
        View[] layoutDiamonds = {
                helper.getView(R.id.layout_diamond_count1),
                helper.getView(R.id.layout_diamond_count2),
                helper.getView(R.id.layout_diamond_count3),
                helper.getView(R.id.layout_diamond_count4)
        };
        TextView[] tvDiamonds = {
                (TextView) helper.getView(R.id.tv_diamond1),
                (TextView) helper.getView(R.id.tv_diamond2),
                (TextView) helper.getView(R.id.tv_diamond3),
                (TextView) helper.getView(R.id.tv_diamond4)
        };

        TextView[] tvCounts = {
                (TextView) helper.getView(R.id.tv_count1),
                (TextView) helper.getView(R.id.tv_count2),
                (TextView) helper.getView(R.id.tv_count3),
                (TextView) helper.getView(R.id.tv_count4)
        };

        List<YQTaskMyModel.TaskGroups.Tasks> childTasks = pData.getSubTasks();
        // Slot i shows sub-task i, and slots beyond the sub-task count are not touched here.
        for (int i = 0; i < childTasks.size(); i++) {
            layoutDiamonds[i].setVisibility(View.VISIBLE);
            YQTaskMyModel.TaskGroups.Tasks task = childTasks.get(i);

            tvDiamonds[i].setText(String.valueOf(task.getRewards()));
            tvCounts[i].setText(mContext.getString(R.string.recite_counts, task.getTarget()));

            // Sub-tasks not yet done get the faded themed background and grey text. Every other
            // status gets the solid background with white text.
            if (task.getStatus() == STATUS_TO_COMPLETE) {
                mContext.getTheme().resolveAttribute(R.attr.bg_10dp_33ffad04_33e69c03_shape, outValue, true);
                tvDiamonds[i].setBackgroundResource(outValue.resourceId);

                mContext.getTheme().resolveAttribute(R.attr.color_999999_a0a0a0, outValue, true);
                tvDiamonds[i].setTextColor(ContextCompat.getColor(mContext, outValue.resourceId));
            } else {
                mContext.getTheme().resolveAttribute(R.attr.bg_10dp_ffad04_e69c03_shape, outValue, true);
                tvDiamonds[i].setBackgroundResource(outValue.resourceId);

                tvDiamonds[i].setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            }
        }
    }

    /**
     * Called for each bound row and branches on the row's view type, which comes from the item
     * type registered in the constructor.
     */
    @Override
    public void convert(final BaseViewHolder helper, YQTaskMyModel.TaskGroups.Tasks item) {
        switch (helper.getItemViewType()) {
            case TYPE_DAILY_TASK_HEADER:

                helper.setText(R.id.tv_daily_task, groupName);//每日任务
                // TYPE_HEADER_ALT is 0 and is compared with the row's adapter position, not with a
                // view type. As a result the heading, switch and label show only on the first row.
                helper.setGone(R.id.tv_daily_task, helper.getAbsoluteAdapterPosition() == TYPE_HEADER_ALT);
                /*开启提醒*/
                helper.setGone(R.id.switch_open_to_remind, helper.getAbsoluteAdapterPosition() == TYPE_HEADER_ALT);
                helper.setGone(R.id.tv_open_to_remind, helper.getAbsoluteAdapterPosition() == TYPE_HEADER_ALT);
                // Both conditions must hold: the daily block and its divider appear on the first
                // row only while showDailyTaskTxt is true.
                helper.setGone(R.id.view_daily_task_line, helper.getAbsoluteAdapterPosition() == TYPE_HEADER_ALT && showDailyTaskTxt);
                helper.setGone(R.id.rl_daily_task, helper.getAbsoluteAdapterPosition() == TYPE_HEADER_ALT && showDailyTaskTxt);

                TextView tvAKeyToGet = helper.getView(R.id.tv_a_key_to_get);
                // The colors are resolved from theme attributes, so they follow the active theme.
                tvAKeyToGet.setSelected(showAKeyToGet);
                if (showAKeyToGet) {
                    tvAKeyToGet.setTextColor(ContextCompat.getColor(mContext, ViewStyler.getInstance().resolveAttr(mContext, R.attr.color_ffffff_f3f3f3).resourceId));
                } else {
                    tvAKeyToGet.setTextColor(ContextCompat.getColor(mContext, ViewStyler.getInstance().resolveAttr(mContext, R.attr.color_d7d7d7_a0a0a0).resourceId));
                }

                if (item.getRelatedApi() != null) {
                    helper.setImageResource(R.id.iv_daily_task, getDailyTaskIcon(item.getRelatedApi()));
                }

                if (item.getRelatedApi() != null) {
                    // Caps browse_posts progress at 10 by writing the value back into the item,
                    // which changes the data list itself. For example, progress 14 becomes 10
                    // before the progress text below is built.
                    if (item.getRelatedApi().equals("browse_posts")) {
                        if (item.getProgress() >= 10) {
                            item.setProgress(10);
                        }
                    }
                }

                helper.setText(R.id.tv_daily_task_name, mContext.getString(R.string.show_task_progress, item.getName(), item.getProgress(), item.getTarget()));
                // The subtitle view is shown only when the subtitle is non-empty.
                helper.setGone(R.id.tv_daily_task_subtitle, !TextUtils.isEmpty(item.getSubtitle()));
                helper.setText(R.id.tv_daily_task_subtitle, item.getSubtitle());

                applyDailyRewardState(helper, item.getStatus());

                // These child views report their clicks through the adapter's item-child click
                // listener, which the owner sets.
                helper.addOnClickListener(R.id.tv_to_complete);
                helper.addOnClickListener(R.id.tv_get_the_rewards);
                helper.addOnClickListener(R.id.tv_a_key_to_get);
                helper.setText(R.id.tv_reward_diamonds, mContext.getString(R.string.receive_count, String.valueOf(item.getRewards())));
                final Switch openToRemindSwitch = helper.getView(R.id.switch_open_to_remind);
                // Kept for refreshRemindSwitch; when several daily rows exist, only the last one
                // bound is kept.
                remindSwitch = openToRemindSwitch;

                // The switch shows checked only when the app-level task reminder is on and
                // notifications are enabled. If either is off, it shows unchecked with the
                // open-reminder label.
                if (AppSettings.getInstance().isTaskRemindEnabled(mContext) && AppSettings.getInstance().notificationsEnabled()) {
                    openToRemindSwitch.setChecked(true);
                    helper.setText(R.id.tv_open_to_remind, R.string.close_to_remind);
                } else {
                    openToRemindSwitch.setChecked(false);
                    helper.setText(R.id.tv_open_to_remind, R.string.open_to_remind);
                }

                openToRemindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Turning the switch on stores the reminder as on. If notifications are
                        // enabled, it also saves today's date from formatCompactDate as an int, so
                        // that text must be all digits or parseInt throws.
                        if (isChecked) {
                            AppSettings.getInstance().setTaskRemind(true);
                            if (AppSettings.getInstance().notificationsEnabled()) {
                                int timeNow = Integer.parseInt(TimeUtils.getInstance().formatCompactDate(TimeUtils.getInstance().getCurrentServerTime()));
                                LocalStore.getInstance().putInt("PREFERENCE_TASK_CENTER_PUSH_TIME", timeNow);
                                //开启提醒
                                helper.setText(R.id.tv_open_to_remind, R.string.close_to_remind);
                            } else {
                                // Unchecking here re-enters this listener with false. That call
                                // turns the reminder setting back off and restores the
                                // open-reminder label before the dialog appears.
                                openToRemindSwitch.setChecked(false);

                                // On Android 8.0 and later, vivo ROMs get their own hint text;
                                // every other case uses the general hint.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (RomUtils.isVivoRom() || RomUtils.isVivoFamily()) {
                                        showPermissionDialog(mContext.getString(R.string.notification_message_vivo_hint), openToRemindSwitch);
                                    } else {
                                        showPermissionDialog(mContext.getString(R.string.notification_message_hint), openToRemindSwitch);
                                    }
                                } else {
                                    showPermissionDialog(mContext.getString(R.string.notification_message_hint), openToRemindSwitch);
                                }
                            }
                        } else {
                            //关闭提醒
                            helper.setText(R.id.tv_open_to_remind, R.string.open_to_remind);
                            AppSettings.getInstance().setTaskRemind(false);
                        }
                    }
                });


                // Shows the bottom divider on every row except the last one in the data list.
                helper.setGone(R.id.view_daily_end_line, helper.getAbsoluteAdapterPosition() != mData.size() - 1);
                break;
            case TYPE_TASK_ITEM:

                helper.setText(R.id.tv_task_name, groupName);
                // Uses the same position check as daily rows, so the group name and its line
                // appear only on the first row.
                helper.setGone(R.id.tv_task_name, helper.getAbsoluteAdapterPosition() == TYPE_HEADER_ALT);
                helper.setGone(R.id.view_task_line, helper.getAbsoluteAdapterPosition() == TYPE_HEADER_ALT);

                // Task rows use the daily mapping from status to action views. Only
                // exercise-question rows past their window are remapped, inside bindSubTasks.
                applyDailyRewardState(helper, item.getStatus());
                helper.addOnClickListener(R.id.tv_to_complete);
                helper.addOnClickListener(R.id.tv_get_the_rewards);

                helper.setText(R.id.tv_reward_diamonds, mContext.getString(R.string.receive_count, String.valueOf(item.getRewards())));

                // 创建问答评论
                if (item.getRelatedApi() != null && item.getRelatedApi().equals("create_qa_comment")) {
                    // Comment-creation tasks show a medal label taken from the subtitle instead of
                    // diamond counts, and they use a fixed claim label.
                    helper.setGone(R.id.tv_medal, true);
                    helper.setText(R.id.tv_medal, item.getSubtitle());
                    helper.setGone(R.id.tv_reward_diamonds_count, false);
                    helper.setGone(R.id.tv_reward_diamonds, false);
                    helper.setText(R.id.tv_get_the_rewards, "去领取");
                } else {
                    helper.setText(R.id.tv_get_the_rewards, mContext.getString(R.string.get_the_rewards));
                    helper.setGone(R.id.tv_reward_diamonds, true);
                    helper.setGone(R.id.tv_medal, false);
                    helper.setText(R.id.tv_reward_diamonds_count, mContext.getString(R.string.receive_count, String.valueOf(item.getRewards())));
                    // The diamond count beside the name shows only while the task is still
                    // incomplete (-1).
                    helper.setGone(R.id.tv_reward_diamonds_count, item.getStatus() == STATUS_TO_COMPLETE);
                }


                //exercise_question
                if (TextUtils.equals(item.getRelatedApi(), "exercise_question")) {
                    // The practice block appears only when the item has sub-tasks. This branch
                    // also hides the count and medal that the branch above may have shown.
                    helper.setGone(R.id.layout_new_user_pracitce, item.getSubTasks() != null && !item.getSubTasks().isEmpty());
                    helper.setGone(R.id.tv_reward_diamonds_count, false);
                    helper.setGone(R.id.tv_medal, false);
                    helper.setGone(R.id.tv_daily_task_subtitle, true);
                    helper.setText(R.id.tv_daily_task_subtitle, item.getSubtitle());
                    helper.setText(R.id.tv_task_item_name, item.getName());
                    helper.setText(R.id.tv_task_count, mContext.getString(R.string.show_task_progress, " ", item.getProgress(), item.getTarget()));
                    bindSubTasks(helper, item);
                } else {
                    // Other tasks hide the countdown, end label, practice block and subtitle, so a
                    // recycled exercise-question row does not carry them over.
                    helper.setGone(R.id.tv_count_down, false);
                    helper.setGone(R.id.tv_count_down_end, false);
                    helper.setGone(R.id.layout_new_user_pracitce, false);
                    helper.setGone(R.id.tv_daily_task_subtitle, false);
                }

                // The group is matched by its displayed name; only the advanced_task group shows
                // the progress count next to the name.
                if (mContext.getString(R.string.advanced_task).equals(groupName)) {
                    helper.setText(R.id.tv_task_item_name, item.getName());
                    helper.setText(R.id.tv_task_count, mContext.getString(R.string.show_task_progress, " ", item.getProgress(), item.getTarget()));
                } else {
                    helper.setText(R.id.tv_task_item_name, item.getName());
                }

                helper.setGone(R.id.view_daily_end_line, helper.getAbsoluteAdapterPosition() != mData.size() - 1);
                break;
        }
    }

    /**
     * 开启通知的权限
     */
    private void showPermissionDialog(final String message, final Switch switchView) {

        // Builds a prompt whose positive button opens this app's system details screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.prompt_notice);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.remind_set, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mContext is cast to YQSignInActivity, so this works only when the adapter was
                // created with that activity. The settings screen is started for a result with
                // request code 101.
                Uri packageURI = Uri.parse("package:" + ((YQSignInActivity) mContext).getApplication().getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                ((YQSignInActivity) mContext).startActivityForResult(intent, 101);
                dialog.dismiss();
                // Every exit path unchecks the switch. The dismiss listener also covers back
                // presses and outside taps, so the switch stays off until refreshRemindSwitch
                // finds notifications enabled.
                switchView.setChecked(false);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchView.setChecked(false);
            }
        });
        AlertDialog mDialog = builder.show();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                switchView.setChecked(false);
            }
        });
    }

    /**
     * Syncs the reminder setting and the remembered switch to the system notification state.
     * Checking the switch fires its listener whenever the checked state actually changes, and that
     * listener then records the push date.
     */
    public void refreshRemindSwitch() {
        if (AppSettings.getInstance().notificationsEnabled()) {
            AppSettings.getInstance().setTaskRemind(true);
            remindSwitch.setChecked(true);
        } else {
            AppSettings.getInstance().setTaskRemind(false);
            remindSwitch.setChecked(false);
        }
    }

    /**
     * Takes effect on the next bind, so the caller must refresh the rows, for example with
     * notifyDataSetChanged.
     */
    public void setShowAKeyToGet(boolean showAKeyToGet) {
        this.showAKeyToGet = showAKeyToGet;
    }

    /**
     * Read only during binding of the first daily row, so rows must be rebound to see the change.
     */
    public void setShowDailyTaskTxt(boolean showDailyTaskTxt) {
        this.showDailyTaskTxt = showDailyTaskTxt;
    }

    /**
     * Read at bind time by both row types for the heading and for the advanced_task comparison.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
