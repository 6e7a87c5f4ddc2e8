package com.mivorio.dev706873.app783471;

/**
 * The largest bitmap the screen can draw, 0 until MaxTextureSizeLinearLayout has measured it.
 */
final class TextureLimits {
    /**
     * ImageLoadTask skips any side whose limit is 0.
     */
    static int maxWidth;
    static int maxHeight;
}
