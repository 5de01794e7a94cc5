package com.zalravia.base.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;
import com.zalravia.fragment.YQAddressDialogFragment;
import com.zalravia.logicprocessor.model.order.YQAddress;

/**
 * Two-level address picker (province, then city) for the agreement forms. It is the four-level
 * YQAddressDialogFragment with the section and village tabs hidden: picking a city reports the
 * choice and closes the sheet.
 */
public class YQProtocolAddressDialogFragment extends YQAddressDialogFragment {

    private ProtocolAddressListener addressListener;
    private YQAddress chosenProvince;

    public void setAddressListener(ProtocolAddressListener listener) {
        this.addressListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.rb_section).setVisibility(View.GONE);
        view.findViewById(R.id.rb_villages).setVisibility(View.GONE);
    }

    /** Type 0 is a province, 1 a city; a city ends the choice. */
    @Override
    public void onItemClick2(YQAddress item, int position) {
        if (item.getType() == 1 && chosenProvince != null) {
            if (addressListener != null) {
                addressListener.onAddressSelected(chosenProvince.getName(), item.getName(), null, null);
            }
            dismiss();
            return;
        }
        if (item.getType() == 0) {
            chosenProvince = item;
        }
        super.onItemClick2(item, position);
    }

    public interface ProtocolAddressListener {
        void onAddressSelected(String provinceName, String cityName, String areaName, String districtName);
    }
}
