/*
 * Holds the crystal task page data parsed by Gson and reshapes it for display lists. getTaskGroups
 * rewrites the parsed groups in place. It keeps one advanced task per name, pulls the new-user
 * exercise tasks out of the welfare group and, under one A/B variant, merges them back as a single
 * entry with the stages as sub tasks. getFilterTasks builds a flat list of section-title rows and
 * uncollected tasks, keeping originalTasks alongside. getAchievedTasks then edits that flat list
 * when a task is claimed, so getFilterTasks must run first. Other getters derive the claim-all
 * request list, the reward total, the lottery entry and per-id claimability from the same groups.
 */
package com.zalravia.logicprocessor.model.crystal;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.abtest.AbTestManager;
import app.util.MissionSession;
import app.util.TimeUtils;
import app.user.UserSession;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class YQTaskMyModel {

    /**
     * Group type strings compared against each group's type from the server; tasks are given their
     * group's type so the list code and filters can tell them apart.
     */
    private static final String ADVANCED_TASK = "进阶任务";
    private static final String WELFARE_TASK = "福利任务";
    private static final String DAILY_TASK = "每日任务";

    /**
     * Status value for a task whose reward was already collected; it equals
     * STATUS_DIAMOND_HAS_BEEN_COLLECTED, and getFilterTasks drops tasks with it.
     */
    private static final int TASK_HAD_GOT = 1;
    private static final String EXERCISE_QUESTION = "exercise_question";//做一道新手练习题的关联api

    public static final int STATUS_DIAMOND_DID_NOT_RECEIVE = 0;
    public static final int STATUS_DIAMOND_HAS_BEEN_COLLECTED = 1;

    /**
     * Filled only by Gson, since no setter exists for it.
     */
    private int crystals;
    @SerializedName("crystals_activity")
    private CrystalsActivity crystalsActivity;
    private String taskCode;
    @SerializedName("task_groups")
    private List<TaskGroups> taskGroups;

    //未领取任务的水晶总数
    private int allRewards = 0;

    //原始数据
    private List<TaskGroups.Tasks> originalTasks;
    //过滤后的新数据，用户在交互时有任务达成，就要更新这个型号
    private List<TaskGroups.Tasks> filterTasks;


    /**
     * 去掉进阶任务重复的部分
     */
    private void filterAdvancedTask(int i, List<TaskGroups.Tasks> tasksList) {
        // temp and filterTasks grow together, so the index of a name in temp is also the index of
        // its kept task in filterTasks.
        List<String> temp = new ArrayList<>();//保存出现过的任务名
        TaskGroups advanceTaskGroup = new TaskGroups();
        List<TaskGroups.Tasks> filterTasks = new ArrayList<>();
        for (TaskGroups.Tasks item : tasksList) {//去掉重复的进阶任务
            // One entry per name is kept in list order; a collected entry gives way to the next
            // same-name entry, such as the next level, while later entries otherwise stay hidden.
            int index = temp.indexOf(item.getName());
            if (index < 0) {
                temp.add(item.getName());
                filterTasks.add(item);
            } else if (filterTasks.get(index).getStatus() == TASK_HAD_GOT) {
                filterTasks.set(index, item);
            }
        }

        // With no advanced tasks the index passed in is its default of 0, so returning here keeps
        // the first group from being overwritten by an empty one.
        if (filterTasks.size() == 0) {
            return;
        }
        advanceTaskGroup.setType(ADVANCED_TASK);
        advanceTaskGroup.setTasks(filterTasks);
        // The group at i is replaced by a new object, not edited; when advanced tasks came from
        // several groups, all were pooled and only the last such group receives the result.
        taskGroups.set(i, advanceTaskGroup);
    }

    /**
     * The list passed in pools tasks from every welfare group, while welfareTaskGroup is only the
     * last one, so the removal and the added combined entry affect that group alone.
     */
    private void filterWelfareTask(TaskGroups welfareTaskGroup, List<TaskGroups.Tasks> originalWelfareList) {
        if (originalWelfareList.isEmpty()) {
            return;
        }

        if (welfareTaskGroup == null) {
            return;
        }

        List<TaskGroups.Tasks> temp = new ArrayList<>();
        for (int i = 0; i < originalWelfareList.size(); i++) {
            TaskGroups.Tasks task = originalWelfareList.get(i);
            //挑出新手练习题任务
            if (TextUtils.equals(task.getRelatedApi(), EXERCISE_QUESTION)) {
                temp.add(task);
            }
        }
        if (temp.isEmpty()) {
            return;
        }
        // Removal happens before the variant check, so outside the variant the exercise tasks are
        // simply hidden.
        welfareTaskGroup.getTasks().removeAll(temp);

        if (!AbTestManager.isScene35Variant2()) {
            return;
        }
        //把各阶段的练习题任务合并成一条
        boolean hasNotReceived = false;
        for (TaskGroups.Tasks task : temp) {
            if (task.getStatus() == STATUS_DIAMOND_DID_NOT_RECEIVE) {
                hasNotReceived = true;
                break;
            }
        }
        //注册超过一天且没有可领取的阶段时不显示
        if (TimeUtils.getInstance().getCurrentServerTime() >= UserSession.getInstance().getCreateTime() + 24 * 60 * 60 && !hasNotReceived) {
            return;
        }
        // Sorted by ascending target, so the first stage lends its id, name and texts and the last
        // stage's target becomes the combined target; stages with targets 1, 3 and 5 show progress
        // out of 5.
        Collections.sort(temp, (tasks, t1) -> tasks.getTarget() - t1.getTarget());
        TaskGroups.Tasks filterTasks = new TaskGroups.Tasks();
        TaskGroups.Tasks filterTemp = temp.get(0);
        filterTasks.setId(filterTemp.getId());
        filterTasks.setName(filterTemp.getName());
        filterTasks.setSubtitle(filterTemp.getSubtitle());
        filterTasks.setRelatedApi(filterTemp.getRelatedApi());
        filterTasks.setType(filterTemp.getType());
        filterTasks.setSubTasks(temp);
        filterTasks.setTarget(temp.get(temp.size() - 1).getTarget());//列表的进度应该是最后一条的目标进度
        // Progress comes from the last stage, in target order, whose status is 0 or 1; stages with
        // other statuses do not count. It is then raised to the locally kept practice count if
        // that is higher.
        int progress = 0;
        for (TaskGroups.Tasks task : temp) {
            if (task.getStatus() == STATUS_DIAMOND_DID_NOT_RECEIVE
                    || task.getStatus() == STATUS_DIAMOND_HAS_BEEN_COLLECTED) {
                progress = task.getProgress();
            }
        }

        int newUserPracticeCount = MissionSession.getInstance().getNewUserPracticeCount();
        if (progress < newUserPracticeCount) {
            progress = newUserPracticeCount;
        }

        //设置进度
        filterTasks.setProgress(progress);
        //累计未领取的水晶数
        int rewards = 0;
        // Only unclaimed stages add to the reward shown, so it is what claiming now would yield.
        for (TaskGroups.Tasks task : temp) {
            if (task.getStatus() == STATUS_DIAMOND_DID_NOT_RECEIVE) {
                rewards += task.getRewards();
            }
        }
        filterTasks.setRewards(rewards);

        //任务本身的状态
        int status = -1;
        // status starts at -1 and adds each stage's status until an unclaimed stage breaks out
        // with 0. Three collected stages give -1 + 3 = 2, which equals size - 1 and marks the
        // entry collected; sums matching neither check set -1.
        for (TaskGroups.Tasks task : temp) {
            if (task.getStatus() == STATUS_DIAMOND_DID_NOT_RECEIVE) {
                status = STATUS_DIAMOND_DID_NOT_RECEIVE;
                break;
            } else {
                status += task.getStatus();
            }
        }

        if (status == STATUS_DIAMOND_DID_NOT_RECEIVE) {
            filterTasks.setStatus(STATUS_DIAMOND_DID_NOT_RECEIVE);
        } else if (status == temp.size() - 1) {
            filterTasks.setStatus(STATUS_DIAMOND_HAS_BEEN_COLLECTED);
        } else {
            filterTasks.setStatus(-1);
        }

        // The combined entry goes at the end of the welfare group and keeps the stages in
        // subTasks, which getTaskGetAllList reads to claim each unclaimed stage.
        welfareTaskGroup.getTasks().add(filterTasks);
    }

    /**
     * Counts entries of the achieved task's type, title row included, after the task was removed
     * or replaced. A count of one means only the title row is left, so it goes too; for a title
     * plus one daily task, removal leaves count 1 and the title is dropped.
     */
    private void removeLastTitle(TaskGroups.Tasks achievedTasks) {
        //如果删除元素后，某个类型的集合为空，就删除这个title
        int count = 0;
        int index = 0;
        for (int i = 0; i < filterTasks.size(); i++) {
            if (filterTasks.get(i).getType().equals(achievedTasks.getType())) {
                ++count;
                index = i;
            }
        }

        if (count == 1) {
            filterTasks.remove(index);
        }
    }

    /**
     * Replaces the claimed advanced task with the entry of the same name one level higher from
     * originalTasks, or removes it when none exists; if several match, the last one wins.
     * originalTasks holds only tasks not yet collected when getFilterTasks ran.
     */
    private void replaceElement(int index) {
        TaskGroups.Tasks oldTask = filterTasks.get(index);
        int count = 0;
        for (TaskGroups.Tasks task : originalTasks) {
            if (!task.isSectionTitle() && task.getLevel() - oldTask.getLevel() == 1 && task.getName().equals(oldTask.getName())) {
                filterTasks.set(index, task);
                ++count;
            }
        }

        if (count == 0) {
            filterTasks.remove(index);
        }
    }

    //获得达成任务
    public List<TaskGroups.Tasks> getAchievedTasks(int selectPosition) {
        // selectPosition indexes the flat list from getFilterTasks, title rows included. The task
        // is read before the list changes so its type is still known for removeLastTitle.
        TaskGroups.Tasks achievedTasks = filterTasks.get(selectPosition);

        //先判断当前任务类型
        if (filterTasks.get(selectPosition).getType().equals(ADVANCED_TASK)) {//数据源是进阶任务，进行替换逻辑
            replaceElement(selectPosition);
        } else {//不是进阶任务的，直接删除
            filterTasks.remove(selectPosition);
        }
        removeLastTitle(achievedTasks);

        // Returns the same list object held in filterTasks, edited in place.
        return filterTasks;
    }


    public int getAllRewards() {
        return allRewards;
    }


    public int getCrystals() {
        return crystals;
    }

    public CrystalsActivity getCrystalsActivity() {
        return crystalsActivity;
    }

    //是否有已领取的每日任务，同时把分组类型写入任务
    public boolean getDailyTaskStatus() {
        if (taskGroups == null) {
            return false;
        }
        boolean isDailyTaskUnFinished = false;
        for (TaskGroups item : taskGroups) {
            if (item.getTasks() != null) {
                for (TaskGroups.Tasks task : item.getTasks()) {
                    task.setType(item.getType());//这里将tasks的task_type应用到tasks中，用于列表的显示
                    if (DAILY_TASK.equals(task.getType())) {
                        // Status 1 is the collected value, so the result is true when any daily
                        // task was already collected.
                        if (task.getStatus() == 1) {
                            isDailyTaskUnFinished = true;
                        }
                    }
                }
            }
        }
        return isDailyTaskUnFinished;
    }

    //这个方法得到的是没有领取钻石的任务
    //这个有过滤任务的逻辑
    public List<TaskGroups.Tasks> getFilterTasks() {
        // Both lists are rebuilt on each call, discarding edits made by getAchievedTasks.
        originalTasks = new ArrayList<>();
        filterTasks = new ArrayList<>();

        if (taskGroups == null) {
            return filterTasks;
        }

        List<String> titles = new ArrayList<>();
        for (TaskGroups item : taskGroups) {

            // A pseudo task marked as section title heads each group in both lists; its type lets
            // removeLastTitle find it.
            TaskGroups.Tasks title = new TaskGroups.Tasks();
            title.setType(item.getType());
            title.setIsSectionTitle(true);

            //原数据
            originalTasks.add(title);
            //过滤数据
            filterTasks.add(title);

            for (TaskGroups.Tasks task : item.getTasks()) {
                // Collected tasks never enter either list.
                if (task.getStatus() != TASK_HAD_GOT) {
                    task.setIsSectionTitle(false);
                    task.setType(item.getType());
                    originalTasks.add(task);//记录原数据
                    //过滤数据
                    if (item.getType().equals(ADVANCED_TASK)) {//进阶任务，过滤同名的数据
                        // titles spans all groups, so only the first uncollected task of each
                        // advanced name is shown, and later levels wait in originalTasks for
                        // replaceElement.
                        if (!titles.contains(task.getName())) {
                            titles.add(task.getName());
                            filterTasks.add(task);
                        }
                    } else {//其他任务，不用进行过滤数据
                        filterTasks.add(task);
                    }
                }
            }
        }
        return filterTasks;
    }


    /**
     * Returns an empty string when no activity was parsed.
     */
    public String getLotteryTitle() {
        if (crystalsActivity == null) {
            return "";
        }
        return crystalsActivity.getTitle();
    }

    public String getLotteryUrl() {
        if (crystalsActivity == null) {
            return "";
        }
        return crystalsActivity.getUrl();
    }

    /**
     * Collects exercise tasks from every group, not only welfare, sorted by ascending target.
     * After getTaskGroups has merged the stages, the combined entry is found in their place.
     */
    public List<TaskGroups.Tasks> getNewUserPracticeTasks() {
        if (taskGroups == null) {
            return new ArrayList<>();
        }
        List<TaskGroups.Tasks> rawData = new ArrayList<>();
        for (TaskGroups taskGroup : taskGroups) {
            List<TaskGroups.Tasks> tasks = taskGroup.getTasks();
            for (int i = 0; i < tasks.size(); i++) {
                TaskGroups.Tasks task = tasks.get(i);
                //挑出新手练习题任务
                if (TextUtils.equals(task.getRelatedApi(), EXERCISE_QUESTION)) {
                    rawData.add(task);
                }
            }
        }
        Collections.sort(rawData, (tasks, t1) -> tasks.getTarget() - t1.getTarget());
        return rawData;
    }


    public String getTaskCode() {
        return taskCode;
    }

    /**
     * Builds the id and code pairs for claiming all unclaimed tasks; an unclaimed entry with sub
     * tasks contributes its unclaimed stages instead of itself. Each unclaimed top-level task also
     * adds its rewards to allRewards, which is not cleared here, so each call adds again.
     */
    public List<YQTaskGetAll> getTaskGetAllList() {
        //任务全部领取接口的参数
        List<YQTaskGetAll> taskGetAllList = new ArrayList<>();
        if (taskGroups == null) {
            return taskGetAllList;
        }

        for (TaskGroups item : taskGroups) {
            if (item.getTasks() != null) {
                for (TaskGroups.Tasks task : item.getTasks()) {
                    //未领取
                    if (task.getStatus() == STATUS_DIAMOND_DID_NOT_RECEIVE) {
                        allRewards += task.getRewards();
                        if (task.getSubTasks() != null && !task.getSubTasks().isEmpty()){
                            for (YQTaskMyModel.TaskGroups.Tasks tasks : task.getSubTasks()) {
                                //未领取
                                if (tasks.getStatus() == STATUS_DIAMOND_DID_NOT_RECEIVE) {
                                    taskGetAllList.add(new YQTaskGetAll(tasks.getId(), tasks.getCode()));
                                }
                            }
                        }else {
                            taskGetAllList.add(new YQTaskGetAll(task.getId(), task.getCode()));
                        }
                    }
                }
            }
        }

        return taskGetAllList;
    }

    //这里是构造好的TaskGroups
    public List<TaskGroups> getTaskGroups() {
        if (taskGroups == null) {
            return new ArrayList<>();
        }

        // Welfare tasks from all welfare groups are pooled, while only the last welfare group is
        // kept for editing.
        TaskGroups welfareTaskGroup = null;
        List<TaskGroups.Tasks> welfareTask = new ArrayList<>();
        //过滤进阶任务，将需要显示的进阶任务过滤出来
        int advancedIndex = 0;
        List<TaskGroups.Tasks> originalAdvanceTasks = new ArrayList<>();
        for (int i = 0; i < taskGroups.size(); i++) {
            if (taskGroups.get(i).getTasks() != null) {
                for (TaskGroups.Tasks task : taskGroups.get(i).getTasks()) {
                    // Writes the group type onto every task, which getItemType and the type checks
                    // in the filters rely on.
                    task.setType(taskGroups.get(i).getType());
                    //进阶任务
                    if (taskGroups.get(i).getType().equals(ADVANCED_TASK)) {
                        originalAdvanceTasks.add(task);
                        advancedIndex = i;
                    } else if (TextUtils.equals(taskGroups.get(i).getType(), WELFARE_TASK)) {
                        welfareTaskGroup = taskGroups.get(i);
                        welfareTask.add(task);
                    }
                }
            }
        }


        // Advanced filtering runs first; both calls edit taskGroups in place, so calling this
        // method again works on already filtered groups.
        filterAdvancedTask(advancedIndex, originalAdvanceTasks);
        filterWelfareTask(welfareTaskGroup, welfareTask);

        return taskGroups;
    }

    /**
     * 传入钻石id，返回是否能领
     */
    public boolean getTaskIsFinish(int id) {
        for (TaskGroups item : taskGroups) {
            for (TaskGroups.Tasks tasks : item.getTasks()) {
                if (tasks.id == id) {
                    setTaskCode(tasks.getCode());
                    return tasks.getStatus() == 0;
                }
            }
        }
        return false;
    }


    public void setAllRewards(int allRewards) {
        this.allRewards = allRewards;
    }

    public void setCrystalsActivity(CrystalsActivity crystalsActivity) {
        this.crystalsActivity = crystalsActivity;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskGroups(List<TaskGroups> taskGroups) {
        this.taskGroups = taskGroups;
    }

    /**
     * Lottery entry; its getters turn null fields into empty strings.
     */
    public static class CrystalsActivity {
        private String title;
        private String url;

        public String getTitle() {
            return title == null ? "" : title;
        }


        public String getUrl() {
            return url == null ? "" : url;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class TaskGroups {
        private List<Tasks> tasks;
        private String type;

        public List<Tasks> getTasks() {
            return tasks;
        }

        public String getType() {
            return type;
        }

        public void setTasks(List<Tasks> tasks) {
            this.tasks = tasks;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One list row: a server task, a section-title row made by getFilterTasks, or a merged
         * exercise entry whose stages sit in subTasks.
         */
        public static class Tasks implements MultiItemEntity {
            private String code;
            private int id;
            private String name;
            private int progress;
            @SerializedName("related_api")
            private String relatedApi;
            private int rewards;
            private int status;
            /**
             * filterWelfareTask sets it on the merged exercise entry; getTaskGetAllList claims
             * through it when non-empty.
             */
            private List<Tasks> subTasks;
            private String subtitle;
            private int target;
            private String type;

            private boolean isSectionTitle;//是否是标题

            /**
             * Task level; replaceElement looks for the same name at level + 1.
             */
            private int level;

            private void setIsSectionTitle(boolean sectionTitle) {
                isSectionTitle = sectionTitle;
            }


            public String getCode() {
                return code;
            }

            public int getId() {
                return id;
            }

            @Override
            public int getItemType() {
                if (DAILY_TASK.equals(getType())) {
                    return 0;
                } else {
                    return 1;
                }
            }

            public int getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }

            public int getProgress() {
                return progress;
            }

            public String getRelatedApi() {
                return relatedApi;
            }

            public int getRewards() {
                return rewards;
            }

            public int getStatus() {
                return status;
            }

            public List<Tasks> getSubTasks() {
                return subTasks;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public int getTarget() {
                return target;
            }

            public String getType() {
                return type;
            }



            public boolean isSectionTitle() {
                return isSectionTitle;
            }


            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }


            public void setProgress(int progress) {
                this.progress = progress;
            }


            public void setRelatedApi(String relatedApi) {
                this.relatedApi = relatedApi;
            }

            public void setRewards(int rewards) {
                this.rewards = rewards;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setSubTasks(List<Tasks> subTasks) {
                this.subTasks = subTasks;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setTarget(int target) {
                this.target = target;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
