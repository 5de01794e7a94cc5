/*
 * Holds the plain string that Gson reads from the "protocol_info" JSON key, with one getter and
 * one setter around it.
 */
package com.zalravia.logicprocessor.model.course.api;

import com.google.gson.annotations.SerializedName;

/**
 * 查询协议信息的 Model
 * 对原始数据进行了薄薄的封装
 */
public class YQProtocolnfoQueryModel {
    @SerializedName("protocol_info")
    private String protocolInfo;

    public String getProtocolInfo() {
        return protocolInfo;
    }

    public void setProtocolInfo(String protocolInfo) {
        this.protocolInfo = protocolInfo;
    }
}
