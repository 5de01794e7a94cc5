package app.view.click;

import android.view.View;

/***
 * A click listener which collaborates with ItemClickCallback interface
 */
public final class IndexedClickListener implements View.OnClickListener {

    /**
     * The callback gets every click with sourceId, so one callback can serve many views and tell
     * them apart by id.
     */
    public final ItemClickCallback callback;

    public final int sourceId;

    /**
     * The callback is stored without a null check. A null callback throws only on the first click.
     */
    public IndexedClickListener(ItemClickCallback l, int sourceId) {
        callback = l;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(sourceId, v);
    }

    /**
     * Implemented by the owner of the views that share one listener type.
     */
    public interface ItemClickCallback {
        /***
         * Called after the view bound to this listener is clicked
         *
         * @param id The id associated with the callback
         * @param v The view to be clicked
         */
        void onItemClick(int id, View v);
    }
}
