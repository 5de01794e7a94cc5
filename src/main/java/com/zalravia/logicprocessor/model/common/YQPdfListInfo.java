/*
 * Response holder with a string status and a list of DataBean entries, each giving a PDF's id,
 * name, size, url and an untyped type value. getData never returns null. If the list is missing,
 * it creates and keeps an empty ArrayList, so callers can iterate or add items without a null
 * check.
 */
package com.zalravia.logicprocessor.model.common;

import java.util.ArrayList;
import java.util.List;

public class YQPdfListInfo {

    private String status;
    private List<DataBean> data;

    public List<DataBean> getData() {
        // The new empty list is stored in the field, so later calls return the same instance and
        // any items added to it remain. Calling setData(null) resets the list, and the next
        // getData call creates a fresh one.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {

        private int id;
        private String name;
        private int pdf_size;
        private String pdf_url;
        /**
         * Declared as Object, so callers must check its runtime type before using it.
         */
        private Object type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPdf_size() {
            return pdf_size;
        }

        public String getPdf_url() {
            return pdf_url;
        }

        public Object getType() {
            return type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPdf_size(int pdf_size) {
            this.pdf_size = pdf_size;
        }

        public void setPdf_url(String pdf_url) {
            this.pdf_url = pdf_url;
        }

        public void setType(Object type) {
            this.type = type;
        }
    }
}
