/*
 * Mirrors the JSON response for adding a note, shown in the sample below: a body object holding a
 * status string and the saved note. The nested beans use field names that match the JSON keys
 * exactly as written, snake_case included, so the keys line up by name without annotations. Every
 * accessor just stores or returns its field, so values the response omits stay null or zero.
 */
package com.zalravia.logicprocessor.model.user;

import java.util.List;

public class YQAddNoteEntity {

    /**
     * body : {"note":{"id":10,"question_id":38,"knowledge_id":7,"note":"审批水电费","image_url":[],"update_time":1502354042},"status":"success"}
     */

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Holds the note and status of the response body. status is a plain string, such as success in
     * the sample, and is not checked here.
     */
    public static class BodyBean {
        /**
         * note : {"id":10,"question_id":38,"knowledge_id":7,"note":"审批水电费","image_url":[],"update_time":1502354042}
         * status : success
         */

        private NoteBean note;
        private String status;

        public NoteBean getNote() {
            return note;
        }

        public String getStatus() {
            return status;
        }

        public void setNote(NoteBean note) {
            this.note = note;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Fields are named after the JSON keys question_id, knowledge_id, image_url and
         * update_time, so renaming one breaks the match with the response.
         */
        public static class NoteBean {
            /**
             * id : 10
             * question_id : 38
             * knowledge_id : 7
             * note : 审批水电费
             * image_url : []
             * update_time : 1502354042
             */

            private int id;
            private int question_id;
            private int knowledge_id;
            private String note;
            private List<String> image_url;
            private int update_time;

            public int getId() {
                return id;
            }

            /**
             * Returns the stored list itself, which may be null when the response omits image_url.
             */
            public List<String> getImage_url() {
                return image_url;
            }

            public int getKnowledge_id() {
                return knowledge_id;
            }

            public String getNote() {
                return note;
            }

            public int getQuestion_id() {
                return question_id;
            }

            public int getUpdate_time() {
                return update_time;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImage_url(List<String> image_url) {
                this.image_url = image_url;
            }

            public void setKnowledge_id(int knowledge_id) {
                this.knowledge_id = knowledge_id;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setQuestion_id(int question_id) {
                this.question_id = question_id;
            }

            public void setUpdate_time(int update_time) {
                this.update_time = update_time;
            }
        }
    }
}
