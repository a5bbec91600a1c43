/*
 * Builds the on-screen controls once and places every one of them in proportion to the frame
 * buffer size, so the layout scales with the screen. init must run before drawMenuItems is called
 * or any field is read, because every InterfaceItem field starts as null. The input handler reads
 * these same fields to hit-test touches, so a button's drawn rectangle and its touch area are the
 * same rectangle. Several items share one position, and which one is shown depends on state held
 * elsewhere.
 */
package gpaw.projects.space.asteroidwatchLite;

import android.content.Context;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;

public class MenuItems {
	static public Texture textureScreenshot = null;
	static public Texture textureInfo = null;
	public InterfaceItem button500 = null;
	public InterfaceItem button1000 = null;
	public InterfaceItem button2000 = null;
	// Main menu buttons
	public InterfaceItem startButton = null;
	public InterfaceItem tutorialButton = null;
	public InterfaceItem creditsButton = null;
	public InterfaceItem exitButton = null;
	public InterfaceItem asteroidListButton = null;
	public InterfaceItem nearestAsteroidButton = null;
	public InterfaceItem timeSlider = null;
	public InterfaceItem playButton = null;
	public InterfaceItem reverseButton = null;
	public InterfaceItem infoButton = null;
	public InterfaceItem infoButtonMercury = null;
	public InterfaceItem infoButtonVenus = null;
	public InterfaceItem infoButtonEarth = null;
	public InterfaceItem infoButtonMars = null;
	public InterfaceItem infoButtonJupiter = null;
	public InterfaceItem infoButtonStar = null;
	public InterfaceItem infoButtonAsteroid = null;
	public InterfaceItem selectAsteroidButton = null;
	public InterfaceItem cancelButton = null;
	public InterfaceItem buttonMusic = null;
	public InterfaceItem buttonNoMusic = null;
	
