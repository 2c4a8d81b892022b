/*
 * Serializable pair of a game event and its text message. Both are set in the constructor and
 * exposed only through getters.
 */
package com.google.example.games.basegameutils;

import java.io.Serializable;

public class GmsData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private GmsEvent event;
	private String message;
	
	public GmsData(GmsEvent event, String message) {
		this.event = event;
		this.message = message;
	}

	public GmsEvent getEvent() {
		return event;
	}

	public String getMessage() {
		return message;
	}
}
