/*
 * Lists the device's documents of one type ("doc", which also pulls in "docx", or "pdf") and lets
 * the user select at most one of them. Files are queried on a background thread and copied into
 * the list that backs the adapter on the main thread. Tapping a row toggles it and clears every
 * other row. A new pick goes to the upload activity and clears the sibling tabs found in the same
 * fragment manager. Deselecting asks the enclosing YQHomeWorkSelectFragment to reset the
 * activity's chosen file. Static accessors expose private fields to the anonymous callbacks.
 */
package com.zalravia.lessonlist.homework.upload;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.logicprocessor.model.common.YQFileInfo;

import app.file.picker.MediaFileQuery;
import app.util.ViewStyler;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class YQFileListFragment extends YQBaseFragment {

    /**
     * Shared by reference with the adapter built in initView, so it is always changed in place and
     * never replaced.
     */
    private List<YQFileInfo> fileList = new ArrayList<>();
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Read from arguments in onCreate; stays null if the fragment was created without newInstance.
     */
    private String fileType;

    private YQHomeWorkFileAdapter adapter;

    private MediaFileQuery fileLoader;

    private YQFileInfo selectedFile = null;

    private YQUploadHomeworkActivity activity;


    public YQFileListFragment() {
    }

    public static YQFileListFragment newInstance(String fileType) {
        Bundle args = new Bundle();
        args.putString("fileType", fileType);
        YQFileListFragment fragment = new YQFileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (YQUploadHomeworkActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Must be set before onCreateView, because initView chooses the icon from it and
            // loadFiles queries by it.
            fileType = getArguments().getString("fileType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homework_file_list, container, false);
        initView();
        loadFiles();
        return rootView;
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.rv_file_list);
        int fileIcon;
        // Only "pdf" gets the pdf icon; every other type, including null, gets the doc icon.
        if ("pdf".equals(fileType)) {
            fileIcon = ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.file_type_pdf).resourceId;
        } else {
            fileIcon = ViewStyler.getInstance().resolveAttrValue(getActivity(), R.attr.file_type_doc).resourceId;
        }

        adapter = new YQHomeWorkFileAdapter(fileList, fileType, fileIcon);
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_file_list, null));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //添加点击事件 选中变色处理
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are matched by path. For example, tapping an unselected row B while A is
                // selected sets B true and A false, then reports B. Tapping B again sets it false,
                // clears every row and resets the parent's choice. Entries sharing the tapped path
                // are toggled together, and selectFile runs once for each.
                YQFileInfo yqFileInfo = fileList.get(position);
                for (YQFileInfo fileInfo : fileList) {
                    if (fileInfo.getPath().equals(yqFileInfo.getPath())) {
                        if (fileInfo.isSelect()) {
                            fileInfo.setSelect(false);
                            //清除选择之后应该清除父页面的选择
                            YQFileListFragment.this.clearSelection();
                            YQFileListFragment.this.clearParentSelection();
                        } else {
                            fileInfo.setSelect(true);
                            YQFileListFragment.this.selectFile(yqFileInfo);
                        }
                    } else {
                        fileInfo.setSelect(false);
                    }
                }
                YQFileListFragment.getAdapter(YQFileListFragment.this).notifyDataSetChanged();
            }
        });
    }

    /**
     * Called on the tab's own rows and by sibling tabs; it also refreshes the list so the radio
     * buttons redraw.
     */
    public void clearSelection() {
        for (YQFileInfo fileInfo : fileList) {
            fileInfo.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    public void clearParentSelection() {
        // The list fragments live in the activity's support fragment manager, so the search covers
        // that manager and stops at the first YQHomeWorkSelectFragment it finds.
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if(fragment != null && fragment instanceof YQHomeWorkSelectFragment){
                ((YQHomeWorkSelectFragment)fragment).resetSelection();
                break;
            }
        }
    }

    public void selectFile(YQFileInfo yqFileInfo) {
        // Pushes the pick to the activity and clears the selection in the other file tabs.
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof YQFileListFragment && fragment != this) {
                ((YQFileListFragment) fragment).clearSelection();
            }
        }
        // Sibling tabs are cleared before the activity is told, so only one file across all tabs
        // stays marked.
        activity.onFileSelected(yqFileInfo, true);
    }

    private void loadFiles() {
        fileLoader = new MediaFileQuery();
        // The loading indicator is hidden in onError and onComplete, so every outcome of the query
        // dismisses it.
        baseActivity.showLoading();
        Observable.create(new ObservableOnSubscribe<List<YQFileInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<YQFileInfo>> emitter) throws Exception {
                List<YQFileInfo> fileList = YQFileListFragment.getFileLoader(YQFileListFragment.this).findFilesByType(getActivity(), fileType);
                // For "doc" two queries run, first "doc" and then "docx", and their results are
                // joined into one list in that order. For "pdf" a single query runs. A null
                // fileType makes this call throw, which reaches onError.
                if (YQFileListFragment.getFileType(YQFileListFragment.this).equals("doc")) {
                    fileList.addAll(YQFileListFragment.getFileLoader(YQFileListFragment.this).findFilesByType(getActivity(), "docx"));
                }
                emitter.onNext(fileList);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<YQFileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<YQFileInfo> yqFileInfo) {
                        // Runs on the main thread. It clears and refills the shared list and then
                        // refreshes the adapter, so a reload replaces earlier results rather than
                        // appending to them.
                        YQFileListFragment.getFileList(YQFileListFragment.this).clear();
                        YQFileListFragment.getFileList(YQFileListFragment.this).addAll(yqFileInfo);
                        YQFileListFragment.getAdapter(YQFileListFragment.this).notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingDialog();
                    }
                });

    }

    /**
     * Returns the raw list object itself, which lets callers change what the adapter shows.
     */
    public static List getFileList(YQFileListFragment fragment) {
        return fragment.fileList;
    }

    public static YQHomeWorkFileAdapter getAdapter(YQFileListFragment fragment) {
        return fragment.adapter;
    }

    public static String getFileType(YQFileListFragment fragment) {
        return fragment.fileType;
    }

    public static MediaFileQuery getFileLoader(YQFileListFragment fragment) {
        return fragment.fileLoader;
    }

}
