package com.caldabex.driver.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/** Shrinks a picked photo before upload: scaled to at most 1280 px a side, saved as JPEG. */
public class FileCompressor {

    private static final int MAX_SIDE = 1280;

    /**
     * Returns the path of the compressed copy (a .jpg in the cache directory), or the original
     * path when the image can't be decoded or written.
     */
    public String compressImage(String path, Context context) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (Exception e) {
            return path;
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
