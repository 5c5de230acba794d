/*
 * Request holding one goods source id; toString renders it with Gson.
 */
package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class DoneConfirmEntity extends BaseEntity {
	private static final long serialVersionUID = 7229319635840916218L;

    /*    {
        "goods_source_id": 1    //货源id
    }*/
	
	public Long goods_source_id;

	/**
	 * The boxed Long stays null until set, and Gson then leaves it out.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
