/*
 * Keeps expandable-list state twice, once per practice type, and routes every read and write
 * through isObject(). That method asks AppStateUtils for the current practice type on each call.
 * Callers must therefore set the practice type before touching an item: changing it between
 * setSubItems and getSubItems makes the getter return the other type's list. The sub-item helpers
 * treat a null list as having no items, and the add helpers create the list on first use.
 */
package com.zalravia.logicprocessor.model.mission;

import com.chad.library.adapter.base.entity.IExpandable;
import app.util.AppStateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable item that keeps separate sub items, expansion state and level positions
 * for the objective and the subjective practice type; the current type selects which set is used.
 */

public abstract class YQPracticeAbstractExpandableItem<T> implements IExpandable<T> {

    /**
     * Practice type value that selects the objective set; any other value selects the subjective
     * set.
     */
    private static final int OBJECT = 0;
    public boolean objectExpandable = false;
    public List<T> objectSubItem;
    private int objectFirstPos;
    private int objectSecondPos;
    private int objectThirdPos;
    private int objectFourPos;

    public boolean subjectExpandable = false;
    public List<T> subjectSubItem;
    private int subjectFirstPos;
    private int subjectSecondPos;
    private int subjectThirdPos;
    private int subjectFourPos;

    /**
     * Evaluated on every call rather than cached, so one instance answers for whichever practice
     * type is current at that moment.
     */
    private boolean isObject() {
        return AppStateUtils.getInstance().getCurrentPracticeType() == OBJECT;
    }

    public void addSubItem(T subItem) {
        if (getCurrentData() == null) setCurrentData(new ArrayList<>());
        getCurrentData().add(subItem);
    }

    public boolean contains(T subItem) {
        return getCurrentData() != null && getCurrentData().contains(subItem);
    }

    public List<T> getCurrentData() {
        return isObject() ? objectSubItem : subjectSubItem;
    }

    public int getLevelFirstPos() {
        return isObject() ? objectFirstPos : subjectFirstPos;
    }

    public int getLevelFourPos() {
        return isObject() ? objectFourPos : subjectFourPos;
    }

    public int getLevelSecondPos() {
        return isObject() ? objectSecondPos : subjectSecondPos;
    }

    public int getLevelThirdPos() {
        return isObject() ? objectThirdPos : subjectThirdPos;
    }

    /**
     * Returns null when the current list is null or empty, or when position is not below its size.
     */
    public T getSubItem(int position) {
        return hasSubItem() && position < getCurrentData().size() ? getCurrentData().get(position) : null;
    }

    public int getSubItemPosition(T subItem) {
        return getCurrentData() != null ? getCurrentData().indexOf(subItem) : -1;
    }

    @Override
    public List<T> getSubItems() {
        return getCurrentData();
    }

    public boolean hasSubItem() {
        return getCurrentData() != null && getCurrentData().size() > 0;
    }

    @Override
    public boolean isExpanded() {
        return isObject() ? objectExpandable : subjectExpandable;
    }

    public boolean removeSubItem(T subItem) {
        return getCurrentData() != null && getCurrentData().remove(subItem);
    }

    public void setCurrentData(List<T> list) {
        if (isObject()) objectSubItem = list;
        else subjectSubItem = list;
    }

    @Override
    public void setExpanded(boolean expanded) {
        if (isObject()) objectExpandable = expanded;
        else subjectExpandable = expanded;
    }

    public void setLevelFirstPos(int levelFirstPos) {
        if (isObject()) objectFirstPos = levelFirstPos;
        else subjectFirstPos = levelFirstPos;
    }

    public void setLevelFourPos(int levelFourPos) {
        if (isObject()) objectFourPos = levelFourPos;
        else subjectFourPos = levelFourPos;
    }

    public void setLevelSecondPos(int levelSecondPos) {
        if (isObject()) objectSecondPos = levelSecondPos;
        else subjectSecondPos = levelSecondPos;
    }

    public void setLevelThirdPos(int levelThirdPos) {
        if (isObject()) objectThirdPos = levelThirdPos;
        else subjectThirdPos = levelThirdPos;
    }

    public void setSubItems(List<T> list) {
        setCurrentData(list);
    }

    /**
     * Returns false instead of throwing when the current list is null or the position lies outside
     * it.
     */
    public boolean removeSubItem(int position) {
        if (getCurrentData() != null && position >= 0 && position < getCurrentData().size()) {
            getCurrentData().remove(position);
            return true;
        } else return false;
    }

    /**
     * Inserts only at an existing index. Any other position, including size itself, appends
     * instead, and a null list is created first; for example, with three items position 5 adds at
     * index 3.
     */
    public void addSubItem(int position, T subItem) {
        if (getCurrentData() != null && position >= 0 && position < getCurrentData().size()) {
            getCurrentData().add(position, subItem);
        } else addSubItem(subItem);
    }
}
