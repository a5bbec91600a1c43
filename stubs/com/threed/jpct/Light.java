/*
 * Stand-in for jPCT-AE's Light (the engine is served by no registry here, and it is a renderer):
 * a light in a world that lights nothing here.
 */
package com.threed.jpct;

public class Light {
	public Light(World world) {
	}

	public void setPosition(SimpleVector p) {
	}

	public void setIntensity(float r, float g, float b) {
	}
}
