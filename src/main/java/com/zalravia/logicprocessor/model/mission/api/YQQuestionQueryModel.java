/*
 * Wraps a question query response with a submit id. getPayQuestions returns the list as stored,
 * while getQuestions first strips render mode 6 and then numbers runs of adjacent questions that
 * share a material.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQQuestion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YQQuestionQueryModel {

    @SerializedName("submit_id")
    private int submitId;
    private ArrayList<YQQuestion> questions;

    public ArrayList<YQQuestion> getPayQuestions() {
        return questions;
    }

    /**
     * Filters and numbers the stored list in place, so later calls to getPayQuestions see the same
     * changes. Any exception is printed and the list is returned as far as it was processed.
     */
    public ArrayList<YQQuestion> getQuestions() {
        try {
            Iterator<YQQuestion> it = questions.iterator();
            // 过滤掉 renderMode 为 6 的题目
            while (it.hasNext()) {
                YQQuestion question = it.next();
                if (question.getRenderMode() == 6) {
                    it.remove();
                }
            }

            // 为每个题目设置材料的索引
            int currentGroupId = 0;
            List<YQQuestion> collect = new ArrayList<>();
            for (int i = 0; i < questions.size(); i++) {
                YQQuestion question = questions.get(i);
                // 当前题目的材料分组
                int materialId = question.getMaterialId();
                // Questions with a material id of 0 or less are skipped and do not end the current
                // run.
                if (materialId > 0) {
                    // 说明是一组的
                    if (materialId == currentGroupId) {
                        if (collect.isEmpty()) {
                            // The first question of a run is not added when the run begins, so it
                            // is taken from the previous index when the second member appears; for
                            // ids 5, 5, 5, 7 collect holds the first three questions.
                            collect.add(questions.get(i - 1));
                        }
                        collect.add(question);
                    } else {
                        // 改变分组的情况,需要设置之前的所有组员的
                        for (int j = 0; j < collect.size(); j++) {
                            // Numbers the finished run, e.g. three members get indexes 1, 2, 3 and
                            // total 3; a run of one never reaches collect and is left unnumbered.
                            YQQuestion q = collect.get(j);
                            q.setMaterialCurrentIndex(j + 1);
                            q.setMaterialTotalCount(collect.size());
                        }
                        // 清空collect，加入新的一组
                        collect.clear();
                        currentGroupId = materialId;
                    }
                }
            }
            // 最后一组与前面有些不同，需要单独处理
            for (int i = 0; i < collect.size(); i++) {
                // Handles a run lasting to the end of the list, which no later id change would
                // flush.
                YQQuestion q = collect.get(i);
                q.setMaterialCurrentIndex(i + 1);
                q.setMaterialTotalCount(collect.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return questions;
    }

    public int getSubmitId() {
        return submitId;
    }

    public void setQuestions(ArrayList<YQQuestion> questions) {
        this.questions = questions;
    }

    public void setSubmitId(int submitId) {
        this.submitId = submitId;
    }
}
