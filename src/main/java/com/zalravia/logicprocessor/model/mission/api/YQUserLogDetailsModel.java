/*
 * Combines a practice log's per-question answers with full question objects to build an
 * answered-question list and an error list. analysis needs log and questions filled in beforehand.
 * It first asks for any images in the questions to be downloaded, then matches log answers to
 * questions by id, then sorts out the wrong ones. getQuestions and getErrorQuestions return fresh
 * empty lists until analysis has run.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.utils.YQGsonUtils;

import app.util.TextSpanUtils;
import app.download.ImageFileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQUserLogDetailsModel {
    private Log log;
    private ArrayList<YQQuestion> questions;
    private ArrayList<YQQuestion> questionList;
    private ArrayList<YQQuestion> errors;

    /**
     * Each call replaces questionList and errors, so running it again does not add duplicates.
     */
    public void analysis() {
        JSONArray array = null;
        try {
            // If the JSON conversion throws, array stays null and the image step is skipped, but
            // matching still runs.
            array = new JSONArray(YQGsonUtils.toJson(questions));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array != null) {

            // 检测 下 是否有图片 没有下载的
            ImageFileUtils.downloadMissingImages(array.toString());
        }

        errors = new ArrayList<>();
        questionList = new ArrayList<>();
        // Every log answer is checked against every question. The result follows the log's order,
        // questions the log does not mention are left out, and a log id that matches two questions
        // yields two entries.
        for (Log.Questions aQuestion : log.getData().getQuestions()) {
            for (YQQuestion bQuestion : questions) {

                if (aQuestion.getId() == bQuestion.getId()) {
                    try {
                        // Rebuilds the question from its own JSON, so the user's answer is set on
                        // the rebuilt object and not on the entry held in questions.
                        String json = YQGsonUtils.toJson(bQuestion);
                        JSONObject jsonObject = new JSONObject(json);
                        YQQuestion question = YQGsonUtils.fromJson(jsonObject, YQQuestion.class);
                        question.setUserAnswer(aQuestion.getAnswer());
                        // The elapsed time is cut to an int, so 12.9 becomes 12.
                        question.getUser_answer().setElapsedTime((int) aQuestion.getElapsedtime());
                        // getCorrect throws when correct is neither a number nor a Boolean, for
                        // example when it is null, and that exception is not caught here.
                        question.setCorrect(aQuestion.getCorrect() ? 1 : 0);

                        questionList.add(question);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A subjective question counts as an error only when its user score reads as a decimal
        // equal to zero. For example, "0" and "0.0" are errors, while "2.5" and non-numeric scores
        // are not. Any other question counts as an error when isCorrect(7) is false.
        for (YQQuestion question : questionList) {
            if (question.isSubjective()) {
                if (TextSpanUtils.isDecimalString(question.getUserScore()) && Double.valueOf(question.getUserScore()) == 0) {
                    errors.add(question);
                }
            } else {
                if (!question.isCorrect(7)) {
                    errors.add(question);
                }
            }
        }
    }

    public ArrayList<YQQuestion> getErrorQuestions() {
        if (null == errors) {
            return new ArrayList<>();
        }
        return errors;
    }

    public Log getLog() {
        return log;
    }

    public ArrayList<YQQuestion> getQuestions() {
        if (null == questionList) {
            return new ArrayList<>();
        }
        return questionList;
    }

    public void setLog(Log log) {
        this.log = log;
    }

    /**
     * Mirrors the log JSON. map_id and real_level_id map onto mapId and realLevelId, and the
     * answers sit under data.
     */
    public static class Log {
        private Data data;
        private int id;
        @SerializedName("map_id")
        private int mapId;
        @SerializedName("real_level_id")
        private int realLevelId;

        public Data getData() {
            return data;
        }

        public int getId() {
            return id;
        }

        public int getMapId() {
            return mapId;
        }

        public int getRealLevelId() {
            return realLevelId;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMapId(int mapId) {
            this.mapId = mapId;
        }

        public void setRealLevelId(int realLevelId) {
            this.realLevelId = realLevelId;
        }

        public static class Data {
            @SerializedName("level_id")
            private int levelId;
            @SerializedName("real_level_id")
            private int realLevelId;
            @SerializedName("correct_number")
            private int correctNumber;
            @SerializedName("chapter_id")
            private int chapterId;
            private int type;
            private int star;
            private List<Questions> questions;

            public int getChapterId() {
                return chapterId;
            }

            public int getCorrectNumber() {
                return correctNumber;
            }

            public int getLevelId() {
                return levelId;
            }

            public List<Questions> getQuestions() {
                return questions;
            }

            public int getRealLevelId() {
                return realLevelId;
            }

            public int getStar() {
                return star;
            }

            public int getType() {
                return type;
            }

            public void setChapterId(int chapterId) {
                this.chapterId = chapterId;
            }

            public void setCorrectNumber(int correctNumber) {
                this.correctNumber = correctNumber;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public void setQuestions(List<Questions> questions) {
                this.questions = questions;
            }

            public void setRealLevelId(int realLevelId) {
                this.realLevelId = realLevelId;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * correct is an Object because the JSON may give it as a number or as a Boolean;
         * getCorrect turns either form into a boolean.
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
             * A number equal to 1 means true and any other number false; a null or non-Boolean
             * value throws.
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
