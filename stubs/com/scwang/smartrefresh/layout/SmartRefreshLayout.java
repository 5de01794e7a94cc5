// Stand-in for the 1.x name of SmartRefreshLayout (com.scwang.smartrefresh, no served artifact): the served 2.x
// layout (com.scwang.smart.refresh.layout.SmartRefreshLayout) under its old name.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
