/*
 * Holds the user's log summaries read from JSON. Each Logs entry looks up its chapter and level
 * names in the YQUserMaps singleton, first by map id and then by real chapter id, and formats
 * create_time through TimeUtils. The name lookups give an empty string when the map, chapter or
 * level cannot be found.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;
import com.zalravia.logicprocessor.model.mission.YQUserMaps;

import app.util.TimeUtils;

import java.util.List;

public class YQUserLogsModel {
    private List<Logs> logs;

    public List<Logs> getLogs() {
        return logs;
    }

    /**
     * Both chapter_id and real_chapter_id are kept, but the name lookups use only the real chapter
     * id together with map_id.
     */
    public static class Logs {
        private int id;
        @SerializedName("level_id")
        private int levelId;
        @SerializedName("real_level_id")
        private int realLevelId;
        @SerializedName("map_id")
        private int mapId;
        @SerializedName("correct_number")
        private int correctNumber;
        @SerializedName("chapter_id")
        private int chapterId;
        @SerializedName("create_time")
        private long createTime;
        @SerializedName("real_chapter_id")
        private int realChapterId;
        private boolean success;
        @SerializedName("total_number")
        private int totalNumber;

        private List<Questions> questions;

        public int getChapterId() {
            return chapterId;
        }

        /**
         * The map and chapter lookups run again for each check and for the final read, so each is
         * done up to three times. If either lookup gives null, the result is "", while a chapter
         * whose name is null returns null.
         */
        public String getChapterName() {
            if (YQUserMaps.getInstance().getMapById(mapId) != null && YQUserMaps.getInstance().getMapById(mapId).getChapterByRealId(realChapterId) != null) {
                return YQUserMaps.getInstance().getMapById(mapId).getChapterByRealId(realChapterId).getName();
            }
            return "";
        }

        public int getCorrectNumber() {
            return correctNumber;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public int getLevelId() {
            return levelId;
        }

        /**
         * Searches by the realLevelId argument, which hides the field of the same name, so callers
         * must pass the id they want. If the chapter's levels have real ids 5 and 6, passing 6
         * returns the second level's name and passing 7 returns "". When ids repeat, the first
         * match wins, and a chapter with no level list gives "".
         */
        public String getLevelName(int realLevelId) {
            if (YQUserMaps.getInstance().getMapById(mapId) != null && YQUserMaps.getInstance().getMapById(mapId).getChapterByRealId(realChapterId) != null) {
                YQChapter chapter = YQUserMaps.getInstance().getMapById(mapId).getChapterByRealId(realChapterId);
                if (chapter.getLevels() != null) {

                    for (YQLevel level : chapter.getLevels()) {
                        if (level.getRealLevelId() == realLevelId) {
                            return level.getName();
                        }
                    }
                }
            }
            return "";
        }

        public int getMapId() {
            return mapId;
        }

        public List<Questions> getQuestions() {
            return questions;
        }

        public int getRealChapterId() {
            return realChapterId;
        }

        public int getRealLevelId() {
            return realLevelId;
        }

        /**
         * Passes the raw create_time to formatDate, so the value must be in the unit that
         * formatDate expects.
         */
        public String getTime() {
            return TimeUtils.getInstance().formatDate(createTime);
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public void setCorrectNumber(int correctNumber) {
            this.correctNumber = correctNumber;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public void setMapId(int mapId) {
            this.mapId = mapId;
        }

        public void setQuestions(List<Questions> questions) {
            this.questions = questions;
        }

        public void setRealChapterId(int realChapterId) {
            this.realChapterId = realChapterId;
        }

        public void setRealLevelId(int realLevelId) {
            this.realLevelId = realLevelId;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        /**
         * correct is an Object, so the JSON may give it as a number or as a Boolean; getCorrect
         * turns either form into a boolean.
         */
        public static class Questions {
            private String answer;
            private Object correct;
            @SerializedName("elapsed_time")
            private double elapsedTime;
            private int id;

            public String getAnswer() {
                return answer;
            }

            /**
             * Numeric 1 means true and other numbers false; any other non-Boolean or null value
             * throws.
             */
            public boolean getCorrect() {
                if (correct instanceof Number) {
                    return ((Number) correct).doubleValue() == 1;
                } else {
                    return (Boolean) correct;
                }
            }

            public double getElapsedtime() {
                return elapsedTime;
            }

            public int getId() {
                return id;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setCorrect(Object correct) {
                this.correct = correct;
            }

            public void setElapsedTime(double elapsedTime) {
                this.elapsedTime = elapsedTime;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
