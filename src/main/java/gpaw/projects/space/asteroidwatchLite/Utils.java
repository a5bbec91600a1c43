package gpaw.projects.space.asteroidwatchLite;

import com.threed.jpct.Object3D;
import com.threed.jpct.PolygonManager;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureInfo;

public class Utils {

	public static double calculateVectorAngle(SimpleVector v1, SimpleVector v2) {
		SimpleVector cross = v1.calcCross(v2);
		double dot = v1.calcDot(v2);
		// Both ratios share one denominator, so atan2 gives an unsigned angle from 0 to PI; a
		// zero-length vector makes it NaN.
		double sina = cross.length() / (v1.length() * v2.length());
		double cosa = dot / (v1.length() * v2.length());
		double alpha = Math.atan2(sina, cosa);

		// The sign comes from the y component of the cross product, so the result is a signed
		// angle about the y axis.
		SimpleVector vn = new SimpleVector(0, 1, 0);
		double d = vn.calcDot(cross);
		if (d < 0) {
			alpha = -alpha;
		}
		return alpha;
	}

	public static double calculateEccentricAnomaly(double M, double e) {
		int maxIter = 6;
		int i = 0;
		double E = 0;

		// bring mean anomaly into the range -PI ... PI
		if (M > Math.PI) {
			M = M - 2 * Math.PI;
		}
		// Starting guess for Newton's method; only M above PI is wrapped.
		E = M + e * Math.sin(M);

		// Newton iteration for Kepler's equation
		for (i = 0; i < maxIter; i++) {
			double delta = E - e * Math.sin(E) - M;
			E = E - delta / (1 - e * Math.cos(E));
			if (E > Math.PI)
				E = Math.PI;
			if (E < -Math.PI)
				E = -Math.PI;
		}
		return E;
	}

	public static double calculateHillSphere(CelestialBody parentObject, CelestialBody targetObject) {
		// calculate hill sphere
		double M = parentObject.mass;
		double m = targetObject.mass;
		// Periapsis distance a(1-e) times the cube root of m/(3M); for example, m/(3M) = 0.001
		// gives a factor of 0.1.
		double hillSphere = targetObject.semimajorAxis * (1 - targetObject.eccentricity)
				* Math.pow(m / (3 * M), 1.0 / 3.0);

		// lower limit of the hill sphere
		if (hillSphere < 1.1 * targetObject.radius)
			hillSphere = 1.1 * targetObject.radius;

		// upper limit of the hill sphere
		if (hillSphere > 100 * targetObject.radius)
			hillSphere = 100 * targetObject.radius;
		return hillSphere;
	}

	public static double calculateRealHillSphere(CelestialBody parentObject, CelestialBody targetObject) {
		// calculate hill sphere
		double M = parentObject.mass;
		double m = targetObject.mass;

		double hillSphere = targetObject.semimajorAxis * (1 - targetObject.eccentricity)
				* Math.pow(m / (3 * M), 1.0 / 3.0);

		return hillSphere;
	}

	public static String timeToString(long sec) {
		// Uses 365-day years with no leap days; 31,536,000 still fits in an int.
		int years = (int) (sec / (60 * 60 * 24 * 365));
		sec = sec % (60 * 60 * 24 * 365);
		int days = (int) (sec / (60 * 60 * 24));
		sec = sec % (60 * 60 * 24);
		int hours = (int) (sec / (60 * 60));
		sec = sec % (60 * 60);
		int minutes = (int) (sec / (60));
		sec = sec % (60);

		String str = "";

		// Shows only the largest nonzero unit and the next one down; for example, 90061 s becomes
		// "1 days,  1 h".
		if (years > 0) {
			str += String.format("%d years, %d days", years, days);
		} else if (days > 0) {
			str += String.format("%d days, %2d h", days, hours);
		} else if (hours > 0) {
			str += String.format("%2d h, %2d min", hours, minutes);
		} else {
			str += String.format("%2d min, %2d s", minutes, sec);
		}
		return str;
	}

