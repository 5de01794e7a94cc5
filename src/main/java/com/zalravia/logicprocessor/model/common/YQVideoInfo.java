/*
 * Describes a local video and fills in its duration text and first-frame preview from the file
 * using MediaMetadataRetriever. Each fill method opens its own retriever, reads from it, then
 * releases it in a finally block. Failures are logged rather than thrown.
 */
package com.zalravia.logicprocessor.model.common;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.util.TimeUtils;

public class YQVideoInfo {
    private String name;
    private String length; //视频时长
    private String path;//视频路径
    //视频第一帧预览图
    private Bitmap thumb;

    /**
     * Reads the duration in milliseconds from the file's metadata and stores it formatted by
     * TimeUtils. The argument is only read and is not stored in the path field. If the duration
     * key is missing, extractMetadata returns null, Long.valueOf throws, and length keeps its
     * previous value.
     */
    public void formatLength(String path) {
        long duration;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            duration = Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            setLength(TimeUtils.getInstance().formatDuration(duration));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs even after a failed read, so the retriever is freed either way; any
            // exception from release itself is only logged.
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取视频第一帧
     *
     * @param path 视频本地路径
     */
    public void formatVideoThumb(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            mmr.setDataSource(path);
            bitmap = mmr.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after release. If any step failed, bitmap is still null at this point, so an
        // earlier thumb is cleared.
        setThumb(bitmap);
    }

    public String getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
