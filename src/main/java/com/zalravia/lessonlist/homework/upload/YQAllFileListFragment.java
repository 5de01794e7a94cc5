/*
 * Shows a file browser that starts at external storage and reports the file the user picks to the
 * hosting upload activity. Picking a file wraps its path, byte length and name in a YQFileInfo and
 * passes it to the activity's onFileSelected with false as the second argument. The host reference
 * is captured in onAttach and read back through a static accessor from the listener.
 */
package com.zalravia.lessonlist.homework.upload;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalravia.R;
import com.zalravia.base.fragment.YQBaseFragment;
import com.zalravia.lessonlist.homework.upload.fileselector.YQFileSelectorView;
import com.zalravia.logicprocessor.model.common.YQFileInfo;

import java.io.File;

@Deprecated
public class YQAllFileListFragment extends YQBaseFragment {
    private View rootView;

    private YQUploadHomeworkActivity activity;

    public YQAllFileListFragment() {
    }

    public static YQAllFileListFragment newInstance() {
        Bundle args = new Bundle();
        YQAllFileListFragment fragment = new YQAllFileListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to a YQUploadHomeworkActivity; any
        // other host throws ClassCastException here.
        activity = (YQUploadHomeworkActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homework_all_file_list, container, false);

        initView();

        return rootView;
    }

    private void initView() {
        YQFileSelectorView fileSelectorView = (YQFileSelectorView) rootView.findViewById(R.id.file_selector_view);
        // Concatenating with an empty string turns the storage root File into its path string
        // before building a new File, so browsing begins at the storage root.
        fileSelectorView.setCurrentDirectory(new File(Environment.getExternalStorageDirectory() + ""));
        fileSelectorView.setOnFileSelectedListener(new YQFileSelectorView.OnFileSelectedListener() {
            @Override
            public void onFileSelected(File file) {
                YQFileInfo yqFileInfo = new YQFileInfo();
                yqFileInfo.setPath(file.getPath());
                yqFileInfo.setSize(file.length());
                yqFileInfo.setName(file.getName());
                // Unlike YQFileListFragment, which passes true, this screen passes false as the
                // second argument.
                getHostActivity(YQAllFileListFragment.this).onFileSelected(yqFileInfo, false);
            }

            // Plain clicks are ignored; only a completed selection is reported to the host.
            @Override
            public void onFileClicked(File file) {
            }
        });
    }

    /**
     * Returns null until onAttach has run.
     */
    public static YQUploadHomeworkActivity getHostActivity(YQAllFileListFragment fragment) {
        return fragment.activity;
    }
}
