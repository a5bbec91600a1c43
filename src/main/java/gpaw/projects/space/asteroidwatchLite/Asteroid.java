package gpaw.projects.space.asteroidwatchLite;

import android.content.Context;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Object3D;
import com.threed.jpct.Polyline;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.io.BufferedReader;
import java.io.IOException;

public class Asteroid extends CelestialBody
{
	public double perihelionDistance;
	public double aphelionDistance;
	public double minimumOrbitIntersectionDistance; 
	
	public String asteroidClass; // Asteroid spectral class
	public Polyline asteroidObject = null;

	public SimpleVector[] positionVector;	
	public SimpleVector positionAuxPos;
	public SimpleVector positionAuxNeg;
	
	public Asteroid()
	{
		// Celestial body type
		objectType = Constants.OBJ_ASTEROID;
	}
	
	/**
	 * Reads 14 lines in fixed order: name, integer epoch, a, e, i, ω, Ω, M, q, Q, period, H, MOID,
	 * class. End of input or a non-numeric line throws an unchecked exception. Only an IOException
	 * is caught, and it leaves the fields partly set.
	 */
	public void loadAsteroidData (BufferedReader buffreader, CelestialBody parent) 
	{
		try 
		{
			// Asteroid name could change depending on the language
			nameWithReplacedCharacters = null;
			name = new String(buffreader.readLine());
			
			int epoch = Integer.valueOf(buffreader.readLine()); // (Modified Julian date)
			
			// Scene units: 1 AU becomes 149,600.
			semimajorAxis = Double.valueOf(buffreader.readLine()) * Constants.AU * Constants.Scale; // AU
			eccentricity = Double.valueOf(buffreader.readLine()); // -
			inclination = Double.valueOf(buffreader.readLine()) * Math.PI / 180.0; // degrees
			argPeriapsis = Double.valueOf(buffreader.readLine()) * Math.PI / 180.0; // degrees
			longAscendingNode = Double.valueOf(buffreader.readLine()) * Math.PI / 180.0; // degrees
			meanAnomaly = Double.valueOf(buffreader.readLine()) * Math.PI / 180.0; // degrees
			
			perihelionDistance = Double.valueOf(buffreader.readLine()); // AU
			aphelionDistance = Double.valueOf(buffreader.readLine()); // AU
			translationPeriod = Double.valueOf(buffreader.readLine()) * 365.25; // years
			
			absoluteMagnitude = Double.valueOf(buffreader.readLine()); // -
			minimumOrbitIntersectionDistance = Double.valueOf(buffreader.readLine()); // AU
			// MOID is kept in meters without Scale, unlike semimajorAxis. Perihelion and aphelion
			// stay in AU.
			minimumOrbitIntersectionDistance *= Constants.AU;
			asteroidClass = new String(buffreader.readLine()); // -
			
			// Brightness of the asteroid depends on its absolute magnitude
			int r = 255 - (int) (15.0 * (absoluteMagnitude - 12.0));
			int g = 255 - (int) (15.0 * (absoluteMagnitude - 12.0));
			int b = 255 - (int) (15.0 * (absoluteMagnitude - 12.0));
			color.setTo(r, g, b, 255);
			
			// Diameter estimated from the absolute magnitude and the default albedo
			radius = 0.5 * (1329.0 / Math.sqrt (Constants.defaultAsteroidAlbedo)) * Math.pow(10, -(0.2 * absoluteMagnitude));
			radius *= 1E-3;
			
			albedo = Constants.defaultAsteroidAlbedo;
			// radius / Scale returns to meters before cubing. For r ≈ 169 m: volume ≈ 2.0E7 m³,
			// mass ≈ 5.3E10 kg.
			mass = Constants.defaultAsteroidDensity * Math.pow (radius / Constants.Scale, 3.0) * 4.0 * Math.PI / 3.0;
			axialTilt = 0.0; // Radians
			axialTiltOrientation = 0.0; // Radians
			rotationPeriod = 1.0; // Earth days
			surfaceGravity = 0.0; // Gravities (g)
			surfaceTemperature = 0.0; // Kelvins
			atmosphericPressure = 0.0; // bars
			hasRings = false; // boolean
			
			rotationAxis = new SimpleVector (0.0f, 1.0f, 0.0f);
			parentObject = parent;
			hillSphereRadius = 0.0;
			setRotationW (rotationPeriod);
			setTranslationW (translationPeriod);
			
			cosAscendingNode = Math.cos(longAscendingNode);
			sinAscendingNode = Math.sin(longAscendingNode);
			cosInclination = Math.cos(inclination);
			sinInclination = Math.sin(inclination);
			
			// Mean anomaly is changed from the data epoch to J2000 and then to 1970
			double timeFrom2000 = (epoch - 51544.5) * 24.0 * 3600.0 * 1000.0;
			meanAnomaly -= translation_w * timeFrom2000;
			// Steps back 30 Earth years (Earth_Year is in days) in milliseconds. updatePosition
			// adds newTime to this value, so time values are taken as milliseconds counted from
			// that 1970 epoch.
			meanAnomaly1970 = meanAnomaly - translation_w * 30.0 * Constants.Earth_Year * 24.0 * 3600.0 * 1000.0; // From 2000 back to 1970 
		} catch (IOException e) { System.out.println(e.getMessage()); }
	}
	
