/*
 * Supplies a fixed pool of thirty player display names, kept in a libGDX Array in the order they
 * are added.
 */
package com.renreto.spades.ai;

import com.badlogic.gdx.utils.Array;

public class PlayerNames {
	/**
	 * The list is public and mutable, and each instance fills its own copy in the constructor.
	 */
	public Array<String> names = new Array<String>();
	public PlayerNames() {
		fillNames();
	}
	/**
	 * The entries mix capitalization and one contains a space, so callers should not expect a
	 * uniform format.
	 */
	private void fillNames() {
		names.add("Aditya");
		names.add("Alex");
		names.add("Deepak");
		names.add("Don");
		names.add("God_father");
		names.add("Gopi_nath");
		names.add("Gudia");
		names.add("Ileana");
		names.add("illy");
		names.add("Innaya");
		names.add("Jack");
		names.add("King");
		names.add("komal");
		names.add("Kriti");
		names.add("Mehak");
		names.add("Mehandi");
		names.add("Mohit");
		names.add("Olivia");
		names.add("Pardeep");
		names.add("Priya");
		names.add("Rahul");
		names.add("Ram lal");
		names.add("Rohan");
		names.add("Ronak");
		names.add("Sarah");
		names.add("Shivam");
		names.add("Sophia");
		names.add("Sudarshan");
		names.add("Tomar");
		names.add("Yuvraj");
	}
	
}
