/*
 * Stores bitmaps as JPEG files in a profile_images folder under the app cache directory and reads
 * them back by the generated file name that setBitmap returns.
 */
package com.teldalin.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BitmapCache {
    private final static String IMAGE_DIR = "profile_images";

    public Bitmap getBitmap(Context ctx, String fileName) {

        File file = new File(ctx.getCacheDir().getAbsolutePath() + File.separator + IMAGE_DIR + File.separator + fileName);

        // Null when no file has that name.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public String setBitmap(Context ctx, Bitmap bmp) throws FileNotFoundException {

        String fileName = null;

        File file = new File(ctx.getCacheDir().getAbsolutePath() + File.separator + IMAGE_DIR);
        // The result is ignored; the existence check below covers a folder that already exists or
        // could not be made.
        file.mkdirs();

        if (file.exists() && file.isDirectory() && bmp != null) {
            // A random UUID name keeps saved bitmaps from overwriting each other; with a null bmp,
            // null is returned.
            File bitmapFile = new File(file.getAbsolutePath(), UUID.randomUUID().toString());
            FileOutputStream out = new FileOutputStream(bitmapFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileName = bitmapFile.getName();
        }

        return fileName;
    }
}
