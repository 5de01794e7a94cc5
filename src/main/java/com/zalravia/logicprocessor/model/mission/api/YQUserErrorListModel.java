/*
 * Turns the decoded error_logs list into a grouped view of wrong answers. processErrorListData
 * indexes per-level question counts into errorArray and calls filter. filter walks a map's
 * chapters and their levels to fill the parallel lists dataGroup (one summary row per chapter) and
 * dataChild (that chapter's level rows), then appends one extra group for logs whose real level id
 * is 0. filter also rebuilds the repeated and collected log lists and the totals that
 * exportFilterData, getErrorListByRealLevelId and getRandomQuestions read later, so
 * processErrorListData has to run before any of them. Filter code 0 counts every log, 1 counts
 * questions with a mistake count of 2 or more, and 2 counts questions marked favorite.
 */
package com.zalravia.logicprocessor.model.mission.api;

import android.util.SparseIntArray;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQError;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * filename: YQUserErrorListModel
 * 用户的错题本,整个错题本的概览数据
 */
public class YQUserErrorListModel {

    /**
     * 普通错题的展示
     */
    public static final int ERROR_LIST_TYPE_NORMAL = 0;
    /**
     * 反复错题
     */
    public static final int ERROR_LIST_TYPE_REPEATEDLY = 1;
    /**
     * 收藏错题的展示
     */
    public static final int ERROR_LIST_TYPE_COLLECTION = 2;

    /**
     * Source of every count and list below; each entry carries one real level id and its
     * questions, and an id of 0 marks the random-practice entries handled separately.
     */
    @SerializedName("error_logs")
    private List<ErrorLogs> errorLogs;
    private boolean isNetworkResponse;
    /**
     * dataGroup and dataChild stay parallel: the level rows at index i of dataChild belong under
     * the group row at index i of dataGroup.
     */
    private List<YQError> dataGroup;
    private List<List<YQError>> dataChild;

    /**
     * The four lists hold log entries, not questions; filter adds a log once for every matching
     * question, so one log can appear several times.
     */
    private List<ErrorLogs> repeatedlyQuestion;
    private List<ErrorLogs> collectQuestion;
    private List<ErrorLogs> repeatedlyRandomQuestion;
    private List<ErrorLogs> collectRandomQuestion;
    //总的反复错题数
    private int repeatedCounts = 0;
    /**
     * Both totals count questions, include the random-practice entries, and are summed in filter
     * whatever view code it gets.
     */
    private int collectCounts = 0;

    private String missionName;
    /**
     * Once filled, chapters is kept, so a later filter call with another mapId still walks the
     * first map's chapters.
     */
    private List<YQChapter> chapters;

    /**
     * Maps a real level id to the size of that log's question list; a later log with the same id
     * overwrites the earlier count.
     */
    private SparseIntArray errorArray;

    /**
     * Attaches each row's matching logs for the given code before returning the rows; the rows
     * themselves come from the last filter call, which may have used another code.
     */
    public List<List<YQError>> getDataChild(int filter) {
        exportFilterData(filter);
        return dataChild;
    }

    public void setDataChild(List<List<YQError>> dataChild) {
        this.dataChild = dataChild;
    }

    /**
     * Creates an empty list on first access, so callers get a non-null list even before
     * processErrorListData.
     */
    public List<YQError> getDataGroup() {
        if (dataGroup == null) {
            dataGroup = new ArrayList<>();
        }
        return dataGroup;
    }

    public void setDataGroup(List<YQError> dataGroup) {
        this.dataGroup = dataGroup;
    }

    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public List<ErrorLogs> getErrorLogs() {
        return errorLogs;
    }

    public List<ErrorLogs> getRepeatedlyRandomQuestion() {
        return repeatedlyRandomQuestion;
    }

    public List<ErrorLogs> getCollectRandomQuestion() {
        return collectRandomQuestion;
    }

    public boolean isNetworkResponse() {
        return isNetworkResponse;
    }

