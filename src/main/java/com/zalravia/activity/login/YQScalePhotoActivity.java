/*
 * Lets the user pick a gallery image or take a photo, shows it in a pan-and-zoom view under a
 * fixed square crop area, and uploads the cropped square as a JPEG. onCreate starts the camera or
 * the picker according to the PHOTO_ACTION extra. onActivityResult stores the returned Uri, path
 * or thumbnail, and processSelectedImage turns that into a bitmap through loadImageFromUri,
 * loadAndRotateBitmap or loadRemoteImage. The fields bitmap, photoPath and photoUri carry state
 * between these steps, and ZoomTouchListener moves the image matrix once bitmap is set. Tapping
 * select runs cropAndUpload, which renders the view into a square and sends it through the user
 * repository.
 */
package com.zalravia.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalravia.activity.BaseActivity;
import app.richtext.ImageRequest;
import com.zalravia.extensible.request.PhotoUploadRequest;
import com.zalravia.logicprocessor.model.Injection;
import app.util.ImageUtils;
import com.zalravia.util.ClickTracker;
import app.common.click.FastClickChecker;
import com.zalravia.util.ScreenUtil;
import com.zalravia.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class YQScalePhotoActivity extends BaseActivity {
    /**
     * Image shown in the view. It is decoded lazily, replaced by its rotated and scaled copy, and
     * checked by the touch listener before any gesture is applied.
     */
    Bitmap bitmap = null;
    ImageView imageView;
    /**
     * Holds a local file path, an http URL for a remote image, or null when the image comes only
     * from photoUri.
     */
    private String photoPath = null;
    PhotoUploadRequest photoRequest;
    /**
     * Side of the square crop area in pixels, two thirds of the screen width. It is set in
     * initImageView, so it stays zero until that runs.
     */
    private int cropSize;
    /**
     * Uri returned by the picker (request code 3). Above API 28, when it is non-null, it is
     * decoded in preference to photoPath.
     */
    private Uri photoUri = null;

    /**
     * Renders the on-screen view rather than the source bitmap, so the crop reflects whatever pan
     * and zoom the touch listener applied. Returns null when nothing is loaded.
     */
    private Bitmap createCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }

        // The crop square is centred vertically in the image view and horizontally on the screen
        // width. Example: a screen width of 1080 gives cropSize 720; with a view 1600 high,
        // paddingTop is 440 and paddingLeft is 180.
        int paddingTop = (imageView.getHeight() - cropSize) / 2;
        int paddingLeft = (ScreenUtil.getInstance().getScreenWidth() - cropSize) / 2;
        // Output is capped at 500 pixels a side. With cropSize 720, outSize is 500 and scale is
        // 500/720, about 0.69.
        int outSize = Math.min(500, cropSize);
        Bitmap outputBitmap = Bitmap.createBitmap(outSize, outSize, Bitmap.Config.ARGB_8888);

        float scale = (float)outSize / cropSize;
        Matrix canvasMatrix = new Matrix();
        // Translating first and then scaling maps the square from (180, 440) to (900, 1160) in
        // view coordinates onto (0, 0) to (500, 500) in the output.
        canvasMatrix.postTranslate(-paddingLeft, -paddingTop);
        canvasMatrix.postScale(scale, scale);

        Canvas canvas = new Canvas(outputBitmap);
        canvas.setMatrix(canvasMatrix);
        imageView.draw(canvas);

        return outputBitmap;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initImageView() {
        imageView = (ImageView) findViewById(R.id.image_view);
        // The listener has no effect until a bitmap is loaded, because onTouch returns early while
        // bitmap is null.
        imageView.setOnTouchListener(new ZoomTouchListener());
        cropSize = 2 * (ScreenUtil.getInstance().getScreenWidth()) / 3;
    }

    /**
     * Decodes the image if needed, applies its stored orientation, shrinks it to just fill the
     * screen width, and shows the result. It must run after initImageView, since it sets the
     * bitmap on imageView.
     */
    final void loadAndRotateBitmap() {
        // Load if necessary
        if (null == bitmap) {
            if (Build.VERSION.SDK_INT > 28) {
                if (photoUri != null) {
                    bitmap = ImageUtils.decodeUri(this, photoUri);
                } else {
                    bitmap = ImageUtils.decodeFile(photoPath);
                }
            } else {
                bitmap = ImageUtils.decodeFile(photoPath);
            }
        }

        // So something is wrong if image size is 0
        if ((null != bitmap) && ((bitmap.getWidth() != 0) && (bitmap
                .getHeight() != 0))) {
            int orientation = 0;

            // With a file path, the EXIF tag is read. Without one, MediaStore degrees from
            // getOrientation are mapped to EXIF constants. A failed lookup leaves orientation at
            // 0, which falls into the default case with no rotation.
            try {
                if (!TextUtils.isEmpty(photoPath)) {
                    ExifInterface exif = new ExifInterface(photoPath);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                } else {
                    int degrees = getOrientation(photoUri);
                    // Values other than 90, 180 and 270, such as 0 or the -1 failure result, pass
                    // through unchanged and match no rotation case.
                    orientation = degrees == 90 ? ExifInterface.ORIENTATION_ROTATE_90
                            : degrees == 180 ? ExifInterface.ORIENTATION_ROTATE_180
                            : degrees == 270 ? ExifInterface.ORIENTATION_ROTATE_270 : degrees;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }

            // Takes the larger of the two width ratios, so the shorter side ends up equal to the
            // screen width. Example: a 4000 by 3000 bitmap on a 1080-wide screen gives max(0.27,
            // 0.36) = 0.36, about 1440 by 1080 after scaling.
            float scale = Math.max(ScreenUtil.getInstance().getScreenWidth() * 1.0f / (float)bitmap.getWidth(),
                    ScreenUtil.getInstance().getScreenWidth() * 1.0f / (float)bitmap.getHeight());
            // Images already at or below the screen width are never enlarged; only the rotation is
            // applied to them.
            if (scale < 1.0f) {
                matrix.postScale(scale, scale);
            }

            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // createBitmap can hand back the source itself when the matrix changes nothing. The
            // source is therefore recycled only when the result differs from it.
            if (!bitmap.sameAs(rotatedBitmap)) {
                bitmap.recycle();
            }

            imageView.setImageBitmap(rotatedBitmap);
            bitmap = rotatedBitmap;
        }
    }

    private void loadRemoteImage() {
        // The decoded image is delivered to ImageLoadCallback; the request object is not kept
        // here.
        new ImageRequest(photoPath, new ImageLoadCallback(this), 0, 0, null, null);
    }

    /**
     * Turns what onActivityResult stored into a displayed bitmap. A content Uri goes through
     * loadImageFromUri, which sets photoPath or bitmap; other schemes, such as file, take the Uri
     * path directly. http paths are loaded remotely, and everything else goes through
     * loadAndRotateBitmap.
     */
    private void processSelectedImage() {
        initImageView();

        if (photoUri != null) {
            String scheme = photoUri.getScheme();
            if (scheme.equals("content")) {
                loadImageFromUri(photoUri);
            } else {
                photoPath = photoUri.getPath();
            }
        }

        if (photoPath != null && photoPath.startsWith("http")) {
            loadRemoteImage();
        } else {
            loadAndRotateBitmap();
        }
    }

    /**
     * Serves the camera path that gets no output Uri (request code 1). Sorting by _ID descending
     * makes the first row the most recently added image, whose DATA column becomes photoPath. An
     * empty result throws on getString, which is caught and leaves photoPath unchanged.
     */
    private void queryLatestPhoto() {
        String[] stringArray = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, stringArray, null, null, MediaStore.Images.Media._ID + " DESC");
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                photoPath = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Creates an empty timestamped .jpg in the app's external pictures directory and starts the
     * camera. The request code it uses decides how onActivityResult recovers the photo.
     */
    private void launchCamera() {
        try {
            photoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
            File file = new File(photoPath);
            // An existing file with the same name is replaced, so the camera writes into an empty
            // file.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();  //删除图片
                file.createNewFile();
            }
            // From API 24 an empty VmPolicy is installed, replacing any StrictMode VM checks
            // before the file Uri below is put into the intent.
            if (Build.VERSION.SDK_INT >= 24) {
                StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
                StrictMode.setVmPolicy(policy);
            }

            Uri uri = Uri.fromFile(file);
            // For one specific device model and manufacturer, no output Uri is given and request
            // code 1 is used. The result is then found by queryLatestPhoto.
            if (Build.MODEL.contains("9300") && Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(localIntent, 1);
            } else {
                Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Above API 28 no EXTRA_OUTPUT is set, so the camera returns only a small bitmap
                // in the result's "data" extra, which onActivityResult case 2 reads.
                if (Build.VERSION.SDK_INT <= 28) {
                    localIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                startActivityForResult(localIntent, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadPhoto() {
        Injection.provideUserRepository().userUpdatePhoto(photoRequest, new PhotoUpdateCallback(this));
    }

    /**
     * Crops the current view, compresses it to JPEG at quality 80 and starts the upload.
     * photoRequest is filled in before uploadPhoto reads it. Any exception is caught and printed,
     * including one caused by a null crop.
     */
    public void cropAndUpload() {
        try {
            Bitmap photoBitmap = createCroppedBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            photoRequest = new PhotoUploadRequest();
            // The ttl is seven days ahead in milliseconds: 1000 * 60 * 60 * 24 * 7 = 604,800,000,
            // which fits in an int before it is added to the long time.
            photoRequest.ttl = System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 7;
            photoRequest.softTtl = photoRequest.ttl;
            photoRequest.data = baos.toByteArray();
            uploadPhoto();
            baos.close();
            // The bytes were already copied out of the bitmap, so recycling it here leaves the
            // upload data intact.
            if (photoBitmap != null) {
                photoBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            finish();
        }

        switch (requestCode) {
            case 1:
                queryLatestPhoto();
                break;
            case 2:
                if (Build.VERSION.SDK_INT > 28) {
                    if (data != null) {
                        // The camera thumbnail is shown directly, bypassing processSelectedImage,
                        // so no EXIF rotation or scaling is applied to it.
                        bitmap = (Bitmap) data.getExtras().get("data");
                        initImageView();
                        imageView.setImageBitmap(bitmap);
                    }
                }
                break;
            case 3:
                if (data != null) {
                    photoUri = data.getData();
                }
                break;
        }

        // Up to API 28 every result, and above it the gallery result, goes through
        // processSelectedImage, using photoUri from the picker or photoPath from launchCamera or
        // queryLatestPhoto.
        if (Build.VERSION.SDK_INT <= 28 || requestCode == 3) {
            processSelectedImage();
        }
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Rapid repeat taps are rejected with a toast, which keeps select from starting two
        // uploads back to back.
        if (FastClickChecker.isFastClick()) {
            showToast(R.string.fast_text);
            return;
        }

        ClickTracker.getInstance().trackClick(view);
        int id = view.getId();
        if (id == R.id.select) {
            cropAndUpload();
        } else if (id == R.id.cancel) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_scale_photo);
        // PHOTO_ACTION 1 starts the camera, and 2 opens the gallery; 2 is also the default when
        // the extra is missing. Any other value starts nothing.
        int intExtra = getIntent().getIntExtra("PHOTO_ACTION", 2);

        switch (intExtra) {
            // launch camera
            case 1:
                setResult(0);

                // Start the camera intent
                launchCamera();
                break;

            // launch gallery
            case 2:
                try {
                    // Above API 28, ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a Uri that
                    // can be opened as a stream. Lower API levels use ACTION_PICK.
                    Intent intent = Build.VERSION.SDK_INT > 28 ? new Intent(Intent.ACTION_OPEN_DOCUMENT) : new Intent(Intent.ACTION_PICK);
                    if (Build.VERSION.SDK_INT > 28) {
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                    }
                    intent.setType("image/*");
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    // Reached when starting the picker fails; the user is told and the screen
                    // closes.
                    Toast.makeText(this, getString(R.string.no_image_picker), Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    /**
     * Resolves a content Uri to a file path through its DATA column. When that column is missing
     * or empty but DISPLAY_NAME exists, it instead decodes a bitmap straight from the Uri's
     * stream. When neither applies, photoPath and bitmap keep their values.
     */
    private void loadImageFromUri(Uri imageUri) {
        String[] strArr = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};

        Cursor cursor = getContentResolver().query(imageUri, strArr, null, null, null);
        if (cursor == null) {
            showToast(R.string.unknown_error);
            finish();
            return ;
        }

        cursor.moveToFirst();
        int path = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (path > -1 && !TextUtils.isEmpty(cursor.getString(path))) {
            photoPath = cursor.getString(path);
        } else {
            int displayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            if (displayName != -1) {
                try {
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        cursor.close();
    }

    /**
     * Retrieve the orientation of an image URI
     *
     * @param uri Image URI
     * @return Image orientation, or -1 on failure
     */
    public int getOrientation(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.ORIENTATION},
                    null, null, null);

            // The row count must be exactly one; zero or several rows fall through to -1.
            if (cursor != null && cursor.getCount() == 1) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Pan and pinch-zoom for the image view. Each gesture copies the current image matrix into
     * savedMatrix, and every move rebuilds matrix from that copy. Movement is therefore measured
     * from where the gesture began, not added up per event.
     */
    private class ZoomTouchListener implements View.OnTouchListener {
        final int MODE_NONE = 0;
        final int MODE_DRAG = 1;
        final int MODE_ZOOM = 2;
        private int mode = MODE_NONE;

        Matrix matrix = new Matrix();
        Matrix savedMatrix = new Matrix();
        PointF startPoint = new PointF();
        PointF midPoint = new PointF();
        float oldDist = 0;
        float newDist = 0;

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (bitmap == null) {
                return true;
            }

            ImageView imageView = (ImageView) view;

            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The MATRIX scale type is needed for setImageMatrix to take effect. The first
                    // touch switches the view to it and seeds matrix from the view's current
                    // placement.
                    YQScalePhotoActivity.this.imageView.setScaleType(ImageView.ScaleType.MATRIX);

                    matrix.set(imageView.getImageMatrix());
                    savedMatrix.set(matrix);

                    startPoint.set(motionEvent.getX(), motionEvent.getY());
                    mode = MODE_DRAG;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(motionEvent);

                    // Two pointers closer than 10 pixels do not start zooming, so the later ratio
                    // never divides by a near-zero start distance.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(midPoint, motionEvent);
                        mode = MODE_ZOOM;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    mode = MODE_DRAG;
                case MotionEvent.ACTION_UP:
                    mode = MODE_NONE;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mode == MODE_DRAG) {
                        float dx = motionEvent.getX() - startPoint.x;
                        float dy = motionEvent.getY() - startPoint.y;
                        matrix.set(savedMatrix);
                        matrix.postTranslate(dx, dy);
                    } else if (mode == MODE_ZOOM) {
                        newDist = spacing(motionEvent);

                        if (newDist > 10f && oldDist != 0) {
                            matrix.set(savedMatrix);

                            // Scale is the current finger distance divided by the starting one.
                            // Example: 200 pixels apart at the start and 300 now gives 1.5,
                            // applied around the starting midpoint.
                            float scale = (newDist / oldDist);
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
            }

            // The matrix is applied after every event, and true is returned so the view keeps
            // receiving the rest of the gesture.
            imageView.setImageMatrix(matrix);
            return true;
        }

        /**
         * Straight-line distance between the first two pointers; called only while at least two
         * pointers are down.
         */
        private float spacing(MotionEvent motionEvent) {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);

            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Writes the average of the first two pointer positions into the given point instead of
         * allocating a new one.
         */
        private void midPoint(PointF pointF, MotionEvent motionEvent) {
            float x = motionEvent.getX(0) + motionEvent.getX(1);
            float y = motionEvent.getY(0) + motionEvent.getY(1);
            pointF.set(x / 2, y / 2);
        }
    }
}
