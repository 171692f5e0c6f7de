package com.dorvedor.pintu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dorvedor.pintu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * The app's folder (named after the app) in the shared Pictures folder, created, ending in a
     * separator. Pictures is taken under the external storage root, where the FileProvider's
     * external-path looks for it.
     */
    public static String getPicturesResultPath(Context context) {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        File dir = new File(pictures, context.getString(R.string.app_name));
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Writes the bitmap as PNG; false when it could not be written.
     */
    public static boolean writeBitmap(File file, Bitmap bitmap, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
