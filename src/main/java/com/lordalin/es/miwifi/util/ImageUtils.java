/*
 * Bitmap helpers for storing, loading, scaling and orienting images. savePostprocessedImage writes
 * to a saved_images folder under external storage using a random name, and getBitmap reads an
 * image back by that name, so the two share the folder layout. Rotation is read from the EXIF tags
 * of a file path or, through getImageRotation, from the MediaStore row of a content Uri. rotate
 * and rotateImage then apply the rotation with a Matrix.
 */
package com.lordalin.es.miwifi.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class ImageUtils {

    // Saves the image in the saved_images folder and returns its file name
    public static String savePostprocessedImage(Bitmap image) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/saved_images");
        myDir.mkdirs();

        // A random UUID name makes a clash unlikely, and any existing file with that name is
        // deleted before writing.
        String imageFilename = "Image-" + UUID.randomUUID().toString() + ".jpg";
        File file = new File(myDir, imageFilename);
        if (file.exists())
            file.delete();
        // Exceptions during the write are printed and not rethrown, and the name is returned in
        // either case.
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG quality 90 on the 0 to 100 scale.
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("IMAGE", file.getAbsolutePath());
        return imageFilename;
    }

    /**
     * Builds a path in the public Pictures directory named yyyyMMdd_HHmmss.jpg from the current
     * time, without creating anything. Two calls within the same second give the same path.
     */
    public static String generateImgStorageLocation() {
        String photoTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = photoTime + ".jpg";
        String imgStorageLocation = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + imageFileName;

        return imgStorageLocation;
    }

    /**
     * Decodes the file downsampled by the largest power of two that keeps both sides at or above
     * WIDTH and HIGHT. Example, 4000x3000 with target 1000x700: 2000>=1000 and 1500>=700 gives
     * scale 2, then 1000>=1000 and 750>=700 gives scale 4, then 500<1000 stops, so the result is
     * about 1000x750. Returns null on IOException.
     */
    public static Bitmap decodeFile(File f, int WIDTH, int HIGHT) {
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated, which is why the file is opened a second time to decode.
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            while (o.outWidth / scale / 2 >= WIDTH
                    && o.outHeight / scale / 2 >= HIGHT) {
                scale *= 2;
            }

            // decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in2 = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in2, null, o2);
            }
        } catch (IOException e) {
        }
        return null;
    }

    // Method to retrieve back the image saved before
    public static Bitmap getBitmap(String imageFileName) {

        String root = Environment.getExternalStorageDirectory().toString();
        String file = root + "/saved_images/" + imageFileName;

        BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
        bitmapOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(file, bitmapOption);

        return bitmap;
    }

    /**
     * Reads the EXIF orientation of picturePath and turns the bitmap by 90, 180 or 270 degrees.
     * Other codes, including mirrored ones, use an identity matrix. On any exception the original
     * bitmap is returned unrotated.
     */
    public static Bitmap rotateImage(String picturePath, Bitmap original) {

        try {
            ExifInterface exif = new ExifInterface(picturePath);
            Log.e("Picture path", picturePath);
            int exifCode = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Log.e("EXIF", "Exif: " + exifCode);

            Matrix matrix = new Matrix();
            if (exifCode == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (exifCode == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (exifCode == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            return Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                    original.getHeight(), matrix, true);
        } catch (Exception e) {
            Log.e("IMG couldn't be rotated", picturePath);
        }

        return original;
    }

    /**
     * Copies the drawing cache into a new bitmap before the cache is turned off, so the pixels are
     * kept once caching is disabled.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * Rotates the whole bitmap by degree. The created bitmap fits the rotated bounds, so 90 swaps
     * width and height.
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(degree);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     * Returns the rotation in degrees. It takes the file path from MediaStore and reads its EXIF
     * orientation. If there is no path, or the tag is missing and so equals ORIENTATION_UNDEFINED
     * (0), it falls back to the MediaStore orientation column. ORIENTATION_NORMAL is nonzero, so
     * it skips the fallback and yields 0 through exifToDegrees. An IOException gives 0.
     */
    public static int getImageRotation(Context context, Uri imageUri) {
        try {
            String filePath = getPathFromMediaStore(context, imageUri);

            int exifRotation = 0;

            if (filePath != null) {
                ExifInterface exif = new ExifInterface(filePath);
                exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
            }


            // If we didn't retrieve a rotation from EXIF, try to get it from MediaStore
            if (exifRotation == 0) {
                return getRotationFromMediaStore(context, imageUri);
            }

            return exifToDegrees(exifRotation);
        } catch (IOException ex) {
            return 0;
        }
    }

    /**
     * Attempts to retrieve the absolute path of an image from MediaStore by using the given imageUri
     * @param context Application context
     * @param imageUri Image Uri to be queried
     * @return Absolute path of the image in the internal storage
     */
    private static String getPathFromMediaStore(Context context, Uri imageUri) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };

        // Only the DATA column of the first row is used. After a non-null query the cursor is
        // closed on each return path.
        Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);

        if (cursor == null) return null;

        // Moving to first result
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // getColumnIndex returns -1 when the provider lacks the column, which gives null here.
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String imagePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;

        cursor.close();

        return imagePath;
    }

    /**
     * Obtains the image rotation from MediaStore by using the given imageUri
     * @param context Application context
     * @param imageUri Image Uri to be queried
     * @return Image rotation
     */
    private static int getRotationFromMediaStore(Context context, Uri imageUri) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };

        Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);

        if (cursor == null) return 0;

        // Moving to first result
        if (!cursor.moveToFirst()) {
            cursor.close();
            return 0;
        }

        // The MediaStore orientation column already holds degrees, so it is returned as is. No
        // cursor, an empty result or a missing column gives 0.
        int rotationIndex = cursor.getColumnIndex(filePathColumn[1]);
        int rotation = rotationIndex >= 0 ? cursor.getInt(rotationIndex) : 0;

        cursor.close();

        return rotation;
    }

    /**
     * Converts an ExifInterface rotation std in degrees
     */
    private static int exifToDegrees(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
