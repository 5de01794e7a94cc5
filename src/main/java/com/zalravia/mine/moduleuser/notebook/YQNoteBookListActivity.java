/*
 * Shows the notes handed over through MissionSession as a list, and lets the user open one note's
 * detail screen or fetch and open the question a note belongs to. Both screens are started for a
 * result, and selectedPosition records which row is open. When the result comes back,
 * onActivityResult edits or removes that entry and writes the list back to the session. The ids of
 * removed notes build up in deletedIds and are returned to the caller on the way out, by back,
 * toolbar or auto-finish. With exactly one note, the detail screen opens at once and the activity
 * closes after its result.
 */
package com.zalravia.mine.moduleuser.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;

import app.util.MissionSession;
import app.util.NetworkHelper;
import app.core2.error.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Route path that the knowledge fragment navigates to with request code 82.
 */
@Route(path = "/mine/note_book_list")
public class YQNoteBookListActivity extends YQBaseActivity{
    private YQLatestAdapter adapter;
    /**
     * Backing list of the adapter; rows are removed from this same list object before the adapter
     * is notified.
     */
    private List<NotesBookListModel> notebooks = new ArrayList<>();
    /**
     * Ids of notes removed during this visit, returned as INTENT_NOTE_DELETE_IDS; duplicates are
     * not filtered.
     */
    private ArrayList<Integer> deletedIds = new ArrayList<>();
    /**
     * Index of the row whose detail or question screen is open; -1 until a row is chosen, and
     * onActivityResult uses it to find the note to change.
     */
    private int selectedPosition = -1;
    /**
     * Set only when the single note is auto-opened, so that the first returning result closes this
     * activity as well.
     */
    private boolean finishOnResult = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_book_list);

        // The caller places the list in the session before navigating here; null leaves the list
        // empty.
        List<NotesBookListModel> l = MissionSession.getInstance().getNotesBookLists();
        if (l != null) {
            // The detail screen is started before notebooks is filled, but its result arrives
            // later, so index 0 is valid by then.
            if (l.size() == 1) {
                selectedPosition = 0;
                finishOnResult = true;
                ARouter.getInstance().build("/mine/note_book_detail")
                        .withParcelable("notesBean", l.get(0))
                        .navigation(this, 79);
            }
            // Copies the references into this activity's own list, so the note objects themselves
            // are shared with the session list.
            notebooks.addAll(l);
        }

        initView();
    }


    private void initView() {
        initToolbar();
        TypedValue typedValue = new TypedValue();
        // Resolves the theme attribute to a colour resource id for the action bar.
        getTheme().resolveAttribute(R.attr.color_ffffff_1b1b1b, typedValue, true);
        setActionBarColor(typedValue.resourceId);
        showHomeAsUp();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new YQLatestAdapter(notebooks);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout
                .empty_note_book, null);
        adapter.setEmptyView(emptyView);
        // The empty view is registered but switched off here, so an empty list shows no
        // placeholder.
        adapter.isUseEmpty(false);
        // A click on a child view of a row fetches that note's question instead of opening the
        // note.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                openQuestionDetail();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                // The note detail screen is started with request code 79, and its result is
                // handled in onActivityResult.
                ARouter.getInstance().build("/mine/note_book_detail")
                        .withParcelable("notesBean", notebooks.get(position))
                        .navigation(YQNoteBookListActivity.this, 79);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any menu item, including home-as-up, returns the pending deleted ids with RESULT_OK and
        // finishes; with none pending, the default handling runs.
        if (!deletedIds.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_NOTE_DELETE_IDS", deletedIds);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }

    public void openQuestionDetail() {
        // Checked before the request, so nothing is fetched while offline.
        if (!NetworkHelper.isNetworkAvailable()) {
            showMessage(getResources().getString(R.string.no_network_message));
            return;
        }

        // The repository takes a JSON array of ids, and here the array holds the one question id
        // of the selected note.
        JSONArray array = new JSONArray();
        array.put(notebooks.get(selectedPosition).getQuestionId());
        Injection.provideMapLevelRepository()
                .getQuestionByIds(array, new YQMapLevelDataSource.GetQuestionByIdsCallback() {
                    @Override
                    public void onQuestionByIdsLoaded(ArrayList<YQQuestion> questions) {
                        if (questions != null && !questions.isEmpty()) {
                            // A question with status 1 gets the same message as an empty result,
                            // and no screen is opened.
                            if (questions.get(0).getStatus() == 1) {
                                showMessage(getResources().getString(R.string.question_delete_text));
                            } else {
                                ARouter.getInstance().build("/mine/note_nook_question_detail")
                                        .withParcelable("questionStr", questions.get(0))
                                        .navigation(YQNoteBookListActivity.this, 80);
                            }
                        } else {
                            showMessage(getResources().getString(R.string.question_delete_text));
                        }
                    }

                    // A failure shows nothing and opens nothing.
                    @Override
                    public void onDataNotAvailable(ApiError apiError) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns early only when all three conditions hold: the request is not 79, no row is
        // selected and no data came back.
        if (requestCode != 79 && selectedPosition == -1 && data == null) {
            return;
        }

        // Result 81 drops the selected note, records its id and pushes the shortened list back to
        // the session.
        if (resultCode == 81) {
            deletedIds.add(notebooks.get(selectedPosition).getId());
            notebooks.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            MissionSession.getInstance().setNotesBookLists(notebooks);
        } else if (resultCode == 80) {
            NotesBookListModel model = notebooks.get(selectedPosition);
            NotesBookListModel resultModel = data.getParcelableExtra("notesBean");
            if (resultModel != null) {
                model.setId(resultModel.getId());
                model.setImageUrl(resultModel.getImageUrl());
                model.setKnowledgeId(resultModel.getKnowledgeId());
                model.setNote(resultModel.getNote());
                model.setUpdateTime(resultModel.getUpdateTime());
                model.setQuestionId(resultModel.getQuestionId());
                adapter.notifyItemChanged(selectedPosition);
            } else {
                deletedIds.add(notebooks.get(selectedPosition).getId());
                notebooks.remove(selectedPosition);
                adapter.notifyDataSetChanged();
            }

            MissionSession.getInstance().setNotesBookLists(notebooks);
        }

        // In single-note mode, any result ends the activity; without deletions no result is set,
        // so the caller gets RESULT_CANCELED.
        if (finishOnResult) {
            if (!deletedIds.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_NOTE_DELETE_IDS", deletedIds);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same hand-back as the toolbar path, but super.onBackPressed does the finishing.
        if (!deletedIds.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_NOTE_DELETE_IDS", deletedIds);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
