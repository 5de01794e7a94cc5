package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list of the shelf's category tree, with a jump to the start of a group.
 */
public class AddressListView extends ExpandableListView {

    public AddressListView(Context context) {
        super(context);
    }

    public AddressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls so that the given group's header sits offset pixels below the list top. */
    public void scrollToGroup(int groupPosition, int offset) {
        int flatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));
        setSelectionFromTop(flatPosition, offset);
    }
}
