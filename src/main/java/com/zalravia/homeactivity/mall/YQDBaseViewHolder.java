/*
 * Carries a row's data binding alongside BaseViewHolder's views; the adapter sets it after
 * construction, and it stays null for layouts without data binding.
 */
package com.zalravia.homeactivity.mall;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;

public class YQDBaseViewHolder<B extends ViewDataBinding> extends BaseViewHolder {
    private B binding;

    public YQDBaseViewHolder(View view) {
        super(view);
    }

    public B getBinding() {
        return binding;
    }

    public void setBinding(B binding) {
        this.binding = binding;
    }

}
