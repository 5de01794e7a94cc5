/*
 * Wraps one Path as an entry of the scratch-paper undo/redo history; the path stays null until
 * setPath is called.
 */
package com.zalravia.logicprocessor.model.user;

import android.graphics.Path;

/**
 * Description：草稿纸撤销/重做历史里的一条路径快照
 */
public class YQUserDraftModelForPath {
    private Path path;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
