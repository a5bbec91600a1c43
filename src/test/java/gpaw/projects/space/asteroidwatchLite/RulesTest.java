/*
 * Unit tests, run under Robolectric without starting the activity, for the rules the program
 * computes with. They cover Kepler's equation, positions on an orbit around a parent relative to a
 * reference body, and how much of a disk a nearer body hides. They also cover magnitudes, parsing
 * an asteroid record, unit choice in the formatters and centred text. The body helper makes
 * position and referencedPosition equal and attaches a dummy 3D object, so the tests can compare
 * against the object's translation.
 */
package gpaw.projects.space.asteroidwatchLite;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.StringReader;

/** The rules that the bodies, the overlays and the list rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private static CelestialBody body(double x, double y, double z, double radius) {
		CelestialBody body = new CelestialBody();
		body.referencedPosition = new SimpleVector(x, y, z);
		body.position = new SimpleVector(x, y, z);
		body.radius = radius;
		body.object = Object3D.createDummyObj();
		return body;
	}

	@Test
	public void trueAnomalySolvesKeplersEquationForAnyTurn() {
		CelestialBody body = new CelestialBody();
		body.eccentricity = 0.3;
		// Mean anomalies include a negative one and ones past a full turn. The check turns nu back
		// into the eccentric anomaly with tan(E/2) = sqrt((1-e)/(1+e)) tan(nu/2), which is
		// sqrt(0.7/1.3) for e = 0.3, then applies M = E - e sin E.
		for (double M : new double[] { -1, 1, 3, 2 * Math.PI + 1, 7.5 }) {
			double nu = body.calculateTrueAnomaly(M);
			double E = 2 * Math.atan(Math.sqrt(0.7 / 1.3) * Math.tan(nu / 2));
			double m = E - 0.3 * Math.sin(E);
			// IEEEremainder compares modulo 2π, so an answer on another turn still passes.
			assertEquals(0, Math.IEEEremainder(m - M, 2 * Math.PI), 1e-9);
		}
		body.eccentricity = 0;
		// With zero eccentricity the true anomaly is the mean anomaly reduced to one turn: 1 - 4π
		// gives 1.
		assertEquals(1.0, body.calculateTrueAnomaly(1 - 4 * Math.PI), 1e-12);
	}

	@Test
	public void bodiesMoveOnTheirOrbitAroundTheParentRelativeToTheReference() {
		CelestialBody parent = body(10, 20, 30, 1);
		CelestialBody reference = body(1, 1, 1, 1);
		CelestialBody moon = body(0, 0, 0, 0.1);
		moon.parentObject = parent;
		moon.semimajorAxis = 2;
		moon.setTranslationW(1);
		moon.translationPeriod = 1;
		// Times are in milliseconds and a period of 1 is one day, so 6 hours is a quarter turn.
		// The moon then sits at the parent (10, 20, 30) plus (0, 0, 2).
		moon.initPosition(6 * 3600 * 1000); // a quarter turn
		assertEquals(10, moon.position.x, 1e-5);
		assertEquals(32, moon.position.z, 1e-5);

		// After half a turn the offset is (-2, 0, 0): x = 8 and z = 30. referencedPosition
		// subtracts the reference (1, 1, 1), giving x = 7, and the 3D object is moved to that
		// point.
		moon.updatePosition(12 * 3600 * 1000, reference); // half a turn
		assertEquals(8, moon.position.x, 1e-5);
		assertEquals(30, moon.position.z, 1e-5);
		assertEquals(7, moon.referencedPosition.x, 1e-5);
		assertEquals(moon.referencedPosition.toString(), moon.object.getTranslation().toString());

		// a polar orbit lifts the body out of the plane
		moon.inclination = Math.PI / 2;
		// The cached cosine and sine are set along with the angle. The quarter-turn offset of 2
		// then goes into y, 20 + 2 = 22, and z stays at 30.
		moon.cosInclination = Math.cos(moon.inclination);
		moon.sinInclination = 1;
		moon.updatePosition(6 * 3600 * 1000, reference);
		assertEquals(22, moon.position.y, 1e-5);
		assertEquals(30, moon.position.z, 1e-5);
	}

	@Test
	public void occultationIsTheShareOfTheDiskThatANearerBodyHides() {
		FrameBuffer fb = new FrameBuffer(null, 800, 480);
		// The distance at which one unit spans one pixel in an 800-pixel-wide, 60° view: 400 / tan
		// 30°, about 692.8.
		ProgramManager.DIST_FOV = 800 / (2 * Math.tan(Math.toRadians(30)));
		Camera camera = new Camera();
		camera.setFOV(camera.convertDEGAngleIntoFOV(60));
		CelestialBody far = body(0, 0, 100, 1);

		// At half the distance with half the radius the nearer disk looks the same size and hides
		// all of it. At radius 0.25 its angular radius halves, so it hides a quarter. A body
		// behind, even a large one, hides nothing, and so does the body itself.
		assertEquals(1, far.getOccultationPercentage(fb, camera, body(0, 0, 50, 0.5)), 0);
		assertEquals(0.25, far.getOccultationPercentage(fb, camera, body(0, 0, 50, 0.25)), 1e-9);
		assertEquals(0, far.getOccultationPercentage(fb, camera, body(0, 0, 150, 10)), 0);
		assertEquals(0, far.getOccultationPercentage(fb, camera, far), 0);
		// At distance 50 an offset of 2 is 0.04 rad, more than the two angular radii of 0.01
		// together, so the disks do not touch.
		assertEquals(0, far.getOccultationPercentage(fb, camera, body(2, 0, 50, 0.5)), 0);
		// equal disks, the other's centre on this one's edge
		double lens = (2 * Math.PI / 3 - Math.sqrt(3) / 2) / Math.PI;
		assertEquals(lens, far.getOccultationPercentage(fb, camera, body(0.5, 0, 50, 0.5)), 1e-3);
	}

	@Test
	public void magnitudesFollowDistancesAndPhase() {
		Star sun = new Star();
		sun.absoluteMagnitude = 4.83;
		Camera camera = new Camera();
		double au = Constants.AU * Constants.Scale;
		camera.setPosition(new SimpleVector(au, 0, 0));
		// With the camera 1 AU from the star, the star's apparent magnitude must come out as
		// Constants.ApparentMagnitudeSun.
		sun.calculateApparentMagnitude(camera, sun);
		assertEquals(Constants.ApparentMagnitudeSun, sun.apparentMagnitude, 0.01);

		CelestialBody earth = body(au, 0, 0, Constants.Rearth * Constants.Scale);
		earth.albedo = 0.367;
		earth.calculateAbsoluteMagnitude(sun);
		assertEquals(-3.8, earth.absoluteMagnitude, 0.05);

		// 1 AU from the star and from the camera: full phase gives H, a quarter phase 1/pi of the light
		camera.setPosition(new SimpleVector(0, 0, 0));
		earth.calculateApparentMagnitude(camera, sun);
		assertEquals(earth.absoluteMagnitude, earth.apparentMagnitude, 1e-4);
		camera.setPosition(new SimpleVector(au, au, 0));
		earth.calculateApparentMagnitude(camera, sun);
		// A quarter phase makes the magnitude larger by 2.5 log10 π, about 1.243.
		assertEquals(earth.absoluteMagnitude + 2.5 * Math.log10(Math.PI), earth.apparentMagnitude, 1e-4);
	}

	@Test
	public void asteroidRecordGivesRadiusMassPeriodAndClass() throws Exception {
		Asteroid bennu = new Asteroid();
		// The assertions below pin the record's fields: H = 20.2, a period of 1.1949 years, a MOID
		// of 0.0032 AU and the class code APO.
		String record = "101955 Bennu\n60200\n1.1260\n0.2040\n6.03\n66.2\n2.06\n101.7\n0.8963\n1.3557\n1.1949\n20.2\n0.0032\nAPO\n";
		bennu.loadAsteroidData(new BufferedReader(new StringReader(record)), new CelestialBody());
		// Diameter in km is 1329 / sqrt(albedo) × 10^(-H/5) with albedo 0.154. radius keeps half
		// of it in thousands of km, and mass uses a density of 2600 kg/m³ on the sphere in metres.
		double radiusKm = 0.5 * 1329 / Math.sqrt(0.154) * Math.pow(10, -0.2 * 20.2);
		assertEquals(radiusKm * 1e-3, bennu.radius, 1e-12);
		assertEquals(2600 * Math.pow(radiusKm * 1000, 3) * 4 * Math.PI / 3, bennu.mass, 1e3);
		// The period is stored in days at 365.25 days per year, and the MOID in metres.
		assertEquals(1.1949 * 365.25, bennu.translationPeriod, 1e-9);
		assertEquals(0.0032 * Constants.AU, bennu.minimumOrbitIntersectionDistance, 1);
		assertEquals("Apollo", Utils.getAsteroidClass(bennu));

		// Each known code maps to a class name; MCA, which is not one of them, gives "Unknown".
		String[] codes = { "AMO", "ATE", "IEO", "MCA" };
		String[] names = { "Amor", "Aten", "Atira", "Unknown" };
		for (int i = 0; i < codes.length; i++) {
			bennu.asteroidClass = codes[i];
			assertEquals(names[i], Utils.getAsteroidClass(bennu));
		}
	}

	@Test
	public void distancesTimesAndDaysPickTheirUnit() {
		// One light year prints in ly with two decimals, 1.496e11 m in AU with three, 12000 m in
		// km and 900 m in metres.
		assertEquals("1.00 ly", Utils.distanceToString(Constants.ly));
		assertEquals("1.000 AU", Utils.distanceToString(1.496e11));
		assertEquals("12 km", Utils.distanceToString(12000));
		assertEquals("900 m", Utils.distanceToString(900));
		// Times show the two largest units, with the smaller one padded to two places. For
		// example, 90061 s is 1 day, 1 h, 1 min and 1 s, printed as "1 days,  1 h".
		assertEquals("1 years, 1 days", Utils.timeToString(366 * 86400L));
		assertEquals("1 days,  1 h", Utils.timeToString(90061));
		assertEquals(" 2 h,  5 min", Utils.timeToString(7500));
		assertEquals(" 1 min, 30 s", Utils.timeToString(90));
		// daysToString counts 365.256363004 days to the year, and a value under a day prints in
		// hours: 0.5 gives "12.00 hours".
		assertEquals("2.00 years", Utils.daysToString(2 * 365.256363004));
		assertEquals("1.50 days", Utils.daysToString(1.5));
		assertEquals("12.00 hours", Utils.daysToString(0.5));
	}

	@Test
	public void textIsPlacedByItsCentre() {
		Paint paint = new Paint();
		paint.setTextSize(20);
		ProgramTestCase.RecordingFont font = new ProgramTestCase.RecordingFont(paint);
		TextObject text = new TextObject("Credits", font, 400, 100);
		text.setPositionCentered(300, 50);
		text.draw(new FrameBuffer(null, 800, 480));
		// draw puts the left edge at the centre minus half the measured width, and the baseline at
		// the centre plus half the font height.
		assertEquals(300 - font.getStringBounds("Credits", null).width / 2, font.lastX);
		assertEquals(50 + font.fontHeight / 2, font.lastY);
	}
}
