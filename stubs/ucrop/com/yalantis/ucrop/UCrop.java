// Stand-in for uCrop (com.yalantis.ucrop, PictureSelector's fork), not served: only the members the app calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Crops without a crop screen: start() cuts the largest centred part of the source that has the
 * aspect ratio of the options (the whole picture when none is set), writes it to the destination
 * and hands the result to fragment.onActivityResult(requestCode, RESULT_OK, data) with the
 * output extras uCrop answers with (or result code 96 and the error).
 */
public class UCrop {
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = "com.yalantis.ucrop.CropAspectRatio";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_OUTPUT_OFFSET_X = "com.yalantis.ucrop.OffsetX";
    public static final String EXTRA_OUTPUT_OFFSET_Y = "com.yalantis.ucrop.OffsetY";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /** dataSource (all selected paths) is accepted for the fork's multi-crop; one source is cropped. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        Handler main = new Handler(Looper.getMainLooper());
        String scheme = source.getScheme() == null ? "" : source.getScheme().toLowerCase(Locale.ROOT);
        if ((scheme.equals("http") || scheme.equals("https")) && imageEngine != null) {
            imageEngine.loadImage(context, source, 4096, 4096, bitmap -> main.post(() ->
                    deliver(context, fragment, requestCode, bitmap, null)));
            return;
        }
        Bitmap bitmap = null;
        Exception error = null;
        // The picture is decoded here, on the calling thread and at full size, while uCrop instead
        // opens its own crop screen and loads the picture there.
        try (InputStream in = open(context, source)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            error = e;
        }
        Bitmap decoded = bitmap;
        Exception failure = error;
        main.post(() -> deliver(context, fragment, requestCode, decoded, failure));
    }

    private void deliver(Context context, Fragment fragment, int requestCode, Bitmap bitmap, Exception error) {
        Intent data = new Intent();
        try {
            if (bitmap == null) {
                throw error != null ? error : new FileNotFoundException("cannot decode " + source);
            }
            Bitmap out = bitmap;
            int x = 0;
            int y = 0;
            if (options.aspectX > 0 && options.aspectY > 0 && !skipCrop(context)) {
                float ratio = options.aspectX / options.aspectY;
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int cropW = w;
                // A 4000x3000 picture with aspect 1:1 gives cropH 4000, which is more than 3000,
                // so the frame becomes 3000x3000 at x 500, y 0; uCrop would let the user move and
                // scale that frame rather than fixing it in the centre.
                int cropH = Math.round(w / ratio);
                if (cropH > h) {
                    cropH = h;
                    cropW = Math.round(h * ratio);
                }
                x = (w - cropW) / 2;
                y = (h - cropH) / 2;
                out = Bitmap.createBitmap(bitmap, x, y, Math.max(1, cropW), Math.max(1, cropH));
            }
            String path = destination.getPath() == null ? "" : destination.getPath().toLowerCase(Locale.ROOT);
            Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : path.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
            try (OutputStream os = create(context, destination)) {
                if (os == null || !out.compress(format, 90, os)) {
                    throw new IOException("cannot write " + destination);
                }
            }
            data.putExtra(EXTRA_OUTPUT_URI, destination);
            data.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, destination);
            data.putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, out.getWidth() / (float) out.getHeight());
            data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, out.getWidth());
            data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, out.getHeight());
            data.putExtra(EXTRA_OUTPUT_OFFSET_X, x);
            data.putExtra(EXTRA_OUTPUT_OFFSET_Y, y);
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
        } catch (Exception e) {
            data.putExtra(EXTRA_ERROR, e);
            fragment.onActivityResult(requestCode, RESULT_ERROR, data);
        }
    }

    /** file: URIs are read and written as files, others through the ContentResolver. */
    private static InputStream open(Context context, Uri uri) throws IOException {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
    }

    private static OutputStream create(Context context, Uri uri) throws IOException {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileOutputStream(uri.getPath()) : context.getContentResolver().openOutputStream(uri);
    }

    /** Mime types named by setSkipCropMimeType, and GIF/WebP under isForbidCropGifWebp, are kept whole. */
    private boolean skipCrop(Context context) {
        String mime = ContentResolver.SCHEME_CONTENT.equals(source.getScheme())
                ? context.getContentResolver().getType(source)
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(source.toString()).toLowerCase(Locale.ROOT));
        if (mime == null) {
            return false;
        }
        if (options.forbidCropGifWebp && (mime.equals("image/gif") || mime.equals("image/webp"))) {
            return true;
        }
        return options.skipCropMimeTypes.contains(mime);
    }

    /** Crop options; the screen-look ones are kept for the calls, as there is no crop screen. */
    public static class Options {
        float aspectX;
        float aspectY;
        boolean forbidCropGifWebp;
        ArrayList<String> skipCropMimeTypes = new ArrayList<>();

        public void withAspectRatio(float x, float y) {
            aspectX = x;
            aspectY = y;
        }

        public void setSkipCropMimeType(String... mimeTypes) {
            skipCropMimeTypes = new ArrayList<>(Arrays.asList(mimeTypes));
        }

        public void isForbidCropGifWebp(boolean forbid) {
            forbidCropGifWebp = forbid;
        }

        public void setHideBottomControls(boolean hide) {
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setShowCropFrame(boolean show) {
        }

        public void setShowCropGrid(boolean show) {
        }

        public void setCircleDimmedLayer(boolean circle) {
        }

        public void setCropOutputPathDir(String dir) {
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
        }

        public void isUseCustomLoaderBitmap(boolean custom) {
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
        }

        public void setMaxScaleMultiplier(float multiplier) {
        }

        public void isDarkStatusBarBlack(boolean black) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setToolbarColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }
    }
}
