/*
 * Carries the next mock group, read by Gson from the next_group key and exposed only through a
 * getter.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.activitys.YQMockGroup;

public class YQMockFinishModel {

    @SerializedName("next_group")
    private YQMockGroup nextGroup;

    public YQMockGroup getNextGroup() {
        return nextGroup;
    }

}
