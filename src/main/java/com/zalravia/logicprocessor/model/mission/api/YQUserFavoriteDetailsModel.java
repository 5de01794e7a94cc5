/*
 * Holds a user's favorites and builds two views from them: a chapter and level tree that keeps
 * only the levels with favorites, and a list of the questions those favorites point to.
 * interviewFilterData and setQuestionFavoriteTime read the favorites field directly, so
 * setFavorites or getFavorites must run before them. filterChapter and filterLevel are parallel
 * lists, where index i of filterLevel holds the kept levels of chapter i in filterChapter.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQFavorite;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQMap;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQUserFavoriteDetailsModel {
    private List<YQFavorite> favorites;
    private ArrayList<YQQuestion> questions;
    private YQMap map;
    private int now;

    private List<List<YQLevel>> filterLevel;
    private List<YQChapter> filterChapter;

    /**
     * On the first call this creates an empty list and stores it, so anything a caller adds to the
     * returned list stays on the model.
     */
    public List<YQFavorite> getFavorites() {
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        return favorites;
    }

    public List<YQChapter> getFilterChapter() {
        return filterChapter;
    }

    public List<List<YQLevel>> getFilterLevel() {
        return filterLevel;
    }

    public YQMap getMap() {
        return map;
    }

    public int getNow() {
        return now;
    }

    public ArrayList<YQQuestion> getQuestions() {
        return questions;
    }

    /**
     * A level is kept when at least one favorite has the same real level id, and those favorites
     * are attached to the level object itself, which changes the map's own level. A chapter is
     * kept only if at least one of its levels is kept, and it is added to both lists together so
     * their indices stay aligned. For example, a chapter whose level A has two matching favorites
     * and whose level B has none adds [A] with two favorites. Each call replaces both lists and
     * tests every favorite against every level.
     */
    public void interviewFilterData(YQMap map) {

        filterChapter = new ArrayList<>();
        filterLevel = new ArrayList<>();

        for (YQChapter chapter : map.getChapterData()) {
            List<YQLevel> childList = new ArrayList<>();
            for (YQLevel level : chapter.getLevels()) {
                ArrayList<YQFavorite> levels = new ArrayList<>();
                for (YQFavorite favorite : favorites) {
                    if (favorite.getRealLevelId() == level.getRealLevelId()) {
                        levels.add(favorite);
                    }
                }
                if (!levels.isEmpty()) {
                    level.setFavorites(levels);
                    childList.add(level);
                }
            }
            if (!childList.isEmpty()) {
                filterLevel.add(childList);
                filterChapter.add(chapter);
            }
        }
    }

    public void setFavorites(List<YQFavorite> favorites) {
        this.favorites = favorites;
    }

    /**
     * Copies each favorite's update time onto its question, so sorting by update time orders
     * questions by when they were favorited. Favorites without a question are skipped. The new
     * list follows the order of the favorites and is not sorted here.
     */
    public void setQuestionFavoriteTime() {

        questions = new ArrayList<>();

        for (YQFavorite favorite : favorites) {
            if (favorite.getQuestion() != null) {
                favorite.getQuestion().setUpdateTime(favorite.getUpdateTime());
                questions.add(favorite.getQuestion());
            }
        }
    }

    public void setQuestions(ArrayList<YQQuestion> questions) {

        // Sorts the caller's list in place, newest update time first. Update times are compared
        // as longs, so large gaps keep their order.
        Collections.sort(questions, new Comparator<YQQuestion>() {
            @Override
            public int compare(YQQuestion lhs, YQQuestion rhs) {
                return Long.compare(rhs.getUpdateTime(), lhs.getUpdateTime());
            }
        });

        this.questions = questions;
    }
}
