/*
 * Drives the info screen through taps on the running program and checks its text. Each test opens
 * the simulation, picks a camera target, opens the info screen with the info button and reads the
 * recording font, then taps the screen centre to go back. The helpers are called in that order:
 * target, then openInfo, then closeInfo. The system field holds the current test's SolarSystem.
 * Only line prefixes are compared.
 */
package gpaw.projects.space.asteroidwatchLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InfoTest extends ProgramTestCase {

	private SolarSystem system;

	/**
	 * The nextScreen and textureInfo checks run right after the tap, before the fade ends. The
	 * recording font is swapped in only once the screen is shown, and one more frame then draws
	 * the page into it.
	 */
	private RecordingFont openInfo() {
		tapCentre(ProgramManager.menuItems.infoButton);
		assertEquals(Constants.SCR_INFO, ProgramManager.nextScreen);
		assertNotNull(ProgramManager.textureInfo);
		framesUntilScreen(Constants.SCR_INFO);
		RecordingFont text = recordText();
		frames(1);
		return text;
	}

	private void closeInfo() {
		tap(WIDTH / 2, HEIGHT / 2);
		framesUntilScreen(Constants.SCR_SOLAR_SYSTEM);
	}

	private void target(CelestialBody body) {
		// The switch of target is left to the frame loop, and the tests rely on two frames being
		// enough for it to land before the info button is tapped.
		system.newCameraTarget = body;
		frames(2);
	}

	@Test
	public void infoButtonShowsTheTargetsDetailsAndATapGoesBack() {
		system = openSimulation();
		CelestialBody sun = system.spaceCamera.target;
		RecordingFont text = openInfo();
		assertTrue(text.wrote("Sun"));
		assertTrue(text.wrote("Spectral Class: G2V"));
		assertTrue(text.wrote("Mass: 1.99x10"));
		assertTrue(text.wrote("The star at the centre of the Solar System."));

		closeInfo();
		// A tap at the screen centre only closes the page and does not pick a new target.
		assertSame(sun, system.spaceCamera.target);

		target(system.planets[2]);
		text = openInfo();
		assertTrue(text.wrote("Semimajor axis: 149.6x10"));
		assertTrue(text.wrote("Orbital period: 365.26 days"));
		assertTrue(text.wrote("Surface gravity: 9.80 m/s"));
		assertTrue(text.wrote("The third planet from the Sun, and the"));
		closeInfo();

		target(system.asteroids[0]);
		text = openInfo();
		assertTrue(text.wrote("Class: Amor"));
		assertTrue(text.wrote("Perihelion: 1.133 AU"));
		// The leading spaces are part of the compared text, so the value line's indent must stay
		// as it is for this check to pass.
		assertTrue(text.wrote("      0.148500 AU")); // MOID above 1.496e9 m
		assertTrue(text.wrote("Mass (Est): "));
	}

	@Test
	public void detailsChooseTheirUnitsByValue() {
		system = openSimulation();
		target(system.planets[3]);
		RecordingFont text = openInfo();
		assertTrue(text.wrote("Mass: 0.11 M")); // in Earth masses
		assertTrue(text.wrote("Surface gravity: 3.71 m/s"));
		assertTrue(text.wrote("Orbital period: 1.88 years"));
		assertTrue(text.wrote("Surface Pressure: 0.01 atm"));
		closeInfo();

		target(system.planets[4]);
		text = openInfo();
		assertTrue(text.wrote("Mass: 1.90x10")); // Jupiter's own mass in powers of ten
		closeInfo();

		// an asteroid whose MOID is under 1.496e9 m shows it in km
		Asteroid close = null;
		// Searches every loaded asteroid by name. If none matches, close stays null and that null
		// is passed on as the target.
		for (int a = 0; a < system.nasteroids; a++) {
			if (system.asteroids[a].name.equals("99942 Apophis")) close = system.asteroids[a];
		}
		target(close);
		text = openInfo();
		assertTrue(text.wrote("Class: Aten"));
		assertTrue(text.wrote("      29920 km"));
	}

	@Test
	public void infoButtonDoesNothingForTheBarycenter() {
		system = openSimulation();
		// With the barycenter as target, the info tap must leave nextScreen on the simulation, so
		// no switch is requested.
		target(system.barycenter);
		tapCentre(ProgramManager.menuItems.infoButton);
		frames(2);
		assertEquals(Constants.SCR_SOLAR_SYSTEM, ProgramManager.nextScreen);
	}
}
