/*
 * Holds the plumbing that the game screens share: one Timer for their timed steps, and a step type
 * that runs under the screen's monitor and drops itself once the screen's timer has been replaced
 * by a new game's.
 */
package com.dordenex.pesten;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the game screens: each is a Screen that takes its own input. Besides the timer that runs
 * a screen's timed steps, only the members that neither SingleGame nor MultiGame writes have bodies
 * here, and they do nothing.
 */
public abstract class GameWrapper implements Screen, InputProcessor {

	/** Runs the screen's timed steps one after another; a new game takes a new one. */
	Timer timer = new Timer();

	/**
	 * A timed step. It holds the screen's lock while it runs, as render and touchDown do, so the
	 * cards and the turn change on one thread at a time. A step of a timer that a new game has
	 * replaced does nothing.
	 */
	abstract class GameTask extends TimerTask {

		/**
		 * Set when the task is constructed, so it keeps the timer that was current at that moment;
		 * once timer points to a new game's Timer, the comparison below fails and the step is
		 * skipped.
		 */
		private final Timer owner = timer;

		@Override
		public final void run() {
			// The lock is the outer GameWrapper, not the task, so every step of one screen shares
			// a single monitor whichever task runs it.
			synchronized (GameWrapper.this) {
				if (owner == timer) step();
			}
		}

		abstract void step();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
