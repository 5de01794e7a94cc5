/*
 * Full-screen zoomable viewer for either the user's own photo or the sign-in photo, chosen by the
 * FROM_TYPE extra: 0 means the user's own, any other value the sign-in one. The image is loaded
 * from the INTENT_IMAGE_URL extra and again from UserSession on each resume, so a photo changed
 * elsewhere shows on return. The more button opens a bottom sheet, and picking camera or album
 * requests the matching permission. Once it is granted, the scale-photo screen opens with the pick
 * source.
 */
package com.zalravia.base;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalravia.base.dialog.YQBottomChooseHeaderDialog;
import com.zalravia.base.view.YQZoomImageView;

import app.util.AppStateUtils;
import app.course.player.permission.PermissionManager;
import app.course.player.permission.PermissionRequester;
import app.user.UserSession;
import app.permission.StoragePermissions;
import app.download.ImageFileUtils;
import app.image.glide.GlideImageLoader;

import java.io.File;

@Route(path = "/header/header_image")
public class YQMineImageActivity extends YQBaseActivity {

    /**
     * 1 for camera, 2 for album; passed on as PHOTO_ACTION.
     */
    private int pickSource;
    private int fromType;
    private YQZoomImageView imageView;

    private void init() {
        initToolbar();
        showHomeAsUp();
        setContentView(com.zalravia.R.layout.activity_mine_image);

        fromType = getIntent().getIntExtra("FROM_TYPE", 0);
        String imageUrl = getIntent().getStringExtra("INTENT_IMAGE_URL");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        imageView = findViewById(com.zalravia.R.id.image);
        ImageView backImage = findViewById(com.zalravia.R.id.iv_back);
        ImageView moreImage = findViewById(com.zalravia.R.id.iv_more);
        // Type 0 gets the own-photo title; every other type shows an empty title.
        if (fromType == 0) {
            setTitleResId(com.zalravia.R.string.mine_header);
        } else {
            setTitleString("");
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YQBottomChooseHeaderDialog
                        .newInstance()
                        .setFromType(fromType)
                        .setListener(new YQBottomChooseHeaderDialog.ChooseHeaderListener() {

                            @Override
                            public void onCameraSelected() {
                                pickSource = 1;
                                // Tag 28 selects the camera texts in requestPickPermission; the
                                // preference key goes on as the scene tag.
                                requestPickPermission(Manifest.permission.CAMERA,
                                        "PREFERENCE_CAMERA_CHECK_IN_PAGE_SWITCH",
                                        28, pickSource);
                            }

                            @Override
                            public void onAlbumSelected() {
                                pickSource = 2;
                                // Any tag other than 28, here 30, selects the storage texts; the
                                // permission name comes from StoragePermissions for this device.
                                requestPickPermission(StoragePermissions.getImagePermission(YQMineImageActivity.this),
                                        "PREFERENCE_EXTERNAL_CHECK_IN_PAGE_SWITCH",
                                        30, pickSource);
                            }

                        })
                        .setShowBottom(true)
                        .setDimAmount(0.6f)
                        .showDirect(getSupportFragmentManager());
            }
        });

        // An empty extra is skipped; onResume loads the session photo after this in any case.
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage(imageUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // The tracking page id depends on fromType, which init has already read.
        if (fromType == 0) {
            setTrackParam("page_id", 16100);
        } else {
            setTrackParam("page_id", 18300);
        }
        hideKeyboardAndClear(findViewById(com.zalravia.R.id.tool_bar));
    }

    /**
     * Runs after onCreate and on return from the scale-photo screen, so a photo updated there
     * replaces the one loaded in init.
     */
    @Override
    public void onResume() {
        super.onResume();
        String imageUrl;
        if (fromType == 0) {
            imageUrl = UserSession.getInstance().getPhotoUrl();
        } else {
            imageUrl = UserSession.getInstance().getSignInGodPhotoUrl();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage(imageUrl);
        }
    }

    /**
     * Picks the loader by where the path points. An existing local file whose path contains "data"
     * is loaded through a file Uri. Other local files and remote URLs go through loadBitmap by
     * string. Every callback puts the bitmap into the zoom view, and an exception thrown while
     * starting a load closes the screen.
     */
    public void loadImage(String imageUrl) {
        try {
            if (ImageFileUtils.imageFileExists(imageUrl)) { // 如果是本地图片，需要从文件加载
                if (imageUrl.contains("data")) {
                    GlideImageLoader.loadUriAsBitmap(this, Uri.fromFile(new File(imageUrl)), new GlideImageLoader.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(@Nullable Bitmap resource) {
                            imageView.setImageBitmap(resource);
                        }
                    });
                } else {
                    GlideImageLoader.loadBitmap(this, imageUrl, new GlideImageLoader.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(@Nullable Bitmap resource) {
                            imageView.setImageBitmap(resource);
                        }
                    });
                }
            } else { // 否则从网络加载
                GlideImageLoader.loadBitmap(this, imageUrl, new GlideImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(@Nullable Bitmap resource) {
                        imageView.setImageBitmap(resource);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Requests one permission with its scene tag through PermissionManager. On grant it sets photo
     * type 2 in AppStateUtils and opens the scale-photo screen with request code 4, forwarding
     * photoAction. A denial does nothing here. msgTag only picks the dialog title and message: 28
     * for camera, any other value for storage.
     */
    public void requestPickPermission(String permission, String sceneTag, int msgTag, final int photoAction) {
        PermissionManager.getInstance().requestPermissionsOrdered(this,
                new String[]{permission},
                new String[]{sceneTag},
                new PermissionRequester() {
                    @Override
                    public void onAllGranted() {
                        AppStateUtils.getInstance().setPhotoType(2);
                        ARouter.getInstance().build("/login/scale_photo")
                                .withInt("PHOTO_ACTION", photoAction).withString("INTENT_FORWARD_TAG", "YQSignInActivity")
                                .navigation(YQMineImageActivity.this, 4);
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                    }
                },
                getString((msgTag == 28) ? com.zalravia.R.string.permission_camera_title : com.zalravia.R.string.allow_start_read_permission),
                getString((msgTag == 28) ? com.zalravia.R.string.permission_start_camera : com.zalravia.R.string.allow_start_read_permission_photo_god));
    }

    /**
     * Glide target that shows the bitmap on success. On failure it shows a no-network toast and
     * closes the screen, unless the screen is already finishing.
     */
    private SimpleTarget<Bitmap> imageTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            imageView.setImageBitmap(resource);
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (isFinishing()) {
                return;
            }
            showNoNetworkToast();
            finish();
        }
    };

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
