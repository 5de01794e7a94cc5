/*
 * Lets the user pick a province for an exam target from several sources: a location lookup shown
 * in a header view, a server-supplied list of hot provinces, and three grids of configured
 * provinces split by pinyin initial. onCreateView groups the province names and then builds the
 * views and adapters, so the group lists must be filled first. Each tap path clears the selection
 * flags in the other lists, stores the name in selectedProvince, notifies all adapters and calls
 * confirmSelection. confirmSelection hands the name to the host activity and switches it to page 2
 * after 500 ms. reloadForExam and resetSelection are public entry points that refetch hot
 * provinces or clear every selection.
 */
package com.zalravia.login.moduleExamTarget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.adapter.YQRecyclerViewAdapter;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQChooseTarget;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigs;
import com.zalravia.logicprocessor.model.user.YQSpecialConfigsBean;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.util.LocalStore;
import app.util.NetworkHelper;
import app.util.PinyinUtils;
import app.core2.error.ApiError;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Must be attached to a YQChooseExamTargetActivity, because onAttach casts the context to it. The
 * activity supplies the stored address, resources, the no-network toast and page switching.
 */
public class YQChooseAddressFragment extends YQBaseFragment implements View.OnClickListener {
    /**
     * Initials that send a province to the first grid. groupProvinces matches them against the
     * initial with String equality, so their case must agree with what the initial lookup returns.
     */
    private static final String[] firstGroupInitials = {"a", "b", "c", "f", "g"};
    /**
     * Initials for the second grid. Any initial found in neither array falls to the third grid.
     */
    private static final String[] secondGroupInitials = {"h", "j", "l", "n", "q"};
    private YQChooseExamTargetActivity examTargetActivity;
    private TextView currentProvinceView, hotProvinceView;
    private RecyclerView hotProvinceList;
    private View rootView;
    private YQHotProvinceAdapter hotProvinceAdapter;
    /**
     * All configured province names, set by groupProvinces. requestLocation's success handler
     * accepts a looked-up location only if it exactly equals one of these.
     */
    private List<String> provinces;
    private YQTeacherTargetCourseAdapter groupOneAdapter, groupTwoAdapter, groupThreeAdapter;
    /**
     * Backing list handed to the hot-province adapter's constructor. loadSpecialConfigs clears and
     * refills this same list in place and then notifies the adapter.
     */
    private List<YQSpecialConfigsBean.MetadataBean> hotProvinces = new ArrayList<>();
    private List<String> groupOneProvinces = new ArrayList<>();
    private List<String> groupTwoProvinces = new ArrayList<>();
    private List<String> groupThreeProvinces = new ArrayList<>();
    /**
     * Name of the currently chosen province, or empty when none. initView preselects only while it
     * is empty, and every tap path overwrites it before confirmSelection reads it.
     */
    private String selectedProvince = "";
    /**
     * Keeps the visibility-triggered location attempt to one per fragment instance.
     */
    private boolean hasBeenVisible = false;

    /**
     * Starts a lookup only when the activity is attached and the fragment is added, and otherwise
     * does nothing. When it does fall through to a request, it first writes false under
     * KEY_LOCATION_PERMISSIONS, so that stored flag is false whenever a request starts from here.
     */
    private void locateOnVisible(boolean isClick) {
        if (examTargetActivity != null && isAdded()) {
            //非点击触发且已记录定位标记时,不再重新定位
            if (!isClick) {
                boolean
                        justLocated =
                        LocalStore.getInstance().getBoolean2("KEY_LOCATION_PERMISSIONS", false);
                if (justLocated) {
                    currentProvinceView.setText(examTargetActivity.getResources()
                                                    .getString(R.string.current_province_title));
                    return;
                }
            }
            LocalStore.getInstance().putBoolean("KEY_LOCATION_PERMISSIONS", false);
            requestLocation();
        }
    }

