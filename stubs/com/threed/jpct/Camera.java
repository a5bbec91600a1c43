/*
 * Stand-in for jPCT-AE's Camera (the engine is served by no registry here). It keeps a real
 * position and orientation as jPCT does (camera x to the right, y down, z forward, world y
 * down), so that projections through Interact2D match what the engine would show.
 */
package com.threed.jpct;

public class Camera {
	private SimpleVector position = new SimpleVector();
	private SimpleVector side = new SimpleVector(1, 0, 0);
	private SimpleVector down = new SimpleVector(0, 1, 0);
	private SimpleVector direction = new SimpleVector(0, 0, 1);
	private float fov = 1.25f;

	public void setPosition(SimpleVector p) {
		position.set(p);
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	/** Turns the camera to the point, keeping world "up" (-y) as up where it can. */
	public void lookAt(SimpleVector target) {
		SimpleVector dir = target.calcSub(position).normalize();
		if (dir.length() == 0) return;
		SimpleVector worldDown = Math.abs(dir.y) > 0.999f ? new SimpleVector(0, 0, 1) : new SimpleVector(0, 1, 0);
		SimpleVector d = new SimpleVector(dir);
		d.scalarMul(dir.calcDot(worldDown));
		direction = dir;
		down = worldDown.calcSub(d).normalize();
		side = down.calcCross(direction);
	}

	public SimpleVector getUpVector() {
		SimpleVector up = new SimpleVector(down);
		up.scalarMul(-1);
		return up;
	}

	/** The point in camera space: x right, y down, z along the view. */
	SimpleVector toCameraSpace(SimpleVector p) {
		SimpleVector d = p.calcSub(position);
		return new SimpleVector(d.calcDot(side), d.calcDot(down), d.calcDot(direction));
	}

	public void setFOV(float fov) {
		this.fov = fov;
	}

	public float getFOV() {
		return fov;
	}

	/** The field of view value for a horizontal angle in degrees: 2 tan(angle / 2). */
	public float convertDEGAngleIntoFOV(float angle) {
		return (float) (2 * Math.tan(Math.toRadians(angle) / 2));
	}
}
