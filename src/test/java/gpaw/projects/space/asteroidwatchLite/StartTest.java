package gpaw.projects.space.asteroidwatchLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends ProgramTestCase {

	@Test
	public void startShowsTheMainMenuOverTheIntroSystem() {
		assertTrue(ProgramManager.initialized);
		frames(1);
		assertTrue(ProgramManager.mainMenuLoaded);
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
		assertEquals(intro.planets[0].satellites[0], intro.spaceCamera.target);
		assertFalse(activity.isFinishing());
	}
}
