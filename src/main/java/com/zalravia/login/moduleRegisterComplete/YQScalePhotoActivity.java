/*
 * Lets the user take or pick a photo, position it by dragging and pinching over a centred square,
 * then crops that square to a JPEG, saves it, uploads it and registers it as a profile or scene
 * photo. onCreate starts the camera or a picker. onActivityResult records the chosen path, URI or
 * bitmap and calls loadPhoto, which decodes the image (or downloads it for http paths), rotates it
 * by its orientation and scales it down toward the screen width. The select button runs
 * saveCroppedPhoto, and the upload outcome comes back through notifyEvent, which updates the
 * server and finishes with RESULT_OK on success. photoPath, bitmap, photoUri and photoData are
 * shared across these steps, and the listener registered in onCreate is removed in onDestroy.
 */
package com.zalravia.login.moduleRegisterComplete;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.helpdesk.easeui.interfaces.IListener;
import com.hyphenate.helpdesk.easeui.util.ListenerManagerEase;
import com.zalravia.R;
import com.zalravia.base.YQBaseActivity;
import com.zalravia.logicprocessor.model.Injection;
import com.zalravia.logicprocessor.model.YQResponseCallback;
import com.zalravia.logicprocessor.model.course.repository.YQICourseCallback;
import com.zalravia.logicprocessor.model.user.YQUserRepository;

import app.util.DeviceInfo;
import app.util.AppStateUtils;
import app.util.OssUploader2;
import app.util.ImageUtils;
import app.util.SdkInitHelper;
import app.util.CacheManager;
import app.user.UserSession;
import app.image.loader.ResourceCache;
import app.image.loader.ImageLoader;
import app.core2.error.ApiError;
import app.common.click.FastClickChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对用户头像裁剪并且作为头像传给服务器<br>
 * 裁剪完成之后，再对照片进行压缩
 */

@Route(path = "/login/scale_photo")
public class YQScalePhotoActivity extends YQBaseActivity implements IListener
{
	/**
	 * Holds a local file path, an http URL or the path of the saved crop, depending on which step
	 * last set it.
	 */
	private String photoPath = null;
	/**
	 * The decoded image shown in the view; the touch listener ignores gestures while it is null.
	 */
	private Bitmap bitmap = null;
	private ImageView imageView;

	private Uri photoUri = null;
	/**
	 * Side of the square crop region in pixels, two thirds of the screen width; for example, 1080
	 * gives 1080*2/3 = 720 in integer arithmetic.
	 */
	private int cropSize;

	/**
	 * JPEG bytes of the crop with a one-week expiry, built in saveCroppedPhoto, sent with the
	 * server update and cached once it succeeds.
	 */
	private ResourceCache.CacheEntry photoData;
	/**
	 * Chooses the file name pattern and the upload folder; onCreate sets it from the forward tag
	 * and notifyEvent overwrites it from the stored photo type.
	 */
	private boolean isScenePhoto = false;

	/**
	 * Turns one-finger drags and two-finger pinches into the image view's matrix. Each gesture
	 * starts from savedMatrix, the matrix at the start of the gesture, and every move rebuilds
	 * currentMatrix from it plus the total offset or scale so far, so changes are not compounded
	 * event by event.
	 */
	public class ScaleTouchListener implements View.OnTouchListener
	{
		public final int MODE_NONE = 0;
		public final int MODE_DRAG = 1;
		public final int MODE_ZOOM = 2;
		private int mode = MODE_NONE;

		public Matrix currentMatrix = new Matrix();
		public Matrix savedMatrix = new Matrix();
		public PointF startPoint = new PointF();
		public PointF midPoint = new PointF();
		/**
		 * startSpacing is taken when the second finger lands; the zoom factor is currentSpacing
		 * divided by startSpacing.
		 */
		public float startSpacing, currentSpacing;

