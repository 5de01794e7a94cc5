package app.lib.ui.view.picker;

import android.view.View;

/**
 * What a scroll picker reads from its adapter: the rows' styling and layout figures, and the call
 * that marks a row as the selected (centre) one or not.
 */
public interface PageData {

    /** Restyles a row as it enters or leaves the selected position. */
    void updateItemSelection(View view, boolean isActive);

    int getNormalColor();

    int getSelectedColor();

    int getNormalSize();

    int getSelectedSize();

    int getItemPadding();

    /** Rows visible at once. */
    int getVisibleCount();

    /** Position of the selected row inside the visible window. */
    int getOffsetValue();

    int getLineSpacing();

    int getInitialPosition();

    int getDisplayCount();

    int getHighlightColor();
}
