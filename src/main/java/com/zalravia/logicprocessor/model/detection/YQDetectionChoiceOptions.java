/*
 * Holds one choice option as plain data: its display text in optValue and an integer answer
 * marker, with no logic beyond getters and setters.
 */
package com.zalravia.logicprocessor.model.detection;

/**
 * Description: 选项
 */
public class YQDetectionChoiceOptions {

    private int answer;// 0普通 正确答案
    private String optValue;

    public int getAnswer() {
        return answer;
    }

    public String getOptValue() {
        return optValue;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setOptValue(String optValue) {
        this.optValue = optValue;
    }
}
