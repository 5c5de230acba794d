/*
 * Reply listing CarListEntity rows in data; the list starts empty rather than null, so callers can
 * iterate it when the key is absent.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得司机车辆关联接口返回的实体
 */
public class GetCarListBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 4115053209604065837L;
	public List<CarListEntity> data = new ArrayList<CarListEntity>();

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
