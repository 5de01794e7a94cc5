/*
 * Holds one YQProgressInMap read from the response's progress field and exposes it through
 * getProgress.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.zalravia.logicprocessor.model.mission.YQProgressInMap;

public class YQUserSubmit2Model {
    private YQProgressInMap progress;

    public YQProgressInMap getProgress() {
        return progress;
    }
}
