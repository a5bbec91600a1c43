/*
 * Loads a star system from a raw text resource, plus an asteroid list, and places every body in a
 * jPCT World with its own Camera. Each frame it moves, hides, lights and draws those bodies over a
 * Milky Way skybox, which lives in a second World sharing the same camera. Positions are kept both
 * absolute and relative to the reference body, and each per-frame step works on the referenced
 * values. Touch handling picks a new target by screen distance and parks it in newCameraTarget,
 * and draw applies it at the start of the next frame before the updates and drawing. A scrollable
 * asteroid list and two text info panels read the same arrays and the camera target.
 */
package gpaw.projects.space.asteroidwatchLite;

import android.content.Context;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * init must run before any other method, because it creates both worlds, the camera wrapper and
 * the body arrays that the other methods dereference. After that, draw is the per-frame entry
 * point. The selection methods only queue work for draw through newCameraTarget, or swap the shown
 * asteroid trajectory at once.
 */
public class SolarSystem {

	/**
	 * Scroll offset of the asteroid list in pixels; dividing it by ProgramManager.textHeight gives
	 * the row index near the top of the list.
	 */
	private int asteroidList_currentY;
	/**
	 * Largest allowed scroll offset. initAsteroidList sets it from the asteroid count and the
	 * screen height, and asteroidListScroll enforces it.
	 */
	private int asteroidList_maxY;
	/**
	 * Index into asteroids of the highlighted row, or -1 when none is chosen; drawAsteroidList
	 * colors that row and draws the select button red while it is -1.
	 */
	private int asteroidList_selectedAsteroidIndex;
	/**
	 * Right edges, in pixels, of the diameter, MOID and class columns; drawAsteroidString
	 * right-aligns each cell against them.
	 */
	private int asteroidList_xOffsetDiameter, asteroidList_xOffsetMOID, asteroidList_xOffsetClass;

	public Star stars[];
	/**
	 * Bodies read after all star blocks and loaded with the barycenter as parent, separate from
	 * the planets held inside each Star.
	 */
	public Planet planets[];
	public Asteroid asteroids[];
	public int nstars, nplanets, nasteroids;
	public String name;
	public double galacticPlaneInclination, galacticCoreRightAscension, galacticCoreDeclination;
	/**
	 * Dummy body at the origin that ends up holding the summed star mass; it starts as the
	 * reference and is offered as a click target only when there is more than one star.
	 */
	CelestialBody barycenter = null;
	/**
	 * Body whose position is subtracted from every position in updatePlanetPositions, so the scene
	 * is rendered in coordinates centred on it.
	 */
	CelestialBody reference = null;
	/**
	 * Reference as it stood at the start of the current draw call, used to shift the camera when a
	 * target switch coincides with a reference change.
	 */
	CelestialBody oldReference = null;
	/**
	 * Target queued by a selection method; draw applies it at the start of the next frame and then
	 * sets it back to null.
	 */
	CelestialBody newCameraTarget = null;
	/**
	 * Decides which render path draw takes. hidePlanetOrbits and showPlanetOrbits set it, and
	 * updateVisibilityOfObjects also raises it when a planet or satellite appears large.
	 */
	public boolean hidePlanetOrbits = false;
	public SpaceCamera spaceCamera = null;
	public World world = null;
	public World worldSkybox = null;
	private Camera camera = null;
	Object3D objectSkybox = null;
	/**
	 * Ambient level of the skybox world, recomputed every frame by setSkyboxIllumination from the
	 * brightest star in view.
	 */
	int skyboxIllumination = 255;


	/**
	 * Builds the scene in a fixed order: camera and both worlds, then the barycenter, then the
	 * system file, then the asteroid file, then the skybox, and finally the SpaceCamera. An
	 * IOException in either file is only printed, so loading goes on with whatever arrays were
	 * filled before the failure.
	 */
	public void init(Context context, String fileName) {
		double max_distance = 0;
		camera = new Camera();
		camera.setFOV(camera.convertDEGAngleIntoFOV(Constants.FOV));

		// The skybox world gets full ambient light while the main world gets a dim 20, so unlit
		// sides of bodies stay dark. Both worlds share one Camera, so the skybox turns with the
		// view.
		worldSkybox = new World();
		worldSkybox.setAmbientLight(255, 255, 255);
		worldSkybox.setCameraTo(camera);

		world = new World();
		world.setAmbientLight(20, 20, 20);
		world.setCameraTo(camera);


		// The barycenter starts as the reference, so its referenced position equals its absolute
		// position at the origin.
		barycenter = new CelestialBody();
		barycenter.objectType = CelestialBody.BARYCENTER;
		barycenter.position = new SimpleVector(0, 0, 0);
		barycenter.referencedPosition = new SimpleVector(barycenter.position);
		barycenter.object = Object3D.createDummyObj();
		barycenter.object.translate(barycenter.position);
		// A tiny nonzero radius. When the barycenter is the camera target, selectClosestObject
		// compares distanceFromTarget with ten times this radius, so asteroids stay pickable at
		// almost any distance.
		barycenter.radius = 1e-6;
		barycenter.axialTilt = 0;
		barycenter.axialTiltOrientation = 0;
		barycenter.semimajorAxis = 0;
		barycenter.mass = 0;
		reference = barycenter;
		world.addObject(barycenter.object);

		int s, p, m, a, rID;

		// LOAD SYSTEM INFO
		rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:raw/" + fileName, null, null);
		InputStream inputFile;
		// The raw resource is looked up by name at run time, so fileName must name a raw resource
		// in this package. getIdentifier returns 0 for an unknown name, and openRawResource then
		// throws.
		inputFile = context.getResources().openRawResource(rID);
		InputStreamReader inputreader = new InputStreamReader(inputFile); 
		BufferedReader buffreader = new BufferedReader(inputreader);        

		int planetIndex = 0;
		try {
			// The file is read one line at a time. The order is: system name, galactic plane
			// inclination, galactic core right ascension and declination in degrees, star count,
			// then each star's block followed by its planets, then the free planet count and their
			// blocks.
			name = buffreader.readLine();
			System.out.println("Loading " + name);
			barycenter.name = "Barycenter " + name;

			galacticPlaneInclination = Double.valueOf(buffreader.readLine());
			galacticCoreRightAscension = Double.valueOf(buffreader.readLine());
			galacticCoreDeclination = Double.valueOf(buffreader.readLine());
			nstars = Integer.valueOf(buffreader.readLine());
			System.out.println(nstars);
			stars = new Star[nstars];
			// planetIndex counts across the star-bound planets and then the free planets without
			// resetting; this is the flattened numbering that getObject and getPlanet walk
			// through.
			for(s=0; s<nstars; s++) {
				stars[s] = new Star();
				stars[s].objectIndex = s;
				stars[s].meanAnomaly1970 = 0;
				// Star 0 gets -PI, star 1 gets 0 and star 2 gets PI.
				stars[s].argPeriapsis = Math.PI * (s-1);	// TODO: HACK!!
				stars[s].loadStarData(buffreader, barycenter);
				stars[s].loadStarObject(context, world, worldSkybox);
				// Each star adds its mass, so the barycenter ends up holding the total stellar
				// mass used by the Hill sphere calculation below.
				barycenter.mass += stars[s].mass;

				if (stars[s].position.distance(barycenter.position) > max_distance) max_distance = stars[s].position.distance(barycenter.position);
				// The array is sized from stars[s].nplanets as it stands after loadStarData, so a
				// star's planet blocks must follow its own block in the file.
				stars[s].planets = new Planet[stars[s].nplanets];
				for(p=0; p<stars[s].nplanets; p++) {
					stars[s].planets[p] = new Planet();
					stars[s].planets[p].objectIndex = planetIndex;
					stars[s].planets[p].loadPlanetData(buffreader, stars[s]);
					stars[s].planets[p].loadPlanetObject(context, world);
					if (stars[s].position.distance(barycenter.position) > max_distance) max_distance = stars[s].position.distance(barycenter.position);
					// Each planet and its satellites get their absolute magnitude against the star
					// they orbit.
					stars[s].planets[p].calculateAbsoluteMagnitude(stars[s]);
					for (m=0; m<stars[s].planets[p].nsatellites; m++) {
						stars[s].planets[p].satellites[m].calculateAbsoluteMagnitude(stars[s]);
					}

					planetIndex++;
				}
			}

			nplanets = Integer.valueOf(buffreader.readLine());
			planets = new Planet[nplanets];
			for(p=0; p<nplanets; p++){
				planets[p] = new Planet();
				planets[p].objectIndex = planetIndex;
				planets[p].loadPlanetData(buffreader, barycenter);
				planets[p].loadPlanetObject(context, world);
				if (planets[p].position.distance(barycenter.position) > max_distance) max_distance = planets[p].position.distance(barycenter.position);
				// Free planets and their satellites use stars[0] for brightness, however many
				// stars exist.
				planets[p].calculateAbsoluteMagnitude(stars[0]);
				for (m=0; m<planets[p].nsatellites; m++) {
					planets[p].satellites[m].calculateAbsoluteMagnitude(stars[0]);
				}

				planetIndex++;
			}

			// With several stars, each star gets a Hill sphere relative to the barycenter and a
			// lone star gets 0. The barycenter itself gets a fixed radius in either case.
			if (nstars > 1) {
				for(s=0; s<nstars; s++) stars[s].hillSphereRadius = Utils.calculateRealHillSphere(barycenter, stars[s]);			
			}
			else {
				stars[0].hillSphereRadius = 0;
			}
			barycenter.hillSphereRadius = 2.992e7;

			buffreader.close();
			inputreader.close();
		}
		catch (IOException e) {
			System.out.println(e.getMessage());
		}

		// LOAD ASTEROIDS INFO
		if (!fileName.contentEquals("system_intro")) {
			// Reached for every file except system_intro. For that file asteroids stays null and,
			// on a fresh instance, nasteroids stays 0, so every asteroid loop in this class runs
			// zero times.
			rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:raw/asteroids_lite", null, null);
			inputFile = context.getResources().openRawResource(rID);
			inputreader = new InputStreamReader(inputFile); 
			buffreader = new BufferedReader(inputreader);        

			int asteroidIndex = 0;
			try {
				nasteroids = Integer.valueOf(buffreader.readLine());
				asteroids = new Asteroid[nasteroids];
				for(a=0; a<nasteroids; a++){
					asteroids[a] = new Asteroid();
					asteroids[a].objectIndex = asteroidIndex;
					asteroids[a].loadAsteroidData(buffreader, barycenter);
					asteroids[a].loadAsteroidObject(context, world);
					asteroidIndex++;
				}
				// After the close, nasteroids is overwritten with
				// Constants.MAX_NUMBER_OF_ASTEROIDS. Every later asteroid loop, including the list
				// screen, uses that constant rather than the count read from the file.
				buffreader.close();
				inputreader.close();

				// only the first 50 asteroids are used
				nasteroids = Constants.MAX_NUMBER_OF_ASTEROIDS;
			}
			catch (IOException e) {
				System.out.println(e.getMessage());
			}
		}

		// load skybox
		System.out.println("Loading Milky Way skybox");
		// The inside-facing sphere is scaled up around the origin and oriented from the galactic
		// angles read above, each converted from degrees by PI/180. The rotations run in the
		// order: Y by 90 degrees, then Z by the plane inclination, X by the core declination and Y
		// by the core right ascension, the last three negated.
		objectSkybox = Loader.load3DS(context.getResources().openRawResource(R.raw.sphere_inside), 1.0f)[0];
		objectSkybox.setScale(1e10f);
		objectSkybox.setTexture("milky_way");
		objectSkybox.clearTranslation();
		objectSkybox.translate( new SimpleVector(0, 0, 0));
		objectSkybox.rotateY((float) (Math.PI/2));
		objectSkybox.rotateZ((float) (- Math.PI * galacticPlaneInclination / 180));
		objectSkybox.rotateX((float) (- Math.PI * galacticCoreDeclination / 180));
		objectSkybox.rotateY((float) (- Math.PI * galacticCoreRightAscension / 180));
		// With lighting off, the texture shows at the skybox world's ambient level, which
		// setSkyboxIllumination changes every frame.
		objectSkybox.setLighting(Object3D.LIGHTING_NO_LIGHTS);	
		objectSkybox.strip();
		objectSkybox.build();
		worldSkybox.addObject(objectSkybox);

		spaceCamera = new SpaceCamera();
		// With several stars the camera starts on the barycenter, otherwise on the single star.
		// The range passed is twice the farthest distance from the barycenter recorded while
		// loading.
		if (nstars > 1) {
			spaceCamera.init(camera, barycenter, 2*max_distance, 2.992e6);
		}
		else {
			spaceCamera.init(camera, stars[0], 2*max_distance, 2.992e6);
		}

		// Loader's cache is cleared and memory compacted only once every model has been loaded.
		Loader.clearCache();
		MemoryHelper.compact();
	}


