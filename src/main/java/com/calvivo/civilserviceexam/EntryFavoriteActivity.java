/*
 * Shows the user's favorite entries for one mission, grouped under their folder entries in an
 * expandable list. loadEntries clears the folder lists, then either sends request 229, whose reply
 * reaches handleEntries through onJsonResponse, or builds the same data from EntryCache when
 * offline. Both paths fill folders and entriesByFolder side by side, plus a flat favoriteEntries
 * list in the same display order. Tapping a child stores that flat list in AppSettings and opens
 * EntryChallengeActivity at the matching index with type 2. The list reloads on the refresh button
 * and on onRestart.
 */
package com.calvivo.civilserviceexam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.zalravia.map.entry.YQEntryExpandableListAdapter;
import app.cache.EntryCache;
import com.calvivo.civilserviceexam.model.Entry;
import app.util.AppSettings;
import com.calvivo.civilserviceexam.util.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryFavoriteActivity extends BaseActivity4 implements ExpandableListView.OnChildClickListener {

    private int missionId;
    private List<Entry> folders;
    private List<List<Entry>> entriesByFolder;
    private List<Entry> allEntries;
    private List<Entry> favoriteEntries;

    private YQEntryExpandableListAdapter favoriteAdapter;

    private ExpandableListView expandableList;

    private void handleEntries(JSONObject jsonObject) {
        JSONArray entries = jsonObject.optJSONArray("entries");
        // optJSONArray returns null when "entries" is absent, so that case is treated as empty.
        if (entries == null || entries.length() == 0) {
            findViewById(R.id.message_layout).setVisibility(View.GONE);
            expandableList.setEmptyView(findViewById(R.id.loading_layout));
            refreshList();
        } else {
            // The raw array is cached under the mission, which feeds the offline path in
            // loadLocalEntries.
            EntryCache.getInstance().saveEntries(entries, missionId);
            allEntries = new ArrayList<>();
            favoriteEntries = new ArrayList<>();
            for (int i = 0; i < entries.length(); ++i) {
                JSONObject item = entries.optJSONObject(i);
                Entry entry = new Entry(item);
                if (entry.isFolder()) {
                    folders.add(entry);
                } else {
                    allEntries.add(entry);
                }
            }

            // Children are matched to folders by parentId. Folders with no children are removed,
            // and i is stepped back so the next folder is not skipped; for example, with [A, B, C]
            // and B empty, at i=1 B is removed, i becomes 0, and the loop's ++ returns to 1, which
            // is now C.
            for (int i = 0; i < folders.size(); ++i) {
                List<Entry> entriesInFolder = new ArrayList<>();
                for (Entry entry : allEntries) {
                    if (folders.get(i).getId().longValue() == entry.getParentId().longValue()) {
                        entriesInFolder.add(entry);
                        // favoriteEntries is filled in group-then-child order, matching the
                        // expanded list, so onChildClick's index lines up with the pager order.
                        favoriteEntries.add(entry);
                    }
                }

                if (entriesInFolder.isEmpty()) {
                    folders.remove(i);
                    i--;
                } else {
                    entriesByFolder.add(entriesInFolder);
                }
            }

            refreshList();
        }
    }

    private void setupViews() {
        setupToolbar();
        enableBackButton();
        setToolbarTitle(R.string.action_favorite);
        // The field itself is the fallback, so a missing extra leaves missionId at 0.
        missionId = getIntent().getIntExtra("MISSION_ID", missionId);
        favoriteAdapter = new YQEntryExpandableListAdapter(this);
        expandableList = (ExpandableListView) findViewById(R.id.favorite_list);
        expandableList.setAdapter(favoriteAdapter);
        expandableList.setOnChildClickListener(this);
        loadEntries();
    }

    private void loadEntries() {
        // Fresh lists on every load stop a reload from appending to the previous groups.
        folders = new ArrayList<>();
        entriesByFolder = new ArrayList<>();
        if (RequestManager.isOnline()) {
            JSONObject params = new JSONObject();
            try {
                params.put("map_id", missionId);
                params.put("type", "favorite");
                sendRequest(params, 229);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            loadLocalEntries();
        }
    }

    private void loadLocalEntries() {
        allEntries = EntryCache.getInstance().getEntries(missionId, true);

        if (allEntries.isEmpty()) {
            expandableList.setEmptyView(findViewById(R.id.loading_layout));
            refreshList();
        } else {
            // Collects each distinct parent id in first-seen order, and each id becomes one folder
            // looked up in EntryCache. Because contains compares Long values with equals, equal
            // ids are matched even when they are different objects.
            List<Long> favoriteFolderIds = new ArrayList<>();
            for (Entry entry : allEntries) {
                if (!favoriteFolderIds.contains(entry.getParentId())) {
                    favoriteFolderIds.add(entry.getParentId());
                }
            }

            for (long favoriteFolderId : favoriteFolderIds) {
                folders.add(EntryCache.getInstance().getEntry(missionId, favoriteFolderId));
            }

            favoriteEntries = new ArrayList<>();
            for (Entry folder : folders) {
                List<Entry> folderEntries = new ArrayList<>();
                for (Entry entry : allEntries) {
                    if (entry.getParentId().longValue() == folder.getId().longValue()) {
                        folderEntries.add(entry);
                        favoriteEntries.add(entry);
                    }
                }
                entriesByFolder.add(folderEntries);
            }

            refreshList();
        }
    }

    private void refreshList() {
        favoriteAdapter.setGroups(folders);
        favoriteAdapter.setChildren(entriesByFolder);
        favoriteAdapter.notifyDataSetChanged();

        // Every group is expanded so all children are visible without tapping.
        for (int i = 0; i < favoriteAdapter.getGroupCount(); ++i) {
            expandableList.expandGroup(i);
        }
    }

    @Override
    public void onJsonResponse(Request request, JSONObject jsonObject) {
        super.onJsonResponse(request, jsonObject);
        switch (request.getCode()) {
            case 229:
                handleEntries(jsonObject);
                break;
            default:
                break;
        }
    }

    /**
     * Callback method to be invoked when a child in this expandable list has
     * been clicked.
     *
     * @param parent        The ExpandableListView where the click happened
     * @param v             The view within the expandable list/ListView that was clicked
     * @param groupPosition The group position that contains the child that
     *                      was clicked
     * @param childPosition The child position within the group
     * @param id            The row id of the child that was clicked
     * @return True if the click was handled
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        boolean handled = false;
        if (groupPosition >= 0 || childPosition >= 0) {
            Entry entry = (Entry) favoriteAdapter.getChild(groupPosition, childPosition);
            // Finds the tapped entry in the flat list by id; if it is not found, the index stays
            // 0.
            int currentIndex = 0;
            for (int i = 0; i < favoriteEntries.size(); ++i) {
                if (favoriteEntries.get(i).getId().longValue() == entry.getId().longValue()) {
                    currentIndex = i;
                    break;
                }
            }
            // EntryChallengeActivity reads this list back through getCachedEntries.
            AppSettings.getInstance().setCachedEntries(favoriteEntries);
            Intent intent = new Intent(EntryFavoriteActivity.this, EntryChallengeActivity.class);
            intent.putExtra("ENTRY_INDEX", currentIndex);
            intent.putExtra("MISSION_ID", missionId);
            intent.putExtra("ENTRY_TYPE", 2);
            startActivity(intent);
            return true;
        }
        return handled;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                loadEntries();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        setupViews();
    }

    @Override
    public void onErrorResponse(Request request, VolleyError error) {
        super.onErrorResponse(request, error);
        // On failure, the loading view is hidden and the message layout becomes the empty view.
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        expandableList.setEmptyView(findViewById(R.id.message_layout));
    }

    @Override
    public void onResponse(Request request, Object response) {
        // The response is cast to JSONObject, so a non-JSON response throws ClassCastException.
        onJsonResponse(request, (JSONObject) response);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading here brings back favorite changes made in EntryChallengeActivity when the user
        // returns.
        loadEntries();
    }
}
