/*
 * Resolves an Android Uri to a file-system path, and decodes image files at a reduced size.
 * getFilePath picks a strategy by SDK level, and getRealPathFromUri handles KitKat and later. That
 * method sorts document Uris by authority (external storage, downloads, media), and other Uris by
 * scheme. Most branches end in queryDataColumn, which reads one column from the first row of a
 * content-resolver query. Every resolution path returns null when no path can be found.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class UriPathUtils {

    /**
     * Decoded once when the class loads.
     */
    private static final String contentScheme = StringDecoder.decode("");

    /**
     * 根据Uri 获取文件的物理路径path
     * @param uri  原生的Uri
     */
    public static String getFilePath(Context context, Uri uri) {

        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String imagePath = null;

        if (isKitKat){
            imagePath = getRealPathFromUri(context,uri);
        }else{
            // Skips the first ten characters of the Uri string and checks the rest against a
            // decoded prefix; a match yields null without querying.
            if (uri != null && uri.toString().substring(10, uri.toString().length()).startsWith(StringDecoder.decode(""))) {
                return null;
            }
            String[] proj = {StringDecoder.decode("")};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndex(proj[0]);
                // A missing column or empty cursor leaves imagePath null; the cursor is closed on
                // this path only when the query returned one.
                if (cursor.moveToFirst() && column_index >= 0) {
                    imagePath = cursor.getString(column_index);
                }
                cursor.close();
            }
        }

        return imagePath;
    }


    /**
     * Projects a single decoded column and returns its value from the first row. Returns null when
     * the query yields no cursor or no rows. getColumnIndexOrThrow throws IllegalArgumentException
     * if the column is absent, and the cursor is still closed by the finally block.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {StringDecoder.decode("")};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }


    public static boolean isDownloadsDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    /**
     * 压缩Bitmap
     * @return Bitmap
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            File file = new File(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int inSampleSize = 1;

            // Worked example: a 4000x3000 image with a 1000x700 request gives 2 (2000 and 1500
            // still fit), then 4 (1000 and 750 fit), then stops because 4000/4/2 = 500 is below
            // 1000. The decode is therefore about 1000x750.
            while (options.outWidth / inSampleSize / 2 >= reqWidth
                    && options.outHeight / inSampleSize / 2 >= reqHeight) {
                inSampleSize *= 2;
            }
            // Fresh options clear inJustDecodeBounds so that the second pass returns real pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            try (FileInputStream in = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据Uri 获取文件的真实路径
     * @param contentUri  原始的 Uri
     * @return path
     */
    @TargetApi(19)
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String path = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, contentUri)) {
            if (isExternalStorageDocument(contentUri)) {
                final String docId = DocumentsContract.getDocumentId(contentUri);
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];
                // An external-storage document whose type does not match returns null, falling
                // through to the final return.
                if (StringDecoder.decode("").equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + StringDecoder.decode("") + split[1];
                }
            } else if (isDownloadsDocument(contentUri)) {
                String id = DocumentsContract.getDocumentId(contentUri);
                // Only purely numeric download ids are resolved; Long.valueOf would throw on
                // others.
                if (TextUtils.isDigitsOnly(id)) {
                    Uri contentUriPrefixesToDownload = ContentUris.withAppendedId(
                            Uri.parse(StringDecoder.decode("")), Long.valueOf(id));
                    path = queryDataColumn(context, contentUriPrefixesToDownload, null, null);
                }
            } else if (isMediaDocument(contentUri)) {
                final String docId = DocumentsContract.getDocumentId(contentUri);
                final String[] split = docId.split(StringDecoder.decode(""));
                final String type = split[0];
                Uri contentUris = null;
                if (StringDecoder.decode("").equals(type)) {
                    contentUris = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUris = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("").equals(type)) {
                    contentUris = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // split[1] is bound as the selection argument for the chosen media collection; an
                // unrecognised type leaves contentUris null and skips the query.
                final String selection = StringDecoder.decode("");
                final String[] selectionArgs = new String[] {
                        split[1]
                };
                if (contentUris != null) {
                    path = queryDataColumn(context, contentUris, selection, selectionArgs);
                }
            }
        } else if (StringDecoder.decode("").equalsIgnoreCase(contentUri.getScheme())) {
            // For this authority the last path segment is taken as the path without any query.
            if (isGooglePhotosUri(contentUri))
                path = contentUri.getLastPathSegment();
            else {
                path = queryDataColumn(context, contentUri, null, null);
            }
        } else if (StringDecoder.decode("").equalsIgnoreCase(contentUri.getScheme())) {
            // For this scheme the Uri's own path is returned directly.
            path = contentUri.getPath();
        }
        return path;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode("").equals(uri.getAuthority());
    }
}
