/*
 * Stand-in for jPCT-AE's PolygonManager (the engine is served by no registry here): the objects
 * here keep no mesh, so there are no polygons.
 */
package com.threed.jpct;

public class PolygonManager {

	public int getMaxPolygonID() {
		return 0;
	}

	public SimpleVector getTextureUV(int polyID, int vertexNumber) {
		return new SimpleVector();
	}

	public int getPolygonTexture(int polyID) {
		return 0;
	}

	public void setPolygonTexture(int polyID, TextureInfo info) {
	}
}
