/*
 * Stands in for the MediaStore provider. put writes real PNG files under Robolectric's external
 * storage, records their absolute paths in a static list, and registers this class under
 * MediaStore's authority. Queries of the images URI then answer those paths in the DATA column.
 * The static list is shared by every instance and cleared on each put, so only the last put's
 * pictures are listed. Only query answers rows; insert, delete and update throw.
 */
package cn.tellazo.sf.ui.picker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's pictures for the tests: picture files in folders of the external storage, listed by MediaStore as a
 * device lists them (Images.Media.EXTERNAL_CONTENT_URI all of them, EXTERNAL_CONTENT_URI/N the Nth from 1).
 */
public class DevicePictures extends ContentProvider {
    /**
     * Absolute paths in the order given to put; a picture's index plus one is its id in an item
     * URI.
     */
    private static final List<String> paths = new ArrayList<>();

    /** Writes a 200 x 150 PNG at each path under the external storage ("DCIM/Camera/a.png"); answers the full paths. */
    public static List<String> put(String... relativePaths) throws IOException {
        // Marks external storage mounted so it reads as available while these files are written
        // and listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        paths.clear();
        for (String relative : relativePaths) {
            File file = new File(Environment.getExternalStorageDirectory(), relative);
            // Creates the folder, such as DCIM/Camera, because ImageIO.write does not create
            // missing parent folders.
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getAbsolutePath());
        }
        // Registered after the files are written, so a query right after registration finds them
        // all on disk.
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
        // A copy, so the caller's list is not emptied when a later put clears the shared one.
        return new ArrayList<>(paths);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (int i = 0; i < paths.size(); i++) {
            // The collection URI matches every row; any other URI matches by its last segment, so
            // .../media/2 answers only paths.get(1). A URI matching nothing gives an empty cursor
            // that still has the DATA column.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    || uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                cursor.addRow(new Object[]{paths.get(i)});
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
