/*
 * Holds one mission tab (name, id, sort and its sub tabs), filled by Gson and passed between
 * Android components as a Parcelable, and shapes its sub tab list for display against a list of
 * YQMap items. Filtering matches each map's sub tab id. getSubTabByFilter drops sub tabs that have
 * no maps, orders the rest by descending sort, and moves the sub tab holding the user's last
 * stored mission question to the front. The display getters sort and prune the single stored
 * subTab list in place, so later calls see the changed list.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.util.LocalStore;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class YQMapTab implements Parcelable {

    private String name;

    private int id;

    private int sort;

    /**
     * Bound to the JSON key sub_tab and may stay null after parsing; the sub tab getters replace
     * null with an empty list before use.
     */
    @SerializedName("sub_tab")
    private ArrayList<SubTab> subTab;

    /**
     * Carried only through the parcel, as one byte where 1 means true.
     */
    private boolean hasMap;

    /**
     * Child entry of a tab. expand is a flag toggled through setExpand and carried through the
     * parcel with the other fields.
     */
    public static class SubTab implements Parcelable {

        private String name;
        private int id;
        private int sort;

        private boolean expand;

        public SubTab(String name, int id, int sort) {
            this.name = name;
            this.id = id;
            this.sort = sort;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.id);
            dest.writeInt(this.sort);
            // Any nonzero byte reads back as true. The write order here must match the Parcel
            // constructor's read order field by field.
            dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
        }

        public SubTab(Parcel in) {
            this.name = in.readString();
            this.id = in.readInt();
            this.sort = in.readInt();
            this.expand = in.readByte() != 0;
        }

        public static final Creator<SubTab> CREATOR = new Creator<SubTab>() {
            @Override
            public SubTab createFromParcel(Parcel source) {
                return new SubTab(source);
            }

            @Override
            public SubTab[] newArray(int size) {
                return new SubTab[size];
            }
        };
    }

    /**
     * Returns a new list of the maps whose sub tab id equals subTabId, in input order. Null or
     * empty input gives an empty list, never null.
     */
    public List<YQMap> filterSubTabData(List<YQMap> YQMaps, int subTabId) {
        List<YQMap> data = new ArrayList<>();
        if (YQMaps == null || YQMaps.size() == 0) {
            return data;
        }
        for (YQMap YQMap : YQMaps) {
            if (subTabId == YQMap.getSubTabId()) {
                data.add(YQMap);
            }
        }
        return data;
    }

    /**
     * Returns the sub tab id of the first map whose id equals missionQuestionId. A result of 0
     * covers both empty input and no match, so callers treat 0 as not found.
     */
    public int filterSubTabDataIsHaveLast(List<YQMap> YQMaps, int missionQuestionId) {
        if (YQMaps == null || YQMaps.size() == 0) {
            return 0;
        }

        for (YQMap YQMap : YQMaps) {
            if (YQMap.getId() == missionQuestionId) {
                return YQMap.getSubTabId();
            }
        }
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Sorts the stored list in place with higher sort first before returning it, so sorts 1, 3, 2
     * come back as 3, 2, 1. The returned list is the field itself.
     */
    public List<SubTab> getSubTab() {
        if (subTab == null) {
            subTab = new ArrayList<>();
        }

        Collections.sort(subTab, new Comparator<SubTab>() {
            @Override
            public int compare(SubTab o1, SubTab o2) {
                return o2.getSort() - o1.getSort();
            }
        });
        return subTab;
    }

    /**
     * Prunes the stored list for good, so sub tabs removed here stay gone on later calls. Example:
     * sub tabs with ids 5 (sort 1), 7 (sort 3) and 9 (sort 2), checked against maps in sub tabs 5
     * and 7, drop 9 and sort to 7, 5. If the stored question id belongs to a map in sub tab 5, the
     * result is 5, 7.
     */
    public List<SubTab> getSubTabByFilter(List<YQMap> YQMaps) {
        List<SubTab> data = new ArrayList<>();
        // Records the first map seen for each sub tab id. Only the keys are read below, so the
        // TreeMap's key order plays no part.
        Map<Integer, YQMap> map = new TreeMap<>();
        if (subTab == null) {
            subTab = new ArrayList<>();
        }
        // When sub tabs exist, YQMaps must be non-null, because the loop below iterates it
        // directly.
        if (subTab.size() == 0) {
            return data;
        }

        for (YQMap YQMap : YQMaps) {
            if (map.get(YQMap.getSubTabId()) == null) {
                map.put(YQMap.getSubTabId(), YQMap);
            }
        }

        // Iterator.remove drops entries while the list is being walked, without a
        // ConcurrentModificationException.
        Iterator<SubTab> it = subTab.iterator();
        while (it.hasNext()) {
            SubTab tab = it.next();
            if (!map.containsKey(tab.getId())) {
                it.remove();
            } else {
                if (filterSubTabData(YQMaps, tab.getId()).size() == 0) {
                    it.remove();
                }
            }
        }

        Collections.sort(subTab, new Comparator<SubTab>() {
            @Override
            public int compare(SubTab o1, SubTab o2) {
                return o2.getSort() - o1.getSort();
            }
        });

        // The sub tab holding the last opened mission question moves to the front
        int missionQuestionId = LocalStore.getInstance().getInt("KEY_MISSION_QUESTION" + UserSession.getInstance().getId(), 0);

        // The stored id is kept per user, keyed by the session's user id. The default 0 means
        // nothing was saved and skips the reordering.
        if (missionQuestionId != 0) {
            int missionQuestionSubTabId = filterSubTabDataIsHaveLast(YQMaps, missionQuestionId);
            SubTab temp = null;
            Iterator<SubTab> iterator = subTab.iterator();
            while (iterator.hasNext()) {
                SubTab tab = iterator.next();
                // Stops at the first sub tab with a matching id and reinserts it at index 0, so
                // the other sub tabs keep their sorted order.
                if (tab.getId() == missionQuestionSubTabId) {
                    iterator.remove();
                    temp = tab;
                    break;
                }
            }
            if (temp != null) {
                subTab.add(0, temp);
            }
        }
        return subTab;
    }

    /**
     * Returns the stored list without sorting or pruning it. Earlier calls to the other getters
     * may already have changed it.
     */
    public List<SubTab> getSubTabNoFilter() {
        if (subTab == null) {
            subTab = new ArrayList<>();
        }
        return subTab;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubTab(ArrayList<SubTab> subTab) {
        this.subTab = subTab;
    }

    public YQMapTab() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeInt(this.sort);
        // writeTypedList pairs with createTypedArrayList: a null list goes over as a -1 length and
        // reads back as null, and each element passes through SubTab.writeToParcel and
        // SubTab.CREATOR.
        dest.writeTypedList(this.subTab);
        dest.writeByte(this.hasMap ? (byte) 1 : (byte) 0);
    }

    public YQMapTab(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        this.sort = in.readInt();
        this.subTab = in.createTypedArrayList(SubTab.CREATOR);
        this.hasMap = in.readByte() != 0;
    }

    public static final Creator<YQMapTab> CREATOR = new Creator<YQMapTab>() {
        @Override
        public YQMapTab createFromParcel(Parcel source) {
            return new YQMapTab(source);
        }

        @Override
        public YQMapTab[] newArray(int size) {
            return new YQMapTab[size];
        }
    };
}
