/*
 * A one-method interface that lets code pass along an action to run later.
 */
package com.zenvarix.antlife;

/**
 * Generic callback.
 */
public interface Callback{

	public void run();
	
}
