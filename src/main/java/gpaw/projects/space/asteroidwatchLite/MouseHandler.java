/*
 * Turns Android touch events into changes to the program's shared static state, with one handler
 * for each screen. Each handler masks the action, then uses lastAction together with the time of
 * the last press to tell taps, drags and pinches apart. Those fields persist between events, so a
 * handler's decision for an up or move event depends on the down events that came before it. The
 * main-menu handler calls reset when it leaves the menu, so gesture state from the menu does not
 * leak into the next screen.
 */
package gpaw.projects.space.asteroidwatchLite;

import android.view.MotionEvent;

public class MouseHandler {

	/**
	 * Time window in milliseconds. A release sooner than this after the press counts as a tap; the
	 * asteroid list uses half of it, 100 ms.
	 */
	static long TIME_DRAG = 200;
	/**
	 * A single move may change the pinch ratio by at most this factor, from 0.5 to 2. Any jump
	 * outside that range is ignored.
	 */
	static float MAX_ZOOM_FACTOR = 2f;
	
	private float touchTurn = 0;
	private float touchTurnUp = 0;
	private float xpos = -1;
	private float ypos = -1;

	private float oldDist = -1f;

	private int  lastAction = -1, currentAction = -1;
	private long timeLastAction = 0;
	private boolean activatingEngine = false, movingTimeSlider = false, movingScroll = false;
	private boolean movingPayloadSlider = false, movingDeltavSlider = false;