    /**
     * Shows the in-progress text and asks the config repository for the remote address. onClick
     * ignores taps while that in-progress text is shown, so the header cannot start a second
     * lookup until a callback replaces the text.
     */
    private void requestLocation() {
        currentProvinceView.setText(examTargetActivity.getResources()
                                              .getString(R.string.is_location));
        Injection.provideConfigRepository()
                .commonGetRemoteAddr(new YQICourseCallback<String>() {
                    @Override
                    public void onSuccess(String location) {
                        // Linear scan by exact string match. A reply naming a place that is not in
                        // the configured list, or spelled differently, falls back to the title
                        // text, which then lets a tap retry the lookup.
                        boolean flag = false;
                        for (String province : provinces) {
                            if (TextUtils.equals(location, province)) {
                                flag = true;
                                break;
                            }
                        }
                        if (flag) {
                            currentProvinceView.setText(location);
                        } else {
                            currentProvinceView.setText(
                                    examTargetActivity.getResources().getString(R.string.current_province_title));
                        }
                        // The view is clickable after a successful reply and stays clickable after
                        // a failure.
                        currentProvinceView.setClickable(true);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // On failure the title text comes back, so a later click could start
                        // another request. Clickability is kept on for that.
                        currentProvinceView.setText(
                                examTargetActivity.getResources().getString(R.string.current_province_title));
                        currentProvinceView.setClickable(true);
                    }
                });
    }

