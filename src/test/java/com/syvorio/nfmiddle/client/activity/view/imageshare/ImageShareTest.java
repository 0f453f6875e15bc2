/*
 * Drives the web page's file chooser end to end under Robolectric. Each test has MainActivity's
 * page open its chooser and builds the ImageShareActivity that MainActivity started. It then
 * clicks through the camera, gallery or multiple-picker screens. Each finished screen's result is
 * handed back to its starter with returnResult until the page's callback records an answer. The
 * first chooser call creates main and page and later calls reuse them; chooserRequest always holds
 * the latest chooser request, answers collects every callback value, and images keeps media-store
 * URIs in insertion order so assertions can name them.
 */
package com.syvorio.nfmiddle.client.activity.view.imageshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.gun0912.tedonactivityresult.ProxyActivity;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.R;
import com.syvorio.nfmiddle.client.activity.MainActivity;
import com.syvorio.nfmiddle.client.activity.view.MiddleWebView;

import gun0912.tedimagepicker.TedImagePickerActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** The web page's file chooser: ImageShareActivity with the camera, the gallery and the multiple picker. */
public class ImageShareTest extends AppTestBase
{
	private Application app;
	/**
	 * Created by the first chooser call in a test and reused by any later call in the same test.
	 */
	private MainActivity main;
	private MiddleWebView page;
	/**
	 * The request that MainActivity made for the latest chooser; returnResult needs it to deliver
	 * the chooser's result back to main.
	 */
	private IntentForResult chooserRequest;
	/** What the page's file chooser was answered, in order. */
	private final List<Uri[]> answers = new ArrayList<>();
	/** The images put in the media store, in order. */
	private final List<Uri> images = new ArrayList<>();