	/**
	 * Distance between pointer 0 and pointer 1. It needs two pointers, and it is called only while
	 * lastAction marks a second finger as down.
	 */
	private float spacing(MotionEvent me) {
		float x = me.getX(0) - me.getX(1);
		float y = me.getY(0) - me.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	public void reset() {
		touchTurn = 0;
		touchTurnUp = 0;
		xpos = -1;
		ypos = -1;
		oldDist = -1f;
		lastAction = -1;
		currentAction = -1;
		timeLastAction = 0;
		movingTimeSlider = false;
		movingPayloadSlider = false;
		movingDeltavSlider = false;
	}

	public void processEventSolarSystem(MotionEvent me, ProgramManager programManager) {

		currentAction = me.getAction();
		// Masking strips the pointer-index bits, so a second finger's down or up event matches
		// ACTION_POINTER_DOWN or ACTION_POINTER_UP.
		currentAction = currentAction & MotionEvent.ACTION_MASK;

		switch (currentAction) {
		 
			case MotionEvent.ACTION_DOWN: // first finger down only
				xpos = me.getX(); // mandatory for move
				ypos = me.getY(); // mandatory for move

				movingTimeSlider = ProgramManager.menuItems.timeSlider.checkSlider(xpos, ypos);

				activatingEngine = false;
				
				if (movingTimeSlider) {
					ProgramManager.menuItems.timeSlider.setSlider(xpos);
					ProgramManager.timeSpeed = (int)ProgramManager.menuItems.timeSlider.getSliderValue();
					// A timeSpeed of 1000 gives selectedTimeSpeed = 3.
					ProgramManager.selectedTimeSpeed = Math.log10(ProgramManager.timeSpeed);
					// Breaking before the timestamp is recorded keeps a slider touch from starting
					// a tap, and ACTION_UP also checks movingTimeSlider.
					break;
				}
				
				timeLastAction = System.currentTimeMillis();
				// While a pinch is active, a new first-finger press does not switch the gesture
				// back to a drag.
				if (lastAction != MotionEvent.ACTION_POINTER_DOWN) {
					lastAction = MotionEvent.ACTION_DOWN;
				} 
				break;

			case MotionEvent.ACTION_UP: // last finger up only
				activatingEngine = false;
					
				// When the engine is on, lifting the finger only switches it off, and no tap is
				// handled.
				if (ProgramManager.engineOn) {
					ProgramManager.engineOn = false;
				} else if (System.currentTimeMillis() - timeLastAction < TIME_DRAG && lastAction == MotionEvent.ACTION_DOWN && ! movingTimeSlider) {
					// Within acceptable time to be a button press
					if (ProgramManager.menuItems.infoButton.checkButton((int)xpos, (int)ypos) && 
					    ProgramManager.solarSystem.spaceCamera.target.objectType >= 0) {
						ProgramManager.nextScreen = Constants.SCR_INFO;
						ProgramManager.loadObjectInfo();
					} else if (ProgramManager.menuItems.reverseButton.checkButton((int)xpos, (int)ypos)) {
						// Flips the sign of the time direction, for example from 1 to -1.
						ProgramManager.timeDirection *= -1;
					} else if (ProgramManager.menuItems.nearestAsteroidButton.checkButton((int)xpos, (int)ypos)) {
						ProgramManager.solarSystem.selectNearestAsteroid();
					} else if (ProgramManager.menuItems.asteroidListButton.checkButton((int)xpos, (int)ypos)) {
						ProgramManager.nextScreen = Constants.SCR_ASTEROID_LIST;
					} else {
						programManager.selectClosestObject(xpos, ypos);
					}
				} 
				// Clears the tracked position and the accumulated turn, so the next gesture starts
				// from the -1 sentinels.
				xpos = -1;
				ypos = -1;
				oldDist = -1f;
				touchTurn = 0;
				touchTurnUp = 0;
				lastAction = MotionEvent.ACTION_UP;
				movingTimeSlider = false;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				lastAction = MotionEvent.ACTION_POINTER_DOWN;
				// Multi-touch zoom action, finger down
				break;

			case MotionEvent.ACTION_POINTER_UP:
				if (lastAction == MotionEvent.ACTION_POINTER_DOWN) {
					xpos = me.getX();
					ypos = me.getY();
					// Marking the gesture as ended stops later moves from rotating or zooming
					// until a fresh ACTION_DOWN. It also keeps the final release from counting as
					// a tap.
					lastAction = MotionEvent.ACTION_UP;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				
				if (movingTimeSlider) {
					ProgramManager.menuItems.timeSlider.setSlider(me.getX());
					ProgramManager.timeSpeed = (int) ProgramManager.menuItems.timeSlider.getSliderValue();
					ProgramManager.selectedTimeSpeed = Math.log10(ProgramManager.timeSpeed);
					break;
				}
				switch(lastAction) {
					case MotionEvent.ACTION_DOWN: // Move
						float xd = me.getX() - xpos;
						float yd = me.getY() - ypos;
						xpos = me.getX();
						ypos = me.getY();
						// Each pixel of drag turns the camera by 1/200 in the opposite direction.
						// A 100 px drag to the right gives touchTurn = -0.5.
						touchTurn = xd / -200f;
						touchTurnUp = yd / -200f;
		
						if (System.currentTimeMillis() - timeLastAction > TIME_DRAG && touchTurn != 0 || touchTurnUp != 0) {
							ProgramManager.solarSystem.spaceCamera.rotateCamera(touchTurnUp,touchTurn); 
							touchTurn = 0;
							touchTurnUp = 0;
						}
						return;
					case MotionEvent.ACTION_POINTER_DOWN: // Multi-zoom
						float newDist = spacing(me);

						// The first move of a pinch only records the baseline distance.
						if (oldDist < 0) {
							oldDist = newDist;
							return;
						}
						// Distances are clamped to at least 10 px so that the ratio never divides
						// by a near-zero spacing.
						if (oldDist < 10f)
							oldDist = 10f;
						if (newDist < 10f)
							newDist = 10f;

						if(newDist/oldDist < MAX_ZOOM_FACTOR && newDist/oldDist > 1/MAX_ZOOM_FACTOR) {
							// With oldDist = 100 and newDist = 120, this calls zoom(1.2). The
							// baseline then advances, so each move zooms relative to the previous
							// one.
							ProgramManager.solarSystem.spaceCamera.zoom(newDist / oldDist);
						}
						oldDist = newDist;
						return;
				}
				break;
		}
	}

	/**
	 * Acts on the press rather than the release. Each button is tested on its own, and every
	 * button except Exit calls reset before its screen change.
	 */
	public void processEventMainMenu(MotionEvent me, ProgramManager programManager) {
		currentAction = me.getAction();
		currentAction = currentAction & MotionEvent.ACTION_MASK;

		switch (currentAction) {
			// Only pay attention to first finger down
			case MotionEvent.ACTION_DOWN:
				int x = (int) me.getX();
				int y = (int) me.getY();
				if (ProgramManager.menuItems.startButton.checkButton(x, y)) {
					// Start returns to whichever screen was active before the menu opened.
					ProgramManager.nextScreen = ProgramManager.previousScreen;
					reset();
				}
				if (ProgramManager.menuItems.tutorialButton.checkButton(x, y)) {
					ProgramManager.tutorial.select("tutorial");
					ProgramManager.nextScreen = Constants.SCR_TUTORIAL;
					reset();
				}
				if (ProgramManager.menuItems.creditsButton.checkButton(x,y)) {
					ProgramManager.nextScreen = Constants.SCR_CREDITS;
					reset();
				}
				if (ProgramManager.menuItems.exitButton.checkButton(x, y)) {
					ProgramManager.nextScreen = Constants.SCR_EXIT;
				}
				// buttonMusic's rectangle also covers the no-music icon, so this one check toggles
				// music in both states, pausing or restarting the media player.
				if (ProgramManager.menuItems.buttonMusic.checkButton(x, y)) {
					if (ProgramManager.music_on) {
						ProgramManager.music_on = false;
						programManager.mediaPlayer.pause();
					} else {
						ProgramManager.music_on = true;
						programManager.mediaPlayer.start();
					}
					reset();
				}
				break;
			case MotionEvent.ACTION_UP:
			default:
		}
	}

	/**
	 * Any touch on the info screen returns to the solar system.
	 */
	public void processEventInfo(MotionEvent me, ProgramManager programManager) {
		currentAction = me.getAction();
		currentAction = currentAction & MotionEvent.ACTION_MASK;

		switch (currentAction) {
			case MotionEvent.ACTION_DOWN: // first finger down only
				ProgramManager.nextScreen = Constants.SCR_SOLAR_SYSTEM;
				break;
			case MotionEvent.ACTION_UP:
			default:
		}
	}

	/**
	 * Any touch leaves the credits and resets them, so they begin again on the next visit.
	 */
	public void processEventCredits(MotionEvent me, ProgramManager programManager) {
		currentAction = me.getAction();
		currentAction = currentAction & MotionEvent.ACTION_MASK;

		switch (currentAction) {
			case MotionEvent.ACTION_DOWN: // first finger down only
				ProgramManager.nextScreen = Constants.SCR_MAIN_MENU;
				ProgramManager.credits.reset();
				break;
			case MotionEvent.ACTION_UP:
			default:
		}
	}

	public void processEventAsteroidList(MotionEvent me, ProgramManager programManager) {

		int dragDiff;
		
		currentAction = me.getAction();
		currentAction = currentAction & MotionEvent.ACTION_MASK;

		switch (currentAction) {
			case MotionEvent.ACTION_DOWN: // first finger down only
				xpos = me.getX(); // mandatory for move
				ypos = me.getY(); // mandatory for move
				timeLastAction = System.currentTimeMillis();
				if (lastAction != MotionEvent.ACTION_POINTER_DOWN) {
					lastAction = MotionEvent.ACTION_DOWN;
				} 
				// Touch on the right edge drags the scroll bar
				if (xpos > ProgramManager.fb.getWidth() - ProgramManager.textHeight*2) {
					movingScroll = true;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastAction = MotionEvent.ACTION_POINTER_DOWN;
				// Multi-touch zoom action, finger down
				break;

			case MotionEvent.ACTION_POINTER_UP:
				if (lastAction == MotionEvent.ACTION_POINTER_DOWN) {
					xpos = me.getX();
					ypos = me.getY();
					lastAction = MotionEvent.ACTION_UP;
				}
				break;
			case MotionEvent.ACTION_UP: // last finger up only
				int x = (int) me.getX();
				int y = (int) me.getY();
				movingScroll = false;
				// Within acceptable time to be a button press
				if (System.currentTimeMillis() - timeLastAction < TIME_DRAG/2 && lastAction == MotionEvent.ACTION_DOWN) {
					if (ProgramManager.menuItems.cancelButton.checkButton(x, y)) {
						ProgramManager.nextScreen = Constants.SCR_SOLAR_SYSTEM;
					} else if (ProgramManager.menuItems.selectAsteroidButton.checkButton(x, y)) {
						ProgramManager.solarSystem.selectAsteroidFromList();
					} else {
						ProgramManager.solarSystem.focusAsteroidFromList(y);
					}
				}
				xpos = -1;
				ypos = -1;
				oldDist = -1f;
				touchTurn = 0;
				touchTurnUp = 0;
				lastAction = MotionEvent.ACTION_UP;
				movingTimeSlider = false;
				break;

			case MotionEvent.ACTION_MOVE:
				switch(lastAction) {
					case MotionEvent.ACTION_DOWN: // Move
						float xd = me.getX() - xpos;
						float yd = me.getY() - ypos;
						xpos = me.getX();
						ypos = me.getY();
						// touchTurnUp is set to -yd, so dragging the finger down by 10 px gives
						// -10.
						touchTurnUp = -yd;
		
						if (System.currentTimeMillis() - timeLastAction > TIME_DRAG && touchTurn != 0 || touchTurnUp != 0) {
							if (movingScroll) {
								// The scroll bar moves the list faster, in proportion to its
								// length. With 500 asteroids, textHeight 20 and a 480 px height,
								// the integer division is 10000/420 = 23, so a 10 px drag scrolls
								// by 230.
								dragDiff = -ProgramManager.solarSystem.nasteroids * ProgramManager.textHeight / (ProgramManager.fb.getHeight() - 3*ProgramManager.textHeight);
								ProgramManager.solarSystem.asteroidListScroll(dragDiff*touchTurnUp);
							} else {
								ProgramManager.solarSystem.asteroidListScroll(touchTurnUp);
							}
							touchTurnUp = 0;
						}
						return;
				}
				break;
		}
	}

	/**
	 * A press followed by a release calls loadSlide once. The release sets lastAction to
	 * ACTION_UP, so a release with no press before it is ignored.
	 */
	public void processEventTutorial(MotionEvent me, ProgramManager programManager) {
		currentAction = me.getAction();
		currentAction = currentAction & MotionEvent.ACTION_MASK;

		switch (currentAction) {
			case MotionEvent.ACTION_DOWN: // first finger down only
				lastAction = currentAction;
				break;
			case MotionEvent.ACTION_UP:
				if (lastAction == MotionEvent.ACTION_DOWN) {
					ProgramManager.tutorial.loadSlide();
					lastAction = currentAction;
				}
				break;
			default:
		}
	}
}
