/*
 * Shows a trial panel for a YQMap. The panel is either a "no trial" layout or a progress layout
 * showing finished chapters out of the trial days, styled with attributes resolved from the
 * current theme. setCanTryData stores the map, reads its finished chapter count and calls
 * refreshTrialState. That method picks one of four trial states, resolves the background, accent
 * color, text color and arrow icon into the reusable TypedValue fields, and applies them. A click
 * on the root view hands the last computed state to the registered TryClickCallback, so
 * setCanTryData must run before a click can carry a real state.
 */
package com.zalravia.map.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalravia.R;
import com.zalravia.logicprocessor.model.mission.YQMap;

public class YQQuestionBankTryView extends LinearLayout implements View.OnClickListener {

    /**
     * Reused holders for theme attribute lookups. resolveAttribute overwrites them on each
     * refresh, and their resourceId fields are read afterwards to apply colors, the arrow drawable
     * and the background.
     */
    private TypedValue backgroundValue;
    private TypedValue arrowValue;
    private TypedValue colorValue;
    private TypedValue textColorValue;

    private RelativeLayout trialRoot, noLayout, yesLayout;
    private TextView countText, totalText, explainText;
    private LinearLayout buyYesLayout;
    private ImageView buyYesIcon;
    private TextView buyYesText;

    private int finishedCount = 0; //完成的数量
    private int trialDays = 0; //试用的数量
    private boolean canTry = false;
    /**
     * Last computed state, 0 to 3 as listed on TryClickCallback. It keeps its default of 0 until a
     * refresh assigns it.
     */
    private int trialState;

    private YQMap mapBean;
    private TryClickCallback callBack;

    public YQQuestionBankTryView(Context context) {
        super(context);
        initView(context);
    }

    public YQQuestionBankTryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YQQuestionBankTryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing true attaches the inflated layout to this view, so the findViewById calls below
        // can find its children.
        LayoutInflater.from(context).inflate(R.layout.layout_question_bank_try_view, this, true);
        trialRoot = findViewById(R.id.rl_recite_try);
        noLayout = findViewById(R.id.rl_recite_try_no);
        yesLayout = findViewById(R.id.rl_recite_try_yes);
        countText = findViewById(R.id.tv_recite_try_count);
        totalText = findViewById(R.id.tv_recite_try_count_total);
        explainText = findViewById(R.id.tv_recite_try_explain);
        buyYesLayout = findViewById(R.id.ll_recite_buy_yes);
        buyYesText = findViewById(R.id.tv_recite_buy_yes);
        buyYesIcon = findViewById(R.id.iv_recite_buy_yes);

        // Only the root container listens for clicks; the inner layouts are not wired separately.
        trialRoot.setOnClickListener(this);

        backgroundValue = new TypedValue();
        arrowValue = new TypedValue();
        colorValue = new TypedValue();
        textColorValue = new TypedValue();

    }

    /**
     * 设置当前列表是否可以试用
     */
    public void setCanTryData(YQMap mMapBean){
        // 设置当前的桶
        setmMapBean(mMapBean);
        // mMapBean must not be null here, because getProgress is called on it before the null
        // check in refreshTrialState.
        finishedCount = mMapBean.getProgress().getFinishedChapterCount();
        refreshTrialState();
    }

    /**
     * Only stores the map. Nothing is redrawn until refreshTrialState runs through setCanTryData.
     */
    public void setmMapBean(YQMap mMapBean){
        mapBean = mMapBean;
    }

    public void setCallBack(TryClickCallback clickCallback){
        callBack = clickCallback;
    }

    private void refreshTrialState(){
        if(mapBean == null || getContext() == null){
            return;
        }
        // Whether a trial exists depends on trialDays alone. isTrial only separates state 1 from
        // state 0 below.
        boolean isTrial = mapBean.getIsTrial() == 1;
        // 试用的天数
        trialDays = mapBean.getTrialDays();
        // 是否是试用
        canTry = trialDays > 0;
        if (!canTry) {
            showNoTrial();
        } else {
            // 标记为可以试听
            noLayout.setVisibility(View.GONE);
            yesLayout.setVisibility(View.VISIBLE);
            // For example, trialDays 7 and finishedCount 3 show "3" and "/7". With isTrial equal
            // to 1 the state becomes 1 and the green-themed attributes are resolved.
            totalText.setText("/" + trialDays);
            countText.setText(finishedCount + "");
            if (finishedCount < trialDays) {
                if (isTrial) {
                    // 表示当前是在试用的过程中
                    trialState = 1;
                } else {
                    // 当前没有试用
                    trialState = 0;
                }
                getContext().getTheme().resolveAttribute(R.attr.color_e8faf8_242424_ebf9ff_242424, backgroundValue, true);
                explainText.setText(getContext().getString(R.string.recite_try_count_total, trialDays));
                getContext().getTheme().resolveAttribute(R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0, colorValue, true);
                getContext().getTheme().resolveAttribute(R.attr.color_666666_a0a0a0, textColorValue, true);
                getContext().getTheme().resolveAttribute(R.attr.ic_buy_arrow_green, arrowValue, true);
            } else if (finishedCount == trialDays) {
                trialState = 2;
                getContext().getTheme().resolveAttribute(R.attr.bg_try_view, backgroundValue, true);
                explainText.setText(getContext().getString(R.string.recite_try_count, trialDays));
                getContext().getTheme().resolveAttribute(R.attr.color_f8726c_fd6060, colorValue, true);
                getContext().getTheme().resolveAttribute(R.attr.color_666666_e0e0e0, textColorValue, true);
                getContext().getTheme().resolveAttribute(R.attr.ic_buy_arrow_red, arrowValue, true);
            }
            // The count, the total and the buy label share one accent color, taken from whichever
            // branch ran above.
            totalText.setTextColor(ContextCompat.getColor(getContext(), colorValue.resourceId));
            countText.setTextColor(ContextCompat.getColor(getContext(), colorValue.resourceId));
            buyYesText.setTextColor(ContextCompat.getColor(getContext(), colorValue.resourceId));
            explainText.setTextColor(ContextCompat.getColor(getContext(), textColorValue.resourceId));
            buyYesIcon.setImageResource(arrowValue.resourceId);
        }
        // Runs on both the no-trial and trial paths and applies whichever background attribute was
        // resolved last.
        trialRoot.setBackgroundResource(backgroundValue.resourceId);
    }

    /**
     * Only resolves the background attribute. The root background is applied at the end of
     * refreshTrialState, so calling this method on its own switches layouts without changing the
     * background.
     */
    public void showNoTrial(){
        trialState = 3;
        noLayout.setVisibility(View.VISIBLE);
        yesLayout.setVisibility(View.GONE);
        getContext().getTheme().resolveAttribute(R.attr.color_f5f5f5_121212, backgroundValue, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_recite_try) {
            // Clicks are ignored until a map has been set, and no state is delivered when no
            // callback is registered.
            if(mapBean == null){
                return;
            }
            if(callBack != null){
                callBack.onTryClick(trialState);
            }
        }
    }

    public interface TryClickCallback {
        void onTryClick(int trialState); //点击试听和购买的时候，返回试听状态。0未听，1正试听，2试听完，3不可试听
    }
}
