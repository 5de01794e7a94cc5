/*
 * Shows the crystal cost of a retest beside the user's balance. The buy button either hands the
 * click to the registered SelectedClickListener when the balance covers the cost, or opens the
 * crystal purchase screen otherwise. The cost comes from the ARG_COST_COUNT argument, so the
 * dialog must be created with arguments. Affordability is computed once in onCreateView and reused
 * by onClick, and both buy and cancel close the dialog.
 */
package com.zalravia.mock.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.util.ViewStyler;
import app.user.UserSession;
import app.common.click.FastClickChecker;

public class YQRetestBuyDialog extends DialogFragment implements View.OnClickListener
{
    private SelectedClickListener selectedClickListener;
    /**
     * Set in onCreateView as balance >= cost; for example, a cost of 5 with a balance of 5 counts
     * as affordable.
     */
    private boolean canAfford;
    
    public interface SelectedClickListener
    {
        void onSelected(View v);
    }
    
    public YQRetestBuyDialog()
    {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.buy_diamond_dialog_style);
    }
    
    private void openDiamondPurchase()
    {
        ARouter.getInstance().build("/diamond/make_diamond").withString("INTENT_FORWARD_TAG", "YQRetestBuyDialog_TogetherActivityGroup")
            .navigation();
    }
    
    /**
     * Must be set before an affordable buy tap, because onClick calls it without a null check.
     */
    public void setOnSelectedClickListener(SelectedClickListener listener)
    {
        this.selectedClickListener = listener;
    }
    
    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.diamond_buy:
                if (FastClickChecker.isFastClick())
                {
                    if (getActivity() != null)
                    {
                        ((YQBaseActivity)getActivity()).showToast(R.string.fast_text);
                    }
                    return;
                }
                
                if (this.canAfford)
                {
                    this.selectedClickListener.onSelected(v);
                }
                else
                {
                    openDiamondPurchase();
                }
                // The dialog closes in both branches, so each dialog leads to at most one hand-off
                // or purchase screen.
                this.dismiss();
                break;
            case R.id.cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }
    
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getArguments must not be null; a missing key reads as 0, which any balance covers.
        int costDiamond = this.getArguments().getInt("ARG_COST_COUNT");
        int diamondCount = UserSession.getInstance().getCrystals();
        View rootView = inflater.inflate(R.layout.dialog_retest_buy, container, false);
        this.canAfford = diamondCount >= costDiamond;
        
        ((TextView)rootView.findViewById(R.id.diamond_cost)).setText(getActivity().getString(R.string.retest_cost_diamond,
            costDiamond));
        
        ((TextView)rootView.findViewById(R.id.diamond_count)).setText(getActivity().getString(R.string.retest_account_diamond,
            diamondCount));
        TextView buyDiamond = (TextView)rootView.findViewById(R.id.diamond_buy);
        TextView cancelView = (TextView)rootView.findViewById(R.id.cancel);
        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.ll_retest);
        buyDiamond.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        layout.setBackground(ContextCompat.getDrawable(getActivity(),
            ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.dialog_retest_buy_diamond_buy_round_drawable).resourceId));
        buyDiamond.setTextColor(ContextCompat.getColor(getActivity(),
            ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.color_27c2b2_e0e0e0_38b0fb_e0e0e0).resourceId));
        // The label follows the same canAfford flag that onClick uses, so what the button says
        // matches what it does.
        buyDiamond.setText(getActivity().getString(this.canAfford ? R.string.to_buy : R.string.retest_diamond_not_enough));
        return rootView;
    }
}