	/**
	 * Visits bodies in the same nesting as the other traversals: each star, its planets and their
	 * satellites, then the free planets and their satellites. Each body refreshes its own
	 * atmosphere from the camera state.
	 */
	public void updateAtmospheres() {
		int s, p, m;
		for (s=0; s<nstars; s++) {
			stars[s].updateAtmosphere(spaceCamera);
			for (p=0; p<stars[s].nplanets; p++) {
				stars[s].planets[p].updateAtmosphere(spaceCamera);
				for (m=0; m<stars[s].planets[p].nsatellites; m++) {
					stars[s].planets[p].satellites[m].updateAtmosphere(spaceCamera);
				}
			}
		}
		for (p=0; p<nplanets; p++) {
			planets[p].updateAtmosphere(spaceCamera);
			for (m=0; m<planets[p].nsatellites; m++) {
				planets[p].satellites[m].updateAtmosphere(spaceCamera);
			}
		}
	}

	/**
	 * Recomputes positions for newTime and expresses them relative to the current reference. The
	 * barycenter is done first because click picking projects its referenced position.
	 */
	public void updatePlanetPositions(long newTime) {
		int s, p, m, a;
		barycenter.referencedPosition = barycenter.position.calcSub(reference.position);

		for(s=0; s<nstars; s++){
			stars[s].updatePosition(newTime, reference);
			// The star's light follows its referenced position, so lighting uses the same
			// coordinates as the rendered objects.
			stars[s].lightSource.setPosition(stars[s].referencedPosition);
			// Stars with a semimajor axis of 0 get no tail update.
			if (stars[s].semimajorAxis > 0) {
				stars[s].updateTail(reference);
			}

			for(p=0; p<stars[s].nplanets; p++){
				stars[s].planets[p].updatePosition(newTime, reference);
				if (stars[s].planets[p].trajectory.isVisible) {
					stars[s].planets[p].updateTail(reference);
				}


				for (m=0; m<stars[s].planets[p].nsatellites; m++) {
					// Satellites that are neither visible nor selected keep their last position.
					// updateVisibilityOfObjects sets isVisible, so a satellite that becomes
					// visible is moved on the next call.
					if (stars[s].planets[p].satellites[m].isVisible || stars[s].planets[p].satellites[m].isSelected) { 
						stars[s].planets[p].satellites[m].updatePosition(newTime, reference);
						if (stars[s].planets[p].satellites[m].trajectory.isVisible) {
							stars[s].planets[p].satellites[m].updateTail(reference);
						}
					}
				}

			}
		}
		for(p=0; p<nplanets; p++){
			planets[p].updatePosition(newTime, reference);
			if (planets[p].trajectory.isVisible) {
				planets[p].updateTail(reference);
			}
			for (m=0; m<planets[p].nsatellites; m++) {
				if (planets[p].satellites[m].isVisible || planets[p].satellites[m].isSelected) {
					planets[p].satellites[m].updatePosition(newTime, reference);
					if (planets[p].satellites[m].trajectory.isVisible) {
						planets[p].satellites[m].updateTail(reference);
					}
				}
			}
		}

		// Every asteroid below nasteroids is moved on every call, whatever its visibility.
		for(a=0; a<nasteroids; a++){
			asteroids[a].updatePosition(newTime, reference);
		}
	}

	/**
	 * Stars and planets get a label unless eclipsed. Satellites also need isVisible, which
	 * updateVisibilityOfObjects clears for satellites of planets unrelated to the target.
	 */
	public void drawNames(FrameBuffer fb) {
		int s, p, m;
		for (s=0; s<nstars; s++) {
			if (!stars[s].isEclipsed) stars[s].drawName(fb, spaceCamera, ProgramManager.font);
			for (p=0; p<stars[s].nplanets; p++) {
				if (!stars[s].planets[p].isEclipsed) stars[s].planets[p].drawName(fb, spaceCamera, ProgramManager.font);
				for (m=0; m<stars[s].planets[p].nsatellites; m++) {
					if (!stars[s].planets[p].satellites[m].isEclipsed && stars[s].planets[p].satellites[m].isVisible) stars[s].planets[p].satellites[m].drawName(fb, spaceCamera, ProgramManager.font);
				}
			}
		}
		for (p=0; p<nplanets; p++) {
			if (!planets[p].isEclipsed) planets[p].drawName(fb, spaceCamera, ProgramManager.font);
			for (m=0; m<planets[p].nsatellites; m++) {
				if (!planets[p].satellites[m].isEclipsed && planets[p].satellites[m].isVisible) planets[p].satellites[m].drawName(fb, spaceCamera, ProgramManager.font);
			}
		}
	}


	/**
	 * Only planet sprites are drawn here, skipping eclipsed planets; star sprites are not drawn,
	 * and satellite sprites come from drawSatelliteSprites.
	 */
	public void drawPlanetSprites(FrameBuffer fb, SpaceCamera spaceCamera) {

		CelestialBody targetObject = spaceCamera.target;
		CelestialBody parentObject = spaceCamera.target;
		if (targetObject.objectType == Constants.OBJ_SPACESHIP || targetObject.objectType == CelestialBody.PLANET_SATELLITE) parentObject = spaceCamera.target.parentObject;

		for (int s=0; s<nstars;s++) {
			for (int p=0; p<stars[s].nplanets; p++) {
				if (!stars[s].planets[p].isEclipsed) stars[s].planets[p].drawSprite(fb, spaceCamera.camera);
			}
		}

		for (int p=0; p<nplanets; p++) {
			if (!planets[p].isEclipsed) planets[p].drawSprite(fb, spaceCamera.camera);
		}
	}