		/**
		 * 获得触点间的中点，作为缩放的中心点
		 */
		private void midPoint(PointF point, MotionEvent e)
		{
			// Averages pointers 0 and 1, so it needs at least two pointers in the event.
			point.set((e.getX(0) + e.getX(1))/2, (e.getY(0) + e.getY(1))/2);
		}

		private float spacing(MotionEvent event)
		{
			// Euclidean distance between the first two pointers; for example, (0,0) and (30,40)
			// give 50.
			float space_x = event.getX(0) - event.getX(1);
			float space_y = event.getY(0) - event.getY(1);
			return (float)Math.sqrt(space_x*space_x + space_y*space_y);
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			// With no image loaded the event is consumed and the matrix is left alone.
			if(bitmap == null)
			{
				return true;
			}

			ImageView imageView = (ImageView)view;
			// Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
			// finger.
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
					// Matrix scale type is needed for setImageMatrix to take effect; copying the
					// view's current matrix first keeps the image from jumping.
					YQScalePhotoActivity.this.imageView.setScaleType(ImageView.ScaleType.MATRIX);  //设置为矩阵模式
					currentMatrix.set(imageView.getImageMatrix());
					savedMatrix.set(currentMatrix);
					startPoint.set(event.getX(), event.getY());
					mode = MODE_DRAG;
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					startSpacing = spacing(event);      //计算开始的间距长度
					// Fingers closer than 10 px would make the ratio unstable, so the gesture then
					// stays a drag.
					if(startSpacing > 10f) {
						savedMatrix.set(currentMatrix);
						midPoint(midPoint, event);      //取得触点间中点并保存
						mode = MODE_ZOOM;
					}
					break;

				case MotionEvent.ACTION_UP:
					mode = MODE_NONE;
					break;

				case MotionEvent.ACTION_POINTER_UP:
					mode = MODE_DRAG;
					mode = MODE_NONE;
					break;

				case MotionEvent.ACTION_MOVE:
					if(mode == MODE_DRAG) {
						// The offset is measured from the original down point, so it is the total
						// movement and not a per-event step.
						float x = event.getX() - startPoint.x;      //计算平移距离
						float y = event.getY() - startPoint.y;
						currentMatrix.set(savedMatrix);             //从保存的矩阵开始移动
						currentMatrix.postTranslate(x, y);
					}
					else if(mode == MODE_ZOOM) {
						currentSpacing = spacing(event);
						// Example: start spacing 200 and current spacing 300 give a scale of 1.5
						// around the saved midpoint.
						if(currentSpacing > 10f && startSpacing != 0f) {
							currentMatrix.set(savedMatrix);
							float scale = currentSpacing/startSpacing;  //计算缩放比
							currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;
			}
			// The matrix is applied after every event, including the up events.
			imageView.setImageMatrix(currentMatrix);            //刷新图片
			return true;

		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initImageView()
	{
		imageView = (ImageView)findViewById(R.id.image_view);
		imageView.setOnTouchListener(new ScaleTouchListener());

		cropSize = DeviceInfo.getInstance().getScreenWidth() * 2/3;
	}

	/**
	 * Renders the centred crop square of the view into a bitmap at most 500 px per side. It shifts
	 * the square's top-left corner to the origin and then scales it. For example, cropSize 720
	 * gives a 500 px output at scale about 0.694. Returns null when no image is loaded.
	 */
	private Bitmap cropViewToBitmap()
	{
		if (bitmap == null)
		{
			return null;
		}

		// Offset that centres the square in the view's height; it is used as the vertical
		// translation below.
		int x = (imageView.getHeight() - cropSize) / 2;
		// Offset that centres the square across the screen width; it is used as the horizontal
		// translation below.
		int y = (DeviceInfo.getInstance().getScreenWidth() - cropSize) / 2;

		// Crops smaller than 500 px keep their own size, so they are never upscaled.
		int newBitmapSize = Math.min(500, cropSize);
		Bitmap b = Bitmap.createBitmap(newBitmapSize, newBitmapSize, Bitmap.Config.ARGB_8888);
		float scale = (float)newBitmapSize/cropSize;
		Matrix transform = new Matrix();
		transform.postTranslate(-y, -x);
		transform.postScale(scale, scale);
		Canvas canvas = new Canvas(b);
		canvas.setMatrix(transform);
		// Draws the view as it is displayed, including the user's matrix, so the output matches
		// what is on screen.
		imageView.draw(canvas);

		return b;
	}

	/**
	 * Queries external images newest first (by _ID descending) and stores the first row's DATA
	 * path in photoPath. An empty result or a missing column throws inside the try and is only
	 * logged, leaving photoPath as it was.
	 */
	private void loadLatestGalleryImage()
	{
		Cursor cursor = null;
		String[] projection = new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
		cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + " DESC");

		try
		{
			if (cursor != null)
			{
				cursor.moveToFirst();
				int colid = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				photoPath = cursor.getString(colid);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}
	/**
	 * Reads a file path from the DATA column. When that column is absent or empty but DISPLAY_NAME
	 * exists, it decodes the URI's stream straight into bitmap and leaves photoPath unset. A null
	 * cursor shows an error and closes the activity.
	 */
	private void resolvePhotoUri(Uri uri)
	{
		String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};

		Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
		if (cursor == null) {
			showToastRes(R.string.unknown_error);
			finish();
			return;
		}
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		if (columnIndex <= -1 || TextUtils.isEmpty(cursor.getString(columnIndex)))
		{
			columnIndex = cursor.getColumnIndex(filePathColumn[1]);
			if (columnIndex != -1) {
				try {
					InputStream ins = getContentResolver().openInputStream(uri);
					bitmap = BitmapFactory.decodeStream(ins);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			photoPath = cursor.getString(columnIndex);
		}
		cursor.close();
	}

	/**
	 * Decodes the image if no bitmap exists yet: from the URI above API 28 when one is set,
	 * otherwise sampled from photoPath. It then rotates the image to its orientation, scales it
	 * down and shows it, replacing bitmap with the result.
	 */
	private void loadAndRotateBitmap()
	{
		if(bitmap == null) {
			if(Build.VERSION.SDK_INT > 28 && photoUri != null)
			{
				bitmap = ImageUtils.decodeUri(this, photoUri);
			}
			else {
				bitmap = ImageUtils.decodeFileSampled(photoPath);
			}
		}

		// An image that can't be decoded or has a zero size ends the activity with a message.
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0)
		{
			showToast("该图片无法使用，请选择其它图片");
			finish();
			return;
		}

		int orientation = 0;
		try
		{
			// A file path is read through EXIF; without a path the orientation comes from the
			// content provider in degrees, turned into the EXIF code; -1 when unknown falls to the
			// default (no rotation).
			if (!TextUtils.isEmpty(photoPath))
			{
				ExifInterface exif = new ExifInterface(photoPath);
				orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			}
			else
			{
				int degrees = getPhotoOrientation(photoUri);
				orientation = degrees == 90 ? ExifInterface.ORIENTATION_ROTATE_90
						: degrees == 180 ? ExifInterface.ORIENTATION_ROTATE_180
						: degrees == 270 ? ExifInterface.ORIENTATION_ROTATE_270 : degrees;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Matrix m = new Matrix();
		switch (orientation)
		{
			case ExifInterface.ORIENTATION_ROTATE_90:
				m.postRotate(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				m.postRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				m.postRotate(270);
				break;
			default:
				break;
		}
		
		// Scale that makes the shorter side equal the screen width. Example: width 1080 and a
		// 4000x3000 bitmap give max(0.27, 0.36) = 0.36, about 1440x1080. Images whose shorter side
		// already fits are not enlarged.
		float rate = Math.max(1.0f * DeviceInfo.getInstance().getScreenWidth() / bitmap.getWidth(), 1.0f * DeviceInfo.getInstance().getScreenWidth() / bitmap.getHeight());
		if (rate < 1.0f)
		{
			m.postScale(rate, rate);
		}

		// Rotation and scaling are applied in one pass, with filtering for smoother downscaling.
		Bitmap m_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

		// The source is freed only when the result differs from it, so a result identical to the
		// source is not freed while it is displayed.
		if (! bitmap.sameAs(m_bitmap))
		{
			bitmap.recycle();
		}

		imageView.setImageBitmap(m_bitmap);
		bitmap = m_bitmap;
	}

	/**
	 * Downloads photoPath. Success feeds the bitmap into the same rotate-and-scale path; an error
	 * clears the state and closes with RESULT_OK.
	 */
	private void loadRemoteBitmap(){
		new ImageLoader(photoPath, new ImageLoader.ImageCallback() {
			@Override
			public void onSuccess(Bitmap data) {
				hideLoading();
				bitmap = data;
				loadAndRotateBitmap();
			}

			@Override
			public void onError(ApiError error) {
				photoData = null;

				ImageUtils.recycleIfNeeded(bitmap);
				bitmap = null;
				imageView = null;

				setResult(RESULT_OK);
				finish();
			}
		}, 0, 0, null, null);
	}

	/**
	 * Builds the view first, then turns photoUri into a path or bitmap: content URIs go through
	 * the content resolver and other schemes use the URI's path. Paths starting with "http" are
	 * downloaded instead of decoded locally.
	 */
	private void loadPhoto()
	{
		initImageView();
		if(photoUri != null)
		{
			if(photoUri.getScheme().equals("content"))
			{
				resolvePhotoUri(photoUri);
			}
			else
			{
				photoPath = photoUri.getPath();
			}
		}

		if(photoPath != null
				&& photoPath.startsWith("http")){
			loadRemoteBitmap();
		} else {
			loadAndRotateBitmap();
		}
	}

	/**
	 * Returns the provider's ORIENTATION value in degrees, or -1 when there is no cursor, the row
	 * count is not exactly one, or the query throws.
	 */
	public int getPhotoOrientation(Uri contentPath)
	{
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(contentPath, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
			if (cursor == null || cursor.getCount() != 1) {
				return -1;
			}

			cursor.moveToFirst();
			return cursor.getInt(0);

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
	 * Crops the view, encodes it as JPEG at quality 80 into photoData, and writes the bytes to a
	 * new file in the app's external pictures folder. The file is named from the user id and the
	 * current time, with a "1_" prefix and a .jpeg extension for scene photos. It then starts the
	 * upload. Any exception is only logged.
	 */
	public void saveCroppedPhoto()
	{
		try {
			Bitmap bitmap = cropViewToBitmap();

			File photo;
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
			photoData = new ResourceCache.CacheEntry();
			photoData.expireTime = System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS;
			photoData.updateTime = photoData.expireTime;
			photoData.data = byteArrayOutputStream.toByteArray();

			if(isScenePhoto) {
				photoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" +  "1_" + UserSession.getInstance().getId() + "_" + System.currentTimeMillis()  + ".jpeg";
			}
			else {
				photoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" +  UserSession.getInstance().getId() + "_" + System.currentTimeMillis()  + ".jpg";
			}

			photo = new File(photoPath);
			FileOutputStream fileOutputStream = new FileOutputStream(photo);
			fileOutputStream.write(photoData.data);
			fileOutputStream.flush();
			fileOutputStream.close();

			// The upload reads the file at photoPath, so the file must be written and the path set
			// before this call.
			uploadPhoto();

			byteArrayOutputStream.close();
			bitmap.recycle();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Scene photos go to "user_scene/" and others to "profiles/"; notifyEvent handles the
	 * picture_upload_success and picture_upload_failure events.
	 */
	private void uploadPhoto()
	{
		OssUploader2.getInstance().listener = null;
		OssUploader2.getInstance().uploadFileTo(photoPath, isScenePhoto ? "user_scene/" : "profiles/");
	}

	/**
	 * Sends the user repository a one-entry log array with type 10.
	 */
	private void reportPersonalInfoUpdate()
	{
		JSONArray logInfo = new JSONArray();
		try
		{
			JSONObject photoLogInfo = new JSONObject();
			photoLogInfo.put("type", 10);
			logInfo.put(photoLogInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Injection.provideUserRepository().userSetPersonalInfoLog(logInfo);
	}

	/**
	 * On picture_upload_success with a JSONArray payload, it takes element 0 as the uploaded path
	 * and sends it with photoData to the scene or profile endpoint, chosen by whether the stored
	 * photo type is 2. On success it logs the change, caches photoData, releases the bitmap and
	 * finishes with RESULT_OK. On failure it hides loading and shows the server message, or a
	 * photo-content string for code 664. A failure event only hides the loading indicator.
	 */
	@Override
	public void notifyEvent(String eventKey, Object eventObject)
	{
		YQUserRepository mUserRepository = Injection.provideUserRepository();

		if(TextUtils.isEmpty(eventKey))
		{
			return;
		}

		if(eventKey.equals("picture_upload_success"))
		{
			if(eventObject instanceof JSONArray)
			{
				JSONArray jsonArray = (JSONArray )eventObject;
				try
				{
					String uploadPath = (String)jsonArray.get(0);
					if (AppStateUtils.getInstance().getPhotoType() == 2) {
						isScenePhoto = true;
					} else {
						isScenePhoto = false;
					}

					if(isScenePhoto) {
						mUserRepository.userUploadScenePhoto(photoData, uploadPath, new YQResponseCallback()
						{
							@Override
							public void onSuccess()
							{
								reportPersonalInfoUpdate();

								CacheManager.getInstance().setCacheEntry(photoData);
								photoData = null;

								ImageUtils.recycleIfNeeded(bitmap);
								bitmap = null;
								imageView = null;

								setResult(RESULT_OK);
								finish();
							}

							@Override
							public void onFailure(ApiError e)
							{
								hideLoading();
								if(e.getCode() == 664){
									showToastRes(R.string.error_photo_content);
								}else {
									showToast(e.getMessage());
								}
							}
						});
					} else {
						mUserRepository.userUpdatePhoto(photoData, uploadPath, new YQICourseCallback<Integer>()
						{
							@Override
							public void onSuccess(Integer data)
							{
								reportPersonalInfoUpdate();

								CacheManager.getInstance().setCacheEntry(photoData);
								photoData = null;

								ImageUtils.recycleIfNeeded(bitmap);
								bitmap = null;
								imageView = null;

								setResult(RESULT_OK);
								finish();
							}

							@Override
							public void onFailure(ApiError e)
							{
								hideLoading();
								if(e.getCode() == 664) {
									showToastRes(R.string.error_photo_content);
								}else {
									showToast(e.getMessage());
								}
							}
						});
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if(eventKey.equals("picture_upload_failure"))
		{
			hideLoading();
		}
	}

	/**
	 * Request code 1 comes from the camera on the special-cased device and is read as the newest
	 * gallery image. Code 2 is the camera: above API 28 the image comes from the "data" extra,
	 * otherwise the file at photoPath was written through EXTRA_OUTPUT. Code 3 is the picker's
	 * URI. Every path then reaches loadPhoto.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == RESULT_CANCELED)
		{
			finish();
		}
		switch (requestCode)
		{
			case 1:
			{
				loadLatestGalleryImage();
				break;
			}

			case 2:
			{
				// above Android 9 the camera result is read from the "data" extra as a bitmap
				if(Build.VERSION.SDK_INT > 28 && data != null && data.getExtras() != null)
				{
					bitmap = (Bitmap) data.getExtras().get("data");
					initImageView();
					imageView.setImageBitmap(bitmap);
				}
				break;
			}

			case 3:
			{
				if(data != null)
				{
					photoUri = data.getData();
				}
				break;
			}
		}
		loadPhoto();
	}

	/**
	 * Prepares an empty target file named like the saved crop, replacing any existing file, and
	 * launches the camera. Only at API 28 and below is that file passed as EXTRA_OUTPUT; above it
	 * the result comes back as an extra.
	 */
	private void launchCamera()
	{
		try {
			if(isScenePhoto) {
				photoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" +  "1_" + UserSession.getInstance().getId() + "_" + System.currentTimeMillis()  + ".jpeg";
			}
			else {
				photoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" +  UserSession.getInstance().getId() + "_" + System.currentTimeMillis()  + ".jpg";
			}

			File photo = new File(photoPath);
			if (!photo.exists())
			{
				photo.createNewFile();
			} else {
				photo.delete();
				photo.createNewFile();
			}

			if(Build.VERSION.SDK_INT >= 24)
			{
				StrictMode.VmPolicy.Builder localBuilder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(localBuilder.build());
			}

			Uri photoUri = Uri.fromFile(photo);
			// On this one device model no output URI is passed and request code 1 is used, so the
			// result is read back as the newest gallery image.
			if (Build.MODEL.contains("9300") && Build.MANUFACTURER.equalsIgnoreCase("samsung"))
			{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if(Build.VERSION.SDK_INT <= 28)
				{
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				}
				startActivityForResult(intent, 2);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scale_photo);

		// A missing PHOTO_ACTION defaults to 2, which opens the picker; 1 opens the camera.
		int photo_sign = getIntent().getIntExtra("PHOTO_ACTION", 2);
		String forwardTag = getIntent().getStringExtra("INTENT_FORWARD_TAG");
		emptyText = forwardTag;

		if (forwardTag != null && forwardTag.equals("YQSignInActivity")) {
			isScenePhoto = true;
		} else {
			isScenePhoto = false;
		}

		switch (photo_sign)
		{
			case 1:
			{
				// Setting canceled first means that leaving without completing reports
				// RESULT_CANCELED.
				setResult(RESULT_CANCELED);
				launchCamera();
				break;
			}

			case 2:
			{
				try {
					Intent photo_intent;
					// Above API 28 an openable GET_CONTENT request is used, otherwise ACTION_PICK;
					// if no app can handle it, a message is shown and the activity closes.
					if (Build.VERSION.SDK_INT > 28) {
						photo_intent = new Intent(Intent.ACTION_GET_CONTENT);
						photo_intent.addCategory(Intent.CATEGORY_OPENABLE);
					}
					else {
						photo_intent = new Intent(Intent.ACTION_PICK);
					}
					photo_intent.setType("image/*");
					startActivityForResult(photo_intent, 3);
				} catch (Exception e) {
					Toast.makeText(YQScalePhotoActivity.this, getString(R.string.no_image_picker), Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			}
		}
		// Registration lets upload events reach notifyEvent; onDestroy removes it.
		ListenerManagerEase.getInstance().registerListener(this);
	}

	/**
	 * Rapid repeat taps are rejected. Select asks for permission 3, then shows loading and crops
	 * and uploads; cancel just closes.
	 */
	public void onClick(View view)
	{
		if (FastClickChecker.isFastClick())
		{
			showToastRes(R.string.fast_text);
			return;
		}

		int id = view.getId();
		if (id == R.id.select)
		{
			SdkInitHelper.requestPermission(3, this, new SdkInitHelper.SdkCompletionListener()
			{
				@Override
				public void onComplete()
				{
					showLoading();
					saveCroppedPhoto();
				}
			});
		}
		else if (id == R.id.cancel)
		{
			finish();
		}
	}

	/**
	 * Unregistering stops later upload events from reaching a destroyed activity.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		ListenerManagerEase.getInstance().unRegisterListener(this);
	}
}
