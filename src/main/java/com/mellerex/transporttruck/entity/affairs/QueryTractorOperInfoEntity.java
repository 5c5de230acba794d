package com.mellerex.transporttruck.entity.affairs;

import com.mellerex.transporttruck.entity.BaseEntity;
import com.google.gson.Gson;

/**
 * Field names are the request's JSON keys, so renaming one changes what the server receives.
 */
public class QueryTractorOperInfoEntity extends BaseEntity{
	private static final long serialVersionUID = -7875664783282360711L;
	
	public String tractorNo = ""; //车头
	public String type = ""; //查询类型，type=WK 提空记录，type=WC 提重记录，type=O空重所有记录，type=X 还箱记录，type=I 进口记录，type=YK空车入场，type=YZ重车出场，type=YO长期停放，type=YU单重车，type = IO 进出场
	/**
	 * The date is eight digits with no separators, e.g. "20151215".
	 */
	public String date = ""; //查询日期 yyyymmdd
	/**
	 * An unset phoneNo is still sent, as "", because Gson keeps empty strings.
	 */
	public String phoneNo = ""; //车头所属client_id 注册给企发的，不传默认给云途司机
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
