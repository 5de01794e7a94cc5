/*
 * Course repository that turns lesson, classroom, homework, practice and watch-log actions into
 * JSON request bodies. It sends them either through its own apiService with the session token or
 * through the injected remote and local data sources, and hands results back through caller
 * callbacks. For some calls a network check picks the remote or the local source, and several
 * homework paths write the returned homework into CourseDatabase before notifying the caller.
 * Private helpers fold question lists into the parts of a submission payload: answer arrays,
 * per-type and per-knowledge score groups, counters and accuracy summaries. Watch-time uploads run
 * a collect, send, then delete-or-reset cycle on WatchLogStore. One shared instance is built
 * lazily by getInstance and dropped by reset.
 */
package com.zalravia.logicprocessor.model.course.repository;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.logicprocessor.model.YQBaseObserver;
import com.zalravia.logicprocessor.model.YQLocalDataSourceHelper;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.common.YQHomeworkUpload;
import com.zalravia.logicprocessor.model.course.YQCourse;
import com.zalravia.logicprocessor.model.course.YQCourseNote;
import com.zalravia.logicprocessor.model.course.YQExamHomeworkSubmitModel;
import com.zalravia.logicprocessor.model.course.YQHomework;
import com.zalravia.logicprocessor.model.course.YQLessonPersonalUtil;
import com.zalravia.logicprocessor.model.course.YQWatchLog;
import com.zalravia.logicprocessor.model.course.api.YQCourseApiService;
import com.zalravia.logicprocessor.model.course.api.YQCourseClassroomModel;
import com.zalravia.logicprocessor.model.course.api.YQCourseClassroomModel2;
import com.zalravia.logicprocessor.model.course.api.YQCourseNotesModel;
import com.zalravia.logicprocessor.model.course.api.YQHomeworkSubmitModel;
import com.zalravia.logicprocessor.model.course.api.YQPayMissionData;
import com.zalravia.logicprocessor.model.course.coursedata.YQCourseUserData;
import com.zalravia.logicprocessor.model.course.coursedata.YQEnterClassRoom;
import com.zalravia.logicprocessor.model.course.coursedata.YQLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQLivingLesson;
import com.zalravia.logicprocessor.model.course.coursedata.YQRoom;
import com.zalravia.logicprocessor.model.course.homework.YQHomeworkCompleteAdBean;
import com.zalravia.logicprocessor.model.course.local.YQLessonLocalDataSource;
import com.zalravia.logicprocessor.model.course.remote.YQLessonRemoteDataSource;
import com.zalravia.logicprocessor.model.mission.YQExam;
import com.zalravia.logicprocessor.model.mission.YQLevelExamDetails;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQRank;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.NetworkHelper;
import app.util.TextSpanUtils;
import app.util.TimeUtils;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.CourseState;
import app.user.UserSession;
import app.download.playback.LocalPlaybackStore;
import app.download.playback.DownloadDatabase;
import app.vod.diagnose.DiagnoseHelper;
import app.cache.CourseDatabase;
import app.cache.RoomCache;
import app.cache.HomeworkDao;
import app.cache.WatchLogStore;
import app.logging.interceptor.Logger;
import app.core2.ApiClient;
import app.core2.error.ApiError;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQLessonRepository {

    /**
     * Shared instance. Once it is set, later getInstance calls return it and ignore their
     * arguments, until reset puts it back to null.
     */
    private static YQLessonRepository INSTANCE = null;

    /**
     * Used for most server calls that need more than a plain request and relay, and as the online
     * branch wherever the code checks NetworkHelper.
     */
    private final YQLessonRemoteDataSource mRemoteDataSource;
    /**
     * Offline counterpart of the remote source. It is reached only from setCourseRateClassroom,
     * updateCourseProgress and getCourseClassroom, when no network is available.
     */
    private final YQLessonLocalDataSource mLocalDataSource;

    /**
     * Built once per repository from the ApiClient singleton. Methods that assemble their own
     * RequestBody call its endpoints and subscribe through ApiClient.subscribeWith or
     * subscribeDefault.
     */
    private final YQCourseApiService apiService = ApiClient.getInstance().createService(YQCourseApiService.class);

    // Prevent direct instantiation.
    private YQLessonRepository(
            YQLessonRemoteDataSource mRemoteDataSource,
            YQLessonLocalDataSource mLocalDataSource) {
        this.mRemoteDataSource = mRemoteDataSource;
        this.mLocalDataSource = mLocalDataSource;
    }

    /**
     * The two data sources only matter on the first call, or on the first call after reset;
     * otherwise the existing instance comes back unchanged.
     */
    public static YQLessonRepository getInstance(
            YQLessonRemoteDataSource mRemoteDataSource,
            YQLessonLocalDataSource mLocalDataSource
    ) {
        if (INSTANCE == null) {
            INSTANCE = new YQLessonRepository(mRemoteDataSource, mLocalDataSource);
        }
        return INSTANCE;
    }

    /**
     * Groups questions by knowledge point into one JSON object per point, kept in first-seen
     * order. Example: A(k1, score 5, user score "3", time 10, objective, answered) and B(k1, score
     * 5, user score "0", time 6, objective) give one k1 object with score 3, totalScore 10,
     * totalTime 16, count 1 and totalCount 2. Entries are copied into the result only after both
     * loops finish, so any exception on the way leaves the returned array empty.
     */
    private JSONArray getKnowledgeData(List<YQQuestion> questions, long total_use_time) {
        JSONArray arrays = new JSONArray();
        try {

            LinkedHashMap<String, Object> knowledgeStats = new LinkedHashMap<>();

            double totalScore = 0.0d;
            double totalExamScore = 0.0d;
            double myScore = 0.0d;
            double subjectiveScore = 0.0d;

            for (YQQuestion question : questions) {

                JSONObject jsonObject;

                // A question with an empty knowledge string gets no entry here and is skipped
                // again in the second loop.
                if (!TextUtils.isEmpty(question.getKnowledge())) {
                    if (!knowledgeStats.containsKey(question.getKnowledge())) {
                        jsonObject = new JSONObject();
                        jsonObject.put("score", 0.0);
                        jsonObject.put("totalScore", 0.0);
                        // The subjective flag and type are taken from the first question seen for
                        // this knowledge point; later questions with the same point do not change
                        // them.
                        jsonObject.put("subjective", question.isSubjective());
                        jsonObject.put("type", question.getKnowledge());
                        jsonObject.put("totalTime", 0);
                        jsonObject.put("totalCount", 0);
                        jsonObject.put("count", 0);
                        knowledgeStats.put(question.getKnowledge(), jsonObject);
                    }
                }

                totalScore = new BigDecimal(Double.toString(totalScore)).add(new BigDecimal(question.getScore())).doubleValue();
                // Each running total goes through Double.toString and BigDecimal, so decimal
                // scores add without binary drift. For example, user scores "0.1" and "0.2" give
                // 0.3, not 0.30000000000000004. A score string that is not a number throws here
                // and ends the method through the outer catch.
                totalExamScore = new BigDecimal(Double.toString(totalExamScore)).add(new BigDecimal(question.getUserScore())).doubleValue();

                if (question.isSubjective()) {
                    subjectiveScore = new BigDecimal(Double.toString(subjectiveScore)).add(new BigDecimal(question.getUserScore())).doubleValue();
                } else {
                    myScore = new BigDecimal(Double.toString(myScore)).add(new BigDecimal(question.getUserScore())).doubleValue();
                }
            }

            for (YQQuestion question : questions) {

                // If no question carried a knowledge point, the map stays empty and there is
                // nothing to accumulate.
                if (knowledgeStats.size() == 0) {
                    break;
                }

                if (TextUtils.isEmpty(question.getKnowledge())) {
                    continue;
                }

                // Every value in the map is a JSONObject created above, so the cast holds. The
                // object is the same instance the map already holds, so the put at the end of the
                // loop stores it again without change.
                JSONObject jsonObject = (JSONObject) knowledgeStats.get(question.getKnowledge());

                // 分数
                double score = jsonObject.optDouble("score");

                //总分
                double knowledgeTotalScore = jsonObject.optDouble("totalScore");

                // Adds this question's user score to its knowledge point, using the same
                // BigDecimal step as the totals.
                score = new BigDecimal(Double.toString(score)).add(new BigDecimal(question.getUserScore())).doubleValue();
                jsonObject.put("score", score);

                knowledgeTotalScore = new BigDecimal(Double.toString(knowledgeTotalScore)).add(new BigDecimal(question.getScore())).doubleValue();
                jsonObject.put("totalScore", knowledgeTotalScore);

                int totalTime = jsonObject.optInt("totalTime");
                // Answer times are added as ints onto the stored totalTime, which starts at 0.
                jsonObject.put("totalTime", totalTime + question.getAnswerTime());

                // The answered count differs by kind. A subjective question counts once it has any
                // answer time. An objective question needs a non-empty user answer and a user
                // score that is not exactly the string "0", so "0.0" would still count.
                if (question.isSubjective()) {
                    if (question.getAnswerTime() != 0) {
                        jsonObject.put("count", jsonObject.optInt("count") + 1);
                    }
                } else {
                    if (!TextUtils.isEmpty(question.getUserAnswer()) && !question.getUserScore().equals("0")) {
                        jsonObject.put("count", jsonObject.optInt("count") + 1);
                    }
                }

                int totalCount = jsonObject.optInt("totalCount");
                jsonObject.put("totalCount", totalCount + 1);

                knowledgeStats.put(question.getKnowledge(), jsonObject);
            }

            if (knowledgeStats.size() != 0) {
                // The LinkedHashMap keeps insertion order, so the array lists knowledge points in
                // the order the questions first mention them.
                for (Map.Entry<String, Object> entry : knowledgeStats.entrySet()) {
                    arrays.put(entry.getValue());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrays;
    }

    /**
     * Builds the objective_contents array for setObjectHomeworkSubmit. A question whose user
     * answer is null is left out; an empty string is still sent. Each entry carries the correct
     * answer, the user answer, the correctness flag, question_id and elapsed time. A JSONException
     * drops only the entry being built.
     */
    private JSONArray getObjectArray(List<YQQuestion> questions) {
        JSONArray jsonArray = new JSONArray();

        for (YQQuestion question : questions) {

            if (question.getUserAnswer() != null) {

                JSONObject jsonObject = new JSONObject();
                try {
                    // The first "answer" field is the question's reference answer, read from its
                    // answer object, not the user's input.
                    jsonObject.put("answer", question.getAnswer().getAnswer());
                    jsonObject.put("user_answer", question.getUserAnswer());
                    jsonObject.put("correct", question.getCorrect());
                    jsonObject.put("question_id", question.getId());
                    jsonObject.put("elapsed_time", question.getAnswerTime());

                    String longAnswer = "";
                    JSONObject metadata = null;
                    // Only subjective questions fill long_answer and image paths; objective
                    // entries get long_answer "" and no metadata key.
                    if (question.isSubjective()) {
                        longAnswer = question.getUser_answer().getLongAnswer();
                        if (!question.getUser_answer().getSelectPhoto().isEmpty()) {
                            metadata = new JSONObject();
                            JSONArray imgs = new JSONArray();
                            // Image paths are the LocalMedia paths of the photos the user picked,
                            // placed under metadata.imgs.
                            for (LocalMedia localMedia : question.getUser_answer().getSelectPhoto()) {
                                imgs.put(localMedia.getPath());
                            }
                            metadata.put("imgs", imgs);
                        }
                    }

                    jsonObject.put("long_answer", longAnswer);
                    if (metadata != null) {
                        jsonObject.put("metadata", metadata);
                    }

                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        return jsonArray;
    }

    /**
     * Same entry layout as getObjectArray, except the question id goes under "id" instead of
     * "question_id". submitByScene sends this array as "data". A JSONObject is created for every
     * question, but it is added only when the user answer is non-null.
     */
    private JSONArray getObjectArray2(List<YQQuestion> questions) {
        JSONArray jsonArray = new JSONArray();

        for (YQQuestion question : questions) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (question.getUserAnswer() != null) {
                    jsonObject.put("answer", question.getAnswer().getAnswer());
                    jsonObject.put("user_answer", question.getUserAnswer());
                    jsonObject.put("correct", question.getCorrect());
                    jsonObject.put("id", question.getId());
                    jsonObject.put("elapsed_time", question.getAnswerTime());

                    String longAnswer = "";
                    JSONObject metadata = null;
                    if (question.isSubjective()) {
                        longAnswer = question.getUser_answer().getLongAnswer();
                        if (!question.getUser_answer().getSelectPhoto().isEmpty()) {
                            metadata = new JSONObject();
                            JSONArray imgs = new JSONArray();
                            for (LocalMedia localMedia : question.getUser_answer().getSelectPhoto()) {
                                imgs.put(localMedia.getPath());
                            }
                            metadata.put("imgs", imgs);
                        }
                    }

                    jsonObject.put("long_answer", longAnswer);

                    if (metadata != null) {
                        jsonObject.put("metadata", metadata);
                    }
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonArray;
    }

    /**
     * Builds the "data" array for userImmerseExerciseSubmit. Unlike the two builders above, it
     * includes every question. A JSONException is thrown to the caller instead of being logged.
     */
    private JSONArray getQuestionData(List<YQQuestion> questions) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for (YQQuestion question : questions) {

            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a question without a user
            // answer gets an entry with no "answer" field.
            jsonObject.put("answer", question.getUserAnswer());
            jsonObject.put("correct", question.getCorrect());

            jsonObject.put("id", question.getId());
            // The elapsed time is floored at 1, so 0 or a negative time is sent as 1.
            // userImmerseExerciseSubmit has already raised such times to 1 before calling this.
            jsonObject.put("elapsed_time", question.getAnswerTime() <= 0 ? 1 : question.getAnswerTime());

            if (question.isSubjective()) {
                jsonObject.put("long_answer", question.getUser_answer().getLongAnswer());

                if (!question.getUser_answer().getSelectPhoto().isEmpty()) {
                    JSONObject metadata = new JSONObject();
                    JSONArray imgs = new JSONArray();
                    for (LocalMedia localMedia : question.getUser_answer().getSelectPhoto()) {
                        imgs.put(localMedia.getPath());
                    }
                    metadata.put("imgs", imgs);
                    jsonObject.put("metadata", metadata);
                }
            }

            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    /**
     * Produces the "stats" object. The correctness and done counters are always computed. Score
     * sums and time split are added only when an exam level is given. The first loop gathers the
     * four score sums that the block at the end reads.
     */
    private JSONObject getQuestionStats(List<YQQuestion> questions,
                                        long total_use_time,
                                        long objective_total_use_time,
                                        YQExam examLevel
    ) throws JSONException {
        double totalScore = 0.0d;
        double totalExamScore = 0.0d;
        double myScore = 0.0d;
        double subjectiveScore = 0.0d;

        if (examLevel != null) {

            JSONArray arrays = new JSONArray();
            List<String> typeList = new ArrayList<>();
            String type = "";

            LinkedHashMap<String, Object> knowledgeStats = new LinkedHashMap<>();

            for (YQQuestion question : questions) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("answer", question.getUserAnswer());
                jsonObject.put("user_answer", question.getUserAnswer());
                jsonObject.put("correct", question.getCorrect());

                jsonObject.put("id", question.getId());
                jsonObject.put("question_id", question.getId());
                jsonObject.put("score", question.getUserScore());
                jsonObject.put("knowledge", question.getKnowledge());

                jsonObject.put("type", question.getType());
                jsonObject.put("answerTime", question.getAnswerTime());

                arrays.put(jsonObject);

                // A type is recorded each time it differs from the previous question's type, so
                // the list holds runs of types, not distinct types.
                if (!question.getType().equals(type)) {
                    typeList.add(question.getType());
                }

                if (!TextUtils.isEmpty(question.getKnowledge())) {
                    if (!knowledgeStats.containsKey(question.getKnowledge())) {
                        JSONObject knowledgeJson = new JSONObject();
                        knowledgeJson.put("score", 0.0);
                        knowledgeJson.put("totalScore", 0.0);
                        knowledgeJson.put("subjective", question.isSubjective());
                        knowledgeJson.put("type", question.getKnowledge());
                        knowledgeJson.put("totalTime", 0);
                        knowledgeJson.put("totalCount", 0);
                        knowledgeJson.put("count", 0);
                        knowledgeStats.put(question.getKnowledge(), knowledgeJson);
                    }
                }

                // Same BigDecimal accumulation as in getKnowledgeData: totalScore sums the
                // questions' own scores, totalExamScore sums user scores, and the user score is
                // also split into objective and subjective parts.
                totalScore = new BigDecimal(Double.toString(totalScore)).add(new BigDecimal(question.getScore())).doubleValue();
                totalExamScore = new BigDecimal(Double.toString(totalExamScore)).add(new BigDecimal(question.getUserScore())).doubleValue();

                if (question.isSubjective()) {
                    subjectiveScore = new BigDecimal(Double.toString(subjectiveScore)).add(new BigDecimal(question.getUserScore())).doubleValue();
                } else {
                    myScore = new BigDecimal(Double.toString(myScore)).add(new BigDecimal(question.getUserScore())).doubleValue();
                }

                type = question.getType();
            }
        }

        int correct_count = 0;
        int correct_objective_count = 0;
        int total_objective_count = 0;
        int total_subjective_count = 0;
        int total_objective_question_count = 0;
        int total_subjective_question_count = 0;

        for (YQQuestion question : questions) {
            // Correctness is read only from getCorrect() == 1. Example: two objective questions
            // (one answered and correct, one with an empty answer) and two subjective ones (one
            // answered, one empty and not correct) give correct 1, wrong 3, objective done 1 of 2
            // with 1 correct, and subjective done 1 of 2.
            if (question.getCorrect() == 1) {
                correct_count++;
            }

            // The subjective "done" counter goes up once for a question that has an answer or is
            // marked correct.
            if (question.isSubjective()) {
                total_subjective_question_count++;
                if (!TextUtils.isEmpty(question.getUserAnswer())) {
                    total_subjective_count++;
                } else if (question.getCorrect() == 1) {
                    total_subjective_count++;
                }
            } else {
                total_objective_question_count++;

                // objective_practice_total_done counts objective questions whose user answer is
                // not empty.
                if (!TextUtils.isEmpty(question.getUserAnswer())) {
                    total_objective_count++;
                }
                if (question.getCorrect() == 1) {
                    correct_objective_count++;
                }
            }
        }

        JSONObject jsonObject = new JSONObject();

        // Anything not marked correct counts as wrong, including unanswered questions.
        int errorCount = questions.size() - correct_count;
        jsonObject.put("correct", correct_count);
        jsonObject.put("wrong", errorCount);

        jsonObject.put("question_count", questions.size());

        jsonObject.put("objective_practice_total_questions", total_objective_question_count);
        jsonObject.put("objective_practice_total_done", total_objective_count);
        jsonObject.put("objective_practice_total_correct", correct_objective_count);

        jsonObject.put("subjective_practice_total_questions", total_subjective_question_count);
        jsonObject.put("subjective_practice_total_done", total_subjective_count);
        // No subjective question is counted as correct here; the field is sent as 0.
        jsonObject.put("subjective_practice_total_correct", 0);

        if (examLevel != null) {
            jsonObject.put("myScore", totalExamScore);
            jsonObject.put("objectiveScore", myScore);
            jsonObject.put("subjectiveScore", subjectiveScore);
            jsonObject.put("totalScore", totalScore);

            jsonObject.put("use_time", total_use_time);
            jsonObject.put("objective_use_time", objective_total_use_time);
            // Subjective time is the difference of the two totals. Example: total 120 and
            // objective 80 give subjective_use_time 40.
            jsonObject.put("subjective_use_time", total_use_time - objective_total_use_time);
        }

        return jsonObject;
    }

    /**
     * Builds the submit_result object for a file homework from the uploaded file's url, extra
     * text, name, PDF flag and size string.
     */
    private JSONObject getSubmitFile(String url, String txtContents, String fileName, boolean isPDF, String fileSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("other", txtContents);
            jsonObject.put("file_name", fileName);
            jsonObject.put("to_pdf", isPDF);
            jsonObject.put("file_size", fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Summarises an objective submission. A question counts as correct when it has a non-null user
     * answer marked correct, and as missed when its answer is null and its answer object reports a
     * timeout. Accuracy is the percentage formatted with no decimals. Example: 10 questions, 6
     * correct and 1 missed give accuracy "60", success 6, fail 3 and missed 1.
     */
    private JSONObject getSubmitResult(List<YQQuestion> questions, long total_use_time, long
            objective_total_use_time) {
        JSONObject jsonObject = new JSONObject();
        try {
            int correctNum = 0;
            int missedCount = 0;
            for (YQQuestion question : questions) {
                if (question.getUserAnswer() != null && question.getCorrect() == 1) {
                    correctNum++;
                }

                // A null answer without the timeout flag is counted neither as missed nor as
                // correct, so it ends up in fail_count.
                if (question.getUserAnswer() == null && question.getUser_answer().isTimeout()) {
                    missedCount++;
                }
            }

            Logger.logInfo("");

            // The "#" pattern rounds to a whole number using DecimalFormat's default HALF_EVEN
            // mode. For example, 2 of 3 correct is 66.67, which is sent as "67".
            String ratio = new DecimalFormat("#").format((double) correctNum / (double) questions
                    .size() * 100);

            // finish_time carries the overall time, while elapsed_time carries only the objective
            // time.
            jsonObject.put("finish_time", total_use_time);
            jsonObject.put("accuracy", ratio);
            jsonObject.put("total_count", questions.size());
            jsonObject.put("success_count", correctNum);
            jsonObject.put("fail_count", questions.size() - correctNum - missedCount);
            jsonObject.put("elapsed_time", objective_total_use_time);
            jsonObject.put("missed_count", missedCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Splits questions into consecutive runs of the same type and summarises each run with
     * getTypeDataArray. Example: types A, A, B, A give three runs [A, A], [B] and [A], not two
     * groups. A null type throws and ends the loop; the groups already added remain in the
     * returned array.
     */
    private JSONArray getTypeData(List<YQQuestion> questions, long total_use_time) {
        JSONArray arrays = new JSONArray();

        try {

            List<String> typeList = new ArrayList<>();
            String type = "";
            for (YQQuestion question : questions) {
                if (!question.getType().equals(type)) {
                    typeList.add(question.getType());
                }
                type = question.getType();
            }

            int index = 0;
            for (int i = 0; i < typeList.size(); i++) {

                List<YQQuestion> childQuestion = new ArrayList<>();

                // Each scan resumes at index, takes questions while they match the current run's
                // type, and saves the position of the first mismatch for the next run. Example:
                // with A, A, B, A, the first run stops at 2, the second at 3, and the last reaches
                // the end without updating index.
                for (int j = index; j < questions.size(); j++) {
                    YQQuestion question = questions.get(j);
                    if (question.getType().equals(typeList.get(i))) {
                        childQuestion.add(question);
                    } else {
                        index = j;
                        break;
                    }
                }

                JSONObject jsonObject = getTypeDataArray(childQuestion);
                arrays.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrays;
    }

    /**
     * Totals one run of questions: user score, full score, answer time, answered count and
     * question count. The subjective flag and the type come from the last question, which in a run
     * shares its type with the others. An empty list yields zeros and type "".
     */
    private JSONObject getTypeDataArray(List<YQQuestion> questions) {

        JSONObject jsonObject = new JSONObject();

        try {
            double totalScore = 0.0d;
            double totalExamScore = 0.0d;

            String type = "";
            boolean isSubjective = false;

            int totalCount = 0;

            int count = 0;

            int totalTime = 0;

            for (YQQuestion question : questions) {
                totalExamScore = new BigDecimal(Double.toString(totalExamScore)).add(new BigDecimal(question.getUserScore())).doubleValue();
                totalScore = new BigDecimal(Double.toString(totalScore)).add(new BigDecimal(question.getScore())).doubleValue();

                totalTime += question.getAnswerTime();

                // This answered rule is stricter than the one in getKnowledgeData. Here a
                // subjective question also needs a user score other than "0".
                if (question.isSubjective()) {
                    if (question.getAnswerTime() != 0 && !question.getUserScore().equals("0")) {
                        count++;
                    }
                } else {
                    if (!TextUtils.isEmpty(question.getUserAnswer()) && !question.getUserScore().equals("0")) {
                        count++;
                    }
                }

                totalCount++;

                isSubjective = question.isSubjective();
                type = question.getType();
            }

            jsonObject.put("score", totalExamScore);
            jsonObject.put("totalScore", totalScore);
            jsonObject.put("subjective", isSubjective);
            jsonObject.put("type", type);
            jsonObject.put("totalTime", totalTime);
            jsonObject.put("count", count);
            jsonObject.put("totalCount", totalCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Sends the lesson ids, plus vip_id only when it is positive, and returns the classroom model
     * after filtering it against the given lessons. If the body cannot be built, nothing is sent
     * and the callback is not called.
     */
    public void courseClassrooms2(final int courseId, final int vipId, final List<YQLesson> mLessons, final YQICourseCallback<YQCourseClassroomModel2> callback) {
        JSONArray lesson_ids = new JSONArray();

        for (int j = 0; j < mLessons.size(); j++) {
            YQLesson lesson = mLessons.get(j);
            lesson_ids.put(lesson.getId());
        }

        JSONObject json = new JSONObject();
        try {
            if (vipId > 0) {
                json.put("vip_id", vipId);
            }
            json.put("course_id", courseId);
            json.put("lesson_ids", lesson_ids);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(
                    apiService.courseClassrooms2(requestBody),
                    new YQBaseObserver<YQCourseClassroomModel2>() {

                        @Override
                        public void onSuccess(final YQCourseClassroomModel2 yqCourseClassroomModel) {
                            yqCourseClassroomModel.filterLessons(mLessons);

                            // The caller is notified before the per-room lookups below start, so
                            // the room objects it received are updated and cached later, one by
                            // one, as their lookups succeed.
                            callback.onSuccess(yqCourseClassroomModel);

                            final RoomCache roomDAO = new RoomCache();
                            for (List<YQRoom> value : yqCourseClassroomModel.getFilterClassrooms()) {
                                for (final YQRoom room : value) {
                                    // A bare lesson carrying only the room's lesson id is enough
                                    // for the PDF lookup.
                                    YQLesson lesson = new YQLesson();
                                    lesson.setId(room.getLessonId());

                                    mRemoteDataSource.courseGetLessonPdf(courseId, lesson, new YQICourseCallback<YQEnterClassRoom>() {
                                        @Override
                                        public void onSuccess(YQEnterClassRoom yqEnterClassRoom) {
                                            room.setEnterClassRoom(yqEnterClassRoom);
                                            // A room is cached only after its enter-classroom data
                                            // is attached; a failed lookup leaves that room
                                            // uncached.
                                            roomDAO.saveRoom(room);
                                        }

                                        @Override
                                        public void onFailure(ApiError error) {
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            callback.onFailure(error);
                        }
                    }
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain relay to the enter-classroom endpoint. A JSONException while filling the body is
     * logged and the request is still sent.
     */
    public void courseEnterClassroom(int courseId, int lessonId, int classroom_id, final int isTry, final YQICourseCallback<YQEnterClassRoom> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("course_id", courseId);
            jsonObject.put("lesson_id", lessonId);
            jsonObject.put("classroom_id", classroom_id);
            jsonObject.put("is_try", isTry);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.courseEnterClassroom(requestBody),
                new YQBaseObserver<YQEnterClassRoom>() {

                    @Override
                    public void onSuccess(final YQEnterClassRoom yqEnterClassRoom) {
                        callback.onSuccess(yqEnterClassRoom);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * Posts classroom feedback. When the player-SDK flag is set, it also passes the content to
     * DiagnoseHelper on the local write executor, independently of the server request and its
     * result.
     */
    public void courseFeedback(final int course_id, int lesson_id, int classroom_id, final int type, final String content, String osType, String osVersion, boolean openGenseePlayerSdk, final YQResponseCallback callback) {
        if (openGenseePlayerSdk) {
            YQLocalDataSourceHelper.getInstance().executeWrite(new io.reactivex.functions.Action() {
                @Override
                public void run() {
                    DiagnoseHelper.report(content);
                }
            });
        }

        JSONObject json = new JSONObject();
        try {
            json.put("course_id", course_id);
            json.put("lesson_id", lesson_id);
            json.put("classroom_id", classroom_id);
            // The type argument is sent under the watch_length key.
            json.put("watch_length", type);
            json.put("contents", content);
            json.put("os_type", osType);
            json.put("os_version", osVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.courseFeedback(requestBody),
                new YQBaseObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(final ResponseBody body) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * Posts a scanned code with its course, lesson, classroom, homework and link context. The
     * callback only learns success or failure, not the response body.
     */
    public void courseScanQr(int objectType, int homework_id, String qr_code, int course_id, int lesson_id, int classroom_id, String link_url, final YQResponseCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("object_type", objectType);
            json.put("code", qr_code);
            json.put("course_id", course_id);
            json.put("lesson_id", lesson_id);
            json.put("classroom_id", classroom_id);
            json.put("homework_id", homework_id);
            json.put("link_url", link_url);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(
                    apiService.courseScanQr(requestBody),
                    new YQBaseObserver<ResponseBody>() {

                        @Override
                        public void onSuccess(final ResponseBody body) {
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            callback.onFailure(error);
                        }
                    }
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Relays the level exam detail lookup to the remote source unchanged.
     */
    public void examLevelDetail(final int mapId, int realChapterId, int realLevelId, final YQICourseCallback<YQLevelExamDetails> callback) {
        mRemoteDataSource.userExamLevelDetail(mapId, realChapterId, realLevelId, new YQICourseCallback<YQLevelExamDetails>() {
            @Override
            public void onSuccess(YQLevelExamDetails yqLevelExamDetails) {
                callback.onSuccess(yqLevelExamDetails);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * File homework is sent only when the course is bought and a network is available; otherwise
     * the method returns without calling the callback. On success the returned homework is saved
     * to CourseDatabase before the caller hears of it.
     */
    public void fileHomeworkSubmit(boolean is_bought, final int homework_id, final String url, final String txt, final String fileName, final boolean isPDF, String fileSize, final YQICourseCallback<YQHomework> callback) {
        new HomeworkDao();

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("homework_id", homework_id);
            // Objective contents are sent as an empty string; the file itself is described only by
            // submit_result.
            jsonObject.put("objective_contents", "");
            jsonObject.put("submit_result", getSubmitFile(url, txt, fileName, isPDF, fileSize));

            if (is_bought && NetworkHelper.isNetworkAvailable()) {
                mRemoteDataSource.setObjectHomeworkSubmit(jsonObject, new YQICourseCallback<YQHomework>() {
                    @Override
                    public void onSuccess(YQHomework yqHomework) {
                        CourseDatabase.getInstance().saveHomework(yqHomework);
                        callback.onSuccess(yqHomework);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience overload that asks for the classroom with vipId 0.
     */
    public void getCourseClassroom(final int mCourseId, final YQLesson mLesson, final YQICourseCallback<YQRoom> callback) {
        getCourseClassroom(mCourseId, mLesson, 0, callback);
    }

    /**
     * Loads the notes for a live or playback id and filters them by start time through
     * YQCourseNotesModel.getNotes. Local notes come first; the remote source is asked only when a
     * network is available and nothing is stored locally.
     */
    public void getCourseNotes(String liveId, long startTime, boolean isVideoLive, YQICourseCallback<List<YQCourseNote>> callback) {
        // An empty liveId gives the callback an empty list.
        if (TextUtils.isEmpty(liveId)) {
            callback.onSuccess(new ArrayList<YQCourseNote>());
            return;
        }

        List<YQCourseNote> courseNotes;

        // Ids longer than 10 characters are looked up in LocalPlaybackStore and shorter ones in
        // DownloadDatabase. The same split is used for the play start time below.
        if (liveId.length() > 10) {
            courseNotes = LocalPlaybackStore.getCourseNotes(liveId);
        } else {
            courseNotes = DownloadDatabase.getCourseNotes(liveId);
        }

        if (isVideoLive && startTime == 0) {
            int playStartTime;
            if (liveId.length() > 10) {
                playStartTime = LocalPlaybackStore.getPlayStartTimeLocal(liveId);
            } else {
                playStartTime = DownloadDatabase.getPlayStartTime(liveId);
            }

            // 28800 s = 8 h offset
            startTime = playStartTime + 28800;
        }

        // When offline, even an empty local list is returned through the filtering model instead
        // of failing.
        if (!NetworkHelper.isNetworkAvailable() || !courseNotes.isEmpty()) {
            YQCourseNotesModel courseNotesModel = new YQCourseNotesModel();
            courseNotesModel.setNotes(courseNotes);

            callback.onSuccess(courseNotesModel.getNotes(startTime));
        } else {
            mRemoteDataSource.courseNotes(liveId, startTime, callback);
        }

    }

    /**
     * Only homeworkId reaches the remote query. The result is cached in CourseDatabase before the
     * callback.
     */
    public void getHomeworkQuery(final int courseId, final int lessonId, final int homeworkId, final boolean homeworkType, final boolean isVideoLive, final YQICourseCallback<YQHomework> callback) {
        mRemoteDataSource.homeworkQuery(homeworkId, new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework yqHomework) {
                CourseDatabase.getInstance().saveHomework(yqHomework);
                callback.onSuccess(yqHomework);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Passes the try flag to the query and, unlike getHomeworkQuery, does not write the result to
     * CourseDatabase.
     */
    public void getHomeworkQueryUserTry(int homework_id, int isTry, final YQICourseCallback<YQHomework> callback) {
        mRemoteDataSource.homeworkQuery(homework_id, isTry, new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework yqHomework) {
                callback.onSuccess(yqHomework);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Stores a homework draft. submit_result.images is added only for a non-empty image array, and
     * is_clear is passed through as given.
     */
    public void homeworkStore(int homework_id, String contents, JSONArray imgs, boolean isClear, final YQICourseCallback<ResponseBody> callback) {
        try {
            JSONObject json = new JSONObject();

            if (imgs != null && imgs.length() > 0) {
                JSONObject submitResult = new JSONObject();
                submitResult.put("images", imgs);
                json.put("submit_result", submitResult);
            }
            json.put("homework_id", homework_id);
            json.put("contents", contents);
            json.put("is_clear", isClear);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(
                    apiService.homeworkStore(requestBody),
                    new YQBaseObserver<ResponseBody>() {

                        @Override
                        public void onSuccess(final ResponseBody body) {
                            callback.onSuccess(body);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            callback.onFailure(error);
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, the method returns at once and the callback is never called, so callers cannot rely
     * on hearing back.
     */
    public void homeworkUpload(String file_type, String file_data, String file_name, final YQICourseCallback<YQHomeworkUpload> callback) {
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("file_type", file_type);
            json.put("file_data", file_data);
            json.put("file_name", file_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.homeworkUpload(requestBody),
                new YQBaseObserver<YQHomeworkUpload>() {

                    @Override
                    public void onSuccess(final YQHomeworkUpload homeworkUpload) {
                        callback.onSuccess(homeworkUpload);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * Asks the server for a watch log id. The md5 of the JSON text is offered to AppStateUtils
     * first, and when it returns false the request is dropped without any callback. This body is
     * built without the session token.
     */
    public void lessonGetWatchTimeLogId(final JSONObject json, final YQICourseCallback<Integer> callback) {
        String md5 = TextSpanUtils.getInstance().md5(json.toString());
        if (!AppStateUtils.getInstance().addUniqueRequestLog(md5)) {
            return;
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBody(json);
        ApiClient.getInstance().subscribeWith(
                apiService.lessonGetWatchLogId(requestBody),
                new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        int logId = 0;
                        try {
                            String resp = body.string();
                            JSONObject jsonObject = new JSONObject(resp);
                            logId = jsonObject.optInt("log_id");
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block makes sure the callback runs once the response is
                            // in. If reading or parsing fails, the caller gets log id 0; a missing
                            // log_id field also yields 0 through optInt.
                            callback.onSuccess(logId);
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * Same md5 gate as lessonGetWatchTimeLogId, but this request carries the session token and
     * hands back the raw response body.
     */
    public void lessonWatchTime(final JSONObject json, final YQICourseCallback<ResponseBody> mCallback) {
        String md5 = TextSpanUtils.getInstance().md5(json.toString());
        if (!AppStateUtils.getInstance().addUniqueRequestLog(md5)) {
            return;
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.lessonWatchTime(requestBody),
                new YQBaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        mCallback.onSuccess(body);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        mCallback.onFailure(error);
                    }
                }
        );
    }

    /**
     * Posts watch time for an existing log id with neither the md5 gate nor the session token.
     */
    public void lessonWatchTimeByLogId(final JSONObject json, final YQICourseCallback<ResponseBody> mCallback) {
        RequestBody requestBody = ApiClient.getInstance().jsonToBody(json);
        ApiClient.getInstance().subscribeWith(
                apiService.lessonWatchTimeByLogId(requestBody),
                new YQBaseObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody body) {
                        mCallback.onSuccess(body);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        mCallback.onFailure(error);
                    }
                }
        );
    }

    /**
     * Fire-and-forget log through subscribeDefault; there is no callback and the caller gets no
     * result.
     */
    public void liveCreateLog(int course_id, int lesson_id, int classroom_id, int type) {

        JSONObject json = new JSONObject();
        try {
            json.put("course_id", course_id);
            json.put("lesson_id", lesson_id);
            json.put("classroom_id", classroom_id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeDefault(
                apiService.liveCreateLog(requestBody)
        );
    }

    /**
     * Returns the current lesson from CourseState while the server time is still before its end
     * time, without a request. Example: end 1700 and now 1600 use the cache; now 1700 goes to the
     * server.
     */
    public void liveNow(final YQICourseCallback<YQLivingLesson> callback) {

        YQLesson currentLesson = CourseState.Companion.getInstanceLazy().getCurrentLesson();
        long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();

        if (currentLesson != null && currentServerTime < currentLesson.getEndTime()) {
            YQLivingLesson livingLesson = new YQLivingLesson();
            livingLesson.setLesson(currentLesson);
            callback.onSuccess(livingLesson);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("exam", UserSession.getInstance().getExam());
            json.put("test_type", UserSession.getInstance().getTestType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.liveNow(requestBody),
                new YQBaseObserver<YQLivingLesson>() {

                    @Override
                    public void onSuccess(YQLivingLesson livingLesson) {
                        // A non-null answer replaces the cached current lesson, so later calls
                        // before its end time are served locally.
                        if (livingLesson != null) {
                            CourseState.Companion.getInstanceLazy().setCurrentLesson(livingLesson.getLesson());
                        }
                        callback.onSuccess(livingLesson);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * Requests a live popup for the user's exam and test type, sending the closed ids and types.
     * When the stored agreement flag is false, the method returns without calling the callback.
     */
    public void livePopup(ArrayList<Integer> closeIDs, ArrayList<Integer> type, final YQICourseCallback<YQLivingLesson> callback) {

        boolean hasAgree = LocalStore.getInstance().getBoolean2("PREFERENCE_HAS_AGREE_GOV", false);
        if (!hasAgree) {
            return;
        }

        JSONObject json = new JSONObject();
        try {

            JSONArray closeIDs_json_array = new JSONArray();
            JSONArray type_json_array = new JSONArray();

            for (int closeID : closeIDs) {
                closeIDs_json_array.put(closeID);
            }

            for (int typeId : type) {
                type_json_array.put(typeId);
            }

            json.put("exam", UserSession.getInstance().getExam());
            json.put("test_type", UserSession.getInstance().getTestType());
            json.put("close_ids", closeIDs_json_array);
            json.put("type", type_json_array);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A lesson cached in preferences short-circuits the request while the server time is
        // before its end. This method reads that cache but never writes it, and a server answer is
        // not stored.
        String lesson_json = LocalStore.getInstance().getString2("PREFERENCE_LIVEING_GIVE_TOGETHER_COURSE", "");
        if (!TextUtils.isEmpty(lesson_json)) {
            long currentServerTime = TimeUtils.getInstance().getCurrentServerTime();
            YQLesson currentLesson = YQGsonUtils.fromJson(lesson_json, YQLesson.class);

            YQLivingLesson livingLesson = new YQLivingLesson();
            livingLesson.setLesson(currentLesson);

            if (currentServerTime < currentLesson.getEndTime()) {
                //上次有正在直播的课程，就先使用缓存的
                callback.onSuccess(livingLesson);
                return;
            }
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.livePopup(requestBody),
                new YQBaseObserver<YQLivingLesson>() {

                    @Override
                    public void onSuccess(YQLivingLesson livingLesson) {
                        callback.onSuccess(livingLesson);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * Picks one ad slot from the object type: 1 means "complete_all_tasks" and any other value
     * means "homework_list_bottom".
     */
    public void productAd(int objectId, int objectType, final YQICourseCallback<YQHomeworkCompleteAdBean> callback) {
        JSONObject json = new JSONObject();
        List<String> targets = new ArrayList<>();
        if (objectType == 1) {
            targets.add("complete_all_tasks");
        } else {
            targets.add("homework_list_bottom");
        }

        try {
            json.put("object_id", objectId);
            json.put("object_type", objectType);
            json.put("target", new JSONArray(targets));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.productAd(requestBody),
                new YQBaseObserver<YQHomeworkCompleteAdBean>() {

                    @Override
                    public void onSuccess(final YQHomeworkCompleteAdBean result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * Clears only the static reference. Code still holding the old instance keeps using it, and
     * the next getInstance call builds a fresh one from its arguments.
     */
    public void reset() {
        INSTANCE = null;
    }

    /**
     * Builds one rating payload and sends it remotely when online, or hands the same JSON to the
     * local source when offline.
     */
    public void setCourseRateClassroom(int courseId, int lessonId, int classroomId, String content, boolean isLive, boolean hasFeedback, JSONArray teacherInfos, JSONArray thumbnails, YQResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("course_id", courseId);
            jsonObject.put("lesson_id", lessonId);
            jsonObject.put("classroom_id", classroomId);
            jsonObject.put("comments", content);
            jsonObject.put("image_urls", thumbnails);
            jsonObject.put("is_live", isLive);
            jsonObject.put("teacher_infos", teacherInfos);
            jsonObject.put("has_feedback", hasFeedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (NetworkHelper.isNetworkAvailable()) {
            mRemoteDataSource.courseRateClassroom(jsonObject, callback);
        } else {
            mLocalDataSource.courseRateClassroom(jsonObject, callback);
        }
    }

    /**
     * Builds the exam payload through YQExamHomeworkSubmitModel. On success it marks the returned
     * homework id finished, caches the homework and copies the model's use time into it before the
     * callback. Any exception while building leaves the request unsent and the callback uncalled.
     */
    public void setExamHomeworkSubmit(final YQHomework homework, List<YQQuestion> questions, long total_use_time, boolean is_bought, final YQICourseCallback<YQHomework> callback) {
        HomeworkDao homeworkDAO = new HomeworkDao();

        JSONObject jsonObject;

        try {

            final YQExamHomeworkSubmitModel submitModel = new YQExamHomeworkSubmitModel(homework, questions);
            jsonObject = submitModel.getSubmitData(total_use_time);

            mRemoteDataSource.setObjectHomeworkSubmit(jsonObject, new YQICourseCallback<YQHomework>() {
                @Override
                public void onSuccess(YQHomework yqHomework) {
                    homeworkDAO.markFinished(yqHomework.getId());
                    CourseDatabase.getInstance().saveHomework(yqHomework);

                    // The local use time comes from the submit model, not from the server
                    // response, so it reflects what was computed when the payload was built.
                    yqHomework.setLocalUseTime(submitModel.getUseTime());
                    callback.onSuccess(yqHomework);
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a text homework, with images under submit_result when there are any, and caches the
     * server's homework.
     */
    public void setHomeworkSubmit(int homeworkId, final String content, JSONArray imgs, final YQICourseCallback<YQHomework> callback) {
        JSONObject json = new JSONObject();
        try {
            if (imgs != null && imgs.length() > 0) {
                JSONObject submitResult = new JSONObject();
                submitResult.put("images", imgs);
                json.put("submit_result", submitResult);
            }

            json.put("homework_id", homeworkId);
            json.put("contents", content);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(
                    apiService.homeworkSubmit(requestBody),
                    new YQBaseObserver<YQHomeworkSubmitModel>() {

                        @Override
                        public void onSuccess(final YQHomeworkSubmitModel model) {
                            // When the server's homework comes back without contents, the local
                            // copy is filled in from the request. It gets the submitted text, the
                            // finished flag 1, and the current server time if its create time is
                            // 0. This happens before saving, so the cached record shows the
                            // submission.
                            if (TextUtils.isEmpty(model.getHomework().getContents())) {
                                if (model.getHomework().getCreateTime() == 0) {
                                    model.getHomework().setCreateTime(TimeUtils.getInstance().getCurrentServerTime());
                                }
                                model.getHomework().setContents(content);
                                model.getHomework().setIsFinished(1);
                            }

                            CourseDatabase.getInstance().saveHomework(model.getHomework());
                            callback.onSuccess(model.getHomework());
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            callback.onFailure(error);
                        }
                    }
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads pending lesson watch logs of group 0. An empty or missing "logs" array clears the
     * uploaded group 0 logs and stops. Success deletes the uploaded logs, and failure resets them
     * to pending so a later call can collect them again. The md5 gate drops a body identical to
     * one already offered, with no store update.
     */
    public void setLessonWatchLog() {
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }

        JSONObject json = WatchLogStore.getInstance().collectLessonWatchLogs(0);
        if (json == null || json.optJSONArray("logs") == null || json.optJSONArray("logs").length() == 0) {
            WatchLogStore.getInstance().deleteUploadedLessonLogs(0);
            return;
        }

        String md5 = TextSpanUtils.getInstance().md5(json.toString());
        if (!AppStateUtils.getInstance().addUniqueRequestLog(md5)) {
            return;
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.lessonWatchLog(requestBody),
                new YQBaseObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        WatchLogStore.getInstance().deleteUploadedLessonLogs(0);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        WatchLogStore.getInstance().resetLessonLogsPending(0);
                    }
                }
        );
    }

    /**
     * Mirror of setLessonWatchLog for group 1, sent to the lessonWatchTime endpoint, with the same
     * collect, delete and reset calls on WatchLogStore.
     */
    public void setLessonWatchTime() {
        if (!NetworkHelper.isNetworkAvailable()) {
            return;
        }

        JSONObject json = WatchLogStore.getInstance().collectLessonWatchLogs(1);
        if (json == null || json.optJSONArray("logs") == null || json.optJSONArray("logs").length() == 0) {
            WatchLogStore.getInstance().deleteUploadedLessonLogs(1);
            return;
        }

        String md5 = TextSpanUtils.getInstance().md5(json.toString());
        if (!AppStateUtils.getInstance().addUniqueRequestLog(md5)) {
            return;
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.lessonWatchTime(requestBody),
                new YQBaseObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        WatchLogStore.getInstance().deleteUploadedLessonLogs(1);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        WatchLogStore.getInstance().resetLessonLogsPending(1);
                    }
                }
        );
    }

    /**
     * Sends homework_id, the answered-question array and the accuracy summary. On success it marks
     * the requested homework id finished, caches the returned homework and calls back. is_bought
     * is not part of the payload.
     */
    public void setObjectHomeworkSubmit(final int mHomeworkId, List<YQQuestion> questions, long total_use_time, boolean is_bought, long objective_total_use_time, final YQICourseCallback<YQHomework> callback) {
        HomeworkDao homeworkDAO = new HomeworkDao();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("homework_id", mHomeworkId);
            jsonObject.put("objective_contents", getObjectArray(questions));
            jsonObject.put("submit_result", getSubmitResult(questions, total_use_time, objective_total_use_time));

            mRemoteDataSource.setObjectHomeworkSubmit(jsonObject, new YQICourseCallback<YQHomework>() {
                @Override
                public void onSuccess(YQHomework yqHomework) {
                    // This path marks the id that was asked for, whereas setExamHomeworkSubmit
                    // marks the id the server returns.
                    homeworkDAO.markFinished(mHomeworkId);
                    CourseDatabase.getInstance().saveHomework(yqHomework);
                    callback.onSuccess(yqHomework);
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scene-based submission. The summary is built first and kept, because it is passed to the
     * remote source along with the question list as well as inside the body.
     */
    public void submitByScene(int scene_id, int scene_key, ArrayList<YQQuestion> questions, long total_use_time, long objective_total_use_time, int plan_detail_id, final YQICourseCallback<YQHomework> callback) {
        HomeworkDao homeworkDAO = new HomeworkDao();

        JSONObject jsonObject = new JSONObject();
        JSONObject submit_result = getSubmitResult(questions, total_use_time, objective_total_use_time);

        try {
            jsonObject.put("scene_id", scene_id);
            jsonObject.put("scene_key", scene_key);
            jsonObject.put("data", getObjectArray2(questions));
            jsonObject.put("submit_result", submit_result);
            jsonObject.put("plan_detail_id", plan_detail_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mRemoteDataSource.questionSubmitByScene(jsonObject, questions, submit_result, new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework yqHomework) {
                // The finished mark uses the task id held by YQLessonPersonalUtil, not any id from
                // this call's arguments or response.
                homeworkDAO.markFinished(YQLessonPersonalUtil.INSTANCE.getMTaskId());
                CourseDatabase.getInstance().saveHomework(yqHomework);
                callback.onSuccess(yqHomework);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });

    }

    /**
     * Sends progress remotely when online or locally when offline. When isSetLesson is set, it
     * also adds one to the cached course's finished-lesson count right away, whatever the
     * request's outcome. Example: 4 finished lessons become 5 in CourseDatabase.
     */
    public void updateCourseProgress(int lessonId, int classroomId, int courseId, boolean isSetLesson, boolean isFinished, int lastWatchLength, YQResponseCallback mCallback) {
        if (NetworkHelper.isNetworkAvailable()) {
            mRemoteDataSource.userUpdateCourseProgress(lessonId, classroomId, courseId, isFinished, lastWatchLength, mCallback);
        } else {
            mLocalDataSource.userUpdateCourseProgress(lessonId, classroomId, courseId, isFinished, lastWatchLength, mCallback);
        }

        if (isSetLesson) {
            YQCourse mCourse = CourseDatabase.getInstance().getMyCourseQuery(courseId);
            // Without a cached course or its progress object, the local count is left untouched.
            if (mCourse != null && mCourse.getProgress() != null) {
                try {
                    int oldLessons = mCourse.getProgress().getFinishedLessons();
                    mCourse.getProgress().setFinishedLessons(oldLessons + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CourseDatabase.getInstance().upsertCourse(mCourse);
            }
        }
    }

    /**
     * Books a class with the user's contact and exam details nested under user_data.
     */
    public void userAppointUserClass(int classId, String name, int sex, String phone, String qq, String qq_key_validate, String city, long exam_time, String version, String memo, String wx_qr_code, boolean is_notice, int is_designate_teacher, final YQICourseCallback<YQCourseUserData> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject user_data = new JSONObject();

            user_data.put("name", name);
            user_data.put("sex", sex);
            user_data.put("phone", phone);
            user_data.put("qq_number", qq);
            user_data.put("is_notice", is_notice);

            // Empty optional strings become null, and org.json removes a key given a null value,
            // so these fields are left out of the body rather than sent empty.
            user_data.put("qq_key_validate", TextUtils.isEmpty(qq_key_validate) ? null : qq_key_validate);
            if (!TextUtils.isEmpty(city)) {
                user_data.put("province", city);
            }

            // The exam time is sent only when is_notice is false.
            if (!is_notice) {
                user_data.put("exam_time", exam_time);
            }

            user_data.put("textbook_version", TextUtils.isEmpty(version) ? null : version);
            user_data.put("memo", TextUtils.isEmpty(memo) ? null : memo);
            user_data.put("wx_qr_code", wx_qr_code);
            user_data.put("is_designate_teacher", is_designate_teacher);

            jsonObject.put("class_id", classId);

            jsonObject.put("user_data", user_data);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(
                    apiService.userAppointUserClass(requestBody),
                    new YQBaseObserver<YQCourseUserData>() {

                        @Override
                        public void onSuccess(final YQCourseUserData responseBody) {
                            callback.onSuccess(responseBody);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            callback.onFailure(error);
                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the level request in JSON and relays the remote result unchanged.
     */
    public void userGetImmerseExerciseLevel(final int mapId, int levelId, int isAgainReviewExercise, final YQICourseCallback<YQPayMissionData> callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("map_id", mapId);
            json.put("real_level_id", levelId);
            json.put("is_review_again", isAgainReviewExercise);

            mRemoteDataSource.userGetImmerseExerciseLevel(json, new YQICourseCallback<YQPayMissionData>() {
                @Override
                public void onSuccess(YQPayMissionData payMissionData) {
                    callback.onSuccess(payMissionData);
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's booking for a class and relays it unchanged.
     */
    public void userGetUserAppoint(int classId, final YQICourseCallback<YQCourseUserData> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("class_id", classId);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(
                    apiService.userGetUserAppoint(requestBody),
                    new YQBaseObserver<YQCourseUserData>() {

                        @Override
                        public void onSuccess(final YQCourseUserData responseBody) {
                            callback.onSuccess(responseBody);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            callback.onFailure(error);
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits an immersive exercise. The question list is normalised first, then the body is
     * assembled from the per-type and per-knowledge groups (exam levels only), the full answer
     * data and the stats.
     */
    public void userImmerseExerciseSubmit(final int mapId, int chapterId, int levelId, List<YQQuestion> questions, YQExam examLevel, final YQResponseCallback callback) {
        long total_use_time = 0;
        long objective_total_use_time = 0;
        JSONObject jsonObject = new JSONObject();

        try {

            // This loop changes the caller's question objects: times of 0 or less become 1 before
            // summing. Example: an objective question at 0 and a subjective one at 7 give
            // objective time 1 and total time 8. The helpers run afterwards, so they see the
            // raised times too.
            for (YQQuestion question : questions) {
                if (question.getAnswerTime() <= 0) {
                    question.setAnswerTime(1);
                }
                if (!question.isSubjective()) {
                    objective_total_use_time += question.getAnswerTime();
                }
                total_use_time += question.getAnswerTime();
            }

            jsonObject.put("map_id", mapId);
            jsonObject.put("real_chapter_id", chapterId);
            jsonObject.put("real_level_id", levelId);

            if (examLevel != null) {
                jsonObject.put("type_data", getTypeData(questions, total_use_time));
                jsonObject.put("knowledge_data", getKnowledgeData(questions, total_use_time));
            }

            jsonObject.put("data", getQuestionData(questions));

            jsonObject.put("stats", getQuestionStats(questions, total_use_time, objective_total_use_time, examLevel));

            mRemoteDataSource.userImmerseExerciseSubmit(jsonObject, new YQResponseCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-argument form: reports the is_success flag from the response, falling back to false when
     * the body cannot be read or parsed.
     */
    public void userLessonPdfSubscribe(int course_id, int lesson_id, final YQICourseCallback<Boolean> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("course_id", course_id);
            jsonObject.put("lesson_id", lesson_id);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(
                    apiService.userLessonPdfSubscribe(requestBody),
                    new YQBaseObserver<ResponseBody>() {

                        @Override
                        public void onSuccess(ResponseBody body) {
                            boolean is_success = false;
                            try {
                                JSONObject json = new JSONObject(body.string());
                                is_success = json.optBoolean("is_success");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callback.onSuccess(is_success);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            callback.onFailure(error);
                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relays the rank page request and hands back the user's own rank with the list, or the error.
     */
    public void userLevelRank(final int mapId, int realChapterId, int realLevelId, int page, int pageSize, final YQMapLevelDataSource.GetMapChapterRankCallback callback) {
        mRemoteDataSource.getUserLevelRank(mapId, realChapterId, realLevelId, page, pageSize, new YQMapLevelDataSource.GetMapChapterRankCallback() {

            @Override
            public void onMapChapterRankLoaded(YQRank userRank, List<YQRank> rankList) {
                callback.onMapChapterRankLoaded(userRank, rankList);
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                callback.onDataNotAvailable(error);
            }
        });
    }

    /**
     * Uses the same homeworkSubmit endpoint as setHomeworkSubmit, but returns the raw model
     * without patching the homework or caching it.
     */
    public void videoHomeworkSubmit(int mHomeworkId, String content, final YQICourseCallback<YQHomeworkSubmitModel> callback) {
        JSONObject json = new JSONObject();

        try {
            json.put("homework_id", mHomeworkId);
            json.put("contents", content);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.homeworkSubmit(requestBody),
                new YQBaseObserver<YQHomeworkSubmitModel>() {

                    @Override
                    public void onSuccess(final YQHomeworkSubmitModel model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }

    /**
     * When online, it loads the classroom, records the try count for try lessons, attaches the
     * enter-classroom data, and for non-live rooms caches the room and sets the lesson's note
     * flag. When offline, it delegates to the local source.
     */
    public void getCourseClassroom(final int mCourseId, final YQLesson mLesson, final int vipId, final YQICourseCallback<YQRoom> callback) {
        if (NetworkHelper.isNetworkAvailable()) {
            new YQWatchLog(mCourseId, mLesson.getId(), 0, true, mLesson.isVideoLive());

            mRemoteDataSource.getCourseClassroom(mCourseId, mLesson, vipId, new YQICourseCallback<YQCourseClassroomModel>() {
                @Override
                public void onSuccess(YQCourseClassroomModel classroomModel) {
                    // A response without a classroom becomes a failure with a fixed message and
                    // code 0.
                    if (classroomModel.getClassroom() == null) {
                        ApiError apiError = new ApiError("当前课件不存在", 0);
                        callback.onFailure(apiError);
                        return;
                    }

                    // The server's try count is stored only for a try lesson the user has not
                    // tried yet.
                    if (mLesson.isTry() && !mLesson.isUserTry()) {
                        int user_course_try_count = classroomModel.getUserCourseTryCount();
                        CourseState.Companion.getInstanceLazy().putCourseTryCount(mCourseId, user_course_try_count);
                    }

                    YQRoom room = classroomModel.getClassroom();

                    mRemoteDataSource.courseGetLessonPdf(mCourseId, mLesson, new YQICourseCallback<YQEnterClassRoom>() {
                        @Override
                        public void onSuccess(YQEnterClassRoom enterClassRoom) {
                            room.setEnterClassRoom(enterClassRoom);

                            // Live rooms go straight back to the caller; only non-live rooms are
                            // cached and checked for notes.
                            if (room.isLive()) {
                                callback.onSuccess(room);
                            } else {
                                RoomCache roomDAO = new RoomCache();
                                roomDAO.saveRoom(room);

                                // The notes lookup uses start time 0 with isVideoLive false, so no
                                // start time is derived and the notes are filtered from 0. Either
                                // outcome still returns the room, with hasNote set true only for a
                                // non-empty list.
                                getCourseNotes(room.getLiveId(), 0, false, new YQICourseCallback<List<YQCourseNote>>() {
                                    @Override
                                    public void onSuccess(List<YQCourseNote> yqCourseNotes) {
                                        mLesson.setHasNote(!yqCourseNotes.isEmpty());
                                        callback.onSuccess(room);
                                    }

                                    @Override
                                    public void onFailure(ApiError error) {
                                        mLesson.setHasNote(false);
                                        callback.onSuccess(room);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            Logger.logInfo("=====" + error.getMessage() +
                                    "==" + error.getCode() + "==" + error.getStackTrace());
                            // A failed PDF lookup is logged but still counts as success, so the
                            // caller gets the room without enter-classroom data attached.
                            callback.onSuccess(room);
                        }
                    });
                }

                @Override
                public void onFailure(ApiError error) {
                    callback.onFailure(error);
                }
            });
        } else {
            mLocalDataSource.getCourseClassroom(mCourseId, mLesson, callback);
        }
    }

    /**
     * Two-argument query that caches the returned homework in CourseDatabase before the callback.
     */
    public void getHomeworkQuery(final int homework_id, final YQICourseCallback<YQHomework> callback) {
        mRemoteDataSource.homeworkQuery(homework_id, new YQICourseCallback<YQHomework>() {
            @Override
            public void onSuccess(YQHomework yqHomework) {
                CourseDatabase.getInstance().saveHomework(yqHomework);
                callback.onSuccess(yqHomework);
            }

            @Override
            public void onFailure(ApiError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Three-argument form with a pdf id. It stores the response's user_course_try_count as the
     * course's PDF try count and reports true once the request succeeds, even if parsing fails. A
     * missing count is stored as 0 through optInt.
     */
    public void userLessonPdfSubscribe(final int course_id, int lesson_id, int pdf_id, final YQICourseCallback<Boolean> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("course_id", course_id);
            jsonObject.put("lesson_id", lesson_id);
            jsonObject.put("pdf_id", pdf_id);

            RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(jsonObject, UserSession.getInstance().getToken());
            ApiClient.getInstance().subscribeWith(
                    apiService.userLessonPdfSubscribe(requestBody),
                    new YQBaseObserver<ResponseBody>() {

                        @Override
                        public void onSuccess(ResponseBody body) {
                            try {
                                JSONObject json = new JSONObject(body.string());
                                int user_course_try_count = json.optInt("user_course_try_count");
                                CourseState.Companion.getInstanceLazy().putPdfTryCount(course_id, user_course_try_count);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            callback.onSuccess(true);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            callback.onFailure(error);
                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the given target as a one-element array, or an empty array when the target is empty.
     */
    public void productAd(int objectId, int objectType, String target, final YQICourseCallback<YQHomeworkCompleteAdBean> callback) {

        JSONObject json = new JSONObject();
        List<String> targets = new ArrayList<>();

        // An empty target sends an empty target array.
        if (!TextUtils.isEmpty(target)) {
            targets.add(target);
        }

        try {
            json.put("object_id", objectId);
            json.put("object_type", objectType);
            json.put("target", new JSONArray(targets));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = ApiClient.getInstance().jsonToBodyWithToken(json, UserSession.getInstance().getToken());
        ApiClient.getInstance().subscribeWith(
                apiService.productAd(requestBody),
                new YQBaseObserver<YQHomeworkCompleteAdBean>() {

                    @Override
                    public void onSuccess(final YQHomeworkCompleteAdBean result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        callback.onFailure(error);
                    }
                }
        );
    }
}
