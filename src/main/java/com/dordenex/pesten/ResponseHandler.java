/*
 * Empty marker interface implemented by Splash, Startup and StartupMulti.
 */
package com.dordenex.pesten;

public interface ResponseHandler
{
}