	/*
	 * time in earth days
	 */
	public static String daysToString(double days) {
		String str;
		if (days > Constants.Earth_Year) {
			str = String.format("%.2f years", days / Constants.Earth_Year);
		} else if (days > 1) {
			str = String.format("%.2f days", days);
		} else {
			str = String.format("%.2f hours", days * 24);
		}
		return str;
	}

	/*
	 * speed in meters per second
	 */
	public static String speedToString(double speed) {
		String str;
		// The switch happens at 0.1 c, so this branch starts at "0.100000 c".
		if (Math.abs(speed) > Constants.c * 0.1) {
			str = String.format("%.6f c", speed / Constants.c);
		} else if (Math.abs(speed) > 10000) { // show km/s above 10 km/s
			str = String.format("%.0f km/s", speed / 1000);
		} else {
			str = String.format("%.0f m/s", speed);
		}
		return str;
	}

	/*
	 * mass in kilograms
	 */
	public static String massToString(double mass) {
		String str;
		if (mass > 1e21) {
			// show as infinity, for infinitely massive (fixed) objects
			str = "Infinity";
		} else if (mass > 1e12) {
			str = String.format("%.0f trillion kg", mass / 1e12);
		} else if (mass > 1e7) {
			// The threshold is 1e7 but the divisor is 1e6, so this branch starts at "10 million
			// kg".
			str = String.format("%.0f million kg", mass / 1e6);
		} else {
			str = String.format("%.0f kg", mass);
		}
		return str;
	}

	/*
	 * distance in meters
	 */
	public static String distanceToString(double distance) {
		String str;
		// Both this branch and the AU branch switch at 0.01 of their own unit.
		if (distance > Constants.ly * 0.01) {
			str = String.format("%.2f ly", distance / Constants.ly);
		} else if (distance > Constants.AU * 0.01) {
			str = String.format("%.3f AU", distance / Constants.AU);
		} else if (distance > 10000) { // showing kilometers above 10 km
			str = String.format("%.0f km", distance / 1000);
		} else {
			str = String.format("%.0f m", distance);
		}
		return str;
	}

	public static double asinh(double x) {
		// ln(x + sqrt(1 + x^2)).
		return Math.log(Math.sqrt(1 + x * x) + x);
	}

	/**
	 * Two dimensional distance, ignoring z.
	 * 
	 * @param a
	 *            first 3d vector
	 * @param b
	 *            second 3d vector
	 * @return distance on plane
	 */
	public static float calculate2Ddistance(SimpleVector a, SimpleVector b) {
		float distance = Float.POSITIVE_INFINITY;

		if (a != null && b != null) {
			// Sets z of both arguments to 0; callers see their vectors changed.
			b.z = 0;
			a.z = 0;

			distance = a.distance(b);
		}
		return distance;
	}

	/**
	 * Returns the cosine of the angle between the two vectors.
	 */
	static float calculateCosAngle(SimpleVector a, SimpleVector b) {
		// The result is not clamped, so rounding can push it slightly past -1 or 1.
		return a.calcDot(b) / (a.length() * b.length());
	}

	/**
	 * @return star color, RGB: 0-255
	 * 
	 *         a lot of mysterious magic numbers the star temperature is
	 *         modified by the doppler factor
	 */
	static RGBColor getStarColor(double temperature, double dopplerFactor) {
		// peak value, proportional to the doppler shifted temperature
		double fpeak = 0.10352 * temperature * dopplerFactor;
		int r, g, b;

		// R calculation:
		if (fpeak < 650.0) {
			r = 0xFF;
		} else if (fpeak < 1000.0) {
			r = (int) (0xFF - (0x46 * (fpeak - 650.0) / 350.0));
		} else if (fpeak < 5000.0) {
			r = (int) (0xB9 - (0x28 * (fpeak - 1000.0) / 4000.0));
		} else {
			r = 0x90;
		}

		// B calculation:
		if (fpeak > 650.0) {
			b = 0xFF;
		} else if (fpeak > 525.0) {
			b = (int) (0xFF - (0x23 * (650.0 - fpeak) / 125.0));
		} else if (fpeak > 400.0) {
			b = (int) (0xDC - (0x4B * (525.0 - fpeak) / 125.0));
		} else if (fpeak > 200.0) {
			b = (int) (0x91 - (0x23 * (400.0 - fpeak) / 200.0));
		} else {
			b = (int) (0x6E * fpeak / 200.0);
		}

		// G calculation:
		if (fpeak < 650.0) {
			if (fpeak > 500.0) {
				g = (int) (0xFA - (0x0F * (650.0 - fpeak) / 150.0));
			} else if (fpeak > 400.0) {
				g = (int) (0xEB - (0x23 * (500.0 - fpeak) / 100.0));
			} else if (fpeak > 200.0) {
				g = 0xC8;
			} else {
				g = (int) (0x50 + (0x78 * fpeak / 200.0));
			}
		} else if (fpeak < 1000.0) {
			g = (int) (0xFA - (0x32 * (fpeak - 650.0) / 350.0));
		} else if (fpeak < 10700.0) {
			g = (int) (0xC8 - (0x23 * (fpeak - 1000.0) / 4000.0));
		} else {
			g = 0x73;
		}

		return new RGBColor(r, g, b);
	}