	/**
	 * Draws sprites for the satellites of one planet, skipping eclipsed ones; draw calls it only
	 * on the orbit-hidden path.
	 */
	public void drawSatelliteSprites(FrameBuffer fb, Planet targetPlanet) {
		for (int m=0; m<targetPlanet.nsatellites; m++) {
			if (!targetPlanet.satellites[m].isEclipsed) targetPlanet.satellites[m].drawSprite(fb, spaceCamera.camera);
		}
	}

	/**
	 * Stars with a semimajor axis of 0 are skipped here. Satellite trajectories are not touched;
	 * updateVisibilityOfObjects sets them.
	 */
	public void hidePlanetOrbits() {
		hidePlanetOrbits = true;
		int s, p;
		for (s=0; s<nstars; s++) {
			if (stars[s].semimajorAxis > 0) {
				stars[s].trajectory.setTransparency(0.0f);
				stars[s].trajectory.isVisible = false;
			}
			for (p=0; p<stars[s].nplanets; p++) {
				stars[s].planets[p].trajectory.setTransparency(0.0f);
				stars[s].planets[p].trajectory.isVisible = false;
			}
		}
		for (p=0; p<nplanets; p++) {
			planets[p].trajectory.setTransparency(0.0f);
			planets[p].trajectory.isVisible = false;
		}	
	}

	/**
	 * Mirror of hidePlanetOrbits at full opacity. Called from selectReference, and from
	 * updateVisibilityOfObjects when a targeted star's apparent radius is 8 or less.
	 */
	public void showPlanetOrbits() {
		hidePlanetOrbits = false;
		int s, p;
		for (s=0; s<nstars; s++) {
			if (stars[s].semimajorAxis > 0) {
				stars[s].trajectory.setTransparency(1.0f);
				stars[s].trajectory.isVisible = true;
			}
			for (p=0; p<stars[s].nplanets; p++) {
				stars[s].planets[p].trajectory.setTransparency(1.0f);
				stars[s].planets[p].trajectory.isVisible = true;
			}
		}
		for (p=0; p<nplanets; p++) {
			planets[p].trajectory.setTransparency(1.0f);
			planets[p].trajectory.isVisible = true;
		}	
	}


	/**
	 * Picks the body whose projected screen point lies nearest the touch at (xpos, ypos). With the
	 * barycenter or a star as reference, the candidates are the barycenter, stars and all planets.
	 * With a planet as reference, they are that planet and its visible satellites. Asteroids join
	 * in either case when the camera is more than ten target radii from its target. The winner is
	 * queued in newCameraTarget or, if it is already the target, turned into a double click.
	 */
	void selectClosestObject(float xpos, float ypos, FrameBuffer fb) {

		float minDist = Float.POSITIVE_INFINITY, dist;
		SimpleVector userPosition = new SimpleVector(xpos, ypos, 0);
		SimpleVector targetPosition;
		CelestialBody newTarget = null;

		// The click time is stamped and the camera direction refreshed before any projection, so
		// the projected points match the screen at the touch.
		spaceCamera.timeClick = System.currentTimeMillis();

		// update camera direction
		spaceCamera.updateCamera();

		// Both indices start at -1 and are overwritten whenever a planet or satellite becomes the
		// nearest so far; an asteroid that becomes nearest sets selectedPlanet back to -1.
		ProgramManager.selectedPlanet = - 1;
		ProgramManager.selectedSatellite = -1;

		// if barycenter or a star is reference (interplanetary space)
		if (reference.objectType == CelestialBody.BARYCENTER || reference.objectType == CelestialBody.STAR) {

			// if a single star, skip barycenter
			if (nstars > 1) {
				// project3D2D returns null for points it cannot place on screen, such as points
				// behind the camera, and such bodies are skipped.
				targetPosition = Interact2D.project3D2D(spaceCamera.camera, fb, barycenter.referencedPosition);
				if (targetPosition != null) {
					dist = Utils.calculate2Ddistance(userPosition, targetPosition);
					if (dist < minDist) {
						minDist = dist;
						newTarget = barycenter;
					}
				}
			}

			for (int s=0; s<nstars; s++) {
				// verify if a star was clicked
				if (!stars[s].isEclipsed) {
					targetPosition = Interact2D.project3D2D(spaceCamera.camera, fb, stars[s].referencedPosition);
					if (targetPosition != null) {
						dist = Utils.calculate2Ddistance(userPosition, targetPosition);
						if (dist < minDist) {
							minDist = dist;
							newTarget = stars[s];
						}
					}
				}

				// verify if a planet was clicked
				for (int p=0; p<stars[s].nplanets; p++) {
					if (!stars[s].planets[p].isEclipsed) {
						// do not check planets too far away
						float distanceFromCamera = stars[s].planets[p].referencedPosition.distance(spaceCamera.camera.getPosition());
						// Depth cut-off: a planet farther from the camera than ten times its own
						// semimajor axis cannot be picked. For example, a planet with an axis of
						// 150 units is ignored beyond 1500 units.
						if (distanceFromCamera > 10 * stars[s].planets[p].semimajorAxis) continue;
						targetPosition = Interact2D.project3D2D(spaceCamera.camera, fb, stars[s].planets[p].referencedPosition);
						if (targetPosition != null) {
							dist = Utils.calculate2Ddistance(userPosition, targetPosition);
							if (dist < minDist) {
								minDist = dist;
								newTarget = stars[s].planets[p];
								// In this branch selectedPlanet gets the loop index p within its
								// own array, whereas the reference-planet branch below stores
								// objectIndex.
								ProgramManager.selectedPlanet = p;
							}
						}
					}
				}
			}
			// and verify one of the orbiting planets was clicked
			for (int p=0; p<nplanets; p++) {
				if (!planets[p].isEclipsed) {
					// do not check planets too far away
					float distanceFromCamera = planets[p].referencedPosition.distance(spaceCamera.camera.getPosition());
					if (distanceFromCamera > 10 * planets[p].semimajorAxis) continue;
					targetPosition = Interact2D.project3D2D(spaceCamera.camera, fb, planets[p].referencedPosition);
					if (targetPosition != null) {
						dist = Utils.calculate2Ddistance(userPosition, targetPosition);
						if (dist < minDist) {
							minDist = dist;
							newTarget = planets[p];
							ProgramManager.selectedPlanet = p;
						}
					}			
				}
			}
		}

		// if a planet is reference
		if (reference.objectType == CelestialBody.PLANET) {

			// verify if the reference planet was clicked
			Planet selectedPlanet = (Planet) reference;
			// The reference planet is offered without the depth cut-off that applies to other
			// planets.
			if (!reference.isEclipsed) {
				dist = selectedPlanet.referencedPosition.distance(spaceCamera.camera.getPosition());
				targetPosition = Interact2D.project3D2D(spaceCamera.camera, fb, selectedPlanet.referencedPosition);
				if (targetPosition != null) {
					dist = Utils.calculate2Ddistance(userPosition, targetPosition);
					if (dist < minDist) {
						minDist = dist;
						newTarget = selectedPlanet;
						ProgramManager.selectedPlanet = selectedPlanet.objectIndex;
					}
				}
			}

			// verify if a satellite of the selected planet was clicked
			for (int m=0; m<selectedPlanet.nsatellites; m++) {
				// Only satellites marked visible and not eclipsed are candidates, and the same
				// ten-times-semimajor-axis depth cut-off applies to them.
				if (selectedPlanet.satellites[m].isVisible && !selectedPlanet.satellites[m].isEclipsed) {

					// do not check satellites too far away
					float distanceFromCamera = selectedPlanet.satellites[m].referencedPosition.distance(spaceCamera.camera.getPosition());
					if (distanceFromCamera > 10 * selectedPlanet.satellites[m].semimajorAxis) continue;

					targetPosition = Interact2D.project3D2D(spaceCamera.camera, fb, selectedPlanet.satellites[m].referencedPosition);
					if (targetPosition != null) {
						dist = Utils.calculate2Ddistance(userPosition, targetPosition);
						if (dist < minDist) {
							minDist = dist;
							newTarget = selectedPlanet.satellites[m];
							ProgramManager.selectedPlanet = selectedPlanet.objectIndex;
							ProgramManager.selectedSatellite = m;
						}
					}
				}
			}
		}

		// if too close to target planet, not even trying to select asteroids
		if (spaceCamera.distanceFromTarget > 10*spaceCamera.target.radius) {
			// Reached only when the camera is far enough from its target. For a target of radius
			// 5, distanceFromTarget must exceed 50.
			for (int a=0; a<nasteroids; a++) {

				// do not check asteroids too far away
				float distanceFromCamera = asteroids[a].referencedPosition.distance(spaceCamera.camera.getPosition());
				if (distanceFromCamera > 10 * asteroids[a].semimajorAxis) continue;

				targetPosition = Interact2D.project3D2D(spaceCamera.camera, fb, asteroids[a].referencedPosition);
				if (targetPosition != null) {
					dist = Utils.calculate2Ddistance(userPosition, targetPosition);
					if (dist < minDist) {
						minDist = dist;
						newTarget = asteroids[a];
						ProgramManager.selectedPlanet = -1;
					}
				}
			}
		}

		// A finite minDist means some candidate was projected, so newTarget is non-null inside
		// this block.
		if (minDist < Float.POSITIVE_INFINITY){
			// same object clicked again: flag a double click
			if(newTarget == spaceCamera.target && newTarget != barycenter) {
				spaceCamera.moving = true;
				spaceCamera.doubleClick = true;
			}
			// otherwise switch to the new target
			else {
				spaceCamera.doubleClick = false;
				newCameraTarget = newTarget;
			}
		}

		// Runs at once, while the target switch itself waits for draw. The previous asteroid
		// target's trajectory is removed from the world and its model shown again. The new
		// asteroid's trajectory is added and its model hidden, so only one asteroid trajectory is
		// ever loaded.
		if (newTarget != null && newTarget != spaceCamera.target) {
			if( spaceCamera.target.objectType == CelestialBody.ASTEROID) {
				spaceCamera.target.trajectory.removeFromWorld(world);
				spaceCamera.target.trajectory.isVisible = false;
				((Asteroid) spaceCamera.target).asteroidObject.setVisible(true);
			}
			if(newTarget.objectType == CelestialBody.ASTEROID) {
				newTarget.trajectory.loadToWorld(world);
				newTarget.trajectory.isVisible = true;
				((Asteroid) newTarget).asteroidObject.setVisible(false);
			}
		}
	}

