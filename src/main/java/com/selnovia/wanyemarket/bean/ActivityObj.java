/*
 * Serializable wrapper around a list of Gifts.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cj.bean._AbstractObject;

public class ActivityObj extends _AbstractObject implements Serializable {
	private static final long serialVersionUID = 1L;
	List<Gifts> activities = new ArrayList<Gifts>();

	/**
	 * Keeps the given list reference itself and replaces the default empty list, so a null
	 * argument leaves activities null.
	 */
	public ActivityObj(List<Gifts> activity) {
		this.activities = activity;
	}

	public List<Gifts> getActivities() {
		return activities;
	}

	public void setActivities(List<Gifts> activities) {
		this.activities = activities;
	}

}
