/*
 * Stand-in for jPCT-AE's Loader (the engine is served by no registry here, and it is a
 * renderer): it reads a model file and gives one object for it; the mesh is not kept.
 */
package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;

public class Loader {

	public static Object3D[] load3DS(InputStream in, float scale) {
		try {
			while (in.read() >= 0) {
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return new Object3D[] { new Object3D() };
	}

	public static void clearCache() {
	}
}
