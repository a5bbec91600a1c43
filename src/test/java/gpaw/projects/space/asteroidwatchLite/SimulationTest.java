/*
 * Drives the loaded simulation through the activity. The tests cover what it loads and its reuse
 * on resume, time running at the slider's speed and backwards after reverse, and the date's
 * light-time lag. They also cover the camera's gestures: drag to turn, tap to pick, second tap to
 * fly close, and pinch within the distance limits. pinch and coords build the two-pointer events
 * that a pinch needs.
 */
package gpaw.projects.space.asteroidwatchLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.Interact2D;
import com.threed.jpct.SimpleVector;

import org.junit.Test;

public class SimulationTest extends ProgramTestCase {

	@Test
	public void startLoadsTheSunFivePlanetsAndFiftyAsteroidsThenReadsResume() {
		SolarSystem system = openSimulation();
		assertTrue(ProgramManager.solarSystemLoaded);
		assertEquals("Sun", system.stars[0].name);
		String[] planets = { "Mercury", "Venus", "Earth", "Mars", "Jupiter" };
		for (int p = 0; p < planets.length; p++) {
			assertEquals(planets[p], system.planets[p].name);
		}
		assertEquals(50, system.nasteroids);
		// Once loaded, the start button reads "Resume", and tapping it reuses the same SolarSystem
		// instead of loading a new one.
		assertEquals("Resume", ProgramManager.menuItems.startButton.getText());

		pressBack();
		framesUntilScreen(Constants.SCR_MAIN_MENU);
		tapCentre(ProgramManager.menuItems.startButton);
		framesUntilScreen(Constants.SCR_SOLAR_SYSTEM);
		assertSame(system, ProgramManager.solarSystem);
	}

	@Test
	public void timeRunsAtTheSliderSpeedAndBackwardsAfterReverse() {
		SolarSystem system = openSimulation();
		RecordingFont text = recordText();
		InterfaceItem slider = ProgramManager.menuItems.timeSlider;
		// A tap at the slider's middle sets a speed above 1.
		touch(android.view.MotionEvent.ACTION_DOWN, WIDTH / 2, slider.getY() + slider.getHeight() / 2);
		touch(android.view.MotionEvent.ACTION_UP, WIDTH / 2, slider.getY() + slider.getHeight() / 2);
		int speed = ProgramManager.timeSpeed;
		assertTrue(speed > 1);

		long before = ProgramManager.time, frameStart = ProgramManager.newTime;
		frames(1);
		// Simulated time advances by exactly the speed times the frame's real step, newTime -
		// frameStart.
		assertEquals(speed * (ProgramManager.newTime - frameStart), ProgramManager.time - before);
		assertTrue(text.wrote("Time scale: x" + speed));
		// the date shown lags by the light time from the target to the Earth
		double lightSeconds = system.spaceCamera.target.position.distance(system.planets[2].position) / 299.792458;
		assertEquals(ProgramManager.time - 1000 * lightSeconds, ProgramManager.localTime, 2);

		tapCentre(ProgramManager.menuItems.reverseButton);
		before = ProgramManager.time;
		frameStart = ProgramManager.newTime;
		frames(1);
		// After reverse the same step is taken with the opposite sign.
		assertEquals(-speed * (ProgramManager.newTime - frameStart), ProgramManager.time - before);
	}

	@Test
	public void dragTurnsPinchZoomsWithinClampsAndTapsPickAndZoom() {
		SolarSystem system = openSimulation();
		SpaceCamera camera = system.spaceCamera;
		double azimuth = camera.angle_az;
		touch(android.view.MotionEvent.ACTION_DOWN, 300, 300);
		frames(25); // a drag, not a tap
		touch(android.view.MotionEvent.ACTION_MOVE, 400, 300);
		touch(android.view.MotionEvent.ACTION_UP, 400, 300);
		// A 100-pixel drag turns the azimuth by 0.5 rad, which is 0.005 rad per pixel.
		assertEquals(azimuth + 0.5, camera.angle_az, 1e-6);

		frames(2);
		CelestialBody mars = system.planets[3];
		// Mars's scene position is projected to pixels so the tap lands on it.
		SimpleVector onScreen = Interact2D.project3D2D(camera.camera, ProgramManager.fb, mars.referencedPosition);
		RecordingFont text = recordText();
		tap(onScreen.x, onScreen.y);
		frames(2);
		assertSame(mars, camera.target);
		assertTrue(text.wrote("Mars"));
		assertTrue(text.wrote("Distance: "));
		assertTrue(text.wrote("App. Magnitude: "));
		// The detail overlay appears once the tapped body becomes the target.
		assertTrue(text.wrote("Diameter: 6792 km"));

		frames(60);
		onScreen = Interact2D.project3D2D(camera.camera, ProgramManager.fb, mars.referencedPosition);
		// A second tap on the body that is already the target sets doubleClick and starts the
		// camera's move toward it.
		tap(onScreen.x, onScreen.y);
		assertTrue(camera.doubleClick);
		// At most 400 frames while moving; the move ends 4 radii from Mars.
		for (int i = 0; i < 400 && camera.moving; i++) frames(1);
		assertEquals(4 * mars.radius, camera.distanceFromTarget, 1e-3);

		// Thirty pinches outward zoom in to the nearest limit: the larger of 4 radii and
		// MIN_DISTANCE plus the radius. Thirty inward ones zoom out to MAX_DISTANCE.
		for (int i = 0; i < 30; i++) pinch(100, 190);
		assertEquals(Math.max(4 * mars.radius, SpaceCamera.MIN_DISTANCE + mars.radius), camera.distanceFromTarget, 1e-6);
		for (int i = 0; i < 30; i++) pinch(190, 100);
		assertEquals(camera.MAX_DISTANCE, camera.distanceFromTarget, 1e-6);

	}

	private void pinch(float from, float to) {
		// Both pointers sit on y = 300, spaced evenly about x = 400. The sequence is: first down,
		// second down, a move at the start spacing, a move to the end spacing, then both up. All
		// events share one timestamp.
		long now = android.os.SystemClock.uptimeMillis();
		android.view.MotionEvent.PointerProperties[] properties = { new android.view.MotionEvent.PointerProperties(), new android.view.MotionEvent.PointerProperties() };
		properties[1].id = 1;
		android.view.MotionEvent.PointerCoords[] start = coords(400 - from / 2, 400 + from / 2);
		android.view.MotionEvent.PointerCoords[] end = coords(400 - to / 2, 400 + to / 2);
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, properties, start, 0, 0, 1, 1, 0, 0, 0, 0));
		// (1 << 8) sets the pointer-index bits to 1, so the second pointer is the one going down.
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, properties, start, 0, 0, 1, 1, 0, 0, 0, 0));
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 2, properties, start, 0, 0, 1, 1, 0, 0, 0, 0));
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 2, properties, end, 0, 0, 1, 1, 0, 0, 0, 0));
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, properties, end, 0, 0, 1, 1, 0, 0, 0, 0));
		activity.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, properties, end, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private android.view.MotionEvent.PointerCoords[] coords(float x0, float x1) {
		android.view.MotionEvent.PointerCoords[] coords = { new android.view.MotionEvent.PointerCoords(), new android.view.MotionEvent.PointerCoords() };
		coords[0].x = x0;
		coords[0].y = 300;
		coords[1].x = x1;
		coords[1].y = 300;
		return coords;
	}
}