    /**
     * Fetches the hot-province config for the given exam and test type, passing 1 as the first
     * argument, and rebuilds the hot grid from it. On failure the error is shown and the hot list
     * and the selections are left as they were.
     */
    private void loadSpecialConfigs(String exam, String testType) {
        dismissLoading();
        YQUserRepository.getInstance()
                .specialConfigs(1, exam, testType, new YQICourseCallback<YQSpecialConfigs>() {
                    @Override public void onSuccess(YQSpecialConfigs yqSpecialConfigs) {
                        hotProvinces.clear();
                        // The views are looked up again when null. This still needs rootView to be
                        // inflated.
                        if (hotProvinceView == null) {
                            hotProvinceView = rootView.findViewById(R.id.tv_hot_province);
                        }
                        if (hotProvinceList == null) {
                            hotProvinceList = rootView.findViewById(R.id.rv_hot_province);
                        }
                        // Hot provinces are shown only when the config object exists and its
                        // metadata list is non-empty. Otherwise the title and the grid are both
                        // hidden, and the list cleared above leaves the grid empty.
                        if (yqSpecialConfigs.getSpecialConfigs() != null
                                && !yqSpecialConfigs.getSpecialConfigs().getMetadata().isEmpty()) {
                            hotProvinceView.setVisibility(View.VISIBLE);
                            hotProvinceList.setVisibility(View.VISIBLE);
                            YQSpecialConfigsBean
                                    specialConfigs =
                                    yqSpecialConfigs.getSpecialConfigs();
                            // A hot entry equal to the activity's stored address takes the
                            // selection. It is marked and becomes selectedProvince, and the three
                            // grids are cleared so only one place shows as chosen. The loop stops
                            // at the first match, and confirmSelection is not called, so the page
                            // does not change.
                            for (YQSpecialConfigsBean.MetadataBean metadataBean : specialConfigs.getMetadata()) {
                                String address = examTargetActivity.getAddress();
                                if (metadataBean.getName()
                                        .equals(address)) {
                                    selectedProvince = metadataBean.getName();
                                    metadataBean.setSelected(true);
                                    for (YQChooseTarget chooseTarget : groupOneAdapter.getDataList()) {
                                        chooseTarget.setSelected(false);
                                    }
                                    for (YQChooseTarget chooseTarget : groupTwoAdapter.getDataList()) {
                                        chooseTarget.setSelected(false);
                                    }
                                    for (YQChooseTarget chooseTarget : groupThreeAdapter.getDataList()) {
                                        chooseTarget.setSelected(false);
                                    }
                                    groupOneAdapter.notifyDataSetChanged();
                                    groupTwoAdapter.notifyDataSetChanged();
                                    groupThreeAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            hotProvinces.addAll(specialConfigs.getMetadata());
                        } else {
                            hotProvinceView.setVisibility(View.GONE);
                            hotProvinceList.setVisibility(View.GONE);
                        }
                        // Notified on both branches so the grid reflects either the cleared list
                        // or the refilled one.
                        hotProvinceAdapter.notifyDataSetChanged();
                        hideLoadingDialog();
                    }

                    @Override public void onFailure(ApiError error) {
                        showError(error);
                    }
                });
    }

    /**
     * Rebuilds the three grid lists from AppConfig's province names. A name goes to group one or
     * group two when its initial is in the matching array, and to group three otherwise. For
     * example, an initial of "h" lands in group two and "s" lands in group three. hotProvinces is
     * also cleared here, which empties the hot grid until loadSpecialConfigs refills it.
     */
    private void groupProvinces() {
        hotProvinces.clear();
        groupOneProvinces.clear();
        groupTwoProvinces.clear();
        groupThreeProvinces.clear();
        provinces = app.user.AppConfig.getInstance()
                .getProvinceNames();
        for (String province : provinces) {
            String pinyinInitial;
            // This one name gets its initial fixed as "c" instead of computed by PinyinUtils,
            // which places it in group one.
            if (province.equals("重庆")) {
                pinyinInitial = "c";
            } else {
                pinyinInitial = PinyinUtils.getInitial(province);
            }
            if (Arrays.asList(firstGroupInitials)
                    .contains(pinyinInitial)) {
                groupOneProvinces.add(province);
            } else if (Arrays.asList(secondGroupInitials)
                    .contains(pinyinInitial)) {
                groupTwoProvinces.add(province);
            } else {
                groupThreeProvinces.add(province);
            }
        }
        // Each grid is sorted with the Chinese-locale collation rules rather than by raw char
        // values.
        Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(groupOneProvinces, collator);
        Collections.sort(groupTwoProvinces, collator);
        Collections.sort(groupThreeProvinces, collator);
    }

    /**
     * Creates the fragment with no arguments. All state comes from the host activity and the
     * repositories once the fragment is attached.
     */
    public static YQChooseAddressFragment newInstance(){
        YQChooseAddressFragment fragment = new YQChooseAddressFragment();
        return fragment;
    }

    /**
     * Commits selectedProvince to the activity at once, then switches to page 2 after 500 ms,
     * giving the just-notified grids time to show the new selection. The no-argument Handler binds
     * to the calling thread's Looper, so this must run on a thread that has one.
     */
    private void confirmSelection() {
        examTargetActivity.setAddress(selectedProvince);
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                examTargetActivity.setCurrentPage(2);
            }
        }, 500);
    }

    /**
     * Finds the views and wires the header and the four grids, four columns each. It builds the
     * three province adapters from the group lists that groupProvinces filled. The first province
     * equal to the activity's stored address is preselected, and because the check requires
     * selectedProvince to be empty, at most one item across all three groups is marked, searched
     * in group order. For example, if the stored address is in group two, group one marks nothing,
     * group two marks it, and group three is skipped.
     */
    private void initView() {
        currentProvinceView = rootView.findViewById(R.id.tv_current_province);
        hotProvinceView = rootView.findViewById(R.id.tv_hot_province);
        hotProvinceList = rootView.findViewById(R.id.rv_hot_province);
        RecyclerView rvProvinces1 = rootView.findViewById(R.id.rv_provinces1);
        RecyclerView rvProvinces2 = rootView.findViewById(R.id.rv_provinces2);
        RecyclerView rvProvinces3 = rootView.findViewById(R.id.rv_provinces3);
        currentProvinceView.setOnClickListener(this);
        currentProvinceView.setText(examTargetActivity.getResources()
                                            .getString(R.string.current_province_title));
        hotProvinceAdapter = new YQHotProvinceAdapter(hotProvinces);
        hotProvinceList.setLayoutManager(new GridLayoutManager(examTargetActivity, 4));
        hotProvinceList.setAdapter(hotProvinceAdapter);
        // Hot-grid taps need a network connection. Offline, only a toast is shown and no selection
        // changes. Online, the tapped entry and any entry with the same name are marked, the three
        // grids and the header are unselected, every adapter is notified, and the choice is
        // confirmed.
        hotProvinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                boolean isNetworkAvailable = NetworkHelper.isNetworkAvailable();
                if (isNetworkAvailable) {
                    YQSpecialConfigsBean.MetadataBean metadataBean =
                            hotProvinceAdapter.getData()
                                    .get(position);
                    selectedProvince = metadataBean.getName();
                    for (YQSpecialConfigsBean.MetadataBean bean : hotProvinceAdapter.getData()) {
                        if (bean.getName()
                                .equals(selectedProvince)) {
                            bean.setSelected(true);
                        } else {
                            bean.setSelected(false);
                        }
                    }
                    for (YQChooseTarget chooseTarget : groupOneAdapter.getDataList()) {
                        chooseTarget.setSelected(false);
                    }
                    for (YQChooseTarget chooseTarget : groupTwoAdapter.getDataList()) {
                        chooseTarget.setSelected(false);
                    }
                    for (YQChooseTarget chooseTarget : groupThreeAdapter.getDataList()) {
                        chooseTarget.setSelected(false);
                    }
                    // The header's selected state is cleared too, because onClick sets it when the
                    // located province is chosen.
                    currentProvinceView.setSelected(false);
                    hotProvinceAdapter.notifyDataSetChanged();
                    groupOneAdapter.notifyDataSetChanged();
                    groupTwoAdapter.notifyDataSetChanged();
                    groupThreeAdapter.notifyDataSetChanged();
                    confirmSelection();
                } else {
                    examTargetActivity.showNoNetworkToast();
                }
            }
        });
        // The tap handlers for every grid read all of the other adapters, so all four adapters
        // must exist before a tap. That holds once initView returns.
        groupOneAdapter = new YQTeacherTargetCourseAdapter(examTargetActivity, false);
        List<YQChooseTarget> targets = new ArrayList<>();
        for (String province : groupOneProvinces) {
            YQChooseTarget target = new YQChooseTarget();
            String address = examTargetActivity.getAddress();
            if (TextUtils.isEmpty(selectedProvince) && province.equals(address)) {
                target.setSelected(true);
                selectedProvince = province;
            }
            target.setName(province);
            targets.add(target);
        }
        groupOneAdapter.setDataList(targets);
        rvProvinces1.setLayoutManager(new GridLayoutManager(examTargetActivity, 4));
        rvProvinces1.setAdapter(groupOneAdapter);
        // Group one follows the same flow as the hot grid. The tapped item is taken by position
        // from this adapter's list, and every item with the same name is marked. The hot list, the
        // other two grids and the header are then cleared.
        groupOneAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
            @Override public void onItemClick2(YQChooseTarget data, int position) {
                boolean isNetworkAvailable = NetworkHelper.isNetworkAvailable();
                if (isNetworkAvailable) {
                    YQChooseTarget target = groupOneAdapter.getDataList()
                            .get(position);
                    selectedProvince = target.getName();
                    for (YQChooseTarget chooseTarget : groupOneAdapter.getDataList()) {
                        if (chooseTarget.getName()
                                .equals(selectedProvince)) {
                            chooseTarget.setSelected(true);
                        } else {
                            chooseTarget.setSelected(false);
                        }
                    }
                    for (YQSpecialConfigsBean.MetadataBean metadataBean : hotProvinceAdapter.getData()) {
                        metadataBean.setSelected(false);
                    }
                    for (YQChooseTarget chooseTarget : groupTwoAdapter.getDataList()) {
                        chooseTarget.setSelected(false);
                    }
                    for (YQChooseTarget chooseTarget : groupThreeAdapter.getDataList()) {
                        chooseTarget.setSelected(false);
                    }
                    currentProvinceView.setSelected(false);
                    hotProvinceAdapter.notifyDataSetChanged();
                    groupOneAdapter.notifyDataSetChanged();
                    groupTwoAdapter.notifyDataSetChanged();
                    groupThreeAdapter.notifyDataSetChanged();
                    confirmSelection();
                } else {
                    examTargetActivity.showNoNetworkToast();
                }
            }
        });
        groupTwoAdapter = new YQTeacherTargetCourseAdapter(examTargetActivity, false);
        List<YQChooseTarget> targets2 = new ArrayList<>();
        for (String province : groupTwoProvinces) {
            YQChooseTarget target = new YQChooseTarget();
            String address = examTargetActivity.getAddress();
            if (TextUtils.isEmpty(selectedProvince) && province.equals(address)) {
                target.setSelected(true);
                selectedProvince = province;
            }
            target.setName(province);
            targets2.add(target);
        }
        groupTwoAdapter.setDataList(targets2);
        rvProvinces2.setLayoutManager(new GridLayoutManager(examTargetActivity, 4));
        rvProvinces2.setAdapter(groupTwoAdapter);
        // The group-two tap handler matches group one, except for which adapter it marks and which
        // two grids it clears.
        groupTwoAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
            @Override public void onItemClick2(YQChooseTarget data, int position) {
                boolean isNetworkAvailable = NetworkHelper.isNetworkAvailable();
                if (isNetworkAvailable) {
                    YQChooseTarget target = groupTwoAdapter.getDataList()
                            .get(position);
                    selectedProvince = target.getName();
                    for (YQChooseTarget chooseTarget : groupTwoAdapter.getDataList()) {
                        if (chooseTarget.getName()
                                .equals(selectedProvince)) {
                            chooseTarget.setSelected(true);
                        } else {
                            chooseTarget.setSelected(false);
                        }
                    }
                    for (YQSpecialConfigsBean.MetadataBean metadataBean : hotProvinceAdapter.getData()) {
                        metadataBean.setSelected(false);
                    }
                    for (YQChooseTarget chooseTarget : groupOneAdapter.getDataList()) {
                        chooseTarget.setSelected(false);
                    }
                    for (YQChooseTarget chooseTarget : groupThreeAdapter.getDataList()) {
                        chooseTarget.setSelected(false);
                    }
                    currentProvinceView.setSelected(false);
                    hotProvinceAdapter.notifyDataSetChanged();
                    groupOneAdapter.notifyDataSetChanged();
                    groupTwoAdapter.notifyDataSetChanged();
                    groupThreeAdapter.notifyDataSetChanged();
                    confirmSelection();
                } else {
                    examTargetActivity.showNoNetworkToast();
                }
            }
        });
        groupThreeAdapter = new YQTeacherTargetCourseAdapter(examTargetActivity, false);
        List<YQChooseTarget> targets3 = new ArrayList<>();
        for (String province : groupThreeProvinces) {
            YQChooseTarget target = new YQChooseTarget();
            String address = examTargetActivity.getAddress();
            if (TextUtils.isEmpty(selectedProvince) && province.equals(address)) {
                target.setSelected(true);
                selectedProvince = province;
            }
            target.setName(province);
            targets3.add(target);
        }
        groupThreeAdapter.setDataList(targets3);
        rvProvinces3.setLayoutManager(new GridLayoutManager(examTargetActivity, 4));
        rvProvinces3.setAdapter(groupThreeAdapter);
        // The group-three tap handler follows the same pattern and clears groups one and two.
        groupThreeAdapter.setItemClickListener(new YQRecyclerViewAdapter.OnItemClickListener<YQChooseTarget>() {
            @Override public void onItemClick2(YQChooseTarget data, int position) {
                boolean isNetworkAvailable = NetworkHelper.isNetworkAvailable();
                if (isNetworkAvailable) {
                    YQChooseTarget target = groupThreeAdapter.getDataList()
                            .get(position);
                    selectedProvince = target.getName();
                    for (YQChooseTarget chooseTarget : groupThreeAdapter.getDataList()) {
                        if (chooseTarget.getName()
                                .equals(selectedProvince)) {
                            chooseTarget.setSelected(true);
                        } else {
                            chooseTarget.setSelected(false);
                        }
                    }
                    for (YQSpecialConfigsBean.MetadataBean metadataBean : hotProvinceAdapter.getData()) {
                        metadataBean.setSelected(false);
                    }
                    for (YQChooseTarget chooseTarget : groupOneAdapter.getDataList()) {
                        chooseTarget.setSelected(false);
                    }
                    for (YQChooseTarget chooseTarget : groupTwoAdapter.getDataList()) {
                        chooseTarget.setSelected(false);
                    }
                    currentProvinceView.setSelected(false);
                    hotProvinceAdapter.notifyDataSetChanged();
                    groupOneAdapter.notifyDataSetChanged();
                    groupTwoAdapter.notifyDataSetChanged();
                    groupThreeAdapter.notifyDataSetChanged();
                    confirmSelection();
                } else {
                    examTargetActivity.showNoNetworkToast();
                }
            }
        });
    }

    /**
     * Clears selectedProvince and every selection flag, then refreshes all adapters without
     * confirming anything. If the views are not built yet, so hotProvinceAdapter is still null,
     * only the name is cleared. That one null check covers all four adapters because initView
     * creates them together.
     */
    public void resetSelection() {
        selectedProvince = "";
        if (hotProvinceAdapter == null) {
            return;
        }
        for (YQSpecialConfigsBean.MetadataBean bean : hotProvinceAdapter.getData()) {
            bean.setSelected(false);
        }
        for (YQChooseTarget chooseTarget : groupOneAdapter.getDataList()) {
            chooseTarget.setSelected(false);
        }
        for (YQChooseTarget chooseTarget : groupTwoAdapter.getDataList()) {
            chooseTarget.setSelected(false);
        }
        for (YQChooseTarget chooseTarget : groupThreeAdapter.getDataList()) {
            chooseTarget.setSelected(false);
        }
        currentProvinceView.setSelected(false);
        hotProvinceAdapter.notifyDataSetChanged();
        groupOneAdapter.notifyDataSetChanged();
        groupTwoAdapter.notifyDataSetChanged();
        groupThreeAdapter.notifyDataSetChanged();
    }

    /**
     * Refetches the hot provinces for a new exam and test type. The views must already exist,
     * because the success callback notifies the adapters.
     */
    public void reloadForExam(String exam, String testType) {
        loadSpecialConfigs(exam, testType);
    }

    /**
     * The cast throws ClassCastException if the fragment is attached to any other kind of context.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        examTargetActivity = (YQChooseExamTargetActivity) context;
    }

    /**
     * The header acts on its current text. The title text starts a lookup, the in-progress text is
     * ignored, and any other text, which after a successful lookup is a matched province name, is
     * taken as the choice.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.tv_current_province) {
            if (currentProvinceView.getText()
                    .toString()
                    .equals(examTargetActivity.getResources()
                                    .getString(R.string.current_province_title))) {
                requestLocation();
            } else if (!currentProvinceView.getText()
                    .toString()
                    .equals(examTargetActivity.getResources()
                                    .getString(R.string.is_location))) {
                // Choosing the located name clears every list and marks the header itself as
                // selected, the reverse of what the grid handlers do.
                selectedProvince = currentProvinceView.getText()
                        .toString();
                for (YQChooseTarget chooseTarget : groupTwoAdapter.getDataList()) {
                    chooseTarget.setSelected(false);
                }
                for (YQSpecialConfigsBean.MetadataBean metadataBean : hotProvinceAdapter.getData()) {
                    metadataBean.setSelected(false);
                }
                for (YQChooseTarget chooseTarget : groupOneAdapter.getDataList()) {
                    chooseTarget.setSelected(false);
                }
                for (YQChooseTarget chooseTarget : groupThreeAdapter.getDataList()) {
                    chooseTarget.setSelected(false);
                }
                currentProvinceView.setSelected(true);
                hotProvinceAdapter.notifyDataSetChanged();
                groupOneAdapter.notifyDataSetChanged();
                groupTwoAdapter.notifyDataSetChanged();
                groupThreeAdapter.notifyDataSetChanged();
                confirmSelection();
            }
        }
    }

    /**
     * groupProvinces must run before initView, because initView builds its adapters from the group
     * lists. It also sets the province list that location replies are checked against.
     */
    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_address, null);
        groupProvinces();
        initView();
        return rootView;
    }

    /**
     * Runs one non-click location attempt the first time the fragment is reported visible. After
     * that, hasBeenVisible makes every later call return early.
     */
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (hasBeenVisible) {
            return;
        }
        if (isVisibleToUser) {
            hasBeenVisible = true;
            locateOnVisible(false);
        }
    }
}
