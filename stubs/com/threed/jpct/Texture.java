/*
 * Stand-in for jPCT-AE's Texture (the engine is served by no registry here): it takes its size
 * from the bitmap; nothing is uploaded.
 */
package com.threed.jpct;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class Texture {
	private final int width, height;

	public Texture(Bitmap image) {
		width = image.getWidth();
		height = image.getHeight();
	}

	public Texture(Bitmap image, boolean useAlpha) {
		this(image);
	}

	public Texture(Drawable image, boolean useAlpha) {
		width = image.getIntrinsicWidth();
		height = image.getIntrinsicHeight();
	}

	public static void defaultToKeepPixels(boolean keep) {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void compress() {
	}
}
