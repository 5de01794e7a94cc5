package app.file.picker;

/**
 * The choice made in the homework upload dialog: record a video now, or upload an existing file.
 */
public interface HomeWorkUploadCallBack {
    void onLocalUpload();

    void onImmediateTranscribe();
}
