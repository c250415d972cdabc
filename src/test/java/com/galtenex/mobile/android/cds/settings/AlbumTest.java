/*
 * Drives the photo picker and its folder list against a fake picture store of four images in two
 * folders. The provider is registered under the media store authority before the album opens,
 * because the album reads the store as it starts. The static picked lists on Bimp are cleared
 * first, since they outlive each activity. Taps go through the tap helper, and the test checks the
 * three-picture limit, the order in which picks are handed on, and the hop from album to folder
 * list and back.
 */
package com.galtenex.mobile.android.cds.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2AlbumActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2ImageFileActivity;
import com.galtenex.mobile.android.cds.smf.utils.Bimp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/** The device's picture store: three photos in Camera, one in Screenshots. */
	public static class Pictures extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the selection, arguments and order and always answers the same four rows. Each
		 * row carries four values, so MatrixCursor.addRow accepts them only when exactly four
		 * columns were asked for, and which value lands in which column follows the caller's
		 * column order.
		 */
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			String[][] rows = {{"1", "10", "Camera", "/sdcard/DCIM/a.jpg"}, {"2", "10", "Camera", "/sdcard/DCIM/b.jpg"},
					{"3", "10", "Camera", "/sdcard/DCIM/c.jpg"}, {"4", "20", "Screenshots", "/sdcard/Pictures/d.png"}};
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The grid position becomes a child index by subtracting the first visible position, since
	 * getChildAt counts only laid-out children. Idling the main looper lets the click's posted
	 * work, such as a toast or a redraw, finish before the next assertion.
	 */
	private static void tap(GridView grid, int position) {
		grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.toggle_button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void albumPicksAtMostThreePicturesAndListsTheFolders() {
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
		Bimp.tempSelectBitmap.clear();
		Bimp.selectBitmap.clear();
		V2AlbumActivity album = Robolectric.buildActivity(V2AlbumActivity.class).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		assertEquals(4, grid.getAdapter().getCount());

		// Trace: tap 0 picks a, tap 1 picks b, tap 1 again lets b go, and tap 2 picks c, which
		// leaves two picks.
		tap(grid, 0);
		tap(grid, 1);
		tap(grid, 1);
		tap(grid, 2);
		assertEquals(2, Bimp.tempSelectBitmap.size());
		// Picking d reaches three; the toast is reset so the next check sees only the toast of the
		// refused fourth pick.
		tap(grid, 3);
		ShadowToast.reset();
		tap(grid, 1);
		assertEquals(album.getString(R.string.only_choose_num), ShadowToast.getTextOfLatestToast());
		assertEquals(3, Bimp.tempSelectBitmap.size());
		// At the limit a picked picture can still be let go.
		tap(grid, 0);
		assertEquals(2, Bimp.tempSelectBitmap.size());
		// After a is let go, c and d remain and b is added third, so the hand-off order below is
		// c, d, b.
		tap(grid, 1);
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.choosedbt).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.choosedbt).getVisibility());

		// The bottom bar moves the picks into selectBitmap in pick order and empties the temporary
		// list, so index 0 is c and index 2 is b.
		album.findViewById(R.id.bottom_layout).performClick();
		assertEquals(3, Bimp.selectBitmap.size());
		assertEquals("/sdcard/DCIM/c.jpg", Bimp.selectBitmap.get(0).getImagePath());
		assertEquals("/sdcard/DCIM/b.jpg", Bimp.selectBitmap.get(2).getImagePath());
		assertEquals(0, Bimp.tempSelectBitmap.size());
		assertTrue(album.isFinishing());

		// A second album is opened to reach the folder list through the back row, which starts the
		// folder screen rather than only closing.
		V2AlbumActivity again = Robolectric.buildActivity(V2AlbumActivity.class).setup().get();
		again.findViewById(R.id.rl_back).performClick();
		Intent folders = shadowOf(again).getNextStartedActivity();
		assertEquals(V2ImageFileActivity.class.getName(), folders.getComponent().getClassName());
		V2ImageFileActivity files = Robolectric.buildActivity(V2ImageFileActivity.class, folders).setup().get();
		assertEquals(files.getString(R.string.photo), ((TextView) files.findViewById(R.id.headerTitle)).getText().toString());
		ListView list = (ListView) files.findViewById(R.id.fileGridView);
		// The four rows fall into two folders, and Camera comes first with its three pictures.
		assertEquals(2, list.getAdapter().getCount());
		View camera = list.getChildAt(0);
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.name)).getText().toString());
		assertEquals("3", ((TextView) camera.findViewById(R.id.filenum)).getText().toString());
		// Choosing a folder opens the album again and closes the folder list.
		camera.performClick();
		assertEquals(V2AlbumActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
		assertTrue(files.isFinishing());
	}
}
