/*
 * Turns a map's chapters and levels, together with the user's server progress, locally saved
 * answers and study counts, into a list of chapters annotated with level status, chapter
 * completion, unlock time and unlock flag. getChapterList drives the work: for each chapter it
 * rates the levels, tallies completion, then calls setUnlockStatus. setUnlockStatus reads
 * finishedChapterCount as accumulated so far and the previous chapter's completion, so chapters
 * must be processed in list order. The bean also totals question counts across chapters and
 * decides from chapter lock states whether a refund is allowed. As a Parcelable it carries only
 * userMap, progress and chapterStudyCount.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class YQQuestionBankProgressBean implements Parcelable {
    /**
     * Supplies the pay time, per-level question counts and refund dates; every use here checks it
     * for null first.
     */
    @SerializedName("user_map")
    private YQUserQuestionMapBean userMap;
    /**
     * Server progress entries; a level counts as completed when an entry with its id has status 1.
     */
    private List<YQUserQuestionProgressBean> progress;

    @SerializedName("chapter_study_count")
    private List<YQChapterStudyCount> chapterStudyCount;
    /**
     * Header insertion positions recorded by the last getChapterList call on a type 6 map.
     */
    private List<Integer> stageIndex;

    /**
     * This field and the three flags below are reset by getChapterList at its start and otherwise
     * change only through their setters.
     */
    private int unlockDay = 0;
    /**
     * Counts chapters whose levels are all status 1 during getChapterList; when setUnlockStatus
     * runs for a chapter, the value already includes that chapter and every one processed before
     * it.
     */
    private int finishedChapterCount;
    private boolean isTryFinished = false;
    private boolean isAddLockChapter = false;
    private boolean isNextDayUnlock = false;

    /**
     * Scans all entries, so if several share the chapter id the last one's real count wins; a null
     * or empty list, or no match, yields 0.
     */
    private int getRealStudyCount(int chapterId){
        int studyCount = 0;
        if (chapterStudyCount == null || chapterStudyCount.isEmpty()) {
            return 0;
        }

        for(int i = 0; i < this.chapterStudyCount.size(); i++){
            if (this.chapterStudyCount.get(i).getRealChapterId() ==  chapterId){
                studyCount = this.chapterStudyCount.get(i).getRealCount();
            }
        }

        return studyCount;
    }

    /**
     * Same scan as getRealStudyCount, but it returns getCount instead of the real count.
     */
    private int getStudyCount(int chapterId){
        int studyCount = 0;
        if (chapterStudyCount == null || chapterStudyCount.isEmpty()) {
            return 0;
        }

        for(int i = 0; i < this.chapterStudyCount.size(); i++){
            if (this.chapterStudyCount.get(i).getRealChapterId() ==  chapterId){
                studyCount = this.chapterStudyCount.get(i).getCount();
            }
        }

        return studyCount;
    }

    /**
     * True when any progress entry has this level id and status 1; ids are stored as strings and
     * parsed, so a non-numeric id throws NumberFormatException.
     */
    private boolean isLevelCompletedStatus(int realLevelId){
        if (progress == null || progress.isEmpty()){
            return false;
        }

        for(int j = 0; j < progress.size(); j++){
            YQUserQuestionProgressBean userQuestionProgressBean = progress.get(j);
            if (realLevelId == Integer.parseInt(userQuestionProgressBean.getRealLevelId()) && userQuestionProgressBean.getStatus() == 1){
               return true;
            }
        }

        return false;
    }

    // 设置绑定的 chapter 的解锁时间和解锁状态
    private void setUnlockStatus(YQMap mMapBean, YQChapter chapterBean, List<YQChapter> chapters, int index){
        // Pay time is used only for maps that are not VIP-added and only when userMap exists;
        // otherwise it stays 0, and the bought path without trial days then counts from that 0.
        long userStartPayTime = 0;
        if (!mMapBean.isVipAdded() && userMap != null) {
            userStartPayTime = userMap.getPayTime();
        }
        long userIndexTime = TimeUtils.getInstance().atTimeOfDay(userStartPayTime, index, 0, 0, 0)/1000;

        int unlockType = mMapBean.getUnlockType();
        boolean isBought = (mMapBean.getBought() == 1);
        boolean isVipAddedNoBought = mMapBean.isVipAddedNoBought();
        // A trial applies only to a map that is neither bought nor VIP-added-unbought and has
        // trial days.
        boolean hasTrial = (!isBought && !isVipAddedNoBought && mMapBean.getTrialDays() > 0);
        mMapBean.getProgress();
        int trialDays = mMapBean.getTrialDays();
        // With 3 trial days, 2 finished chapters means the trial is still running (try-lock), and
        // 3 means it is used up (try-unlock); at 4 or more neither flag holds.
        boolean isTryLock = hasTrial && finishedChapterCount < trialDays;
        boolean isTryUnlock = hasTrial && finishedChapterCount == trialDays;
        // 用户进入任务第一天的时间
        long userStartTime = mMapBean.getStartTime();

        long startTimeDisplay;
        // 默认按用户进入任务的日期顺延 index 天
        long unlockTime = TimeUtils.getInstance().atTimeOfDay(userStartTime, index, 0, 0, 0)/1000;

        if(isBought || isVipAddedNoBought){
            int vipBeforeTryDays = mMapBean.getTrialDays();

            if(vipBeforeTryDays>0){
                // Day trialDays-1 after the start is the last trial day; when payment falls after
                // it, the chapter schedule is shifted by the gap between that day and the payment.
                long endTrialDate = TimeUtils.getInstance().atTimeOfDay(userStartTime, vipBeforeTryDays - 1, 0, 0, 0)/1000;
                if(TimeUtils.getInstance().isUnlockAfterPay(endTrialDate, userStartPayTime)){
                    // 当天的 00：00 时刻
                    long trialDayTime = TimeUtils.getInstance().atTimeOfDay(userStartTime, index, 0, 0, 0)/1000;
                    // 试听期满的最后一天 00：00 时刻
                    long endTrialDayTime = TimeUtils.getInstance().atTimeOfDay(userStartTime, vipBeforeTryDays - 1, 0, 0, 0)/1000;
                    // 购买时间和试听结束时间相差几天
                    int beforeDay = TimeUtils.getInstance().dayDifferenceFromDates(endTrialDayTime, userStartPayTime);
                    // 付款后第一天对应试听结束后第几天
                    if(beforeDay>0){
                        // A positive gap is reduced by one; for example, a difference of 3 becomes
                        // 2, so chapter index 5 unlocks two days after start day 5, which is start
                        // day 7.
                        beforeDay = beforeDay -1;
                    }
                    // 最终解锁时间
                    startTimeDisplay = TimeUtils.getInstance().atTimeOfDay(trialDayTime, beforeDay, 0, 0, 0)/1000;
                    unlockTime = startTimeDisplay;
                    chapterBean.setUnlockTime(unlockTime);
                }else {
                    // Otherwise each chapter unlocks one day before its default start-plus-index
                    // day.
                    long start = TimeUtils.getInstance().atTimeOfDay(userStartTime, index, 0, 0, 0)/1000;
                    unlockTime=TimeUtils.getInstance().atTimeOfDay(start, -1, 0, 0, 0)/1000;
                    chapterBean.setUnlockTime(unlockTime);
                }
            }else{
                // Without trial days, the schedule counts index days from the pay time.
                unlockTime = TimeUtils.getInstance().atTimeOfDay(userStartPayTime, index, 0, 0, 0)/1000;
            }
        }else {
            if(hasTrial){
                // Chapters within the trial keep the start-plus-index default; with 3 trial days,
                // indices 3 and up move to the day after the server time.
                long start = TimeUtils.getInstance().getCurrentServerTime();
                // 超出试听天数的 chapter 从服务器时间的次日起算
                if(index + 1 > trialDays){
                    unlockTime = TimeUtils.getInstance().atTimeOfDay(start, 1, 0, 0, 0)/1000;
                }
            }else{
                // When the map is unbought and has no trial, there is no unlock time (0).
                unlockTime = 0;
            }
        }
        chapterBean.setUnlockTime(unlockTime);

        // Owned maps and running trials follow the unlock type. This method sets the flag to false
        // only in the trial branches, so on any other path that sets nothing, a chapter keeps the
        // flag it already had.
        if ((isBought || isVipAddedNoBought) || isTryLock) {
            // The first chapter is always open on this path.
            if (index == 0) {
                chapterBean.setUnlock(true);
            }else {

                if (unlockType == 0) { // day
                    // Day type: the chapter opens once either TimeUtils check accepts its unlock
                    // time.
                    boolean isUnlock =TimeUtils.getInstance().isSameDayAsNowUnlock(unlockTime);
                    boolean isAfterUnlock =TimeUtils.getInstance().isUnlockAfterToday(unlockTime);
                    if(isUnlock||isAfterUnlock){
                        chapterBean.setUnlock(true);
                    }
                } else if(unlockType == 1){ //passed
                    int lastPos = index - 1;
                    if(chapters.size() >= lastPos){
                        // Passed type: the chapter opens when the previous chapter is fully
                        // completed (progress 2), which getChapterList set before reaching this
                        // chapter.
                        if(chapters.get(lastPos).getTaskCompletedProgress() == 2){
                            chapterBean.setUnlock(true);
                        }
                    }
                }else if(unlockType == 3){//by_trial

                    // Reaching here with a trial means the map is unbought and the trial is still
                    // running, so chapters with an index below trialDays open, and later ones are
                    // closed with try-lock cleared.
                    if(hasTrial){
                        if(isTryLock){
                            if(index<= trialDays-1){
                                chapterBean.setUnlock(true);
                            }else{
                                chapterBean.setTryLock(false);
                                chapterBean.setUnlock(false);
                            }
                        }else{
                            chapterBean.setTryLock(false);
                            chapterBean.setUnlock(false);
                        }
                    }else {
                        chapterBean.setUnlock(true);
                    }
                }else {//empty
                    // Any other unlock type needs both the date check and a completed previous
                    // chapter.
                    boolean isUnlock =TimeUtils.getInstance().isSameDayAsNowUnlock(unlockTime);
                    boolean isAfterUnlock =TimeUtils.getInstance().isUnlockAfterToday(unlockTime);

                    if(isUnlock||isAfterUnlock){
                        int lastPos = index - 1;
                        if(chapters.size() >= lastPos){
                            if(chapters.get(lastPos).getTaskCompletedProgress() == 2){
                                chapterBean.setUnlock(true);
                            }
                        }
                    }
                }
            }
        } else { // 未购买地图

            // Without a trial the chapter is closed; when exactly trialDays chapters are finished
            // the first trialDays chapters stay open; when more than trialDays are finished
            // nothing is changed.
            if (!hasTrial) {
                chapterBean.setUnlock(false);
            }else if(isTryUnlock){
                if(index<=trialDays-1){
                    chapterBean.setUnlock(true);
                }else{
                    chapterBean.setUnlock(false);
                }
            }
        }
    }

    /**
     * Builds the annotated list for a map, returning an empty list for a null map or no chapters
     * and skipping null chapters. It changes the YQChapter and YQLevel objects that getChapterData
     * returns and adds those same objects to the result.
     */
    public List<YQChapter> getChapterList(YQMap mMapBean){

        List<YQChapter> chapterBeans = new ArrayList<>();

        if (mMapBean == null){
            return chapterBeans;
        }

        List<YQChapter> chapters = mMapBean.getChapterData();

        if (chapters == null || chapters.isEmpty()) {
            return chapterBeans;
        }

        // Clears state from any previous call so that the counts start from zero.
        setUnlockDay(0);
        setTryFinished(false);
        setAddLockChapter(false);
        setNextDayUnlock(false);

        setFinishedChapterCount(0);
        for (int i = 0; i < chapters.size(); i++) {
            YQChapter chapterBean = chapters.get(i);
            if (chapterBean == null) {
                continue;
            }
            List<YQLevel> levels = chapterBean.getLevels();
            if (levels != null && !levels.isEmpty()) {

                for (int j = 0; j < levels.size(); j++) {
                    YQLevel levelBean = levels.get(j);

                    int levelProgress;
                    int realLevelId = levelBean.getRealLevelId();
                    int levelQuestionCount = getLevelQuestionCount(realLevelId);

                    //set questionCount
                    levelBean.setQuestionsCount(levelQuestionCount);

                    //设置默认状态
                    if(mMapBean.getUnlockType()==3){
                        // On by-trial maps each level first resets to 4 when the chapter is
                        // try-locked, else to 0; this reads the try-lock flag before
                        // setUnlockStatus runs for the chapter. Other map types keep a level's
                        // existing status until it is matched below.
                        if(chapterBean.isTryLock()){
                            levelBean.setCompletedStatus(4);
                        }else{
                            levelBean.setCompletedStatus(0);
                        }
                    }
                    //set 做题状态，已完成；未完成
                    boolean isLevelCompletedStatus = isLevelCompletedStatus(realLevelId);
                    // Server completion (status 1) takes priority. Otherwise a saved local answer
                    // for the same map, chapter and level with a positive count gives status 2 and
                    // the answered count; if several match, the last one's count remains.
                    if (isLevelCompletedStatus){
                        levelProgress = 1;
                        levelBean.setCompletedStatus(levelProgress);
                    }else{
                        List<YQQuestionChapterInfoSaveBean> questionInfoSaveList = mMapBean.getQuestionInfoSaveList();
                        if (questionInfoSaveList != null && !questionInfoSaveList.isEmpty()) {
                            int mapId = mMapBean.getId();

                            for(YQQuestionChapterInfoSaveBean bean : questionInfoSaveList){
                                int localMapId = bean.getMapId();
                                int localChapterId = bean.getChapterId();
                                int localLevelId = bean.getLevelId();
                                int answerCount = bean.getAnswerCount();

                                if (localMapId ==  mapId && localChapterId == chapterBean.getRealChapterId() && realLevelId == localLevelId && answerCount > 0){
                                    levelProgress = 2;
                                    levelBean.setCompletedStatus(levelProgress);
                                    levelBean.setAnsweredCount(bean.getAnswerCount());
                                }
                            }
                        }
                    }
                }
            }
            // The second pass tallies statuses: 1 counts as completed, 0 and 4 count as not
            // started, and 2 counts as neither.
            if (levels != null && !levels.isEmpty()) {
                int levelCount = levels.size();
                int taskNumeric = 0; // 已完成关卡的个数
                int selectiveCompleteCount = 0; // 答过的当中的选答题的个数
                int requiredCompleteCount = 0; // 答过的当中的必答题的个数
                int notCompleteCount = 0;
                int selectiveCount = 0; // 选答题的总个数
                int requiredCount = 0; // 必答题总个数
                boolean hasElectiveCompleted = false; // 是否有已完成的选答题
                boolean isPayMission = isPayMission(mMapBean.getType());

                for (int j = 0; j < levels.size(); j++) {
                    YQLevel levelBean = levels.get(j);
                    int completeStatus = levelBean.getCompletedStatus();

                    if (completeStatus == 1) { // 当前关卡已完成

                        taskNumeric++;
                        if (levelBean.isElective()) { // 当前的选答题完成
                            selectiveCompleteCount++;
                            hasElectiveCompleted = true;
                        } else { // 答完的必答题的数量
                            requiredCompleteCount++;
                        }
                    }
                    if (completeStatus == 0 || completeStatus == 4) {
                        notCompleteCount++;
                    }
                    if (levelBean.isElective()) { // 总选答题的数量
                        selectiveCount++;
                    } else { // 总必答题的数量
                        requiredCount++;
                    }
                }
                // For paid missions (type 5) with any elective completed, the elective counts
                // replace the required ones; for other missions both are zeroed, so the level-type
                // progress can never reach 2.
                if (isPayMission) {
                    if (hasElectiveCompleted) {
                        requiredCompleteCount = selectiveCompleteCount;
                        requiredCount = selectiveCount;
                    }
                } else {
                    requiredCount = 0;
                    requiredCompleteCount = 0;
                }
                // Example: statuses 1, 2, 0 give taskNumeric 1 and notCompleteCount 1 of 3 levels,
                // so progress is 1; statuses 1, 1, 1 give progress 2 and raise
                // finishedChapterCount, which setUnlockStatus reads next.
                if (levelCount == taskNumeric) { // 完成进度
                    finishedChapterCount++;
                    chapterBean.setTaskCompletedProgress(2);
                } else {
                    if(notCompleteCount== levelCount && taskNumeric==0){ //未开始
                        chapterBean.setTaskCompletedProgress(0);
                    }else{
                        chapterBean.setTaskCompletedProgress(1);
                    }
                }

                // Level-type progress is 2 only when a nonzero number of counted levels are all
                // completed.
                if(requiredCompleteCount == requiredCount && requiredCount !=0  ){
                    chapterBean.setTaskCompletedProgressByLevelType(2);
                }else{
                    if(notCompleteCount==levelCount && taskNumeric==0){
                        chapterBean.setTaskCompletedProgressByLevelType(0);
                    }else{
                        chapterBean.setTaskCompletedProgressByLevelType(1);
                     }
                }
            }

            // set chapter unlockTime、unlockStatus
            setUnlockStatus(mMapBean, chapterBean,chapters,i);

            // A chapter id with no entry gets study counts of 0.
            chapterBean.setChapterStudyCount(getStudyCount(chapterBean.getRealChapterId()));
            chapterBean.setRealCount(getRealStudyCount(chapterBean.getRealChapterId()));
            chapterBean.setUnlockType(mMapBean.getUnlockType());
            chapterBean.setMapName(mMapBean.getName());
            if (userMap!=null){
                // The refund date is the deposit activity time when the deposit switch is 1,
                // otherwise the user map's refund date.
                chapterBean.setRefundDate(userMap.getDepositActivitySwitch()==1?userMap.getDepositActivityTime():userMap.getRefundDate());
            }
            if(mMapBean.getStages() !=null && !mMapBean.getStages().isEmpty()){
                // Attaches the first stage whose id matches the chapter's stage id, if there is
                // one.
                YQStagesBean myStagesBean = handleStageBean(mMapBean.getStages(), chapterBean.getStageId());
                if (myStagesBean != null) {
                    chapterBean.setStagesBean(myStagesBean);
                }

            }

            chapterBeans.add(chapterBean);
        }

        // For type 6 maps, stage header rows are inserted wherever the stage id changes between
        // consecutive chapters.
        if(mMapBean.getType()==6){
            int stageId=-1;

            List<Integer> stageIds = new ArrayList<>();
            List<Integer> stageList = new ArrayList<>();
            for (int k=0;k<chapterBeans.size();k++){
                if(chapterBeans.get(k).getStageId()!=stageId){
                    if(stageId!=-1){
                        // Adding stageIds.size() accounts for headers inserted earlier. Stage ids
                        // a, a, b, b, c change at k=2 and k=4, recorded as 2 and 5; inserting b's
                        // header at 2 and then c's at 5 puts each header directly above its first
                        // chapter.
                        stageIds.add(stageIds.size()+k);
                        stageList.add(chapterBeans.get(k).getStageId());
                    }
                    stageId=chapterBeans.get(k).getStageId();

                }
            }
            // These positions are later exposed through getStageIndex.
            setStageIndex(stageIds);

            if(mMapBean.getStages() !=null && !mMapBean.getStages().isEmpty()){
                for(int k=0;k<mMapBean.getStages().size();k++){
                    // Map stage 0 never gets a header row.
                    if(k!=0 && stageList.size()!=0){
                        if(stageList.contains(mMapBean.getStages().get(k).getId())){
                            // Stage k uses the position recorded for its id in stageList, which
                            // assumes that map stages and chapter stage changes are in the same
                            // order; a header is added only for stages found in stageList.
                            chapterBeans.add(stageIds.get(stageList.indexOf(mMapBean.getStages().get(k).getId())),new YQChapter(mMapBean.getStages().get(k).getDesc(),mMapBean.getStages().get(k),mMapBean.getStages().get(k).getId()));
                        }
                    }
                }
            }
        }

        return chapterBeans;
    }

    /**
     * Replaces a null list with a stored empty one, so later calls and the study-count lookups all
     * see the same list.
     */
    public List<YQChapterStudyCount> getChapterStudyCount() {
        if(chapterStudyCount == null){
            chapterStudyCount = new ArrayList<>();
        }

        return chapterStudyCount;
    }

    /**
     * Sums each chapter's completed question count, giving 0 for a null or empty list.
     */
    public int getCompleteQuestionTotalCount(List<YQChapter> chapterBeans){
        int result = 0;
        if (chapterBeans == null || chapterBeans.isEmpty()) {
            return result;
        }
        for (YQChapter chapterBean : chapterBeans) {
            result += chapterBean.getCompleteQuestionCount();

        }
        return result;
    }

    public int getFinishedChapterCount() {
        return finishedChapterCount;
    }

    /**
     * Reads a level's question count from userMap; the last matching entry wins, and the result is
     * 0 when userMap or its list is missing or no id matches.
     */
    public int getLevelQuestionCount(int realLevelId){
        int levelQuestionCount = 0;

        if (userMap ==null || userMap.getLevelQuestionsCount() == null || userMap.getLevelQuestionsCount().isEmpty()) {
            return 0;
        }

        for(int i = 0; i < userMap.getLevelQuestionsCount().size(); i++){
            if (realLevelId ==  userMap.getLevelQuestionsCount().get(i).getRealLevelId()){
                levelQuestionCount = userMap.getLevelQuestionsCount().get(i).getCount();
            }
        }
        return levelQuestionCount;
    }

    /**
     * Like getChapterStudyCount, stores an empty list in place of null.
     */
    public List<YQUserQuestionProgressBean> getProgress() {

        if(progress == null){
            progress = new ArrayList<>();
        }

        return progress;
    }

    /**
     * Sums each chapter's required completed count, passing isElective through.
     */
    public int getRequiredCompleteQuestionTotalCount(List<YQChapter> chapterBeans, boolean isElective){
        int result = 0;
        if (chapterBeans == null || chapterBeans.isEmpty()) {
            return result;
        }
        for (YQChapter chapterBean : chapterBeans) {
            result += chapterBean.getRequiredCompleteQuestionCount(isElective);

        }
        return result;
    }

    /**
     * Sums each chapter's required question count, using the given per-level counts.
     */
    public int getRequiredQuestionTotalCount(List<YQChapter> chapterBeans, List<YQLevelQuestionsCountBean> levelQuestionsCountBeans, boolean isElective){
        int result = 0;
        if (chapterBeans == null || chapterBeans.isEmpty()) {
            return result;
        }
        for (YQChapter chapterBean : chapterBeans) {
            result += chapterBean.getRequiredQuestionCount(levelQuestionsCountBeans, isElective);
        }
        return result;
    }

    /**
     * Unlike the getters above, a null stageIndex yields a fresh list that is not stored, so
     * changes to it are lost.
     */
    public List<Integer> getStageIndex() {
        return stageIndex==null?new ArrayList<>():stageIndex;
    }

    public int getUnlockDay() {
        return unlockDay;
    }

    public YQUserQuestionMapBean getUserMap() {
        return userMap;
    }

    /**
     * Returns the first stage with the given id, or null when none matches.
     */
    public YQStagesBean handleStageBean(ArrayList<YQStagesBean> stagesBeans, int stageId) {
        if (stagesBeans ==null || stagesBeans.isEmpty()){
            return null;
        }
        for (int i = 0; i < stagesBeans.size(); i++) {
            if(stagesBeans.get(i).getId() == stageId) {
                return stagesBeans.get(i);
            }
        }
        return null;
    }

    /**
     * Type 5 is the only mission type treated as paid.
     */
    private boolean isPayMission(int missionType){
        if (missionType == 5){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Type 1 always allows a refund, as does a null or empty list. Type 0 refuses if any chapter
     * is locked, and type 2 refuses if a locked chapter fails both TimeUtils checks on its unlock
     * time. Any other type allows it.
     */
    public boolean isAbleRefund(int unlockType, final List<YQChapter> chapterBeans) {

        if(unlockType == 1){//任务型地图任何章节都允许退款
            return true;
        }else{
            if (chapterBeans == null || chapterBeans.isEmpty()) {
                return true;
            }

            for (YQChapter chapterBean : chapterBeans) {
                if(unlockType == 0){  //每日解锁的地图有锁着的 chapter 时不允许退款
                    if(! chapterBean.isUnlock()){
                        return false;
                    }
                }else if(unlockType == 2){//锁着的 chapter 未到解锁日时不允许退款

                    if(! chapterBean.isUnlock()){
                        long unlockTime = chapterBean.getUnlockTime();
                        boolean isUnlock =TimeUtils.getInstance().isSameDayAsNowUnlock(unlockTime);
                        boolean isAfterUnlock =TimeUtils.getInstance().isUnlockAfterToday(unlockTime);

                        if(!isUnlock && !isAfterUnlock){
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public boolean isAddLockChapter() {
        return isAddLockChapter;
    }

    public boolean isNextDayUnlock() {
        return isNextDayUnlock;
    }

    public boolean isTryFinished() {
        return isTryFinished;
    }

    public void setAddLockChapter(boolean addLockChapter) {
        isAddLockChapter = addLockChapter;
    }

    public void setChapterStudyCount(List<YQChapterStudyCount> chapterStudyCount) {
        this.chapterStudyCount = chapterStudyCount;
    }

    public void setFinishedChapterCount(int finishedChapterCount) {
        this.finishedChapterCount = finishedChapterCount;
    }

    public void setNextDayUnlock(boolean nextDayUnlock) {
        isNextDayUnlock = nextDayUnlock;
    }

    public void setProgress(List<YQUserQuestionProgressBean> progress) {
        this.progress = progress;
    }

    public void setStageIndex(List<Integer> stageIndex) {
        this.stageIndex = stageIndex;
    }

    public void setTryFinished(boolean tryFinished) {
        isTryFinished = tryFinished;
    }

    public void setUnlockDay(int unlockDay) {
        this.unlockDay = unlockDay;
    }

    public void setUserMap(YQUserQuestionMapBean userMap) {
        this.userMap = userMap;
    }

    public YQQuestionBankProgressBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only userMap, progress and chapterStudyCount are written, and the Parcel constructor
        // reads them back in this same order. stageIndex, finishedChapterCount, unlockDay and the
        // flags come back at their defaults.
        dest.writeParcelable(this.userMap, flags);
        dest.writeTypedList(this.progress);
        dest.writeTypedList(this.chapterStudyCount);
    }

    public YQQuestionBankProgressBean(Parcel in) {
        this.userMap = in.readParcelable(YQUserQuestionMapBean.class.getClassLoader());
        this.progress = in.createTypedArrayList(YQUserQuestionProgressBean.CREATOR);
        this.chapterStudyCount = in.createTypedArrayList(YQChapterStudyCount.CREATOR);
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<YQQuestionBankProgressBean> CREATOR = new Creator<YQQuestionBankProgressBean>() {
        @Override
        public YQQuestionBankProgressBean createFromParcel(Parcel source) {
            return new YQQuestionBankProgressBean(source);
        }

        @Override
        public YQQuestionBankProgressBean[] newArray(int size) {
            return new YQQuestionBankProgressBean[size];
        }
    };
}
