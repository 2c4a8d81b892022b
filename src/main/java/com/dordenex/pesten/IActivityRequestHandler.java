/*
 * Platform services the shared game code can request, such as confirm dialogs, toasts, multiplayer
 * moves, sign-in and the about page, implemented separately for Android and desktop.
 */
package com.dordenex.pesten;

public interface IActivityRequestHandler {
	public void confirm(final ConfirmInterface okInter, final String title, final String msg);
	public void sendToast(final String text);
	public void chat();
	public void rematch(String gameType, String message);
	public void openGame();
	public void joinGame();
	public void makeMove(String event, String message);
	public void Login();
	public void LogOut();
	public boolean getSignedIn();
	public void startGame(String gameType);
	public void showAbout();
}
