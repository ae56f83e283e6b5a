// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), not served: only the members the app calls.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
