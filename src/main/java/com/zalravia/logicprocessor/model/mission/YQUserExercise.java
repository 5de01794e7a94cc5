/*
 * Models the user's practice progress as a tree. The map holds levels, each level holds question
 * types, and each type holds its correct, wrong and current-index counts. Only the top-level list
 * is guarded against null.
 */
package com.zalravia.logicprocessor.model.mission;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：用户在地图各关卡、各题型上的练习进度（user/get_exercise 的 map 字段）
 */
public class YQUserExercise {
    private List<Levels> levels;

    /**
     * 不为 null
     */
    public List<Levels> getLevels() {
        // Creates and keeps an empty list when the response has none, so callers can always
        // iterate over levels.
        if (levels == null) {
            levels = new ArrayList<>();
        }
        return levels;
    }

    public static class Levels {
        private int id;                                        //关卡 real_level_id
        private List<Types> types;

        public int getId() {
            return id;
        }

        /**
         * Unlike getLevels, this returns null when the level has no types in the response, so
         * callers must check.
         */
        public List<Types> getTypes() {
            return types;
        }

        public static class Types {
            private String type;                               //题型
            private Stats stats;

            public String getType() {
                return type;
            }

            /**
             * Null when the type has no stats object in the response.
             */
            public Stats getStats() {
                return stats;
            }

            public static class Stats {
                private int correct;
                private int wrong;
                @SerializedName("current_index")
                private int currentIndex;

                public int getCorrect() {
                    return correct;
                }

                public int getWrong() {
                    return wrong;
                }

                public int getCurrentIndex() {
                    return currentIndex;
                }
            }
        }
    }
}
