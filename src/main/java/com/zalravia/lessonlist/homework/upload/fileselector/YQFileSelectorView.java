/*
 * Lists a directory in a ListView, keeping two parallel lists: Files in entries and labels in the
 * adapter, so a row index maps to the same File. setCurrentDirectory rebuilds both lists.
 * onItemClick opens a directory by calling setCurrentDirectory again, or passes a file to the
 * listener through onFileClicked and then onFileSelected. The list stays empty until
 * setCurrentDirectory is first called.
 */
package com.zalravia.lessonlist.homework.upload.fileselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Browses the file system from a directory: folders first, then files, each by name; ".." goes
 * up one level. A tapped folder is opened, a tapped file is handed to the listener.
 */
public class YQFileSelectorView extends ListView implements AdapterView.OnItemClickListener {

    private static final String PARENT_ENTRY = "..";

    public interface OnFileSelectedListener {
        void onFileSelected(File file);

        void onFileClicked(File file);
    }

    private File currentDirectory;
    /**
     * Row i of the adapter shows the label for entries.get(i); both lists are cleared and filled
     * together.
     */
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private OnFileSelectedListener onFileSelectedListener;

    public YQFileSelectorView(Context context) {
        super(context);
        init(context);
    }

    public YQFileSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        this.onFileSelectedListener = listener;
    }

    public void setCurrentDirectory(File directory) {
        currentDirectory = directory;
        entries.clear();
        adapter.clear();
        // A root directory has no parent, so no ".." row is added for it.
        File parent = directory.getParentFile();
        if (parent != null) {
            entries.add(parent);
            adapter.add(PARENT_ENTRY);
        }
        // listFiles gives null when the path cannot be listed or is not a directory; only the ".."
        // row is then shown.
        File[] children = directory.listFiles();
        if (children != null) {
            List<File> sorted = new ArrayList<>(Arrays.asList(children));
            // Example: a folder "zeta" sorts before a file "alpha.txt" because folders come first;
            // "Apple" sorts before "banana" because names are compared ignoring case.
            Collections.sort(sorted, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    if (first.isDirectory() != second.isDirectory()) {
                        return first.isDirectory() ? -1 : 1;
                    }
                    return first.getName().compareToIgnoreCase(second.getName());
                }
            });
            for (File child : sorted) {
                entries.add(child);
                // Folder labels get a trailing "/" so they can be told apart from files.
                adapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }

    public File getCurrentDirectory() {
        return currentDirectory;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ".." row holds the parent File, so clicking it goes through the directory branch and
        // moves up one level.
        File file = entries.get(position);
        if (file.isDirectory()) {
            setCurrentDirectory(file);
            return;
        }
        // Without a listener, file clicks are ignored; with one, onFileClicked is always called
        // before onFileSelected.
        if (onFileSelectedListener != null) {
            onFileSelectedListener.onFileClicked(file);
            onFileSelectedListener.onFileSelected(file);
        }
    }
}
