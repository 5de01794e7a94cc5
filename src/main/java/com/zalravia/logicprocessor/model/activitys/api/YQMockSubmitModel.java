/*
 * Builds the JSON request for submitting a mock exam. The setters supply the exam, group,
 * questions, title and time, and getRequestJson wraps the exam and group ids around a data object
 * that getQuestionData assembles from the question list. getQuestionData makes one pass that
 * writes each answer, records the type runs, seeds a per-knowledge record and totals the scores. A
 * second scan then groups consecutive same-type questions for getTypeDataArray, and a third fills
 * in the knowledge records. It also sets signCount and myTotalScore along the way, so their
 * getters hold these values only after getRequestJson has run.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQMockSubmitModel {
    private List<YQQuestion> questionList;
    private String titleName;
    private long useTime;
    /**
     * Number of questions flagged as doubtful; it is counted inside getQuestionData rather than
     * set from outside.
     */
    private int signCount;
    private int examId;
    private int groupId;
    /**
     * Compared with 1 to decide whether answered subjective questions add to the per-type and
     * per-knowledge count values; it is also sent as subjective_finished.
     */
    private int subjectiveFinished;
    /**
     * Set to the summed user score each time the payload is built; it stays null until then.
     */
    private Double myTotalScore;
    /**
     * Sent as make_up only when positive.
     */
    private int makeUp;

    /**
     * Any exception inside the try is printed and swallowed. Because the five top-level keys are
     * put only at the end, a failure part-way through returns an empty object.
     */
    private JSONObject getQuestionData(){
        JSONObject data = new JSONObject();

        try {
            JSONObject stats = new JSONObject();
            JSONArray userAnswer = new JSONArray();
            List<String> typeList = new ArrayList<>();
            JSONArray typeDataArray = new JSONArray();
            JSONArray knowledgeDataArr = new JSONArray();
            // Keyed by knowledge label; the linked map keeps first-seen order, which becomes the
            // order of knowledge_data.
            LinkedHashMap<String, JSONObject> knowledgeMap = new LinkedHashMap<>();
            // Starts empty so the first question's type opens an entry in typeList, unless that
            // type is itself empty.
            String lastType = "";

            double totalScore = 0;
            double myScore = 0, subjectiveScore = 0, objectiveScore = 0;
            for(YQQuestion question : questionList) {
                if(question.isHasDoubt())
                    signCount++;

                JSONObject answerJson = new JSONObject();
                // The user's answer and the question id are each written under two keys,
                // answer/user_answer and id/question_id.
                answerJson.put("answer", question.getUserAnswer());
                answerJson.put("user_answer", question.getUserAnswer());
                answerJson.put("correct", question.getCorrect());
                answerJson.put("id", question.getId());
                answerJson.put("question_id", question.getId());
                answerJson.put("score", question.getUserScore());
                answerJson.put("knowledge", question.getKnowledge());
                answerJson.put("type", question.getType());
                answerJson.put("answerTime", question.getAnswerTime());
                answerJson.put("long_answer", question.getUser_answer().getLongAnswer());
                // A metadata object holding the local paths of attached photos is added only when
                // at least one photo was selected.
                if (!question.getUser_answer().getSelectPhoto().isEmpty()) {
                    JSONObject metadataJson = new JSONObject();
                    JSONArray photoArray = new JSONArray();
                    for (LocalMedia localMedia : question.getUser_answer().getSelectPhoto()) {
                        photoArray.put(localMedia.getPath());
                    }
                    metadataJson.put("imgs", photoArray);
                    answerJson.put("metadata",metadataJson);
                }
                userAnswer.put(answerJson);


                String type = question.getType();
                // A type is recorded each time it differs from the previous question's, so types
                // A,A,B,A give typeList [A,B,A]: one entry per run rather than per distinct type.
                if(!type.equals(lastType)){
                    typeList.add(type);
                }

                // Questions with no knowledge label are skipped. The first question seen for a
                // label fixes that record's subjective flag, and its counters start at zero for
                // the later pass.
                if (!TextUtils.isEmpty(question.getKnowledge()) && !knowledgeMap.containsKey(question.getKnowledge())) {
                    JSONObject knowledgeJson = new JSONObject();
                    knowledgeJson.put("score", 0d);
                    knowledgeJson.put("totalScore", 0d);
                    knowledgeJson.put("subjective", question.isSubjective());
                    knowledgeJson.put("type", question.getKnowledge());
                    knowledgeJson.put("totalTime", 0);
                    knowledgeJson.put("totalCount", 0);
                    knowledgeJson.put("count", 0);
                    knowledgeMap.put(question.getKnowledge(), knowledgeJson);
                }

                // Each running total is passed back through its decimal string before the
                // addition, so sums keep decimal values: scores "0.1" and "0.2" give 0.3, not
                // 0.30000000000000004.
                totalScore = new BigDecimal(Double.toString(totalScore)).add(new BigDecimal(question.getScore())).doubleValue();
                myScore = new BigDecimal(Double.toString(myScore)).add(new BigDecimal(question.getUserScore())).doubleValue();
                // Every question's user score goes into exactly one of subjectiveScore or
                // objectiveScore, so the two add up to myScore.
                if (question.isSubjective()) {
                    subjectiveScore = new BigDecimal(Double.toString(subjectiveScore)).add(new BigDecimal(question.getUserScore())).doubleValue();
                } else {
                    objectiveScore = new BigDecimal(Double.toString(objectiveScore)).add(new BigDecimal(question.getUserScore())).doubleValue();
                }
                lastType = type;
            }

            stats.put("myScore", myScore);
            stats.put("objectiveScore", objectiveScore);
            stats.put("subjectiveScore", subjectiveScore);
            stats.put("title", titleName);
            stats.put("totalScore", totalScore);
            stats.put("use_time", useTime);
            myTotalScore = myScore;
            // Questions of one type are consecutive; each group starts where the previous one ended
            int bigStart = 0;
            for (int i = 0; i < typeList.size(); i++) {
                List<YQQuestion> listItem = new ArrayList<>();
                // For types A,A,B: pass i=0 takes indices 0 and 1, stops at 2 and sets bigStart to
                // 2; pass i=1 then starts at 2 and takes the B question.
                for(int j = bigStart;j < questionList.size(); j++){
                    YQQuestion question = questionList.get(j);
                    String type = question.getType();
                    if(type.equals(typeList.get(i))){
                        listItem.add(question);
                    }else{
                        bigStart = j;
                        break;
                    }
                }
                JSONObject typeJson = getTypeDataArray(listItem);
                typeDataArray.put(typeJson);
            }
            for (YQQuestion question : questionList) {
                // Unlabelled questions were never put in the map, so they are skipped here as
                // well.
                if (knowledgeMap.size() == 0 || TextUtils.isEmpty(question.getKnowledge())) {
                    continue;
                }
                JSONObject kItem = knowledgeMap.get(question.getKnowledge());
                kItem.put("score", new BigDecimal(Double.toString(kItem.optDouble("score"))).add(new BigDecimal(question.getUserScore())).doubleValue());
                kItem.put("totalScore", new BigDecimal(Double.toString(kItem.optDouble("totalScore"))).add(new BigDecimal(question.getScore())).doubleValue());
                kItem.put("totalTime", kItem.optInt("totalTime") + question.getAnswerTime());
                if (question.isSubjective()) {
                    // A subjective question counts only once subjective grading is finished (flag
                    // 1) and time was spent on it. An objective one counts when it was answered
                    // with a user score other than "0".
                    if (subjectiveFinished == 1 && question.getAnswerTime() != 0) {
                        kItem.put("count", kItem.optInt("count") + 1);
                    }
                } else {
                    if (!TextUtils.isEmpty(question.getUserAnswer()) && !question.getUserScore().equals("0")) {
                        kItem.put("count", kItem.optInt("count") + 1);
                    }
                }
                // totalCount counts every labelled question, whatever the count rules decide.
                kItem.put("totalCount", kItem.optInt("totalCount") + 1);
                knowledgeMap.put(question.getKnowledge(), kItem);
            }

            if (knowledgeMap.size() != 0) {
                for (Map.Entry<String, JSONObject> entry : knowledgeMap.entrySet()) {
                    knowledgeDataArr.put(entry.getValue());
                }
            }

            data.put("subjective_finished", subjectiveFinished);
            data.put("stats", stats);
            data.put("user_answer", userAnswer);
            data.put("type_data", typeDataArray);
            data.put("knowledge_data", knowledgeDataArr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Sums one run of same-type questions into a single type_data record. The subjective and type
     * values come from the last question, so an empty list yields zeros and an empty type.
     */
    private JSONObject getTypeDataArray(List<YQQuestion> listItem){
        JSONObject typeJson = new JSONObject();
        try {
            double score = 0;
            String type = "";
            boolean subjective = false;
            int totalTime = 0;
            int count = 0;
            int totalCount = 0;
            double totalScore = 0;

            for (YQQuestion question : listItem) {
                score = new BigDecimal(Double.toString(score)).add(new BigDecimal(question.getUserScore())).doubleValue();
                totalScore = new BigDecimal(Double.toString(totalScore)).add(new BigDecimal(question.getScore())).doubleValue();
                totalTime += question.getAnswerTime();
                if (question.isSubjective()) {
                    // Unlike the knowledge tally, a subjective question here also needs a user
                    // score other than "0" to count.
                    if (subjectiveFinished == 1 && question.getAnswerTime() != 0 && !question.getUserScore().equals("0")) {
                        count++;
                    }
                } else {
                    if (!TextUtils.isEmpty(question.getUserAnswer()) && !question.getUserScore().equals("0")) {
                        count++;
                    }
                }
                totalCount++;
                subjective = question.isSubjective();
                type = question.getType();
            }

            typeJson.put("score", score);
            typeJson.put("totalScore", totalScore);
            typeJson.put("subjective", subjective);
            typeJson.put("type", type);
            typeJson.put("totalTime", totalTime);
            typeJson.put("count", count);
            typeJson.put("totalCount", totalCount);
        }catch (Exception e){
            e.printStackTrace();
        }
        return typeJson;
    }

    public int getExamId() {
        return examId;
    }

    public Double getMyTotalScore() {
        return myTotalScore;
    }

    /**
     * Builds a new payload on each call, recomputing data from the current question list.
     */
    public JSONObject getRequestJson(){
        JSONObject request = new JSONObject();
        try {
            request.put("exam_id", examId);
            request.put("group_id", groupId);
            // make_up is left out entirely when it is zero or negative.
            if (this.makeUp > 0)
                request.put("make_up", this.makeUp);
            request.put("data", getQuestionData());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return request;
    }
    /**
     * Returns the doubt-flag count gathered while the payload was built.
     */
    public long getSignCount(){
        return signCount;
    }
    public int getSubjectiveFinished(){
        return subjectiveFinished;
    }
    public long getUseTime(){
        return useTime;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setMakeUp(int makeUp) {
        this.makeUp = makeUp;
    }
    public void setQuestionList(List<YQQuestion> list){
        this.questionList = list;
    }
    public void setSubjectiveFinished(int finished){
        this.subjectiveFinished = finished;
    }
    public void setTitleName(String name){
        this.titleName = name;
    }
    public void setUseTime(long time){
        this.useTime = time;
    }
}
