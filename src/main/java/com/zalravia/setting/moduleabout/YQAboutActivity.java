/*
 * Shows the about screen: the version name, a list of key/value entries taken from the app
 * config's ads array, and a footer that opens a web page. The static aboutItems and aboutAdapter
 * let updateAboutList refresh the list from outside the activity, but aboutAdapter is only
 * assigned in onCreate, so that call must come after it. Taps on the logo are counted, and once
 * enough have been counted, tapping the version text opens the AB test settings. Long-pressing an
 * entry copies it to the clipboard.
 */
package com.zalravia.setting.moduleabout;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalravia.R;
import com.zalravia.base.SingleLiveData;
import com.zalravia.base.YQBaseActivity;

import app.util.DeviceInfo;
import app.user.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/setting/about")
public class YQAboutActivity extends YQBaseActivity implements AdapterView.OnItemLongClickListener,
        View.OnClickListener {
    /**
     * Unlock point for the version tap; onClick compares with >=, so any tap past 10 keeps the
     * hidden route open.
     */
    private static int easterEggClickThreshold = 10;
    public static JSONArray aboutItems;
    @SuppressLint("StaticFieldLeak")
    public static YQAboutAdapter aboutAdapter;
    private SingleLiveData<Integer> logoClickCount = new SingleLiveData<>();

    /**
     * Copies each array element into a list and hands it to the adapter. It returns early when no
     * items have been set, and it needs aboutAdapter to exist already. If an element is not a JSON
     * object, the exception is caught before setItems runs, so the adapter keeps its previous
     * rows.
     */
    public static void updateAboutList() {
        if (aboutItems == null) {
            return;
        }

        try {
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < aboutItems.length(); i++) {
                items.add(aboutItems.getJSONObject(i));
            }
            aboutAdapter.setItems(items);

            // Without this notification the ListView keeps drawing the old rows.
            aboutAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.footer_view) {
            ARouter.getInstance().build("/base/web_view").withString("INTENT_FORWARD_TAG", "YQAboutActivity")
                    .withString("URL", "https://www.school.example/agreement/businessEntityInformation.html")
                    .withString("INTENT_WEBVIEW_TITLE", getString(R.string.business_entity_information)).navigation();
        } else if (v.getId() == R.id.about_app_logo) {
            int count;
            // The live data is null until the first tap, so the first tap counts as 1. For
            // example, the tenth tap stores 10, and that meets the threshold.
            if (logoClickCount.getValue() == null) {
                count = 1;
            } else {
                count = logoClickCount.getValue() + 1;
            }
            logoClickCount.setValue(count);
        } else if (v.getId() == R.id.version &&
                logoClickCount.getValue() != null &&
                logoClickCount.getValue() >= easterEggClickThreshold) {
            // 图标点击次数达到阈值后，点击版本号进入 AB 测试设置
            ARouter.getInstance().build("/setting/ab_test_setting").navigation();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackParam("page_id", 8100);
        setContentView(R.layout.activity_about);

        initToolbar();
        showHomeAsUp();

        TextView version = findViewById(R.id.version);
        version.setText("v" + DeviceInfo.getInstance().getVersionName());

        ListView listView = findViewById(R.id.listview);
        listView.setOnItemLongClickListener(this);
        aboutAdapter = new YQAboutAdapter(this);
        listView.setAdapter(aboutAdapter);

        View footerView = LayoutInflater.from(YQAboutActivity.this).inflate(
                R.layout.footer_about_list_view, null);
        footerView.setOnClickListener(this);
        findViewById(R.id.about_app_logo).setOnClickListener(this);
        findViewById(R.id.version).setOnClickListener(this);
        listView.addFooterView(footerView);

        // With no config loaded, only the upgrade check runs and the list stays empty on this
        // screen.
        if (AppConfig.getInstance() == null) {
            checkAppUpgrade(this, false);
        } else {
            aboutItems = AppConfig.getInstance().getAds();
            updateAboutList();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        JSONObject o = aboutAdapter.getItem(position);
        ClipboardManager clipboardManager =
                (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The entry's key becomes the clip label, and only its value becomes the copied text.
        ClipData clipData = ClipData.newPlainText(o.optString("key"), o.optString("value"));
        clipboardManager.setPrimaryClip(clipData);
        showToast(R.string.copied_to_clipboard);
        return true;
    }
}