	/**
	 * Runs before each test: grants the camera, image and notification permissions, declares
	 * camera hardware, and registers one back and one front camera.
	 */
	@Before
	public void device()
	{
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		// ShadowCamera keeps its camera list in static state, so it is cleared before ids 0 and 1
		// are registered again.
		ShadowCamera.clearCameraInfo();
		// Id 0 faces back and id 1 faces front, so the camera screen opens id 0 and the flip moves
		// to id 1.
		ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK));
		ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_FRONT));
		// 400 MB free lets the camera start; the low-storage test lowers this to 50 MB to get the
		// warning instead.
		freeSpaceMegabytes(400);
	}

	@Test
	public void cameraShotFromTheFrontCameraReachesThePage()
	{
		ImageShareActivity share = chooser("https://web.example/board/write", false);
		share.findViewById(R.id.iv_camera).performClick();
		IntentForResult cameraRequest = shadowOf(share).getNextStartedActivityForResult();
		// Built from the exact intent the chooser started, so the camera screen sees the same
		// extras.
		MiddleCameraActivity camera = Robolectric.buildActivity(MiddleCameraActivity.class, cameraRequest.intent).setup().get();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// the flip swaps to the front camera 480 ms into its animation
		camera.findViewById(R.id.ibt_rotation).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		camera.findViewById(R.id.ibt_shot).performClick();
		assertEquals(View.VISIBLE, camera.findViewById(R.id.lay_result).getVisibility());
		// The shown bitmap was made through a matrix; a first value of -1 is an x scale of -1,
		// that is, a horizontal mirror of the front-camera shot.
		Bitmap shown = ((BitmapDrawable)((ImageView)camera.findViewById(R.id.img_temporary)).getDrawable()).getBitmap();
		float[] mirror = new float[9];
		shadowOf(shown).getCreatedFromMatrix().getValues(mirror);
		assertEquals(-1f, mirror[0], 0f);

		// Save is refused (with a toast) until the picture file is written
		settleUntil(() -> {
			camera.findViewById(R.id.btn_save).performClick();
			return camera.isFinishing();
		});
		String path = shadowOf(camera).getResultIntent().getStringExtra("path");
		// The result is a file: URI; substring(5) drops the five-character "file:" prefix, and the
		// file at the remaining path must be non-empty.
		assertTrue(path, path.startsWith("file:") && new File(path.substring(5)).length() > 0);
		// Exactly one media-store row with is_pending=0 shows that the shot was published once and
		// is no longer pending.
		try (Cursor published = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "is_pending=0", null, null))
		{
			assertEquals(1, published.getCount());
		}

		// Results travel back up the chain: camera to chooser first, then chooser to main, which
		// answers the page.
		returnResult(camera, share, cameraRequest);
		returnResult(share, main, chooserRequest);
		assertEquals(1, answers.size());
		// The page receives exactly the camera's path string parsed as a Uri, as its only file.
		assertArrayEquals(new Uri[] {Uri.parse(path)}, answers.get(0));
	}

	@Test
	public void theCameraIsFreedWhileTheScreenIsAwayAndOpenedAgainOnReturn()
	{
		ActivityController<MiddleCameraActivity> controller = camera();
		MiddleCameraActivity camera = controller.get();
		ShadowSensorManager sensors = shadowOf((SensorManager)camera.getSystemService(Context.SENSOR_SERVICE));
		// The camera instance is read from mCamera before pausing, so the same object can be
		// checked for release afterwards.
		Camera held = ReflectionHelpers.getField(camera, "mCamera");
		controller.pause();
		assertTrue(shadowOf(held).isReleased());
		// The sensor listener is also unregistered while paused.
		assertFalse(sensors.hasListener(camera.getSensorEventListener()));

		controller.resume();
		// The field is read again after resume: it must hold a camera that is not released.
		assertFalse(shadowOf((Camera)ReflectionHelpers.getField(camera, "mCamera")).isReleased());
		assertTrue(sensors.hasListener(camera.getSensorEventListener()));
	}

	@Test
	public void saveWaitsUntilTheShotIsWrittenToItsFile() throws InterruptedException
	{
		MiddleCameraActivity camera = camera().get();
		// the background workers are kept busy, so the picture file is still unwritten when Save is tapped
		int workers = Math.max(2, Runtime.getRuntime().availableProcessors());
		CountDownLatch busy = new CountDownLatch(workers);
		CountDownLatch free = new CountDownLatch(1);
		for (int i = 0; i < workers; i++)
			Dispatchers.getDefault().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
				busy.countDown();
				try { free.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
			});
		try
		{
			// Waits until every blocker is running, so the shot's file write started by the next
			// tap cannot run yet.
			busy.await();
			camera.findViewById(R.id.ibt_shot).performClick();
			camera.findViewById(R.id.btn_save).performClick();
			assertFalse(camera.isFinishing());
			assertEquals(camera.getString(R.string.sorry_making_file), ShadowToast.getTextOfLatestToast());
		}
		finally
		{
			// Released in finally so that a failed assertion does not leave the shared default
			// dispatcher blocked for later tests.
			free.countDown();
		}
		// Once the workers are free, the write completes and a later Save tap finishes the screen
		// with a non-empty file.
		settleUntil(() -> {
			camera.findViewById(R.id.btn_save).performClick();
			return camera.isFinishing();
		});
		String path = shadowOf(camera).getResultIntent().getStringExtra("path");
		assertTrue(path, new File(path.substring(5)).length() > 0);
	}

	@Test
	public void singleGalleryPickReachesThePage()
	{
		// An 800x600 JPEG of 2000 bytes passes the gallery's filter, so it is the grid's only item
		// at position 0.
		String picked = addImage("image/jpeg", 2000, 800, 600, 100);
		ImageShareActivity share = chooser("https://web.example/board/write", false);
		share.findViewById(R.id.iv_gallery).performClick();
		IntentForResult galleryRequest = shadowOf(share).getNextStartedActivityForResult();
		MiddleGalleryActivity gallery = Robolectric.buildActivity(MiddleGalleryActivity.class, galleryRequest.intent).setup().get();

		GridView grid = gallery.findViewById(R.id.gridView);
		// Passing the adapter's view for position 0 makes this act like a tap on the first tile.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		IntentForResult previewRequest = shadowOf(gallery).getNextStartedActivityForResult();
		// The preview is given the raw file path; the page later receives it with a "file:" prefix
		// added.
		assertEquals(picked, previewRequest.intent.getStringExtra("path"));
		TemporaryImageShow preview = Robolectric.buildActivity(TemporaryImageShow.class, previewRequest.intent).setup().get();
		preview.findViewById(R.id.btn_save).performClick();

		// Three hops back: preview to gallery, gallery to chooser, chooser to main.
		returnResult(preview, gallery, previewRequest);
		returnResult(gallery, share, galleryRequest);
		returnResult(share, main, chooserRequest);
		assertArrayEquals(new Uri[] {Uri.parse("file:" + picked)}, answers.get(0));
	}

	@Test
	public void multiplePickReachesThePage()
	{
		// The PNG is added at second 100 and the JPEG at second 200; images holds their URIs in
		// that order.
		addImage("image/png", 1000, 100, 100, 100);
		addImage("image/jpeg", 1000, 100, 100, 200);
		ImageShareActivity share = chooser("https://web.example/board/write", true);
		share.findViewById(R.id.iv_gallery).performClick();
		// Runs the posted work that the gallery tap starts in the picker library.
		ShadowLooper.idleMainLooper();

		// TedImagePicker checks its permission (granted: its activity answers at once), then starts its picker through
		// its proxy activity
		Robolectric.buildActivity(TedPermissionActivity.class, started(TedPermissionActivity.class)).setup();
		ShadowLooper.idleMainLooper();
		ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, started(ProxyActivity.class)).setup().get();
		IntentForResult pickerRequest = shadowOf(proxy).getNextStartedActivityForResult();
		assertEquals(TedImagePickerActivity.class.getName(), pickerRequest.intent.getComponent().getClassName());
		TedImagePickerActivity picker = Robolectric.buildActivity(TedImagePickerActivity.class, pickerRequest.intent).setup().get();
		RecyclerView media = picker.findViewById(gun0912.tedimagepicker.R.id.rv_media);
		// Media loads asynchronously; three items means the camera tile plus both images.
		settleUntil(() -> media.getAdapter() != null && media.getAdapter().getItemCount() >= 3);
		// RecyclerView makes no view holders until it is laid out, so it is measured and laid out
		// by hand at 1000x2000.
		media.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		media.layout(0, 0, 1000, 2000);
		// position 0 is the camera tile, then the newest first
		media.findViewHolderForAdapterPosition(1).itemView.performClick();
		media.findViewHolderForAdapterPosition(2).itemView.performClick();
		picker.findViewById(gun0912.tedimagepicker.R.id.view_done_top).performClick();

		returnResult(picker, proxy, pickerRequest);
		// Runs the work that carries the proxy's result on to the chooser screen before the
		// chooser's own result is read.
		ShadowLooper.idleMainLooper();
		returnResult(share, main, chooserRequest);
		assertEquals(1, answers.size());
		// Tapped order is newest first: the JPEG (images index 1) and then the PNG (images index
		// 0).
		assertArrayEquals(new Uri[] {images.get(1), images.get(0)}, answers.get(0));
	}

	@Test
	public void theFloatingCloseButtonOverThePickerClosesTheChooserWithNoFile()
	{
		// With overlay drawing allowed, the chooser starts its floating close service when the
		// gallery opens.
		ShadowSettings.setCanDrawOverlays(true);
		ImageShareActivity share = chooser("https://web.example/board/write", false);
		// Earlier started services are cleared, so the next started service is the one caused by
		// the gallery tap.
		shadowOf(app).clearStartedServices();
		share.findViewById(R.id.iv_gallery).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ImageShareCloseService.class.getName(), started.getComponent().getClassName());
		ImageShareCloseService service = Robolectric.buildService(ImageShareCloseService.class, started).create().get();

		((View)ReflectionHelpers.getField(service, "view")).findViewById(R.id.btn_close).performClick();
		ShadowLooper.idleMainLooper();
		returnResult(share, main, chooserRequest);
		assertEquals(1, answers.size());
		// A null answer is how a WebView file chooser callback is told that no file was chosen.
		assertNull(answers.get(0));
		// the button goes with the screen
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(share);
		assertEquals(ImageShareCloseService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void removePhotoOnlyOnTheProfilePage()
	{
		ImageShareActivity other = chooser("https://web.example/board/write", false);
		// On the board page the remove button is hidden.
		assertEquals(View.GONE, other.findViewById(R.id.iv_remove).getVisibility());

		ImageShareActivity share = chooser("https://web.example/mypage/myInfo", false);
		share.findViewById(R.id.iv_remove).performClick();
		// The remove button finishes the chooser with MainActivity's remove-image result code.
		assertEquals(MainActivity.RESULT_CODE_REMOVE_IMG, shadowOf(share).getResultCode());
		returnResult(share, main, chooserRequest);
		assertEquals(1, answers.size());
		assertNull(answers.get(0));
		// After that result, main runs the page's profile-delete script in the page.
		assertEquals("javascript:delProfilePopUp();", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void galleryShowsOnlyImagesThatPassItsFilterNewestFirst()
	{
		String older = addImage("image/png", 5000, 800, 600, 100);
		addImage("image/gif", 5000, 800, 600, 200);               // not a png/jpg/jpeg
		addImage("image/png", 11 * 1024 * 1024, 800, 600, 300);   // 10 MB or more
		String newer = addImage("image/jpeg", 5000, 800, 600, 400);
		addImage("image/png", 5000, 4000, 600, 500);              // 4000 px wide or more
		addImage("image/jpeg", 5000, 600, 4500, 600);             // 4000 px high or more

		MiddleGalleryActivity gallery = Robolectric.buildActivity(MiddleGalleryActivity.class).setup().get();
		GridView grid = gallery.findViewById(R.id.gridView);
		// Of the six images, only the 5000-byte PNG at second 100 and JPEG at second 400 pass the
		// filter.
		assertEquals(2, grid.getAdapter().getCount());
		// Newer first: the JPEG at second 400 comes before the PNG at second 100.
		assertEquals(newer, grid.getAdapter().getItem(0));
		assertEquals(older, grid.getAdapter().getItem(1));
		assertEquals(gallery.getString(R.string.gallery_image_count, 2), ((TextView)gallery.findViewById(R.id.tv_counter)).getText().toString());
	}

	@Test
	public void lowStorageShowsTheStorageMessageOnceAndNoCamera()
	{
		// Only 50 MB free, down from the 400 MB set before each test.
		freeSpaceMegabytes(50);
		ImageShareActivity share = chooser("https://web.example/board/write", false);
		share.findViewById(R.id.iv_camera).performClick();
		String message = share.getString(R.string.warning_storage_not_available_msg);
		// Counts matching dialogs among every shown dialog, so a warning shown twice would fail
		// the assertion.
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
			.filter(d -> d.findViewById(R.id.tv_notice_message) != null && message.equals(((TextView)d.findViewById(R.id.tv_notice_message)).getText().toString()))
			.count());
		// No camera screen is started while storage is low.
		assertNull(shadowOf(share).getNextStartedActivityForResult());
	}

	@Test
	public void withoutAPageUrlOrThePermissionsTheChooserCloses()
	{
		// Without a url extra, the chooser finishes during setup and shows a toast.
		Intent noUrl = new Intent(app, ImageShareActivity.class).putExtra("isMultiple", false);
		assertTrue(Robolectric.buildActivity(ImageShareActivity.class, noUrl).setup().get().isFinishing());
		assertEquals(app.getString(R.string.warning_cannot_used_type), ShadowToast.getTextOfLatestToast());

		// Only the camera is denied, so it is the one permission requested.
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		Intent intent = new Intent(app, ImageShareActivity.class).putExtra("url", "https://web.example/board/write");
		ImageShareActivity share = Robolectric.buildActivity(ImageShareActivity.class, intent).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(share).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
		// Robolectric does not answer permission requests on its own, so the denial is fed in by
		// calling the result method directly.
		share.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		// the popup's settings button opens this app's settings page and closes the chooser
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_notice_right).performClick();
		assertTrue(share.isFinishing());
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The settings intent targets this app's package details page.
		assertEquals("package:" + app.getPackageName(), settings.getDataString());
	}

	/** MainActivity's page opens its file chooser; the ImageShareActivity that it starts is started here. */
	private ImageShareActivity chooser(String pageUrl, boolean multiple)
	{
		// Sign-in and MainActivity happen once per test; later calls reuse the same page.
		if (main == null)
		{
			signIn("student@example.com", "12345678");
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			page = main.getWebView();
		}
		page.loadUrl(pageUrl);
		// The chrome client is called directly with answers::add as the callback, so every value
		// the app hands back to the page lands in answers.
		page.getWebChromeClient().onShowFileChooser(page, answers::add, new FileInput(multiple));
		// Advances the main looper by 100 ms before the started request is read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		chooserRequest = shadowOf(main).getNextStartedActivityForResult();
		// The chooser must carry the page's url, which decides choices such as the remove button.
		assertEquals(pageUrl, chooserRequest.intent.getStringExtra("url"));
		return Robolectric.buildActivity(ImageShareActivity.class, chooserRequest.intent).setup().get();
	}

	/** The camera screen as the chooser's camera button starts it. */
	private ActivityController<MiddleCameraActivity> camera()
	{
		ImageShareActivity share = chooser("https://web.example/board/write", false);
		share.findViewById(R.id.iv_camera).performClick();
		return Robolectric.buildActivity(MiddleCameraActivity.class, shadowOf(share).getNextStartedActivityForResult().intent).setup();
	}

	/** The next activity that the app started, which must be of the given class. */
	private Intent started(Class<? extends Activity> activity)
	{
		// Takes the next activity from the application's started queue, so each call consumes one
		// start.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Hands a finished activity's result to the activity that started it, as Android does. */
	private static void returnResult(Activity child, Activity parent, IntentForResult request)
	{
		// Fails with the child's class name when it has not finished.
		assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
		// The original request intent is passed so Robolectric matches it to the parent's request
		// code.
		shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** An image in the device's media store; returns its file path. */
	private String addImage(String mimeType, long size, int width, int height, long addedSeconds)
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "img" + addedSeconds + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
		values.put(MediaStore.Images.Media.SIZE, size);
		values.put(MediaStore.Images.Media.WIDTH, width);
		values.put(MediaStore.Images.Media.HEIGHT, height);
		// images records each URI in insertion order, which the multiple-pick test relies on.
		Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		images.add(uri);
		// DATE_ADDED is written by its own update after the insert; the gallery tests order images
		// by these seconds.
		ContentValues added = new ContentValues();
		added.put(MediaStore.Images.Media.DATE_ADDED, addedSeconds);
		app.getContentResolver().update(uri, added, null, null);
		// The DATA column holds the file path that the gallery reports for the image.
		try (Cursor row = app.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null))
		{
			row.moveToFirst();
			return row.getString(0);
		}
	}

	private static void freeSpaceMegabytes(int megabytes)
	{
		// Example: 400 MB is 419430400 bytes, which is 102400 blocks of 4096 bytes; the total is
		// registered as twice the free count, and free and available are equal.
		int blocks = megabytes * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;
		ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks * 2, blocks, blocks);
	}

	private static Camera.CameraInfo camera(int facing)
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		return info;
	}

	/** The file input of a page: single or multiple images. */
	private static final class FileInput extends WebChromeClient.FileChooserParams
	{
		private final boolean multiple;

		FileInput(boolean multiple)
		{
			this.multiple = multiple;
		}

		/**
		 * Multiple mode is what sends the chooser to the multiple picker instead of the single
		 * gallery.
		 */
		@Override public int getMode() { return multiple ? MODE_OPEN_MULTIPLE : MODE_OPEN; }
		/**
		 * Only images are accepted, and capture is off.
		 */
		@Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
		@Override public boolean isCaptureEnabled() { return false; }
		@Override public CharSequence getTitle() { return null; }
		@Override public String getFilenameHint() { return null; }
		@Override public Intent createIntent() { return null; }
	}
}
