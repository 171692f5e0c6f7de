package com.dorvedor.pintu.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class AndroidQUtils {

    /**
     * The MediaStore content Uri of the image at this file path, or a file Uri when it is not
     * in the MediaStore.
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst())
                uri = ContentUris.withAppendedId(mediaUri, cursor.getLong(0));
            cursor.close();
        }
        return uri != null ? uri : Uri.fromFile(new File(path));
    }
}
