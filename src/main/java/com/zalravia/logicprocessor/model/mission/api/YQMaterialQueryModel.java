/*
 * Turns a material query result into one YQMaterial that combines the material with its ad list.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.zalravia.logicprocessor.model.mission.YQMaterial;
import com.zalravia.logicprocessor.model.mission.YQMaterialAd;
import com.zalravia.logicprocessor.model.mission.YQMaterialModel;

import java.util.List;

public class YQMaterialQueryModel {

    private List<YQMaterialAd> ad;
    private YQMaterialModel material;
    private YQMaterial yqMaterial;

    /**
     * Each call copies the material and ad fields onto the held YQMaterial, so an object given to
     * setMaterial has them overwritten on its next read.
     */
    public YQMaterial getMaterial() {
        if (yqMaterial == null)
            yqMaterial = new YQMaterial();
        yqMaterial.setMaterial(material);
        yqMaterial.setAd(ad);
        return yqMaterial;
    }

    public void setMaterial(YQMaterial material) {
        yqMaterial = material;
    }
}
