/*
 * Holds an order's contract data parsed by Gson: a URL, contract text, a protocol type and an
 * image link. Only contractInto has a setter; the other fields are set only during
 * deserialization.
 */
package com.zalravia.logicprocessor.model.order;

import com.google.gson.annotations.SerializedName;

public class YQOrderContract {

    @SerializedName("contract_url")
    private String contractUrl;
    /**
     * Read from the JSON key contract_info; the field and its accessors spell it contractInto.
     */
    @SerializedName("contract_info")
    private String contractInto;
    @SerializedName("protocol_type")
    private int protocolType;
    @SerializedName("refund_img")
    private String refundImg;                   //图片链接

    public String getContractInto() {
        return contractInto;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public String getRefundImg() {
        return refundImg;
    }

    public void setContractInto(String contractInto) {
        this.contractInto = contractInto;
    }

}
