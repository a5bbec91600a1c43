/*
 * Stand-in for jPCT-AE's Polyline (the engine is served by no registry here, and it is a
 * renderer): it keeps its points, colour and visibility; nothing is drawn.
 */
package com.threed.jpct;

public class Polyline {
	private SimpleVector[] points;
	private boolean visible = true;

	public Polyline(SimpleVector[] points, RGBColor color) {
		update(points);
	}

	public void update(SimpleVector[] newPoints) {
		points = new SimpleVector[newPoints.length];
		for (int i = 0; i < newPoints.length; i++) points[i] = new SimpleVector(newPoints[i]);
	}

	public void setWidth(float width) {
	}

	public void setColor(RGBColor color) {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
