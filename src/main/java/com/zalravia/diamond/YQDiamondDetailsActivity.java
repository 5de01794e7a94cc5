/*
 * Shows the user's crystal log under a header whose remaining count comes from the
 * "INTENT_DIAMOND" extra. loadCrystalLogs asks the crystal repository for the log. A non-empty
 * empty list shows the empty view and the bottom view. A failure shows the failure view, whose
 * reload button calls loadCrystalLogs again through onClick. A non-empty list computes
 * listMaxHeight, attaches the footer, and fills the adapter. updateFooterVisibility then compares
 * an estimated list height with that maximum to show either the footer or the bottom view.
 */
package com.zalravia.diamond;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.crystal.YQLogModel;

import app.core.common.util.ConfigManager;
import app.util.AppRuntime;
import app.core2.error.ApiError;

@Route(path = "/diamond/diamond_details")
public class YQDiamondDetailsActivity extends YQBaseActivity {
    private RelativeLayout remainingLayout;
    private ListView listView;
    private YQDiamondDetailsListAdapter adapter;
    private View footerView;
    private View bottomView;

    /**
     * Fixed per-row height of 75dp set in initViews; the list height is estimated as row count
     * times this value rather than measured.
     */
    private int itemHeight;
    /**
     * Stays 0 until a non-empty log has loaded.
     */
    private int listMaxHeight = 0;

    private void loadCrystalLogs() {
        Injection.provideCrystalRepository().userCrystalsLog(new YQICourseCallback<YQLogModel>() {
            @Override
            public void onSuccess(YQLogModel t) {
                // Only a non-null list with no entries counts as empty here; a null list takes the
                // else branch.
                if (t.getCrystalsLogs() != null && t.getCrystalsLogs().size() == 0) {
                    listView.setEmptyView(findViewById(R.id.express_empty));
                    remainingLayout.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                }
                else {
                    /* get max height of list */
                    listMaxHeight =
                            ConfigManager.getInstance().getScreenHeight() - ConfigManager.getInstance().getStatusBarHeight() - AppRuntime.getInstance().dpToPx(44.0f) -
                                    2 -
                                    AppRuntime.getInstance().dpToPx(52.0f) -
                                    ConfigManager.getInstance().getNavigationBarHeight() -
                                    AppRuntime.getInstance().dpToPx(70.0f);

                    // The footer is attached here; updateFooterVisibility decides whether it is
                    // shown.
                    listView.addFooterView(footerView);
                    adapter.setItems(t.getCrystalsLogs());
                    adapter.notifyDataSetChanged();
                    remainingLayout.setVisibility(View.VISIBLE);
                    updateFooterVisibility();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // On failure, the failure empty view is used and the remaining-count header is
                // hidden.
                listView.setEmptyView(findViewById(R.id.empty_view_fail));
                remainingLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        initToolbar();
        showHomeAsUp();

        itemHeight = AppRuntime.getInstance().dpToPx(75.0f);

        TextView diamondRemaining = (TextView) findViewById(R.id.diamond_remaining);
        remainingLayout = (RelativeLayout) findViewById(R.id.diamond_remaining_rl);
        listView = (ListView) findViewById(R.id.details_list);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_diamond_details_list, null);
        bottomView = findViewById(R.id.bottom_view);
        // The extra string is inserted as the argument of the diamond_remaining format string.
        diamondRemaining.setText(getString(R.string.diamond_remaining, getIntent().getStringExtra("INTENT_DIAMOND")));

        adapter = new YQDiamondDetailsListAdapter(this);
        listView.setAdapter(adapter);
        loadCrystalLogs();
    }

    public void updateFooterVisibility() {
        int height = 0;
        // Example: with itemHeight 225 and listMaxHeight 1360, 7 rows give 1575, which is at least
        // 1360, so the footer shows and the bottom view hides. 5 rows give 1125, so the bottom
        // view shows instead.
        for (int i = 0, n = adapter.getCount(); i < n; i++) {
            height += itemHeight;
        }

        if (height >= listMaxHeight) {
            footerView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        }
        else {
            footerView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click handler that ignores every view except the reload button; a reload repeats the whole
     * log request.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.button_reload) {
            return;
        }
        loadCrystalLogs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackParam("page_id", 9800);
        // The layout must be set before initViews, because initViews looks up its views by id.
        setContentView(R.layout.activity_diamond_details);
        initViews();
    }
}
