package gpaw.projects.space.asteroidwatchLite;

import com.threed.jpct.Polyline;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * A body's orbit drawn as a line of n segments around its parent. The orbit's shape is computed
 * once; update moves it with the parent.
 */
public class Trajectory {

	public boolean isVisible = false;
	private CelestialBody parent = null;
	private RGBColor color = null;
	private SimpleVector[] orbit = null; // points relative to the parent
	private SimpleVector[] points = null;
	private Polyline line = null;

	public void init(CelestialBody body, CelestialBody parentObject, RGBColor lineColor, int n) {
		parent = parentObject;
		color = lineColor;
		orbit = new SimpleVector[n + 1];
		points = new SimpleVector[n + 1];
		double semiLatusRectum = body.semimajorAxis * (1 - body.eccentricity * body.eccentricity);
		for (int i = 0; i <= n; i++) {
			double trueAnomaly = 2 * Math.PI * i / n;
			orbit[i] = body.orbitPoint(semiLatusRectum / (1 + body.eccentricity * Math.cos(trueAnomaly)), trueAnomaly);
			points[i] = orbit[i].calcAdd(parent.referencedPosition);
		}
		line = new Polyline(points, color);
	}

	/** Moves the line to the parent's position relative to the reference body. */
	public void update(CelestialBody reference) {
		SimpleVector origin = parent.position.calcSub(reference.position);
		for (int i = 0; i < points.length; i++) {
			points[i].set(orbit[i]);
			points[i].add(origin);
		}
		line.update(points);
	}

	public void loadToWorld(World world) {
		world.addPolyline(line);
	}

	public void removeFromWorld(World world) {
		world.removePolyline(line);
	}

	/** 0 hides the line, 1 shows it in full colour. */
	public void setTransparency(float transparency) {
		line.setVisible(transparency > 0);
		line.setColor(new RGBColor((int) (color.getRed() * transparency), (int) (color.getGreen() * transparency),
				(int) (color.getBlue() * transparency)));
	}
}
