package com.mellerex.transporttruck.entity.home;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

public class GetGoodsSourceListEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;

	public String carry_type = ""; //货源运输类型：1空柜提货 2重柜进场 3双箱出场
	public String loading_area_type = ""; //1 中国 2其他
	/**
	 * A period code rather than a date: 1 today, 2 tomorrow, 3 one week.
	 */
	public String loading_time = ""; //请求时间类型：1今日2明日3一周
	public String page = ""; //分页参数：页码
    /**
     * pageSize starts "" here, unlike GetCarSourceListEntity's "10", so it is sent empty unless
     * set.
     */
    public String pageSize = ""; //分页参数：每页条数，默认10
    public String container_type = ""; //柜型： 40，44，20
	
	/*{
        "carry_type": "1"  空柜提货 重柜进场  双箱出场 
        "loading_time": "2015-1-13" , //请求时间类型：1今日2明日3一周
        "page": "1", //分页参数：页码
        "pageSize": "10"  //分页参数：每页条数，默认10
        "container_type": "40"  , //柜型： 40 44 20
    }
	*/
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
