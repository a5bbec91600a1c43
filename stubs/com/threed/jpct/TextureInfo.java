/*
 * Stand-in for jPCT-AE's TextureInfo (the engine is served by no registry here).
 */
package com.threed.jpct;

public class TextureInfo {

	public TextureInfo(int texID, float u0, float v0, float u1, float v1, float u2, float v2) {
	}
}
