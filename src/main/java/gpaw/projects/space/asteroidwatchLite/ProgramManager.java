/*
 * Runs the app as a per-frame screen state machine over one shared jPCT FrameBuffer. draw is
 * called once per frame and branches on currentScreen: it loads a screen's content on first use,
 * renders it, and handles transitions. A transition fades a black overlay and then copies
 * nextScreen into currentScreen. The frame code only reads nextScreen, and processEvent sends
 * touches to the MouseHandler method for the screen shown. Almost all state is static, including
 * fonts, textures, the two SolarSystem instances, simulation time and fade counters.
 * init_FrameBuffer must run before init, because init reads fb's width and the FONT_SIZE it sets.
 */
package gpaw.projects.space.asteroidwatchLite;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.util.BitmapHelper;
import com.threed.jpct.util.MemoryHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

public class ProgramManager
{
    /**
     * Stored by init and used by every loader here, including the static loadObjectInfo, so init
     * must run before any of them.
     */
    private static Context context;
    
    /**
     * Simulation scene, built by loadSimulation on entering the solar system screen and dropped by
     * stop.
     */
    public static SolarSystem solarSystem = null;
    /**
     * Background scene for the main menu and credits screens, built by loadMainMenu.
     */
    public static SolarSystem mainMenuSystem = null;
    public static MouseHandler mouseHandler = null;
    public static MenuItems menuItems = null;
    /**
     * Meshes filled by loadCommonTextures, each the first object of its 3DS resource.
     */
    public static Object3D objectSphere = null;
    public static Object3D objectAsteroid = null;
    public static Object3D objectPlane = null;
    
    /**
     * Multiplies a target's radius to set the main menu camera's horizontal distance from it; a
     * body of radius 0.5 gets an offset of 2.0 units.
     */
    public final static double planetDistanceFactor = 4.0;
    
    public static Typeface fontTypeface = null;
    /**
     * Starting value only; init_FrameBuffer replaces it with the screen width divided by 53 before
     * init builds the fonts.
     */
    static int FONT_SIZE = 16;
    /**
     * Line spacing set with FONT_SIZE in init_FrameBuffer; showMemoryUsage places its text four of
     * these lines down.
     */
    static int textHeight;
    public static AGLFont font = null;
    public static AGLFont fontSubindex = null;
    public static AGLFont fontLargeBold = null;
    public static AGLFont fontCreditsLarge = null;
    public static AGLFont fontCreditsSmall = null;
    public static AGLFont fontTitle = null;
    private static Paint paint = null;
    
    private static TextObject title = null;
    private static TextObject titleLite = null;
    
    public static Date date = null; //simulation time
    public static Date localDate = null; //time of observation
    
    public static long time = 0; //simulation time
    public static long localTime = 0; //time of observation
    /**
     * Frame timestamps in milliseconds; their difference drives the fps average, the simulation
     * clock and the main menu clock, and oldTime moves up only at the end of a normal draw.
     */
    public static long newTime = 0;
    public static long oldTime = 0;
    /**
     * Factor applied to elapsed real milliseconds to advance simulation time; 0 freezes the clock,
     * and draw forces it to 0 while the camera moves.
     */
    public static int timeSpeed = 0;
    /**
     * Sign applied to each time step; a negative value runs time backwards and shows the reverse
     * button instead of the play button.
     */
    public static int timeDirection = 1;
    public static double selectedTimeSpeed = 0.0; //value from slider in log mode
    /**
     * Running average kept by draw, so one slow frame moves it only halfway.
     */
    public static double fps = 100.0;
    
    public static FrameBuffer fb = null;
    //Distance from the camera to the projection plane
    public static double DIST_FOV = 0.0;
    
    public static Texture textureButton = null;
    public static Texture textureDistantPlanet = null;
    public static Texture textureBlack = null;
    public static Texture textureWhite = null;
    public static Texture textureScrollButton = null;
    public static Texture textureFlare = null;
    public static Texture textureInfo = null;
    /**
     * Created anew by each loadMainMenu call; draw restarts it when it stops, so it must exist
     * before the first normal frame finishes.
     */
    public MediaPlayer mediaPlayer = null;
    
    /**
     * Fifteen text lines for the info screen, filled by loadObjectInfo with lines from a resource
     * file, empty strings or nulls.
     */
    public static String[] description = new String[15];
    
    public static Credits credits = null;
    public static Tutorial tutorial = null;
    
    /**
     * Set by the exit screen and by a touch on the memory error screen; nothing here clears it.
     */
    public static boolean exit = false;
    public static boolean music_on = true;
    public static boolean initialized = false;
    
    /**
     * Reference identifying the screen to which the program is going next.
     */
    public static int nextScreen = Constants.SCR_MAIN_MENU;
    
    /**
     * Reference identifying the current screen before it fades out.
     */
    public static int currentScreen = Constants.SCR_MAIN_MENU;
    /**
     * Rewritten to SCR_SOLAR_SYSTEM on every loaded simulation frame.
     */
    public static int previousScreen = Constants.SCR_SOLAR_SYSTEM;
    
    /**
     * Load flags read by draw and processEvent; a false flag makes the next frame for that screen
     * load it instead of drawing it, and stop clears the first two.
     */
    static boolean mainMenuLoaded = false;
    static boolean solarSystemLoaded = false;
    static boolean asteroidListLoaded = false;
    /**
     * True between the frame that shows the loading text and the frame that builds the simulation.
     */
    static boolean loadingSolarSystem = false;
    static int lastSelectedStarsystem = -1;
    static int newSelectedStarsystem = -1;
    
    public static int selectedStarSystem = -1;
    public static int selectedPlanet = -1;
    public static int selectedSatellite = -1;
    public static double timeDilation = 0.0;
    /**
     * Alpha for the main menu title and buttons: raised toward 255 while the menu stays, and
     * lowered to 0 before leaving.
     */
    public static double buttonTransparency = 0.0;
    /**
     * Strength of the full-screen black overlay; the transitions treat 30 as fully faded out, and
     * 0 as no overlay.
     */
    public static double blackScreenTransparency = 30.0;
    
