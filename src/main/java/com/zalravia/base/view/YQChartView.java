package com.zalravia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.calvivo.civilserviceexam.view.ChartView;

import java.util.List;
import java.util.Map;

/**
 * The score trend chart of the mock score screen: the user's scores and the averages per exam
 * label, drawn by the chart view of the older version, with the point colour taken from the
 * screen's theme.
 */
public class YQChartView extends ChartView {

    public YQChartView(Context context) {
        super(context);
    }

    public YQChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YQChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setChartData(Map<String, Integer> scores, Map<String, Integer> averages, List<String> labels, List<Integer> yAxisValues) {
        setData(scores, averages, labels, yAxisValues);
    }

    /** One-based, as in the older chart: 1 selects the first label. */
    public void setSelectIndex(int index) {
        setSelectedIndex(index);
    }

    /** value is a resolved theme colour attribute. */
    public void setTypedValueColor(TypedValue value) {
        setPointStrokeColor(ContextCompat.getColor(getContext(), value.resourceId));
    }
}
