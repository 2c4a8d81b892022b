/*
 * Desktop entry point that opens a 1000 by 600 LWJGL window running the Startup game, with itself
 * passed in as the platform request handler. Every handler method has an empty body, and
 * getSignedIn returns false. A desktop run therefore shows no dialogs or toasts and does nothing
 * for multiplayer or sign-in requests.
 */
package com.dordenex.pesten;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

public class DesktopStarter implements IActivityRequestHandler {
	private static DesktopStarter application;

	public static void main (String[] argv) {
		// The handler is created once and reused if main runs again.
		if(application==null){
			application=new DesktopStarter();
		}
	        new LwjglApplication(new Startup(application), "Hello World", 1000, 600, false);
	    }
	@Override
	public void confirm(ConfirmInterface okInter, String title, String msg) {
		
	}

	@Override
	public void sendToast(String paramString) {
		
	}

	@Override
	public void chat() {
		
	}

	@Override
	public void rematch(String gameType, String message) {
		
	}

	@Override
	public void openGame() {
		
	}

	@Override
	public void joinGame() {
		
	}

	@Override
	public void makeMove(String event, String payload) {
		
	}

	@Override
	public void Login() {
		
	}

	@Override
	public void LogOut() {
		
	}

	@Override
	public boolean getSignedIn() {
		
		return false;
	}

	@Override
	public void startGame(String gameType) {
		
	}

	@Override
	public void showAbout() {
		
	}

}