	/*
	 * Scales texture of an object. Large tileFactor means smaller texture and
	 * higher density
	 */
	public static void tileTexture(Object3D object, float tileFactor) {
		PolygonManager pm = object.getPolygonManager();
		int end = pm.getMaxPolygonID();

		// Polygon IDs run from 0 up to but not including getMaxPolygonID().
		for (int i = 0; i < end; i++) {
			SimpleVector t0 = pm.getTextureUV(i, 0);
			SimpleVector t1 = pm.getTextureUV(i, 1);
			SimpleVector t2 = pm.getTextureUV(i, 2);

			t0.scalarMul(tileFactor);
			t1.scalarMul(tileFactor);
			t2.scalarMul(tileFactor);

			int id = pm.getPolygonTexture(i);
			// Keeps the polygon's texture id and replaces only its scaled UV coordinates.
			TextureInfo ti = new TextureInfo(id, t0.x, t0.y, t1.x, t1.y, t2.x, t2.y);
			pm.setPolygonTexture(i, ti);
		}

	}

	// Calculate the distance between point x0 and the line through x1 and x2.
	public static double distanceFromPointToLine(SimpleVector x0, SimpleVector x1, SimpleVector x2) {
		SimpleVector v1 = x0.calcSub(x1);
		SimpleVector v2 = x0.calcSub(x2);

		SimpleVector v3 = v1.calcCross(v2);
		v1 = x2.calcSub(x1);

		// |(x0-x1) x (x0-x2)| is twice the triangle area; dividing by the base gives the height.
		// Equal x1 and x2 divide by zero.
		return v3.length() / v1.length();
	}

	/**
	 * Animates value for text labels. Moves the value one step towards end.
	 * */
	public static double fadeTo(double start, double end) {
		double value = start;
		if (value > end) {
			// The step is 200/fps per call, so 4 at 50 fps; it is clamped so it never passes end.
			value -= 30.0 / ProgramManager.fps / 0.15;
			if (value < end)
				value = end;
		} else if (value < end) {
			value += 30.0 / ProgramManager.fps / 0.15;
			if (value > end)
				value = end;
		}
		return value;
	}

	/**
	 * variable in range (0 ... blur) with period time in milliseconds
	 */
	public static double variableMagnitude(int time, double blur) {
		// A zero time throws ArithmeticException.
		int t = (int) (System.currentTimeMillis() % time);
		// Folds the period into a triangle wave; for time=1000 and blur=1, t=250 gives 0.5.
		if (t > time / 2)
			t = time - t;
		return t * 2 * blur / time;
	}

	/**
	 * Asteroid class
	 * 
	 * @return text string with asteroid class
	 * */
	public static String getAsteroidClass(Asteroid a) {
		String s;
		// Matches on prefix, and "IEO" is shown as Atira.
		if (a.asteroidClass.startsWith("APO")) {
			s = "Apollo";
		} else if (a.asteroidClass.startsWith("AMO")) {
			s = "Amor";
		} else if (a.asteroidClass.startsWith("ATE")) {
			s = "Aten";
		} else if (a.asteroidClass.startsWith("IEO")) {
			s = "Atira";
		} else {
			s = "Unknown";
		}

		return s;
	}
}
