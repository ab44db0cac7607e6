package host;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's gallery: the media store's image table holds one picture, a JPEG file
 * with the orientation the store records for it, and picking hands back that picture's address.
 */
public final class PhoneGallery extends ContentProvider {

    private static final Uri PICTURE = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
    private static File file;
    private static int orientation;

    /** Puts a picture of the given size in the media store, which records it as turned by the given degrees. */
    public static void add(Application app, int width, int height, int degrees) throws Exception {
        file = new File(app.getCacheDir(), "gallery/picture.jpg");
        PhoneCamera.writePicture(file, width, height);
        orientation = degrees;
        Robolectric.setupContentProvider(PhoneGallery.class, MediaStore.AUTHORITY);
    }

    /** Picks the picture in answer to the pick intent the app sent. */
    public static void pick(Walker walker, Intent pick) throws Exception {
        walker.answer(pick, Activity.RESULT_OK, new Intent().setData(PICTURE));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The picture's row, with the columns asked for: its file and its orientation. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!PICTURE.equals(uri)) {
            return null;
        }
        MatrixCursor row = new MatrixCursor(projection);
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            values[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? file.getAbsolutePath()
                    : MediaStore.Images.Media.ORIENTATION.equals(projection[i]) ? orientation : null;
        }
        row.addRow(values);
        return row;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
