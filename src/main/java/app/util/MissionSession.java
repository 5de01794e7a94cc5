/*
 * Holds one shared in-memory study session: the current map, chapter, level, material, questions,
 * page history, homeworks, vouchers, videos and ad flags, reached through getInstance() and its
 * holder class. Most members are plain getters and setters over fields that callers fill before
 * opening a screen and read afterwards, and several getters create an empty collection when the
 * field is null. Some values live on disk instead: the submit id, push date, new-user flags,
 * download size and question target go through MmkvPrefs, LocalStore or a dedicated MMKV instance.
 * The heavier methods reorder and number questions by material id, split ids into JSON batches of
 * 300, compute link types between card test sites, merge fetched entries into EntryCache by update
 * time, and decide ad and VIP eligibility from cached feedback times and privilege models.
 */
package app.util;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.tencent.mmkv.MMKV;
import com.zalravia.logicprocessor.model.activitys.api.YQCourseTodayTimeModel;
import com.zalravia.logicprocessor.model.config.YQMobPushConst;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQHomeworkAccuracyBean;
import com.zalravia.logicprocessor.model.course.YQMyCourseQuery;
import com.zalravia.logicprocessor.model.course.YQRecallMessageModel;
import com.zalravia.logicprocessor.model.crystal.YQTaskMyModel;
import com.zalravia.logicprocessor.model.learncard.YQCardChapterBean;
import com.zalravia.logicprocessor.model.learncard.YQCardSetLabelBean;
import com.zalravia.logicprocessor.model.learncard.YQCardTestSiteBean;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQMaterial;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQQuestionVideoModel;
import com.zalravia.logicprocessor.model.privilege.VipDetailBean;
import com.zalravia.logicprocessor.model.privilege.YQUserPrivilege;
import com.zalravia.logicprocessor.model.privilege.YQVipListModel;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQVIPStatusModel;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;

