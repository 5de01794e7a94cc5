/*
 * Shows a bottom dialog, 60% of the screen high, for choosing a course voucher. The arguments
 * supply MISSION_ID, VOUCHER_LIST, the preselected voucher id in INTENT_SELECT_VOUCHER_ID, and
 * TYPE. initView finds the preselected voucher, moves it to the front and highlights row 0.
 * Tapping a row highlights it, and 500 ms later reports it through VoucherSelectCallback and
 * dismisses. The close button reports the voucher held in selectedVoucher in the same way. TYPE 0
 * calls onVoucherSelected and any other value calls onVoucherUsed.
 */
package com.zalravia.map.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.view.YQBaseRecyclerView;
import com.zalravia.logicprocessor.model.voucher.YQVoucher;
import com.zalravia.map.paymapdetail.YQMapVoucherSelectListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YQMapVoucherDialogFragment extends DialogFragment implements View.OnClickListener, YQRecyclerViewAdapter.OnChildClickListener {
    private YQMapVoucherSelectListAdapter adapter;

    /**
     * Set by moveSelectedToFront when the preselected voucher is found and by every onChildClick;
     * onClick reports nothing while it is null.
     */
    private YQVoucher selectedVoucher;

    /**
     * Set by the caller through setCallback; a null callback means choices only dismiss the
     * dialog.
     */
    private VoucherSelectCallback callback;
    private int missionId;
    private int type;

    /**
     * Static accessors that the delayed Runnable in onChildClick uses to read callback and type.
     */
    public static VoucherSelectCallback getCallback(YQMapVoucherDialogFragment yqVoucherSelectDialogFragment) {
        return yqVoucherSelectDialogFragment.callback;
    }

    public static int getType(YQMapVoucherDialogFragment yqVoucherSelectDialogFragment) {
        return yqVoucherSelectDialogFragment.type;
    }

    private void initView(View view) {
        missionId = getArguments().getInt("MISSION_ID", 0);
        // The INTENT_SELECT_VOUCHER_ID argument is a voucher id, not a position; findVoucherIndex
        // turns it into an index before moveSelectedToFront uses it.
        List<YQVoucher> voucherList = getArguments().getParcelableArrayList("VOUCHER_LIST");
        int selectPos = getArguments().getInt("INTENT_SELECT_VOUCHER_ID");
        type = getArguments().getInt("TYPE");
        ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView my_voucher_count = (TextView) view.findViewById(R.id.my_voucher_count);
        my_voucher_count.setText(getActivity().getString(R.string.my_course_voucher_use_count, voucherList.size()));
        close.setOnClickListener(this);
        YQBaseRecyclerView listView = (YQBaseRecyclerView) view.findViewById(R.id.list);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        int selectVoucherIndex = findVoucherIndex(voucherList, selectPos);
        adapter = new YQMapVoucherSelectListAdapter(getActivity());
        adapter.setDataList(moveSelectedToFront(voucherList, selectVoucherIndex));
        // Row 0 is highlighted because moveSelectedToFront has put the preselected voucher there.
        adapter.setSelectedPosition(0);
        adapter.setChildClickListener(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 将已选中优惠券移至第一项
     */
    private List<YQVoucher> moveSelectedToFront(List<YQVoucher> list, int selectPos) {
        if (list == null) {
            return new ArrayList<>();
        }

        List<YQVoucher> newList = new ArrayList<>(list);
        if (selectPos < 0 || selectPos >= newList.size()) {
            return newList;
        }
        YQVoucher item = newList.get(selectPos);
        int selectedVoucherId = item.getId();
        YQVoucher selectItem = null;

        for (Iterator<YQVoucher> iter = newList.iterator(); iter.hasNext(); ) {
            YQVoucher temp = iter.next();
            if (temp.getId() == selectedVoucherId) {
                iter.remove();
                selectItem = temp;
                break;
            }
        }

        if (selectItem != null) {
            selectedVoucher = selectItem;
            newList.add(0, selectItem);
        }


        return newList;
    }

    /**
     * An id of 0 means no preference and returns 0 for any non-empty list; an empty or null list,
     * or an unmatched id, returns -1. For ids [11, 22, 33] and id 22 the result is 1.
     */
    public int findVoucherIndex(List<YQVoucher> voucherList, int selectedVoucherId) {
        if (voucherList == null) {
            return -1;
        }
        for (int i = 0; i < voucherList.size(); i++) {
            if (selectedVoucherId == 0) {
                return 0;
            }
            YQVoucher voucher = voucherList.get(i);
            if (selectedVoucherId == voucher.getId()) {
                return i;
            }
        }
        return -1;
    }

    public void setCallback(VoucherSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // With nothing chosen the close button returns at once without calling the
                // callback or dismissing.
                if (selectedVoucher == null) {
                    return;
                }
                if (callback != null) {
                    if (type == 0) {
                        callback.onVoucherSelected(selectedVoucher.getId(), selectedVoucher);
                    } else {
                        callback.onVoucherUsed(selectedVoucher.getId(), selectedVoucher);
                    }
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.bottom_sheet_animation;

        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_map_detail_voucher, (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content), false);

        if (getDialog() != null) {
            //获取分辨率信息
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            // On a 2000 px tall screen the dialog is 1200 px high, at full width.
            getDialog().getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.6));
        }
        initView(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onChildClick(View view, final int position) {
        // selectedVoucher is updated for any child click, even one on a view other than the two
        // handled below.
        final YQVoucher item = selectedVoucher = adapter.getDataList().get(position);

        int childViewId = view.getId();
        switch (childViewId) {
            case R.id.layout_voucher:
            case R.id.tv_select:

                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();

                // The 500 ms delay lets the new highlight show before the dialog closes. The
                // Handler posts to the looper of the thread running this listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getCallback(YQMapVoucherDialogFragment.this) != null) {
                            if (getType(YQMapVoucherDialogFragment.this) == 0) {
                                getCallback(YQMapVoucherDialogFragment.this).onVoucherSelected(item.getId(), item);
                            } else {
                                getCallback(YQMapVoucherDialogFragment.this).onVoucherUsed(item.getId(), item);
                            }
                        }
                        dismiss();
                    }
                }, 500);
                // Returning true marks the click as handled; any other child id returns false.
                return true;
        }
        return false;
    }

    /**
     * Implemented by the caller; which method runs depends on the TYPE argument, and both get the
     * voucher's id and the voucher itself.
     */
    public interface VoucherSelectCallback {
        void onVoucherSelected(int voucherId, YQVoucher item);

        void onVoucherUsed(int voucherId, YQVoucher item);
    }
}
