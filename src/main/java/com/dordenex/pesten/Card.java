/*
 * Playing card sprite that keeps a screen position, a face-up flag and the top-left corner of its
 * face in a shared card texture atlas. It draws itself from that atlas through a SpriteBatch.
 * Callers place it with the update and move methods and then call one of the draw variants. Each
 * variant first draws a backdrop region, but only at natural width, and then draws either this
 * card's face or the common back region.
 */
package com.dordenex.pesten;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Card {
	protected float x;
	protected float y;
	/**
	 * Width can change through setWidth while the height stays fixed. The backdrop is drawn only
	 * while width equals the 84-pixel source width.
	 */
	protected float width=84;
	private final float height = 117;
	private final int srcWidth = 84;
	private final int srcHeight = 117;
	
	/**
	 * Top-left of this card's face in the atlas, in texture pixels; the region sampled is always
	 * srcWidth by srcHeight.
	 */
	private int srcX;
	private int srcY;
	
	protected int face;
	protected boolean faceUp;
	
	public Card(final int srcX, final int srcY, final float x, final float y, final int face, final boolean faceUp){
		this.srcX=srcX;
		this.srcY=srcY;
		this.x=x;
		this.y=y;
		this.face=face;
		this.faceUp=faceUp;
	}
	
	public void updateY(final float y){
		this.y=y;
	}
	public void moveY(final float y){
		this.y+=y;
	}
	public void moveX(final float x){
		this.x+=x;
	}
	public void moveXY(final float x, float y){
		this.x+=x;
		this.y+=y;
	}
	public void updateX(final float x){
		this.x=x;
	}
	public void update(final float x, final float y){
		this.x=x;
		this.y=y;
	}
	/**
	 * Moves the card and sets its face-up flag in one call, so a card can be placed and turned
	 * over together.
	 */
	public void update(final float x, final float y, final boolean update){
		this.x=x;
		this.y=y;
		this.faceUp=update;
	}
	public void draw(SpriteBatch batch, Texture cardTexture){
		// At full size the backdrop spans 84+26=110 by 117+23=140. It is shifted 13 left and 11
		// down, so the card sits inside it.
		if(width==this.srcWidth){
			batch.draw(cardTexture, x-13, y-11,width+26, height+23, 0, 880, 110, 140, false, false);
		}

		if(faceUp){
			batch.draw(cardTexture, x, y, width, height, srcX,srcY, srcWidth, srcHeight, false, false);
		}else{
			// Every face-down card samples the same back region at 924,468, whatever its own face
			// coordinates are.
			batch.draw(cardTexture, x, y, width, height, 924,468, srcWidth, srcHeight, false, false);
		}
	}
	public void draw(final SpriteBatch batch, final Texture cardTexture, final TextureRegion cardRegion){
		if(width==this.srcWidth){
			batch.draw(cardTexture, x-13, y-11, width+26, height+23, 0, 880, 110, 140, false, false);
		}

		if(faceUp){
			batch.draw(cardTexture, x, y, width, height, srcX,srcY, srcWidth, srcHeight, false, false);
		}else{
			batch.draw(cardTexture, x, y, width, height, 924,468, srcWidth, srcHeight, false, false);
		}
	}
	/**
	 * Any width other than 84 drops the backdrop in every draw variant. The face is still sampled
	 * at full source size and stretched to the new width.
	 */
	public void setWidth(final float width){
		this.width=width;
	}
	/**
	 * Shifts the whole card by xDraw and yDraw and takes the backdrop from cardRegion. At full
	 * width the backdrop is stretched to 84+36=120 by 140.
	 */
	public void draw(final SpriteBatch batch, final Texture cardTexture, final TextureRegion cardRegion, final int xDraw, final int yDraw){
		if(width==this.srcWidth){
			batch.draw(cardRegion, x-13 + xDraw, y-11 + yDraw,width+36, height+23);
		}

		if(faceUp){
			batch.draw(cardTexture, x + xDraw, y + yDraw, width, height, srcX,srcY, srcWidth, srcHeight, false, false);
		}else{
			batch.draw(cardTexture, x + xDraw, y + yDraw, width, height, 924,468, srcWidth, srcHeight, false, false);
		}
	}
	/**
	 * Face-up cards are scaled by 1.1 from the same bottom-left corner, e.g. 84x117 becomes about
	 * 92.4x128.7. The backdrop grows by the same factor.
	 */
	public void draw2(SpriteBatch batch, Texture cardTexture){
		if(width==this.srcWidth){
			batch.draw(cardTexture, x-13, y-11,(width*1.1f)+26, (height*1.1f)+23, 0, 880, 110, 140, false, false);
		}

		if(faceUp){
			batch.draw(cardTexture, x, y, width*1.1f, height*1.1f, srcX,srcY, srcWidth, srcHeight, false, false);
		}else{
			batch.draw(cardTexture, x, y, width, height, 924,468, srcWidth, srcHeight, false, false);
		}
	}
}
