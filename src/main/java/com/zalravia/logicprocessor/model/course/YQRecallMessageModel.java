/*
 * Holds a status string and a list of recall messages. Each message has a category id, an id, a
 * title and an OtherInfoBean carrying a wechat_program_number and a url. The snake_case fields
 * have no serialization annotations, and none of these classes is Parcelable.
 */
package com.zalravia.logicprocessor.model.course;

import java.util.ArrayList;
import java.util.List;

public class YQRecallMessageModel {

    private String status;
    private List<RecallMessageBean> recall_message;

    public List<RecallMessageBean> getRecall_message() {
        // A null list is replaced by an empty one and stored, so callers can iterate over it or
        // add to it without a null check.
        if(this.recall_message == null)
            this.recall_message = new ArrayList<>();
        return recall_message;
    }

    public String getStatus() {
        return status;
    }

    public void setRecall_message(List<RecallMessageBean> recall_message) {
        this.recall_message = recall_message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A static nested class, so instances need no enclosing YQRecallMessageModel. other_info gets
     * no default and may be null.
     */
    public static class RecallMessageBean {

        private int category_id;
        private int id;
        private String title;
        private OtherInfoBean other_info;

        public int getCategory_id() {
            return category_id;
        }

        public int getId() {
            return id;
        }

        public OtherInfoBean getOther_info() {
            return other_info;
        }

        public String getTitle() {
            return title;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOther_info(OtherInfoBean other_info) {
            this.other_info = other_info;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * A static nested bean for the extra fields of one message; both getters return null when
         * the value was never set.
         */
        public static class OtherInfoBean {

            private String wechat_program_number;
            private String url;

            public String getUrl() {
                return url;
            }

            public String getWechat_program_number() {
                return wechat_program_number;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWechat_program_number(String wechat_program_number) {
                this.wechat_program_number = wechat_program_number;
            }
        }
    }
}
