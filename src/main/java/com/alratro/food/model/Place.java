package com.alratro.food.model;

/**
 * Read-only pair of id and name strings, with no setters.
 */
public class Place {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
