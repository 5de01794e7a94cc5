/*
 * Holds one exam question as its server JSON. Most getters read keys from that object on each
 * call, and setters write back into it. Only id is copied out, by populate; updateTime lives
 * outside the JSON and changes only through its setter. populateForLog adapts an answer-log entry
 * by unwrapping its question object and adding the user's answer. The answer text, extra notes and
 * parse all sit under a nested answer object.
 */
package com.calvivo.civilserviceexam.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Question {

    /**
     * Copied from the JSON id by populate, and left unchanged when populate fails.
     */
    private long id;        // 题目的ID
    private long updateTime;

    private JSONObject json;

    /**
     * Leaves json null, so populate or populateForLog must run before any getter or setter.
     */
    public Question() {
        super();
    }

    public Question(JSONObject json) {
        super();
        populate(json);
    }

    public String getAnswer() {
        String anwser = "";

        // optJSONObject returns null when answer is missing or not an object, and the chained call
        // then throws; the catch keeps the empty default.
        try {
            anwser = json.optJSONObject("answer").optString("answer");
        } catch (Exception e) {
        }

        return anwser;
    }

    public int getAnswerNum() {
        return json.optInt("answer_number");
    }

    public JSONArray getChoices() {
        return json.optJSONArray("selections");
    }

    public int getCorrectNum() {
        return json.optInt("correct_number");
    }

    public String getExtra() {
        String extra = "";

        try {
            extra = json.optJSONObject("answer").optString("extra");
        } catch (Exception e) {
        }

        return extra;
    }

    public long getId() {
        return id;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getKnowledge() {
        return json.optString("knowledge");
    }

    public int getKnowledgeId() {
        return json.optInt("knowledge_id");
    }

    public String getParse() {
        String parse = "";

        try {
            parse = json.optJSONObject("answer").optString("parse");
        } catch (Exception e) {
        }

        return parse;
    }

    public String getQuestion() {
        return json.optString("question");
    }

    /**
     * 返回题的得分
     */
    public double getScore() {
        return json.optDouble("score");
    }

    public String getSource() {
        return json.optString("source");
    }

    public String getType() {
        // Falls back to the single-choice label when the type key is absent.
        return json.optString("type", "单选题");
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserAnswer() {
        return json.optString("user_answer");
    }

    public String getUserScore() {
        // Returns "0" when no user score has been set.
        return json.optString("user_score", String.valueOf(0));
    }

    public boolean isSubjective() {
        // Only the value 1 marks a subjective question; a missing key reads as 0.
        return json.optInt("subjective") == 1;
    }

    /**
     * A null argument makes optLong throw. The catch then replaces json with an empty object, so
     * getters still work and return defaults.
     */
    public void populate(JSONObject json) {
        this.json = json;

        try {
            id = json.optLong("id");

        } catch (Exception e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }
    }

    /**
     * 用答题记录中的题目和用户答案更新问题的信息
     */
    public void populateForLog(JSONObject json) {
        try {
            // If the log has no question object, populate receives null and leaves an empty
            // object. The result then holds only user_answer.
            populate(json.optJSONObject("question"));
            this.json.put("user_answer", json.optString("answer"));
        } catch (Exception e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }
    }

    public void setAnswerNum(int answerNum) {
        try {
            json.put("answer_number", answerNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAverageScore(String averageScore) {
        try {
            json.put("average_score", averageScore);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCorrectNum(int correctNum) {
        try {
            json.put("correct_number", correctNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFallibilitySelection(String selection) {
        try {
            json.put("most_wrong", selection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFromType(int fromType) {
        try {
            json.put("from_type", fromType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserAnswer(String answer) {
        try {
            // A null answer removes the key, so getUserAnswer goes back to returning an empty
            // string.
            if (answer == null) {
                json.remove("user_answer");
            } else {
                json.put("user_answer", answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserScore(String score) {
        try {
            json.put("user_score", score);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
