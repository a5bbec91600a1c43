/*
 * Runs an orbit camera that looks at a target point from a sphere around it, set by altitude,
 * azimuth and distance. Every placement uses the same formula: x = tx + d·sin(az)·cos(alt), y = ty
 * − d·sin(alt), z = tz + d·cos(az)·cos(alt). init must be called first, because it supplies the
 * camera and the targetPosition vector that the other methods use. rotateCamera, zoom and
 * newCameraTarget change the angles or distance. updateCamera, called per frame, moves the target
 * point with the tracked body. While moving is true it eases the target point toward the body or
 * flies in toward a close distance. When the target is a spaceship, the camera is kept away from
 * its parent's surface.
 */
package gpaw.projects.space.asteroidwatchLite;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

public class SpaceCamera {
	
	/**
	 * This is the clearance kept above a body's surface, added to its radius.
	 */
	static double MIN_DISTANCE=1.05;
	/**
	 * Timeout in milliseconds. A pan transition is forced to end after this much time, and a
	 * double-click fly-in after four times as long (2000 ms).
	 */
	static int MOVEMENT_TIMEOUT=500;
	double MAX_DISTANCE=11.968e6;
	
	/**
	 * This is the camera's own vector, updated in place. It must not alias the body's position, or
	 * easing toward that position would be lost.
	 */
	public SimpleVector targetPosition=null;
	/**
	 * When not null and no transition is running, this is added to the tracked position each
	 * frame.
	 */
	public SimpleVector cameraOffset=null;
	public CelestialBody target=null;
	double angle_alt=45*Math.PI/180;
	double angle_az=0*Math.PI/180;
	double target_alt=45*Math.PI/180;
	double target_az=0*Math.PI/180;
	double distanceFromTarget=0;
	/**
	 * updateCamera animates only while this is true, and clears it when the transition ends.
	 */
	boolean moving=false;
	boolean doubleClick=false;
	Camera camera=null;
	
	/**
	 * This is the start of the current transition in milliseconds, compared against
	 * System.currentTimeMillis().
	 */
	public long timeClick=0;


	
	
	/**
	 * Resets the view to 45 degrees altitude and 0 azimuth at the given distance. For example, d =
	 * 10 puts the camera at (tx, ty − 7.07, tz + 7.07).
	 */
	public void init(Camera cam, CelestialBody targetObject,double targetDistance,double maxDistance){
		MAX_DISTANCE=maxDistance;
		camera=cam;
		targetPosition=new SimpleVector(targetObject.referencedPosition); //We have to do this way otherwise we refer to same object
		cameraOffset=null;
		angle_alt=45*Math.PI/180;
		angle_az=0*Math.PI/180;
		
		distanceFromTarget=targetDistance;
		target=targetObject;
		camera.setPosition(  (float) (targetPosition.x+distanceFromTarget*Math.sin(angle_az)*Math.sin(angle_alt+Math.PI/2)),(float)(targetPosition.y+distanceFromTarget*Math.cos(angle_alt+Math.PI/2)),(float)(targetPosition.z+distanceFromTarget*Math.cos(angle_az)*Math.sin(angle_alt+Math.PI/2)));
		camera.lookAt(targetPosition);
	}
	

    
        public void rotateCamera(double alt,double az){
        	
        	// Deltas are subtracted from the stored angles. Altitude is clamped to ±0.99·π/2
        	// (about 89.1 degrees) so the view never passes over a pole. Azimuth is left unbounded
        	// because only its sine and cosine are used.
        	double new_angle_alt=angle_alt-alt;
        	// Keep the altitude just short of the poles
        	if (new_angle_alt <= -Math.PI/2) {
        		new_angle_alt=-0.99*Math.PI/2;        		
        	}
        	if(new_angle_alt >=Math.PI/2){
        		new_angle_alt=0.99*Math.PI/2;
        	}
        	
        	double new_angle_az=angle_az-az;
        	SimpleVector newPosition=new SimpleVector((float) (targetPosition.x+distanceFromTarget*Math.sin(new_angle_az)*Math.sin(new_angle_alt+Math.PI/2)),(float)(targetPosition.y+distanceFromTarget*Math.cos(new_angle_alt+Math.PI/2)),(float)(targetPosition.z+distanceFromTarget*Math.cos(new_angle_az)*Math.sin(new_angle_alt+Math.PI/2)));
        	
        	boolean moveAllowed=true;
        	
        	// For a spaceship on the simulation screen, a step that ends within MIN_DISTANCE of the
        	// parent's surface is refused only if it also gets closer. Steps away are always allowed,
        	// so the camera can back out.
        	if(target.objectType==Constants.OBJ_SPACESHIP && ProgramManager.currentScreen==Constants.SCR_SOLAR_SYSTEM){
            	double newDistance=newPosition.distance(target.parentObject.referencedPosition);
            	double currentDistance=target.parentObject.referencedPosition.distance(camera.getPosition());
            	if((newDistance-target.parentObject.radius)< MIN_DISTANCE && newDistance<currentDistance){
            		moveAllowed=false;
            	}
        	}
        	
        	// Angles are stored only when the step is accepted, so a refused step leaves the
        	// orientation unchanged.
        	if(moveAllowed){
        		angle_alt=new_angle_alt;
        		angle_az=new_angle_az;        		
        		camera.setPosition(newPosition);
        		camera.lookAt(targetPosition);
        	}

        }
        
