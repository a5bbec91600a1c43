package gpaw.projects.space.asteroidwatchLite;

import android.content.Context;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.BitmapHelper;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A body of a system: the barycenter, a satellite, or the base of Star, Planet and Asteroid.
 * Lengths are in scene units (1E6 m), angles in radians, periods in days and time in milliseconds
 * since 1970.
 */
public class CelestialBody {

	// Celestial object types
	public static final int BARYCENTER = Constants.OBJ_BARYCENTER;
	public static final int STAR = Constants.OBJ_STAR;
	public static final int PLANET = Constants.OBJ_PLANET;
	public static final int PLANET_SATELLITE = Constants.OBJ_SATELLITE;
	public static final int ASTEROID = Constants.OBJ_ASTEROID;

	public int objectType;
	public int objectIndex;
	public String name;
	public String nameWithReplacedCharacters;
	public CelestialBody parentObject = null;

	public SimpleVector position = new SimpleVector(0, 0, 0);
	public SimpleVector referencedPosition = new SimpleVector(0, 0, 0); // position less the reference body's
	public SimpleVector rotationAxis = new SimpleVector(0, 1, 0);
	public RGBColor color = new RGBColor(255, 255, 255);

	public Object3D object = null;
	public Object3D rings = null;
	public Object3D cityLights = null;
	public Object3D atmosphere = null;
	public Texture texture = null;
	public Texture textureRings = null;
	public Trajectory trajectory = null;
	public boolean hasRings, hasCityLights, hasAtmosphere;
	public boolean isSelected = false, isVisible = true, isEclipsed = false, isNear = false;

	// Orbit
	public double semimajorAxis, eccentricity, inclination, longAscendingNode, argPeriapsis;
	public double meanAnomaly, meanAnomaly1970, trueAnomaly;
	public double cosAscendingNode = 1, sinAscendingNode = 0, cosInclination = 1, sinInclination = 0;
	public double translationPeriod, rotationPeriod; // days
	public double translation_w, rotation_w; // radians per millisecond
	public long translationPeriodMilliseconds;

	// Physical data
	public double radius, mass, axialTilt, axialTiltOrientation, albedo;
	public double surfaceGravity, surfaceTemperature, atmosphericPressure, ringRadius, hillSphereRadius;
	public double absoluteMagnitude, apparentMagnitude;

	/** Angular speed in radians per millisecond for a rotation period in days. */
	public void setRotationW(double period) {
		rotation_w = period == 0 ? 0 : 2 * Math.PI / (period * 24 * 3600 * 1000);
	}

	/** Angular speed in radians per millisecond for an orbital period in days. */
	public void setTranslationW(double period) {
		translation_w = period == 0 ? 0 : 2 * Math.PI / (period * 24 * 3600 * 1000);
	}

	/** Resource names can't hold spaces or dashes, nor start with a number. */
	void replaceCharacters() {
		nameWithReplacedCharacters=name.replace(" ", "_");
		nameWithReplacedCharacters=nameWithReplacedCharacters.replace("-", "_");
		
		if(nameWithReplacedCharacters.startsWith("1")||nameWithReplacedCharacters.startsWith("2")||nameWithReplacedCharacters.startsWith("3")||nameWithReplacedCharacters.startsWith("4")||nameWithReplacedCharacters.startsWith("5")||nameWithReplacedCharacters.startsWith("6")||nameWithReplacedCharacters.startsWith("7")||nameWithReplacedCharacters.startsWith("8")||nameWithReplacedCharacters.startsWith("9")){
			nameWithReplacedCharacters="n"+nameWithReplacedCharacters;
			// "n" is added because resource names cant start with a number
		}
	}

	public double calculateTrueAnomaly(double M) {
		// reduce the mean anomaly to one turn
		M = M % (2 * Math.PI);
		if (M < 0) M += 2 * Math.PI;
		double E = Utils.calculateEccentricAnomaly(M, eccentricity);
		return 2 * Math.atan2(Math.sqrt(1 + eccentricity) * Math.sin(E / 2), Math.sqrt(1 - eccentricity) * Math.cos(E / 2));
	}

