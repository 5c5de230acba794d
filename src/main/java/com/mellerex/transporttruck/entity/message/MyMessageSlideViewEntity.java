/*
 * Pairs a message with the SlideView row that shows it; only the message goes into serialized
 * output.
 */
package com.mellerex.transporttruck.entity.message;

import com.mellerex.transporttruck.view.pullableview.slideview.SlideView;
import com.google.gson.Gson;

import java.io.Serializable;

public class MyMessageSlideViewEntity implements Serializable {
	private static final long serialVersionUID = -289905990685989506L;

	/**
	 * transient keeps the view out of both Java serialization and Gson's JSON.
	 */
	public transient SlideView slideView;
	public MyMessageInstanceEntity myMessageEntity = new MyMessageInstanceEntity();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
