/*
 * Holds a single mock exam, exposed only through a getter.
 */
package com.zalravia.logicprocessor.model.activitys.api;

import com.zalravia.logicprocessor.model.activitys.YQMockExam;

public class YQMockEnterModel {
    private YQMockExam exam;


    public YQMockExam getExam() {
        return exam;

    }
}
