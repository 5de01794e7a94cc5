/*
 * Describes one card label. The parsed fields are id, name, desc, title, sub_title, add_time,
 * create_time and power. The client-side fields describe a pending change: actionType, tabSort,
 * isChangeLabel and moveTabList. actionType takes the CARD_TAB_ values. Each time the move list is
 * read through its getter, every label in it has its tabSort renumbered to its current index.
 */
package com.zalravia.logicprocessor.model.learncard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YQCardSetLabelBean {

    /**
     * 标签改变类型：排序
     */
    public static final int CARD_TAB_POSITION = 1;

    /**
     * 标签改变类型：删除
     */
    public static final int CARD_TAB_DELETE = 2;

    /**
     * 标签改变类型：添加
     */
    public static final int CARD_TAB_ADD = 3;

    /**
     * 标签改变类型：移动
     */
    public static final int CARD_TAB_MOVE = 4;

    /**
     * 标签改变类型：刷新页面
     */
    public static final int CARD_TAB_REFRESH = 5;

    private int id;
    private String name;
    private String desc;
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("add_time")
    private long addTime;
    @SerializedName("create_time")
    private long createTime;
    private int power;
    /**
     * This is a client-side sort index that starts at 0, and getMoveTabList overwrites it for
     * labels in a move list.
     */
    private int tabSort;//标签位置排序，0，1，2，3，4，5......
    private int actionType;//标签操作类型：1：位置变换 2：删除 3：添加 4：移动排序 5：刷新页面
    /**
     * Starts false and changes only through setChangeLabel.
     */
    private boolean isChangeLabel = false;//是否更改标签
    /**
     * The order of this list, not the tabSort values already stored, decides the sort values
     * handed out by getMoveTabList.
     */
    private List<YQCardSetLabelBean> moveTabList;//移动标签list

    public int getActionType() {
        return actionType;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    /**
     * Each element's tabSort is rewritten to its index on every read. For example, a list [C, A,
     * B] gives C=0, A=1, B=2. A null list is returned as null and an empty list as is.
     */
    public List<YQCardSetLabelBean> getMoveTabList() {
        if (moveTabList != null && moveTabList.size() != 0) {
            for (int i = 0; i < moveTabList.size(); i++) {
                moveTabList.get(i).setTabSort(i);
            }
        }
        return moveTabList;
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getTabSort() {
        return tabSort;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChangeLabel() {
        return isChangeLabel;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setChangeLabel(boolean changeLabel) {
        isChangeLabel = changeLabel;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoveTabList(List<YQCardSetLabelBean> moveTabList) {
        this.moveTabList = moveTabList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTabSort(int tabSort) {
        this.tabSort = tabSort;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
