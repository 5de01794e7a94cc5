package app.util;

import com.luck.picture.lib.entity.LocalMedia;

import app.core2.error.ApiError;

/**
 * Callback of one file upload in a chain of uploads: the index of the file in its list, the file,
 * and the uploaded URL or the error. The boolean results tell whether the callback consumed the
 * event.
 */
public abstract class FileUploadCallback {

    public abstract boolean onCancel();

    public abstract boolean onSuccess(int selectedIndex, LocalMedia media, String url, String extra);

    public abstract boolean onFailure(int selectedIndex, LocalMedia media, ApiError error);

    public abstract void onProgressChanged(float percent);
}
