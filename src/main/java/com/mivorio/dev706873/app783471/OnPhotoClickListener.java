/*
 * Callback for a tap on a photo, given the tapped photo's position.
 */
package com.mivorio.dev706873.app783471;

public interface OnPhotoClickListener {
    void onPhotoClick(int position);
}
