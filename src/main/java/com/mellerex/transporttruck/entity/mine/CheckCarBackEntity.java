/*
 * Reply to the plate check; data is null until set and otherwise holds a CheckCarInfo with a
 * function code and a result string.
 */
package com.mellerex.transporttruck.entity.mine;

import com.mellerex.transporttruck.entity.BaseBackEntity;

import java.io.Serializable;

/**
 * 验证车牌号接口返回的实体
 */
public class CheckCarBackEntity extends BaseBackEntity {

	private static final long serialVersionUID = 1188618436023695556L;
	public CheckCarInfo data;

	/**
	 * Non-static inner class, so each instance is tied to an enclosing CheckCarBackEntity.
	 */
	public class CheckCarInfo implements Serializable {

		private static final long serialVersionUID = -8044866900350907522L;
		public String function = "";
		public String result = "";
	}

}
