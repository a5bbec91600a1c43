/*
 * Stand-in for jPCT-AE's Interact2D (the engine is served by no registry here): projects world
 * points to screen pixels through a camera, or null for points behind it.
 */
package com.threed.jpct;

public class Interact2D {

	public static SimpleVector project3D2D(Camera camera, FrameBuffer fb, SimpleVector point) {
		SimpleVector c = camera.toCameraSpace(point);
		if (c.z <= 0) return null;
		float scale = fb.getWidth() / camera.getFOV() / c.z;
		return new SimpleVector(fb.getWidth() / 2f + c.x * scale, fb.getHeight() / 2f + c.y * scale, c.z);
	}

	/** Projects the object's transformed centre through the camera of its world. */
	public static SimpleVector projectCenter3D2D(FrameBuffer fb, Object3D object) {
		if (object.world == null || object.world.getCamera() == null) return null;
		return project3D2D(object.world.getCamera(), fb, object.getTransformedCenter());
	}
}
