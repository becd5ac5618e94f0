/*
 * Checks UnityPlayerActivity's image helpers under Robolectric: saving and reopening a bitmap,
 * picking the files directory, adding images to the MediaStore album, looking them up and deleting
 * them by display name, sharing one, and requesting a media scan. Each test first writes a file
 * with screenshot(), then checks the outcome through the content resolver, the started intent or
 * the log.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private String screenshot(String name) {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The album and share calls below are given only the bare name, so the file has to sit in
        // getFilesPath(), where the activity looks for it.
        String path = activity.getFilesPath() + "/" + name;
        UnityPlayerActivity.saveImage(path, bitmap);
        return path;
    }

    private int rowsNamed(String name) {
        // Counts image rows whose display name equals the argument, bound through the ?
        // placeholder rather than spliced into the selection; try-with-resources closes the
        // cursor.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void savedImageOpensAgainAndAMissingOneIsNull() {
        // openImage must give back the 8 by 6 size that screenshot() wrote, and null rather than
        // an exception for a path with no file.
        Bitmap opened = UnityPlayerActivity.openImage(screenshot("shot.jpg"));
        assertEquals(8, opened.getWidth());
        assertEquals(6, opened.getHeight());
        assertNull(UnityPlayerActivity.openImage(activity.getFilesPath() + "/missing.jpg"));
    }

    @Test
    public void filesPathIsExternalUnlessRemovableStorageIsGone() {
        assertEquals(activity.getExternalFilesDir(null).getPath(), activity.getFilesPath());
        // Storage is marked both removed and removable before the internal directory is expected,
        // so the test covers the fallback only for that pair of states.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        assertEquals(activity.getFilesDir().getPath(), activity.getFilesPath());
    }

    @Test
    public void addedImageLandsInTheAlbumAsJpeg() throws Exception {
        screenshot("shot.jpg");
        activity.addBitmapToAlbum("shot.jpg");
        Uri uri = activity.getImageUriFromAlbum("shot.jpg");
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)));
            assertTrue(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH))
                    .startsWith(Environment.DIRECTORY_DCIM));
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // JPEG data begins with the start-of-image bytes FF D8, so reading two bytes proves
            // the stored content is JPEG and not just a .jpg name.
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        }
    }

    @Test
    public void albumLookupFindsTheFirstMatchOnlyAndDeleteRemovesIt() {
        screenshot("shot.jpg");
        activity.addBitmapToAlbum("shot.jpg");
        Uri first = activity.getImageUriFromAlbum("shot.jpg");
        // A second add of the same name makes a second row, yet lookup still returns the first
        // one.
        activity.addBitmapToAlbum("shot.jpg");
        assertEquals(first, activity.getImageUriFromAlbum("shot.jpg"));
        assertEquals(2, rowsNamed("shot.jpg"));
        assertNull(activity.getImageUriFromAlbum("other.jpg"));

        // Deleting a name that has no rows leaves 2; deleting shot.jpg leaves 1, and the
        // survivor's URI differs from first, so delete removed only the earlier match.
        activity.deleteImageFromAlbum("other.jpg");
        assertEquals(2, rowsNamed("shot.jpg"));
        activity.deleteImageFromAlbum("shot.jpg");
        assertEquals(1, rowsNamed("shot.jpg"));
        assertNotNull(activity.getImageUriFromAlbum("shot.jpg"));
        assertTrue(!first.equals(activity.getImageUriFromAlbum("shot.jpg")));
    }

    @Test
    public void shareSendsTheAlbumImageWithText() {
        screenshot("shot.jpg");
        // No addBitmapToAlbum call comes before this, so the album URI found below shows that the
        // share call registered the file itself.
        activity.getSystemShare("shot.jpg", "Beat my score");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri uri = activity.getImageUriFromAlbum("shot.jpg");
        assertNotNull(uri);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Beat my score", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Share with", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // A missing file still starts a share intent, but one without a stream, and no album row
        // is made for that name.
        activity.getSystemShare("missing.jpg", "Beat my score");
        assertNull(shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(0, rowsNamed("missing.jpg"));
    }

    @Test
    public void refreshAlbumScansThePathAndDisconnects() throws Exception {
        String path = screenshot("shot.jpg");
        // The '连接成功' line must be logged exactly once by the time refreshAlbum returns; the '扫描完成'
        // line arrives later, so it is polled for every 20 ms for up to 10 seconds before the
        // final assertion decides.
        activity.refreshAlbum(path);
        assertEquals(1, ShadowLog.getLogsForTag("unity").stream().filter(l -> l.msg.contains("连接成功")).count());
        long deadline = System.currentTimeMillis() + 10_000;
        while (ShadowLog.getLogsForTag("unity").stream().noneMatch(l -> l.msg.contains("扫描完成"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(ShadowLog.getLogsForTag("unity").stream().anyMatch(l -> l.msg.contains("扫描完成")));
    }
}
