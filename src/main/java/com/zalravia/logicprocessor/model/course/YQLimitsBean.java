/*
 * Holds input limits: max_number and max_length are mapped from JSON as strings, and the
 * input-type and length fields carry no @SerializedName. Unlike the other course models, it does
 * not implement Parcelable.
 */
package com.zalravia.logicprocessor.model.course;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YQLimitsBean{

    @SerializedName("max_number")
    private String maxNumber;
    @SerializedName("max_length")
    private String maxLength;

    private String inputTypeString;
    private List<String> inputTypeStrings;
    private String length;

    public YQLimitsBean(){}

    public String getInputTypeString() {
        return inputTypeString;
    }

    public List<String> getInputTypeStrings() {
        return inputTypeStrings;
    }

    public String getLength() {
        return length;
    }

    public String getMaxLength() {
        return maxLength;
    }

    /**
     * Parses the stored string on every call, so "12" yields 12. A null, an empty string or text
     * such as "12a" makes Integer.parseInt throw NumberFormatException.
     */
    public int getMaxNumber() {
        return Integer.parseInt(maxNumber);
    }


    public void setInputTypeString(String inputTypeString) {
        this.inputTypeString = inputTypeString;
    }


    public void setInputTypeStrings(List<String> inputTypeStrings) {
        this.inputTypeStrings = inputTypeStrings;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public void setMaxNumber(String maxNumber) {
        this.maxNumber = maxNumber;
    }

}
