/*
 * Builds the question set for a mission and scores the answers. selectQuestions collects the
 * distinct real level ids from every chapter of the mission's map. It then asks QuestionDao for
 * random questions with those ids and the map's question types, tops up once if the result is
 * short, and stores the list in MissionSession. The other helpers classify a question's render
 * mode and turn a correct count into zero to three stars.
 */
package app.util;

import android.annotation.SuppressLint;

import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;

import app.cache.QuestionDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于筛选作答题目
 * 根据任务的知识点，组装题目列表
 */

public class QuestionSelector {

    public static final int DEFAULT_QUESTION_COUNT = 15;

    public static class SelectorHolder {
        @SuppressLint("StaticFieldLeak")
        private static final QuestionSelector INSTANCE = new QuestionSelector();

        private SelectorHolder() {
        }

        public static QuestionSelector getInstance() {
            return INSTANCE;
        }

    }

    public static QuestionSelector getInstance() {
        return QuestionSelector.SelectorHolder.getInstance();
    }

    private QuestionSelector() {
    }



    /**
     * The caller's lastQuestions list is cleared in place before the new list is built and
     * returned.
     */
    public ArrayList<YQQuestion> selectQuestions(int missionId, int count,ArrayList<YQQuestion> lastQuestions) {
        YQMap userMaps = YQUserMaps.getInstance().getMapById(missionId);
        List<String> knowledgeList = new ArrayList<>();
        for (YQChapter yqChapter : userMaps.getChapterData()) {
            for (YQLevel yqLevel : yqChapter.getLevels()) {
                String realLevelId = String.valueOf(yqLevel.getRealLevelId());
                // contains keeps each level id once, in first-seen order.
                if (!knowledgeList.contains(realLevelId)) {
                    knowledgeList.add(realLevelId);
                }
            }
        }
        // Sized to the list, so toArray fills and returns this same array.
        String[] knowledgeIdList = new String[knowledgeList.size()];
        if(lastQuestions!=null){
            lastQuestions.clear();
        }
        ArrayList<YQQuestion> questions =  QuestionDao.getInstance().randomQuestionsByKnowledge(knowledgeList.toArray(knowledgeIdList), count,userMaps.getQuestionTypes());
        int questionSize = questions.size();
        // Only one top-up is tried: with count 15 and 10 returned, the second query asks for 5; if
        // that is still short, the shorter list is stored and returned.
        if (questionSize < count) {
            List<YQQuestion> tempQuestions = QuestionDao.getInstance().randomQuestionsByKnowledge(knowledgeList.toArray(knowledgeIdList), count - questionSize,userMaps.getQuestionTypes());
            questions.addAll(tempQuestions);
        }
        MissionSession.getInstance().setQuestionsAndSync(questions);
        return questions;
    }


    /**
     * Returns true for any render mode other than 1 to 5, for example 0 or 6.
     */
    public boolean isPlainQuestion(YQQuestion question) {
        int renderMode = question.getRenderMode();

        int NORMAL_STYLE = 1;
        int SYMBOL = 2;
        int NUMBER = 3;
        int GRID = 4;
        int VIDEO = 5;
        //简单渲染方式
        return renderMode != NORMAL_STYLE && renderMode != SYMBOL && renderMode != NUMBER && renderMode != GRID && renderMode != VIDEO;
    }


    /**
     * With 15 questions: 15 correct gives 3 stars, 12 or more gives 2 (12 ≥ 12.0), 9 or more gives
     * 1 (9 ≥ 9.0), and 8 gives 0.
     */
    public int calculateStars(int correctCount, int questionCount) {
        int stars = 0;
        if (correctCount == questionCount) {
            stars = 3;
        } else if (correctCount >= 0.8 * questionCount) {
            stars = 2;
        } else if (correctCount >= 0.6 * questionCount) {
            stars = 1;
        }

        return stars;
    }
}