	/**
	 * Text buttons are 2/5 of the width wide and 2/15 of the height tall, and they sit against the
	 * right edge at heights of 3, 6, 9 and 12 fifteenths. On an 800x480 buffer each button is
	 * 320x64 at x=480, with y values of 96, 192, 288 and 384.
	 */
	public void init(Context context, FrameBuffer fb) {

		int buttonX= 2*fb.getWidth()/5;
		int buttonY= 2*fb.getHeight()/15;
		
		startButton = new InterfaceItem();
		startButton.initButton("Start", fb.getWidth()-buttonX, fb.getHeight()*3/15, buttonX, buttonY);

		tutorialButton = new InterfaceItem();
		tutorialButton.initButton("Tutorial", fb.getWidth()-buttonX, fb.getHeight()*6/15, buttonX, buttonY);			
		
		creditsButton = new InterfaceItem();
		creditsButton.initButton("Credits", fb.getWidth()-buttonX, fb.getHeight()*9/15, buttonX,buttonY);	

		exitButton = new InterfaceItem();
		exitButton.initButton("Exit", fb.getWidth()-buttonX, fb.getHeight()*12/15, buttonX, buttonY);	

		// Picture buttons are squares 20% of the screen height, capped at 128 px. A 480 px screen
		// gives 96 px, while a 1080 px screen gives 216 px, which is clamped to 128.
		int size=fb.getHeight()*20/100;
		if(size>128) size=128;
		
		asteroidListButton = new InterfaceItem();
		asteroidListButton.initPicture(context, "asteroid_list", 0, fb.getHeight()-size, size, size); 	
		
		nearestAsteroidButton = new InterfaceItem();
		nearestAsteroidButton.initPicture(context, "nearest_asteroid", fb.getWidth()-size, fb.getHeight()-size, size, size); 	
		
		// All the info buttons have the same rectangle, on the right just below the top strip, so
		// whichever one infoButton refers to is both drawn and hit-tested there.
		infoButtonStar = new InterfaceItem();
		infoButtonStar.initPicture(context, "button_info_star", fb.getWidth()-size, size+ProgramManager.FONT_SIZE/2, size, size); 
		
		infoButtonMercury = new InterfaceItem();
		infoButtonMercury.initPicture(context, "button_info_mercury",fb.getWidth()-size, size+ProgramManager.FONT_SIZE/2, size, size); 
		
		infoButtonVenus = new InterfaceItem();
		infoButtonVenus.initPicture(context, "button_info_venus", fb.getWidth()-size, size+ProgramManager.FONT_SIZE/2, size, size);
		
		infoButtonEarth = new InterfaceItem();
		infoButtonEarth.initPicture(context, "button_info_earth", fb.getWidth()-size, size+ProgramManager.FONT_SIZE/2, size, size); 		
		
		infoButtonMars = new InterfaceItem();
		infoButtonMars.initPicture(context, "button_info_mars", fb.getWidth()-size, size+ProgramManager.FONT_SIZE/2, size, size); 		
		infoButtonJupiter = new InterfaceItem();
		infoButtonJupiter.initPicture(context, "button_info_jupiter", fb.getWidth()-size, size+ProgramManager.FONT_SIZE/2, size, size);

		infoButtonAsteroid = new InterfaceItem();
		infoButtonAsteroid.initPicture(context, "button_info_asteroid", fb.getWidth()-size, size+ProgramManager.FONT_SIZE/2, size, size); 		
			
		// infoButton is an alias for one of the info buttons, so swapping the reference changes
		// the icon without moving the hit area. It starts on the star.
		infoButton = infoButtonStar;
		
		// The music and no-music icons share one rectangle, so a hit test on buttonMusic covers
		// whichever of the two is currently drawn.
		buttonMusic = new InterfaceItem();
		buttonMusic.initPicture(context, "icon_music", 0, fb.getHeight()-size, size, size); 	
		
		buttonNoMusic = new InterfaceItem();
		buttonNoMusic.initPicture(context, "icon_no_music", 0, fb.getHeight()-size, size, size); 
		
		// Only this buttonX survives to the Select and Cancel widths, which become 240 px on an
		// 800 px screen.
		buttonX= (int) (1.5*fb.getWidth()/5.);
		buttonY= (int) (1.5*fb.getHeight()/15.);
		timeSlider = new InterfaceItem();
		// The slider spans the full width and the top 1/15 of the height, with a range of 1 to
		// 1e8. The handler takes log10 of the value, which gives 0 to 8.
		timeSlider.initSlider(context, 0, 0,
				fb.getWidth(), fb.getHeight()/15, 1., 100000000., true);	
		
		playButton = new InterfaceItem();
		// Play and reverse share one square of height/10, placed one pixel below the slider.
		playButton.initPicture(context, "button_play", 0, fb.getHeight()/15+1, fb.getHeight()/10, fb.getHeight()/10); 	
		
		reverseButton = new InterfaceItem();
		reverseButton.initPicture(context, "button_reverse", 0, fb.getHeight()/15+1, fb.getHeight()/10, fb.getHeight()/10);		
		
		// Select and Cancel are two text lines tall and sit at the bottom-left and bottom-right
		// corners.
		buttonY = 2*ProgramManager.textHeight;
		
		selectAsteroidButton = new InterfaceItem();
		selectAsteroidButton.initButton("Select", 0, fb.getHeight()-buttonY, buttonX, buttonY);
		
		cancelButton = new InterfaceItem();
		cancelButton.initButton("Cancel", fb.getWidth()-buttonX, fb.getHeight()-buttonY, buttonX, buttonY);
	}

	/**
	 * Draws only the main-menu controls and picks the music icon from the current music flag.
	 * transparency is passed through unchanged to each item.
	 */
	public void drawMenuItems(FrameBuffer fb, int transparency) {
		startButton.drawButton(fb, RGBColor.WHITE, transparency);
		tutorialButton.drawButton(fb, RGBColor.WHITE, transparency);
		creditsButton.drawButton(fb, RGBColor.WHITE, transparency);
		exitButton.drawButton(fb, RGBColor.WHITE, transparency);
		if (ProgramManager.music_on)
			buttonMusic.drawPicture(fb, RGBColor.WHITE, transparency);
		else
			buttonNoMusic.drawPicture(fb, RGBColor.WHITE, transparency);
	}

}
