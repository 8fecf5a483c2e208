/*
 * Image utilities for pictures taken or picked on the device: dp conversion, downscaled decoding,
 * rotation, JPEG-to-base64 encoding, and turning content or document Uris into file paths. Both
 * decodeBitmap overloads first read only the bounds, then pick a power-of-two sample size with
 * calculateInSampleSize, then decode for real. The path lookups fall back to getDataColumn, which
 * queries the MediaStore DATA column.
 */
package app.galbevo.luckywukong.helpers;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageHelper {

    // Convert dp to pixels for the current screen
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Decode an image file scaled down to about reqWidth x reqHeight
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight for the sample size; the flag must be cleared before the second decode, or
        // that decode returns no bitmap either.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // Decode a content Uri scaled down to about reqWidth x reqHeight
    public static Bitmap decodeBitmap(ContentResolver resolver, Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The Uri is opened twice because the bounds pass consumes the first stream;
        // try-with-resources closes each one even if decoding throws.
        try (InputStream bounds = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(bounds, null, options);
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    // Largest power of two that keeps both sides at or above the requested size
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Example: a 4000x3000 image with 1000x700 requested tries 2 (2000x1500, fits) and 4
        // (1000x750, fits), stops at 8 since 500 < 1000, and returns 4; a request at or above the
        // image size returns 1.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    // JPEG bytes of the bitmap as a base64 string
    public static String getBase64ImageFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the least lossy JPEG setting, and Base64.DEFAULT wraps the output with
        // line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    // Turn the bitmap 90 degrees clockwise
    public static Bitmap rotateImage(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // The result is a new bitmap with width and height swapped; the source bitmap is left as
        // it was.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // File path of the image a picker returned in the intent's data
    public static String getPathFromUriAndroid4(Context context, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path; other schemes are looked up through the provider's
        // DATA column and give null when no row matches.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    // File path of the image behind a Uri, documents provider Uris included
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathFromUriAndroid6(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // The id is split at ':'. The media branch uses the part after it, the downloads
            // branch parses the part before it as a number, and the storage branch appends the
            // part after it to the external storage root.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // e.g. "image:42" is row 42 of the images table
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{split[1]});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(split[0]));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        // Non-document Uris, and documents from other providers, fall through to the same file or
        // query handling as getPathFromUriAndroid4.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        // Only the DATA column is requested; getColumnIndexOrThrow throws if the provider does not
        // supply it.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    // Path and MediaStore orientation of the photo the camera wrote into uri
    public ImageProperty getPathFromCameraImage(Context context, Uri uri) {
        ImageProperty imageProperty = new ImageProperty();
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Columns are read by position, in projection order: 0 is the path and 1 the
                // orientation; with no row the result keeps a null path and orientation 0.
                imageProperty.path = cursor.getString(0);
                imageProperty.orientation = cursor.getInt(1);
            }
            cursor.close();
        }
        return imageProperty;
    }

    // Rotation in degrees recorded in the file's EXIF data, 0 when none
    public int getImageRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Other orientation values, such as flips or a missing tag, fall to the 0 below, as do
            // read errors.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Filled only by getPathFromCameraImage, which can set the private fields because a nested
     * class's members are visible to its outer class; there are no setters.
     */
    public static class ImageProperty {
        private String path;
        private int orientation;

        public String getPath() {
            return path;
        }

        public int getOrientation() {
            return orientation;
        }
    }
}
