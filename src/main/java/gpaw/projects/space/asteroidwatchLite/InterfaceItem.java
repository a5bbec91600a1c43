package gpaw.projects.space.asteroidwatchLite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.util.BitmapHelper;

/**
 * A button, picture or logarithmic slider. The init method used decides which draw and check
 * methods apply.
 */
public class InterfaceItem 
{
	private Texture texture = null; // Item texture
	private int sourceWidth = 0;
	private int sourceHeight = 0;
	private int destWidth = 0;
	private int destHeight = 0;
	private int destX = 0;
	private int destY = 0;

	private String text = null;
	private AGLFont textFont = null;
	Rectangle textBounds = null;
	int numberSteps;
	double[] stepPositionX;
	int mantissaEndValue;
	double minSliderValue = 0;
	double maxSliderValue = 0;
	double logMaxSliderValue = 0;
	double sliderValue = 1;
	double sliderLogValue = 0.0;
	private Texture textureSliderBar = null;
	private boolean rounded = false;
	
	/**
	 * 
	 * @param displayText Displayed text
	 * @param posX X coordinate
	 * @param posY Y coordinate
	 * @param widthDest Width of the button graphic
	 * @param heightDest Height of the button graphic
	 */
	public void initButton (String displayText, int posX, int posY, int widthDest, int heightDest)
	{
		texture = ProgramManager.textureButton;
		sourceWidth = texture.getWidth();
		sourceHeight = texture.getHeight();
		destWidth = widthDest;
		destHeight = heightDest;
		destX = posX;
		destY = posY;
		
		updateButtonText (displayText);
	}
	
	/**
	 * 
	 * @param context Context of the application
	 * @param imageFilename Image resource name, without extension
	 * @param posX X coordinate
	 * @param posY Y coordinate
	 * @param widthDest Width of the button graphic
	 * @param heightDest Height of the button graphic
	 */
	public void initPicture (Context context, String imageFilename, int posX, int posY, int widthDest, int heightDest)
	{
		int rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/" + imageFilename, null, null);
		texture = new Texture (BitmapHelper.convert(context.getResources().getDrawable(rID)), true);
		sourceWidth = texture.getWidth();
		sourceHeight = texture.getHeight();
		destWidth = widthDest;
		destHeight = heightDest;
		destX = posX;
		destY = posY;
	}
	
	/**
	 * 
	 * @param context Context of the application
	 * @param posX X coordinate
	 * @param posY Y coordinate
	 * @param widthDest Width of the slider bar
	 * @param heightDest Height of the slider bar
	 * @param startValue Lowest value
	 * @param endValue Highest value
	 * @param roundValue Truncate the mantissa of the value to an integer
	 */ 
	public void initSlider (Context context, int posX, int posY, int widthDest, int heightDest, double startValue, double endValue, boolean roundValue)
	{
		destWidth = widthDest;
		destHeight = heightDest;
		// Fixed source bitmap size, scaled to destWidth × destHeight when blitted.
		sourceWidth = 1024;
		sourceHeight = 64;
		destX = posX;
		destY = posY;
		
		// Make value rounded or not
		rounded = roundValue;
		
		// Maximum and minimum values
		minSliderValue = startValue;
		maxSliderValue = endValue;
		// drawSlider divides by this, so endValue must be above 1.
		logMaxSliderValue = Math.log10(maxSliderValue);
		
		// Create texture for the slider
		Bitmap image = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		
		// Create new paint with the settings we want
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(0);
		paint.setAntiAlias(true);
		paint.setTypeface(ProgramManager.fontTypeface);
		paint.setTextSize(sourceHeight/2 - 1);
		
		Paint paintSuperindex = new Paint();
		paintSuperindex.setColor(Color.WHITE);
		paintSuperindex.setStrokeWidth(0);
		paintSuperindex.setAntiAlias(true);
		paintSuperindex.setTypeface(ProgramManager.fontTypeface);
		paintSuperindex.setTextSize(sourceHeight/4);
		
		// Create the graph
		int xMargin = sourceHeight/5;
		int i;
		int k = 0;
		canvas.drawLine(xMargin-1, sourceHeight-1, sourceWidth-xMargin+1, sourceHeight-1, paint); // Base line
		// Example with start 1, end 500: logStart 0, logEnd 2, mantissa 5. Then stepLength = 1000
		// / (2 + 0.699) ≈ 370.5 and numberSteps = 4.
		int logStart = (int)(Math.log10(startValue));
		int logEnd = (int)(Math.log10(endValue));
		mantissaEndValue = (int)(endValue / Math.pow(10,logEnd) + 0.5);
		double stepLength = (sourceWidth-xMargin*2) / (logEnd-logStart+Math.log10(mantissaEndValue));
		numberSteps = logEnd-logStart + 1;
		if (mantissaEndValue > 1) numberSteps++;
		stepPositionX = new double[numberSteps]; // 1, 10, 100,...
		
		for (i=logStart; i<=logEnd; i++, k++)
		{
			// Start drawing logarithmic sections (0,1,10,100,...)
			canvas.drawLine((int)(xMargin+i*stepLength), sourceHeight-1, (int)(xMargin+i*stepLength), sourceHeight/2+3, paint);
			// Stored in destination pixels relative to destX, because drawing scales 1024 source
			// pixels to destWidth.
			stepPositionX[k] = (int)((xMargin+i*stepLength) * ((float)destWidth/sourceWidth));
			// Minor ticks at log10(2..9) inside each full decade, but not past the last whole
			// power of ten.
			for (int j=1; j<9 && i<logEnd; j++)
			{
				int xPosition = (int)(xMargin+i*stepLength + Math.log10(j+1)*stepLength);
				canvas.drawLine(xPosition, sourceHeight-1, xPosition, (sourceHeight*3)/4, paint);
			}
		}
		
		// Ticks for the partial last decade up to the mantissa. The last one becomes a major tick
		// and fills the extra step. With mantissa 1 nothing is drawn and no extra step exists.
		for (int j=1; j<mantissaEndValue; j++)
		{
			int xPosition = (int)(xMargin+logEnd*stepLength + Math.log10(j+1)*stepLength);
			canvas.drawLine(xPosition, sourceHeight-1, xPosition, (sourceHeight*3)/4, paint);
			if (j == mantissaEndValue-1)
			{
				canvas.drawLine(xPosition, sourceHeight-1, xPosition, sourceHeight/2+3, paint);
				stepPositionX[numberSteps-1] = (int)(xPosition * ((float)destWidth/sourceWidth));
			}
		}

		texture = new Texture(image);
		texture.compress();
		
		// The slider bar will be located in the first power of 10
		int rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:drawable/slider_bar", null, null);
		textureSliderBar = new Texture (BitmapHelper.convert(context.getResources().getDrawable(rID)));
	}
	
