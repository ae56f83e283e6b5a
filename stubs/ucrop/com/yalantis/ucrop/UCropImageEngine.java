// Stand-in for uCrop (com.yalantis.ucrop, PictureSelector's fork), not served: only the members the app calls.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/** Loads pictures for the cropper; UCrop uses the bitmap form for http(s) sources. */
public interface UCropImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
