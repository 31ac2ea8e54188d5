// Stand-in for uCrop's UCropActivity: no screen; in onCreate it decodes the source, crops the
// largest centred rectangle of the selected aspect ratio, scales it down to the max result size,
// writes it to the destination (PNG for a .png name, else JPEG) and finishes with RESULT_OK and
// the output uri and size, or with UCrop.RESULT_ERROR and the Throwable.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class UCropActivity extends Activity {
    /** uCrop's default compression quality. */
    private static final int COMPRESS_QUALITY = 90;

    /**
     * Shows no crop screen and lets the user choose nothing: the centred crop is made and saved at
     * once, unlike uCrop, where the user adjusts the crop first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(inputUri)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IOException("Cannot decode " + inputUri);
            }

            int cropWidth = source.getWidth();
            int cropHeight = source.getHeight();
            ArrayList<AspectRatio> ratios = intent.getParcelableArrayListExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS);
            if (ratios != null && !ratios.isEmpty()) {
                AspectRatio ratio = ratios.get(intent.getIntExtra(UCrop.Options.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, 0));
                // A ratio of 0 keeps the source's own ratio, as in uCrop.
                if (ratio.getAspectRatioX() > 0 && ratio.getAspectRatioY() > 0) {
                    float target = ratio.getAspectRatioX() / ratio.getAspectRatioY();
                    if ((float) cropWidth / cropHeight > target) {
                        cropWidth = Math.max(1, Math.round(cropHeight * target));
                    } else {
                        cropHeight = Math.max(1, Math.round(cropWidth / target));
                    }
                }
            }
            Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                    (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);

            int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            if (maxWidth > 0 && maxHeight > 0 && (cropWidth > maxWidth || cropHeight > maxHeight)) {
                float scale = Math.min((float) maxWidth / cropWidth, (float) maxHeight / cropHeight);
                result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(cropWidth * scale)),
                        Math.max(1, Math.round(cropHeight * scale)), true);
            }

            // The format follows the file name here, while uCrop takes it from the options and
            // uses JPEG by default.
            String name = outputUri.getLastPathSegment();
            Bitmap.CompressFormat format = name != null && name.toLowerCase(Locale.ROOT).endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
                if (!result.compress(format, COMPRESS_QUALITY, out)) {
                    throw new IOException("Cannot write " + outputUri);
                }
            }

            // Unlike uCrop, the result has no crop aspect ratio or offset extras; it holds only
            // the uri, width and height.
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, result.getWidth())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, result.getHeight()));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