    public void setNetworkResponse(boolean networkResponse) {
        isNetworkResponse = networkResponse;
    }

    //获取总的反复错题数
    public int getAllRepeatedCount() {
        return repeatedCounts;
    }

    public int getCollectCount() {
        return collectCounts;
    }

    /**
     * errorLogs and each log's questions must be non-null, since both are dereferenced in the
     * loop; the view starts on code 0.
     */
    public void processErrorListData(int mapId) {
        dataGroup = new ArrayList<>();
        dataChild = new ArrayList<>();
        errorArray = new SparseIntArray();
        for (ErrorLogs value : errorLogs) {
            // Example: logs with real ids 5 (three questions) and 0 (two questions) give {5: 3, 0:
            // 2}; filter only looks up the ids of the map's levels.
            errorArray.put(value.getRealLevelId(), value.getQuestions().size());
        }
        filter(mapId, 0);
    }

    @SuppressWarnings("ConstantConditions")
    public void filter(int mapId, int filterType) {
        dataGroup.clear();
        dataChild.clear();
//        反复错题和收藏错题数目
        repeatedCounts = 0;
        collectCounts = 0;
        repeatedlyQuestion = new ArrayList<>();
        collectQuestion = new ArrayList<>();
        repeatedlyRandomQuestion = new ArrayList<>();
        collectRandomQuestion = new ArrayList<>();
        try {
            // The map is fetched from YQUserMaps only when no chapters are held; if that gives
            // nothing, an empty list lets the loop run zero times, so only the random group can
            // appear.
            if (chapters == null) {
                YQMap map = YQUserMaps.getInstance().getMapById(mapId);
                if (map != null) {
                    chapters = map.getChapterData();
                }
            }
            if (chapters == null) {
                chapters = new ArrayList<>();
            }

            for (YQChapter chapter : chapters) {
                List<YQLevel> levels = chapter.getLevels();
                List<YQError> list = new ArrayList<>();
                List<Integer> listIds = new ArrayList<>();
                listIds.clear();

                //每个大关卡里面的总的非随机错题数
                int count = 0;
                //每个大关卡里面的总的反复错题数
                int repeatedCount = 0;
                //每个大关卡里面的总的收藏错题数
                int collectInGroupCount = 0;

                for (YQLevel level : levels) {
                    // -1 stands for a level with no log, and a log with an empty question list
                    // gives 0; both fail the test, and the level gets no row.
                    int number = errorArray.get(level.getRealLevelId(), -1);
                    if (number > 0) {
                        //某个子关卡的总的错题数
                        int childCount = 0;
                        //某个子关卡里面的反复错题数
                        int repeatedChildCount = 0;
                        //某个子关卡里面的收藏错题数
                        int collectChildCount = 0;

                        // childCount grows once per matching log, while the repeated and collected
                        // counts grow once per question. Example: one log for the level with three
                        // questions of mistake counts 1, 2 and 3, the first marked favorite, gives
                        // childCount 1, repeatedChildCount 2 and collectChildCount 1, and
                        // repeatedlyQuestion receives that log twice.
                        for (int i = 0; i < errorLogs.size(); i++) {
                            int realLevelId = errorLogs.get(i).getRealLevelId();
                            // The nonzero test keeps random-practice logs out of chapter rows even
                            // if a level reports a real id of 0.
                            if (realLevelId != 0 && realLevelId == level.getRealLevelId()) {
                                childCount++;
                                //获取这个关的题目
                                List<ErrorLogs.Questions> questions = errorLogs.get(i).getQuestions();
                                for (int j = 0; j < questions.size(); j++) {
                                    if (questions.get(j).getMistakeCount() >= 2) {
                                        repeatedlyQuestion.add(errorLogs.get(i));
                                        repeatedChildCount++;
                                    }
                                    if (questions.get(j).getIsFavorite() == 1) {
                                        collectQuestion.add(errorLogs.get(i));
                                        collectChildCount++;
                                    }

                                }
                            }
                        }
                        //非反复错题
                        if (filterType == 0) {
                            //加上这关的题目数
                            count = count + childCount;

                            // Under code 0, every level that passed the count test gets a row;
                            // codes 1 and 2 below add one only when their count is nonzero.
                            YQError bean1 = new YQError();
                            bean1.setCount(childCount);
                            bean1.setName(level.getName());
                            bean1.setRealLevelId(level.getRealLevelId());
                            bean1.setLevelId(level.getId());
                            listIds.add(level.getRealLevelId());
                            list.add(bean1);

                        } else if (filterType == 1) {
                            //反复错题
                            count = count + repeatedChildCount;

                            if (repeatedChildCount != 0) {
                                YQError bean2 = new YQError();
                                bean2.setCount(repeatedChildCount);
                                bean2.setName(level.getName());
                                bean2.setRealLevelId(level.getRealLevelId());
                                bean2.setLevelId(level.getId());
                                listIds.add(level.getRealLevelId());
                                list.add(bean2);
                            }

                        } else if (filterType == 2) {
                            //收藏错题
                            count = count + collectChildCount;

                            if (collectChildCount != 0) {
                                YQError bean3 = new YQError();
                                bean3.setCount(collectChildCount);
                                bean3.setName(level.getName());
                                bean3.setRealLevelId(level.getRealLevelId());
                                bean3.setLevelId(level.getId());
                                listIds.add(level.getRealLevelId());
                                list.add(bean3);
                            }
                        }

                        // These sums run for every code, so the totals returned by
                        // getAllRepeatedCount and getCollectCount do not depend on the view.
                        repeatedCount = repeatedCount + repeatedChildCount;
                        //收藏错题的数目
                        collectInGroupCount = collectInGroupCount + collectChildCount;

                    }
                }


                //总的反复错题数
                repeatedCounts = repeatedCounts + repeatedCount;
                collectCounts = collectCounts + collectInGroupCount;
                //显示此大关卡下面的关卡的总的错题数
                if (!list.isEmpty()) {
                    // The chapter row sums the chosen count of its level rows, takes the chapter's
                    // unit-test real level id and lists the real ids of those rows; chapters with
                    // no rows are left out.
                    YQError bean = new YQError();
                    bean.setCount(count);
                    bean.setName(chapter.getName());
                    bean.setRealLevelId(chapter.getUnitTestRealLevelId());
                    bean.setRealLevelIdList(listIds);
                    bean.setChapterId(chapter.getId());
                    bean.setRealChapterId(chapter.getRealChapterId());

                    dataGroup.add(bean);
                    dataChild.add(list);
                }
            }
            //增加随机关卡的的大关卡显示到这里

            List<YQError> randomList = new ArrayList<>();
            //非反复错题检查到的数目
            int randomCount = 0;
            //反复错题检查到的数目
            int randomRepeatedCount = 0;
            //收藏错题检查到的数目
            int randomCollectCount = 0;

            // Random entries are counted by questions, not by logs as in chapters: two logs with
            // two and three questions give randomCount 5.
            for (int i = 0; i < errorLogs.size(); i++) {
                //找到real_id = 0的所有关卡
                if (errorLogs.get(i).getRealLevelId() == 0) {
                    //获取这个关的题目
                    List<ErrorLogs.Questions> questions = errorLogs.get(i).getQuestions();
                    //随机非反复错题数目 = 试练场错题总数
                    randomCount = randomCount + questions.size();
                    for (int j = 0; j < questions.size(); j++) {
                        if (questions.get(j).getMistakeCount() >= 2) {
                            repeatedlyRandomQuestion.add(errorLogs.get(i));
                            randomRepeatedCount++;
                        }
                        if (questions.get(j).getIsFavorite() == 1) {
                            collectRandomQuestion.add(errorLogs.get(i));
                            randomCollectCount++;
                        }
                    }
                }
            }

            //非反复错题时
            if (filterType == 0) {
                // Code 0 always builds this row, even with a count of 0; the group check below
                // then drops it together with its group.
                YQError bean4 = new YQError();
                bean4.setCount(randomCount);
                bean4.setName("随机练习");
                bean4.setRealLevelId(0);
                bean4.setLevelId(0);
                randomList.add(bean4);

            } else if (filterType == 1) {
                //反复错题时
                if (randomRepeatedCount != 0) {
                    YQError bean4 = new YQError();
                    bean4.setCount(randomRepeatedCount);
                    bean4.setName("随机练习");
                    bean4.setRealLevelId(0);
                    bean4.setLevelId(0);
                    randomList.add(bean4);
                }
                // randomCount is replaced by the count of the chosen view, so the check below and
                // the group row follow that view.
                randomCount = randomRepeatedCount;

            } else if (filterType == 2) {
                //收藏错题时
                if (randomCollectCount != 0) {
                    YQError bean4 = new YQError();
                    bean4.setCount(randomCollectCount);
                    bean4.setName("随机练习");
                    bean4.setRealLevelId(0);
                    bean4.setLevelId(0);
                    randomList.add(bean4);
                }
                randomCount = randomCollectCount;
            }

            //总的反复错题数
            repeatedCounts = repeatedCounts + randomRepeatedCount;
            //总的收藏错题数
            collectCounts = collectCounts + randomCollectCount;
            // The random group goes after all chapter groups and, unlike them, carries a null real
            // id list and chapter ids of 0.
            if (randomCount != 0) {
                YQError bean5 = new YQError();
                bean5.setCount(randomCount);
                bean5.setName("随机练习错题");
                bean5.setRealLevelIdList(null);
                bean5.setChapterId(0);
                bean5.setRealChapterId(0);

                dataGroup.add(bean5);
                dataChild.add(randomList);
            }

        } catch (Exception e) {
            // Any failure is printed and swallowed, leaving the rows and lists added before it in
            // place.
            e.printStackTrace();
        }
    }

