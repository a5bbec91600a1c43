/*
 * Checks the main menu's buttons and the activity's life cycle through its controller. The tests
 * cover music toggling, exit, the back key, unloading on pause and reloading on resume, the heap
 * readout and the two low-memory paths. Each test starts from the fresh program that
 * ProgramTestCase builds, drives it with taps and frames, and then reads ProgramManager's static
 * flags, the texture manager and the media player.
 */
package gpaw.projects.space.asteroidwatchLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.TextureManager;

import org.junit.Test;

public class MainMenuTest extends ProgramTestCase {

	@Test
	public void musicIconPausesAndRestartsTheMusic() {
		framesUntilScreen(Constants.SCR_MAIN_MENU);
		tapCentre(ProgramManager.menuItems.buttonMusic);
		// Two frames let the tap be handled before the flag and the player are read.
		frames(2);
		assertFalse(ProgramManager.music_on);
		assertFalse(activity.programManager.mediaPlayer.isPlaying());

		tapCentre(ProgramManager.menuItems.buttonNoMusic);
		frames(2);
		assertTrue(ProgramManager.music_on);
		assertTrue(activity.programManager.mediaPlayer.isPlaying());
	}

	@Test
	public void exitFinishesTheActivity() {
		framesUntilScreen(Constants.SCR_MAIN_MENU);
		tapCentre(ProgramManager.menuItems.exitButton);
		// Exit finishes only after its fade, so frames run until the activity is finishing; the
		// cap of 200 frames turns a stuck exit into a failed assertion instead of a hang.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) frames(1);
		assertEquals(Constants.SCR_EXIT, ProgramManager.currentScreen);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseStopsAndUnloadsAndResumeShowsTheMenuAgain() {
		openSimulation();
		// the fastest time scale is capped at 10^4 when the simulation loads again
		InterfaceItem slider = ProgramManager.menuItems.timeSlider;
		// A tap two pixels inside the slider's right end selects its top value, 1e8. The reload at
		// the end then shows that speed capped to 10000.
		tap(slider.getX() + slider.getWidth() - 2, slider.getY() + slider.getHeight() / 2);
		assertEquals(1e8, ProgramManager.menuItems.timeSlider.getSliderValue(), 0);
		android.media.MediaPlayer music = activity.programManager.mediaPlayer;
		// a call in a state that a device refuses throws, as on a device
		org.robolectric.Shadows.shadowOf(music).setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

		// Pause must stop the music, clear both loaded flags and flush the skybox texture
		// "milky_way" from the texture manager.
		controller.pause();
		assertFalse(music.isPlaying());
		assertFalse(ProgramManager.mainMenuLoaded);
		assertFalse(ProgramManager.solarSystemLoaded);
		assertNull(TextureManager.getInstance().getTexture("milky_way"));
		// a frame still drawn on the simulation screen plays the music on again
		frames(1);
		assertTrue(music.isPlaying());

		controller.resume();
		// The surface size is reported again by hand, as the GL thread would after resume.
		activity.renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
		framesUntilScreen(Constants.SCR_MAIN_MENU);
		assertTrue(ProgramManager.mainMenuLoaded);
		assertTrue(activity.programManager.mediaPlayer.isPlaying());

		openSimulation();
		assertTrue(ProgramManager.solarSystemLoaded);
		assertEquals(10000, ProgramManager.timeSpeed);
	}

	@Test
	public void memoryFiguresAreShownOnEveryScreen() {
		frames(1);
		RecordingFont text = recordText();
		frames(1);
		assertTrue(text.wrote("Heap: "));
		// The heap line is right-aligned: its x plus its measured width equals the screen width,
		// 800. This holds only if it is the last string drawn in the frame.
		assertEquals(WIDTH, text.lastX + text.getStringBounds(text.drawn.get(text.drawn.size() - 1), null).width);

		openSimulation();
		// Cleared so the second check sees only the simulation screen's frame.
		text.drawn.clear();
		frames(1);
		assertTrue(text.wrote("Heap: "));
	}

	@Test
	public void backReturnsFromTheSimulationToTheMenuAndElsewhereFinishes() {
		openSimulation();
		// The first back, on the simulation, returns to the menu; the second, on the menu,
		// finishes the activity.
		pressBack();
		framesUntilScreen(Constants.SCR_MAIN_MENU);
		assertFalse(activity.isFinishing());

		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lowHeapUsesTheSmallSkyboxAndTooLittleHeapShowsTheErrorScreen() throws Exception {
		// With lowMemory set before the first frame, the menu loads the skybox at 32 pixels wide.
		ProgramManager.lowMemory = true;
		frames(1);
		assertEquals(32, TextureManager.getInstance().getTexture("milky_way").getWidth());

		// insufficientMemory is a private static field, so it is set by reflection with a null
		// receiver.
		java.lang.reflect.Field insufficient = ProgramManager.class.getDeclaredField("insufficientMemory");
		insufficient.setAccessible(true);
		insufficient.set(null, true);
		RecordingFont text = recordText();
		double buttonTransparency = ProgramManager.buttonTransparency;
		frames(3);
		assertEquals(buttonTransparency, ProgramManager.buttonTransparency, 0); // the menu is not drawn
		assertTrue(text.wrote("Detected insufficient heap memory"));
		assertFalse(activity.isFinishing());
		// On the error screen any touch, once a frame has handled it, finishes the activity.
		touch(android.view.MotionEvent.ACTION_DOWN, 10, 10);
		frames(1);
		assertTrue(activity.isFinishing());
	}
}
