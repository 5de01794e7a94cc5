package com.zalravia.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ExpandableListView;

import app.util.DeviceInfo;
import app.util.AppStateUtils;

/*
* ExpandableListView that measures its own height: each row is a fixed size of dpToPxFromApp(50).
*/
@SuppressLint("ViewConstructor")
public class YQExpandableListView extends ExpandableListView {

    public int itemCount;

    public YQExpandableListView(Context context, int itemCount) {
        super(context);
        // Height is capped at itemCount + 1 rows of 50dp each. For example, 3 items gives at most
        // 200dp.
        this.itemCount = itemCount + 1; // one row more than the given count
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Both specs are AT_MOST, so the list may end up shorter than the cap. The parent's own
        // measure specs are ignored.
        int widthAtMost = MeasureSpec.makeMeasureSpec(DeviceInfo.getInstance().getScreenWidth(), MeasureSpec.AT_MOST);
        int heightAtMost = MeasureSpec.makeMeasureSpec(AppStateUtils.getInstance().dpToPxFromApp(50) * this.itemCount, MeasureSpec.AT_MOST);
        super.onMeasure(widthAtMost, heightAtMost);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount + 1; // one row more than the given count
    }
}
