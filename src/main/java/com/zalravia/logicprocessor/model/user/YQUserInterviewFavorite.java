/*
 * Holds one node of a nested favorites list, with chapter, level and map references, a count, and
 * display flags for position and expansion. A node's children are other instances kept in its
 * favorites list.
 */
package com.zalravia.logicprocessor.model.user;

import com.zalravia.logicprocessor.model.mission.YQChapter;
import com.zalravia.logicprocessor.model.mission.YQLevel;

import java.util.ArrayList;
import java.util.List;

public class YQUserInterviewFavorite {
    public static final int ITEM_TYPE_LEVEL_1 = 1;
    public static final int ITEM_TYPE_LEVEL_2 = 2;
    public static final int ITEM_TYPE_LEVEL_3 = 3;
    private YQChapter chapter;
    private int count;
    /**
     * Child nodes of the same type, so entries can nest to any depth.
     */
    private List<YQUserInterviewFavorite> favorites;
    private int id;
    private String name;
    private YQLevel level;
    private boolean isMapFavorite;
    private boolean isFirst;
    private boolean isLast;
    private YQUserInterviewFavoriteMap map;
    /**
     * Stored as an int. Nothing in this class checks it against the ITEM_TYPE_LEVEL constants.
     */
    private int levelType;
    private boolean hasExpand;

    public YQChapter getChapter() {
        return chapter;
    }

    public int getCount() {
        return count;
    }

    /**
     * Creates and stores an empty list on first access, so callers never receive null and anything
     * they add to it is kept.
     */
    public List<YQUserInterviewFavorite> getFavorites() {
        if(favorites == null){
            favorites = new ArrayList<>();
        }
        return favorites;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setChapter(YQChapter chapter) {
        this.chapter = chapter;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFavorites(List<YQUserInterviewFavorite> favorites) {
        this.favorites = favorites;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public YQLevel getLevel() {
        return level;
    }

    public void setLevel(YQLevel level) {
        this.level = level;
    }

    public boolean isMapFavorite() {
        return isMapFavorite;
    }

    public void setMapFavorite(boolean mapFavorite) {
        isMapFavorite = mapFavorite;
    }

    public YQUserInterviewFavoriteMap getMap() {
        return map;
    }

    public void setMap(YQUserInterviewFavoriteMap map) {
        this.map = map;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public boolean isHasExpand() {
        return hasExpand;
    }

    public void setHasExpand(boolean hasExpand) {
        this.hasExpand = hasExpand;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
