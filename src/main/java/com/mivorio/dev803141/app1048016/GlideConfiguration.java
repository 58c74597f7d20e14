package com.mivorio.dev803141.app1048016;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide configuration for the app's image loading.
 */
public class GlideConfiguration
        implements
        GlideModule {

	/**
	 * Only the decode format is set; every other builder setting is left unchanged.
	 */
	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
		// Decode images with the full-quality ARGB_8888 format
		builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide) {
		// no components of its own
	}

}
