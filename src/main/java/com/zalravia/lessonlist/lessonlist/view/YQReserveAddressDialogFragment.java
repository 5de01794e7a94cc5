/*
 * The same provinces list backs both the adapter and the click handler, so a clicked position
 * always maps to the name shown at that row.
 */
package com.zalravia.lessonlist.lessonlist.view;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalravia.R;
import com.zalravia.base.dialog.YQBaseDialogFragment;

import app.user.AppConfig;

import java.util.List;

/**
 * Bottom dialog listing the provinces for the exam address of a reservation. The province passed
 * in the "province" argument starts checked; tapping a province reports it and closes the dialog.
 */
public class YQReserveAddressDialogFragment extends YQBaseDialogFragment {

    public interface AddressSelectListener {
        void onSuccess(String result);
    }

    /**
     * Read at tap time; when it is null the dialog just closes.
     */
    private AddressSelectListener addressListener;

    public void setAddressListener(AddressSelectListener addressListener) {
        this.addressListener = addressListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reserve_address;
    }

    @Override
    public void bindViews(DialogViewHolder holder, YQBaseDialogFragment dialog) {
        setShowBottom(true);
        final List<String> provinces = AppConfig.getInstance().getProvinceNames();
        ListView listView = holder.findView(R.id.lv_reserve_province);
        listView.setAdapter(new ArrayAdapter<>(hostContext, android.R.layout.simple_list_item_single_choice, provinces));
        // No arguments, no province key, or a name not in the list all give index -1, and then
        // nothing is checked.
        String selected = getArguments() == null ? null : getArguments().getString("province");
        int index = selected == null ? -1 : provinces.indexOf(selected);
        if (index >= 0) {
            listView.setItemChecked(index, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (addressListener != null) {
                addressListener.onSuccess(provinces.get(position));
            }
            // Closes after reporting; the state-loss variant does not throw if the host has
            // already saved its state.
            dismissAllowingStateLoss();
        });
    }
}
