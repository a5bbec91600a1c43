/*
 * Drives the asteroid features through the ProgramTestCase helpers. Each test opens the
 * simulation, feeds taps or drags as motion events, and advances the frame loop before checking
 * the camera target, the screen or what a recording font wrote. The tests cover the
 * nearest-asteroid button, with a later pick reversing its orbit and model visibility, and the
 * asteroid list's scrolling, clamping and selection.
 */
package gpaw.projects.space.asteroidwatchLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.threed.jpct.Interact2D;
import com.threed.jpct.SimpleVector;

import org.junit.Test;

public class AsteroidTest extends ProgramTestCase {

	@Test
	public void nearestAsteroidButtonTargetsTheAsteroidNearestTheTarget() {
		SolarSystem system = openSimulation();
		CelestialBody sun = system.spaceCamera.target;
		Asteroid nearest = system.asteroids[0];
		// Distance is taken to the starting target, and the strict comparison keeps the lower
		// index on a tie.
		for (int a = 0; a < system.nasteroids; a++) {
			if (system.asteroids[a].position.distance(sun.position) < nearest.position.distance(sun.position)) nearest = system.asteroids[a];
		}

		tapCentre(ProgramManager.menuItems.nearestAsteroidButton);
		frames(2);
		assertSame(nearest, system.spaceCamera.target);
		assertTrue(nearest.trajectory.isVisible);
		assertFalse(nearest.asteroidObject.isVisible());

		// picking another body hides its orbit again
		for (int i = 0; i < 400 && system.spaceCamera.moving; i++) frames(1);
		// After waiting up to 400 frames for the camera to stop, one recorded frame must show the
		// distance and diameter lines.
		RecordingFont text = recordText();
		frames(1);
		assertTrue(text.wrote("Distance from "));
		assertTrue(text.wrote("Diameter (Est): "));
		CelestialBody other = null;
		SimpleVector onScreen = null;
		// Planets are scanned from the last index down and the first that qualifies is taken, so
		// the test relies on at least one planet meeting these bounds.
		for (int p = system.nplanets - 1; p >= 0 && other == null; p--) {
			onScreen = Interact2D.project3D2D(system.spaceCamera.camera, ProgramManager.fb, system.planets[p].referencedPosition);
			// near enough to be picked, and away from the buttons
			if (system.planets[p].referencedPosition.distance(system.spaceCamera.camera.getPosition()) < 10 * system.planets[p].semimajorAxis
					&& onScreen != null && onScreen.x > 150 && onScreen.x < WIDTH - 150 && onScreen.y > 100 && onScreen.y < HEIGHT - 100) other = system.planets[p];
		}
		tap(onScreen.x, onScreen.y);
		frames(2);
		assertSame(other, system.spaceCamera.target);
		assertFalse(nearest.trajectory.isVisible);
		assertTrue(nearest.asteroidObject.isVisible());
	}

	@Test
	public void asteroidListScrollsHighlightsAndSelects() {
		SolarSystem system = openSimulation();
		CelestialBody sun = system.spaceCamera.target;
		tapCentre(ProgramManager.menuItems.asteroidListButton);
		framesUntilScreen(Constants.SCR_ASTEROID_LIST);
		RecordingFont text = recordText();
		frames(1);
		int rowHeight = ProgramManager.textHeight;
		assertEquals(system.asteroids[0].name, text.drawn.get(0));
		assertTrue(text.wrote(Utils.getAsteroidClass(system.asteroids[0])));

		// a drag on the rows scrolls by its length, one at the right edge by the bar's ratio
		drag(WIDTH / 2, 300, 300 - 2 * rowHeight);
		// Two row heights upward leave asteroid 1 on top; one row height downward at the right
		// edge then leaves asteroid 3.
		assertEquals(system.asteroids[1].name, firstRowAfterAFrame(text));
		drag(WIDTH - 5, 100, 100 + rowHeight);
		assertEquals(system.asteroids[3].name, firstRowAfterAFrame(text));
		// and stops at the end of the list
		drag(WIDTH / 2, 400, 400 - 5000);
		// A 5000-pixel drag runs past the end: asteroid 49 is drawn, and asteroid 50, though it
		// exists, is never written.
		firstRowAfterAFrame(text);
		assertTrue(text.wrote(system.asteroids[49].name));
		assertFalse(text.wrote(system.asteroids[50].name));
		drag(WIDTH / 2, 100, 100 + 5000);
		assertEquals(system.asteroids[0].name, firstRowAfterAFrame(text));

		// Cancel goes back with the target kept
		tapCentre(ProgramManager.menuItems.cancelButton);
		framesUntilScreen(Constants.SCR_SOLAR_SYSTEM);
		assertSame(sun, system.spaceCamera.target);

		// a tap highlights the row under it, and Select targets it
		tapCentre(ProgramManager.menuItems.asteroidListButton);
		framesUntilScreen(Constants.SCR_ASTEROID_LIST);
		tapCentre(ProgramManager.menuItems.selectAsteroidButton);
		frames(2);
		// Select with no row highlighted keeps the list screen requested.
		assertEquals(Constants.SCR_ASTEROID_LIST, ProgramManager.nextScreen);
		// A tap at three row heights plus 5 pixels highlights asteroid 2, which the Select below
		// targets.
		tap(WIDTH / 2, 3 * rowHeight + 5);
		tapCentre(ProgramManager.menuItems.selectAsteroidButton);
		framesUntilScreen(Constants.SCR_SOLAR_SYSTEM);
		assertSame(system.asteroids[2], system.spaceCamera.target);
	}

	@Test
	public void aTapBelowTheLastRowHighlightsTheLastAsteroid() {
		SolarSystem system = openSimulation();
		tapCentre(ProgramManager.menuItems.asteroidListButton);
		framesUntilScreen(Constants.SCR_ASTEROID_LIST);
		drag(WIDTH / 2, 400, 400 - 5000);
		frames(1);
		tap(WIDTH / 2, HEIGHT - 20); // between Select and Cancel
		tapCentre(ProgramManager.menuItems.selectAsteroidButton);
		framesUntilScreen(Constants.SCR_SOLAR_SYSTEM);
		assertSame(system.asteroids[49], system.spaceCamera.target);
	}

	private void drag(float x, float fromY, float toY) {
		touch(MotionEvent.ACTION_DOWN, x, fromY);
		touch(MotionEvent.ACTION_MOVE, x, toY);
		// The twelve frames let the loop run with the finger still down before the release.
		frames(12);
		touch(MotionEvent.ACTION_UP, x, toY);
	}

	private String firstRowAfterAFrame(RecordingFont text) {
		// Clearing first makes index 0 the first string written in the next frame, which the list
		// draws as its top row.
		text.drawn.clear();
		frames(1);
		return text.drawn.get(0);
	}
}
