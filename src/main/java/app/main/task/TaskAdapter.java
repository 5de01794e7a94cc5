/*
 * Binds a flat list that mixes section-title rows and task rows, using two view types so recycled
 * views always match their row. items is the adapter's own copy of whatever setTasks received.
 * When a row's reward button is tapped, collectReward checks the network, shows loading and calls
 * the crystal repository's taskGet. On success it replaces items with taskModel.getAchievedTasks
 * at that row's index, refreshes the list, updates the activity's crystal count and shows the
 * empty view once nothing is left.
 */
package app.main.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalravia.R;
import com.zalravia.diamond.YQMakeDiamondActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.YQTaskGetModel;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;

import app.core2.error.ApiError;
import app.util.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Task list of the make-diamond screen: section titles (the group type) and unclaimed tasks, as
 * YQTaskMyModel.getFilterTasks gives them. Collecting a reward drops the task (or moves an
 * advanced task to its next level) through YQTaskMyModel.getAchievedTasks and animates the
 * screen's diamond counter.
 */
public class TaskAdapter extends BaseAdapter {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_TASK = 1;
    /**
     * Status 0 shows the get-reward button and -1 shows the to-complete label; any other status
     * hides both.
     */
    private static final int STATUS_GET_REWARD = 0;
    private static final int STATUS_TO_COMPLETE = -1;

    private final YQMakeDiamondActivity activity;
    private final List<YQTaskMyModel.TaskGroups.Tasks> items = new ArrayList<>();
    private YQTaskMyModel taskModel;

    public TaskAdapter(YQMakeDiamondActivity activity) {
        this.activity = activity;
    }

    public void setTasks(List<YQTaskMyModel.TaskGroups.Tasks> tasks) {
        // Copies into items but does not call notifyDataSetChanged; collectReward calls it after
        // each refresh.
        items.clear();
        if (tasks != null) {
            items.addAll(tasks);
        }
    }

    /** The model whose filtered list is shown; getAchievedTasks needs getFilterTasks to have run. */
    public void setTaskModel(YQTaskMyModel taskModel) {
        this.taskModel = taskModel;
    }

    public List<YQTaskMyModel.TaskGroups.Tasks> getItems() {
        // The live backing list, not a copy.
        return items;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public YQTaskMyModel.TaskGroups.Tasks getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public int getViewTypeCount() {
        return 2;
    }

    @Override public int getItemViewType(int position) {
        // Matches getViewTypeCount, so getView only receives a convertView inflated for the same
        // kind of row.
        return items.get(position).isSectionTitle() ? TYPE_SECTION : TYPE_TASK;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        YQTaskMyModel.TaskGroups.Tasks task = items.get(position);
        if (task.isSectionTitle()) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_make_diamond_list_group, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.group_name)).setText(task.getType());
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_task, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_task_name)).setText(task.getName());
        ((TextView) convertView.findViewById(R.id.tv_reward_diamonds_count)).setText(String.valueOf(task.getRewards()));
        convertView.findViewById(R.id.tv_to_complete).setVisibility(task.getStatus() == STATUS_TO_COMPLETE ? View.VISIBLE : View.GONE);
        View getRewards = convertView.findViewById(R.id.tv_get_the_rewards);
        getRewards.setVisibility(task.getStatus() == STATUS_GET_REWARD ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind because rows are recycled; it captures the
        // position being bound now.
        getRewards.setOnClickListener(v -> collectReward(position));
        return convertView;
    }

    private void collectReward(final int position) {
        // Without a network nothing is sent and no loading is shown.
        if (!NetworkHelper.isNetworkAvailable()) {
            activity.showNoNetworkToast();
            return;
        }
        // The task is read when the button is tapped, from the list as it is at that moment.
        YQTaskMyModel.TaskGroups.Tasks task = items.get(position);
        activity.showLoading();
        Injection.provideCrystalRepository().taskGet(task.getId(), task.getCode(), new YQICourseCallback<YQTaskGetModel>() {
            @Override public void onSuccess(YQTaskGetModel data) {
                activity.hideLoading();
                // Without a task model the rows stay as they are, but the crystal count still
                // updates.
                if (taskModel != null) {
                    // The adapter's row index is passed as the position, so it counts
                    // section-title rows too.
                    setTasks(taskModel.getAchievedTasks(position));
                    notifyDataSetChanged();
                }
                activity.updateCrystals(data.getCrystals());
                // The check runs after the refresh, so the empty view appears once the last task
                // is removed.
                if (items.isEmpty()) {
                    activity.showEmptyView();
                }
            }

            @Override public void onFailure(ApiError error) {
                activity.handleApiError(activity, error);
            }
        });
    }
}
