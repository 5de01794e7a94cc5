/*
 * Bottom dialog offering two photo sources plus a cancel button. In FROM_CAMERA mode each source
 * asks the host activity for the matching permission: the camera, or image storage access. In any
 * other mode it reports the choice to the listener instead. Every button dismisses the dialog.
 */
package com.zalravia.base.dialog;

import android.Manifest;
import android.view.View;

import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;

import app.permission.StoragePermissions;

public class YQBottomChooseHeaderDialog extends YQBaseDialogFragment {
    public static final int FROM_CAMERA = 0;
    public static final int FROM_ALBUM = 1;

    private ChooseHeaderListener listener;
    /**
     * FROM_CAMERA is the default, so the listener is called only after setFromType switches to
     * another value.
     */
    private int fromType = FROM_CAMERA;

    public static YQBottomChooseHeaderDialog newInstance() {
        return new YQBottomChooseHeaderDialog();
    }

    @Override public void bindViews(DialogViewHolder holder, final YQBaseDialogFragment dialog) {
        holder.setOnClick(R.id.tv_picture_photograph, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The host context is cast to YQBaseActivity, so this dialog must be shown from
                // one.
                if (fromType == FROM_CAMERA) {
                    ((YQBaseActivity)hostContext).requestPhotoPermission(Manifest.permission.CAMERA,
                            new String[]{"PREFERENCE_CAMERA_PERSONAL_CENTER_SWITCH"},
                            28, 1, 10002);

                } else if (listener != null) {
                    listener.onCameraSelected();
                }
                // Dismissal happens on both paths, even when no listener is set.
                dismiss();
            }
        });

        holder.setOnClick(R.id.tv_choose_photo, new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (fromType == FROM_CAMERA) {
                    ((YQBaseActivity)hostContext).requestPhotoPermission(StoragePermissions.getImagePermission(hostContext),
                            new String[]{"PREFERENCE_EXTERNAL_PERSONAL_CENTER_SWITCH"},
                            30, 2, 10001);

                } else if (listener != null) {
                    listener.onAlbumSelected();
                }

                dismiss();
            }
        });

        holder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override public int getLayoutId() {
        return R.layout.dialog_bottom_choose_header;
    }

    public YQBottomChooseHeaderDialog setListener(ChooseHeaderListener listener) {
        this.listener = listener;
        return this;
    }
    /**
     * Returns this so it can be chained with setListener after newInstance.
     */
    public YQBottomChooseHeaderDialog setFromType(int fromType) {
        this.fromType = fromType;
        return this;
    }

    public interface ChooseHeaderListener {
        void onAlbumSelected();
        void onCameraSelected();
    }
}
