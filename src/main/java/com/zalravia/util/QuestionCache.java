package com.zalravia.util;

import com.zalravia.logicprocessor.model.mission.YQQuestion;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.util.MissionSession;

/**
 * 题目缓存入口：题目、题目 id 列表和练习数据都存放在 MissionSession 的同一份单例状态里，
 * QuestionCache 只是练习页面引用的名字。The only state of its own is the start page of the
 * question-id list that the practice page loads first.
 */
public class QuestionCache {

    private static final QuestionCache INSTANCE = new QuestionCache();

    private int questionStartIndex = 0;

    private QuestionCache() {
    }

    public static QuestionCache getInstance() {
        return INSTANCE;
    }

    private static MissionSession session() {
        return MissionSession.getInstance();
    }

    public List<Integer> getQuestionIdList() {
        return session().getQuestionIdList();
    }

    public void setQuestionIds(List<Integer> questionIds) {
        session().setQuestionIds(questionIds);
    }

    public JSONArray getQuestionIdsPage(int page, int limit) {
        return session().getQuestionIdsPage(page, limit);
    }

    public void setQuestions(ArrayList<YQQuestion> questions) {
        session().setQuestions(questions);
    }

    /** Stores the exercise data JSON that the practice page reads back through getExerciseData. */
    public void setExerciseData(String data) {
        session().setExamData(data);
    }

    public void setQuestionStartIndex(int questionStartIndex) {
        this.questionStartIndex = questionStartIndex;
    }
}
