/*
 * Banner positions that AdHelper.loadBanner accepts; that method passes none on.
 */
package com.mivorio.dev706873.app783471;

public final class AdConfig {
    public enum BannerPosition {
        CONTENT
    }
}
