/*
 * Maps the current pointer position from screen pixels to a fixed virtual resolution set at
 * construction, with y flipped so it grows upward. It also tests whether that point lies inside a
 * rectangle given in virtual units.
 */
package com.dordenex.pesten;

import com.badlogic.gdx.Gdx;

public class Touch 
{
	private float x, y, sx, sy;
	private int width, height;

	public Touch(int realWidth, int realHeight)
	{
		// These factors are fixed at construction and used only by collision, whereas getX and
		// getY read the current screen size on each call.
		sx = (float) Gdx.graphics.getWidth() / (float) realWidth;
		sy = (float) Gdx.graphics.getHeight() / (float) realHeight;
		width = realWidth;
		height = realHeight;
	}

	public float getX(float posX)
	{
		float defaultDisplayWidth = width;
		float mainScreenWidth = Gdx.graphics.getWidth();
		float scaleRatio = mainScreenWidth/defaultDisplayWidth;

		// posX is subtracted in screen pixels before scaling: with a 960-pixel screen and a 480
		// virtual width, scaleRatio is 2, so a touch at 500 with posX 100 gives 200.
		float touchXToDefault = Gdx.input.getX()-posX;
		float touchOnGameScreen = touchXToDefault/scaleRatio;		
		return touchOnGameScreen;
	}

	public float getY(float posY)
	{
		float defaultDisplayHeight = height;
		float mainScreenHeight = Gdx.graphics.getHeight();
		float scaleRatio = mainScreenHeight/defaultDisplayHeight;

		// libGDX input y counts down from the top, so subtracting it from the height makes y count
		// up from the bottom.
		float touchYToDefault = mainScreenHeight-Gdx.input.getY()-posY;
		float touchOnGameScreen = touchYToDefault/scaleRatio;
		return touchOnGameScreen;
	}

	public boolean collision(float x1, float y1, int frameW, int frameH)
	{
		boolean retVal=false;

		x = Gdx.input.getX() / sx;
		y = ((Gdx.graphics.getHeight() - Gdx.input.getY()) / sy);		

		// Both edges are inclusive, so a point exactly at x1+frameW or y1+frameH still counts as a
		// hit.
		if	(x >= x1 && x <= x1+frameW 
				&& y >= y1 && y <= y1+frameH) 
				retVal = true;

		return retVal;
	}
}
