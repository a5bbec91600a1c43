/*
 * Runs the app as a full-screen activity whose GL renderer drives the shared ProgramManager. Each
 * surface size change rebuilds the frame buffer, and runs init only while
 * ProgramManager.initialized is false. Each frame calls draw and finishes the activity once the
 * static exit flag is set. Touches go straight to processEvent, and screen changes are requested
 * through the static nextScreen field.
 */
package gpaw.projects.space.asteroidwatchLite;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The start: a full screen GL surface whose renderer runs the ProgramManager frame loop.
 */
public class MainActivity extends Activity {

	final ProgramManager programManager = new ProgramManager();
	private GLSurfaceView surfaceView = null;
	final Renderer renderer = new Renderer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The flag is static, so it outlives a finished activity; resetting it here keeps a stale
		// true from ending this one on its first frame.
		ProgramManager.exit = false;
		surfaceView = new GLSurfaceView(this);
		surfaceView.setRenderer(renderer);
		setContentView(surfaceView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		surfaceView.onPause();
		programManager.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		surfaceView.onResume();
		// the main menu loads again on the next frame
		ProgramManager.currentScreen = Constants.SCR_MAIN_MENU;
		ProgramManager.nextScreen = Constants.SCR_MAIN_MENU;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		programManager.processEvent(me);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only on the solar-system screen, where it asks for the main menu;
		// anywhere else the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && ProgramManager.currentScreen == Constants.SCR_SOLAR_SYSTEM) {
			ProgramManager.nextScreen = Constants.SCR_MAIN_MENU;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class Renderer implements GLSurfaceView.Renderer {

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		public void onSurfaceChanged(GL10 gl, int w, int h) {
			programManager.init_FrameBuffer(gl, w, h);
			if (!ProgramManager.initialized) {
				programManager.init(MainActivity.this);
			}
		}

		public void onDrawFrame(GL10 gl) {
			programManager.draw();
			if (ProgramManager.exit) {
				finish();
			}
		}
	}
}
