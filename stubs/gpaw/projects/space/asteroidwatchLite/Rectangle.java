/*
 * Replacement for the Rectangle that goes with the AGLFont text helper for jPCT (outside code,
 * served by no registry): the bounds of a measured string.
 */
package gpaw.projects.space.asteroidwatchLite;

public class Rectangle {
	public int x, y, width, height;
}