	/** The point at distance r and true anomaly nu on this body's orbit, relative to its parent. */
	SimpleVector orbitPoint(double r, double nu) {
		double cosThetaOmega = Math.cos(nu + argPeriapsis);
		double sinThetaOmega = Math.sin(nu + argPeriapsis);
		return new SimpleVector(r * (cosAscendingNode * cosThetaOmega - sinAscendingNode * sinThetaOmega * cosInclination),
				r * sinInclination * sinThetaOmega,
				r * (sinAscendingNode * cosThetaOmega + cosAscendingNode * sinThetaOmega * cosInclination));
	}

	/** Places the body on its Kepler orbit around its parent at the given time. */
	private void calculatePosition(long time) {
		if (translationPeriodMilliseconds != 0) {
			meanAnomaly = meanAnomaly1970 + translation_w * (time % translationPeriodMilliseconds);
		}
		trueAnomaly = calculateTrueAnomaly(meanAnomaly);
		double r = semimajorAxis * (1 - eccentricity * eccentricity) / (1 + eccentricity * Math.cos(trueAnomaly));
		position.set(orbitPoint(r, trueAnomaly));
		if (parentObject != null) position.add(parentObject.position);
	}

	public void initPosition(long currentTime) {
		translationPeriodMilliseconds = (long) (Math.abs(translationPeriod) * 24.0 * 3600.0 * 1000.0);
		calculatePosition(currentTime);
		referencedPosition.set(position);
		moveTo(referencedPosition);
	}

	public void updatePosition(long newTime, CelestialBody reference) {
		calculatePosition(newTime);
		referencedPosition.set(position.calcSub(reference.position));
		moveTo(referencedPosition);

		// spin about the rotation axis
		double rotationAngle = rotation_w * newTime % (2 * Math.PI);
		object.clearRotation();
		object.rotateAxis(rotationAxis, (float) rotationAngle);
		if (hasCityLights) {
			cityLights.clearRotation();
			cityLights.rotateAxis(rotationAxis, (float) rotationAngle);
		}
	}

	private void moveTo(SimpleVector place) {
		Object3D[] parts = { object, rings, cityLights, atmosphere };
		for (Object3D part : parts) {
			if (part != null) {
				part.clearTranslation();
				part.translate(place);
			}
		}
	}

	public void updateTail(CelestialBody reference) {
		trajectory.update(reference);
	}

	/**
	 * Reads the record that planets and satellites share, line by line in a fixed order, so the
	 * field order here must match the data file exactly.
	 */
	void loadBodyData(BufferedReader buffreader, CelestialBody parent) throws IOException {
		name = new String(buffreader.readLine());
		replaceCharacters();

		// The color is packed as r + 256*g + 65536*b. For example, 16711680 gives r=0, g=0, b=255.
		// b is not reduced mod 256, so the value has to stay within 0..16777215.
		int colorTmp = Integer.valueOf(buffreader.readLine());
		int r = colorTmp % 256;
		int g = (colorTmp / 256) % 256;
		int b = colorTmp / (256 * 256);


		color.setTo(r, g, b, 255);

		inclination = Double.valueOf(buffreader.readLine()) * Math.PI / 180; // degrees to radians
		axialTilt = Double.valueOf(buffreader.readLine()) * Math.PI / 180 - inclination; // degrees to radians	
		axialTiltOrientation = Double.valueOf(buffreader.readLine()) * Math.PI / 180 + Math.PI / 2; // degrees to radians

		meanAnomaly = Double.valueOf(buffreader.readLine()) * Math.PI / 180; // degrees to radians
		longAscendingNode = Double.valueOf(buffreader.readLine()) * Math.PI / 180; // degrees to radians
		argPeriapsis = Double.valueOf(buffreader.readLine()) * Math.PI / 180; // degrees to radians

		rotationPeriod = Double.valueOf(buffreader.readLine());
		translationPeriod = Double.valueOf(buffreader.readLine());

		semimajorAxis = Double.valueOf(buffreader.readLine()) * Constants.Scale; // m to Mm = 10^6 m
		eccentricity = Double.valueOf(buffreader.readLine());
		mass = Double.valueOf(buffreader.readLine()); // in kilograms
		radius = Double.valueOf(buffreader.readLine()); // in m

		albedo = Double.valueOf(buffreader.readLine());
		// This still uses the radius in m as read from the file, so it has to run before the
		// conversion to Mm below.
		surfaceGravity = Constants.G * mass / Math.pow(radius, 2);
		radius = radius * Constants.Scale; // m to Mm = 10^6 m
		surfaceTemperature = Double.valueOf(buffreader.readLine());
		atmosphericPressure = Double.valueOf(buffreader.readLine());

		hasRings = Boolean.valueOf(buffreader.readLine());
		// The ring radius line exists only when hasRings is true. Otherwise the next line is
		// already the one after the record (a planet's satellite count).
		if (hasRings) {
			ringRadius = Double.valueOf(buffreader.readLine()) * Constants.Scale; // m to Mm = 10^6 m
		}

		// axialTiltOrientation is selected so the projection of planet tilt is
		// always set towards the zero line (90 degrees)
		rotationAxis = new SimpleVector(Math.sin(axialTilt), Math.cos(axialTilt), 0);

		rotationAxis.rotateY((float) -axialTiltOrientation);

		parentObject=parent;
		// parentObject must be assigned before this call, and mass and semimajorAxis must already
		// be read.
		hillSphereRadius = Utils.calculateRealHillSphere(parentObject, this);
		
		setRotationW(rotationPeriod);
		setTranslationW(translationPeriod);
		cosAscendingNode = Math.cos(longAscendingNode);
		sinAscendingNode = Math.sin(longAscendingNode);
		cosInclination = Math.cos(inclination);
		sinInclination = Math.sin(inclination);
		// setTranslationW must run before this line. The shift is 30 Earth years, expressed in
		// milliseconds.
		meanAnomaly1970 = meanAnomaly - translation_w * 30 * Constants.Earth_Year * 24 * 3600 * 1000;
	}

