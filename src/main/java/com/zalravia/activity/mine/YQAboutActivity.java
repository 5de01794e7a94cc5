/*
 * Shows the app version and a list of key/value entries taken from the meta config's extra array;
 * a long press on an entry copies its value to the clipboard. The adapter and the array are
 * static, so the static refreshList can repopulate the list from outside the activity. If the
 * config is not loaded yet, onCreate calls requestMetaConfig(false) and the list stays empty until
 * refreshList runs. Incoming push messages are turned into a notification.
 */
package com.zalravia.activity.mine;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravia.activity.BaseActivity;
import com.zalravia.adapter.AboutInfoAdapter;
import com.zalravia.logicprocessor.model.config.YQMetaConfig;
import com.zalravia.common.manager.PushNotifier;
import com.zalravia.util.ClickTracker;
import com.zalravia.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import com.zalravia.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YQAboutActivity extends BaseActivity implements AdapterView.OnItemLongClickListener{

    /**
     * Shared source for refreshList; onCreate sets it from the meta config when that config is
     * already present.
     */
    public static JSONArray extraItems;
    @SuppressLint("StaticFieldLeak")
    public static AboutInfoAdapter infoAdapter;

    /**
     * Does nothing while extraItems is null. Otherwise it copies each array element into a list,
     * replaces the adapter's items and notifies it. A JSONException partway through stops before
     * setItems, so the adapter keeps its old items. infoAdapter must already be set by onCreate.
     */
    public static void refreshList() {
        if (extraItems == null) {
            return;
        }
        try {
            List<JSONObject> itemObjs = new ArrayList<>();
            for (int i = 0; i < extraItems.length(); i++) {
                itemObjs.add(extraItems.getJSONObject(i));
            }
            infoAdapter.setItems(itemObjs);
            infoAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPushMessage(String message) {
        super.onPushMessage(message);
        new PushNotifier(message, getResources().getString(R.string.app_name),
                com.zalravia.R.drawable.jpush_notification_icon);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalravia.R.layout.activity_about);
        initTitleBar();
        initBackButton();
        TextView version = (TextView) findViewById(com.zalravia.R.id.version);
        // Package info is loaded before the version name is read, and the name is shown with a "v"
        // prefix.
        ScreenUtil.loadPackageInfo();
        version.setText("v" + ScreenUtil.getVersionName());
        ListView listView = (ListView) findViewById(com.zalravia.R.id.listview);
        listView.setOnItemLongClickListener(this);
        infoAdapter = new AboutInfoAdapter(this);
        listView.setAdapter(infoAdapter);
        YQMetaConfig metaConfig = YQMetaConfig.getInstance();
        // With no config yet, the list starts empty; requestMetaConfig(false) handles the fetch.
        if (metaConfig == null) {
            requestMetaConfig(false);
        } else {
            extraItems = YQMetaConfig.getInstance().getExtra();
            refreshList();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ClickTracker.getInstance().trackItemClick(position);
        JSONObject jsonObject = infoAdapter.getItem(position);
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip label is the entry's "key" and the copied text is its "value"; optString yields
        // an empty string for a missing field. Returning true consumes the long press.
        cmb.setPrimaryClip(ClipData.newPlainText(jsonObject.optString("key"),jsonObject.optString("value")));
        showToast(com.zalravia.R.string.copied_to_clipboard);
        return true;
    }


}
