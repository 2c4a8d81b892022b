/*
 * Callback pair for a yes-or-no answer, passed to the platform handler's confirm method.
 */
package com.dordenex.pesten;

public interface ConfirmInterface {
	
	public void yes();
	public void no();
}