	/**
	 * Queues the asteroid whose absolute position is nearest, in 3D, to the current target's
	 * absolute position. It does nothing when the target already is an asteroid or when there are
	 * no asteroids. The winner's trajectory is loaded and its model hidden straight away. No old
	 * trajectory needs removing because the current target is not an asteroid.
	 */
	void selectNearestAsteroid() {

		float minDist = Float.POSITIVE_INFINITY, dist;
		CelestialBody newTarget = null;

		spaceCamera.timeClick = System.currentTimeMillis();

		// update camera direction
		spaceCamera.updateCamera();

		ProgramManager.selectedPlanet = - 1;
		ProgramManager.selectedSatellite = -1;

		// if asteroid is not selected target
		if (spaceCamera.target.objectType != CelestialBody.ASTEROID) {
			// Absolute positions are compared, so the result does not depend on the current
			// reference.
			SimpleVector targetObjectPosition = spaceCamera.target.position;

			for (int a=0; a<nasteroids; a++) {
				dist = asteroids[a].position.distance(targetObjectPosition);
				if (dist < minDist) {
					minDist = dist;
					newTarget = asteroids[a];
					ProgramManager.selectedPlanet = -1;
				}
			}

			if (minDist < Float.POSITIVE_INFINITY){
				// same object selected again: flag a double click
				if(newTarget == spaceCamera.target && newTarget != barycenter) {
					spaceCamera.moving = true;
					spaceCamera.doubleClick = true;
				}
				// otherwise switch to the new target
				else {
					spaceCamera.doubleClick = false;
					newCameraTarget = newTarget;
				}

				newTarget.trajectory.loadToWorld(world);
				newTarget.trajectory.isVisible = true;
				((Asteroid) newTarget).asteroidObject.setVisible(false);
			}
		}
	}

	/**
	 * A planet target closer than 2000 of its radii hides all planet orbits, and any other target
	 * shows them; for a planet of radius 3, orbits hide below 6000 units. An asteroid target's own
	 * trajectory is fully transparent below 1496 units of camera distance and opaque beyond.
	 * updateVisibilityOfObjects runs later in the same frame and may hide the orbits again.
	 */
	void selectReference() {
		if (spaceCamera.target.objectType == CelestialBody.PLANET && spaceCamera.distanceFromTarget < 2000*spaceCamera.target.radius)  {
			hidePlanetOrbits();
		}
		else {
			showPlanetOrbits();
		}

		if (spaceCamera.target.objectType == CelestialBody.ASTEROID) {
			if (spaceCamera.distanceFromTarget < 1496.0) {
				spaceCamera.target.trajectory.setTransparency(0.0f);
			}
			else {
				spaceCamera.target.trajectory.setTransparency(1.0f);
			}
		}

	}


	/**
	 * Skybox light is recomputed before rendering. The skybox is drawn before the main world so
	 * bodies appear over it.
	 */
	void drawSkybox(FrameBuffer fb) {
		setSkyboxIllumination(fb);
		worldSkybox.renderScene(fb);
		worldSkybox.draw(fb);
	}


	/**
	 * Per-frame entry point, and the order matters. A queued target is applied first, then
	 * positions for ProgramManager.time are updated before the camera, so the camera follows where
	 * the target is now. Visibility and eclipses are then computed from that camera, before
	 * lighting, atmospheres and drawing read them.
	 */
	public void draw(FrameBuffer fb) {
		oldReference = reference;
		fb.clear();

		if (newCameraTarget != null) {
			// switch camera to the new target
			spaceCamera.moving = true;
			spaceCamera.target.isSelected = false;
			spaceCamera.target  = newCameraTarget;
			// selectReference runs for the new target. The camera is then shifted by any change of
			// the reference position since the frame began: positions are relative to the
			// reference, so subtracting that change keeps the camera at the same absolute place.
			selectReference();

			// shift camera by the change of reference position
			spaceCamera.camera.setPosition(spaceCamera.camera.getPosition().calcSub(reference.position.calcSub(oldReference.position)));		
			spaceCamera.distanceFromTarget = spaceCamera.targetPosition.distance(spaceCamera.camera.getPosition());
			spaceCamera.target.isSelected = true;
			newCameraTarget = null;
		}
		else {
			selectReference();
		}

		// for a spaceship target use the parent object
		CelestialBody targetObject;
		// A spaceship target is replaced by its parent for the drawing decisions below, so
		// satellite sprites and flares relate to that body.
		if (spaceCamera.target.objectType == Constants.OBJ_SPACESHIP) {
			targetObject = spaceCamera.target.parentObject;
		}
		else {
			targetObject = spaceCamera.target;
		}

		updatePlanetPositions(ProgramManager.time);
		spaceCamera.updateCamera();
		updateVisibilityOfObjects(fb, spaceCamera);
		updateStarsIllumination();
		updateAtmospheres();

		drawSkybox(fb);

		// With orbits hidden, sprites go between renderScene and draw so the world geometry is
		// drawn over them, and the satellite sprites of the targeted planet, or of a targeted
		// satellite's planet, are added. With orbits shown, the sprites go over the finished
		// world.
		if (hidePlanetOrbits) {
			world.renderScene(fb);
			drawPlanetSprites(fb, spaceCamera);
			world.draw(fb);

			if (targetObject.objectType == CelestialBody.PLANET) {
				drawSatelliteSprites(fb, (Planet) targetObject);
			}
			if (targetObject.objectType == CelestialBody.PLANET_SATELLITE) {
				drawSatelliteSprites(fb, (Planet) targetObject.parentObject);
			}
		}
		else {
			world.renderScene(fb);
			world.draw(fb);
			drawPlanetSprites(fb, spaceCamera);
		}

		// A selected asteroid's model is hidden, so this sprite is what marks it on screen.
		if (targetObject.objectType == CelestialBody.ASTEROID) {
			targetObject.drawSprite(fb, spaceCamera.camera);
		}

		// Flares are drawn last so they overlay everything else, sprites included.
		for (int n=0; n<nstars; n++) {
			stars[n].drawFlare(fb, spaceCamera, targetObject, world);
		}
	}



	/**
	 * Scales each star's light by a factor taken from its apparent magnitude seen from the camera.
	 * The factor is 1 at -25 or brighter, 0 at -5 or fainter, and linear in between. For example,
	 * magnitude -15 gives 1 - (25 - 15) / 20 = 0.5, so a color channel of 255 becomes an intensity
	 * of 127.
	 */
	private void updateStarsIllumination() {
		for (int s=0; s<nstars; s++) {
			double distance = stars[s].referencedPosition.distance(spaceCamera.camera.getPosition());

			// Distance modulus m = M - 5(1 - log10(d_pc)), with the parsec in scene units.
			// Example: a star of absolute magnitude 4.8 seen from one parsec away appears at
			// 4.8 - 5 = -0.2.
			double apparentMagnitude = stars[s].absoluteMagnitude - 5 * (1 - Math.log10(distance / (Constants.parsec * Constants.Scale)));
			stars[s].apparentMagnitude = apparentMagnitude; // read by setSkyboxIllumination
			
			double correctionFactor = 1f;
			if (apparentMagnitude > -25f) {
				if (apparentMagnitude < -5f)  {
					correctionFactor = (1 - (25f + apparentMagnitude) / 20f);
				}
				else {
					correctionFactor = 0;
				}				
			}


			int r = (int) (stars[s].color.getRed() * correctionFactor);
			int g = (int) (stars[s].color.getGreen() * correctionFactor);
			int b = (int) (stars[s].color.getBlue() * correctionFactor);
			stars[s].lightSource.setIntensity(r, g, b);
		}

	}

