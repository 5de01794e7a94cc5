/*
 * Holds the single is_valid flag Gson reads from JSON; an absent key leaves it false.
 */
package com.zalravia.logicprocessor.model.course;

import com.google.gson.annotations.SerializedName;

public class YQCheckAssistantModel {
    @SerializedName("is_valid")
    private boolean isValid;

    public boolean isValid() {
        return isValid;
    }
}
