/*
 * Plain holder for the result of a homework upload: status, url, extra data, a file name and a
 * conversion flag. Gson fills fileName and toPdf from the "file_name" and "to_pdf" JSON keys, and
 * the other fields from keys that match their names.
 */
package com.zalravia.logicprocessor.model.common;

import com.google.gson.annotations.SerializedName;

public class YQHomeworkUpload {
    /**
     * status	string
     * 状态，0失败，大于0就是成功
     * url	string
     * 上传成功后的全路径
     * other	string
     * 是否有其他数据，没有就是''
     */

    private String status;
    private String url;
    private String other;
    /**
     * 文件名称
     */
    @SerializedName("file_name")
    private String fileName;
    /**
     * 是否转图片
     */
    @SerializedName("to_pdf")
    private boolean toPdf;

    public String getFileName() {
        return fileName;
    }

    public String getOther() {
        return other;
    }

    /**
     * Status is kept as a string, and no numeric check against 0 happens in this class.
     */
    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Read from the JSON key "to_pdf" rather than the field name.
     */
    public boolean isToPdf() {
        return toPdf;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToPdf(boolean toPdf) {
        this.toPdf = toPdf;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
