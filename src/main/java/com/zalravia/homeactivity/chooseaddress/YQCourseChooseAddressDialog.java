/*
 * Shows a province picker dialog and stores the chosen province under the LocalStore key
 * KEY_COURSE_CURRENT_ADDRESS. loadProvinces reads the saved choice and the configured province
 * names, splits them into three groups by pinyin first letter and sorts each group; bindViews then
 * builds one four-column grid per group, marking the saved province as selected. Tapping a
 * province, or the detected current-location label, saves it, closes the dialog and notifies the
 * listeners. The current location is fetched asynchronously, and the label's text also works as a
 * flag for whether it can be chosen.
 */
package com.zalravia.homeactivity.chooseaddress;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.dialog.YQBaseDialogFragment;
import com.zalravia.homeactivity.YQHomeActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQChooseTarget;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;

import app.core2.error.ApiError;
import app.user.AppConfig;
import app.util.AppStateUtils;
import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.PinyinUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class YQCourseChooseAddressDialog extends YQBaseDialogFragment implements View.OnClickListener {

    // 按拼音首字母分组，其余省份归入第三组
    private static final String[] groupOneKeys = new String[]{"a", "b", "c", "f", "g"};
    private static final String[] groupTwoKeys = new String[]{"h", "j", "l", "n", "q"};

    // 三个组的列表数据存储
    private List<String> groupOneProvinces = new ArrayList<>();
    private List<String> groupTwoProvinces = new ArrayList<>();
    private List<String> groupThreeProvinces = new ArrayList<>();

    private List<String> allProvinces;
    private TextView currentProvinceView;
    /**
     * Starts as the stored value, is replaced by an item tap or a current-location tap, and is
     * then written back by saveAndDismiss.
     */
    private String selectedAddress = "";

    private DismissListener dismissListener;
    private ProvinceListener provinceListener;

    private YQTeacherCourseTargetCourseAdapter groupOneAdapter;
    private YQTeacherCourseTargetCourseAdapter groupTwoAdapter;
    private YQTeacherCourseTargetCourseAdapter groupThreeAdapter;

    private String currentSelection;
    private YQBaseActivity activity;

    /**
     * Listeners are attached afterwards through the setters, which return this so calls can be
     * chained.
     */
    public static YQCourseChooseAddressDialog newInstance() {
        return new YQCourseChooseAddressDialog();
    }

    public YQCourseChooseAddressDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public YQCourseChooseAddressDialog setProvinceListener(ProvinceListener provinceListener) {
        this.provinceListener = provinceListener;
        return this;
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface ProvinceListener {
        void onProvinceChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_course_choose_address;
    }

    /**
     * loadProvinces must run first, because the loops below read the group lists and the stored
     * selectedAddress.
     */
    @Override
    public void bindViews(final DialogViewHolder holder, YQBaseDialogFragment dialog) {
        loadProvinces();

        LinearLayout parent = (LinearLayout) holder.findView(R.id.parent);
        currentProvinceView = (TextView) holder.findView(R.id.tv_current_province);
        RecyclerView groupOneRecyclerView = (RecyclerView) holder.findView(R.id.rv_provinces1);
        RecyclerView groupTwoRecyclerView = (RecyclerView) holder.findView(R.id.rv_provinces2);
        RecyclerView groupThreeRecyclerView = (RecyclerView) holder.findView(R.id.rv_provinces3);
        TextView tvRefresh = (TextView) holder.findView(R.id.tv_refresh);

        tvRefresh.setOnClickListener(this);

        //默认选中当前定位的地点
        currentProvinceView.setSelected(true);
        //绑定三组省份适配器
        groupOneAdapter = new YQTeacherCourseTargetCourseAdapter(this.hostContext, false);
        // One YQChooseTarget is made per province, and only a name equal to the stored address
        // starts selected; an empty or unknown stored value leaves every item unselected.
        List<YQChooseTarget> yqChooseTargetList = new ArrayList<>();
        for (String data : groupOneProvinces) {
            YQChooseTarget yqChooseTarget = new YQChooseTarget();
            if (data.equals(selectedAddress)) {
                yqChooseTarget.setSelected(true);
                selectedAddress = data;
            }
            yqChooseTarget.setName(data);
            yqChooseTargetList.add(yqChooseTarget);
        }
        groupOneAdapter.setDataList(yqChooseTargetList);
        // Four columns, so a group of 10 provinces takes three rows.
        groupOneRecyclerView.setLayoutManager(new GridLayoutManager(this.hostContext, 4));
        groupOneRecyclerView.setAdapter(groupOneAdapter);
        // This handler reads groupTwoAdapter and groupThreeAdapter, which are assigned later in
        // this method; clicks only arrive after bindViews returns, so both are set by then.
        groupOneAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
            @Override
            public void onItemClick2(YQChooseTarget data, int position) {
                // Without a network the tap only shows a toast through the host cast to
                // YQHomeActivity, and no selection changes.
                if (NetworkHelper.isNetworkAvailable()) {
                    YQChooseTarget provinceModel = groupOneAdapter.getDataList().get(position);
                    selectedAddress = provinceModel.getName();
                    for (YQChooseTarget mdel : groupOneAdapter.getDataList()) {
                        if (mdel.getName().equals(selectedAddress)) {
                            mdel.setSelected(true);
                        } else {
                            mdel.setSelected(false);
                        }
                    }
                    // Clearing the other two groups and the current-location label keeps a single
                    // visible selection across the whole dialog.
                    for (YQChooseTarget model : groupTwoAdapter.getDataList()) {
                        model.setSelected(false);
                    }
                    for (YQChooseTarget model : groupThreeAdapter.getDataList()) {
                        model.setSelected(false);
                    }
                    currentProvinceView.setSelected(false);
                    groupOneAdapter.notifyDataSetChanged();
                    groupTwoAdapter.notifyDataSetChanged();
                    groupThreeAdapter.notifyDataSetChanged();
                    // All three adapters are refreshed before saving, so the grids match the new
                    // choice if the dialog is shown again.
                    saveAndDismiss();
                } else {
                    ((YQHomeActivity) hostContext).showNoNetworkToast();
                }
            }
        });

        // Same setup as group one, except the click handler selects within group two and clears
        // groups one and three.
        groupTwoAdapter = new YQTeacherCourseTargetCourseAdapter(this.hostContext, false);
        List<YQChooseTarget> yqChooseTargetList2 = new ArrayList<>();
        for (String data : groupTwoProvinces) {
            YQChooseTarget yqChooseTarget = new YQChooseTarget();
            if (data.equals(selectedAddress)) {
                yqChooseTarget.setSelected(true);
                selectedAddress = data;
            }
            yqChooseTarget.setName(data);
            yqChooseTargetList2.add(yqChooseTarget);
        }
        groupTwoAdapter.setDataList(yqChooseTargetList2);
        groupTwoRecyclerView.setLayoutManager(new GridLayoutManager(this.hostContext, 4));
        groupTwoRecyclerView.setAdapter(groupTwoAdapter);
        groupTwoAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
            @Override
            public void onItemClick2(YQChooseTarget data, int position) {
                if (NetworkHelper.isNetworkAvailable()) {
                    YQChooseTarget provinceModel = groupTwoAdapter.getDataList().get(position);
                    selectedAddress = provinceModel.getName();
                    for (YQChooseTarget mdel : groupTwoAdapter.getDataList()) {
                        if (mdel.getName().equals(selectedAddress)) {
                            mdel.setSelected(true);
                        } else {
                            mdel.setSelected(false);
                        }
                    }
                    for (YQChooseTarget model : groupOneAdapter.getDataList()) {
                        model.setSelected(false);
                    }
                    for (YQChooseTarget model : groupThreeAdapter.getDataList()) {
                        model.setSelected(false);
                    }
                    currentProvinceView.setSelected(false);
                    groupOneAdapter.notifyDataSetChanged();
                    groupTwoAdapter.notifyDataSetChanged();
                    groupThreeAdapter.notifyDataSetChanged();
                    saveAndDismiss();
                } else {
                    ((YQHomeActivity) hostContext).showNoNetworkToast();
                }
            }
        });

        // Same setup again for the remaining provinces, with the click handler clearing groups one
        // and two.
        groupThreeAdapter = new YQTeacherCourseTargetCourseAdapter(this.hostContext, false);
        List<YQChooseTarget> yqChooseTargetList3 = new ArrayList<>();
        for (String data : groupThreeProvinces) {
            YQChooseTarget yqChooseTarget = new YQChooseTarget();
            if (data.equals(selectedAddress)) {
                yqChooseTarget.setSelected(true);
                selectedAddress = data;
            }
            yqChooseTarget.setName(data);
            yqChooseTargetList3.add(yqChooseTarget);
        }
        groupThreeAdapter.setDataList(yqChooseTargetList3);
        groupThreeRecyclerView.setLayoutManager(new GridLayoutManager(this.hostContext, 4));
        groupThreeRecyclerView.setAdapter(groupThreeAdapter);
        groupThreeAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
            @Override
            public void onItemClick2(YQChooseTarget data, int position) {
                if (NetworkHelper.isNetworkAvailable()) {
                    YQChooseTarget provinceModel = groupThreeAdapter.getDataList().get(position);
                    selectedAddress = provinceModel.getName();
                    for (YQChooseTarget mdel : groupThreeAdapter.getDataList()) {
                        if (mdel.getName().equals(selectedAddress)) {
                            mdel.setSelected(true);
                        } else {
                            mdel.setSelected(false);
                        }
                    }
                    for (YQChooseTarget model : groupOneAdapter.getDataList()) {
                        model.setSelected(false);
                    }
                    for (YQChooseTarget model : groupTwoAdapter.getDataList()) {
                        model.setSelected(false);
                    }
                    currentProvinceView.setSelected(false);
                    groupOneAdapter.notifyDataSetChanged();
                    groupTwoAdapter.notifyDataSetChanged();
                    groupThreeAdapter.notifyDataSetChanged();
                    saveAndDismiss();
                } else {
                    ((YQHomeActivity) hostContext).showNoNetworkToast();
                }
            }
        });

        //加载当前用户定位的地点
        loadCurrentLocation();

        // Tapping the outer container closes the dialog without saving anything.
        parent.setOnClickListener(this);
        currentProvinceView.setOnClickListener(this);
    }

    private void loadProvinces() {
        // An empty default means nothing is pre-selected when no province has been saved yet.
        selectedAddress = LocalStore.getInstance().getString2("KEY_COURSE_CURRENT_ADDRESS", "");
        allProvinces = AppConfig.getInstance().getProvinceNames();
        //先按分组将省份添加到不同集合里
        for (String data : allProvinces) {
            String temp;
            // 重庆 is forced to "c", so it always lands in group one whatever PinyinUtils returns
            // for it.
            if (data.equals("重庆")) {
                temp = "c";
            } else {
                temp = PinyinUtils.getFirstLetter(data);
            }
            if (Arrays.asList(groupOneKeys).contains(temp)) {
                groupOneProvinces.add(data);
            } else if (Arrays.asList(groupTwoKeys).contains(temp)) {
                groupTwoProvinces.add(data);
            } else {
                groupThreeProvinces.add(data);
            }
        }

        // 使用Collator来比较中文字符串
        Collator collator = Collator.getInstance(Locale.CHINA);

        // 对每个列表进行排序
        Collections.sort(groupOneProvinces, collator);
        // Each group is sorted with a Chinese-locale Collator, so the order inside a grid follows
        // that collation rather than the order from AppConfig.
        Collections.sort(groupTwoProvinces, collator);
        Collections.sort(groupThreeProvinces, collator);
    }

    /**
     * The is_location placeholder stays visible until the callback replaces it, and onClick
     * ignores taps while it is shown.
     */
    private void loadCurrentLocation() {
        currentProvinceView.setText(hostContext.getResources().getString(R.string.is_location));
        Injection.provideConfigRepository().commonGetRemoteAddr(new YQICourseCallback<String>() {
            @Override
            public void onSuccess(String address) {
                // A remote address is shown only if it exactly matches a configured province name;
                // otherwise the title text is shown, and onClick treats that text as not
                // selectable.
                boolean isContain = false;
                for (String p : allProvinces) {
                    if (TextUtils.equals(address, p)) {
                        isContain = true;
                        break;
                    }
                }
                if (isContain) {
                    currentProvinceView.setText(address);
                } else {
                    currentProvinceView.setText(hostContext.getResources().getString(R.string.current_province_title));
                }
                // The label becomes clickable even when it shows the title, because the text check
                // in onClick is what filters those taps.
                currentProvinceView.setClickable(true);
            }

            @Override
            public void onFailure(ApiError error) {
                currentProvinceView.setText(hostContext.getResources().getString(R.string.current_province_title));
                // A failed lookup disables taps on the label until a later refresh succeeds.
                currentProvinceView.setClickable(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a YQBaseActivity, otherwise this cast throws ClassCastException.
        activity = (YQBaseActivity) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.parent) {
            dismiss();
        } else if (v.getId() == R.id.tv_current_province) {
            // The label is saved only when it holds a real province, meaning neither the title
            // string nor the locating placeholder.
            if (!currentProvinceView.getText().toString().equals(hostContext.getResources().getString(R.string.current_province_title)) &&
                    !currentProvinceView.getText().toString().equals(hostContext.getResources().getString(R.string.is_location))) {
                selectedAddress = currentProvinceView.getText().toString().trim();
                saveAndDismiss();
            }
        } else if (v.getId() == R.id.tv_refresh) {
            // The refresh runs only while the shared AppStateUtils flag is false and then sets it,
            // so later taps do nothing until something else clears the flag.
            if (!AppStateUtils.getInstance().isRefreshAddress()) {
                loadCurrentLocation();
                AppStateUtils.getInstance().setRefreshAddress(true);
            }
        }
    }

    /**
     * The value is persisted before the listener runs, so onProvinceChanged can read the new
     * province from LocalStore.
     */
    private void saveAndDismiss() {
        LocalStore.getInstance().putString("KEY_COURSE_CURRENT_ADDRESS", selectedAddress);
        dismiss();
        if (provinceListener != null) {
            provinceListener.onProvinceChanged();
        }
    }

    /**
     * This runs on every dismissal, including a tap on the outer container, so dismissListener
     * fires even when nothing was saved.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
