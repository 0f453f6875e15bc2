/*
 * Each test opens the note screen through open, which fully starts it and records its controller
 * so closeScreens can end whatever is still alive. Touches go through stroke and tool choices
 * through click; drawn reads the result back by drawing the canvas view and counting the path
 * paints the shadow canvas recorded, one per visible stroke. save runs the save-and-confirm
 * sequence and returns the path the screen hands back. Free storage is faked with ShadowStatFs
 * before each screen opens: roomyStorage sets it first, and a test may lower it before calling
 * open.
 */
package com.syvorio.nfmiddle.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvorio.nfmiddle.client.AppTestBase;
import com.syvorio.nfmiddle.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The study note (StudyNoteActivity over DrawingCanvasView) as StudyActivity and MainActivity start it with a
 * `fileName`, and MainActivity's merge of the saved note with a snapshot of its page.
 * Graphics stay in Robolectric's default mode (its native graphics have no Linux Arm build): the strokes are read
 * from the canvas' drawing calls, the saved files by their format and size.
 */
public class StudyNoteTest extends AppTestBase
{
	/**
	 * closeScreens never clears this list and may run mid-test as well as after it, so controllers
	 * already destroyed stay in it and are skipped by the isDestroyed check.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void roomyStorage()
	{
		// 400 MB leaves room to save; shortStorageShowsItsDialogOnceAndSavesNothing lowers it to
		// 99 before its screen opens.
		freeSpaceMegabytes(400);
	}

	@After
	public void closeScreens()
	{
		for (ActivityController<?> c : screens)
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
	}

	private StudyNoteActivity open(Intent intent)
	{
		ActivityController<StudyNoteActivity> c = Robolectric.buildActivity(StudyNoteActivity.class, intent);
		screens.add(c);
		return c.setup().get();
	}

	private StudyNoteActivity open()
	{
		// The saved PNG's name starts with this value followed by an underscore, as
		// strokesUndoRedoAndSaveAsPng checks.
		return open(new Intent(RuntimeEnvironment.getApplication(), StudyNoteActivity.class).putExtra("fileName", "1700000000000"));
	}

	private static void freeSpaceMegabytes(int megabytes)
	{
		// The product is an int, so megabytes above 2047 overflow before the division into blocks.
		int blocks = megabytes * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE;
		// Total blocks are twice the free count, and free and available are equal.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks * 2, blocks, blocks);
	}

	/** A finger drawn over the canvas through the points (x, y, x, y ...). */
	private static void stroke(Activity a, float... xy)
	{
		View canvas = a.findViewById(R.id.dvStudyNoteCanvas);
		long t = SystemClock.uptimeMillis();
		// Every event carries the same time t; DOWN takes the first pair, so the loop below starts
		// at index 2, and UP repeats the last pair. At least one pair is needed, and an odd count
		// of values makes the loop read past the array.
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2)
			canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
	}

	/** What the canvas draws now (one path per stroke). */
	private static ShadowLegacyCanvas drawn(Activity a)
	{
		// In legacy graphics the canvas records calls instead of pixels, so a 10 by 10 bitmap is
		// enough whatever the view's size.
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		a.findViewById(R.id.dvStudyNoteCanvas).draw(canvas);
		return Shadow.extract(canvas);
	}

	private static int icon(Activity a, int id)
	{
		// Icons are compared by the drawable resource they were loaded from, for example undo_dis
		// before any stroke and undo_ena after one.
		return shadowOf(((ImageView)a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void click(Activity a, int... ids)
	{
		// Clicks run in the given order, which matters: the eraser must be chosen before its
		// width.
		for (int id : ids)
			a.findViewById(id).performClick();
	}

	/** Save, confirmed in its dialog: the screen ends with the note's path. */
	private static String save(Activity a)
	{
		click(a, R.id.ivStudyNoteSave);
		// The right button confirms; the left one cancels, as the undo test shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_right).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent().getStringExtra("image_path");
	}

	@Test
	public void strokesUndoRedoAndSaveAsPng() throws Exception
	{
		StudyNoteActivity note = open();
		assertEquals(R.drawable.undo_dis, icon(note, R.id.ivStudyNoteUndo));

		// Red pen at width L gives a paint of width 30 and no transfer mode; the eraser at width M
		// gives 40 and a transfer mode, which is how the two strokes below are told apart.
		click(note, R.id.rlStudyNotePenRed, R.id.ivStudyNotePenWidthL);
		stroke(note, 20, 20, 60, 60, 100, 100);
		click(note, R.id.ivStudyNoteErase, R.id.rlStudyNoteEraseWidthM);
		stroke(note, 30, 30, 90, 90);
		ShadowLegacyCanvas drawn = drawn(note);
		assertEquals(2, drawn.getPathPaintHistoryCount());
		Paint pen = drawn.getDrawnPathPaint(0);
		assertEquals(note.getColor(R.color.studyNotePenRed), pen.getColor());
		assertEquals(30f, pen.getStrokeWidth(), 0f);
		assertNull(pen.getXfermode());
		assertEquals(40f, drawn.getDrawnPathPaint(1).getStrokeWidth(), 0f);
		assertNotNull(drawn.getDrawnPathPaint(1).getXfermode());
		assertEquals(R.drawable.undo_ena, icon(note, R.id.ivStudyNoteUndo));
		assertEquals(R.drawable.redo_dis, icon(note, R.id.ivStudyNoteRedo));

		// undo takes the eraser stroke back, redo puts it again; a new stroke ends the redo
		click(note, R.id.ivStudyNoteUndo);
		// Trace: two strokes, one undo leaves 1 path; redo gives 2; two undos give 0 and disable
		// reset; redo restores 1, and the new pen stroke makes 2 while emptying the redo history.
		assertEquals(1, drawn(note).getPathPaintHistoryCount());
		assertEquals(R.drawable.redo_ena, icon(note, R.id.ivStudyNoteRedo));
		click(note, R.id.ivStudyNoteRedo);
		assertEquals(2, drawn(note).getPathPaintHistoryCount());
		click(note, R.id.ivStudyNoteUndo, R.id.ivStudyNoteUndo);
		assertEquals(0, drawn(note).getPathPaintHistoryCount());
		assertEquals(R.drawable.reset_dis, icon(note, R.id.ivStudyNoteReset));
		click(note, R.id.ivStudyNoteRedo, R.id.ivStudyNotePen);
		stroke(note, 10, 10, 50, 50);
		assertEquals(2, drawn(note).getPathPaintHistoryCount());
		assertEquals(R.drawable.redo_dis, icon(note, R.id.ivStudyNoteRedo));

		// a cancelled save stays; a confirmed one returns the canvas as a PNG in the app's cache
		click(note, R.id.ivStudyNoteSave);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_left).performClick();
		assertFalse(note.isFinishing());
		File png = new File(save(note));
		assertEquals(new File(note.getCacheDir(), "images"), png.getParentFile());
		// Bytes 1 to 3 of any PNG file spell "PNG" in ASCII, checked on the line below.
		assertTrue(png.getName(), png.getName().matches("1700000000000_\\d{14}\\.png"));
		assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3, StandardCharsets.US_ASCII));
		Bitmap image = BitmapFactory.decodeFile(png.getPath());
		assertEquals(note.findViewById(R.id.dvStudyNoteCanvas).getWidth(), image.getWidth());
		assertEquals(note.findViewById(R.id.dvStudyNoteCanvas).getHeight(), image.getHeight());
	}

	@Test
	public void toolSettingsKeptAcrossRestartUntilReset()
	{
		StudyNoteActivity note = open();
		// Two plus clicks raise opacity from the default progress 4 to 6, and the background alpha
		// from 0.5 to 0.7.
		click(note, R.id.ivStudyNotePenWidthM, R.id.rlStudyNotePenBlue, R.id.ivStudyNoteErase, R.id.rlStudyNoteEraseWidthL,
			R.id.ivStudyNoteOpacity, R.id.ivStudyNoteOpacityPlus, R.id.ivStudyNoteOpacityPlus);
		// Destroying the screen before reopening it makes the second screen read its tool choices
		// back from stored preferences instead of memory.
		closeScreens();

		note = open();
		// A selected option shows a background and an unselected one shows none.
		assertNotNull(note.findViewById(R.id.ivStudyNotePenWidthM).getBackground());
		assertNull(note.findViewById(R.id.ivStudyNotePenWidthS).getBackground());
		assertNotNull(note.findViewById(R.id.rlStudyNotePenBlue).getBackground());
		assertNull(note.findViewById(R.id.rlStudyNotePenBlack).getBackground());
		assertNotNull(note.findViewById(R.id.rlStudyNoteEraseWidthL).getBackground());
		assertEquals(6, ((SeekBar)note.findViewById(R.id.sbStudyNoteOpacityProgress)).getProgress());
		assertEquals(0.7f, note.findViewById(R.id.dvStudyNoteCanvasBg).getAlpha(), 0.001f);
		stroke(note, 10, 10, 40, 40);
		click(note, R.id.ivStudyNoteErase);
		stroke(note, 10, 40, 40, 10);
		ShadowLegacyCanvas drawn = drawn(note);
		assertEquals(note.getColor(R.color.studyNotePenBlue), drawn.getDrawnPathPaint(0).getColor());
		// Pen width M draws at 15 and eraser width L at 80.
		assertEquals(15f, drawn.getDrawnPathPaint(0).getStrokeWidth(), 0f);
		assertEquals(80f, drawn.getDrawnPathPaint(1).getStrokeWidth(), 0f);

		// reset clears the drawing and writes the five defaults back
		click(note, R.id.ivStudyNoteReset);
		assertEquals(0, drawn(note).getPathPaintHistoryCount());
		assertEquals(R.drawable.undo_dis, icon(note, R.id.ivStudyNoteUndo));
		assertNotNull(note.findViewById(R.id.ivStudyNotePenWidthS).getBackground());
		assertNotNull(note.findViewById(R.id.rlStudyNotePenBlack).getBackground());
		assertEquals(4, ((SeekBar)note.findViewById(R.id.sbStudyNoteOpacityProgress)).getProgress());
		assertEquals(0.5f, note.findViewById(R.id.dvStudyNoteCanvasBg).getAlpha(), 0.001f);
		// Reopening after reset proves the defaults were stored, not just shown: pen S draws at 5
		// in black.
		closeScreens();
		note = open();
		assertNotNull(note.findViewById(R.id.rlStudyNoteEraseWidthS).getBackground());
		assertEquals("erase_area", preference.AppPreferences.prefs.getString("study_note_erase_mode", null));
		stroke(note, 10, 10, 40, 40);
		assertEquals(note.getColor(R.color.studyNotePenBlack), drawn(note).getDrawnPathPaint(0).getColor());
		assertEquals(5f, drawn(note).getDrawnPathPaint(0).getStrokeWidth(), 0f);
	}

	@Test
	public void shortStorageShowsItsDialogOnceAndSavesNothing()
	{
		// Set inside the test, after roomyStorage, so this value replaces 400.
		freeSpaceMegabytes(99);
		StudyNoteActivity note = open();
		stroke(note, 20, 20, 60, 60);
		click(note, R.id.ivStudyNoteSave);
		// Only the warning is shown; the save confirmation never appears.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals(note.getString(R.string.warning_storage_not_available_msg_for_draw),
			((TextView)warning.findViewById(R.id.tv_notice_message)).getText().toString());
		warning.findViewById(R.id.btn_notice_right).performClick();
		assertFalse(warning.isShowing());
		assertTrue(note.isFinishing());
		// The screen finishes with no result intent, and the images folder under the cache is
		// never created.
		assertNull(shadowOf(note).getResultIntent());
		assertFalse(new File(note.getCacheDir(), "images").exists());
	}

	@Test
	public void mainScreenSavesThePageWithTheNoteAndDeletesTheNoteFile()
	{
		MainActivityTest screen = new MainActivityTest();
		// The main screen's own test class supplies the fresh process and the signed-in start;
		// endScreen in finally closes it even when an assertion fails.
		screen.freshProcess();
		try
		{
			MainActivity main = screen.start("student@example.com", "12345678");
			MainActivityTest.bridge("LaunchStudyNote", "");
			Intent request = shadowOf(main).getNextStartedActivity();
			StudyNoteActivity note = open(request);
			stroke(note, 20, 20, 60, 60);
			File png = new File(save(note));
			assertTrue(png.exists());

			// the page's content size, which Robolectric's web view (no page drawn) doesn't have
			main.getWebView().setMinimumWidth(600);
			main.getWebView().setMinimumHeight(900);
			// Handing the note's result to the main screen makes it merge the note with its page,
			// delete the note file and add the merged image to the media store.
			shadowOf(main).receiveResult(request, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
			assertFalse(png.exists());
			try (Cursor saved = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA}, "is_pending=0", null, null))
			{
				assertEquals(1, saved.getCount());
				saved.moveToFirst();
				assertTrue(saved.getString(0), saved.getString(0).matches("\\d+_\\d{14}\\.png"));
				Bitmap image = BitmapFactory.decodeFile(saved.getString(1));
				// The merged image takes the page size set above, 600 by 900, not the note canvas
				// size.
				assertEquals(600, image.getWidth());
				assertEquals(900, image.getHeight());
			}
		}
		finally
		{
			screen.endScreen();
		}
	}
}
