package gpaw.projects.space.asteroidwatchLite;

import com.threed.jpct.RGBColor;

/**
 * Shared constants. Classes in this package refer to them directly.
 */
public interface Constants 
{
		// Conversion factors and scale
		static final double AU = 1.496E11; // Astronomical Unit (meters)
		static final double Earth_R = 6.3781E6; // Earth equatorial radius (meters)
		static final double ly = 9.4607304725808E15; // light-year (meters)
		static final double parsec = 3.09E16; // parsec (meters)
		/**
		 * One scene unit is 1E6 m, so 1 AU = 149,600 units and Earth_R = 6.3781 units.
		 */
		static final double Scale = 1.0E-6; // million times smaller (Mpc)
		
		// Distant object scaling constants
		static final double AngleApproximationLimit = 0.05; // Angle defining the appearance of a sprite (below this, it's a sprite)
		// Distance limit (in Mpc) between objects at different scales
		static final double MinDistance = 1.05;
		
		// Constants
		static final double G = 6.67384E-11; // Gravitational constant
		static final double c = 2.99792458E8; // Speed of light in vacuum
		/**
		 * Evaluated once at class initialisation from c.
		 */
		static final double c2 = c*c; // c-squared
		static final double Msun = 1.9891E30; // Sun mass (Kg)
		static final double Mearth = 5.9736E24; // Earth mass (kg) 
		static final double Rsun = 6.96342E8; // Sun radius (m) - IAU conventional value 
		static final double Rearth = 6.3781E6; // Earth equatorial radius (m)
		static final double ApparentMagnitudeSun = -26.74; // average Sun's apparent magnitude
		static final double AbsoluteMagnitudeSun = 4.83; // Sun's absolute magnitude
		static final double Tsun = 5788.0; // Sun's temperature in Kelvin 
		static final double Mmoon = 7.3477E22; // Moon mass (kg)
		static final double Rmoon = 1.73814E6; // Moon equatorial radius (m)
		static final double Mjupiter = 1.8986E27; // Jupiter mass (kg)
		static final double Rjupiter = 7.1492E7; // Jupiter equatorial radius (m)
		static final double g0 = 9.80665; // Earth standard gravity (m/s2)
		/**
		 * Used with 24·3600·1000 to turn years into milliseconds.
		 */
		static final double Earth_Year = 365.256363004; // in days
		static final float FOV = 60.0f; // Camera's Field-Of-View angle
		static final double MaxApparentMagnitude = 7.0; // Maximum apparent magnitude shown
		/**
		 * Radians, equal to π/4 (45 degrees).
		 */
		static final double MinPhaseDiff = 0.7853981633974483; // Minimum difference between two objects phase's when drawing distant objects
		static final double MinEpsilon = 0.2617993877991494; // 15 degrees Epsilon
		static final double MinDwarfPlanetInclination = 0.17453292519943295; // 10 degrees of ecliptic's inclination
		
		// Exoplanet display constants
		static final double MinDistanceStarLinks = 10.0; // Minimum apparent size of an exoplanet star to display the star-star links in Constellation mode
		
		// Constants for asteroid creation
		static final double defaultAsteroidAlbedo = 0.154;
		/**
		 * Asteroid mass expects the radius converted back to meters before this density is
		 * applied.
		 */
		static final double defaultAsteroidDensity = 2600.0; // (kg/m^3)
		static final int MAX_NUMBER_OF_ASTEROIDS = 50; // Maximum number of asteroids used in the simulation
		
		// Time constants for asteroid alarms
		static final double fadeOffTime = 0.15; // Trail fadeoff within the last 15% of the trail
		static final double fadeOffTransparency = 30.0; // Transparency in closest point of approach
		
		// Distance at which the user can operate with the ship
		static final double distanceSpaceshipMode = 1.0;
		
		// Colors
		static final RGBColor YELLOW = new RGBColor(255,255,0);
		static final RGBColor CYAN = new RGBColor(0,255,255);
		
		// Application states
		static final short SCR_MAIN_MENU = 0;
		/**
		 * Screen ids are not contiguous. Each value only has to stay distinct.
		 */
		static final short SCR_SOLAR_SYSTEM = 2;
		static final short SCR_CREDITS = 5;
		static final short SCR_EXIT = 6;
		static final short SCR_INFO = 7;
		static final short SCR_ASTEROID_LIST = 8;
		static final short SCR_TUTORIAL = 9;
		
		// Celestial object types
		static final int OBJ_SPACESHIP = -2;
		static final int OBJ_BARYCENTER = -1;
		static final int OBJ_STAR = 0;
		static final int OBJ_PLANET = 1;
		static final int OBJ_SATELLITE = 2;
		static final int OBJ_ASTEROID = 3;
		
		static final int MaxSpriteRadius = 4;
}
