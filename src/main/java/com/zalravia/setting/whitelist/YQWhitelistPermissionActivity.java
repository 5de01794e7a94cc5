/*
 * Shows a settings page that walks the user through exempting the app: explanation texts, a
 * horizontal strip of three step cards and a battery-optimization row. onCreate inflates the
 * layout and calls initViews, which fills the texts and steps according to isDebugAccount and
 * reads the current battery state. The battery button opens the system request to ignore battery
 * optimizations. Its result returns through onActivityResult with REQUEST_CODE_IGNORE_BATTERY,
 * which rereads the state so the button matches the user's choice. The run button hands off to
 * HelpCenterNavigator to open auto-start settings.
 */
package com.zalravia.setting.whitelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.core.abtest.model.PageData;
import app.util.HelpCenterNavigator;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/whitelist/permission")
public class YQWhitelistPermissionActivity extends YQBaseActivity {

    /**
     * Request code matched in onActivityResult; results with any other code leave the battery row
     * untouched.
     */
    public static final int REQUEST_CODE_IGNORE_BATTERY = 1;

    private TextView explainText;
    private TextView teacherModeText;
    private TextView batteryText;
    private TextView batteryOpenText;
    private RecyclerView stepRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_whitelist);
        initToolbar();
        showHomeAsUp();

        initViews();

    }

    /**
     * Must run after setContentView, since every view here is looked up in the inflated layout.
     */
    private void initViews() {
        explainText = findViewById(R.id.tv_whitelist_explain);
        teacherModeText = findViewById(R.id.tv_whitelist_teacher_mode);
        batteryText = findViewById(R.id.tv_whitelist_battery);
        batteryOpenText = findViewById(R.id.tv_whitelist_battery_open);
        stepRecyclerView = findViewById(R.id.step_recycler_view);

        // The battery state is read once here; later changes are picked up only through
        // onActivityResult.
        refreshBatteryState();

        List<PageData> permissionList = new ArrayList<>();

        // isDebugAccount picks the three explanation strings and the label of the last step; the
        // first two steps are the same in both branches.
        if (isDebugAccount) {
            explainText.setText(getString(R.string.whitelist_teacher_ensure));
            teacherModeText.setText(getString(R.string.whitelist_teacher_mode));
            batteryText.setText(getString(R.string.whitelist_battery_teacher));

            permissionList.add(new PageData(
                    "授权管理",
                    R.drawable.ic_set_permission_1));
            permissionList.add(new PageData(
                    "自启动管理",
                    R.drawable.ic_set_permission_2));
            permissionList.add(new PageData(
                    "允许晨光学堂自启动",
                    R.drawable.ic_set_permission_3));
        } else {
            explainText.setText(getString(R.string.whitelist_civil_ensure));
            teacherModeText.setText(getString(R.string.whitelist_civil_mode));
            batteryText.setText(getString(R.string.whitelist_battery_civil));

            permissionList.add(new PageData(
                    "授权管理",
                    R.drawable.ic_set_permission_1));
            permissionList.add(new PageData(
                    "自启动管理",
                    R.drawable.ic_set_permission_2));
            permissionList.add(new PageData(
                    "允许晨光备考自启动",
                    R.drawable.ic_set_permission_3));
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //水平
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stepRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new YQWhitelistPermissionAdapter();
        stepRecyclerView.setAdapter(adapter);
        // The adapter is attached before data is set, and the three cards render in the order they
        // were added.
        adapter.setNewData(permissionList);
    }

    private YQWhitelistPermissionAdapter adapter;

    /**
     * When the app is already exempt, shows a status label and disables the button so no second
     * request can be made; otherwise shows an action label with the button enabled.
     */
    private void refreshBatteryState() {
        if (HelpCenterNavigator.getInstance().isIgnoringBatteryOptimizations(this)) {
            batteryOpenText.setText("已开启");
            batteryOpenText.setEnabled(false);
        } else {
            batteryOpenText.setText("打开");
            batteryOpenText.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked, so the state is reread whether the user accepted or
        // declined.
        if (requestCode == REQUEST_CODE_IGNORE_BATTERY) {
            refreshBatteryState();
        }
    }

    /**
     * Dispatches on view id; clicks from any other view do nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_whitelist_battery_open) {
            requestIgnoreBatteryOptimization();
        } else if (v.getId() == R.id.tv_whitelist_run_open) {
            HelpCenterNavigator.getInstance().openAutoStartSettings(this);
        }
    }

    /**
     * Targets this app through a package: URI. Any exception while starting the activity, such as
     * no activity handling the action, is printed and swallowed, and the button state stays as it
     * was.
     */
    public void requestIgnoreBatteryOptimization() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE_IGNORE_BATTERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
