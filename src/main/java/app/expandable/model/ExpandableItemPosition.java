/*
 * Mutable value object locating an item in a two-level list by group index and child index,
 * together with how many children the item has. The constructor sets all three fields and setters
 * can overwrite them; no range checks are made, and equality is object identity because equals is
 * not overridden.
 */
package app.expandable.model;

public class ExpandableItemPosition {

    /**
     * Index of group in multi-level list.
     */
    private int groupIndex;

    /**
     * Index of child in multi-level list.
     */
    private int childIndex;

    /**
     * Number of child of this item.
     */
    private int childCount;


    public ExpandableItemPosition(int groupIndex, int childIndex, int childCount)
    {
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.childCount = childCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