	public void loadAsteroidObject(Context context, World world)
	{
		System.out.println("Loading asteroid " + name);

		// Asteroid are defined as dummy objects and lines in jPCT
		texture = null;
		hasCityLights = false;
		hasAtmosphere = false;
		object = Object3D.createDummyObj();
		
		// Needs object and parentObject, so it must follow loadAsteroidData and the dummy object
		// creation.
		initPosition (ProgramManager.time);

		// Create the asteroid as a short line
		positionVector = new SimpleVector [2];
		positionVector[0] = new SimpleVector(position);
		positionVector[1] = new SimpleVector(position);
		asteroidObject = new Polyline (positionVector, color);
		asteroidObject.setWidth(3.0f);
		
		world.addObject(object);
		world.addPolyline(asteroidObject);
		
		// Trajectory tail
		trajectory = null; // First we guarantee that there is no existing trajectory to avoid repetition
		trajectory = new Trajectory();
		trajectory.init (this, parentObject, new RGBColor (220,220,220), 90);
	}
	
	@Override
	public void updatePosition (long newTime, CelestialBody reference)
	{
		// Compute the asteroid's position given the time and Kepler elements
		meanAnomaly = meanAnomaly1970 + translation_w * (newTime % translationPeriodMilliseconds); // Mean anomaly (radians)
		trueAnomaly = calculateTrueAnomaly (meanAnomaly);
		double r = semimajorAxis * (1 - eccentricity * eccentricity) / (1 + eccentricity * Math.cos(trueAnomaly));
		double cosThetaOmega = Math.cos(trueAnomaly + argPeriapsis);
		double sinThetaOmega = Math.sin(trueAnomaly + argPeriapsis);
		// positionCorrection is minus the parent position, so subtracting it below adds the
		// parent's position to the orbital offset.
		SimpleVector positionCorrection = new SimpleVector (0.0f, 0.0f, 0.0f);
		positionCorrection.sub(parentObject.position);
		
		// Rotates the orbit-plane point by Ω, i and ω+ν. Scene y is the axis normal to the
		// reference plane.
		position.x = (float) (r * (cosAscendingNode * cosThetaOmega - sinAscendingNode*sinThetaOmega * cosInclination) - positionCorrection.x);
		position.y = (float) (r * sinInclination*sinThetaOmega - positionCorrection.y);
		position.z = (float) (r * (sinAscendingNode * cosThetaOmega + cosAscendingNode*sinThetaOmega * cosInclination) - positionCorrection.z);
		
		referencedPosition.set(position);
		
		if (isSelected == false)
		{
			// Asteroid position update
			positionVector[1].set(referencedPosition);
			// The other end of the line is offset by the shared difference vector
			positionVector[0].set(positionVector[1].calcAdd(ProgramManager.vectorDiff)); 
			asteroidObject.update (positionVector);
		} 
		else 
		{
			trajectory.isVisible = true;
			updateTail (reference);
		}
			
		// translate accumulates, so the translation is cleared first. initPosition translates
		// without clearing, so it expects a fresh object.
		object.clearTranslation();
		object.translate(referencedPosition);
	}
	
	@Override
	public void initPosition (long currentTime)
	{
		// Calculate the position of the object
		// Conversion of the period from days to milliseconds is done here.
		translationPeriodMilliseconds = (long) (translationPeriod * 24.0 * 3600.0 * 1000.0);
		meanAnomaly = meanAnomaly1970 + translation_w * (currentTime % translationPeriodMilliseconds); // Mean anomaly (radians)
		// First-order eccentric anomaly (M + e·sin M), used directly as the true anomaly for the
		// first placement. updatePosition uses calculateTrueAnomaly instead.
		trueAnomaly = meanAnomaly + eccentricity * Math.sin(meanAnomaly); // Excentric anomaly (radians)
		double r = semimajorAxis * (1 - eccentricity * eccentricity) / (1 + eccentricity * Math.cos(trueAnomaly));
		double cosThetaOmega = Math.cos(trueAnomaly + argPeriapsis);
		double sinThetaOmega = Math.sin(trueAnomaly + argPeriapsis);
		position.x = (float) (r * (cosAscendingNode * cosThetaOmega - sinAscendingNode*sinThetaOmega * cosInclination));
		position.y = (float) (r * sinInclination*sinThetaOmega);
		position.z = (float) (r * (sinAscendingNode * cosThetaOmega + cosAscendingNode*sinThetaOmega * cosInclination));
		position.add(parentObject.position);
		
		referencedPosition.set(position);
		object.translate(position);
	}
	
	@Override
	public void drawSprite (FrameBuffer fb, Camera cam) 
	{
		// Project the 3D coordinates to the 2D screen
		SimpleVector position2D = Interact2D.projectCenter3D2D (fb, object); 
		
		if (position2D != null)
		{
			int spriteRadius = Constants.MaxSpriteRadius; // Radius of the asteroid displayed for selection when not zoomed in
			// The +0.5 rounds to the nearest pixel. The sprite is an 8×8 square centred on the
			// projected point.
			fb.blit (ProgramManager.textureDistantPlanet, 0, 0, (int)(position2D.x + 0.5 - spriteRadius), (int)(position2D.y + 0.5 - spriteRadius), 
					ProgramManager.textureDistantPlanet.getWidth(), ProgramManager.textureDistantPlanet.getHeight(), 2*spriteRadius, 2*spriteRadius, 100, false, color);
		}
	}
}
