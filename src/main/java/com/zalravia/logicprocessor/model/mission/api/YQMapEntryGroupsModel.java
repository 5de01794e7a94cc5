package com.zalravia.logicprocessor.model.mission.api;

import com.google.gson.annotations.SerializedName;
import com.zalravia.logicprocessor.model.mission.YQEntryGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Response for map/entry_groups, with helpers that total progress across all groups and filter
 * groups by learnt state.
 */
public class YQMapEntryGroupsModel {

    private static final int ALL = 0;
    private static final int NOT_LEARNS = 1;
    private static final int LEARNS = 2;

    @SerializedName("entry_groups")
    private ArrayList<YQEntryGroup> entryGroups;

    /**
     * fromType 0 returns every group. 1 returns only groups with learnt != 1, and 2 returns only
     * groups with learnt != 0. Any other value falls back to all groups.
     */
    public List<YQEntryGroup> filterData(int fromType) {
        switch (fromType) {
            case ALL:
                return getEntryGroups();

            case NOT_LEARNS:
                return getNotLearnsGroup();

            case LEARNS:
                return getLearnsGroup();
        }

        return getEntryGroups();
    }

    /**
     * Percentage learnt, rounded to the nearest integer; for example, 7 learnt of 9 entries gives
     * round(77.78) = 78. It returns 0 when there are no entries, which avoids dividing by zero.
     */
    public int getDegreeComplete() {
        if (getLearns() == 0 || getAllCount() == 0) {
            return 0;
        }

        return Math.round((float) getLearns() / (float) getAllCount() * 100);
    }

    /**
     * Each group must have a non-null progress object, or this loop and the two below throw.
     */
    public int getAllCount() {
        int count = 0;
        for (YQEntryGroup group : getEntryGroups()) {
            count += group.getProgress().getEntryCount();
        }
        return count;
    }

    public int getLearns() {
        int learns = 0;
        for (YQEntryGroup group : getEntryGroups()) {
            learns += group.getProgress().getLearntCount();
        }
        return learns;
    }

    public int getFavorites() {
        int favorites = 0;
        for (YQEntryGroup group : getEntryGroups()) {
            favorites += group.getProgress().getFavoriteCount();
        }
        return favorites;
    }

    /**
     * When the JSON had no entry_groups, a fresh empty list is returned each time and nothing is
     * stored.
     */
    public ArrayList<YQEntryGroup> getEntryGroups() {
        if (this.entryGroups == null) {
            return new ArrayList<>();
        }
        return entryGroups;
    }

    public void setEntryGroups(ArrayList<YQEntryGroup> entryGroups) {
        this.entryGroups = entryGroups;
    }

    /**
     * Returns, in a new list, the groups whose learnt value is not 0; the stored list keeps every
     * group.
     */
    public List<YQEntryGroup> getLearnsGroup() {
        List<YQEntryGroup> groups = new ArrayList<>(getEntryGroups());
        Iterator<YQEntryGroup> it = groups.iterator();
        while (it.hasNext()) {
            if (it.next().getLearnt() == 0) {
                it.remove();
            }
        }
        return groups;
    }

    /**
     * Returns, in a new list, the groups whose learnt value is not 1; the stored list keeps every
     * group.
     */
    public List<YQEntryGroup> getNotLearnsGroup() {
        List<YQEntryGroup> groups = new ArrayList<>(getEntryGroups());
        Iterator<YQEntryGroup> it = groups.iterator();
        while (it.hasNext()) {
            if (it.next().getLearnt() == 1) {
                it.remove();
            }
        }
        return groups;
    }
}
