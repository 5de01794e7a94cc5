/*
 * Builds a list screen in code with no layout file, then asks the user repository for assessment
 * history over a time window. On success it passes the window and the row count to the adapter,
 * then the rows. Errors go to the base activity's error handling.
 */
package com.zalravia.assess;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalravia.R;
import com.zalravia.assess.adapter.YQHistoryOutAdapter;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQAssessHistoryInfoModel;

import app.core2.error.ApiError;
import app.util.TimeUtils;

/**
 * The assessment history ("/assess/history"): the user's assessments of the last half year,
 * newest first; a row opens its detail.
 */
@Route(path = "/assess/history")
public class YQAssessHistoryActivity extends YQBaseActivity {

    private YQHistoryOutAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        // The id lets the framework save and restore the list's view state, such as the scroll
        // position, across recreation.
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new YQHistoryOutAdapter(this);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        loadHistory();
    }

    private void loadHistory() {
        // since is now and until half a year earlier, as for the history detail.
        final long since = TimeUtils.getInstance().getCurrentServerTime();
        final long until = TimeUtils.getInstance().subtractHalfYear(since);
        // The loading dialog is shown before the request; onSuccess hides it.
        showLoadingDialog(this);
        Injection.provideUserRepository().userAssessHistory(since, until, new YQICourseCallback<YQAssessHistoryInfoModel>() {
            @Override
            public void onSuccess(YQAssessHistoryInfoModel model) {
                hideLoading();
                // hideLoading runs before this guard, so the dialog closes even when a finishing
                // screen or an empty response leaves the list untouched.
                if (isFinishing() || model == null || model.getAssessHistory() == null) {
                    return;
                }
                // The adapter gets the window bounds and the number of entries before it gets the
                // rows.
                adapter.setAssessHistoryRange(since, model.getAssessHistory().size(), until);
                // Rows come in the order that invertList returns them from the model's history
                // list.
                adapter.setDataList(model.invertList(model.getAssessHistory()));
            }

            @Override
            public void onFailure(ApiError error) {
                handleError(YQAssessHistoryActivity.this, error);
            }
        });
    }
}
