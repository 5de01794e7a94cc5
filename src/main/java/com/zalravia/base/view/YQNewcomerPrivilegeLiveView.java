/*
 * Compound LinearLayout that shows a duration as a number view and a unit view, inflated from
 * layout_newcomer_privilege. setLoveTime formats the duration as Chinese text and splits it at the
 * first matching unit character.
 */
package com.zalravia.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalravia.R;

import app.util.TextSpanUtils;

public class YQNewcomerPrivilegeLiveView extends LinearLayout {

    private TextView timeView;
    private TextView dayView;

    public YQNewcomerPrivilegeLiveView(Context context) {
        super(context);
        initView(context);
    }

    public YQNewcomerPrivilegeLiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YQNewcomerPrivilegeLiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_newcomer_privilege, this, true);
        timeView = findViewById(R.id.tv_newcomer_time);
        dayView = findViewById(R.id.tv_newcomer_day);
    }

    /**
     * Units are tried in the order 天, 时, 分, so only the largest unit found is shown. For text such
     * as "3天5小时" the number is "3" and the unit is "天". Empty formatted text leaves both views
     * unchanged, and text containing none of the units clears both.
     */
    public void setLoveTime(long loveTime) {
        String chineseTime = TextSpanUtils.getInstance().formatChineseDuration(loveTime);
        if (TextUtils.isEmpty(chineseTime))
            return;

        String time = "";
        String day = "";
        if (chineseTime.contains("天")) {
            time = chineseTime.substring(0, chineseTime.indexOf("天"));
            day = "天";
        } else if (chineseTime.contains("时")) {
            time = chineseTime.substring(0, chineseTime.indexOf("时"));
            day = "小时";
        } else if (chineseTime.contains("分")) {
            time = chineseTime.substring(0, chineseTime.indexOf("分"));
            day = "分钟";
        }

        timeView.setText(time);
        dayView.setText(day);
    }
}
