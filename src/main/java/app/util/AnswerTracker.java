/*
 * Keeps per-question answer records as JSON objects and derives counts, time totals,
 * position-based status maps and per-category score changes from them, through one shared
 * instance. Records arrive in more than one shape: the id sits under "id" or "question_id", and
 * the correct flag is a boolean, a number or "is_correct". getQuestionId and getCorrectFlag read
 * all of these, and most readers go through them. The running counts and the id-keyed map are
 * written only by updateAnswer and reset by clear. The scoring methods change the caller's
 * category score objects in place and return a new record for the question.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.zalravia.logicprocessor.model.mission.YQQuestion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题结果统计、保存、序列化
 */
public class AnswerTracker {

    /**
     * Running correct and wrong counts, set only at the end of updateAnswer and zeroed by clear;
     * the getters return them as last stored.
     */
    private int correctNum;
    private int wrongNum;
    /**
     * Points at the same map the caller passed to updateAnswer, so later changes the caller makes
     * to that map show up here; null before the first update and after clear.
     */
    private JSONObject answerData;

    /**
     * Reading SingletonHolder.instance initializes the holder class, which creates the one
     * instance; JVM class initialization runs only once, even across threads.
     */
    public static AnswerTracker getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final AnswerTracker instance = new AnswerTracker();

        private SingletonHolder() {
        }

