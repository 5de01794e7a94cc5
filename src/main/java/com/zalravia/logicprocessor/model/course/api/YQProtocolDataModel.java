/*
 * Wraps the YQProtocolData that Gson parses from the "protocol_data" JSON key, behind one getter
 * and one setter; the field stays null if the key is missing.
 */
package com.zalravia.logicprocessor.model.course.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.course.YQProtocolData;

/**
 * 协议数据的 Model
 * 对原始数据进行了薄薄的封装
 */
public class YQProtocolDataModel {
    @SerializedName("protocol_data")
    private YQProtocolData protocolData;

    public YQProtocolData getProtocolData() {
        return protocolData;
    }

    public void setProtocolData(YQProtocolData protocolData) {
        this.protocolData = protocolData;
    }
}
