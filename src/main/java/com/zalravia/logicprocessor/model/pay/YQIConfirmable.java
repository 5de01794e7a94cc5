/*
 * Describes an item awaiting purchase confirmation: its identity and type code, name, catalogue
 * entries, prices, promotion, voucher and crystal limits, and group-buy and agreement details. It
 * also carries the request endpoint and JSON key names used to submit it. YQCommodityConfirmable
 * and YQCourseConfirmable implement it, differing in which values are live and which are fixed
 * constants.
 */
package com.zalravia.logicprocessor.model.pay;

import com.zalravia.logicprocessor.model.common.YQExtraInfo;
import com.zalravia.logicprocessor.model.common.YQSourceInfo;

import java.util.List;

public interface YQIConfirmable {

    int getObjectType();

    int getObjectId();

    String getDisplayName();

    boolean getHasAttachment();

    int getDisPlayPrice();

    boolean getIsAllowPromotion();

    int getDisPlayCurrentPrice();

    int getPromotionPrice();

    int getAgreeId();

    boolean isDirectAgree();

    int getAgreeCourseId();

    boolean isWrittenAgree();

    boolean isCountryWrittenAgree();

    boolean isInterviewAgree();

    boolean isWrittenInterviewAgree();

    boolean getHasCollage();

    int getCollagePrice();

    void setAssistantCode(String assistantCode);

    String getAssistant();

    int getMaxCrystalPay();

    YQSourceInfo getSourceInfo();

    String getAddRequestApiHost();

    String getJsonKeyObjectType();

    String getJsonKeyId();

    List<YQExtraInfo> getCatelogs();

    boolean isAllowVoucher();

    boolean isAllowProtocolVoucher();

    boolean isAllowProtocolPromotion();

    int getProtocolPromotionPrice();

    int getProtocolMaxCrystalPay();

}
