package com.mivorio.dev803141.app1048016;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

/**
 * Glide configuration for the app's image loading.
 */
public class GlideConfiguration
        implements
        a {

	/**
	 * Only the decode format is set; every other builder setting is left unchanged.
	 */
	@Override
	public final void a(f_2 builder) {
		// Decode images with the full-quality ARGB_8888 format
		builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
	}

}