        /**
         * Moves the camera with no altitude clamping and without re-aiming it. The view direction
         * is corrected by the next lookAt, for example in updateCamera.
         */
        public void setOrientation(double alt,double az){
        	
        	angle_alt=alt;
        	angle_az=az;
        		
    		camera.setPosition(  (float) (targetPosition.x+distanceFromTarget*Math.sin(angle_az)*Math.sin(angle_alt+Math.PI/2)),(float)(targetPosition.y+distanceFromTarget*Math.cos(angle_alt+Math.PI/2)),(float)(targetPosition.z+distanceFromTarget*Math.cos(angle_az)*Math.sin(angle_alt+Math.PI/2)));
    		
        }
        
        
        /**
         * Keeps the current angles and copies the body's coordinates into the existing vector, so
         * the new body's position is not shared.
         */
        public void newCameraTarget(CelestialBody newTarget,double newDistanceFromTarget){
        	
        	distanceFromTarget=newDistanceFromTarget;
        	
            target=newTarget;
            
            
            targetPosition.x=target.referencedPosition.x;
            targetPosition.y=target.referencedPosition.y;
            targetPosition.z=target.referencedPosition.z;
            
        	camera.setPosition(  (float) (targetPosition.x+distanceFromTarget*Math.sin(angle_az)*Math.sin(angle_alt+Math.PI/2)),(float)(targetPosition.y+distanceFromTarget*Math.cos(angle_alt+Math.PI/2)),(float)(targetPosition.z+distanceFromTarget*Math.cos(angle_az)*Math.sin(angle_alt+Math.PI/2)));   
            camera.lookAt(targetPosition);

        }
        