        public static AnswerTracker getInstance() {
            return SingletonHolder.instance;
        }
    }

    private AnswerTracker() {
    }

    /** Drops the answers held for the challenge in progress, so the next one starts empty. */
    public void clear() {
        correctNum = 0;
        wrongNum = 0;
        answerData = null;
    }


    // 以题目 id 为键返回答题数据的 JSON
    public JSONObject indexAnswers(JSONArray answerData, boolean isSubject) {
        // Keys are the id as a decimal string, so a later record with the same id replaces an
        // earlier one. With isSubject, only records whose flag is 1 are kept, and getCorrectFlag
        // counts boolean true and numeric 1 alike; otherwise only records with non-empty answer
        // text are kept.
        JSONObject JSONAnswerData = new JSONObject();
        JSONObject value;
        for (int i = 0; i < answerData.length(); i++) {
            value = answerData.optJSONObject(i);
            try {
                if (isSubject) {
                    if (getCorrectFlag(value) == 1) {
                        JSONAnswerData.put(String.valueOf(getQuestionId(value)), value);
                    }
                } else {
                    if (!TextUtils.isEmpty(value.optString("answer"))) {
                        JSONAnswerData.put(String.valueOf(getQuestionId(value)), value);
                    }
                }
            } catch (JSONException e) {
                // The exception is caught inside the loop, so one failed put skips only that
                // record.
                e.printStackTrace();
            }
        }
        return JSONAnswerData;
    }


    /**
     * optBoolean accepts only boolean true or the string "true", so records holding numeric 1, or
     * using "is_correct", are not counted here, unlike in countRightAnswers. The local count
     * shadows the field, which stays unchanged.
     */
    public int countCorrectFlags(JSONArray answerData) {
        JSONObject subData;
        int correctNum = 0;
        for (int i = 0; i < answerData.length(); ++i) {
            subData = answerData.optJSONObject(i);
            correctNum += subData.optBoolean("correct") ? 1 : 0;
        }
        return correctNum;

    }


    public JSONObject recordAnswer(YQQuestion question, JSONObject answerData, String userAnswer, int elapsedTime, int status) {
        // The caller's object is filled in place and returned, so its existing keys are
        // overwritten; an empty userAnswer leaves any earlier "answer" key as it was.
        if (answerData == null) answerData = new JSONObject();
        question.setUserAnswer(userAnswer);
        question.getUser_answer().setElapsedTime(elapsedTime);
        if (status == 1) {
            question.setCorrect(1);
        } else {
            question.setCorrect(0);
        }
        try {
            answerData.put("id", question.getId());
            if (!TextUtils.isEmpty(userAnswer)) {
                answerData.put("answer", userAnswer);
            }
            // "correct" is written as a boolean; getCorrectFlag reads this shape, but the scoring
            // methods read earlier records with optInt and would see 0.
            answerData.put("correct", status == 1);
            answerData.put("elapsed_time", elapsedTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answerData;
    }


    public JSONObject buildAnswerJsonForQuestion(
            YQQuestion question,
            String userAnswer,
            int elapsedFlag,
            int status
    ) {
        JSONObject answerData = new JSONObject();

        question.setUserAnswer(userAnswer);
        // elapsedFlag / 100 is integer division, so floor has nothing left to round, and dividing
        // by 10 as a double keeps one decimal: 12345 gives 123, then 12.3. The question stores the
        // int 12, and the JSON at 147 stores 12.3.
        question.getUser_answer().setElapsedTime(
                (int) (Math.floor(elapsedFlag / 100) / 10)
        );

        // This scale differs from recordAnswer's: success gives 2. A failure gives 1 for a plain
        // question or a non-empty answer, and 0 with the timeout mark when the answer is empty.
        if (status == 1) {
            question.setCorrect(2);
        } else {
            boolean isPlain =
                    QuestionSelector.getInstance().isPlainQuestion(question);
            if (isPlain) {
                question.setCorrect(1);
            } else if (TextUtils.isEmpty(userAnswer)) {
                question.setCorrect(0);
                question.getUser_answer().setTimeout(1);
            } else {
                question.setCorrect(1);
            }
        }

        try {
            answerData.put("id", question.getId());
            if (!TextUtils.isEmpty(userAnswer)) {
                answerData.put("answer", userAnswer);
            }
            // Only the boolean status == 1 reaches the JSON, so the 1 and 0 codes above both
            // appear as false.
            answerData.put("correct", status == 1);
            answerData.put("elapsed_time", (Math.floor(elapsedFlag / 100) / 10));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return answerData;
    }


    public int getCorrectNum() {
        return correctNum;
    }


    public int countRightAnswers(JSONArray answerData) {
        int correctNum = 0;
        JSONObject subData;
        for (int i = 0; i < answerData.length(); i++) {
            subData = answerData.optJSONObject(i);
            if (getCorrectFlag(subData) == 1) {
                correctNum += 1;
            }
        }
        return correctNum;
    }


    public JSONObject getAnswerData() {
        return answerData;
    }


    /**
     * Here "correct" holds the int status exactly as passed, not a boolean, and a zero or negative
     * time is stored as 1, so -3 becomes 1.
     */
    public JSONObject createAnswerJson(int question_id, String userAnswer, int elapseTime, int status) {
        JSONObject answerData = new JSONObject();
        try {
            answerData.put("id", question_id);
            if (!TextUtils.isEmpty(userAnswer)) {
                answerData.put("answer", userAnswer);
            }
            answerData.put("correct", status);
            answerData.put("elapsed_time", elapseTime <= 0 ? 1 : elapseTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answerData;
    }


    // 主观题的得分取自用户自己填写的分数
    public JSONObject applyScoringWithUserScore(
            YQQuestion question,
            int currectFlag,
            long spendTime,
            String userAnswer,
            LinkedHashMap<String, JSONObject> JSONScoreData,
            LinkedHashMap<String, JSONObject> JSONAnswerData
    ) {
        // spendTime arrives as a start timestamp on the server clock and is turned into elapsed
        // time plus time already spent: server 1000, start 940 and 30 already spent give 90. A
        // result of 86400 or more is stored as 60.
        long serverTime = TimeUtils.getInstance().getCurrentServerTime();
        long timeout = 86400L;
        spendTime = serverTime - spendTime + question.getAnswerTime();
        question.setAnswerTime(spendTime >= timeout ? 60L : spendTime);
        String question_id = String.valueOf(question.getId());
        JSONObject answerData;
        try {
            // A score is taken only when the flag is 1. For a subjective question it is the user's
            // answer parsed as a number. A parse failure jumps to the catch, which returns an
            // empty object with the answer time already updated and no category score changed.
            double userScore = 0;
            if (currectFlag == 1) {
                if (question.isSubjective()) {
                    userScore = Double.parseDouble(userAnswer);
                } else {
                    userScore = Double.parseDouble(question.getScore());
                }
            }
            question.setUserScore(String.valueOf(userScore));
            question.setCorrect(currectFlag);

            // infoData is the category's score object, changed in place; realAnswer is the earlier
            // record for this question, found under the same id-string key that indexAnswers uses.
            JSONObject infoData = JSONScoreData.get(question.getCategory());
            JSONObject realAnswer = JSONAnswerData.get(question_id);
            if (TextUtils.isEmpty(question.getUserAnswer())) {

                //第一次做;直接加分数
                if (infoData != null) {
                    infoData.put("myScore", infoData.optDouble("myScore") + userScore);
                }
            } else {

                //主观题 需自己评分一遍
                if (question.isSubjective()) {

                    //自己评分;
                    if (infoData != null && realAnswer != null) {
                        // The earlier self-given score is parsed from the stored record's answer
                        // and replaced by the new one: with myScore 10, old 3 and new 5, the total
                        // becomes 12.
                        double oldScore = Double.parseDouble(realAnswer.optString("answer"));
                        double myScore = infoData.optDouble("myScore");
                        infoData.put("myScore", myScore - oldScore + userScore);
                    }
                } else {
                    if (currectFlag == 1) {

                        //无论之前选择还是现在选择正确，都加分
                        if (infoData != null) {
                            infoData.put("myScore", infoData.optDouble("myScore") + userScore);
                        }
                    } else if (realAnswer != null && currectFlag == 0) {

                        //之前正确，现在错误
                        if (realAnswer.optInt("correct") == 1 && infoData != null) {
                            // The earlier record's "correct" was read with optInt, so only numeric
                            // 1 matches here, and boolean true reads as 0. The full question score
                            // is then taken back.
                            double oldScore = Double.parseDouble(String.valueOf(question.getScore()));
                            infoData.put("myScore", infoData.optDouble("myScore") - oldScore);
                        }
                    }
                }
            }

            // The returned record uses "question_id" and an int "correct"; getQuestionId and
            // getCorrectFlag read both.
            answerData = new JSONObject();
            answerData.put("question_id", question_id);
            answerData.put("answer", userAnswer);
            answerData.put("correct", currectFlag);
            // Done last so that the first-attempt check above still saw the previous answer.
            question.setUserAnswer(userAnswer);
        } catch (Exception e) {
            answerData = new JSONObject();
            e.printStackTrace();
        }
        return answerData;
    }


    // 答题时间只沿用题目已有的用时，不计入本次耗时
    public JSONObject applyScoringWithPartial(
            YQQuestion question,
            int currectFlag,
            long spendTime,
            String userAnswer,
            LinkedHashMap<String, JSONObject> JSONScoreData,
            LinkedHashMap<String, JSONObject> JSONAnswerData
    ) {
        long timeout = 86400L;
        // The spendTime argument is discarded; only the time already stored on the question is
        // kept, with the same one-day cap.
        spendTime = question.getAnswerTime();
        question.setAnswerTime(spendTime >= timeout ? 60L : spendTime);
        String question_id = String.valueOf(question.getId());
        JSONObject answerData;
        try {
            double userScore = 0;
            if (currectFlag == 1) {
                if (question.isSubjective()) {
                    userScore = Double.parseDouble(userAnswer);
                } else {
                    userScore = Double.parseDouble(question.getScore());
                }
            }
            question.setUserScore(String.valueOf(userScore));
            question.setCorrect(currectFlag);

            JSONObject infoData = JSONScoreData.get(question.getCategory());
            JSONObject realAnswer = JSONAnswerData.get(question_id);
            if (TextUtils.isEmpty(question.getUserAnswer())) {

                //第一次做;直接加分数
                if (infoData != null) {
                    infoData.put("myScore", infoData.optDouble("myScore") + userScore);
                }
            } else {

                //主观题 需自己评分一遍
                if (question.isSubjective()) {

                    //自己评分;
                    if (infoData != null && realAnswer != null) {
                        double oldScore = Double.parseDouble(realAnswer.optString("answer"));
                        double myScore = infoData.optDouble("myScore");
                        infoData.put("myScore", myScore - oldScore + userScore);
                    } else if (infoData != null) {
                        infoData.put("myScore", infoData.optDouble("myScore") + userScore);
                    }
                } else {
                    if (currectFlag == 1) {

                        //无论之前选择还是现在选择正确，都加分
                        if (infoData != null) {
                            infoData.put("myScore", infoData.optDouble("myScore") + userScore);
                        }
                    } else if (realAnswer != null && currectFlag == 0) {

                        //之前正确，现在错误
                        if (realAnswer.optInt("correct") == 1 && infoData != null) {
                            double oldScore = Double.parseDouble(String.valueOf(question.getScore()));
                            infoData.put("myScore", infoData.optDouble("myScore") - oldScore);
                        }
                    }
                }
            }

            answerData = new JSONObject();
            answerData.put("question_id", question_id);
            answerData.put("answer", userAnswer);
            answerData.put("correct", currectFlag);
            question.setUserAnswer(userAnswer);
        } catch (Exception e) {
            answerData = new JSONObject();
            e.printStackTrace();
        }
        return answerData;
    }


    // 返回各题答题状态的 JSON 字符串
    public String buildStatusJson(JSONArray answerData, ArrayList<YQQuestion> questions) {
        // Two passes: first map each record's id to a status, then read that status for each
        // question in list order; a later record with the same id overwrites an earlier one.
        JSONObject status = new JSONObject();
        SparseIntArray JSONLockStatus = new SparseIntArray();
        try {
            for (int i = 0; i < answerData.length(); i++) {
                JSONObject subData = answerData.optJSONObject(i);
                int question_id = (int) getQuestionId(subData);
                int correct = getCorrectFlag(subData);
                // A record with flag 0 and non-empty answer text gets 2 (answered wrong); any
                // other record keeps its own flag, so an unanswered record stays 0.
                if (correct == 0 && !TextUtils.isEmpty(subData.optString("answer"))) {
                    JSONLockStatus.put(question_id, 2);
                } else {
                    JSONLockStatus.put(question_id, correct);
                }
            }
            for (int i = 0; i < questions.size(); i++) {
                int question_id = questions.get(i).getId();
                // SparseIntArray.get returns 0 for an id with no record. Records {7: flag 0,
                // answer "B"} and {9: flag 1} with question ids 9, 7 and 4 give
                // {"0":1,"1":2,"2":0}.
                int correctFlag = JSONLockStatus.get(question_id);
                if (correctFlag == 1) {
                    status.put(String.valueOf(i), 1);
                } else if (correctFlag == 2) {
                    status.put(String.valueOf(i), 2);
                } else {
                    // Any flag other than 1 or 2 is also written as 0.
                    status.put(String.valueOf(i), 0);
                }
            }
        } catch (Exception e) {
            // After an exception, the positions written so far are still returned.
            e.printStackTrace();
        }
        return status.toString();
    }


    // buildStatusJsonWithOffset 带起始位置的状态拼接
    public String buildStatusJsonWithOffset(
            JSONArray answerData,
            List<YQQuestion> pageQuestions,
            int offset
    ) {
        // Same two passes as buildStatusJson, but keys start at offset: with offset 20 and three
        // questions, the keys are "20", "21" and "22", so pages can be merged into one map.
        JSONObject status = new JSONObject();
        JSONObject subData;
        int correctFlag;
        int question_id;
        int offsetNum = offset;
        SparseIntArray JSONLockStatus = new SparseIntArray();

        try {
            for (int i = 0; i < answerData.length(); i++) {
                subData = answerData.optJSONObject(i);
                question_id = (int) getQuestionId(subData);
                correctFlag = getCorrectFlag(subData);
                if (correctFlag == 0 && !TextUtils.isEmpty(subData.optString("answer")))
                    JSONLockStatus.put(question_id, 2);
                else
                    JSONLockStatus.put(question_id, correctFlag);
            }

            for (int i = 0; i < pageQuestions.size(); i++) {
                question_id = pageQuestions.get(i).getId();
                correctFlag = JSONLockStatus.get(question_id);
                if (correctFlag == 1) {
                    status.put(String.valueOf(offsetNum + i), 1);
                } else if (correctFlag == 2) {
                    status.put(String.valueOf(offsetNum + i), 2);
                } else {
                    status.put(String.valueOf(offsetNum + i), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status.toString();
    }


    // sumElapsedTime 累计答题用时，每题至少计 1
    public int sumElapsedTime(JSONArray answerData) {
        int total = 0;
        JSONObject data;
        try {
            for (int i = 0; i < answerData.length(); i++) {
                data = answerData.optJSONObject(i);
                int time = data.optInt("elapsed_time");
                // A missing or non-positive time counts as 1, so times 5, 0 and -2 add up to 7.
                total += time > 0 ? time : 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }


    // applyScoringObjective  客观题评分
    public JSONObject applyScoringObjective(
            YQQuestion question,
            int currectFlag,
            long spendTime,
            String userAnswer,
            LinkedHashMap<String, JSONObject> JSONScoreData,
            LinkedHashMap<String, JSONObject> JSONAnswerData
    ) {
        long serverTime = TimeUtils.getInstance().getCurrentServerTime();
        long timeout = 24 * 60 * 60;
        spendTime = serverTime - spendTime + question.getAnswerTime();
        question.setAnswerTime(spendTime >= timeout ? 60 : spendTime);
        String question_id = String.valueOf(question.getId());
        JSONObject answerData;
        try {
            double userScore = 0;
            // The score stays 0 unless the flag is 1, the question is not subjective and its score
            // text is not empty.
            if (currectFlag != 1 || question.isSubjective() || question.getScore().isEmpty()) {
            } else {
                userScore = Double.parseDouble(question.getScore());
            }
            question.setUserScore(String.valueOf(userScore));
            question.setCorrect(currectFlag);

            JSONObject infoData = JSONScoreData.get(question.getCategory());
            JSONObject realAnswer = JSONAnswerData.get(question_id);
            if (TextUtils.isEmpty(question.getUserAnswer())) {

                if (infoData != null) {
                    infoData.put("myScore", infoData.optDouble("myScore") + userScore);
                }
            } else {
                // Subjective re-answers leave the category total alone, and a subjective first
                // attempt adds 0.
                if (!question.isSubjective()) {
                    if (currectFlag == 1) {
                        if (infoData != null) {
                            infoData.put("myScore", infoData.optDouble("myScore") + userScore);
                        }
                    } else if (realAnswer != null && currectFlag == 0) {
                        if (realAnswer.optInt("correct") == 1) {
                            if (infoData != null) {
                                double oldScore = Double.parseDouble(String.valueOf(question.getScore()));
                                infoData.put("myScore", infoData.optDouble("myScore") - oldScore);
                            }
                        }
                    }
                }
            }
            answerData = new JSONObject();
            answerData.put("question_id", question_id);
            answerData.put("answer", userAnswer);
            answerData.put("correct", currectFlag);
            question.setUserAnswer(userAnswer);
        } catch (Exception e) {
            answerData = new JSONObject();
            e.printStackTrace();
        }
        return answerData;
    }


    // applyScoringLenient  宽松评分，分值为空时记 0 分
    public JSONObject applyScoringLenient(
            YQQuestion question,
            int correctFlag,
            long spendTime,
            String userAnswer,
            LinkedHashMap<String, JSONObject> JSONScoreData,
            LinkedHashMap<String, JSONObject> JSONAnswerData
    ) {
        long serverTime = TimeUtils.getInstance().getCurrentServerTime();
        long timeout = 24 * 60 * 60;
        spendTime = serverTime - spendTime + question.getAnswerTime();
        question.setAnswerTime(spendTime >= timeout ? 60 : spendTime);
        String question_id = String.valueOf(question.getId());
        JSONObject answerData;
        try {
            double userScore = 0;
            // Subjective and objective questions both use the question's own score, not the
            // user's, and an empty score counts as 0. A correct subjective first attempt therefore
            // adds the full score here, where applyScoringObjective adds nothing.
            if (correctFlag == 1) {
                if (question.isSubjective()) {
                    if (!TextUtils.isEmpty(question.getScore())) {
                        userScore = Double.parseDouble(question.getScore());
                    }
                } else {
                    if (!question.getScore().isEmpty()) {
                        userScore = Double.parseDouble(question.getScore());
                    }
                }
            }
            question.setUserScore(String.valueOf(userScore));
            question.setCorrect(correctFlag);

            JSONObject infoData = JSONScoreData.get(question.getCategory());
            JSONObject realAnswer = JSONAnswerData.get(question_id);
            if (TextUtils.isEmpty(question.getUserAnswer())) {

                if (infoData != null) {
                    infoData.put("myScore", infoData.optDouble("myScore") + userScore);
                }
            } else {
                // As in applyScoringObjective, a subjective re-answer does not change the category
                // total.
                if (!question.isSubjective()) {
                    if (correctFlag == 1) {
                        if (infoData != null) {
                            infoData.put("myScore", infoData.optDouble("myScore") + userScore);
                        }
                    } else if (realAnswer != null && correctFlag == 0) {
                        if (realAnswer.optInt("correct") == 1) {
                            if (infoData != null) {
                                double oldScore = Double.parseDouble(String.valueOf(question.getScore()));
                                infoData.put("myScore", infoData.optDouble("myScore") - oldScore);
                            }
                        }
                    }
                }
            }
            answerData = new JSONObject();
            answerData.put("question_id", question_id);
            answerData.put("answer", userAnswer);
            answerData.put("correct", correctFlag);
            question.setUserAnswer(userAnswer);
        } catch (Exception e) {
            answerData = new JSONObject();
            e.printStackTrace();
        }
        return answerData;
    }


    public long getQuestionId(JSONObject object) {
        // "id" wins over "question_id", and a record with neither gives 0. This covers records
        // built with "id" by recordAnswer, createAnswerJson and updateAnswer, and records built
        // with "question_id" by the scoring methods.
        if (object.has("id")) {
            return object.optLong("id");
        } else {
            return object.optLong("question_id");
        }
    }

    public JSONObject buildProgress(int correctNum, int wrongNum, int currentIndex, int questionCount) {
        // Uses only its arguments, not the stored counts.
        JSONObject progress = new JSONObject();
        try {
            progress.put("correct", correctNum);
            progress.put("wrong", wrongNum);
            progress.put("currentIndex", currentIndex);
            progress.put("question_count", questionCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return progress;
    }


    public int getWrongNum() {
        return wrongNum;
    }

    public int countWrongAnswers(JSONArray answerData) {
        int wrongNum = 0;
        JSONObject value;
        for (int i = 0; i < answerData.length(); i++) {
            value = answerData.optJSONObject(i);
            // Unanswered records are never counted as wrong: flags 0 with answer "A", 0 with no
            // answer, and 1 with answer "B" give 1.
            if (TextUtils.isEmpty(value.optString("answer"))) {
                continue;
            }
            if (getCorrectFlag(value) == 1) {
                continue;
            }
            ++wrongNum;
        }
        return wrongNum;
    }


    // updateAnswer 新增或更新某题的答题记录，并刷新对错统计
    public void updateAnswer(
            JSONArray answerArr,
            long question_id,
            String userAnswer,
            boolean currectFlag,
            int correct,
            int correctNum,
            int wrongNum,
            JSONObject correctQuestion,
            int elapsedTime,
            String longAnswerUrl,
            JSONObject answerJson
    ) {
        int index;
        JSONObject answer = null;
        // Takes the first record whose id matches under either key. The record is the live object
        // inside answerArr, so the puts below change the array itself.
        for (index = 0; index < answerArr.length(); ++index) {
            if (getQuestionId(answerArr.optJSONObject(index)) == question_id) {
                answer = answerArr.optJSONObject(index);
                break;
            }
        }

        try {
            // correctNum and wrongNum arrive as starting values, are adjusted locally, and are
            // stored into the fields at the end.
            if (answer == null) {
                //add
                if (userAnswer != null) {
                    JSONObject answerData = new JSONObject();
                    answerData.put("id", question_id);
                    // When currectFlag is true, the answer text is left out of the record.
                    if (!currectFlag) {
                        answerData.put("answer", userAnswer);
                    }
                    answerData.put("correct", correct);
                    answerData.put("elapsed_time", elapsedTime);
                    answerData.put("long_answer", longAnswerUrl);
                    answerData.put("metadata", answerJson);

                    answerArr.put(answerData);
                    // A new record adds one to the correct count when correct is 1, and one to the
                    // wrong count otherwise.
                    if (correct == 1) {
                        ++correctNum;
                    } else {
                        ++wrongNum;
                    }
                    correctQuestion.put(String.valueOf(question_id), answerData);
                }
            } else {
                int lastCorrect = getCorrectFlag(answer);

                String lastAnswer = answer.optString("answer");
                // Clearing an answer takes one from the side the record was on before, never going
                // below 0.
                if (userAnswer == null) {
                    if (lastCorrect == 1) {
                        int temp = correctNum - 1;
                        correctNum = Math.max(temp, 0);
                    } else {
                        int temp1 = wrongNum - 1;
                        wrongNum = Math.max(temp1, 0);
                    }
                } else if (correct != lastCorrect) {
                    if (correct == 1) {
                        ++correctNum;
                        int tempWrong = wrongNum - 1;
                        wrongNum = Math.max(tempWrong, 0);
                    } else {
                        int tempRight = correctNum - 1;
                        correctNum = Math.max(tempRight, 0);
                        ++wrongNum;
                    }
                } else {
                    // Same correctness as before but no previous answer text: the earlier record
                    // was unanswered, so a wrong answer now counts as wrong.
                    if (TextUtils.isEmpty(lastAnswer) && correct != 1) {
                        ++wrongNum;
                    }
                }

                answer.put("long_answer", longAnswerUrl);
                answer.put("metadata", answerJson);
                answer.put("correct", correct);
                answer.put("elapsed_time", elapsedTime);

                if (userAnswer == null) {
                    // In org.json, putting null removes the key, so the record loses its answer
                    // text and the question leaves the id-keyed map.
                    answer.put("answer", null);
                    correctQuestion.remove(String.valueOf(question_id));
                } else {
                    if (!currectFlag) {
                        answer.put("answer", userAnswer);
                    }
                    correctQuestion.put(String.valueOf(question_id), answer);
                }
            }

            // Reached only without a JSONException; the field then holds the caller's map itself.
            this.correctNum = correctNum;
            this.wrongNum = wrongNum;
            this.answerData = correctQuestion;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 是否正确可能键名不唯一
    public int getCorrectFlag(JSONObject object) {
        // "correct" wins over "is_correct"; a missing key gives 0. The answer records built here
        // hold "correct" as a boolean, which optInt would read as 0.
        if (object.opt("correct") instanceof Boolean) {
            return object.optBoolean("correct") ? 1 : 0;
        }
        if (object.has("correct")) {
            return object.optInt("correct");
        } else {
            // "is_correct" is read only with optInt, so a boolean under that key counts as 0.
            return object.optInt("is_correct");
        }
    }

}
