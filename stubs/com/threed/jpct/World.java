/*
 * Stand-in for jPCT-AE's World (the engine is served by no registry here, and it is a renderer):
 * it holds its camera, objects and lines; rendering draws nothing.
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class World {
	private Camera camera = new Camera();
	private final List<Object3D> objects = new ArrayList<Object3D>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();

	public void setCameraTo(Camera camera) {
		this.camera = camera;
	}

	public Camera getCamera() {
		return camera;
	}

	public void addObject(Object3D object) {
		objects.add(object);
		object.world = this;
	}

	public void addPolyline(Polyline line) {
		polylines.add(line);
	}

	public void removePolyline(Polyline line) {
		polylines.remove(line);
	}

	public void setAmbientLight(int r, int g, int b) {
	}

	public void renderScene(FrameBuffer fb) {
	}

	public void draw(FrameBuffer fb) {
	}

	public void dispose() {
		objects.clear();
		polylines.clear();
	}
}