        public void updateCamera(){
        	
        	
            if(target!=null){
            	if(moving){
                	
                	long timeElapsed=System.currentTimeMillis()-timeClick;
                	// SpeedFactor is 0.01^(2/fps), the per-frame fraction kept, so the remaining
                	// gap shrinks to 1% in fps/2 frames. At 50 fps it is 0.832. An fps of 0 gives
                	// exp(−∞) = 0, which makes every step jump straight to the end.
                	double SpeedFactor=Math.exp(2*Math.log(0.01)/ProgramManager.fps);
                	if(doubleClick){
                		double targetDistance;
                		if(target.objectType==Constants.OBJ_SPACESHIP && ProgramManager.currentScreen==Constants.SCR_SOLAR_SYSTEM){
	                    	if((target.referencedPosition.distance(target.parentObject.referencedPosition)- target.parentObject.radius)> 1){
	                    		targetDistance=1;
	                    	}
	                    	else{
	                    		targetDistance=2;
	                    	}
                		}
                		else{
                			// For non-spaceships the fly-in distance is max(4r, 1.05 + r). For
                			// example, r = 1 gives 4 and r = 0.1 gives 1.15.
                			targetDistance= Math.max(4*target.radius,MIN_DISTANCE+target.radius);
                		}
                		
                    	
                		// This shrinks the distance geometrically toward targetDistance. For
                		// example, d = 20 with factor 0.832 and target 4 gives a new distance of
                		// 16.64. Once the step would pass the target, or after 2000 ms, the
                		// distance snaps to the target and the transition ends.
                		double remainingDistance=distanceFromTarget*SpeedFactor-targetDistance;
                		if(remainingDistance<0 || timeElapsed>MOVEMENT_TIMEOUT*4){
                			remainingDistance=0;
                			moving=false;
                		}
                		distanceFromTarget=targetDistance+remainingDistance;
                		
                		targetPosition.x=target.referencedPosition.x;
                		targetPosition.y=target.referencedPosition.y;
                		targetPosition.z=target.referencedPosition.z;
                		
                	}
                	else{
                    	SimpleVector diffPosition=target.referencedPosition.calcSub(targetPosition);
                    	if(diffPosition.length() >0){
                			// The target point covers (1 − SpeedFactor) of the remaining gap to
                			// the body each frame.
                			diffPosition.scalarMul((float) (1-SpeedFactor));
 
                        	
                        	targetPosition.add(diffPosition);
                        	
                        	diffPosition=targetPosition.calcSub(camera.getPosition());
                        	// The angles are re-derived from the camera's current position, so the
                        	// recomputed placement below keeps the camera where it is while it
                        	// turns toward the moving target point. These are the inverses of the
                        	// placement formula.
                        	angle_az=Math.atan2(-diffPosition.x, -diffPosition.z);
                        	angle_alt=Math.PI/2-Math.acos(diffPosition.y/diffPosition.length());
                        	
                        	distanceFromTarget=targetPosition.distance(camera.getPosition());
                        	
                        	
                    		double minDistance;
                			if(target.objectType==Constants.OBJ_SPACESHIP && ProgramManager.currentScreen==Constants.SCR_SOLAR_SYSTEM){
            	                if((target.referencedPosition.distance(target.parentObject.referencedPosition)- target.parentObject.radius)< 1){
            	                	minDistance=2;
	                           	}
	                    		else{
	                    			minDistance=1;
	                    		}
                			}
                			else{
                				minDistance=Math.max(4*target.radius,MIN_DISTANCE+target.radius);
                			}
                        	
                        	if(distanceFromTarget <minDistance){
                        		distanceFromTarget=minDistance;
                        	}
                        	
                        	double distanceFromTargetPosition=targetPosition.distance(target.referencedPosition);
                			// The pan ends, snapping exactly onto the body, once the target point
                			// is within a tenth of the body's radius or after 500 ms.
                			if(distanceFromTargetPosition < target.radius/10||timeElapsed>MOVEMENT_TIMEOUT){
                				targetPosition.x=target.referencedPosition.x;
                				targetPosition.y=target.referencedPosition.y;
                				targetPosition.z=target.referencedPosition.z;
                    			moving=false;
                			}
                    	}
                    	else{
                			moving=false;
                    	}

                	}
                	
                	
            	}
            	else{
                	// With no transition running, the target point follows the body every frame.
                	targetPosition.x=target.referencedPosition.x;
                	targetPosition.y=target.referencedPosition.y;
                	targetPosition.z=target.referencedPosition.z;
                	if(cameraOffset!=null){
                		targetPosition.add(cameraOffset);
                	}
            	}
            	

            }
            
            // This runs on every path and rebuilds the position from the current angles and
            // distance.
            camera.setPosition(  (float) (targetPosition.x+distanceFromTarget*Math.sin(angle_az)*Math.sin(angle_alt+Math.PI/2)),(float)(targetPosition.y+distanceFromTarget*Math.cos(angle_alt+Math.PI/2)),(float)(targetPosition.z+distanceFromTarget*Math.cos(angle_az)*Math.sin(angle_alt+Math.PI/2)));
            
            camera.lookAt(targetPosition);

            
            // This reset to 2 applies only on the solar-system screen, and only takes effect at
            // the next placement, because the camera has already been moved this frame.
            if(distanceFromTarget<=1 && ProgramManager.currentScreen==Constants.SCR_SOLAR_SYSTEM){
            	if((target.referencedPosition.distance(target.parentObject.referencedPosition)- target.parentObject.radius)< 1){
            		distanceFromTarget=2;

            	}
            	
            }

        }
        
        
        public void zoom(float zoomFactor){
        	
        	float f;
        	
        	// Factors below 1 are cubed and others squared before dividing. For example, 0.9 gives
        	// 0.729, which scales the distance by about 1.37 (farther), while 1.1 gives 1.21,
        	// which scales it by about 0.83. A factor of 0 makes the distance infinite, and it is
        	// then capped at MAX_DISTANCE.
        	if(zoomFactor<1){
        		f=zoomFactor*zoomFactor*zoomFactor;
        	}
        	else{
        		f=zoomFactor*zoomFactor;
        	}
        	
        	
        	distanceFromTarget/=f;

        	
        	
			double minDistance;

			if(target.objectType==Constants.OBJ_SPACESHIP){
                minDistance=1;
                
                
                // For a spaceship, on any screen, the camera position after the zoom is projected
                // along the current line from the ship's position to the camera. That projection
                // is used to test clearance from the parent.
                SimpleVector directionVector= camera.getPosition().calcSub(target.position).normalize();

                directionVector.scalarMul((float)distanceFromTarget);
                
                SimpleVector newCameraPosition= target.position.calcAdd(directionVector);
                
                
                
            	double distanceFromParent=target.parentObject.referencedPosition.distance(newCameraPosition);
            	double currentDistance=target.parentObject.referencedPosition.distance(camera.getPosition());
            	if(distanceFromParent< target.parentObject.radius+MIN_DISTANCE && distanceFromParent<currentDistance ){
                    // Keep the previous distance instead of moving into the parent body
                    minDistance=distanceFromTarget*f;
            	}
			}
			else{
				minDistance=Math.max(4*target.radius,MIN_DISTANCE+target.radius);
			}
			

        	
        	// The maximum is applied before the minimum, so the minimum wins if the two conflict.
        	if(distanceFromTarget>MAX_DISTANCE){
        		distanceFromTarget=MAX_DISTANCE;
        	}
        	if(distanceFromTarget <minDistance){
        		distanceFromTarget=minDistance;
        	}

        	
        	
        	// Applies the new distance at once rather than waiting for the next frame.
        	updateCamera();
        }
        
        
        
}
