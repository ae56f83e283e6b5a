// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), not served: only the members the app calls.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap's place on the picture, 0..1 of its width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