    /**
     * 导出过滤之后的数据
     */
    private void exportFilterData(int filter) {
        // Does nothing when either list is empty; both must be non-null.
        if (!dataChild.isEmpty() && !errorLogs.isEmpty()) {
            for (int i = 0; i < dataChild.size(); i++) {
                List<YQError> list = dataChild.get(i);
                for (int j = 0; j < list.size(); j++) {
                    List<ErrorLogs> temp = new ArrayList<>();
                    int realLevelId = list.get(j).getRealLevelId();
                    // Rows with real id 0 draw on the random lists and the others on the level
                    // lists; under code 0, both branches scan errorLogs the same way.
                    if (realLevelId == 0) {
                        //                        随机错题的过滤
                        if (filter == ERROR_LIST_TYPE_NORMAL) {
                            for (int k = 0; k < errorLogs.size(); k++) {
                                if (realLevelId == errorLogs.get(k).getRealLevelId()) {
                                    temp.add(errorLogs.get(k));
                                }
                            }
                        } else if (filter == ERROR_LIST_TYPE_COLLECTION) {
                            // A log stored once per favorite question is copied into temp that
                            // many times.
                            for (int k = 0; k < collectRandomQuestion.size(); k++) {
                                if (realLevelId == collectRandomQuestion.get(k).getRealLevelId()) {
                                    temp.add(collectRandomQuestion.get(k));
                                }
                            }
                        } else if (filter == ERROR_LIST_TYPE_REPEATEDLY) {
                            for (int k = 0; k < repeatedlyRandomQuestion.size(); k++) {
                                if (realLevelId == repeatedlyRandomQuestion.get(k).getRealLevelId()) {
                                    temp.add(repeatedlyRandomQuestion.get(k));
                                }
                            }
                        }
                    } else {
//                        过滤关卡数据
                        if (filter == ERROR_LIST_TYPE_NORMAL) {
                            for (int k = 0; k < errorLogs.size(); k++) {
                                if (realLevelId == errorLogs.get(k).getRealLevelId()) {
                                    temp.add(errorLogs.get(k));
                                }
                            }
                        } else if (filter == ERROR_LIST_TYPE_COLLECTION) {
                            for (int k = 0; k < collectQuestion.size(); k++) {
                                if (realLevelId == collectQuestion.get(k).getRealLevelId()) {
                                    temp.add(collectQuestion.get(k));
                                }
                            }
                        } else if (filter == ERROR_LIST_TYPE_REPEATEDLY) {
                            for (int k = 0; k < repeatedlyQuestion.size(); k++) {
                                if (realLevelId == repeatedlyQuestion.get(k).getRealLevelId()) {
                                    temp.add(repeatedlyQuestion.get(k));
                                }
                            }
                        }
                    }
                    // Each call replaces the row's list, so the row holds the result for the last
                    // code used.
                    list.get(j).setErrorLogsList(temp);
                }

            }
        }
    }

