package com.adsmogo.model.obj;

/**
 * One ad network's entry in the ad configuration: the publisher's key there.
 */
public class Ration {
	/**
	 * This is public and mutable; FractalRequest reads it when it runs.
	 */
	public String key;
}
