/*
 * Standalone request, not built on BaseEntity, that carries user_id and token itself; its only
 * constructor takes all four values and stores them as given, and the JSON from toString includes
 * the token.
 */
package com.mellerex.transporttruck.entity.affairs;

import com.google.gson.Gson;

import java.io.Serializable;

public class QueryTrackInOutEntity implements Serializable{
	private static final long serialVersionUID = 7064787005131780073L;
	public String tractorNo;
	public String  function;
	public String user_id;
	public String token;
	
	public QueryTrackInOutEntity( String tractorNo, String function, String user_id, String token) {
		this.tractorNo=tractorNo;
		this.function=function;
		this.user_id=user_id;
		this.token=token;
	}
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
