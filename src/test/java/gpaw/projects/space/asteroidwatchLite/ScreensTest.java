/*
 * Walks through the tutorial and the credits. Tutorial slides are advanced by taps and their
 * captions read from the recording font, twice, so a second visit must start again from the first
 * slide. The credits must scroll, and a tap must reset them and go back. A separate Credits on a
 * 100-pixel-high buffer checks title sizes and the restart of the scroll.
 */
package gpaw.projects.space.asteroidwatchLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.FrameBuffer;

import org.junit.Test;

public class ScreensTest extends ProgramTestCase {

	/**
	 * The opening text of each of the 11 slides, in order. Only the first string drawn in a frame
	 * is compared, so each must be its slide's first text.
	 */
	private static final String[] FIRST_CAPTIONS = { "Welcome! This tour shows how to watch", "Press Start on the main menu to open",
			"Drag one finger across the screen", "Pinch with two fingers to zoom in and out.",
			"Tap a planet, the Sun or an asteroid to make it the target.", "The slider at the top sets how fast time runs,",
			"The button under the slider turns time backwards and forwards.", "The Info button at the right opens the target's details.",
			"The Nearest button at the bottom right", "The List button at the bottom left lists the asteroids.",
			"Press Back to return to the main menu." };

	private String captionAfterAFrame(RecordingFont text) {
		// Cleared first so that get(0) is this frame's first string.
		text.drawn.clear();
		frames(1);
		return text.drawn.get(0);
	}

	@Test
	public void tutorialShowsEachSlideOnATapThenTheMenu() {
		framesUntilScreen(Constants.SCR_MAIN_MENU);
		RecordingFont text = recordText();
		for (int visit = 0; visit < 2; visit++) {
			tapCentre(ProgramManager.menuItems.tutorialButton);
			framesUntilScreen(Constants.SCR_TUTORIAL);
			for (String caption : FIRST_CAPTIONS) {
				assertEquals(caption, captionAfterAFrame(text));
				tap(WIDTH / 2, HEIGHT / 2);
			}
			framesUntilScreen(Constants.SCR_MAIN_MENU);
		}
	}

	@Test
	public void creditsScrollUpAndATapGoesBackToTheMenu() {
		framesUntilScreen(Constants.SCR_MAIN_MENU);
		tapCentre(ProgramManager.menuItems.creditsButton);
		framesUntilScreen(Constants.SCR_CREDITS);
		Credits credits = ProgramManager.credits;
		int y = credits.lines[0].getY();
		frames(5);
		assertEquals(y - 5, credits.lines[0].getY());

		tap(WIDTH / 2, HEIGHT / 2);
		assertEquals(HEIGHT, credits.lines[0].getY());
		framesUntilScreen(Constants.SCR_MAIN_MENU);
	}

	@Test
	public void creditsTitlesFollowBlankLinesAndTheScrollStartsAgain() {
		FrameBuffer fb = new FrameBuffer(null, WIDTH, 100);
		Credits credits = new Credits(activity, "credits", fb, ProgramManager.fontCreditsLarge, ProgramManager.fontCreditsSmall);
		int large = ProgramManager.fontCreditsLarge.fontHeight, small = ProgramManager.fontCreditsSmall.fontHeight;
		assertEquals(large, credits.lines[0].getHeight());
		assertEquals(small, credits.lines[1].getHeight());
		assertEquals(large, credits.lines[4].getHeight()); // after the first blank line
		assertEquals(small, credits.lines[5].getHeight());

		// the last line leaves the top, then all start again from the bottom
		int frames = 100 + large * credits.nlines + small;
		for (int i = 0; i < frames; i++) credits.draw(fb);
		assertTrue(credits.lines[0].getY() > 0);
		assertTrue(credits.lines[credits.nlines - 1].getY() > 100);
	}
}