import app.abtest.AbTestManager;
import app.user.UserSession;
import app.cache.EntryCache;
import app.cache.QuestionDao;
import app.cache.SceneFeedbackCache;
import app.push.PushTagManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissionSession {
    private Map<Long, Long> updateTimes;
    private ArrayList<YQChapter> recruitmentChapters;
    private ArrayList<YQQuestion> questionList;
    /**
     * Pages visited, in insertion order. addPageHistory appends repeats, while recordCurrentPage
     * adds a page only once, and the min and max getters scan this list.
     */
    private final List<Integer> pageHistory = new ArrayList<>();
    private List<YQQuestion> interviewQuestions;
    private int examSource;
    /**
     * Progress per map id, created on the first setMapProgress. getMapProgress reports -1 for a
     * map with no entry.
     */
    private SparseIntArray mapProgress;
    private List<YQChapter> chapters = new ArrayList<>();
    private List<YQCardChapterBean> chapterTestSites;
    private int mapLevelPage;
    private YQChapter chapter;
    private YQMaterial currentMaterial;
    private ArrayList<ArrayList<YQEntry>> entries;
    private boolean examSingleJudge = false;
    private YQChapter payChapter;
    private YQHomework homework;
    private ArrayList<YQQuestion> questions;
    /**
     * setQuestionIds copies into this list instead of replacing it, so a reference taken from
     * getQuestionIdList keeps seeing the current ids.
     */
    private List<Integer> questionIds = new ArrayList<>();
    private ArrayList<YQHomework> homeworks = new ArrayList<>();
    private List<YQRecallMessageModel.RecallMessageBean> recallMessages;
    private List<List<YQLevel>> recruitmentLevels;
    private boolean payMissionNight = false;
    private String resultJson;
    private YQCardSetLabelBean cardSetLabel;
    private boolean exerciseNetworkAvailable;
    private List<NotesBookListModel> notesBookLists;
    private YQHomeworkAccuracyBean homeworkAccuracy;
    private boolean challengeReceive = false;
    private boolean hasAnswer = false;
    private Map<Integer, List<YQVoucher>> mapVouchers;
    private Map<Integer, YQQuestionVideoModel> questionVideos;
    private int challengeSubmitId;
    private int errorCount;
    private YQCourseTodayTimeModel.LessonsBean lesson;
    private String exerciseData;
    private YQMyCourseQuery courseQuery = new YQMyCourseQuery();
    private YQLevel currentLevel;
    private int payPosition;
    private int currentLevelId = -1;
    private int currentPage;
    private String examText;
    private int currentChapterId = -1;
    private ArrayList<YQMaterial> materials;
    private String homeWorkPosition = "";
    private YQMap currentMap;

    private int unusedR = -1;
    /**
     * Both ad flags start true, so ads stay allowed until a setter turns them off.
     */
    private boolean showFeedAd = true;
    private boolean showBannerAd = true;
    private int showAdCount = 0;
    private List<YQTaskMyModel.TaskGroups.Tasks> exerciseTasks = null;
    private int lastPracticeId = -1;

    private ArrayList<Integer> selectedIds = new ArrayList<>();

    /**
     * Largest number of ids that splitIdsIntoBatches puts into one JSONArray.
     */
    private static final int BATCH_SIZE = 300;

    /**
     * Splits ids into JSONArrays of at most 300 and returns an empty list for empty input. When
     * the count is not a multiple of 300, batches follow input order with the short one last: 701
     * ids give 300, 300 and 101. When it is a multiple, the else branch fills whole batches from
     * the end backwards: 600 ids give ids 300..599 first, then 0..299.
     */
    public List<JSONArray> splitIdsIntoBatches( List<Integer> ids) {
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }

        // 计算需要的批次数
        int totalBatches = ids.size() / BATCH_SIZE +
                (ids.size() % BATCH_SIZE == 0 ? 0 : 1);

        List<JSONArray> batches = new ArrayList<>(totalBatches);

        // 总数不是批次大小的整数倍时，按顺序分批
        if (ids.size() % BATCH_SIZE != 0) {
            int count = 0;
            int position = 0;

            for (int i = 0; i < totalBatches; i++) {
                JSONArray batch = new JSONArray();
                count++;
                int itemCount = 0;

                // 填充当前批次
                for (int j = position; j < ids.size(); j++) {
                    // On pass count, index count*300 closes the batch: index 300 on the first
                    // pass, index 600 on the second. The j != 0 guard stops index 0 from closing
                    // the first batch before anything is put.
                    if (j != 0 && j % (count * BATCH_SIZE) == 0) {
                        batches.add(batch);
                        itemCount = j;
                        break;
                    }
                    batch.put(ids.get(j));
                    itemCount = j;
                }
                // The next pass starts at the index that closed this batch, so that id becomes the
                // first of the next batch.
                position = itemCount;

                // 添加当前批次

                if (batch.length() != BATCH_SIZE) {
                    batches.add(batch);
                }
            }
        }else{
            batches.clear();
            for (int i = 0; i < totalBatches; i++) {
                JSONArray batch = new JSONArray();
                // len is the exclusive end of batch i counted from the back. For 600 ids, i=0
                // gives 600 and fills 300..599, and i=1 gives 300 and fills 0..299.
                int len =  Math.abs(BATCH_SIZE*i -ids.size());

                // 填充当前批次
                for (int j = len-BATCH_SIZE; j < len; j++) {
                    batch.put(ids.get(j));
                }
                batches.add(batch);
            }
        }
        return batches;
    }

    /**
     * Keeps a running total: the stored size, defaulting to 0, plus mapSize is written back under
     * the same key.
     */
    public void addDownloadMapSize(long mapSize){
        long size = LocalStore.getInstance().getLong2("PREFERENCE_DOWNLOAD_MAP_SIZE", 0L);
        size += mapSize;
        LocalStore.getInstance().putLong("PREFERENCE_DOWNLOAD_MAP_SIZE", size);
    }
    public void setShowAdCount(int showChuanShanJiaAdCount){
        this.showAdCount = showChuanShanJiaAdCount;
    }

    public int getShowAdCount() {
        return showAdCount;
    }

    public void setShowBannerAd(boolean showChuanShanJiaBannerAd){
        this.showBannerAd = showChuanShanJiaBannerAd;
    }

    public boolean isShowBannerAd() {
        return showBannerAd;
    }

    public void setShowFeedAd(boolean showChuanShanJiaFeedAd){
        this.showFeedAd = showChuanShanJiaFeedAd;
    }

    public boolean isShowFeedAd() {
        return showFeedAd;
    }


    public void setExerciseNetworkAvailable(boolean exerciseListNetworkAvailable) {
        this.exerciseNetworkAvailable = exerciseListNetworkAvailable;
    }

    public boolean isExerciseNetworkAvailable() {
        return exerciseNetworkAvailable;
    }


    /**
     * Persists the id given to setChallengeSubmitId. getLevelSubmitId reads the stored value, not
     * the field, so an id that was set but never saved is not returned.
     */
    public void saveLevelSubmitId() {
        MmkvPrefs.getInstance().putInt("KEY_LEVEL_SUBMIT_ID", challengeSubmitId);
    }

    public int getLevelSubmitId() {
        return MmkvPrefs.getInstance().getInt("KEY_LEVEL_SUBMIT_ID");
    }

    /**
     * Resets the stored id to 0 rather than removing the key.
     */
    public void clearLevelSubmitId() {
        MmkvPrefs.getInstance().putInt("KEY_LEVEL_SUBMIT_ID", 0);
    }

    public int getCurrentLevelId() {
        return currentLevelId;
    }

    public void setCurrentLevelId(int currentLevelId) {
        this.currentLevelId = currentLevelId;
    }

    public int getCurrentChapterId() {
        return currentChapterId;
    }

    public void setCurrentChapterId(int currentChapterId) {
        this.currentChapterId = currentChapterId;
    }

    /**
     * Returns the live list, so a caller's edits change the session's ids.
     */
    public List<Integer> getQuestionIdList() {
        if (questionIds==null){
            questionIds = new ArrayList<>();
        }
        return questionIds;
    }

    /**
     * Copies the elements, so later changes to the argument list do not reach this session.
     */
    public void setQuestionIds(List<Integer> questionIds) {
        this.questionIds.clear();
        this.questionIds.addAll(questionIds);
    }

    /**
     * Returns one page of stored ids for zero-based page data, with limit ids per page. A negative
     * page becomes 0, and a page past the end clamps to size/limit. With 25 ids and limit 10, page
     * 5 clamps to page 2 and yields ids 20..24. With exactly 20 ids, page 2 starts at 20 and
     * yields an empty array.
     */
    public JSONArray getQuestionIdsPage(int data, int limit) {
        data = Math.max(data, 0);
        if (questionIds==null)
            questionIds = new ArrayList<>();

        int current = data;

        int page = questionIds.size() / limit;
        current = Math.min(current, page) * limit;

        int end = questionIds.size();
        // Caps the slice at limit ids when more than that remain after current.
        if (end - current > limit) {
            end = current + limit;
        }
        JSONArray ids = new JSONArray();
        for (int i = current; i < end; i++) {
            ids.put(questionIds.get(i));
        }

        return ids;
    }

    /**
     * 整个题目 id 列表作为单个元素放入数组
     */
    public JSONArray getQuestionIdsArray() {
        if (questionIds == null) {
            questionIds = new ArrayList<>();
        }
        JSONArray ids = new JSONArray();
        // The list goes in as one element, so the array's length is 1 however many ids there are.
        ids.put(questionIds);
        return ids;
    }

    public boolean isNewUserEnterStudyCard() {
        return MmkvPrefs.getInstance().getBoolean("KEY_NEW_USER_ENTER_STUDY_CARD");
    }

    public void markNewUserEnterStudyCard() {
        MmkvPrefs.getInstance().putBoolean("KEY_NEW_USER_ENTER_STUDY_CARD", true);
    }

    public int getNewUserPracticeCount() {
        return MmkvPrefs.getInstance().getInt("KEY_NEW_USER_PRACTICE_COUNT");
    }

    public void setNewUserPracticeCount(int count) {
        MmkvPrefs.getInstance().putInt("KEY_NEW_USER_PRACTICE_COUNT", count);
    }

    /**
     * Stores the list and also hands it to QuestionDao, whereas setQuestions keeps it only in
     * memory.
     */
    public void setQuestionsAndSync(final ArrayList<YQQuestion> questions) {
        this.questions = questions;
        QuestionDao.getInstance().saveQuestions(questions);
    }

    public void setQuestions(final ArrayList<YQQuestion> questions) {
        this.questions = questions;
    }

    /**
     * A shallow copy: the list is new, but the question objects are shared with the session.
     */
    public ArrayList<YQQuestion> copyQuestions() {
        ArrayList<YQQuestion> result = new ArrayList<>(questions);
        return result;
    }
    /**
     * Puts questions with a material first, in stored order, then those with material id 0, and
     * then drops any with render mode 6. The stored list is not changed. Example: materials [0, 5,
     * 0, 7] come back as [5, 7, 0, 0].
     */
    public ArrayList<YQQuestion> getOrderedQuestions() {
        ArrayList<YQQuestion> result = new ArrayList<>();
        if (questions == null)
            return result;
        List<YQQuestion> copy = new ArrayList<>(questions);
        ArrayList<YQQuestion> zeroMaterial = new ArrayList<>();
        for (YQQuestion question : copy) {
            if (question.getMaterialId() == 0) {
                zeroMaterial.add(question);
            }
        }

        // removeAll matches by equals, so every occurrence of a zero-material question leaves copy
        // before these questions are appended at the end.
        copy.removeAll(zeroMaterial);

        result.addAll(copy);
        result.addAll(zeroMaterial);
        try {
            for (Iterator<YQQuestion> iterator = result.iterator(); iterator.hasNext(); ) {
                YQQuestion question = iterator.next();
                if (question.getRenderMode() == 6) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Numbers a run of questions that share one material as 1..n of n and appends it to result. A
     * run of one question is neither numbered nor appended. The group is cleared in both cases so
     * the caller can collect the next run in the same list.
     */
    private void addMaterialGroup(ArrayList<YQQuestion> result, ArrayList<YQQuestion> group) {
        if (group.size() != 1) {
            for (int i = 0; i < group.size(); i++) {
                YQQuestion question = group.get(i);
                question.setTotalNum(group.size());
                question.setCurrentNum(i + 1);
            }
            result.addAll(group);
        }
        group.clear();
    }
    /**
     * Orders questions as: material groups of two or more, by ascending material id and numbered
     * by addMaterialGroup; then questions whose material occurs once; then material id 0. Example:
     * materials [3, 0, 2, 3, 4] give [3, 3, 2, 4, 0], with the two 3s numbered 1 and 2 of 2. The
     * argument keeps its order, but its question objects carry the new numbers.
     */
    public ArrayList<YQQuestion> sortQuestionsByMaterial(ArrayList<YQQuestion> questions){
        List<YQQuestion> copy = new ArrayList<>(questions);
        ArrayList<YQQuestion> sameMaterialQ = new ArrayList<>(); //相同素材
        ArrayList<YQQuestion> materialQ = new ArrayList<>(); //全的所有材料题
        ArrayList<YQQuestion> zeroMaterial = new ArrayList<>();
        ArrayList<YQQuestion> returnList = new ArrayList<>();

        for (YQQuestion question : copy) {
            if (question.getMaterialId() == 0) {
                zeroMaterial.add(question);
            }
        }
        copy.removeAll(zeroMaterial);

        if(!copy.isEmpty()){
            // Collections.sort is stable, so questions with equal material ids keep their incoming
            // order, and each material forms one contiguous run for the pass below.
            Collections.sort(copy,(a, b) ->{
                return a.getMaterialId() - b.getMaterialId();
            });

            int firstMaterialId = copy.get(0).getMaterialId();
            for (int index = 0; index < copy.size(); index++) {
                YQQuestion question = copy.get(index);
                if (question.getMaterialId() == firstMaterialId) {
                    sameMaterialQ.add(question);
                    if (index == copy.size() - 1) {
                        addMaterialGroup(materialQ, sameMaterialQ);
                    }
                } else {
                    // Starts a new run with this question. If it is also the last question, the
                    // run is flushed at once.
                    if (sameMaterialQ.isEmpty() ) {
                        sameMaterialQ.add(question);
                        firstMaterialId = question.getMaterialId();
                        if (index == copy.size() - 1) {
                            addMaterialGroup(materialQ, sameMaterialQ);
                        }
                    } else {
                        // Flushes the finished run before starting a new one with this question.
                        addMaterialGroup(materialQ, sameMaterialQ);
                        sameMaterialQ.add(question);
                        firstMaterialId = question.getMaterialId();
                    }
                }
            }
        }

        // Removing the grouped questions leaves copy holding only questions whose material occurs
        // once.
        copy.removeAll(materialQ);
        returnList.addAll(materialQ);
        returnList.addAll(copy);
        returnList.addAll(zeroMaterial);
        return returnList;

    }

    /**
     * 为同一素材的题目编号，并去掉 renderMode 为 6 的题目
     */
    public ArrayList<YQQuestion> getSortedQuestions() {
        ArrayList<YQQuestion> result = new ArrayList<>();    //结果返回
        if (questions == null)
            return result;
        List<YQQuestion> copy = new ArrayList<>(questions);  //题目集合copy
        ArrayList<YQQuestion> sameMaterialQ = new ArrayList<>(); //相同素材
        ArrayList<YQQuestion> materialQ = new ArrayList<>(); //全的所有材料题
        ArrayList<YQQuestion> zeroMaterial = new ArrayList<>(); //无素材的

        // Runs are consecutive questions with the same material id in stored order, id 0 included,
        // and nothing is sorted. For example, [4, 4, 9, 4] numbers the first two 4s as 1 and 2 of
        // 2 and leaves the later 4 alone. The numbers are written onto the shared question
        // objects, while the returned list keeps the stored order.
        if (!copy.isEmpty()) {
            int firstMaterialId = copy.get(0).getMaterialId();
            for (int index = 0; index < copy.size(); index++) {
                YQQuestion question = copy.get(index);
                if (question.getMaterialId() == firstMaterialId) {
                    sameMaterialQ.add(question);
                    if (index == copy.size() - 1) {
                        addMaterialGroup(materialQ, sameMaterialQ);
                    }
                } else {
                    if (!sameMaterialQ.isEmpty()) {
                        addMaterialGroup(materialQ, sameMaterialQ);
                        sameMaterialQ.add(question);
                        firstMaterialId = question.getMaterialId();
                    } else {
                        sameMaterialQ.add(question);
                        firstMaterialId = question.getMaterialId();
                        if (index == copy.size() - 1) {
                            addMaterialGroup(materialQ, sameMaterialQ);
                        }
                    }

                }
            }
        }

        result.addAll(copy);
        try {
            for (Iterator<YQQuestion> iterator = result.iterator(); iterator.hasNext(); ) {
                YQQuestion question = iterator.next();
                if (question.getRenderMode() == 6) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 获取按素材+非素材排序后的List 不进行分情况排序
     */
    public ArrayList<YQQuestion> reorderQuestions(ArrayList<YQQuestion> questions) {
        List<YQQuestion> copy = new ArrayList<>(questions);  //题目集合copy
        ArrayList<YQQuestion> zeroMaterial = new ArrayList<>(); //无素材的
        ArrayList<YQQuestion> result = new ArrayList<>();    //结果返回
        // Uses the same split as getOrderedQuestions, but on the given list and without removing
        // render mode 6.
        for (YQQuestion question : copy) {
            if (question.getMaterialId() == 0) {
                zeroMaterial.add(question);
            }
        }
        copy.removeAll(zeroMaterial);
        result.addAll(copy);
        result.addAll(zeroMaterial);
        return result;
    }

    public ArrayList<YQQuestion> getQuestionList() {
        if (questionList == null) {
            questionList = new ArrayList<>();
        }
        return questionList;
    }

    public void setQuestionList(ArrayList<YQQuestion> questionList) {
        this.questionList = questionList;
    }
    /**
     * Unlike getOrderedQuestions and getSortedQuestions, removes render mode 6 questions from the
     * stored list itself and returns that same list, so the removal lasts and callers share the
     * object. A null list becomes an empty one first.
     */
    public ArrayList<YQQuestion> getRenderableQuestions(){
        if(questions==null){
            questions = new ArrayList<>();
        }
        try {
            for (Iterator<YQQuestion> iterator = questions.iterator(); iterator.hasNext(); ) {
                YQQuestion question = iterator.next();
                if(question.getRenderMode()==6){
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questions;
    }


    public List<YQQuestion> getInterviewQuestions() {
        return interviewQuestions;
    }

    public void setInterviewQuestions(List<YQQuestion> interviewQuestions) {
        this.interviewQuestions = interviewQuestions;
    }

    public boolean isExamSingleJudge() {
        return examSingleJudge;
    }

    public void setExamSingleJudge(boolean examSingleJudge) {
        this.examSingleJudge = examSingleJudge;
    }

    public YQCourseTodayTimeModel.LessonsBean getLesson() {
        return lesson;
    }

    public void setLesson(YQCourseTodayTimeModel.LessonsBean lesson) {
        this.lesson = lesson;
    }

    public YQMaterial getCurrentMaterial() {
        return currentMaterial;
    }

    public void setCurrentMaterial(YQMaterial material) {
        this.currentMaterial = material;
    }

    public ArrayList<YQMaterial> getMaterials() {
        return materials;
    }

    public void setMaterials(ArrayList<YQMaterial> materials) {
        this.materials = materials;
    }

    public YQCardSetLabelBean getCardSetLabel() {
        return cardSetLabel;
    }

    public void setCardSetLabel(YQCardSetLabelBean cardSetLabel) {
        this.cardSetLabel = cardSetLabel;
    }

    public String getHomeWorkPosition() {
        // Turns both null and empty into an empty string, so callers never get null.
        return TextUtils.isEmpty(homeWorkPosition)?"":homeWorkPosition;
    }

    public void setHomeWorkPosition(String homeWorkPosition) {
        this.homeWorkPosition = homeWorkPosition;
    }

    public YQMyCourseQuery getCourseQuery() {
        // Recreates the query if setCourseQuery stored null.
        if (courseQuery == null) {
            courseQuery = new YQMyCourseQuery();
        }
        return courseQuery;
    }

    public void setCourseQuery(YQMyCourseQuery courseQuery) {
        this.courseQuery = courseQuery;
    }

    public List<NotesBookListModel> getNotesBookLists() {
        return notesBookLists;
    }

    public void setNotesBookLists(List<NotesBookListModel> notesBookLists) {
        this.notesBookLists = notesBookLists;
    }

    public ArrayList<YQChapter> getRecruitmentChapters() {
        return recruitmentChapters;
    }

    public void setRecruitmentChapters(ArrayList<YQChapter> recruitmentChapters) {
        this.recruitmentChapters = recruitmentChapters;
    }

    public List<List<YQLevel>> getRecruitmentLevels() {
        return recruitmentLevels;
    }

    public void setRecruitmentLevels(List<List<YQLevel>> recruitmentLevels) {
        this.recruitmentLevels = recruitmentLevels;
    }

    public boolean isPayMissionNight() {
        return payMissionNight;
    }

    public void setPayMissionNight(boolean payMissionNight) {
        this.payMissionNight = payMissionNight;
    }

    public int getPayPosition() {
        return payPosition;
    }

    public void setPayPosition(int payPosition) {
        this.payPosition = payPosition;
    }

    public YQChapter getPayChapter() {
        return payChapter;
    }

    public void setPayChapter(YQChapter payChapter) {
        this.payChapter = payChapter;
    }

    public boolean isChallengeReceive() {
        return challengeReceive;
    }

    public void setChallengeReceive(boolean challengeReceive) {
        this.challengeReceive = challengeReceive;
    }

    public void setChallengeSubmitId(int challengeSubmitId) {
        this.challengeSubmitId = challengeSubmitId;
    }

    public void setHomeworkAccuracy(YQHomeworkAccuracyBean homeworkAccuracy) {
        this.homeworkAccuracy = homeworkAccuracy;
    }

    public YQHomeworkAccuracyBean getHomeworkAccuracy() {
        return homeworkAccuracy;
    }

    public void setChapter(YQChapter chapter) {
        this.chapter = chapter;
    }

    public YQChapter getChapter() {
        return chapter;
    }

    public void setChapters(List<YQChapter> chapters) {
        this.chapters = chapters;
    }

    public List<YQChapter> getChapters() {
        if (chapters == null) {
            chapters = new ArrayList<>();
        }

        return chapters;
    }

    public void setCurrentMap(YQMap currentMap) {
        this.currentMap = currentMap;
    }

    public YQMap getCurrentMap() {
        return currentMap;
    }

    public int getMapLevelPage() {
        return mapLevelPage;
    }

    public void setMapLevelPage(int mapLevelPageForSource) {
        this.mapLevelPage = mapLevelPageForSource;
    }

    public int getExamSource() {
        return examSource;
    }

    public void setExamSource(int examForSource) {
        this.examSource = examForSource;
    }

    public String getExamText() {
        return examText;
    }

    public void setExamText(String examText) {
        this.examText = examText;
    }

    /**
     * Appends without checking, so repeats are kept. recordCurrentPage is the variant that skips
     * repeats.
     */
    public void addPageHistory(int page) {
        pageHistory.add(page);
    }

    public List<Integer> getPageHistory() {
        return pageHistory;
    }

    /**
     * Adds the page to the history once and makes it current. Revisiting a page leaves the history
     * unchanged.
     */
    public void recordCurrentPage(int page){
        if (!pageHistory.contains(page)) {
            pageHistory.add(page);
        }
        currentPage = page;
    }

    public int getCurrentPage() {
        return currentPage;
    }


    public int getMaxPageHistory() {
        // An empty history yields 0 instead of the NoSuchElementException that Collections.max
        // would throw.
        if (pageHistory.isEmpty()) {
            return 0;
        }
        return Collections.max(pageHistory);
    }

    public int getMinPageHistory() {
        if (pageHistory.isEmpty()) {
            return 0;
        }
        return Collections.min(pageHistory);
    }

    /**
     * Picks the VIP detail in this order: the one for the current map's exam test type; otherwise
     * the valid VIP with the latest end time, looked up by its vid; otherwise the one keyed by the
     * exam plus test type from UserSession. getInstance() is this same singleton, so the map is
     * whatever setCurrentMap last stored. getUserVip is the same without the map step.
     */
    public VipDetailBean getCurrentVip() {
        YQVipListModel vipListModel = YQUserPrivilege.getInstance().getVipListModel();
        YQMap map = MissionSession.getInstance().getCurrentMap();
        if (null != map) {
            return  vipListModel.getVip(map.getExamTestType());
        }

        YQVIPStatusModel.VIPBean vipBean = YQUserPrivilege.getInstance().getModel().getMaxEndTimeValidVip();
        if (vipBean != null) {
            return vipListModel.getVipByVipId(vipBean.getVid());
        } else {
            return vipListModel.getVip(UserSession.getInstance().getExam() + UserSession.getInstance().getTestType());
        }
    }

    public VipDetailBean getUserVip() {
        YQVipListModel vipListModel = YQUserPrivilege.getInstance().getVipListModel();
        YQVIPStatusModel.VIPBean vipBean = YQUserPrivilege.getInstance().getModel().getMaxEndTimeValidVip();

        if (vipBean != null) {
            return vipListModel.getVipByVipId(vipBean.getVid());
        } else {
            return vipListModel.getVip(UserSession.getInstance().getExam() + UserSession.getInstance().getTestType());
        }
    }

    public void setHomeworks(ArrayList<YQHomework> homeworks) {
        this.homeworks = homeworks;
    }

    public ArrayList<YQHomework> getHomeworks() {
        if (homeworks == null) {
            homeworks = new ArrayList<>();
        }
        return homeworks;
    }

    public YQHomework getHomework() {
        return homework;
    }

    public void setHomework(YQHomework homework) {
        this.homework = homework;
    }

    public void setEntries(ArrayList<ArrayList<YQEntry>> entries) {
        this.entries = entries;
    }

    public ArrayList<ArrayList<YQEntry>> getEntries() {
        return entries;
    }

    public void setCurrentLevel(YQLevel level) {
        this.currentLevel = level;
    }

    public YQLevel getCurrentLevel() {
        return currentLevel;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    /**
     * Creates the map on first use. A later call with the same type replaces that type's list.
     */
    public void putMapVouchers(int type, List<YQVoucher> vouchers) {
        if (mapVouchers == null) {
            mapVouchers = new HashMap<>();
        }
        mapVouchers.put(type, vouchers);
    }

    public void putQuestionVideo(int id, YQQuestionVideoModel videoModel) {
        if (questionVideos == null) {
            questionVideos = new HashMap<>();
        }
        questionVideos.put(id, videoModel);
    }

    public List<YQVoucher> getMapVouchers(int type) {
        // Returns null both when no vouchers were ever stored and when this type has no entry.
        if (mapVouchers == null || !mapVouchers.containsKey(type)) {
            return null;
        }
        return mapVouchers.get(type);
    }

    public YQQuestionVideoModel getQuestionVideo(int id){
        if(questionVideos == null){
            return null;
        }
        return questionVideos.get(id);
    }

    /**
     * 学习卡组位置展示
     */
    public List<YQCardChapterBean> refreshTestSiteChapters(){
        // For each chapter, records its index and gives every test site a lastType and a nextType.
        // The value is 1 when the neighbouring site is in the same chapter, 2 at a chapter edge
        // when an adjacent chapter exists in the list, and 0 at an edge with no such chapter.
        // Example with two chapters, the first holding three sites: its sites get (0,1), (1,1) and
        // (1,2). The beans are changed in place, and the same list is returned, null included.
        if(null!= chapterTestSites&&chapterTestSites.size()!=0){
            for (int i = 0; i < chapterTestSites.size();i++ ) {
                YQCardChapterBean chapter = chapterTestSites.get(i);
                chapter.setPosition(i);
                boolean hasPrevious = i>0;
                boolean hasNext = i+1<chapterTestSites.size();
                List<YQCardTestSiteBean> sites = chapter.getAllTestSiteList();
                if(sites!=null&&sites.size()!=0){

                    int lastType,nextType;
                    int sitCount = sites.size();
                    for (int sitIndex = 0; sitIndex < sites.size(); sitIndex++) {
                        YQCardTestSiteBean site = sites.get(sitIndex);
                        // A lone site sits at both edges, so both of its types depend only on the
                        // neighbouring chapters.
                        if(sitCount==1){
                            lastType = hasPrevious?2:0; //上一个
                            nextType = hasNext?2:0;  //下一个
                        }else{
                            if(sitIndex==0){ //第一个点位
                                lastType = hasPrevious?2:0;
                                nextType = 1;
                            }else{//其余点位
                                // Only the final site can point across to the next chapter. Middle
                                // sites link within this chapter.
                                nextType = sitIndex+1==sitCount?(hasNext?2:0):1;
                                lastType = 1;
                            }
                        }
                        site.setLastType(lastType);
                        site.setNextType(nextType);
                    }
                }
            }
        }

        return chapterTestSites;
    }
    public int getMapProgress(int mapId) {
        // indexOfKey separates a stored value from SparseIntArray's default of 0 for a missing
        // key, which lets -1 mean no entry.
        if (mapProgress != null && mapProgress.indexOfKey(mapId) >= 0) {
            return mapProgress.get(mapId);
        }
        return -1;
    }

    public void setMapProgress(int mapId, int progress) {
        if (mapProgress == null) {
            mapProgress = new SparseIntArray();
        }
        synchronized ("lock") {
            mapProgress.put(mapId, progress);
        }
    }

    public void removeMapProgress(int mapId){
        if (mapProgress != null && mapProgress.indexOfKey(mapId) >= 0) {
            mapProgress.delete(mapId);
        }
    }

    /**
     * Takes "hours_min" from scheduleMapPracticeReminder, or an empty string there to clear it.
     */
    public void savePushDate(String pushDate) {

        MmkvPrefs.getInstance().putString("KEY_FREE_MISSION_PUSH_DATE", pushDate);
    }

    public boolean isFreeMissionPushDateEmpty() {
        String pushDate = MmkvPrefs.getInstance().getString("KEY_FREE_MISSION_PUSH_DATE", "");
        return pushDate.isEmpty();
    }

    /**
     * Splits the stored "hours_min" text. A value that is empty or not exactly two parts gives
     * null.
     */
    public String[] getPushDateParts() {
        String pushDate = MmkvPrefs.getInstance().getString("KEY_FREE_MISSION_PUSH_DATE", "");
        if (!pushDate.isEmpty()) {
            String[] pushParts = pushDate.split("_");
            if (pushParts.length == 2) {
                return pushParts;
            }
        }

        return null;
    }

    /**
     * Appends each string of viceList that mainList lacks, in viceList order. A value repeated in
     * viceList is added once, because the contains check sees the earlier add. A null viceList
     * does nothing.
     */
    public void addDiffStr(List<String> mainList, List<String> viceList){
        if (viceList==null)
            return;
        for(String viceStr :viceList){
            if (!mainList.contains(viceStr)){
                mainList.add(viceStr);
            }
        }
    }

    /**
     * Draws entries at random without replacement: with shuffle, up to 15 of them; without it, all
     * of them in random order. Each pick is removed from entryList, so the caller's list shrinks
     * by count. For example, 20 entries with shuffle leave 5 behind. An empty list gives an empty
     * result.
     */
    public ArrayList<YQEntry> selectSession(List<YQEntry> entryList, boolean shuffle) {
        ArrayList<YQEntry> entries = new ArrayList<>();

        int count;

        if (shuffle) {
            count = Math.min(entryList.size(), 15);
        } else {
            count = entryList.size();
        }

        Random random = new Random();
        for (int n = count; n > 0; --n) {
            // Draws from every remaining entry, since one entry is removed on each pass.
            int index = random.nextInt(entryList.size());
            entries.add(entryList.get(index));
            entryList.remove(index);
        }

        return entries;
    }

    public boolean isInitialState(){
        return AbTestManager.getScene22Value() == 0;
    }

    /**
     * Replaces the practice reminder. A non-empty previous time has its push reminder removed and
     * the stored date cleared, then a non-empty new time is registered and stored as "hours_min".
     * Removal runs first so the stored date ends as the new value. Passing only a previous time
     * leaves no reminder and an empty date. Passing only a new time adds one without removing
     * anything.
     */
    public void scheduleMapPracticeReminder(String prevHours , String prevMin ,String hours ,String min) {

        if(null != prevHours && null != prevMin && !TextUtils.isEmpty(prevHours) && !TextUtils.isEmpty(prevMin)
        ){
            JSONArray previousReminderConfig = YQMobPushConst.getMapPracticeQuestionClock(prevHours, prevMin);
            PushTagManager.getInstance().removeReminder(previousReminderConfig);
            savePushDate("");
        }
        if (null != hours && null != min && !TextUtils.isEmpty(hours) && !TextUtils.isEmpty(min)) {
            JSONArray reminderConfig = YQMobPushConst.getMapPracticeQuestionClock(hours, min);
            PushTagManager.getInstance().addReminder(reminderConfig);
            savePushDate(hours + "_" + min);
        }
    }


    /**
     * Stored in a separate MMKV instance rather than MmkvPrefs. getMakeQuestionTarget returns -1
     * until a target is saved.
     */
    public void saveMakeQuestionTarget(int target){
        MMKV.mmkvWithID("MAP_ALARM_CLOCK_REMIND").encode("make_question_target", target);
    }
    public int getMakeQuestionTarget() {
        return MMKV.mmkvWithID("MAP_ALARM_CLOCK_REMIND").decodeInt("make_question_target", -1);
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    /**
     * 有当前地图时判断该考试类型是否有有效会员，否则判断是否有任意有效会员
     */
    public boolean hasValidVip() {
        YQVIPStatusModel statusModel = YQUserPrivilege.getInstance().getModel();
        YQMap map = getCurrentMap();
        if (map == null) {
            return statusModel.isHasValidVip();
        } else {
            return statusModel.isContainsValidVip(map.getExamTestType());
        }
    }

    /**
     * Merges a fetched entry array into EntryCache for one exam test type. With no stored
     * timestamps, the whole array is applied as is. Otherwise each entry is checked against the
     * stored time for its id: entries with no stored time, or whose update_time is not newer, go
     * to applyEntryList, and newer ones go to updateEntries. Example: with stored time 100 for id
     * 7, update_time 150 sends it to updateEntries, while 100 or 90 keeps it in the cache list.
     */
    public void updateMissionCache(JSONArray entries, int examTestType) {
        Map<Long, Long> timeStamps = loadUpdateTimes(examTestType);
        if (timeStamps.isEmpty()) {
            EntryCache.getInstance().applyEntryArray(examTestType, entries);
        } else {
            List<JSONObject> cacheEntries = new ArrayList<>();
            List<JSONObject> updateEntries = new ArrayList<>();
            for (int i = 0; i < entries.length(); i++) {
                JSONObject object = entries.optJSONObject(i);
                Long updateTime = 0L;
                if (timeStamps.containsKey(object.optLong("id"))) {
                    updateTime = timeStamps.get(object.optLong("id"));
                }

                // A missing update_time reads as 0 and so never counts as newer.
                if (updateTime == 0 || object.optLong("update_time", 0) <= updateTime) {
                    cacheEntries.add(object);
                } else {
                    updateEntries.add(object);
                }
            }

            EntryCache.getInstance().applyEntryList(examTestType, cacheEntries);
            EntryCache.getInstance().updateEntries(examTestType, updateEntries);
        }
    }

    /**
     * The timestamps are loaded on every call for the examTestType that is passed.
     */
    private Map<Long, Long> loadUpdateTimes(int examTestType) {
        updateTimes = EntryCache.getInstance().getEntryTimeStamps(examTestType);
        return updateTimes;
    }


    /**
     * Writes the same field as setExerciseData, so either setter feeds getExerciseData.
     */
    public void setExamData(String data) {
        exerciseData = data;
    }

    public void setExerciseData(String data) {
        exerciseData = data;
    }

    public String getExerciseData() {
        return exerciseData;
    }



    public void setRecallMessages(List<YQRecallMessageModel.RecallMessageBean> recallMessages) {
        this.recallMessages = recallMessages;
    }

    public List<YQRecallMessageModel.RecallMessageBean> getRecallMessages() {
        if(recallMessages==null){
            recallMessages = new ArrayList<>();
        }
        return recallMessages;
    }

    /**
     * Linear search over getRecallMessages, which never returns null. Gives the first bean with
     * the id, or null.
     */
    public YQRecallMessageModel.RecallMessageBean findRecallMessage(int id) {
        List<YQRecallMessageModel.RecallMessageBean> messageBeans =  getRecallMessages();
        for (YQRecallMessageModel.RecallMessageBean bean : messageBeans) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }


    public void setChapterTestSites(List<YQCardChapterBean> chapterSiteList){
        chapterTestSites = chapterSiteList;
    }

    /**
     * Decides whether an ad may show for the scene keyed by lastTime, using feedback times from
     * SceneFeedbackCache. Feedback on this scene less than two days before now blocks it. So does
     * any other scene's feedback later than today's start as given by TimeUtils. With no feedback
     * recorded it returns true. Example: now 1,000,000 s and this scene's feedback at 900,000
     * gives a gap of 100,000, below 172,800, so the result is false.
     */
    public boolean canShowAd(int lastTime) {
        SceneFeedbackCache feedback = new SceneFeedbackCache();
        SparseLongArray sceneFeedbackTimes = feedback.getSceneFeedbackTimes();
        // -1 marks a scene with no recorded feedback.
        long moduleFeedbackTime = sceneFeedbackTimes.get(lastTime, -1L);

        boolean show = true;

        long millisNow = System.currentTimeMillis();
        // Stored feedback times are compared against this value in seconds.
        long now = millisNow / 1000;
        if (moduleFeedbackTime != -1) {
            final long twoDays = 2 * 86400L; // 172800
            long gap = now - moduleFeedbackTime;
            if (gap < twoDays) {
                return false;
            }
        }

        if (sceneFeedbackTimes.size() != 0) {
            for (int i = 0; i < sceneFeedbackTimes.size(); i++) {
                int key = sceneFeedbackTimes.keyAt(i);

                if (key == lastTime) {
                    // This scene was already judged by the two-day rule above.
                    continue;
                }

                long dayStart = TimeUtils.getInstance().getDayStartSeconds();
                long timestamp = sceneFeedbackTimes.get(key, -1L);
                if (timestamp > dayStart) {
                    // Once cleared, the flag cannot be set back, so one recent feedback on any
                    // other scene decides the result.
                    show = false;
                }
            }
        }

        return show;
    }


    public List<YQTaskMyModel.TaskGroups.Tasks> getExerciseTasks() {
        return exerciseTasks;
    }

    public void setExerciseTasks(List<YQTaskMyModel.TaskGroups.Tasks> exerciseTasks) {
        // A null argument is ignored, so this setter cannot clear tasks once they are set.
        if (null == exerciseTasks) {
            return;
        }
        this.exerciseTasks = exerciseTasks;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized on the first
     * getInstance call, and class initialization runs it only once.
     */
    public static class InstanceHolder {
        public static final MissionSession INSTANCE = new MissionSession();

        private InstanceHolder() {

        }
    }

    public static MissionSession getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so the only instance is the one the holder creates.
     */
    private MissionSession() {

    }

    /** Set when an error-book exercise changed the user's wrong questions in this session. */
    private boolean errorExerciseChanged = false;

    public void setErrorExerciseChanged(boolean errorExerciseChanged) {
        this.errorExerciseChanged = errorExerciseChanged;
    }

    public boolean isErrorExerciseChanged() {
        return errorExerciseChanged;
    }
}