    /**
     * 获取指定的题目的问题的id
     *
     * @param filter     过滤方式
     * @param realLevels 关卡的id
     */
    @SuppressWarnings("ConstantConditions")
    public List<Integer> getErrorListByRealLevelId(int filter, List<Integer> realLevels) {
        // Returns ids in list order, and an empty list for an unknown code or an empty source;
        // realLevels must be non-null whenever the chosen source has entries.
        List<Integer> questionIds = new ArrayList<>();
        //        过滤关卡数据
        if (filter == ERROR_LIST_TYPE_NORMAL) {
            if (errorLogs != null && !errorLogs.isEmpty()) {
                for (int k = 0; k < errorLogs.size(); k++) {
                    for (Integer i : realLevels) {
                        // i is unboxed for the comparison, so realLevels must not contain null; a
                        // repeated id in realLevels adds the same questions again.
                        if (errorLogs.get(k).getRealLevelId() == i) {
                            // All questions in a matched log are taken here; the other modes
                            // keep only the collected or repeated questions, once per log.
                            for (ErrorLogs.Questions question : errorLogs.get(k).getQuestions()) {
                                questionIds.add(question.getQuestionId());
                            }
                        }
                    }
                }
            }
        } else if (filter == ERROR_LIST_TYPE_COLLECTION) {
            // These lists are the ones the last filter call built; before any call they are null,
            // and this branch returns nothing.
            if (collectQuestion != null && !collectQuestion.isEmpty()) {
                for (int k = 0; k < collectQuestion.size(); k++) {
                    for (Integer i : realLevels) {
                        if (collectQuestion.get(k).getRealLevelId() == i
                                && collectQuestion.indexOf(collectQuestion.get(k)) == k) {
                            for (ErrorLogs.Questions question : collectQuestion.get(k).getQuestions()) {
                                if (question.getIsFavorite() == 1) {
                                    questionIds.add(question.getQuestionId());
                                }
                            }
                        }
                    }
                }
            }
        } else if (filter == ERROR_LIST_TYPE_REPEATEDLY) {
            if (repeatedlyQuestion != null && !repeatedlyQuestion.isEmpty()) {
                for (int k = 0; k < repeatedlyQuestion.size(); k++) {
                    for (Integer i : realLevels) {
                        if (repeatedlyQuestion.get(k).getRealLevelId() == i
                                && repeatedlyQuestion.indexOf(repeatedlyQuestion.get(k)) == k) {
                            for (ErrorLogs.Questions question : repeatedlyQuestion.get(k).getQuestions()) {
                                if (question.getMistakeCount() >= 2) {
                                    questionIds.add(question.getQuestionId());
                                }
                            }
                        }
                    }
                }
            }
        }
        return questionIds;
    }

