/*
 * A mutable record for a local file offered when uploading homework. Every field has a setter, so
 * callers fill it field by field rather than through a constructor.
 */
package com.zalravia.logicprocessor.model.common;

/**
 * Description：上传作业时可选的本地文件
 */
public class YQFileInfo {
    private String name;
    private String path;
    private long size;                                         //字节
    private boolean select;                                    //是否选中

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returned as the raw byte count; any conversion for display is left to the caller.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
