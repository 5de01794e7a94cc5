/*
 * A top-level, expandable header row in the course watch history list that holds its label and id
 * and takes YQLesson items as its children.
 */
package com.zalravia.logicprocessor.model.course.coursedata;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description：课程观看记录里的日期分组头（今天、昨天、一个月内），id 与课节的 parentId 对应
 */
public class YQWatchLogLevel extends AbstractExpandableItem<YQLesson> implements MultiItemEntity {
    private static final int ITEM_TYPE_LEVEL = 0;

    private String typeName;
    private int id;

    public YQWatchLogLevel(String typeName, int id) {
        this.typeName = typeName;
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getId() {
        return id;
    }

    /**
     * Level 0 marks this as the outermost row for the expandable adapter.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Always returns 0, so the adapter renders every instance with the header view type.
     */
    @Override
    public int getItemType() {
        return ITEM_TYPE_LEVEL;
    }
}
