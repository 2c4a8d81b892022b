/*
 * Game entry point: once libGDX calls create, it builds a Splash bound to itself and the stored
 * handler and shows it. respond calls pass straight on to that Splash.
 */
package com.dordenex.pesten;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

public class Startup extends Game implements Screen, ResponseHandler
{
	private Splash splash;
	private IActivityRequestHandler handler;
	
	public Startup(IActivityRequestHandler handler)
	{
		this.handler = handler;
	}
	
	@Override
	public void create() 
	{	
		splash = new Splash(this, handler);
		setScreen(splash);		
	}

	@Override
	public void render(float delta) 
	{
		
	}
	
	public void test()
	{
		
	}

	@Override
	public void show() 
	{
	}

	@Override
	public void hide() 
	{
	}

	/**
	 * splash is set only in create, so calling this earlier dereferences null.
	 */
	public void respond(String gameId) 
	{
		splash.respond(gameId);
	}
}
