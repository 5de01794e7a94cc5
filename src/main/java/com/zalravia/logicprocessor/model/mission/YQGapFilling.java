/*
 * Keeps the answer as a JsonElement, so any JSON shape deserializes unchanged, alongside an int
 * correctness flag.
 */
package com.zalravia.logicprocessor.model.mission;

import com.google.gson.JsonElement;

/**
 * Description：填空题页面（网页）交回的作答结果：answer 为作答内容（原样保存），correct 为判题结果
 */
public class YQGapFilling {
    private JsonElement answer;
    private int correct;

    public JsonElement getAnswer() {
        return answer;
    }

    public int getCorrect() {
        return correct;
    }
}
