package com.mivorio.dev706873.app783471;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
        @Override
        public final void a(GlideBuilder builder) {
            builder.g = DecodeFormat.PREFER_ARGB_8888;
        }
}
