/*
 * Checks the first screens after setup: "Loading..." on the first frame, the main menu's buttons
 * fading in to full opacity with the music playing, and the intro system behind them. In that
 * system the camera follows the first satellite of the first planet.
 */
package gpaw.projects.space.asteroidwatchLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends ProgramTestCase {

	@Test
	public void startShowsTheMainMenuOverTheIntroSystem() {
		assertTrue(ProgramManager.initialized);
		RecordingFont text = recordText();
		frames(1);
		assertTrue(text.wrote("Loading..."));
		assertTrue(ProgramManager.mainMenuLoaded);
		// At most 500 frames are allowed for the buttons to reach 255.
		for (int i = 0; i < 500 && ProgramManager.buttonTransparency < 255; i++) {
			frames(1);
		}

		MenuItems menu = ProgramManager.menuItems;
		assertEquals("Start", menu.startButton.getText());
		assertEquals("Tutorial", menu.tutorialButton.getText());
		assertEquals("Credits", menu.creditsButton.getText());
		assertEquals("Exit", menu.exitButton.getText());
		assertEquals(255.0, ProgramManager.buttonTransparency, 0);
		assertTrue(activity.programManager.mediaPlayer.isPlaying());

		SolarSystem intro = ProgramManager.mainMenuSystem;
		assertEquals("Earth_HD", intro.planets[0].name);
		CelestialBody companion = intro.planets[0].satellites[0];
		assertEquals(companion, intro.spaceCamera.target);
		// the backdrop moves: the camera keeps its angle to the companion's place on its orbit
		double trueAnomaly = companion.trueAnomaly;
		frames(10);
		assertTrue(companion.trueAnomaly != trueAnomaly);
		// The azimuth tracks -trueAnomaly - π/2, so a true anomaly of 0 gives -π/2.
		assertEquals(-companion.trueAnomaly - Math.PI / 2, intro.spaceCamera.angle_az, 1e-4);
		assertFalse(activity.isFinishing());
	}
}