	/**
	 * Sets the skybox brightness from the brightest light in view. The start value is the targeted
	 * planet's apparent magnitude, or for a satellite the brighter of it and its parent, plus 5;
	 * for other targets it is 15. Each star whose projected center lies on screen within a 10%
	 * margin then competes with its magnitude times (1 - occultation). For example, a star of -26
	 * that is half covered gives -13.
	 */
	private void setSkyboxIllumination(FrameBuffer fb) {

		double apparentMagnitude = 10;
		Star targetStar = stars[0];

		if (spaceCamera.target.objectType == CelestialBody.PLANET_SATELLITE) {
			// The grandparent is used as the lit star only if it is a star; otherwise stars[0]
			// stays.
			if (spaceCamera.target.parentObject.parentObject.objectType == CelestialBody.STAR) targetStar = (Star) spaceCamera.target.parentObject.parentObject;
			spaceCamera.target.calculateApparentMagnitude(spaceCamera.camera, targetStar);
			spaceCamera.target.parentObject.calculateApparentMagnitude(spaceCamera.camera, targetStar);
			apparentMagnitude =  Math.min(spaceCamera.target.apparentMagnitude, spaceCamera.target.parentObject.apparentMagnitude);
		}
		else if (spaceCamera.target.objectType == CelestialBody.PLANET) {
			if (spaceCamera.target.parentObject.objectType == CelestialBody.STAR) targetStar = (Star) spaceCamera.target.parentObject;
			spaceCamera.target.calculateApparentMagnitude(spaceCamera.camera, targetStar);
			apparentMagnitude =  spaceCamera.target.apparentMagnitude;
		}
		double brightestObjectMagnitude = apparentMagnitude + 5;
		// if star hidden by planet or its parent, use the larger occultation
		double occultationParent;

		double xMargin = fb.getWidth() / 10;
		double yMargin = fb.getHeight() / 10;
		for (int s=0; s<nstars; s++) {

			// Stars whose center cannot be projected are left out of the brightness check.
			SimpleVector starPosition2D = Interact2D.projectCenter3D2D(fb, stars[s].object);
			if (starPosition2D == null) {continue;}
			if (starPosition2D.x > -xMargin && starPosition2D.y > -yMargin && starPosition2D.x < fb.getWidth() + xMargin && starPosition2D.y < fb.getHeight() - yMargin) {
				double occultation =0;
				// A star that is itself the target counts with no occultation, and so does every
				// star when the barycenter is targeted. For a satellite target, the larger of the
				// occultation by the satellite and by its parent is used.
				if (spaceCamera.target != stars[s] && spaceCamera.target.objectType != CelestialBody.BARYCENTER) {
					CelestialBody targetObject;
					if (spaceCamera.target.objectType != Constants.OBJ_SPACESHIP) {
						targetObject = spaceCamera.target;
					}
					else {
						targetObject = spaceCamera.target.parentObject;
					}
					occultation = stars[s].getOccultationPercentage(fb, spaceCamera.camera, targetObject);
					if (targetObject.objectType == CelestialBody.PLANET_SATELLITE) {
						occultationParent = stars[s].getOccultationPercentage(fb, spaceCamera.camera, targetObject.parentObject) ;
						if (occultationParent > occultation) {
							occultation = occultationParent;
						}
					}
				}
				apparentMagnitude = (1 - occultation) * stars[s].apparentMagnitude;


				if (apparentMagnitude < brightestObjectMagnitude) {brightestObjectMagnitude = apparentMagnitude;}
			}
		}

		// Lower magnitude means brighter, so the level falls as the brightest light grows
		// stronger. A brightest magnitude of -10 gives 10 * (2 - 10) + 255 = 175, while -30 gives
		// -25, which is raised to 0.
		skyboxIllumination = Math.max(0, (int) (10.0 * (2 + brightestObjectMagnitude)) + 255);
		worldSkybox.setAmbientLight(skyboxIllumination,skyboxIllumination, skyboxIllumination);

	}

