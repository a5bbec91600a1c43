/*
 * Replacement for the AGLFont text helper for jPCT (outside code, served by no registry): a font
 * taken from a Paint. Strings are measured with that Paint; drawing them is the renderer's, so
 * blitString draws nothing here.
 */
package gpaw.projects.space.asteroidwatchLite;

import android.graphics.Paint;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;

public class AGLFont {
	public final int fontHeight;
	private final Paint paint;

	/** The paint is copied, so later changes to it leave this font as it is. */
	public AGLFont(Paint paint) {
		this.paint = new Paint(paint);
		Paint.FontMetricsInt metrics = this.paint.getFontMetricsInt();
		fontHeight = metrics.descent - metrics.ascent;
	}

	/** The string's width and the font's height; the given rectangle is reused when there is one. */
	public Rectangle getStringBounds(String s, Rectangle store) {
		if (store == null) store = new Rectangle();
		store.width = (int) Math.ceil(paint.measureText(s));
		store.height = fontHeight;
		return store;
	}

	public void blitString(FrameBuffer fb, String s, int x, int y, int transparency, RGBColor color) {
	}
}
