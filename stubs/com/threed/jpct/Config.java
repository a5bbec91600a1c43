/*
 * Stand-in for jPCT-AE's Config (the engine is served by no registry here).
 */
package com.threed.jpct;

public class Config {
	public static float farPlane = 1000f;
}
