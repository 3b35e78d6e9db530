/*
 * Saves bitmaps as PNG files in the app's external pictures directory, and reads, deletes and
 * captures them. The path returned by saveBitmap is the one getSDcardImage and deleteFile take.
 * Failures show as an empty path or a null bitmap rather than as exceptions.
 */
package com.telranix.battery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片存取工具，图片放在外部存储的应用图片目录
 */
public class PictureTool {

    /**
     * Writes bitmap as name.png and returns its path, or "" when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so quality 100 has no effect. The path is returned whatever
                // compress reports; only an IOException gives "".
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closing in finally releases the stream even when compress throws.
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            L.e("saveBitmap", e.toString());
            return "";
        }
    }

    public static Bitmap getSDcardImage(String path) {
        // A null or missing path gives null without decoding. decodeFile also gives null for a
        // file it cannot decode.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static Bitmap loadBitmapFromView(View view) {
        // Captures the view at its current size, so it must already be laid out. A zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
