/*
 * Offers a retest paid in diamonds. onCreateView compares the cost passed in the arguments with
 * the user's diamond balance, stores the result in canBuy and labels the buy button to match. On a
 * buy click, onClick either hands the view to the BuyListener when the balance covers the cost or
 * opens the diamond store, and then dismisses. Clicks judged too fast only show a toast and leave
 * the dialog open.
 */
package com.zalravia.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import com.zalravia.activity.mine.YQMakeDiamondActivity;
import app.util.ViewStyler;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.logicprocessor.model.user.YQUserInfo;
import com.zalravia.R;

public class YQRetestBuyDialog extends DialogFragment  implements View.OnClickListener{

    /**
     * Must be set before a buy click whenever canBuy is true, since onClick calls it without a
     * null check.
     */
    private BuyListener buyListener;

    /**
     * Recomputed each time the view is created; it is true when the balance is at least the cost,
     * for example a balance of 30 against a cost of 30.
     */
    private boolean canBuy;

    public interface BuyListener{
        void onSelected(View view);
    }
    public YQRetestBuyDialog(){
        setStyle(DialogFragment.STYLE_NORMAL ,R.style.buy_diamond_dialog_style);
    }

    private void openDiamondStore() {
        Intent intent = new Intent(getActivity(), YQMakeDiamondActivity.class);
        intent.putExtra("INTENT_FORWARD_TAG", "YQRetestBuyDialog_TogetherActivityGroup");
        startActivity(intent);
    }

    public void setBuyListener(BuyListener listener){
        this.buyListener=listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.getInstance().trackClick(v);
        switch (v.getId()) {
            case R.id.diamond_buy:
                // A click judged too fast shows the fast_text toast and skips both the action and
                // the dismissal.
                if(FastClickChecker.isFastClick()){
                    if(getActivity()!=null) {
                        ((BaseActivity)getActivity()).showToast(R.string.fast_text);
                    }
                }else{
                    if(canBuy){
                        buyListener.onSelected(v);
                    }else{
                        openDiamondStore();
                    }
                    // Reached on both the buy path and the store path, so the dialog never stays
                    // open after a valid buy click.
                    dismiss();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown; a missing ARG_COST_COUNT reads as 0,
        // which makes canBuy true for any non-negative balance.
        Bundle args=getArguments();
        ClickTracker.getInstance().onPageStart("YQRetestBuyDialog");
        int diamondCost= args.getInt("ARG_COST_COUNT");
        int accountCost=YQUserInfo.getInstance().getDiamond();
        // With attachToRoot false, this returns the inflated view without adding it to the
        // container here.
        View rootView=inflater.inflate(R.layout.dialog_retest_buy,container,false);

            canBuy = (accountCost >= diamondCost);

        TextView diamondCostView = (TextView) rootView.findViewById(R.id.diamond_cost);
        diamondCostView.setText(getActivity().getString(R.string.retest_cost_diamond,diamondCost));

        TextView diamondAccountView= (TextView) rootView.findViewById(R.id.diamond_count);
        diamondAccountView.setText(getActivity().getString(R.string.retest_account_diamond,accountCost));

        TextView diamondBuyView = (TextView) rootView.findViewById(R.id.diamond_buy);
        TextView negativeView = (TextView) rootView.findViewById(R.id.cancel);

        LinearLayout retestCardLayoutView = (LinearLayout)rootView.findViewById(R.id.ll_retest);

        diamondBuyView.setOnClickListener(this);
        negativeView.setOnClickListener(this);

        // The background and button colour are resolved from theme attributes against the
        // activity, so they follow the current skin.
        retestCardLayoutView.setBackground(ContextCompat.getDrawable(getActivity(),
                ViewStyler.getInstance().resolveAttribute(getActivity(),R.attr.dialog_retest_buy_diamond_buy_round_drawable).resourceId));

        diamondBuyView.setTextColor(ContextCompat.getColor(getActivity(),
                ViewStyler.getInstance().resolveAttribute(getActivity(),R.attr.color_27c2b2_b2c0d4_38b0fb_b2c0d4).resourceId));

        // For example, a cost of 50 and a balance of 20 give canBuy false, the not-enough label,
        // and a click that opens the store instead of buying.
        diamondBuyView.setText(getActivity().getString(canBuy?R.string.to_buy: R.string.retest_diamond_not_enough));

        return  rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closes the page that onCreateView opened in ClickTracker.
        ClickTracker.getInstance().onPageEnd("YQRetestBuyDialog");
    }
}