	/** draw detailed info screen */
	public void drawDetailedInfo(FrameBuffer fb) {
		// Lines start at row 4, and each printed line increments textLocation, so skipped optional
		// lines leave no gaps. The picture area is the smaller of the height less two font sizes
		// and half the width. On 1280x720 with font size 30, that is min(660, 640) = 640, and the
		// text starts at x = 640 + 20 = 660.
		int textLocation = 4;			
		CelestialBody target = spaceCamera.target;
		int TEXT_HEIGHT = ProgramManager.FONT_SIZE + 4;
		int pictureSize = Math.min(fb.getHeight() - ProgramManager.FONT_SIZE * 2, fb.getWidth()/2);
		int xMargin = pictureSize + ProgramManager.FONT_SIZE * 2 / 3;
		int yOffset = -ProgramManager.FONT_SIZE;

		ProgramManager.fontLargeBold.blitString(fb, target.name, xMargin, (int) (ProgramManager.FONT_SIZE * 1.5), 100, RGBColor.WHITE);

		if (target.objectType == CelestialBody.STAR) {
			ProgramManager.font.blitString(fb, "Spectral Class: " + ((Star) target).type, xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);
		}
		if (target.objectType == CelestialBody.ASTEROID) {
			String asteroidClass = Utils.getAsteroidClass((Asteroid) target);
			ProgramManager.font.blitString(fb, "Class: " + asteroidClass, xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);
		}
		// A body whose mass equals Constants.Mearth exactly gets a fixed semimajor axis text with
		// a superscript exponent instead of the computed value.
		if (target.mass == Constants.Mearth) {
			ProgramManager.blitStringSuperindex(fb,  "Semimajor axis: 149.6x10","6"," km", xMargin, yOffset + TEXT_HEIGHT*(textLocation++));
		}
		else if (target.semimajorAxis > 0) {
			// Dividing by Scale turns scene units into the meters distanceToString takes; the
			// radius line below divides once more by 1000 for km.
			ProgramManager.font.blitString(fb, "Semimajor axis: " + Utils.distanceToString(target.semimajorAxis/Constants.Scale), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);			
		}
		if (target.eccentricity > 0) {
			ProgramManager.font.blitString(fb, String.format("Eccentricity: %.2f", target.eccentricity), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);
		}
		// Planets and asteroids show their own inclination. Other bodies show inclination plus
		// their parent's axial tilt, which needs a non-null parentObject.
		if (Math.abs(target.inclination) > 0) {
			if (target.objectType == CelestialBody.PLANET || target.objectType == CelestialBody.ASTEROID) {
				ProgramManager.font.blitString(fb, String.format("Inclination: %.2f deg", (target.inclination * 180 / Math.PI)), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			}
			else  {
				ProgramManager.font.blitString(fb, String.format("Inclination: %.2f deg", (target.inclination+target.parentObject.axialTilt) * 180/Math.PI), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			}
		}

		if (target.objectType == CelestialBody.ASTEROID) {
			Asteroid targetObject = (Asteroid) target;
			// Perihelion and aphelion are held in AU; multiplying by AU turns them into meters.
			ProgramManager.font.blitString(fb, "Perihelion: " + Utils.distanceToString(targetObject.perihelionDistance * Constants.AU), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			ProgramManager.font.blitString(fb, "Aphelion: " + Utils.distanceToString(targetObject.aphelionDistance * Constants.AU), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			// The cast applies to translationPeriod before the multiplication, so whole days are
			// turned into seconds: 365.7 days becomes 365 * 86400 = 31536000 seconds.
			ProgramManager.font.blitString(fb, "Period: " + Utils.timeToString((long) targetObject.translationPeriod * 24 * 3600), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				

			ProgramManager.font.blitString(fb, String.format("Absolute Magnitude: %.2f", targetObject.absoluteMagnitude), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			ProgramManager.font.blitString(fb, "Min. Orbit Intersection Distance:", xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			// Up to a hundredth of an AU the MOID goes through distanceToString; above that it is
			// printed in AU with six decimals.
			if (targetObject.minimumOrbitIntersectionDistance <= Constants.AU * 0.01) {
				ProgramManager.font.blitString(fb, "      " + Utils.distanceToString(targetObject.minimumOrbitIntersectionDistance), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			}
			else {
				ProgramManager.font.blitString(fb, String.format("      %.6f AU", targetObject.minimumOrbitIntersectionDistance / Constants.AU), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			}

			ProgramManager.font.blitString(fb, "Diameter (Est): " + Utils.distanceToString(2 * targetObject.radius/Constants.Scale), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			// Scientific notation comes from splitting log10. A mass of 5.97e24 gives an exponent
			// of 24.776, an integer part of 24, and a mantissa of 10^24.776 / 10^24 = 5.97.
			double exponent = Math.log10(target.mass);
			double mantissa = Math.pow(10,  exponent) / Math.pow(10, (int) exponent);
			String massText = String.format("Mass (Est): %.2fx10", mantissa);
			String exponentText = String.format("%d", (int) exponent);
			String unitText = " kg";
			ProgramManager.blitStringSuperindex(fb, massText, exponentText, unitText, xMargin, yOffset + TEXT_HEIGHT*(textLocation++));
		}
		else {
			// Axial tilt is shown for planets only, as the sum of axial tilt and inclination.
			if (Math.abs(target.axialTilt + target.inclination) > 0 && target.objectType == CelestialBody.PLANET) ProgramManager.font.blitString(fb, String.format("Axial tilt: %.2f deg", ((target.axialTilt+target.inclination) * 180/Math.PI)), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);
			if (target.translationPeriod > 0) ProgramManager.font.blitString(fb, "Orbital period: " + Utils.daysToString(target.translationPeriod), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			ProgramManager.font.blitString(fb, "Rotation period: " + Utils.daysToString(target.rotationPeriod), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			// An albedo of 1 or more is not printed.
			if (target.albedo < 1) ProgramManager.font.blitString(fb, String.format("Albedo: %.2f", target.albedo), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);
			ProgramManager.font.blitString(fb, String.format("Mean Temperature: %.0f K", target.surfaceTemperature), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);
			if (target.atmosphericPressure > 0.005) ProgramManager.font.blitString(fb, String.format("Surface Pressure: %.2f atm", target.atmosphericPressure), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);
			ProgramManager.font.blitString(fb, String.format("Radius: %.1f km", target.radius/Constants.Scale/1000), xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);
			// A mass equal to one of the four reference constants is printed in kilograms. Any
			// other mass uses the largest unit that fits: Suns above 0.1 solar masses, Jupiters
			// above 10 Earth masses, Earths above 0.1 Earth masses, Moons above 0.01 Moon masses,
			// and below that Moons with nine decimals. For example, 20 Earth masses prints as a
			// fraction of Jupiter's mass.
			if (target.mass == Constants.Msun|| target.mass == Constants.Mjupiter || target.mass == Constants.Mearth || target.mass == Constants.Mmoon) {
				double exponent = Math.log10(target.mass);
				double mantissa = Math.pow(10,  exponent) / Math.pow(10, (int) exponent);
				String massText = String.format("Mass: %.2fx10", mantissa);
				String exponentText = String.format("%d", (int) exponent);
				String unitText = " kg";
				ProgramManager.blitStringSuperindex(fb, massText, exponentText, unitText, xMargin, yOffset + TEXT_HEIGHT*(textLocation++));
			}
			else {
				if (target.mass > Constants.Msun * 0.1) {
					ProgramManager.blitStringSubindex(fb, String.format("Mass: %.2f M", target.mass/Constants.Msun), "Sun", xMargin, yOffset + TEXT_HEIGHT * (textLocation++));	
				}
				else if (target.mass > Constants.Mearth * 10) {
					ProgramManager.blitStringSubindex(fb, String.format("Mass: %.2f M", target.mass/Constants.Mjupiter), "Jupiter", xMargin, yOffset + TEXT_HEIGHT * (textLocation++));	
				}
				else if (target.mass > Constants.Mearth * 0.1) {
					ProgramManager.blitStringSubindex(fb, String.format("Mass: %.2f M", target.mass/Constants.Mearth), "Earth", xMargin, yOffset + TEXT_HEIGHT * (textLocation++));	
				}
				else if (target.mass > Constants.Mmoon * 0.01) {
					ProgramManager.blitStringSubindex(fb, String.format("Mass: %.2f M", target.mass/Constants.Mmoon), "Moon", xMargin, yOffset + TEXT_HEIGHT * (textLocation++));	
				}
				else {
					ProgramManager.blitStringSubindex(fb, String.format("Mass: %.9f M", target.mass/Constants.Mmoon), "Moon", xMargin, yOffset + TEXT_HEIGHT * (textLocation++));	
				}			
			}


			// Print formatted surface gravity (to superindex squared)
			ProgramManager.blitStringSuperindex(fb, String.format("Surface gravity: %.2f m/s", target.surfaceGravity), "2", "", xMargin, yOffset + TEXT_HEIGHT * (textLocation++));	

		}


		// Up to 15 lines from ProgramManager.description are appended; null slots are skipped
		// without leaving a gap.
		for (int i=0; i<15; i++) {
			if (ProgramManager.description[i]!=null) {
				ProgramManager.font.blitString(fb, ProgramManager.description[i], xMargin, yOffset + TEXT_HEIGHT*(textLocation++), 100, RGBColor.WHITE);				
			}
		}
	}


	/**
	 * Draws the compact overlay: the date near the top right, the time scale, the target name, and
	 * then body data. Object types below -1 stop after the name. Type -1 also gets the distance
	 * line but not the apparent magnitude or diameter lines.
	 */
	public void draw_info(FrameBuffer fb) {	

		int TEXT_HEIGHT = ProgramManager.FONT_SIZE + 2;
		String strDate   = ProgramManager.localDate.toString();
		CelestialBody target = spaceCamera.target;
		int row;


		// Right alignment is estimated at 0.6 of a text height per character. A 20-character date
		// with TEXT_HEIGHT 32 therefore starts 384 pixels from the right edge.
		ProgramManager.font.blitString(fb, strDate, 
				(int)(fb.getWidth() - (strDate.length()*TEXT_HEIGHT)*0.6), 
				TEXT_HEIGHT*3, 100, RGBColor.WHITE);
		ProgramManager.font.blitString(fb, String.format("Time scale: x%d", ProgramManager.timeDirection * ProgramManager.timeSpeed), 
				fb.getHeight()/9, TEXT_HEIGHT * 7/2, 100, RGBColor.WHITE);

		row = 6;

		ProgramManager.fontLargeBold.blitString(fb, target.name, 0, TEXT_HEIGHT*(row++), 100, RGBColor.WHITE);
		if (target.objectType < -1) return;

		// distance from camera
		double distance = (spaceCamera.distanceFromTarget) / Constants.Scale;
		if (target.objectType == CelestialBody.STAR) {
			ProgramManager.font.blitString(fb, "Class: " + ((Star) target).type, 0, TEXT_HEIGHT*(row++), 100, RGBColor.WHITE);
		}
		ProgramManager.font.blitString(fb, "Distance: " + Utils.distanceToString(distance), 0, TEXT_HEIGHT*(row++), 100, RGBColor.WHITE);

		// Dynamic info
		if (target.objectType >= 0) {
			target.calculateApparentMagnitude(spaceCamera.camera, stars[0]);	// TODO: use right star for correct brightness

			ProgramManager.font.blitString(fb, String.format("App. Magnitude: %.2f", target.apparentMagnitude), 0, TEXT_HEIGHT*(row++), 100, RGBColor.WHITE);

			if (target.objectType == CelestialBody.ASTEROID) {
				// For an asteroid, the distance is to the surface of the nearest of stars[0] and
				// the free planets: center distance minus that body's radius, converted by Scale.
				CelestialBody nearestPlanet = getNearestNonAsteroid(target.position);
				double distanceFromPlanet = (target.position.distance(nearestPlanet.position)-nearestPlanet.radius) / Constants.Scale;
				ProgramManager.font.blitString(fb, "Distance from " + nearestPlanet.name + ": " + Utils.distanceToString(distanceFromPlanet), 0, TEXT_HEIGHT*(row++), 100, RGBColor.WHITE);
				ProgramManager.font.blitString(fb, "Diameter (Est): " + Utils.distanceToString(2 * target.radius/Constants.Scale), 0, TEXT_HEIGHT*(row++), 100, RGBColor.WHITE);				
			}
			else if (target.objectType != CelestialBody.STAR) {
				ProgramManager.font.blitString(fb, "Diameter: " + Utils.distanceToString(2 * target.radius/Constants.Scale), 0, TEXT_HEIGHT*(row++), 100, RGBColor.WHITE);
			}

		}
	}

	/**
	 * Linear search by absolute position over stars[0] and the free planets only; star-bound
	 * planets and other stars are not considered. On a tie the earlier body is kept, so stars[0]
	 * wins over an equally near planet.
	 */
	public CelestialBody getNearestNonAsteroid(SimpleVector position) {
		CelestialBody nearestObject = stars[0];
		float minDist = position.distance(stars[0].position);
		float dist;

		for (int p=0; p<nplanets; p++) {
			dist = position.distance(planets[p].position);
			if (dist < minDist) {
				nearestObject = planets[p];
				minDist = dist;
			}

		}
		return nearestObject;
	}


	/**
	 * Recomputes from the current camera and target which bodies are visible, eclipsed and near,
	 * and which satellite trajectories show. Stars count as eclipsed above 50% occultation,
	 * planets and satellites only when fully covered. Satellites are kept only for the target and
	 * the target's parent; any other planet's satellites are hidden along with their trajectories.
	 * A near planet, or a planet whose satellites get trajectories, raises hidePlanetOrbits, which
	 * is applied at the end.
	 */
	public void updateVisibilityOfObjects(FrameBuffer fb, SpaceCamera spaceCamera) {
		CelestialBody object, originObject = null, destinationObject = null;
		CelestialBody targetObject = spaceCamera.target;
		double apparentRadius;

		for (int s=0; s<nstars; s++) {
			object = stars[s];
			object.isVisible = true;

			double occultationPercentage = object.getOccultationPercentage(fb, spaceCamera.camera, targetObject);
			if (occultationPercentage > 0.5) {
				object.isEclipsed = true;
			}
			else {
				object.isEclipsed = false;
			}

			// Only the targeted star changes orbit visibility here. An apparent radius above 8
			// hides orbits, and otherwise they are shown, which also resets the hidePlanetOrbits
			// flag.
			if (object == targetObject) {
				// hide planet orbits when the targeted star appears large
				if (targetObject.getApparentRadius(fb, spaceCamera.camera) > 8) {
					hidePlanetOrbits();
					object.isNear = true;
				}
				else {
					showPlanetOrbits();
					object.isNear = false;
				}
			}

			// planets of the star
			for (int p=0; p<stars[s].nplanets; p++) {
				object = stars[s].planets[p];
				object.isVisible = true;
				object.object.setVisibility(true);
				object.isEclipsed = false;

				// check if a planet is eclipsed
				occultationPercentage = object.getOccultationPercentage(fb, spaceCamera.camera, targetObject);
				if (occultationPercentage == 1) {
					object.isEclipsed = true;
				}

				// check if a planet is eclipsed by the parent of the target
				if (targetObject.parentObject != null) {
					occultationPercentage = object.getOccultationPercentage(fb, spaceCamera.camera, targetObject.parentObject);
					if (occultationPercentage == 1) {
						object.isEclipsed = true;
					}
				}

				// Satellites are kept only for the targeted planet and for the planet of a
				// targeted satellite. Every other planet's satellites are switched off, and the
				// loop moves to the next planet.
				boolean validObject = object == targetObject || object == targetObject.parentObject || object == originObject || object == destinationObject;

				if (!validObject) {
					for (int m=0; m<stars[s].planets[p].nsatellites; m++) {
						object = stars[s].planets[p].satellites[m];
						object.isVisible = false;
						object.object.setVisibility(false);	
						object.trajectory.setTransparency(0.0f);
						object.trajectory.isVisible = false;
					}
					continue;
				}

				apparentRadius = object.getApparentRadius(fb, spaceCamera.camera);
				if (apparentRadius > 8) {
					object.isNear = true;
					hidePlanetOrbits = true;
				}
				else {
					object.isNear = false;
				}

				// satellites of planet (if close enough)
				for (int m=0; m<stars[s].planets[p].nsatellites; m++) {
					object = stars[s].planets[p].satellites[m];
					// The trajectory is flagged visible at zero opacity before the checks below.
					// updatePlanetPositions therefore keeps updating the tail of any visible
					// satellite even when that tail is not drawn.
					object.trajectory.setTransparency(0.0f);
					object.trajectory.isVisible = true;
					object.isNear = false;

					// show all satellites only if parent planet is large in field of view 
					if (apparentRadius > 0.1) {
						// Reached when the parent's apparent radius exceeds 0.1. Trajectories fade
						// in when the parent is between 0.5 and 20 and the satellite itself is not
						// above 8. A parent at 5 with a satellite at 1 shows the trajectory and
						// hides planet orbits; a parent at 0.05 hides every satellite.
						object.isVisible = true;
						object.object.setVisibility(true);
						object.isEclipsed = false;

						// check if a satellite is eclipsed by either parent planet, or targeted planet
						occultationPercentage = object.getOccultationPercentage(fb, spaceCamera.camera, targetObject);
						if (occultationPercentage == 1 || object.getOccultationPercentage(fb, spaceCamera.camera, stars[s].planets[p]) == 1) {
							object.isEclipsed = true;
						}

						if (object.getApparentRadius(fb, spaceCamera.camera) > 8) {
							object.isNear = true;
						}
						// show trajectory only if parent planet large in field of view 
						else if (apparentRadius > 0.5 && apparentRadius < 20) {
							object.trajectory.setTransparency(1.0f);
							object.trajectory.isVisible = true;
							hidePlanetOrbits = true;
						}
					}
					else {
						object.isVisible = false;
					}
				}
			}
		}


		// The free planets and their satellites go through the same checks, with eclipse tests
		// against planets[p] as the parent.
		for (int p=0; p<nplanets; p++) {
			object = planets[p];
			object.isVisible = true;
			object.object.setVisibility(true);
			object.isEclipsed = false;

			// check if a planet is eclipsed
			double occultationPercentage = object.getOccultationPercentage(fb, spaceCamera.camera, targetObject);
			if (occultationPercentage == 1) {
				object.isEclipsed = true;
			}

			// check if a planet is eclipsed by the parent of the target
			if (targetObject.parentObject != null) {
				occultationPercentage = object.getOccultationPercentage(fb, spaceCamera.camera, targetObject.parentObject);
				if (occultationPercentage == 1) {
					object.isEclipsed = true;
				}
			}	

			boolean validObject = object == targetObject || object == targetObject.parentObject || object == originObject || object == destinationObject;

			if (!validObject) {
				for (int m=0; m<planets[p].nsatellites; m++) {
					object = planets[p].satellites[m];
					object.isVisible = false;
					object.object.setVisibility(false);	
					object.trajectory.setTransparency(0.0f);
					object.trajectory.isVisible = false;
				}
				continue;
			}

			apparentRadius = object.getApparentRadius(fb, spaceCamera.camera);
			if (apparentRadius > 8) {
				object.isNear = true;
				hidePlanetOrbits = true;
			}
			else {
				object.isNear = false;
			}

			// satellites of planet (if close enough)
			for (int m=0; m<planets[p].nsatellites; m++) {
				object = planets[p].satellites[m];
				object.trajectory.setTransparency(0.0f);
				object.trajectory.isVisible = true;
				object.isNear = false;

				// show all satellites only if parent planet is large in field of view 
				if (apparentRadius > 0.1) {
					object.isVisible = true;
					object.object.setVisibility(true);
					object.isEclipsed = false;

					// check if a satellite is eclipsed by either parent planet, or targeted planet
					occultationPercentage = object.getOccultationPercentage(fb, spaceCamera.camera, targetObject);
					if (occultationPercentage == 1 || object.getOccultationPercentage(fb, spaceCamera.camera, planets[p]) == 1) {
						object.isEclipsed = true;
					}

					if (object.getApparentRadius(fb, spaceCamera.camera) > 8) {
						object.isNear = true;
					}
					// show trajectory only if parent planet large in field of view 
					else if (apparentRadius > 0.5 && apparentRadius < 20) {
						object.trajectory.setTransparency(1.0f);
						object.trajectory.isVisible = true;
						hidePlanetOrbits = true;
					}
				}
				else {
					object.isVisible = false;
				}
			}
		}

		// Any planet or satellite above may have raised the flag, so the orbits are hidden once
		// after all checks.
		if (hidePlanetOrbits) hidePlanetOrbits();

	}

	/**
	 * Frees each body's texture, named "texture" plus nameWithReplacedCharacters, with a "Rings"
	 * suffix for ringed bodies, then disposes both worlds. A free planet named Earth and
	 * satellites of free planets named Moon keep their main textures in the TextureManager, but
	 * their ring textures, if any, are still removed.
	 */
	public void unload(FrameBuffer fb) {
		for (int s=0; s<nstars;s++) {
			for (int p=0; p<stars[s].nplanets; p++) {
				TextureManager.getInstance().removeAndUnload("texture"+stars[s].planets[p].nameWithReplacedCharacters, fb);	
				if (stars[s].planets[p].hasRings) TextureManager.getInstance().removeAndUnload("texture"+stars[s].planets[p].nameWithReplacedCharacters+"Rings", fb);	
				for (int m=0; m<stars[s].planets[p].nsatellites; m++) {
					TextureManager.getInstance().removeAndUnload("texture"+stars[s].planets[p].satellites[m].nameWithReplacedCharacters, fb);	
					if (stars[s].planets[p].satellites[m].hasRings) TextureManager.getInstance().removeAndUnload("texture"+stars[s].planets[p].satellites[m].nameWithReplacedCharacters+"Rings", fb);	
				}
			}
		}
		for (int p=0; p<nplanets; p++) {
			if (!planets[p].name.equals("Earth")) TextureManager.getInstance().removeAndUnload("texture"+planets[p].nameWithReplacedCharacters, fb);	
			if (planets[p].hasRings) TextureManager.getInstance().removeAndUnload("texture"+planets[p].nameWithReplacedCharacters+"Rings", fb);	
			for (int m=0; m<planets[p].nsatellites; m++) {
				if (!planets[p].satellites[m].name.equals("Moon")) TextureManager.getInstance().removeAndUnload("texture"+planets[p].satellites[m].nameWithReplacedCharacters, fb);	
				if (planets[p].satellites[m].hasRings) TextureManager.getInstance().removeAndUnload("texture"+planets[p].satellites[m].nameWithReplacedCharacters+"Rings", fb);	
			}
		}

		world.dispose();
		worldSkybox.dispose();
		System.gc();

	}

	/**
	 * Resolves the flattened planet numbering from init: star-bound planets in star order, then
	 * free planets. With stars holding 3 and 2 planets, index 5 is planets[0] and index 6 is
	 * planets[1]. A negative satelliteIndex returns the planet, otherwise that satellite; an index
	 * past the total returns null.
	 */
	public CelestialBody getObject(int planetIndex, int satelliteIndex) {
		CelestialBody targetObject = null;
		int index = 0;
		for  (int s=0; s<nstars && targetObject == null; s++) {
			for (int p=0; p<stars[s].nplanets && targetObject == null; p++) {
				if(index == planetIndex) {
					if (satelliteIndex < 0) targetObject = stars[s].planets[p];
					else  targetObject = stars[s].planets[p].satellites[satelliteIndex];
				}
				index++;
			}
		}
		for (int p=0; p<nplanets; p++) {
			if(index == planetIndex) {
				if (satelliteIndex < 0) targetObject = planets[p];
				else  targetObject = planets[p].satellites[satelliteIndex];
			}
			index++;
		}
		return targetObject;

	}



	/**
	 * Same walk as getObject without the satellite step; returns null when planetIndex is negative
	 * or past the last free planet.
	 */
	public Planet getPlanet(int planetIndex) {
		Planet targetObject = null;
		int index = 0;
		for  (int s=0; s<nstars && targetObject == null; s++) {
			for (int p=0; p<stars[s].nplanets && targetObject == null; p++) {
				if(index == planetIndex) {
					targetObject = stars[s].planets[p];
				}
				index++;
			}
		}
		for (int p=0; p<nplanets; p++) {
			if(index == planetIndex) {
				targetObject = planets[p];
			}
			index++;
		}
		return targetObject;

	}

	/**
	 * Prepares the list screen. An asteroid's objectIndex is its position in asteroids, as set in
	 * init, so a targeted asteroid is highlighted and the scroll offset placed one row above it;
	 * otherwise the list starts at the top with nothing highlighted. With textHeight 20, 50
	 * asteroids and an 800-pixel screen, maxY = 20 * 51 - (800 - 60) + 6 = 286.
	 */
	public void initAsteroidList() {
		if (spaceCamera.target.objectType == CelestialBody.ASTEROID) {
			asteroidList_selectedAsteroidIndex = spaceCamera.target.objectIndex;
			asteroidList_currentY = (asteroidList_selectedAsteroidIndex-1) * ProgramManager.textHeight;
		}
		else {
			asteroidList_selectedAsteroidIndex = -1;			
			asteroidList_currentY = 0;			
		}
		asteroidList_maxY = (ProgramManager.textHeight * (nasteroids+1)) - (ProgramManager.fb.getHeight() - ProgramManager.textHeight * 3) + 6;

		asteroidList_xOffsetClass = ProgramManager.fb.getWidth() - ProgramManager.textHeight * 3;
		asteroidList_xOffsetMOID = ProgramManager.fb.getWidth()*3/4;
		asteroidList_xOffsetDiameter = ProgramManager.fb.getWidth()/2;

	}


	public void drawAsteroidList(FrameBuffer fb) {
		int yPosition;
		// The first row is taken one row before the offset's row, and the visible count is the
		// screen height in rows less two. With textHeight 20, offset 130 and height 800, this
		// gives first row 5, 38 rows, and a sub-row shift of 20 - 130 % 20 = 10 pixels.
		int indexFirstAsteroid = Math.max(asteroidList_currentY / ProgramManager.textHeight - 1, 0);
		int nDrawableAsteroids = fb.getHeight() / ProgramManager.textHeight -2;
		// Near the end of the list the window is pulled back so the last page is full, and the
		// scroll offset is rewritten to match.
		if (indexFirstAsteroid + nDrawableAsteroids > nasteroids) {
			indexFirstAsteroid = Math.max(nasteroids - nDrawableAsteroids, 0);
			asteroidList_currentY = ProgramManager.textHeight * indexFirstAsteroid;
		}
		int offset = ProgramManager.textHeight - (asteroidList_currentY % ProgramManager.textHeight);
		RGBColor color;

		for (int i=0; i < nDrawableAsteroids  && i+indexFirstAsteroid < nasteroids; i++) {
			yPosition = (i+1) * ProgramManager.textHeight + offset;

			int index = indexFirstAsteroid+i;
			if (index == asteroidList_selectedAsteroidIndex) { 
				color = Constants.CYAN;
			}
			else { 
				color = RGBColor.WHITE;
			}
			drawAsteroidString(fb, asteroids[index], 0, yPosition, 100, color);
		}

		// The headers are drawn after the rows, so they overlay any row scrolled into the header
		// band.
		ProgramManager.font.blitString(fb, "Name                                                                                                     ", 0, ProgramManager.textHeight, -1, RGBColor.WHITE);
		ProgramManager.font.blitString(fb, "Diameter (Est)", asteroidList_xOffsetDiameter - ProgramManager.textHeight* 6, ProgramManager.textHeight, -1, RGBColor.WHITE);
		ProgramManager.font.blitString(fb, "MOID", asteroidList_xOffsetMOID  - ProgramManager.textHeight* 3, ProgramManager.textHeight, -1, RGBColor.WHITE);
		ProgramManager.font.blitString(fb, "Class", asteroidList_xOffsetClass - ProgramManager.textHeight* 3, ProgramManager.textHeight, -1, RGBColor.WHITE);

		// draw scrollbar
		int scrollButtonHeight = ProgramManager.textureScrollButton.getHeight();
		int scrollButtonWidth = ProgramManager.textureScrollButton.getWidth();
		// A black band from the select button's top to the screen bottom covers the rows beneath
		// the buttons. The track is a 2-pixel white line, and the thumb sits at the fraction
		// indexFirstAsteroid / nasteroids of the track height.
		fb.blit(ProgramManager.textureBlack, 0, 0, 0, ProgramManager.menuItems.selectAsteroidButton.getY(), fb.getWidth(), fb.getHeight(), false);
		fb.blit(ProgramManager.textureWhite, 0, 0, fb.getWidth()-scrollButtonWidth/2, ProgramManager.textHeight+scrollButtonHeight/2, 2, fb.getHeight()-ProgramManager.textHeight * 3 - scrollButtonHeight, false);
		fb.blit(ProgramManager.textureScrollButton, 0, 0, fb.getWidth()-scrollButtonWidth, ProgramManager.textHeight + (fb.getHeight()-ProgramManager.textHeight * 3 - scrollButtonHeight) * indexFirstAsteroid / nasteroids, scrollButtonWidth, scrollButtonHeight, true);

		// draw buttons
		if (asteroidList_selectedAsteroidIndex >= 0) {
			ProgramManager.menuItems.selectAsteroidButton.drawButton(fb, RGBColor.WHITE);
		}
		else {
			ProgramManager.menuItems.selectAsteroidButton.drawButton(fb, RGBColor.RED);
		}
		ProgramManager.menuItems.cancelButton.drawButton(fb, RGBColor.WHITE);
	}


	/**
	 * Moves the list by a touch delta, truncated to whole pixels by the compound assignment, and
	 * clamps it to 0..maxY. When maxY is negative, as when every row fits, the second check wins;
	 * drawAsteroidList then rewrites the offset to 0 on its next call.
	 */
	public void asteroidListScroll(float touchTurnUp) {
		asteroidList_currentY += touchTurnUp;
		if (asteroidList_currentY < 0) asteroidList_currentY = 0;
		if (asteroidList_currentY > asteroidList_maxY) asteroidList_currentY = asteroidList_maxY;
	}


	/**
	 * Maps a touch y to a row: the scroll offset is added and one header row removed before
	 * dividing by the row height, then the result is clamped to a valid index. With y 95, offset
	 * 130 and textHeight 20, the row is (95 + 110) / 20 = 10.
	 */
	public void focusAsteroidFromList(int y) {
		y += asteroidList_currentY-ProgramManager.textHeight;
		asteroidList_selectedAsteroidIndex = y/ProgramManager.textHeight;
		if (asteroidList_selectedAsteroidIndex >= nasteroids) asteroidList_selectedAsteroidIndex = nasteroids-1;
		if (asteroidList_selectedAsteroidIndex < 0) asteroidList_selectedAsteroidIndex = 0;
	}

	/**
	 * Queues the highlighted asteroid for draw, swaps the shown trajectory as selectClosestObject
	 * does, and returns to the solar system screen. With no row highlighted, nothing happens.
	 */
	public void selectAsteroidFromList() {
		if (asteroidList_selectedAsteroidIndex >= 0) {
			spaceCamera.doubleClick = false;
			newCameraTarget = asteroids[asteroidList_selectedAsteroidIndex];
			if (newCameraTarget != spaceCamera.target) {
				if (spaceCamera.target.objectType == CelestialBody.ASTEROID) {
					spaceCamera.target.trajectory.removeFromWorld(world);
					spaceCamera.target.trajectory.isVisible = false;
					((Asteroid) spaceCamera.target).asteroidObject.setVisible(true);
				}
				newCameraTarget.trajectory.loadToWorld(world);
				newCameraTarget.trajectory.isVisible = true;
				((Asteroid) newCameraTarget).asteroidObject.setVisible(false);
			}
			ProgramManager.nextScreen = Constants.SCR_SOLAR_SYSTEM;
		}
	}

	/**
	 * Draws one list row: the name at the left edge, then the diameter, MOID and class, each
	 * right-aligned to its column edge by subtracting the string's measured width.
	 */
	public void drawAsteroidString(FrameBuffer fb, Asteroid asteroid, int x, int y, int transparency, RGBColor color) {
		Rectangle textBounds = null;
		int xOffset;

		ProgramManager.font.blitString(fb, asteroid.name, 0, y, 100, color);

		// The diameter is converted from scene units by Scale, while the MOID below goes to
		// distanceToString unscaled, matching the MOID handling in drawDetailedInfo.
		String diameter = Utils.distanceToString(2 * asteroid.radius/Constants.Scale);
		textBounds = ProgramManager.font.getStringBounds(diameter, textBounds);
		xOffset = asteroidList_xOffsetDiameter - textBounds.width;
		ProgramManager.font.blitString(fb, diameter, xOffset, y, 100, color);		

		String MOID = Utils.distanceToString(asteroid.minimumOrbitIntersectionDistance);
		textBounds = ProgramManager.font.getStringBounds(MOID, textBounds);
		xOffset = asteroidList_xOffsetMOID - textBounds.width;
		ProgramManager.font.blitString(fb, MOID, xOffset, y, 100, color);		
		
		String asteroidClass = Utils.getAsteroidClass(asteroid);
		textBounds = ProgramManager.font.getStringBounds(asteroidClass, textBounds);
		xOffset = asteroidList_xOffsetClass - textBounds.width;
		ProgramManager.font.blitString(fb, asteroidClass, xOffset, y, 100, color);		
		
	}



}
