/*
 * Reply to deleting a car; data holds the returned car list, an empty ArrayList when the reply has
 * no data key.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除车辆接口返回的实体
 */
public class DeleteCarBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 6393274118799003209L;
	public List<CarListEntity> data = new ArrayList<CarListEntity>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