	public void drawSlider (FrameBuffer fb)
	{
		drawSlider (fb, 100, RGBColor.WHITE);
	}
	
	public void drawSlider (FrameBuffer fb, int transparency, RGBColor color)
	{
		RGBColor colorBar;
		
		// Calculate position of the slider
		double percentage = sliderLogValue / logMaxSliderValue;
		// Calculate color of the slider - pure green at the beginning, then yellow, pure red at the end
		if (percentage < 0.5) colorBar = new RGBColor((int)(510*percentage), 255, 0);
		else colorBar = new RGBColor(255, (int)(510*(1.0-percentage)), 0);
		
		// Bar width is the log value times one decade width. A value of 1 (log 0) draws a 5-pixel
		// stub.
		if (sliderLogValue > 0)
		{
			fb.blit (textureSliderBar, 0, 0, destX + (int)stepPositionX[0], ProgramManager.FONT_SIZE + destY, textureSliderBar.getWidth(), textureSliderBar.getHeight(), 
					(int)(sliderLogValue*(stepPositionX[1]-stepPositionX[0])), ProgramManager.FONT_SIZE, transparency, false, colorBar);
		} else {
			fb.blit (textureSliderBar, 0, 0, destX + (int)stepPositionX[0], ProgramManager.FONT_SIZE + destY, textureSliderBar.getWidth(), textureSliderBar.getHeight(), 
					5, ProgramManager.FONT_SIZE, transparency, false, colorBar);
		}
		
		fb.blit (texture, 0, 0, destX, destY, sourceWidth, sourceHeight, destWidth, destHeight, transparency, false, color);

		ProgramManager.font.blitString(fb, "1", destX + (int)stepPositionX[0] - ProgramManager.FONT_SIZE/3, destY + destHeight/2, transparency, color);
		// Intermediate major ticks are labelled 10^k, which assumes logStart 0. The first tick
		// shows "1" and the end shows "MAX".
		for (int k=1; k<numberSteps-1; k++)
			ProgramManager.blitStringSuperindex (fb, "10", String.valueOf(k), "", destX + (int)stepPositionX[k] - 2*ProgramManager.FONT_SIZE/3, destY + destHeight/2, 
					transparency, color);
		
		textBounds = ProgramManager.font.getStringBounds("MAX", textBounds);
		ProgramManager.font.blitString(fb, "MAX", destX + destWidth - textBounds.width, destY + destHeight/2, transparency, color);
	}
	
	public boolean checkSlider (float posX, float posY)
	{
		// The bottom edge counts as inside here, unlike checkButton.
		if ((posX > destX) && (posX < (destX + destWidth)) && (posY > destY) && (posY <= (destY + destHeight)))
		{
			return true;
		} else return false;
	}
	
