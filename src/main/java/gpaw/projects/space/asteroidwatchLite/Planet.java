/*
 * Reads a planet record and its satellites from one text stream, then builds the planet's 3D scene
 * objects. loadPlanetData must run first, because loadPlanetObject walks the satellites array it
 * fills. The data stream is read strictly in order: the shared body fields come first, then a
 * satellite count line, then that many satellite records. Object building scales a shared sphere
 * mesh and textures it by body name. It then adds optional glow, rings, city lights, an atmosphere
 * plane and a trajectory, and finally builds each satellite's object.
 */
package gpaw.projects.space.asteroidwatchLite;

import android.content.Context;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.BitmapHelper;
import com.threed.jpct.util.MemoryHelper;

import java.io.BufferedReader;
import java.io.IOException;

public class Planet extends CelestialBody {
	
	
	public int nsatellites;
	public CelestialBody[] satellites;
	

    
//Constructor and data methods
	

public Planet(){
	objectType=Constants.OBJ_PLANET;
  }




public void loadPlanetData(BufferedReader buffreader, CelestialBody parent) {
	try {

		loadBodyData(buffreader, parent);

		// The count is the line right after the body fields. Only IOException is caught here, so a
		// non-numeric or missing line throws NumberFormatException out of this method. A negative
		// count fails when the array is sized below.
		nsatellites = Integer.valueOf(buffreader.readLine());


		
		satellites = new CelestialBody[nsatellites];

		for (int m = 0; m < nsatellites; m++) {
				satellites[m] = new CelestialBody();
				// Each satellite gets its position in this planet's list before its own record is
				// read, and it is passed this planet as its parent.
				satellites[m].objectIndex=m;
				satellites[m].loadSatelliteData(buffreader,this);
			}

	} catch (IOException e) {
		System.out.println(e.getMessage());
	}

}

  
	

//Object creation methods		




public void loadPlanetObject(Context context, World world) {
	
	
	
	System.out.println("Loading planet "+name);
	
    
	object = new Object3D(ProgramManager.objectSphere);
	
	
	
	object.scale((float)radius);
	
	// Only "Earth_HD" decodes the earth drawable and registers it as "textureEarth". Plain "Earth"
	// just uses that key, so it expects the texture to be in the TextureManager already.
	if(name.equals("Earth_HD")){
		int rID = context.getResources().getIdentifier(
			     "gpaw.projects.space.asteroidwatchLite:drawable/earth", null, null);
		
		texture = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)));
		TextureManager.getInstance().addTexture("textureEarth", texture);
		object.setTexture("textureEarth");
		
	}
	else if (name.equals("Earth")){
		object.setTexture("textureEarth");
	}
	else{
		// The drawable and texture key both come from nameWithReplacedCharacters. For example,
		// "Mars" looks up drawable/mars and registers the result as "textureMars".
		int rID = context.getResources().getIdentifier(
			     "gpaw.projects.space.asteroidwatchLite:drawable/"+nameWithReplacedCharacters.toLowerCase(), null, null);
		
		texture = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)));
		TextureManager.getInstance().addTexture("texture"+nameWithReplacedCharacters, texture);
		TextureManager.getInstance().preWarm(ProgramManager.fb);
		object.setTexture("texture"+nameWithReplacedCharacters);
	}
	
	
	
	
	
	// Bodies heavier than 13 Jupiter masses are drawn unlit with a red tint that grows with
	// surface temperature. The tint reaches full red at 4000 or more.
	if(mass>13*Constants.Mjupiter){
			double selfIllumination= Math.min(surfaceTemperature/4000,1);
	        object.setAdditionalColor(new RGBColor((int)(255*selfIllumination),0,0));
	        object.setLighting(Object3D.LIGHTING_NO_LIGHTS);
	}
	
	
	object.strip();
	object.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
	object.setTransparency(-1);	
	
	object.build(); 
	
	
	if(hasRings){
		int rID;
		
		// In low-memory mode the "_rings_ld" drawable is used instead of "_rings". The ring
		// texture is built with its alpha channel kept.
		if(!ProgramManager.lowMemory){
			rID = context.getResources().getIdentifier(
				     "gpaw.projects.space.asteroidwatchLite:drawable/"+nameWithReplacedCharacters.toLowerCase()+"_rings", null, null);
		}
		else{
			rID = context.getResources().getIdentifier(
				     "gpaw.projects.space.asteroidwatchLite:drawable/"+nameWithReplacedCharacters.toLowerCase()+"_rings_ld", null, null);
		}
		
		textureRings = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)),true);
		TextureManager.getInstance().addTexture("texture"+nameWithReplacedCharacters+"Rings", textureRings);
		TextureManager.getInstance().preWarm(ProgramManager.fb);
		
		rings = new Object3D(ProgramManager.objectPlane);
		rings.scale((float)ringRadius);
		rings.setTexture("texture"+nameWithReplacedCharacters+"Rings");
		rings.setTransparency(255);
		rings.setAdditionalColor(new RGBColor(255, 255, 255));
		rings.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		rings.setLighting(Object3D.LIGHTING_ALL_ENABLED);
		// Culling is off so the flat ring plane shows from both sides.
		rings.setCulling(false);
		rings.strip();
		rings.build();
		world.addObject(rings);
	}
	
	if(name.equals("Earth_HD")){
			// The city-light shell has the same radius as the planet and uses the "earth_lights"
			// texture. That texture must already be registered.
			cityLights = new Object3D(ProgramManager.objectSphere);
			cityLights.setScale((float) radius);
			cityLights.setTexture("earth_lights");
			cityLights.setTransparency(255);
			cityLights.setAdditionalColor(new RGBColor(255, 255, 200));
			cityLights.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
			cityLights.setLighting(Object3D.LIGHTING_NO_LIGHTS);
			cityLights.strip();
			cityLights.build();
			hasCityLights = true;
			world.addObject(cityLights);
	}
	else{
			hasCityLights = false;
	}
	
	if (atmosphericPressure > 0.01 || atmosphericPressure < 0) { // A negative pressure also gets an atmosphere
		atmosphere = new Object3D(ProgramManager.objectPlane);
		atmosphere.setScale((float) (radius * 1.08));
		atmosphere.setTexture("atmosphere");
		atmosphere.setTransparency(255);
		atmosphere.setAdditionalColor(color);
		atmosphere.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		atmosphere.setLighting(Object3D.LIGHTING_NO_LIGHTS);
		atmosphere.setCulling(false);
		atmosphere.strip();
		atmosphere.build();
		// The atmosphere is a plane at 1.08 times the radius, tinted with the body's color and
		// turned a quarter turn about X.
		atmosphere.rotateX((float) (Math.PI / 2));
		hasAtmosphere = true;
		world.addObject(atmosphere);
	}
	else{
		hasAtmosphere = false;
	}
	
	
	// The planet is placed at the current simulation time before it is added to the world.
	initPosition(ProgramManager.time);
	world.addObject(object);
	
	
    
	trajectory = new Trajectory();
	
	// Inclination is in radians. Orbits under 10 degrees get the brighter cyan trajectory.
	if (inclination < 10 * Math.PI / 180) {
			trajectory.init(this, parentObject, new RGBColor(150, 255, 255), 60);
	}
	else{
			trajectory.init(this, parentObject, new RGBColor(100, 150, 150), 90);
	}
	
	trajectory.loadToWorld(world);
    
    
	
	
	for(int n = 0; n < nsatellites; n++){
		satellites[n].loadSatelliteObject(context,world);

	}
	
	
	// Caches are cleared only after the planet and all of its satellites have been built.
	Loader.clearCache();
	MemoryHelper.compact();
		
}

}
