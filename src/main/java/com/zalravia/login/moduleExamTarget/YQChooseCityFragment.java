/*
 * Lets the user pick a target city inside a province as one step of a multi-step exam-target flow
 * run by the host activity. Once a province name is known, a worker thread reads the bundled
 * provinces.xml asset, finds the province's id by exact name, then reads the cities with that
 * parent id from cities.xml. The result is stored in a field and a message is posted to a handler
 * created on the main thread, which rebuilds the grid's entries and preselects the city the
 * activity already holds. Tapping a city records it on the activity and, after a short delay,
 * moves the flow to page 3.
 */
package com.zalravia.login.moduleExamTarget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.YQChooseTarget;
import com.zalravia.logicprocessor.model.order.YQAddress;

import app.util.NetworkHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class YQChooseCityFragment extends YQBaseFragment implements View.OnClickListener {
    /**
     * Message code sent from the worker thread once cityList is filled; it is the only code
     * CityHandler acts on.
     */
    private static final int MSG_UPDATE_CITIES = 5;

    private View rootView;
    private TextView currentProvinceView;
    private TextView currentProvinceTitleView;
    private TextView currentCityTitleView;
    /**
     * Starts empty, so before any province is set updateTitles shows the province-style titles.
     */
    private String currentProvince = "";
    private String selectedCity = "";
    private YQTeacherTargetCourseAdapter adapter;
    /**
     * Entries shown by the grid; rebuildCityList clears and refills this list on the main thread,
     * then notifies the adapter.
     */
    private final List<YQChooseTarget> targets = new ArrayList<>();
    private YQChooseExamTargetActivity activity;
    /**
     * Written on the worker thread in loadCities and read on the main thread in rebuildCityList
     * only after the handler message arrives.
     */
    private List<YQAddress> cityList;
    private CityHandler handler;

    public YQChooseCityFragment() {
    }

    public static YQChooseCityFragment newInstance() {

        Bundle args = new Bundle();

        YQChooseCityFragment fragment = new YQChooseCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a YQChooseExamTargetActivity, or this cast throws ClassCastException.
        this.activity = (YQChooseExamTargetActivity) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_choose_city, null);
        initData();
        initView();
        return rootView;
    }

    private void initView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_city);
        rootView.findViewById(R.id.again_choose).setOnClickListener(this);
        currentProvinceView = rootView.findViewById(R.id.tv_current_province);
        currentProvinceTitleView = rootView.findViewById(R.id.tv_current_province_title);
        currentCityTitleView = rootView.findViewById(R.id.tv_current_city_title);
        // Sets the titles for the default empty province; they are set again below if the activity
        // already holds an address.
        updateTitles();

        currentProvinceView.setText(currentProvince);
        // Cities are laid out in a grid three columns wide.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new YQTeacherTargetCourseAdapter(activity, false);
        adapter.setDataList(targets);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((data, position) -> onTargetSelected(data, position));

        // Must be created before matchProvince runs, because the worker thread posts to it;
        // created here, its callbacks run on the main thread.
        handler = new CityHandler(this);

        // The city already stored on the activity is kept so the rebuilt list can preselect it.
        this.selectedCity = activity.getCity();
        if (!TextUtils.isEmpty(activity.getAddress())) {
            this.currentProvince = activity.getAddress();
            currentProvinceView.setText(currentProvince);
            updateTitles();
            matchProvince();
        }

    }

    private void matchProvince() {
        // An empty province would match nothing in provinces.xml, so no thread is started.
        if (TextUtils.isEmpty(currentProvince)) {
            return;
        }

        // The asset parsing runs off the main thread; if no province name matches exactly, no
        // cities are loaded and the list keeps its old entries.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<YQAddress> list = loadAddresses("provinces.xml", 0);
                for (YQAddress address : list) {
                    if (address.getName().equals(currentProvince)) {
                        loadCities(address.getId());
                        break;
                    }
                }
            }
        }).start();


    }

    private void loadCities(int provinceId) {
        this.cityList = loadAddresses("cities.xml", provinceId);
        handler.sendEmptyMessage(MSG_UPDATE_CITIES);
    }

    /**
     * Parses an asset of Address elements whose attributes are read by position: 0 is id, 1 is
     * name, 2 is parent id and 3 is type. A parentId of 0 keeps every Address and sets its parent
     * to 0; any other value keeps only elements whose third attribute equals it, so with parentId
     * 12 an element whose parent is "12" is kept and one with "13" is skipped. On an IO or XML
     * error the stack trace is printed and the entries read so far are returned.
     */
    private List<YQAddress> loadAddresses(String fileName, int parentId) {
        List<YQAddress> list = new ArrayList<>();
        InputStream input = null;
        try {
            input = activity.getAssets().open(fileName);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(input, "UTF-8");
            int eventType = parser.getEventType();

            // The pull parser is advanced one event at a time; only START_TAG events named Address
            // are used.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (!parser.getName().equals("Address")) {
                            break;
                        }

                        if (parentId == 0) {
                            YQAddress address = new YQAddress();
                            address.setId(Integer.parseInt(parser.getAttributeValue(0)));
                            address.setName(parser.getAttributeValue(1));
                            address.setpId(0);
                            address.setType(Integer.parseInt(parser.getAttributeValue(3)));
                            list.add(address);
                        } else {
                            int pId = Integer.parseInt(parser.getAttributeValue(2));
                            if (pId == parentId) {
                                YQAddress address = new YQAddress();
                                address.setId(Integer.parseInt(parser.getAttributeValue(0)));
                                address.setName(parser.getAttributeValue(1));
                                address.setpId(Integer.parseInt(parser.getAttributeValue(2)));
                                address.setType(Integer.parseInt(parser.getAttributeValue(3)));
                                list.add(address);
                            }
                        }
                        break;
                    default:
                        break;

                }
                eventType = parser.next();
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on both success and failure.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 更新标题文字
     */
    private void updateTitles() {
        // The four names checked are cities governed directly at province level, so the titles
        // switch to city wording instead of province and city wording.
        if (currentProvince.contains("北京") || currentProvince.contains("天津") || currentProvince.contains("上海") || currentProvince.contains("重庆")) {
            currentProvinceTitleView.setText(activity.getResources().getString(R.string.current_city));
            currentCityTitleView.setText(activity.getResources().getString(R.string.exam_target_city_child));
        } else {
            currentProvinceTitleView.setText(activity.getResources().getString(R.string.current_province));
            currentCityTitleView.setText(activity.getResources().getString(R.string.exam_target_city));
        }
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.again_choose) {
            activity.goPreviousStep();
        }
    }

    private void goToNextStep() {
        activity.setCurrentPage(3);
    }

    private void onTargetSelected(YQChooseTarget data, int position) {
        // With no network the selection is left unchanged and only a toast is shown.
        if (NetworkHelper.isNetworkAvailable()) {
            YQChooseTarget selectedData = (YQChooseTarget) adapter.getDataList().get(position);
            // Selection is matched by name, not position, so every entry with the tapped name is
            // marked and each such entry schedules its own delayed page change.
            for (YQChooseTarget target : adapter.getDataList()) {
                if (target.getName().equals(selectedData.getName())) {
                    target.setSelected(true);
                    activity.setCity(selectedData.getName());

                    //跳转下一个页面
                    new Handler().postDelayed(() -> goToNextStep(), 500);
                } else {
                    target.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            activity.showNoNetworkToast();
        }
    }

    /**
     * 清空选择
     */
    public void clearSelection() {
        // Before onCreateView has run there is no adapter and nothing to clear.
        if (adapter == null) {
            return;
        }
        for (YQChooseTarget target : adapter.getDataList()) {
            target.setSelected(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取第一个目标名
     *
     * @return name
     */
    public String getFirstTargetName() {
        // Returns an empty string when the view is not built yet or the list is null or empty.
        if (adapter == null) {
            return "";
        }
        if (adapter.getDataList() == null) {
            return "";
        }
        if (adapter.getDataList().isEmpty()) {
            return "";
        }
        return adapter.getDataList().get(0).getName();
    }

    public void setCurrentProvince(String province) {
        this.currentProvince = province;
        // Before the view exists only the field is stored; the text, titles and city lookup are
        // skipped.
        if (currentProvinceView == null) {
            return;
        }

        this.currentProvinceView.setText(province);
        updateTitles();
        // Starts a fresh background lookup for the new province's cities.
        matchProvince();
    }

    @SuppressLint("HandlerLeak")
    public class CityHandler extends Handler {
        public WeakReference<YQChooseCityFragment> fragmentRef;

        public CityHandler(YQChooseCityFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the city-update code is handled; it rebuilds the list using the enclosing
            // fragment instance.
            if (msg.what == MSG_UPDATE_CITIES) {
                refreshCityList(YQChooseCityFragment.this);
            }
        }
    }

    private static void refreshCityList(YQChooseCityFragment yqChooseCityFragment) {
        yqChooseCityFragment.rebuildCityList();
    }

    private void rebuildCityList() {
        // If the view was never built, a data error toast is shown instead of filling the list.
        if (adapter == null) {
            showToastResource(R.string.exception_data);
            return;
        }

        targets.clear();
        for (YQAddress address : cityList) {
            YQChooseTarget target = new YQChooseTarget();
            target.setName(address.getName());
            // Preselects the entry whose name equals the city stored on the activity, so returning
            // to this step shows the earlier choice.
            if (address.getName().equals(selectedCity)) {
                target.setSelected(true);
            }
            targets.add(target);
        }
        adapter.notifyDataSetChanged();

    }
}
