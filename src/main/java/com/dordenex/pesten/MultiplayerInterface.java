/*
 * Callback through which a multiplayer message is delivered as one string.
 */
package com.dordenex.pesten;

public interface MultiplayerInterface {
	
	public void move(String message);
}