    public static boolean lowMemory = false; //heap size less than 40MB -> low memory mode
    private static boolean insufficientMemory = false; //heap size less than 30MB -> error screen
    public static boolean engineOn = false;
    
    /**
     * Reused each simulation frame: set to the camera's up vector and scaled by the camera
     * distance, so no new vector is made per frame.
     */
    public static SimpleVector vectorDiff = null;
    
    /**
     * Builds fonts, title texts, clocks, credits and tutorial, and sets the memory mode; it reads
     * fb, so init_FrameBuffer must have run first.
     */
    public void init(Context c)
    {
        context = c;
        // Moves the far clipping plane out so very distant bodies in the scenes are not cut off.
        Config.farPlane = 1e30f;
        
        vectorDiff = new SimpleVector(100f, 100f, 100f);
        
        // The regular face is kept in fontTypeface for other code, while the Paint loads its own
        // instance of the same asset.
        fontTypeface = Typeface.createFromAsset(context.getAssets(), "unispace_rg.ttf");
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "unispace_rg.ttf"));
        // Each AGLFont is built from the Paint's current size and face, so the order of
        // setTextSize calls matters; with FONT_SIZE 24 the sizes are 24, 16, 38, 38, 48 and 72.
        paint.setTextSize(FONT_SIZE);
        font = new AGLFont(paint);
        
        paint.setTextSize((int)(FONT_SIZE*0.7));
        fontSubindex = new AGLFont(paint);
        
        paint.setTextSize((int)(FONT_SIZE*1.6));
        fontCreditsSmall = new AGLFont(paint);

        // Every font from here on uses the bold face.
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "unispace_bd.ttf"));
        paint.setTextSize((int)(FONT_SIZE*1.6));
        fontLargeBold = new AGLFont(paint);
        paint.setTextSize(FONT_SIZE*2);
        fontCreditsLarge = new AGLFont(paint);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "unispace_bd.ttf"));
        paint.setTextSize(FONT_SIZE*3);
        fontTitle = new AGLFont(paint);
        
        // Title centred horizontally at half a title line from the top; LITE sits at three
        // quarters of the width, one and a quarter title lines down.
        title = new TextObject("Asteroid Watch", fontTitle, fb.getWidth() / 2, fontTitle.fontHeight / 2);
        titleLite = new TextObject("LITE", fontLargeBold, fb.getWidth() * 15 / 20, fontTitle.fontHeight * 5 / 4);
        
        // Simulation and observation clocks both start at the current wall-clock time.
        time = System.currentTimeMillis();
        oldTime = System.currentTimeMillis();
        date = new Date(time);
        localDate = new Date(time);
        timeSpeed = 0;

        credits = new Credits(c, "credits", fb, fontCreditsLarge, fontCreditsSmall);
        tutorial = new Tutorial();

        // Asks jPCT not to keep pixel copies of textures created from here on, saving heap.
        Texture.defaultToKeepPixels(false);
        
        //detect the available heap memory
        insufficientMemory = false; 
        lowMemory = false;
        // A 32 MB limit is under 40 MB but not under 30 MB, so it selects low memory mode; under
        // 30 MB, draw shows only the error screen.
        maxHeapSize = Runtime.getRuntime().maxMemory();
        
        if (maxHeapSize < 30.0 * 1024 * 1024) insufficientMemory = true;
        else if (maxHeapSize < 40.0 * 1024 * 1024) lowMemory = true;
        
        initialized = true;
    }
    
    /**
     * Heap in use and heap limit, in MB, in the top right corner.
     */
    public void showMemoryUsage(FrameBuffer fb) {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is total minus free; with 40 MB total, 10 MB free and a 64 MB limit this reads
        // "Heap: 30.0/64MB".
        String memory = String.format("Heap: %.1f/%.0fMB", (runtime.totalMemory() - runtime.freeMemory()) / (1024.0 * 1024),
                runtime.maxMemory() / (1024.0 * 1024));
        Rectangle textBounds = font.getStringBounds(memory, null);
        // Subtracting the measured width right-aligns the text against the screen edge.
        font.blitString(fb, memory, fb.getWidth() - textBounds.width, textHeight * 4, 100, RGBColor.WHITE);
    }
    
    /**
     * Renders one frame for currentScreen. A screen with content to load spends its first frame
     * loading and shows it from the next frame on. When nextScreen differs, the overlay fades out
     * and currentScreen then takes nextScreen.
     */
    public void draw()
    {
        newTime = System.currentTimeMillis();
        // Skips the update when no millisecond has passed, since dividing by zero would make fps
        // infinite; 20 ms from an average of 100 gives (100 + 50) / 2 = 75.
        if (newTime != oldTime)
        {
            double newFps = 1000.0 / (newTime - oldTime);
            fps = (fps + newFps) / 2;
        }
        
        // With insufficient memory nothing is loaded, and every frame shows the error text in the
        // else branch.
        if (!insufficientMemory)
        {
            if (currentScreen == Constants.SCR_MAIN_MENU)
            {
                // loadMainMenu puts the loading text on screen itself, so this frame shows no
                // menu.
                if (!mainMenuLoaded)
                {
                    loadMainMenu();
                }
                else
                {
                    fb.clear();
                    
                    // Equal screens mean the menu stays, so buttons fade in; otherwise the menu is
                    // being left.
                    if (currentScreen == nextScreen) 
                    {
                        //animate main menu
                        buttonTransparency = Utils.fadeTo(buttonTransparency, 255);

                        // The background also advances the menu clock by the frame time, so it
                        // must be drawn on every menu frame.
                        drawMainMenuBackground(fb);
                        
                        title.draw(fb);
                        titleLite.draw(fb);
                        menuItems.drawMenuItems(fb, (int)buttonTransparency);
                    }
                    else
                    {
                        drawMainMenuBackground(fb);

                        if (buttonTransparency > 0)
                        {
                            // Clamping to 30 makes the buttons' fade-out start from a low value,
                            // however far the fade-in had reached.
                            if (buttonTransparency > 30) buttonTransparency = 30;
                            buttonTransparency = Utils.fadeTo(buttonTransparency, 0);
                            title.draw(fb, (int)buttonTransparency);
                            titleLite.draw(fb);
                            menuItems.drawMenuItems(fb, (int)buttonTransparency);
                        }
                        else
                        {
                            // Switching to credits skips the gradual black fade, since the
                            // credits screen draws over the same main menu background.
                            if (nextScreen != Constants.SCR_CREDITS && blackScreenTransparency < 30)
                            {
                                //fade the screen to black before switching to the next screen
                                blackScreenTransparency = Utils.fadeTo(blackScreenTransparency, 30);
                                
                                // The overlay is drawn at the new level each frame until it
                                // reaches 30.
                                fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                                        fb.getWidth(), fb.getHeight(), (int)blackScreenTransparency, false);
                            }
                            else
                            {
                                // On the switch frame the overlay is drawn fully opaque, so the
                                // switch frame shows only black.
                                fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                                        fb.getWidth(), fb.getHeight(), 255, false);
                                currentScreen = nextScreen;
                                
                                // Tutorial content loads only at the switch, so the tutorial's
                                // first frame can draw it at once.
                                if (currentScreen == Constants.SCR_TUTORIAL)
                                {
                                    tutorial.load(context, fb);
                                }
                            }
                        }
                    }
                    
                    // Drawn after the overlay, so the heap text stays visible through fades.
                    showMemoryUsage(fb);
                    fb.display();
                }
            }
            else if (currentScreen == Constants.SCR_SOLAR_SYSTEM)
            {
                // Cleared even on loading frames, which do not reach display here.
                fb.clear();
                
                // Reset on every simulation frame so that the next visit to the asteroid list
                // rebuilds it through initAsteroidList.
                asteroidListLoaded = false;
                
                // Loading takes two frames: the first shows the loading text and sets
                // loadingSolarSystem, and the second runs the blocking load with that text still
                // on screen.
                if (!solarSystemLoaded)
                {
                    if (!loadingSolarSystem)
                    {
                        displayLoadingScreen();
    
                        loadingSolarSystem = true;
                    }
                    else
                    {
                        // Caps the slider at 4 before the simulation starts, which is a factor of
                        // 10^4 = 10000 times real time, and moves the slider to match.
                        if (selectedTimeSpeed > 4)
                        {
                            selectedTimeSpeed = 4;
                            timeSpeed = (int)Math.pow(10, selectedTimeSpeed);
                            menuItems.timeSlider.setSliderValue(timeSpeed);
                        }
                        
                        loadSimulation();

                        // The menu start button now reads Resume, since returning to the
                        // simulation finds it loaded.
                        menuItems.startButton.updateButtonText("Resume");
                    }
                }
                else
                {
                    previousScreen = Constants.SCR_SOLAR_SYSTEM;
                    
                    // Time stops while the camera flies. Once it stops, a zero speed is rebuilt
                    // from the slider: selectedTimeSpeed 2 gives (int)(100 + 0.5) = 100.
                    if (solarSystem.spaceCamera.moving)
                    {
                        timeSpeed = 0;
                    }
                    else if (timeSpeed == 0)
                    {
                        timeSpeed = (int)(Math.pow(10, selectedTimeSpeed) + 0.5);
                    }
                    
                    // With speed 100, direction 1 and a 20 ms frame, simulation time moves 2000
                    // ms; direction -1 moves it back the same amount.
                    long timeIncrement = timeDirection * timeSpeed * (newTime - oldTime);
                    time += timeIncrement;
                    
                    //calculate time shifted to account for the light travel time
                    calculateLocalTime();
                    
                    // Date objects are updated in place, not replaced, so other holders of these
                    // references see the new time.
                    date.setTime(time);
                    localDate.setTime(localTime);

                    solarSystem.draw(fb);
                    
                    // With a camera 500 units from its target, the up vector is scaled by 0.002 ×
                    // 500 = 1.0.
                    vectorDiff.set(solarSystem.spaceCamera.camera.getUpVector());
                    vectorDiff.scalarMul((float)(0.002 * solarSystem.spaceCamera.distanceFromTarget));
                    
                    // Names and info are drawn after the scene so they appear over the 3D bodies.
                    solarSystem.drawNames(fb);
                    solarSystem.draw_info(fb);
                    
                    //draw the GUI                    
                    menuItems.asteroidListButton.drawPicture(fb, RGBColor.WHITE);

                    //the nearest asteroid button doesn't take any actions when an asteroid is the currently selected object,
                    //so there is no need to display it
                    if (solarSystem.spaceCamera.target.objectType != CelestialBody.ASTEROID)
                    {
                        menuItems.nearestAsteroidButton.drawPicture(fb, RGBColor.WHITE);
                    }
                    
                    // Zero counts as forward, so the play button shows when timeDirection is 0 or
                    // more.
                    if (timeDirection >= 0)
                    {
                        menuItems.playButton.drawPicture(fb, RGBColor.WHITE);
                    }
                    else
                    {
                        menuItems.reverseButton.drawPicture(fb, RGBColor.WHITE);
                    }
                    
                    // Negative types, such as a spaceship positioned relative to its parent, get
                    // no info button.
                    if (solarSystem.spaceCamera.target.objectType >= 0)
                    {
                        if (solarSystem.spaceCamera.target.objectType == CelestialBody.STAR) //star
                        {
                            menuItems.infoButtonStar.drawPicture(fb, RGBColor.WHITE);
                        }
                        else if (solarSystem.spaceCamera.target.objectType == CelestialBody.PLANET) //planet
                        {
                            // The index picks a planet-specific info button for indices 0 to 4;
                            // any other planet index gets the Earth button.
                            switch (solarSystem.spaceCamera.target.objectIndex)
                            {
                                case 0: menuItems.infoButtonMercury.drawPicture(fb, RGBColor.WHITE); break;
                                case 1: menuItems.infoButtonVenus.drawPicture(fb, RGBColor.WHITE); break;
                                case 2: menuItems.infoButtonEarth.drawPicture(fb, RGBColor.WHITE); break;
                                case 3: menuItems.infoButtonMars.drawPicture(fb, RGBColor.WHITE); break;
                                case 4: menuItems.infoButtonJupiter.drawPicture(fb, RGBColor.WHITE); break;
                                default: menuItems.infoButtonEarth.drawPicture(fb, RGBColor.WHITE); break;
                            }
                        }
                        else
                        {
                            //info button, any other object
                            menuItems.infoButtonAsteroid.drawPicture(fb, RGBColor.WHITE);
                        }
                    }
                    
                    // The slider is the last GUI item, drawn after the buttons and before the fade
                    // overlay.
                    menuItems.timeSlider.drawSlider(fb);
                    
                    //black overlay on screen, used to fade the scene out when moving to the next one
                    if (currentScreen == nextScreen && blackScreenTransparency > 0)
                    {
                        //fade transition in
                        blackScreenTransparency = Utils.fadeTo(blackScreenTransparency, 0);
                        
                        fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                            fb.getWidth(), fb.getHeight(), (int)blackScreenTransparency, false);
                    }
                    else if (currentScreen != nextScreen)
                    {
                        // Leaving ramps the overlay up by 2 per frame; from 0 it is drawn at 0, 2,
                        // …, 28 and reaches 30 after 15 frames, and the next frame switches
                        // screens.
                        fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                            fb.getWidth(), fb.getHeight(), (int)blackScreenTransparency, false);
                        
                        if (blackScreenTransparency < 30)
                        {
                            blackScreenTransparency += 2;
                        }
                        else
                        {
                            currentScreen = nextScreen;
                        }
                    }
                    
                    showMemoryUsage(fb);
                    
                    fb.display();
                }
            }
            else if (currentScreen == Constants.SCR_ASTEROID_LIST)
            {
                // The list is built on its first frame with nothing displayed; solar system frames
                // clear asteroidListLoaded, so each visit rebuilds it.
                fb.clear();

                if (!asteroidListLoaded)
                {
                    solarSystem.initAsteroidList();
                    
                    asteroidListLoaded = true;
                }
                else
                {
                    solarSystem.drawAsteroidList(fb);

                    //black overlay on screen, used to fade the scene out when moving to the next one
                    if (currentScreen == nextScreen && blackScreenTransparency > 0)
                    {
                        //fade transition in
                        blackScreenTransparency = Utils.fadeTo(blackScreenTransparency, 0);

                        fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                            fb.getWidth(), fb.getHeight(), (int)blackScreenTransparency, false);
                    }
                    else if (currentScreen != nextScreen)
                    {
                        fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                            fb.getWidth(), fb.getHeight(), (int)blackScreenTransparency, false);

                        // Same 2-per-frame ramp to 30 as the solar system screen.
                        if (blackScreenTransparency < 30)
                        {
                            blackScreenTransparency += 2;
                        }
                        else
                        {
                            currentScreen = nextScreen;
                        }
                    }

                    fb.display();
                }
            }
            else if (currentScreen == Constants.SCR_CREDITS)
            {
                // Credits reuse the main menu background scene and clock, so the main menu must
                // have been loaded first.
                fb.clear();

                drawMainMenuBackground(fb);

                if (currentScreen == nextScreen)
                {
                    //animate credits screen
                    blackScreenTransparency = Utils.fadeTo(blackScreenTransparency, 6);

                    // While staying, the overlay settles at 6, a light dimming behind the credits
                    // text.
                    fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                        fb.getWidth(), fb.getHeight(), (int)blackScreenTransparency, false);
                    credits.draw(fb);
                }
                    else if (blackScreenTransparency > 0)
                {
                    //fade transition out
                    blackScreenTransparency = Utils.fadeTo(blackScreenTransparency, 0);

                    // Leaving only removes the dimming; the switch waits for the overlay to reach
                    // 0, with no fade to black.
                    fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                        fb.getWidth(), fb.getHeight(), (int)blackScreenTransparency, false);
                }
                else
                {
                    // Reached one frame after the overlay hits 0, with only the background drawn.
                    currentScreen = nextScreen;
                }

                showMemoryUsage(fb);
                fb.display();
            }
            else if (currentScreen == Constants.SCR_EXIT)
            {
                // Only sets the flag; no frame is drawn or displayed for this screen.
                exit = true;
            }
            else if (currentScreen == Constants.SCR_INFO)
            {
                fb.clear();
        
                // While staying, the scene is drawn under the overlay only until the overlay
                // reaches 20; after that only the cleared buffer sits behind the info.
                if (currentScreen == nextScreen)
                {
                    //fade the background scene to black
                    if (blackScreenTransparency < 20)
                    {
                        solarSystem.draw(fb);
                        blackScreenTransparency = Utils.fadeTo(blackScreenTransparency, 20);
                        fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                            fb.getWidth(), fb.getHeight(), (int)blackScreenTransparency, false);
                    }
                    
                    // The picture is square, capped by the height less two font sizes and by half
                    // the width; at 1280×720 with FONT_SIZE 24 it is min(672, 640) = 640.
                    int pictureSize = Math.min(fb.getHeight() - FONT_SIZE * 2, fb.getWidth() / 2);
                    // The picture uses the overlay value as its transparency, so it fades in along
                    // with the darkening.
                    fb.blit(textureInfo, 0, 0, 0, 0, textureInfo.getWidth(), textureInfo.getHeight(),
                        pictureSize, pictureSize, (int)blackScreenTransparency, false);
                    
                    solarSystem.drawDetailedInfo(fb);
                }
                else
                {
                    // Leaving draws the scene again, so it shows through as the overlay fades to
                    // 0.
                    solarSystem.draw(fb);
                    
                    if (blackScreenTransparency > 0)
                    {
                        //fade transition out
                        blackScreenTransparency = Utils.fadeTo(blackScreenTransparency, 0);
                    
                        fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                            fb.getWidth(), fb.getHeight(), (int)blackScreenTransparency, false);
                    }
                    else
                    {
                        currentScreen = nextScreen;
                        // The picture reference is cleared only after the fade-out; loadObjectInfo
                        // loads a new one for the next visit.
                        textureInfo = null;
                    }
                    
                }

                showMemoryUsage(fb);
                fb.display();
            }
            else if (currentScreen == Constants.SCR_TUTORIAL)
            {
                fb.clear();

                // The tutorial is drawn every frame, including those of a fade, so the overlay
                // darkens it.
                tutorial.draw(fb);

                if (currentScreen != nextScreen)
                {
                    if (blackScreenTransparency < 30)
                    {
                        //fade the screen to black before moving out of the tutorial
                        blackScreenTransparency = Utils.fadeTo(blackScreenTransparency, 30);

                        fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                            fb.getWidth(), fb.getHeight(), (int)blackScreenTransparency, false);
                    }
                    else
                    {
                        // Switches only once the overlay has reached 30.
                        currentScreen = nextScreen;
                    }
                }
                else if (blackScreenTransparency > 0)
                {
                    //fade transition out
                    blackScreenTransparency = Utils.fadeTo(blackScreenTransparency, 0);

                    fb.blit(textureBlack, 0, 0, 0, 0, textureBlack.getWidth(), textureBlack.getHeight(),
                        fb.getWidth(), fb.getHeight(), (int)blackScreenTransparency, false);
                }

                showMemoryUsage(fb);

                fb.display();
            }
            
            // Only normal frames update oldTime; the memory error screen never does, since it
            // measures no time.
            oldTime = newTime;

            //start the music again if it has ended
            if (!mediaPlayer.isPlaying() && music_on)
            {
                mediaPlayer.start();
            }
        }
        else
        {
            // Margins scale with the screen: a 1280×720 buffer gives 64 and 72 pixels.
            int xMargin = fb.getWidth() / 20;
            int yMargin = fb.getHeight() / 10;
            int fontSize = font.fontHeight;
            
            fb.clear();
            
            font.blitString(fb, "Detected insufficient heap memory", xMargin, yMargin, 100, RGBColor.WHITE);
            // maxHeapSize is a double, so this division keeps the fraction before %.0f rounds it.
            font.blitString(fb, String.format("Heap size detected: %.0fMB", maxHeapSize / (1024 * 1024)),
                xMargin, yMargin + fontSize, 100, RGBColor.WHITE);
            font.blitString(fb, "Heap size required: 48MB", xMargin, yMargin + fontSize * 2, 100, RGBColor.WHITE);
            font.blitString(fb, "Please check app description for advice on how", xMargin, yMargin + fontSize * 3, 100, RGBColor.WHITE);
            font.blitString(fb, "to increase the heap size limit of your device", xMargin, yMargin + fontSize * 4, 100, RGBColor.WHITE);
            
            fb.display();
        }
    }
    
    /**
     * Releases screen content so the next frames reload it: the main menu flag always drops, and
     * the simulation is unloaded only if it was loaded.
     */
    public void stop()
    {
        //pause the music; a frame drawn after this starts it again
        if (mediaPlayer != null)
        {
            mediaPlayer.pause();
        }
        
        // A main menu frame then runs loadMainMenu, which loads the common textures again after
        // the flush below.
        mainMenuLoaded = false;
        
        if (solarSystemLoaded)
        {
            // Unloaded before the flush so the system releases its own objects while the textures
            // still exist.
            solarSystem.unload(fb);
            
            solarSystemLoaded = false;
        }

        // Empties jPCT's texture manager, including the names loadCommonTextures registered.
        TextureManager.getInstance().flush();
    }
    
    /**
     * Sends a touch to the MouseHandler method for the current screen, passing this manager so the
     * handler can call back into it.
     */
    public void processEvent(MotionEvent me)
    {
        // The main menu and simulation get events only once loaded, so touches during their
        // loading frames are dropped.
        if (!insufficientMemory)
        {
            // Events reach the current screen's handler only once that screen is loaded. The exit
            // screen and screens still loading ignore input.
            if (currentScreen == Constants.SCR_SOLAR_SYSTEM && solarSystemLoaded)
            {
                mouseHandler.processEventSolarSystem(me, this);
            }
            else if (currentScreen == Constants.SCR_MAIN_MENU && mainMenuLoaded)
            {
                mouseHandler.processEventMainMenu(me, this);
            }
            else if (currentScreen == Constants.SCR_INFO)
            {
                mouseHandler.processEventInfo(me, this);
            }
            else if (currentScreen == Constants.SCR_ASTEROID_LIST)
            {
                mouseHandler.processEventAsteroidList(me, this);
            }
            else if (currentScreen == Constants.SCR_CREDITS)
            {
                mouseHandler.processEventCredits(me, this);
            }
            else if (currentScreen == Constants.SCR_TUTORIAL)
            {
                mouseHandler.processEventTutorial(me, this);
            }
        }
        else
        {
            //when the memory error screen is displayed, exit on touch
            if (me.getAction() == MotionEvent.ACTION_DOWN)
            {
                // Only the press counts, so a touch exits once and not again on its move or
                // release events.
                exit = true;
            }
        }
    }
    
    /**
     * @param w Width of the screen/frame buffer
     * @param h Height of the screen/frame buffer
     */
    public void init_FrameBuffer(GL10 gl, int w, int h)
    {
        // Disposes the old buffer before replacing it, as happens when the surface size changes.
        if (fb != null)
        {
            fb.dispose();
        }

        fb = new FrameBuffer(gl, w, h);
        
        // Fonts scale with width: 1280 pixels gives FONT_SIZE 24 and textHeight 31.
        FONT_SIZE = fb.getWidth() / 53;
        textHeight = FONT_SIZE + 7;

        // Distance from the eye to a plane that spans the screen width across the field of view,
        // with Constants.FOV in degrees; a 90 degree FOV gives tan 45° = 1, so 1280 / 2 = 640.
        DIST_FOV = fb.getWidth() / (2 * Math.tan(Math.toRadians(Constants.FOV) / 2));
    }
    
    /**
     * Loads the textures and meshes shared by every scene. Textures that scenes look up by name
     * are registered with the TextureManager, while GUI textures are kept only in static fields.
     * preWarm uploads the registered textures to the GPU as loading goes on.
     */
    public void loadCommonTextures(Context context)
    {
        int rID = 0;
        
        // Low memory mode picks the milky_way_ld variant of the skybox, registered under the same
        // name, so later lookups need no change.
        if (!lowMemory)
        {
            rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/milky_way", null, null);
        }
        else
        {
            rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/milky_way_ld", null, null);
        }
        
        textureSkybox = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)));
        TextureManager.getInstance().addTexture("milky_way", textureSkybox);
        TextureManager.getInstance().preWarm(fb);
        
        rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/earth_lights", null, null);
        textureEarthLights = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)));
        TextureManager.getInstance().addTexture("earth_lights", textureEarthLights);
        
        rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/star_surface", null, null);
        textureStarSurface = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)));
        TextureManager.getInstance().addTexture("star_surface", textureStarSurface);
        TextureManager.getInstance().preWarm(fb);
        
        rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/star_corona", null, null);
        textureStarCorona = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)));
        TextureManager.getInstance().addTexture("star_corona", textureStarCorona);
        
        rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/atmosphere", null, null);
        // The true argument asks jPCT to use the bitmap's alpha channel, as for the button, flare,
        // distant planet and scroll button textures.
        textureAtmosphere = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)), true);
        TextureManager.getInstance().addTexture("atmosphere", textureAtmosphere);

        //load the 3D models used in the simulation
        objectSphere = Loader.load3DS(context.getResources().openRawResource(R.raw.geosphere), 1f)[0];
        // Each 3DS file is expected to hold one object, and only the first is kept.
        objectAsteroid = Loader.load3DS(context.getResources().openRawResource(R.raw.haumea), 1f)[0];
        objectPlane = Loader.load3DS(context.getResources().openRawResource(R.raw.plane), 1f)[0];
        
        rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/button", null, null);
        textureButton = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)), true);
        
        textureDistantPlanet = new Texture(context.getResources().getDrawable(R.drawable.planet_far), true);
        // Black and white are loaded without alpha; draw varies the black texture's opacity
        // through the blit's transparency argument.
        textureBlack = new Texture(context.getResources().getDrawable(R.drawable.black), false);
        textureWhite = new Texture(context.getResources().getDrawable(R.drawable.white), false);
        textureScrollButton = new Texture(context.getResources().getDrawable(R.drawable.scroll_button), true);
        
        rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/flare", null, null);
        textureFlare = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)), true);
        TextureManager.getInstance().preWarm(fb);
        
        // Compacts the heap after the large bitmap conversions above.
        MemoryHelper.compact();
    }
    
    /**
     * Forwards a screen position to the simulation, which needs the frame buffer to map objects
     * onto the screen.
     */
    public void selectClosestObject(float xpos, float ypos)
    {
        solarSystem.selectClosestObject(xpos, ypos, fb);
    }

    /**
     * Draws text followed by a smaller subscript, placed right after the measured text width and 2
     * pixels lower.
     */
    public static void blitStringSubindex(FrameBuffer fb, String text, String subindex, int x, int y)
    {
        Rectangle textBounds = null;
        
        //draw main string of the text
        font.blitString(fb, text, x, y, 100, RGBColor.WHITE);
        
        //get the string bounds to calculate where to draw the subindex
        textBounds = font.getStringBounds(text, textBounds);
        
        //draw the string subindex
        fontSubindex.blitString(fb, subindex, x + textBounds.width, y + 2, 100, RGBColor.WHITE);
        
    }
    
    /**
     * Like the overload above, then continues with text2 after the subscript's measured width, all
     * on one baseline.
     */
    public static void blitStringSubindex(FrameBuffer fb, String text1, String subindex, String text2, int x, int y)
    {
        Rectangle textBounds = null;
        Rectangle textBoundsSubindex = null;
        
        //draw main string of the text
        font.blitString(fb, text1, x, y, 100, RGBColor.WHITE);
        
        //get the string bounds to calculate where to draw the subindex
        textBounds = font.getStringBounds(text1, textBounds);
        
        //draw the string subindex
        fontSubindex.blitString(fb, subindex, x + textBounds.width, y + 2, 100, RGBColor.WHITE);
        // The subscript is measured with its own smaller font so text2 starts right after it.
        textBoundsSubindex = fontSubindex.getStringBounds(subindex, textBoundsSubindex);
        
        //draw the rest of main string
        font.blitString(fb, text2, textBounds.width + x + textBoundsSubindex.width, y, 100, RGBColor.WHITE);
    }
    
    /**
     * Superscript with default opacity 100 and white colour.
     */
    public static void blitStringSuperindex(FrameBuffer fb, String text1, String superIndex, String text2, int x, int y)
    {
        blitStringSuperindex(fb, text1, superIndex, text2, x, y, 100, RGBColor.WHITE);
    }
    
    /**
     * Raises the small text by the difference in font heights; heights 30 and 20 put it at y - 10,
     * and text2 resumes on the original baseline.
     */
    public static void blitStringSuperindex(FrameBuffer fb, String text1, String superIndex, String text2,
        int x, int y, int transparency, RGBColor color)
    {
        Rectangle textBounds = null;
        Rectangle textBoundsSuperindex = null;
        
        //draw main string of the text
        font.blitString(fb, text1, x, y, transparency, color);
        
        //get the string bounds to calculate where to draw the superindex
        textBounds = font.getStringBounds(text1, textBounds);
        
        //draw the string superindex
        fontSubindex.blitString(fb, superIndex, x + textBounds.width, y - font.fontHeight + fontSubindex.fontHeight,
            transparency, color);
        textBoundsSuperindex = fontSubindex.getStringBounds(superIndex, textBoundsSuperindex);
        
        //draw the rest of main string
        font.blitString(fb, text2, textBounds.width + x + textBoundsSuperindex.width, y, transparency, color);
        
    }
    
    /**
     * Builds everything the main menu needs in one blocking call. It shows the loading text first,
     * since that display is the last one before the work. It ends by starting looped music.
     */
    public void loadMainMenu()
    {
        displayLoadingScreen();

        //create the main menu objects
        mainMenuSystem = new SolarSystem();
        // The handler and menu items are created here, so processEvent and the simulation frames
        // rely on the main menu having loaded first.
        mouseHandler = new MouseHandler();
        menuItems = new MenuItems();

        //load the skybox texture (milky way) and common 3D models
        loadCommonTextures(context);
        
        // Menu items are built after the common textures, which they may draw with.
        menuItems.init(context, fb);
        
        //setup a system that will be shown in the background (solar system for the main menu)
        mainMenuSystem = new SolarSystem();
        mainMenuSystem.init(context, "system_intro");
        currentScreen = Constants.SCR_MAIN_MENU;

        //select a default object
        mainMenuSystem.spaceCamera.target = mainMenuSystem.planets[0].satellites[0];
        // At azimuth π the offset is x = -4r·cos(-π) = 4r, z ≈ 0, and y = -0.3r, so the camera
        // sits beside the first moon of the first planet, slightly below it.
        mainMenuSystem.spaceCamera.distanceFromTarget = 2.05;
        mainMenuSystem.spaceCamera.angle_alt = 8.0 * Math.PI / 180.0;
        mainMenuSystem.spaceCamera.angle_az = Math.PI;
        mainMenuSystem.spaceCamera.cameraOffset = new SimpleVector(0, 0, 0);
        
        //place the camera offset around the target according to the azimuth
        mainMenuSystem.spaceCamera.cameraOffset.x = (float)(-mainMenuSystem.spaceCamera.target.radius * planetDistanceFactor * Math.cos(-mainMenuSystem.spaceCamera.angle_az));
        mainMenuSystem.spaceCamera.cameraOffset.z = (float)(-mainMenuSystem.spaceCamera.target.radius * planetDistanceFactor * Math.sin(-mainMenuSystem.spaceCamera.angle_az));
        mainMenuSystem.spaceCamera.cameraOffset.y = (float)(-mainMenuSystem.spaceCamera.target.radius * 0.3);
        
        // Set before the music starts, so the next draw frame shows the menu.
        mainMenuLoaded = true;

        // A new player is created each time the main menu loads, and the old one released.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(context, R.raw.frost_waltz);
        mediaPlayer.start();
        // Looping keeps the track playing; draw also restarts it whenever it is found stopped with
        // music on.
        mediaPlayer.setLooping(true);
    }
    
    /**
     * Builds the simulation scene; draw calls it on the second loading frame, after the loading
     * text is shown.
     */
    public void loadSimulation()
    {
        //load the solar system simulation
        solarSystem = new SolarSystem();
        solarSystem.init(context, "system_sun");
        selectedStarSystem = 0; // the Sun's system, whose planets[2] is the Earth
        
        solarSystemLoaded = true;
        
        // Cleared so a later reload after stop starts again with the loading-text frame.
        loadingSolarSystem = false;
    }
    
    public void displayLoadingScreen()
    {
        //display a loading indicator when a loading action is in progress
        Rectangle textBounds = font.getStringBounds("Loading...", null);

        fb.clear();
        // Centred on width and height using the measured bounds, then displayed at once, since the
        // caller blocks right after.
        font.blitString(fb, "Loading...", fb.getWidth() / 2 - textBounds.width / 2,
                fb.getHeight() / 2 + textBounds.height / 2, 100, RGBColor.WHITE);
        
        //Render the scene to the frame buffer
        fb.display();
    }
    
    /**
     * Advances the menu clock at real-time speed and keeps the camera beside the moon as it
     * orbits.
     */
    public void drawMainMenuBackground(FrameBuffer fb)
    {
        //advance the time in real-time speed
        time += (newTime - oldTime);
        date.setTime(time);
        
        // The azimuth follows the target's true anomaly: anomaly 0 gives az = -π/2, so x =
        // -4r·cos(π/2) = 0 and z = -4r·sin(π/2) = -4r.
        mainMenuSystem.spaceCamera.angle_az = -mainMenuSystem.spaceCamera.target.trueAnomaly - Math.PI / 2;
        mainMenuSystem.spaceCamera.cameraOffset.x =
            (float)(-mainMenuSystem.spaceCamera.target.radius * planetDistanceFactor * Math.cos(-mainMenuSystem.spaceCamera.angle_az));
        mainMenuSystem.spaceCamera.cameraOffset.z =
            (float)(-mainMenuSystem.spaceCamera.target.radius * planetDistanceFactor * Math.sin(-mainMenuSystem.spaceCamera.angle_az));
        
        //draw the planet/moon object
        mainMenuSystem.draw(fb);
    }
    
    //calculate time shifted to account for the light travel time
    void calculateLocalTime()
    {
        // Stays 0 outside a loaded simulation, so then localTime equals time.
        double timeCorrection = 0.0;
        
        // In the Sun's system the correction uses the distance from the target to planets[2], the
        // Earth.
        if (currentScreen == Constants.SCR_SOLAR_SYSTEM && solarSystemLoaded)
        {
            if (selectedStarSystem == 0)
            {
                // A spaceship stores its position relative to its parent, so the parent's
                // position is added to make it comparable with planets[2].
                if (solarSystem.spaceCamera.target.objectType == Constants.OBJ_SPACESHIP) //position is relative to the parent object
                {
                    timeCorrection = solarSystem.spaceCamera.target.position.calcAdd(
                        solarSystem.spaceCamera.target.parentObject.position).distance(
                        solarSystem.planets[2].position);
                }
                else
                {
                    timeCorrection = solarSystem.spaceCamera.target.position.distance(solarSystem.planets[2].position);
                }

                // Divides the distance by the speed of light in scene units per second, so a
                // distance of 299.792458 units gives 1 s, which is 1000 ms subtracted from the
                // simulation time.
                timeCorrection /= Constants.c * Constants.Scale;
            }
            else
            {
                // For other systems the distance from the origin is used instead.
                timeCorrection = solarSystem.spaceCamera.target.position.length() / (Constants.c * Constants.Scale);
            }
        }
        
        // A correction of 500 s becomes 500000 ms, so localTime is 500000 ms behind time.
        long longTimeCorrection = (long)(1000.0 * timeCorrection); //the result is in seconds
        localTime = time - longTimeCorrection;
    }
    
    /**
     * Picks a picture and description lines for the camera target, then loads the picture into
     * textureInfo for the info screen.
     */
    public static void loadObjectInfo()
    {
        int rID = 0;
        String fileName = null;
        String pictureName = null;
        
        // Asteroid types skip resource files and get a picture chosen by orbit class.
        if (solarSystem.spaceCamera.target.objectType == CelestialBody.ASTEROID) //for asteroids an appropriate picture is picked based on the asteroid class
        {
            Asteroid targetAsteroid = (Asteroid)solarSystem.spaceCamera.target;
            
            // These are separate ifs, so a later match would replace an earlier one; ATE and IEO
            // share the aten picture, and a class matching none leaves pictureName null.
            if (targetAsteroid.asteroidClass.startsWith("APO"))
            {
                pictureName = "class_apollo";
            }
            if (targetAsteroid.asteroidClass.startsWith("AMO"))
            {
                pictureName = "class_amor";
            }
            if (targetAsteroid.asteroidClass.startsWith("ATE") || targetAsteroid.asteroidClass.startsWith("IEO"))
            {
                pictureName = "class_aten";
            }

            //clear the description array
            for (int i = 0; i < 15; i ++)
            {
                // Asteroids get empty strings, while objects with no file below get nulls.
                description[i] = "";
            }
        }
        else
        {
            //for other object types there is a special file for every type
            fileName = "info_" + solarSystem.spaceCamera.target.nameWithReplacedCharacters.toLowerCase();
            // The lowercased name is looked up as a raw resource; Android's getIdentifier returns
            // 0 when none exists, which the check below tests.
            rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:raw/" + fileName, null, null);
            
            if (rID > 0)
            {
                //load the description text from a file
                InputStream inputFile = null;
                InputStreamReader inputreader = null;
                BufferedReader buffreader = null;

                inputFile = context.getResources().openRawResource(rID);
                inputreader = new InputStreamReader(inputFile);
                buffreader = new BufferedReader(inputreader);

                try
                {
                    // File format: line one names the picture and the next 15 lines are the
                    // description; past the end of file readLine returns null, so a short file
                    // leaves nulls at the end.
                    pictureName = buffreader.readLine(); //the first line is picture name

                    for (int i = 0; i < 15; i ++)
                    {
                        description[i] = buffreader.readLine();
                    }
                    
                    buffreader.close();
                    inputreader.close();
                }
                catch (IOException e)
                {
                    System.out.println(e.getMessage());
                }
            }
            else
            {
                //if there is no special file for the given object
                if (solarSystem.spaceCamera.target.objectType == CelestialBody.STAR) //for stars choose an appropriate picture
                {
                    // Without a file, a star's picture follows the first letter of its type: M, K,
                    // G, A or D.
                    String starClass = ((Star)solarSystem.spaceCamera.target).type;
                    
                    if (starClass.startsWith("M"))
                    {
                        pictureName = "picture_class_m_star";
                    }
                    else if (starClass.startsWith("K"))
                    {
                        pictureName = "picture_class_k_star";
                    }
                    else if (starClass.startsWith("G"))
                    {
                        pictureName = "picture_class_g_star";
                    }
                    else if (starClass.startsWith("A"))
                    {
                        pictureName = "picture_class_a_star";
                    }
                    else if (starClass.startsWith("D"))
                    {
                        pictureName = "picture_class_d_star";
                    }
                }
                else
                {
                    // Non-star objects without a file use the default picture.
                    pictureName = "picture_default";
                }
                
                //no description available for this object
                for (int i = 0; i < 15; i ++)
                {
                    description[i] = null;
                }
            }
        }
        
        //load the appropriate sprite texture
        textureInfo = null;
        
        // The picture name is looked up as a drawable, so it must match an existing drawable
        // resource name.
        rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/" + pictureName, null, null);
        textureInfo = new Texture(BitmapHelper.convert(context.getResources().getDrawable(rID)));
    }

    private Texture textureEarthLights = null;
    private Texture textureSkybox = null;
    private Texture textureLens1 = null;
    private Texture textureLens2 = null;
    private Texture textureLens3 = null;
    private Texture textureStarSurface = null;
    private Texture textureStarCorona = null;
    private Texture textureAtmosphere = null;
    boolean fadeToBlack = false;
    /**
     * Set in init from the runtime limit and shown in MB on the error screen.
     */
    private double maxHeapSize = 0;
}