	/** Reads a satellite record: a planet record without the satellite count. */
	public void loadSatelliteData(BufferedReader buffreader, CelestialBody parent) {
		objectType = PLANET_SATELLITE;
		try {
			loadBodyData(buffreader, parent);
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	/** Builds the satellite's sphere, texture (the drawable of its name) and orbit line. */
	public void loadSatelliteObject(Context context, World world) {
		System.out.println("Loading satellite " + name);
		object = new Object3D(ProgramManager.objectSphere);
		object.scale((float) radius);

		int rID = context.getResources().getIdentifier(
				"gpaw.projects.space.asteroidwatchLite:drawable/" + nameWithReplacedCharacters.toLowerCase(), null, null);
		texture = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)));
		TextureManager.getInstance().addTexture("texture" + nameWithReplacedCharacters, texture);
		object.setTexture("texture" + nameWithReplacedCharacters);
		object.strip();
		object.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		object.build();

		initPosition(ProgramManager.time);
		world.addObject(object);

		trajectory = new Trajectory();
		trajectory.init(this, parentObject, new RGBColor(150, 150, 255), 60);
		trajectory.loadToWorld(world);
	}

	/**
	 * Magnitude seen from 1 AU, at 1 AU from the star and full phase: the star's magnitude at 1
	 * AU less the share of its light that the disk reflects.
	 */
	public void calculateAbsoluteMagnitude(Star star) {
		double starMagnitudeAt1AU = star.absoluteMagnitude - 5 * Math.log10(10 * Constants.parsec / Constants.AU);
		double radiusAU = radius / Constants.Scale / Constants.AU;
		absoluteMagnitude = starMagnitudeAt1AU - 2.5 * Math.log10(albedo * radiusAU * radiusAU);
	}

	/** From the star and camera distances (in AU) and the phase angle, for a Lambertian sphere. */
	public void calculateApparentMagnitude(Camera camera, Star star) {
		SimpleVector toStar = star.referencedPosition.calcSub(referencedPosition);
		SimpleVector toCamera = camera.getPosition().calcSub(referencedPosition);
		double starDistance = toStar.length() / Constants.Scale / Constants.AU;
		double cameraDistance = toCamera.length() / Constants.Scale / Constants.AU;
		double phase = Math.acos(Math.max(-1, Math.min(1, Utils.calculateCosAngle(toStar, toCamera))));
		double phaseFunction = (Math.sin(phase) + (Math.PI - phase) * Math.cos(phase)) / Math.PI;
		apparentMagnitude = absoluteMagnitude + 5 * Math.log10(starDistance * cameraDistance) - 2.5 * Math.log10(phaseFunction);
	}

	/** Radius on screen in pixels. */
	public double getApparentRadius(FrameBuffer fb, Camera camera) {
		return radius / referencedPosition.distance(camera.getPosition()) * ProgramManager.DIST_FOV;
	}

	/**
	 * Share (0..1) of this body's disk hidden by the other body's disk; 0 when the other body is
	 * this one, is not nearer the camera, or either is behind the camera.
	 */
	public double getOccultationPercentage(FrameBuffer fb, Camera camera, CelestialBody other) {
		SimpleVector cameraPosition = camera.getPosition();
		if (other == this || other.referencedPosition.distance(cameraPosition) >= referencedPosition.distance(cameraPosition)) {
			return 0;
		}
		SimpleVector center = Interact2D.project3D2D(camera, fb, referencedPosition);
		SimpleVector otherCenter = Interact2D.project3D2D(camera, fb, other.referencedPosition);
		if (center == null || otherCenter == null) return 0;

		double r1 = getApparentRadius(fb, camera);
		double r2 = other.getApparentRadius(fb, camera);
		double d = Utils.calculate2Ddistance(center, otherCenter);
		if (d >= r1 + r2) return 0;
		if (d <= r2 - r1) return 1;
		if (d <= r1 - r2) return r2 * r2 / (r1 * r1);

		// area of the lens where the two disks overlap
		double lens = r1 * r1 * Math.acos((d * d + r1 * r1 - r2 * r2) / (2 * d * r1))
				+ r2 * r2 * Math.acos((d * d + r2 * r2 - r1 * r1) / (2 * d * r2))
				- 0.5 * Math.sqrt((-d + r1 + r2) * (d + r1 - r2) * (d - r1 + r2) * (d + r1 + r2));
		return Math.min(1, lens / (Math.PI * r1 * r1));
	}

	/** A dot for a visible body too small on screen to show its sphere. */
	public void drawSprite(FrameBuffer fb, Camera cam) {
		SimpleVector position2D = Interact2D.projectCenter3D2D(fb, object);
		if (position2D == null || !isVisible || getApparentRadius(fb, cam) > Constants.MaxSpriteRadius) return;

		int spriteRadius = Constants.MaxSpriteRadius;
		fb.blit(ProgramManager.textureDistantPlanet, 0, 0, (int) (position2D.x + 0.5 - spriteRadius), (int) (position2D.y + 0.5 - spriteRadius),
				ProgramManager.textureDistantPlanet.getWidth(), ProgramManager.textureDistantPlanet.getHeight(), 2 * spriteRadius, 2 * spriteRadius, 100, false, color);
	}

	/** Writes the name beside the body when it is on screen. */
	public void drawName(FrameBuffer fb, SpaceCamera spaceCamera, AGLFont font) {
		SimpleVector position2D = Interact2D.project3D2D(spaceCamera.camera, fb, referencedPosition);
		if (position2D == null || position2D.x < 0 || position2D.y < 0 || position2D.x > fb.getWidth() || position2D.y > fb.getHeight()) return;

		int offset = (int) Math.max(getApparentRadius(fb, spaceCamera.camera), Constants.MaxSpriteRadius) + 2;
		font.blitString(fb, name, (int) position2D.x + offset, (int) position2D.y - offset, 100, RGBColor.WHITE);
	}

	/** Keeps the atmosphere plane on the body, turned to face the camera. */
	public void updateAtmosphere(SpaceCamera spaceCamera) {
		if (!hasAtmosphere) return;
		SimpleVector toCamera = spaceCamera.camera.getPosition().calcSub(referencedPosition);
		atmosphere.clearRotation();
		atmosphere.rotateX((float) (Math.PI / 2 - Math.asin(-toCamera.y / toCamera.length())));
		atmosphere.rotateY((float) Math.atan2(toCamera.x, toCamera.z));
	}
}
