/*
 * Stand-in for jPCT-AE's Object3D (the engine is served by no registry here, and it is a
 * renderer): it keeps the translation and centre; the rest of the look (texture, scale,
 * rotation, lighting, colours) draws nothing here.
 */
package com.threed.jpct;

public class Object3D {
	public static final int COLLISION_CHECK_NONE = 0;
	public static final int LIGHTING_ALL_ENABLED = 0;
	public static final int LIGHTING_NO_LIGHTS = 1;

	private final SimpleVector translation = new SimpleVector();
	World world = null;

	public Object3D() {
	}

	public Object3D(Object3D source) {
	}

	public static Object3D createDummyObj() {
		return new Object3D();
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	public void clearTranslation() {
		translation.set(0, 0, 0);
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(translation);
	}

	/** The centre in world space: the model is centred on its origin. */
	public SimpleVector getTransformedCenter() {
		return getTranslation();
	}

	public void setTexture(String name) {
	}

	public void setVisibility(boolean visible) {
	}

	public PolygonManager getPolygonManager() {
		return new PolygonManager();
	}

	public void scale(float scale) {
	}

	public void setScale(float scale) {
	}

	public void rotateX(float angle) {
	}

	public void rotateY(float angle) {
	}

	public void rotateZ(float angle) {
	}

	public void rotateAxis(SimpleVector axis, float angle) {
	}

	public void clearRotation() {
	}

	public void setAdditionalColor(RGBColor color) {
	}

	public void setLighting(int mode) {
	}

	public void setTransparency(int transparency) {
	}

	public void setCollisionMode(int mode) {
	}

	public void setCulling(boolean culling) {
	}

	public void strip() {
	}

	public void build() {
	}
}
