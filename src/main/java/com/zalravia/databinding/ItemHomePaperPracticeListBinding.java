/*
 * Holds direct references to the views of the item_home_paper_practice_list layout and three
 * nullable Boolean values that control parts of it, plus static factories that inflate or bind
 * that layout. The inflate overloads end in inflateInternal with this layout id and the bind
 * overloads in ViewDataBinding.bind. The short forms supply DataBindingUtil's default component.
 * The setters are abstract: in ItemHomePaperPracticeListBindingImpl each one stores its value,
 * marks a dirty bit and requests a rebind, while the getters here return the stored field.
 */
package com.zalravia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalravia.R;

public abstract class ItemHomePaperPracticeListBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor from the views the subclass passes in.
     */
    @NonNull
    public final View hiddenDivider;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final RelativeLayout layoutContent;
    @NonNull
    public final LinearLayout layoutHidden;
    @NonNull
    public final LinearLayout layoutNameStatus;
    @NonNull
    public final TextView tvExamTest;
    @NonNull
    public final TextView tvFinishStatus;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvOneByOne;
    @NonNull
    public final TextView tvPdfDownload;
    @NonNull
    public final TextView tvPracticeRecord;
    /**
     * These fields are public and writable, but a direct write skips the setter. No dirty bit is
     * set, so the views are not updated until something else causes a rebind.
     */
    @Bindable
    public Boolean mHiddenDivideShow;
    @Bindable
    public Boolean mDownloadPdfShow;
    @Bindable
    public Boolean mLayoutHiddenShow;

    /**
     * The view parameters are positional, and ItemHomePaperPracticeListBindingImpl passes its
     * mapped views in this order. _localFieldCount is handed on to ViewDataBinding unchanged.
     */
    public ItemHomePaperPracticeListBinding(Object _bindingComponent, View _root, int _localFieldCount, View hiddenDivider,
            ImageView ivMore, RelativeLayout layoutContent, LinearLayout layoutHidden, LinearLayout layoutNameStatus,
            TextView tvExamTest, TextView tvFinishStatus, TextView tvName, TextView tvOneByOne, TextView tvPdfDownload,
            TextView tvPracticeRecord) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hiddenDivider = hiddenDivider;
        this.ivMore = ivMore;
        this.layoutContent = layoutContent;
        this.layoutHidden = layoutHidden;
        this.layoutNameStatus = layoutNameStatus;
        this.tvExamTest = tvExamTest;
        this.tvFinishStatus = tvFinishStatus;
        this.tvName = tvName;
        this.tvOneByOne = tvOneByOne;
        this.tvPdfDownload = tvPdfDownload;
        this.tvPracticeRecord = tvPracticeRecord;
    }

    /**
     * A null argument is allowed; in the subclass it gives the same View.GONE result as false.
     */
    public abstract void setHiddenDivideShow(@Nullable Boolean isHiddenDivide);

    @Nullable
    public Boolean getHiddenDivideShow() {
        return mHiddenDivideShow;
    }

    public abstract void setDownloadPdfShow(@Nullable Boolean isDownPdfShow);

    @Nullable
    public Boolean getDownloadPdfShow() {
        return mDownloadPdfShow;
    }

    public abstract void setLayoutHiddenShow(@Nullable Boolean isHiddenLayoutShow);

    @Nullable
    public Boolean getLayoutHiddenShow() {
        return mLayoutHiddenShow;
    }

    @NonNull
    public static ItemHomePaperPracticeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // root supplies layout params for the new view, and when attachToRoot is true the view is
        // also added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomePaperPracticeListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated view gets no parent layout params and is not
        // attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemHomePaperPracticeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return inflateInternal(inflater, R.layout.item_home_paper_practice_list, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemHomePaperPracticeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return inflateInternal(inflater, R.layout.item_home_paper_practice_list, null, false, component);
    }

    public static ItemHomePaperPracticeListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemHomePaperPracticeListBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to build for view, and the result is cast
        // to this type.
        return (ItemHomePaperPracticeListBinding)bind(component, view, R.layout.item_home_paper_practice_list);
    }
}
