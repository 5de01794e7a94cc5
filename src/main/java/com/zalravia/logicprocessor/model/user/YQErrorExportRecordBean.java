/*
 * Gson model of one page of the error-question export log, delivered by
 * YQUserRepository.userQuestionExportLog; each ListBean is one exported file entry with its
 * metadata.
 */
package com.zalravia.logicprocessor.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：错题导出记录（user/question_export_log 的返回）
 */
public class YQErrorExportRecordBean {
    private List<ListBean> list;

    /**
     * 不为 null
     */
    public List<ListBean> getList() {
        // Creates the list on first access and keeps it. Later calls return the same instance, so
        // items a caller adds stay in the bean.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String url;                                    //导出的 PDF，生成中时为空
        @SerializedName("file_size")
        private String fileSize;
        @SerializedName("question_count")
        private String questionCount;
        @SerializedName("create_time")
        private String createTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getQuestionCount() {
            return questionCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * 日期用短横线分隔，如 2020.05.01 写成 2020-05-01
         */
        public String getCreateTimeByDivideLine() {
            if (createTime == null) {
                return null;
            }
            // Both dot and slash separators become dashes, so 2020/05/01 also turns into
            // 2020-05-01. Every other character, including any time part, is left as it is.
            return createTime.replace('.', '-').replace('/', '-');
        }
    }
}
