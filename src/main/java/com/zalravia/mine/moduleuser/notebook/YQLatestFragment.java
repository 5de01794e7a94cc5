/*
 * Shows the user's notes newest first in a paged list and keeps that list in step with the screens
 * it opens. Pages of ten are requested with a running offset: the first page replaces the list,
 * later pages are appended, and a failed later page moves the offset back. Tapping a row opens the
 * note detail with request code 79, while tapping its tv_next child fetches the note's question
 * and opens it with request code 80. The shared selectedPosition records which row was tapped, and
 * onActivityResult uses it to update or remove that row when a screen returns.
 */
package com.zalravia.mine.moduleuser.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.mission.YQMapLevelDataSource;
import com.zalravia.logicprocessor.model.mission.YQQuestion;
import com.zalravia.logicprocessor.model.user.NotesBookListModel;
import com.zalravia.logicprocessor.model.user.YQLatestEntity;

import app.common.click.FastClickChecker;
import app.core2.error.ApiError;
import app.net.url.ApiUrls;
import app.util.MissionSession;
import app.util.NetworkHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class YQLatestFragment extends YQBaseFragment {
    private RecyclerView recyclerView;
    private YQLatestAdapter adapter;
    /**
     * The adapter is built over this same list object, so clearing, adding or removing entries
     * here changes what it shows after a notify call.
     */
    private List<NotesBookListModel> notes = new ArrayList<>();
    private int pageSize = 10;
    private int offset = 0;
    /**
     * -1 means no row has been chosen yet. Both click listeners set this before navigating, and
     * the result handling reads it back.
     */
    private int selectedPosition = -1;


    private void loadNotes(int size, int offset) {
        dismissLoading();
        Injection.provideUserRepository().questionGetNoteTimeDesc(getActivity(), size, offset, new YQICourseCallback<YQLatestEntity.NoteBookBeanModel>() {
            @Override
            public void onSuccess(YQLatestEntity.NoteBookBeanModel data) {
                // The field, not the parameter, decides whether this is a fresh first page whose
                // results replace the list.
                if (YQLatestFragment.this.offset == 0) {
                    notes.clear();
                }
                if (data.getNotes() == null) {
                    return;
                }
                if (NetworkHelper.isNetworkAvailable()) {
                    adapter.loadMoreComplete();
                    // Further pages are enabled only when exactly ten notes came back, so a page
                    // of 7 is taken as the last one. When offline, paging is switched off
                    // regardless of the count.
                    adapter.setEnableLoadMore(data.getNotes().size() == 10);
                } else {
                    adapter.setEnableLoadMore(false);
                }
                notes.addAll(data.getNotes());
                adapter.notifyDataSetChanged();
                hideLoadingDialog();
            }

            @Override
            public void onFailure(ApiError apiError) {
                hideLoadingDialog();
                // The parameter offset shadows the field here. With offset 20 and size 10 the
                // field goes back to 10. A failed first page, at offset 0, only shows the message.
                if (offset > 0) {
                    YQLatestFragment.this.offset = offset - size;
                    adapter.loadMoreFail();
                }
                showToastMessage(apiError.getMessage());
            }
        });
    }


    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new YQLatestAdapter(notes);
        recyclerView.setAdapter(adapter);
        // The adapter shows this view whenever the notes list is empty.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_note_book, null);
        adapter.setEmptyView(emptyView);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Offset advances before the request and is rolled back on failure, so a
                // failed page is requested again on the next load. For example, 0 -> 10 -> 20.
                offset = offset + pageSize;
                loadNotes(pageSize, offset);
            }
        }, recyclerView);
        //进入详情
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (FastClickChecker.isFastClick()) {
                    showToastResource(R.string.fast_text);
                    return;
                }
                // The row is stored first because openQuestionDetail reads the note to fetch from
                // selectedPosition, not from a parameter.
                selectedPosition = position;
                openQuestionDetail();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                // Request code 79 brings the detail screen's result back to onActivityResult.
                // There, result code 81 removes this row and 80 updates it in place.
                ARouter.getInstance().build("/mine/note_book_detail")
                        .withParcelable("notesBean", notes.get(position))
                        .navigation(getActivity(), 79);
            }
        });

    }

    /**
     * 获取题目 点击笔记本进入题目详情
     */
    public void openQuestionDetail() {
        // The check runs before anything is requested, so a tap while offline only shows a
        // message.
        if (!NetworkHelper.isNetworkAvailable()) {
            showToastMessage(getResources().getString(R.string.no_network_message));
            return;
        }
        dismissLoading();
        JSONArray ids = new JSONArray();
        // Only the selected note's question id is sent, and only the first returned question is
        // used.
        ids.put(notes.get(selectedPosition).getQuestionId());
        Injection.provideMapLevelRepository().getQuestionByIds(ids, new YQMapLevelDataSource.GetQuestionByIdsCallback() {
            @Override
            public void onQuestionByIdsLoaded(ArrayList<YQQuestion> questionStrs) {
                hideLoadingDialog();
                if (questionStrs != null && !questionStrs.isEmpty()) {
                    // A status of 1 is handled like an empty response: the question counts as
                    // deleted and nothing is opened.
                    if (questionStrs.get(0).getStatus() == 1) {
                        showToastMessage(getResources().getString(R.string.question_delete_text));
                    } else {
                        //过滤空图片地址并补全CDN前缀
                        List<String> strImage = new ArrayList<>();
                        for (String s : questionStrs.get(0).getQuestionNote().getImageUrl()) {
                            if (!TextUtils.isEmpty(s)) {
                                // Blank entries are dropped, and the CDN base is added only if the
                                // URL does not already contain it. For example "q/2.png" becomes
                                // the base plus "q/2.png", while "" is skipped.
                                if(!s.contains(ApiUrls.getCdnUrlForEnv())){
                                    s = ApiUrls.getCdnUrlForEnv() + s;
                                }
                                strImage.add(s);
                            }
                        }
                        // The cleaned list replaces the question's image list before it is passed
                        // on, so the opened screen receives full URLs.
                        questionStrs.get(0).getQuestionNote().setImageUrl(strImage);
                        // Request code 80 routes this screen's result to the matching branch of
                        // onActivityResult.
                        ARouter.getInstance().build("/mine/note_nook_question_detail")
                                .withParcelable("questionStr", questionStrs.get(0)).navigation(getActivity(), 80);
                    }
                } else {
                    showToastMessage(getResources().getString(R.string.question_delete_text));
                }
            }

            @Override
            public void onDataNotAvailable(ApiError apiError) {
                showError(apiError);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 79 and 80 come from this fragment's own navigation. Every other code falls through
        // to the bulk sync branch at the end.
        if (requestCode == 79) {
            if (selectedPosition == -1 && data == null) {
                return;
            }
            // Result 81 removes the selected row. Result 80 copies the returned note's fields into
            // the existing list object, so the row keeps its place.
            if (resultCode == 81) {
                notes.remove(selectedPosition);
                adapter.notifyDataSetChanged();
            } else if (resultCode == 80) {
                // The bounds are checked before get because selectedPosition may be -1 or beyond a
                // list that has shrunk.
                if (notes == null || notes.isEmpty() || selectedPosition < 0 || selectedPosition >= notes.size()) {
                    return;
                }
                NotesBookListModel notesBook = notes.get(selectedPosition);
                NotesBookListModel notesBook2 = data.getParcelableExtra("notesBean");
                if (notesBook2 != null) {
                    notesBook.setId(notesBook2.getId());
                    notesBook.setImageUrl(notesBook2.getImageUrl());
                    notesBook.setKnowledgeId(notesBook2.getKnowledgeId());
                    notesBook.setNote(notesBook2.getNote());
                    notesBook.setUpdateTime(notesBook2.getUpdateTime());
                    notesBook.setQuestionId(notesBook2.getQuestionId());
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
        } else if (requestCode == 80) {
            if (data != null) {
                NotesBookListModel notesBook = data.getParcelableExtra("notesBean");
                if (notes == null || notes.isEmpty() || selectedPosition < 0 || selectedPosition >= notes.size()) {
                    return;
                }
                NotesBookListModel notesBook2 = notes.get(selectedPosition);
                // A returned note overwrites the selected row's fields. A result with no note
                // removes that row instead.
                if (notesBook != null) {
                    notesBook2.setId(notesBook.getId());
                    notesBook2.setImageUrl(notesBook.getImageUrl());
                    notesBook2.setKnowledgeId(notesBook.getKnowledgeId());
                    notesBook2.setNote(notesBook.getNote());
                    notesBook2.setUpdateTime(notesBook.getUpdateTime());
                    notesBook2.setQuestionId(notesBook.getQuestionId());
                    adapter.notifyDataSetChanged();
                } else {
                    notes.remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                }
            }

        } else {
            if (data != null) {
                List<Integer> ids = data.getIntegerArrayListExtra("INTENT_NOTE_DELETE_IDS");
                if (ids != null && !ids.isEmpty()) {
                    // Removal goes through the iterator because removing from notes inside a
                    // for-each loop would throw ConcurrentModificationException.
                    Iterator<NotesBookListModel> itr = notes.iterator();
                    while (itr.hasNext()) {
                        if (ids.contains(itr.next().getId())) {
                            itr.remove();
                        }
                    }
                }
            }
            // Each remaining note is matched by id against the session's list and takes that
            // entry's image URLs, text and update time. A note with no match keeps its own values.
            List<NotesBookListModel> noteBookList = MissionSession.getInstance().getNotesBookLists();
            for (NotesBookListModel contrast : notes) {
                for (NotesBookListModel original : noteBookList) {
                    if (contrast.getId() == original.getId()) {
                        contrast.setImageUrl(original.getImageUrl());
                        contrast.setNote(original.getNote());
                        contrast.setUpdateTime(original.getUpdateTime());
                    }
                }
            }
            // adapter stays null until initViews runs, and this branch handles any request code,
            // so the check skips the redraw when no view exists yet.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, null);
        initViews(view);
        // The first request uses offset 0, so the success handler clears the list before adding to
        // it.
        loadNotes(pageSize, offset);
        return view;
    }
}
