/*
 * Wraps the list of hot search words for courses and exposes both the word objects and just their
 * texts.
 */
package com.zalravia.logicprocessor.model.course.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：课程热搜词（user/course_hot_search_word 的返回）
 */
public class YQCourseHotSearchWordModel {
    private List<CourseSearchWord> words;

    /**
     * 不为 null
     */
    public List<CourseSearchWord> getWords() {
        // Replaces a missing list with an empty one and keeps it, so later calls return the same
        // mutable list.
        if (words == null) {
            words = new ArrayList<>();
        }
        return words;
    }

    /**
     * 热搜词的文字，顺序与 getWords 一致
     */
    public List<String> getHotWords() {
        // Builds a fresh list on every call. A word with a null name yields a null entry, and an
        // empty words list yields an empty result.
        List<String> hotWords = new ArrayList<>();
        for (CourseSearchWord word : getWords()) {
            hotWords.add(word.getName());
        }
        return hotWords;
    }

    public static class CourseSearchWord {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
