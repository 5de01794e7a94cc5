/*
 * Holds the A/B test models returned by the model-list request, with plain get and set accessors.
 */
package com.zalravia.logicprocessor.model.commodity;

import java.util.List;

public class YQCommonAbModelList {
    private List<YQABTestModels> models;

    public List<YQABTestModels> getModels() {
        return models;
    }

    public void setModels(List<YQABTestModels> models) {
        this.models = models;
    }

}
