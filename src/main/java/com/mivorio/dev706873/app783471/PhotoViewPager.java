/*
 * A ViewPager with a package-visible Runnable slot; both constructors only delegate, and the
 * AttributeSet one lets layouts inflate it.
 */
package com.mivorio.dev706873.app783471;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    Runnable selectionCallback;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