    /**
     * 获取随机错题的id列表
     */
    public List<Integer> getRandomQuestions(int filterType) {
        // Handles only codes 1 and 2, and code 0 returns an empty list; filter must have run,
        // since the random lists are null before it.
        List<Integer> targetQuestions = new ArrayList<>();


        if (filterType == YQUserErrorListModel.ERROR_LIST_TYPE_REPEATEDLY) {
            List<YQUserErrorListModel.ErrorLogs> logs = getRepeatedlyRandomQuestion();
            // The LinkedHashSet drops a log's repeated entries while keeping first-seen order;
            // with no equals override, two distinct logs with equal content both stay.
            for (YQUserErrorListModel.ErrorLogs errorLog : new LinkedHashSet<>(logs)) {
                for (YQUserErrorListModel.ErrorLogs.Questions question : errorLog.getQuestions()) {
                    if (question.getMistakeCount() >= 2) {
                        targetQuestions.add(question.getQuestionId());
                    }
                }

            }
        } else if (filterType == YQUserErrorListModel.ERROR_LIST_TYPE_COLLECTION) {
            List<YQUserErrorListModel.ErrorLogs> logs = getCollectRandomQuestion();
            for (YQUserErrorListModel.ErrorLogs errorLog : new LinkedHashSet<>(logs)) {
                for (YQUserErrorListModel.ErrorLogs.Questions question : errorLog.getQuestions()) {
                    if (question.getIsFavorite() == 1) {
                        targetQuestions.add(question.getQuestionId());
                    }
                }

            }
        }
        return targetQuestions;
    }

