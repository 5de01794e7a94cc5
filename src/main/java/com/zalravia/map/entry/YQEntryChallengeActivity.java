/*
 * Shows the entries passed in the intent in a ViewPager, one per page, and keeps the pager
 * adapter's current position matched to the visible page through selectEntry and onPageSelected.
 * The detection button opens a bottom chooser for the entry on screen. When a detection result
 * comes back under request code 91, the screen may move to the next entry, reload the learnt state
 * from the map entry repository and open the chooser again. loadLearntEntries replaces the entry
 * list with the server's list and binds the current page again.
 */
package com.zalravia.map.entry;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQEntry;
import com.zalravia.logicprocessor.model.mission.YQMapEntryDataSource;
import com.zalravia.logicprocessor.model.mission.YQMapEntryRepository;
import com.zalravia.logicprocessor.model.mission.api.YQUserLearntEntriesModel;

import java.util.ArrayList;

import app.core2.error.ApiError;

/**
 * The entry (glossary) challenge of a map ("/entry/challenge"): the entries passed as
 * LIST_ENTRY_TYPE, one page each, starting at ENTRY_INDEX.
 */
@Route(path = "/entry/challenge")
public class YQEntryChallengeActivity extends YQBaseActivity implements ViewPager.OnPageChangeListener {

    private int missionId;
    private ArrayList<YQEntry> entries;
    private ViewPager viewPager;
    private YQEntryChallengePagerAdapter adapter;
    private YQMapEntryRepository mapEntryRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing.
        missionId = getIntent().getIntExtra("MISSION_ID", 0);
        entries = getIntent().getParcelableArrayListExtra("LIST_ENTRY_TYPE");
        // A missing list becomes an empty one, so the size checks below never meet null.
        if (entries == null) {
            entries = new ArrayList<>();
        }
        mapEntryRepository = Injection.provideMapEntryRepository();
        setContentView(R.layout.activity_entry_challenge);
        viewPager = findViewById(R.id.view_pager);
        findViewById(R.id.tv_entry_detection).setOnClickListener(v -> showDetectionChooser());
        adapter = new YQEntryChallengePagerAdapter(this, entries, missionId);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        int index = getIntent().getIntExtra("ENTRY_INDEX", 0);
        // Only an index inside the list moves the pager; for example, ENTRY_INDEX 5 with three
        // entries stays on page 0. Index 0 also takes the else branch, because the pager already
        // starts there.
        if (index > 0 && index < entries.size()) {
            selectEntry(index);
        } else {
            adapter.setCurrentPosition(0);
        }
    }

    /** Shows the entry at index (e.g. from the hot-entry hint). */
    public void selectEntry(int index) {
        // The adapter is told the position first, then the pager jumps there without animation.
        adapter.setCurrentPosition(index);
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Asks how to check the entry shown (YQBottomChooseDialog); the choice opens its detection
     * ("/entry/challenge_detection"), which answers under request code 91.
     */
    private void showDetectionChooser() {
        int position = viewPager.getCurrentItem();
        // With no entries the current item is 0 and 0 < 0 fails, so no chooser opens.
        if (position < entries.size()) {
            // The third argument is true only when the entry on screen is the last one.
            new YQBottomChooseDialog(entries.get(position), missionId, position == entries.size() - 1, false)
                    .show(getSupportFragmentManager(), "chooseDialog");
        }
    }

    /** After a submitted detection the learnt state is read again; "next" checks the next entry. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 91 || resultCode != RESULT_OK || data == null) {
            return;
        }
        // It moves on only if the result asks for it and a later entry exists; for example, on
        // page 2 of three entries, 3 < 3 fails, so it stays.
        boolean next = data.getBooleanExtra("NEXT_ENTRY_TEST", false) && viewPager.getCurrentItem() + 1 < entries.size();
        if (next) {
            // The move happens before the reload, so the reload's callback re-selects the new
            // page.
            selectEntry(viewPager.getCurrentItem() + 1);
        }
        if (data.getBooleanExtra("ENTRY_IS_SUBMIT", false)) {
            loadLearntEntries(false, false);
        }
        if (next) {
            // The chooser opens for the entry that was just moved to.
            showDetectionChooser();
        }
    }

    /**
     * Reloads the learnt state of the entries from the server and binds the pages again;
     * showLoadingView shows the loading dialog meanwhile, toFirst goes back to the first entry.
     */
    public void loadLearntEntries(final boolean showLoadingView, final boolean toFirst) {
        // The ids are sent in page order.
        ArrayList<Integer> ids = new ArrayList<>();
        for (YQEntry entry : entries) {
            ids.add(entry.getId());
        }
        if (showLoadingView) {
            showLoadingDialog(this);
        }
        mapEntryRepository.entryQuery(missionId, ids, new YQMapEntryDataSource.GetLearntEntriesCallback() {
            @Override
            public void onLearntEntriesLoaded(YQUserLearntEntriesModel entriesModel) {
                hideLoading();
                if (entriesModel.getEntryDatas() != null) {
                    // The server's list replaces the local one only when it is not null; otherwise
                    // the old entries stay.
                    entries = entriesModel.getEntryDatas();
                    adapter.setEntries(entries);
                    adapter.notifyDataSetChanged();
                }
                // With toFirst set it jumps to page 0; otherwise it re-selects the current page so
                // that the adapter's position matches after the rebind.
                selectEntry(toFirst ? 0 : viewPager.getCurrentItem());
                adapter.bindPage(viewPager.getCurrentItem());
            }

            @Override
            public void onDataNotAvailable(ApiError error) {
                // On failure the entries and the page are left as they were.
                handleError(YQEntryChallengeActivity.this, error);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the adapter's current position matched when the user swipes.
        adapter.setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
