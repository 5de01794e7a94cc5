/*
 * Holds a material group id, read by Gson from "material_group_id", together with the materials in
 * that group. Both fields have plain getters and setters.
 */
package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQMaterial;

import java.util.ArrayList;

public class YQMaterialListsModel {

    @SerializedName("material_group_id")
    private int materialGroupId;
    private ArrayList<YQMaterial> materials;

    public int getMaterialGroupId() {
        return materialGroupId;
    }

    public ArrayList<YQMaterial> getMaterials() {
        return materials;
    }

    public void setMaterialGroupId(int materialGroupId) {
        this.materialGroupId = materialGroupId;
    }

    public void setMaterials(ArrayList<YQMaterial> materials) {
        this.materials = materials;
    }
}
