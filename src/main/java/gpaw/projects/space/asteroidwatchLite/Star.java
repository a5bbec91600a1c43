package gpaw.projects.space.asteroidwatchLite;

import android.content.Context;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A star: its own light source, a glowing surface and a corona that faces the camera (kept in
 * the atmosphere slot). Its planets are filled in by SolarSystem.
 */
public class Star extends CelestialBody {

	public String type; // spectral class
	public int nplanets;
	public Planet[] planets;
	public Light lightSource = null;

	public Star() {
		objectType = STAR;
	}

	/**
	 * Reads one star record line by line: name, spectral type, surface temperature (K), radius
	 * (m), mass (kg), absolute magnitude, rotation period (days), semimajor axis (m),
	 * eccentricity, inclination (degrees), orbital period (days) and the number of planets. The
	 * argument of periapsis and the 1970 mean anomaly are set by the caller.
	 */
	public void loadStarData(BufferedReader buffreader, CelestialBody parent) {
		try {
			name = buffreader.readLine();
			replaceCharacters();
			type = buffreader.readLine();
			surfaceTemperature = Double.valueOf(buffreader.readLine());
			radius = Double.valueOf(buffreader.readLine());
			mass = Double.valueOf(buffreader.readLine());
			surfaceGravity = Constants.G * mass / Math.pow(radius, 2);
			radius *= Constants.Scale;
			absoluteMagnitude = Double.valueOf(buffreader.readLine());
			rotationPeriod = Double.valueOf(buffreader.readLine());
			semimajorAxis = Double.valueOf(buffreader.readLine()) * Constants.Scale;
			eccentricity = Double.valueOf(buffreader.readLine());
			inclination = Math.toRadians(Double.valueOf(buffreader.readLine()));
			translationPeriod = Double.valueOf(buffreader.readLine());
			nplanets = Integer.valueOf(buffreader.readLine());
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}

		albedo = 1; // emits its own light
		RGBColor starColor = Utils.getStarColor(surfaceTemperature, 1.0);
		color.setTo(starColor.getRed(), starColor.getGreen(), starColor.getBlue(), 255);
		parentObject = parent;
		setRotationW(rotationPeriod);
		setTranslationW(translationPeriod);
		cosInclination = Math.cos(inclination);
		sinInclination = Math.sin(inclination);
	}

	public void loadStarObject(Context context, World world, World worldSkybox) {
		System.out.println("Loading star " + name);
		object = new Object3D(ProgramManager.objectSphere);
		object.scale((float) radius);
		object.setTexture("star_surface");
		object.setAdditionalColor(color);
		object.setLighting(Object3D.LIGHTING_NO_LIGHTS);
		object.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		object.strip();
		object.build();

		// the corona glows behind the bodies, in the backdrop world
		atmosphere = new Object3D(ProgramManager.objectPlane);
		atmosphere.setScale((float) (radius * 4));
		atmosphere.setTexture("star_corona");
		atmosphere.setTransparency(255);
		atmosphere.setAdditionalColor(color);
		atmosphere.setLighting(Object3D.LIGHTING_NO_LIGHTS);
		atmosphere.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		atmosphere.setCulling(false);
		atmosphere.strip();
		atmosphere.build();
		hasAtmosphere = true;

		initPosition(ProgramManager.time);
		world.addObject(object);
		worldSkybox.addObject(atmosphere);

		lightSource = new Light(world);
		lightSource.setPosition(referencedPosition);

		if (semimajorAxis > 0) {
			trajectory = new Trajectory();
			trajectory.init(this, parentObject, color, 90);
			trajectory.loadToWorld(world);
		}
	}

	/** Distance modulus from the camera: m = M + 5 log10(d / 10 pc). */
	@Override
	public void calculateApparentMagnitude(Camera camera, Star star) {
		double distance = referencedPosition.distance(camera.getPosition()) / Constants.Scale;
		apparentMagnitude = absoluteMagnitude + 5 * Math.log10(distance / (10 * Constants.parsec));
	}

	/** The flare over a visible star, dimmed by the share of it that the target hides. */
	public void drawFlare(FrameBuffer fb, SpaceCamera spaceCamera, CelestialBody targetObject, World world) {
		if (!isVisible || isEclipsed) return;
		SimpleVector position2D = Interact2D.projectCenter3D2D(fb, object);
		if (position2D == null) return;

		double visibleShare = 1 - getOccultationPercentage(fb, spaceCamera.camera, targetObject);
		int size = (int) Math.max(4 * getApparentRadius(fb, spaceCamera.camera), 8 * Constants.MaxSpriteRadius);
		fb.blit(ProgramManager.textureFlare, 0, 0, (int) position2D.x - size / 2, (int) position2D.y - size / 2,
				ProgramManager.textureFlare.getWidth(), ProgramManager.textureFlare.getHeight(), size, size,
				(int) (100 * visibleShare), true, color);
	}
}