    /**
     * One decoded log for a real level; no method of this class reads or sets isSelected or
     * selectedStatus, and question is separate from the questions list that the counting uses.
     */
    public static class ErrorLogs {

        @SerializedName("real_level_id")
        private int realLevelId;
        private YQQuestion question;
        private List<Questions> questions;
        private boolean isSelected = false;
        private int selectedStatus;

        public YQQuestion getQuestion() {
            return question;
        }

        public void setQuestion(YQQuestion question) {
            this.question = question;
        }

        public int getRealLevelId() {
            return realLevelId;
        }

        public List<Questions> getQuestions() {
            return questions;
        }

        public void setQuestions(List<Questions> questions) {
            this.questions = questions;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getSelectedStatus() {
            return selectedStatus;
        }

        public void setSelectedStatus(int selectedStatus) {
            this.selectedStatus = selectedStatus;
        }

        public static class Questions {

            @SerializedName("question_id")
            private int questionId;
            @SerializedName("mistake_count")
            private int mistakeCount;
            /**
             * Only a value of 1 counts as favorite, and a mistakeCount of 2 or more counts as
             * repeated.
             */
            @SerializedName("is_favorite")
            private int isFavorite;
            private boolean isSelected = false;
            private String answer;
            private int selectedStatus;

            public int getQuestionId() {
                return questionId;
            }

            public int getMistakeCount() {
                return mistakeCount;
            }

            public void setMistakeCount(int mistakeCount) {
                this.mistakeCount = mistakeCount;
            }

            public String getAnswer() {
                return answer;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public int getIsFavorite() {
                return isFavorite;
            }

            public void setIsFavorite(int isFavorite) {
                this.isFavorite = isFavorite;
            }

            public int getSelectedStatus() {
                return selectedStatus;
            }

            public void setSelectedStatus(int selectedStatus) {
                this.selectedStatus = selectedStatus;
            }
        }
    }


    /**
     * Decoded summary row with level, chapter and real level ids and a count; no other member of
     * this class uses it.
     */
    public static class ErrorList {

        /**
         * level_id : 1
         * count : 1
         * chapter_id : 1
         * real_level_id : 1
         */

        @SerializedName("level_id")
        private int levelId;
        private int count;
        @SerializedName("chapter_id")
        private int chapterId;
        @SerializedName("real_level_id")
        private int realLevelId;

        public int getLevelId() {
            return levelId;
        }

        public int getCount() {
            return count;
        }

        public int getChapterId() {
            return chapterId;
        }

        public int getRealLevelId() {
            return realLevelId;
        }

    }
}
