/*
 * Top-level header in the adapter library's expandable list: level 0, item type 0, and its videos
 * kept as YQVideoGroupBean sub-items, which report item type 1.
 */
package com.zalravia.logicprocessor.model.belvabex;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description：轻学观看记录里的日期分组头（今天、昨天、一个月内），id 与视频的 parentId 对应
 */
public class YQVideoDate extends AbstractExpandableItem<YQVideoGroupBean> implements MultiItemEntity {
    private static final int ITEM_TYPE_DATE = 0;

    private String typeName;
    private int id;

    public YQVideoDate(String typeName, int id) {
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
     * Level 0 makes it the outermost row, the one that expands to show its sub-items.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_DATE;
    }
}
