/*
 * Middle node of the expandable list: a level inside a chapter, whose children are
 * YQCardTestSiteBean items. A parsed level carries id, name, material_group_id and material_list.
 * getLearnCardList builds a new level for each parsed one, fills in position, parent and size
 * fields, and sets the rebuilt test sites as its sub items. The parsed material list is left
 * untouched by that process.
 */
package com.zalravia.logicprocessor.model.learncard;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YQCardLevelBean extends AbstractExpandableItem<YQCardTestSiteBean> implements MultiItemEntity {
    private int id;
    private String name;
    /**
     * Holds the material count of the parsed level before hot filtering.
     */
    private int childSize;//大小
    /**
     * parentIndex is the chapter's index in chapter_data. parentSize is that chapter's level
     * count, and position is this level's index within the chapter.
     */
    private int parentIndex;//父级下标索引
    private int parentSize;//父级大小
    private int position;//下标
    @SerializedName("material_list")
    private List<YQCardTestSiteBean> materialList;//素材
    @SerializedName("material_group_id")
    private int materialGroupId;
    private boolean isLastLearn;//是否是最后一次学习的地方

    /**
     * The type and level come from the chapter's constants, so all three node kinds share one
     * numbering.
     */
    @Override
    public int getItemType() {
        return YQCardChapterBean.TYPE_TWO;
    }

    @Override
    public int getLevel() {
        return YQCardChapterBean.LEVEL_TWO;
    }

    public int getChildSize() {
        return childSize;
    }

    public int getId() {
        return id;
    }

    public int getMaterialGroupId() {
        return materialGroupId;
    }

    /**
     * Never null: an empty list is created and stored on first access, so getLearnCardList can
     * take its size without a check.
     */
    public List<YQCardTestSiteBean> getMaterialList() {
        if (materialList == null) {
            materialList = new ArrayList<>();
        }
        return materialList;
    }

    public String getName() {
        return name;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public int getParentSize() {
        return parentSize;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLastLearn() {
        return isLastLearn;
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastLearn(boolean lastLearn) {
        isLastLearn = lastLearn;
    }

    public void setMaterialGroupId(int materialGroupId) {
        this.materialGroupId = materialGroupId;
    }

    public void setMaterialList(List<YQCardTestSiteBean> materialList) {
        this.materialList = materialList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public void setParentSize(int parentSize) {
        this.parentSize = parentSize;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
