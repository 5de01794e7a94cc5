/*
 * Gson shapes for the knowledge-point lookup. The outer class has no fields of its own;
 * YQUserRepository.getKnowledgeByIds delivers a BodyBean whose list holds id/name pairs.
 */
package com.zalravia.logicprocessor.model.user;

import java.util.List;

/**
 * Description：按 id 查询知识点（question/get_knowledge_by_ids）
 */
public class YQKnowLedgesEntity {

    public static class BodyBean {
        private List<KnowledgesBean> knowledges;

        public List<KnowledgesBean> getKnowledges() {
            return knowledges;
        }
    }

    public static class KnowledgesBean {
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