	// The screen position is converted to a value on the logarithmic scale
	public void setSlider(float posX)
	{
		// Inverse of the layout: the offset in decade widths is the exponent. With stepPositionX
		// {12, 382}, posX = destX + 197 gives 185/370 = 0.5, so the value is 10^0.5 ≈ 3.16.
		sliderValue = Math.pow(10, (posX - stepPositionX[0] - destX) / (stepPositionX[1] - stepPositionX[0]));
		// Values under 1 are raised to 1, so the log is at least 0 and (int) truncation acts as
		// floor.
		if (sliderValue < 1) sliderValue = 1;
		// The mantissa is truncated: to an integer when rounded, otherwise to two decimals
		double tempSlider;
		if (rounded == true)
		{
			tempSlider = Math.log10(sliderValue);
			// The mantissa lies in [1, 10). For 3162: 3.162 becomes 3 → 3000 when rounded, or 3.16
			// → 3160 otherwise.
			tempSlider = sliderValue / Math.pow(10.0, (int)tempSlider);
			tempSlider = (int) (tempSlider);
			sliderValue = tempSlider*Math.pow(10.0, (int)Math.log10(sliderValue));
		} else {
			tempSlider = Math.log10(sliderValue);
			tempSlider = sliderValue / Math.pow(10.0, (int)tempSlider);
			tempSlider = (int) (100.0*tempSlider) / 100.0;
			sliderValue = tempSlider*Math.pow(10.0, (int)Math.log10(sliderValue));
		}
		// The clamp runs after truncation, so min and max can still be reached exactly.
		if (sliderValue < minSliderValue) sliderValue = minSliderValue;
		if (sliderValue > maxSliderValue) sliderValue = maxSliderValue;
		sliderLogValue = Math.log10(sliderValue);
	}
	
	public void setSliderValue(double newValue)
	{
		sliderValue = newValue;
		if (sliderValue < minSliderValue) sliderValue = minSliderValue;
		if (sliderValue > maxSliderValue) sliderValue = maxSliderValue;
		sliderLogValue = Math.log10(sliderValue);
	}
	
	public double getSliderValue()
	{
		return sliderValue;
	}
	
	public void drawButton (FrameBuffer fb, RGBColor color)
	{
		fb.blit(texture, 0, 0, destX, destY, sourceWidth, sourceHeight, destWidth, destHeight, 255, false, color);
		// Centres the text horizontally and vertically from its measured bounds.
		textFont.blitString(fb, text, destX + destWidth/2 - textBounds.width/2, 
				destY + destHeight/2 + textBounds.height/2 - textFont.fontHeight/6, 255, color);
	}
	
	public void drawButton (FrameBuffer fb, RGBColor color, int transparency)
	{
		fb.blit(texture, 0, 0, destX, destY, sourceWidth, sourceHeight, destWidth, destHeight, transparency, false, color);
		textFont.blitString(fb, text, destX + destWidth/2 - textBounds.width/2, 
				destY + destHeight/2 + textBounds.height/2 - textFont.fontHeight/6, transparency, color);
	}
	
	public void updateButtonText (String newText)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(ProgramManager.fontTypeface);
		// The font is fitted to the smaller of height/1.75 and 1.45·width per character. An empty
		// text makes the width term Infinity, so height decides.
		paint.setTextSize((float) Math.min(destHeight/1.75, 1.45*destWidth/newText.length()));
		textFont = new AGLFont (paint);
		textBounds = textFont.getStringBounds(newText, textBounds);
		
		text = newText;
	}
	
	public void drawPicture (FrameBuffer fb, RGBColor color, int transparency)
	{
		fb.blit(texture, 0, 0, destX, destY, sourceWidth, sourceHeight, destWidth, destHeight, transparency, false, color);
	}

	public void drawPicture (FrameBuffer fb, RGBColor color)
	{
		drawPicture (fb, color, 255);
	}

	public boolean checkButton (int posX, int posY)
	{
		if ((posX > destX) && (posX < (destX + destWidth)) && (posY > destY) && (posY < (destY + destHeight)))
		{
			return true;
		} else return false;
	}
	
	public int getX()
	{
		return destX;
	}
	
	public int getY()
	{
		return destY;
	}
	
	public int getWidth()
	{
		return destWidth;
	}

	public int getHeight()
	{
		return destHeight;
	}
	
	public String getText()
	{
		return text;
	}
	
	public void resizeButton (int newWidth, int newHeight)
	{
		destWidth = newWidth;
		destHeight = newHeight;
		// Refits the font to the new size. It needs text already set by initButton.
		updateButtonText (text);
	}
}
