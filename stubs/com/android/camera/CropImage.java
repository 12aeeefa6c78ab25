// Stand-in for the crop screen of the image-crop library behind CropImageIntentBuilder (not
// served). It has no screen of its own: it reads the source image, takes its centre square,
// scales it to the output size, writes it as JPEG to the output uri and finishes with RESULT_OK;
// an image it cannot read or write finishes it with RESULT_CANCELED.
package com.android.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

    static final String EXTRA_OUTPUT_X = "outputX";
    static final String EXTRA_OUTPUT_Y = "outputY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(crop() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private boolean crop() {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return false;
        }
        if (source == null) {
            return false;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square,
                getIntent().getIntExtra(EXTRA_OUTPUT_X, side), getIntent().getIntExtra(EXTRA_OUTPUT_Y, side), true);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
