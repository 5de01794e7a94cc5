/*
 * A dialog click listener that ignores which button was pressed. It asks the maps repository to
 * add the stored map for the user and sends the result to a MapAddCallback, which reads this
 * listener's activity and map.
 */
package com.zalravia.base;

import android.content.DialogInterface;

import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMap;

public class MapAddClickListener implements DialogInterface.OnClickListener {
    public final YQMap map;
    public final YQAdsDeepLinkActivity activity;

    public MapAddClickListener(final YQAdsDeepLinkActivity activity, final YQMap map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Injection.provideMapsRepository().userAddMap(map, new MapAddCallback(this));
    }
}
