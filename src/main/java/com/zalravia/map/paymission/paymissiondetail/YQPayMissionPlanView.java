package com.zalravia.map.paymission.paymissiondetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The study plan of a pay mission (its stages and their chapters); a listener hears which plan
 * item or chapter was picked.
 */
public class YQPayMissionPlanView extends LinearLayout {

    public interface PlanViewListener {
        void onPlanItemClick(int position);

        void onPlanChildClick(int groupPosition, int childPosition);
    }

    public YQPayMissionPlanView(Context context) {
        super(context);
    }

    public YQPayMissionPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
