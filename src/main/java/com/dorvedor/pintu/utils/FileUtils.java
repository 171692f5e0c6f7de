package com.dorvedor.pintu.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The app's own folder: external files dir, or the internal one when there is none. Created.
     */
    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null)
            dir = context.getFilesDir();
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
