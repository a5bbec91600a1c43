package gpaw.projects.space.asteroidwatchLite;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;

/**
 * A line of text in one font, placed by its centre.
 */
public class TextObject {

	private String text;
	private AGLFont font;
	private Rectangle bounds;
	private int x, y; // centre

	public TextObject(String text, AGLFont font, int x, int y) {
		this.text = text;
		this.font = font;
		bounds = font.getStringBounds(text, null);
		setPositionCentered(x, y);
	}

	public void setPositionCentered(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getHeight() {
		return font.fontHeight;
	}

	public void draw(FrameBuffer fb) {
		draw(fb, 100);
	}

	public void draw(FrameBuffer fb, int transparency) {
		// blitString takes the left end of the baseline
		font.blitString(fb, text, x - bounds.width / 2, y + bounds.height / 2, transparency, RGBColor.WHITE);
	}
}
