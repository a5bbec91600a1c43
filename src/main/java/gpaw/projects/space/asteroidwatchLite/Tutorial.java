/*
 * select stores the raw file name and rewinds to slide 0, and load must follow it, since load
 * reads that file and keeps the context. load parses the blocks into two parallel lists indexed by
 * currentSlide, drawable names and centred captions, then decodes only the current slide's
 * texture. loadSlide decodes each next one as it advances, and draw stretches that texture over
 * the whole screen under its captions.
 */
package gpaw.projects.space.asteroidwatchLite;

import android.content.Context;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.util.BitmapHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Slides read from a raw file, one block a slide: the slide's drawable name, then its caption
 * lines; an empty line ends a block. Each loadSlide shows the next one, and after the last the
 * program goes back to the main menu.
 */
public class Tutorial {

	private String fileName = null;
	private Context context = null;
	private List<String> slideNames = new ArrayList<String>();
	private List<TextObject[]> captions = new ArrayList<TextObject[]>();
	private int currentSlide = 0;
	private Texture textureSlide = null;

	public void select(String name) {
		fileName = name;
		currentSlide = 0;
	}

	public void load(Context c, FrameBuffer fb) {
		context = c;
		slideNames.clear();
		captions.clear();

		int rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:raw/" + fileName, null, null);
		BufferedReader buffreader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rID)));
		try {
			List<String> block = new ArrayList<String>();
			String line;
			do {
				line = buffreader.readLine();
				// Both the end of the file and a blank line close a block, so the last slide needs
				// no trailing blank line, and repeated blank lines add no empty slide.
				if (line == null || line.length() == 0) {
					if (!block.isEmpty()) addSlide(block, fb);
					block.clear();
				} else {
					block.add(line);
				}
			} while (line != null);
			buffreader.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}

		// The file needs at least one block, since this reads slideNames at currentSlide.
		loadSlideTexture();
	}

	/** The caption lines are centred at the foot of the screen. */
	private void addSlide(List<String> block, FrameBuffer fb) {
		int lineHeight = ProgramManager.font.fontHeight;
		int ncaptions = block.size() - 1;
		TextObject[] slideCaptions = new TextObject[ncaptions];
		for (int i = 0; i < ncaptions; i++) {
			// With 3 captions, a line height of 20 and a 480-pixel screen, the centres fall at
			// 420, 440 and 460, so the last line sits one line height above the foot.
			slideCaptions[i] = new TextObject(block.get(i + 1), ProgramManager.font, fb.getWidth() / 2,
					fb.getHeight() - lineHeight * (ncaptions - i));
		}
		slideNames.add(block.get(0));
		captions.add(slideCaptions);
	}

	private void loadSlideTexture() {
		int rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/" + slideNames.get(currentSlide), null, null);
		textureSlide = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)));
	}

	public void draw(FrameBuffer fb) {
		fb.blit(textureSlide, 0, 0, 0, 0, textureSlide.getWidth(), textureSlide.getHeight(), fb.getWidth(), fb.getHeight(), 255, false);
		for (TextObject caption : captions.get(currentSlide)) {
			caption.draw(fb);
		}
	}

	public void loadSlide() {
		// With 4 slides, on slide 3 the test 4 < 4 fails, so the index stays and the main menu is
		// requested instead.
		if (currentSlide + 1 < slideNames.size()) {
			currentSlide++;
			loadSlideTexture();
		} else {
			ProgramManager.nextScreen = Constants.SCR_MAIN_MENU;
		}
	}
}
