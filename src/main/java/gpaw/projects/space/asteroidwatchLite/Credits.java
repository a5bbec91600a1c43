package gpaw.projects.space.asteroidwatchLite;

import android.content.Context;

import com.threed.jpct.FrameBuffer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Credits 
{
	int nlines = 0;
	TextObject[] lines = null;
	InputStream inputFile = null;
	InputStreamReader inputreader = null;
	BufferedReader buffreader = null;
	AGLFont titleFont = null;
	AGLFont bodyFont = null;
	int screenHeight = 0;
	
	Credits (Context context, String filename, FrameBuffer fb, AGLFont titleFont, AGLFont bodyFont)
	{		
		// A missing resource yields id 0, and openRawResource then throws.
		int rID = context.getResources().getIdentifier("gpaw.projects.space.asteroidwatchLite:raw/" + filename, null, null);

		inputFile = context.getResources().openRawResource(rID);
		inputreader = new InputStreamReader(inputFile);
		buffreader = new BufferedReader(inputreader);
		
		this.titleFont = titleFont;
		this.bodyFont = bodyFont;
		screenHeight = fb.getHeight();

		// Credits file is read. We will count the number of lines for future memory allocation.
		// Then we'll close the file, reopen it and load the lines.
		try
		{
			while (buffreader.readLine() != null) nlines++;
			inputFile.close();
			
			inputFile = context.getResources().openRawResource(rID);
			inputreader = new InputStreamReader(inputFile);
			buffreader = new BufferedReader(inputreader);
			
			boolean isTitle = true;
			lines = new TextObject[nlines];

			for (int i = 0; i < nlines; i++)
			{
				String line = buffreader.readLine();
				if (isTitle == true)
				{
					// Body lines also use titleFont.fontHeight for spacing. All lines start below the
					// bottom edge and scroll up.
					lines[i] = new TextObject (line, titleFont, fb.getWidth()/2, fb.getHeight() + titleFont.fontHeight*i);
				} else {
					lines[i] = new TextObject (line, bodyFont, fb.getWidth()/2, fb.getHeight() + titleFont.fontHeight*i);
				}
				// Next line will be a title if and only if THIS line is empty
				if (line.contentEquals("")) isTitle = true;
				else isTitle = false;
			}
			inputFile.close();
		} catch (IOException e) { System.out.println(e.getMessage()); }
	}
	
	// Reinitialize the screen with credits line in their original positions for a new go around
	void reset()
	{
		for (int i = 0; i < nlines; i++)
		{
			// Uses the screen height captured at construction.
			lines[i].setPositionCentered (lines[i].getX(), screenHeight + titleFont.fontHeight*i);
		}
	}
	
	/**
	 * If all the lines have been traversed through the screen, they are reinitialized
	 * 
	 * @param fb Frame buffer
	 */
	void draw (FrameBuffer fb)
	{
		// Line-by-line scrolling
		for (int i = 0; i < nlines; i++)
		{
			int y = lines[i].getY();
			// Moves one pixel per draw call, so scroll speed follows the frame rate.
			y--;
			lines[i].setPositionCentered (lines[i].getX(), y);
			// Don't draw the lines beyond the scope of the visible area of the screen
			if (y > -lines[i].getHeight() && y < fb.getHeight() + lines[i].getHeight())
				lines[i].draw(fb);
		}
		
		// If the last line is off the screen, reset the text
		if (lines[nlines-1].getY() < -lines[nlines-1].getHeight())
			this.reset();
	}
}
