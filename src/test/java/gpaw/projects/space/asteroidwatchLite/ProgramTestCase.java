package gpaw.projects.space.asteroidwatchLite;

import android.graphics.Paint;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.TextureManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: starts the activity, gives it an 800x480 surface and runs its frames, as the
 * GL thread would. The program's state is static, so every test starts it afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProgramTestCase {
	static final int WIDTH = 800, HEIGHT = 480;

	/** A font that notes what is written with it, where. */
	static class RecordingFont extends AGLFont {
		final List<String> drawn = new ArrayList<String>();
		int lastX, lastY;

		RecordingFont(Paint paint) {
			super(paint);
		}

		@Override
		public void blitString(FrameBuffer fb, String s, int x, int y, int transparency, RGBColor color) {
			drawn.add(s);
			lastX = x;
			lastY = y;
		}

		boolean wrote(String prefix) {
			for (String s : drawn) {
				if (s.startsWith(prefix)) return true;
			}
			return false;
		}
	}

	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void startProgram() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ProgramManager.initialized = false;
		ProgramManager.mainMenuLoaded = false;
		ProgramManager.solarSystemLoaded = false;
		ProgramManager.loadingSolarSystem = false;
		ProgramManager.asteroidListLoaded = false;
		ProgramManager.music_on = true;
		ProgramManager.previousScreen = 2;
		ProgramManager.selectedTimeSpeed = 0;
		ProgramManager.timeSpeed = 0;
		ProgramManager.timeDirection = 1;
		ProgramManager.blackScreenTransparency = 30;
		ProgramManager.buttonTransparency = 0;
		TextureManager.getInstance().flush();

		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		activity.renderer.onSurfaceCreated(null, null);
		activity.renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
	}

	@After
	public void stopProgram() {
		if (!activity.isFinishing()) controller.pause().stop().destroy();
	}

	/** Frames about 10 ms apart, since the fades run on the real clock. */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			activity.renderer.onDrawFrame(null);
		}
	}

	/** Frames until the screen is the given one and its fade is over. */
	void framesUntilScreen(int screen) {
		for (int i = 0; i < 500 && (ProgramManager.currentScreen != screen || ProgramManager.nextScreen != screen); i++) {
			frames(1);
		}
		frames(3);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tapCentre(InterfaceItem item) {
		tap(item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2);
	}

	void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Puts recording fonts in place of the program's two main fonts. */
	RecordingFont recordText() {
		Paint paint = new Paint();
		paint.setTextSize(ProgramManager.FONT_SIZE);
		RecordingFont font = new RecordingFont(paint);
		ProgramManager.font = font;
		ProgramManager.fontLargeBold = font;
		return font;
	}

	/** Start from the main menu, and frames until the simulation is shown. */
	SolarSystem openSimulation() {
		framesUntilScreen(Constants.SCR_MAIN_MENU);
		tapCentre(ProgramManager.menuItems.startButton);
		framesUntilScreen(Constants.SCR_SOLAR_SYSTEM);
		return ProgramManager.solarSystem;
	}
}
