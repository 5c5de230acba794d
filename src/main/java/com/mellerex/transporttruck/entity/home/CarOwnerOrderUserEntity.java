package com.mellerex.transporttruck.entity.home;

import java.io.Serializable;

/**
 * There are no defaults: strings stay null when the server omits them, and the int counts stay 0.
 */
public class CarOwnerOrderUserEntity implements Serializable {

	private static final long serialVersionUID = -5525490070547871822L;
	
	public String goods_user_phone; //货主手机号码
	public String booking_time; //'buz_car_source_goods(bc)'.'booking_time'
	/**
	 * A text flag: "1" means booked and "0" means not booked.
	 */
	public String booking_flag; //是否乘车 0：否，1：是(若true：则说明buz_car_source_goods有记录)
	/**
	 * The sample sends this as an unquoted number, which is why it is a long rather than a String.
	 */
	public long goods_user_id; //货主id
	public String goods_user_level; //货主等级
	public String goods_user_name; //'user_info(ui)'.'user_name'
	public String goods_user_photo; //'user_info(ui)'.'img_url'
	public String goods_user_sign; //'user_info(ui)'.'signature'
	public String goods_user_type; //'client_info(ci)'.'composite_client_type'
	public String goods_user_type_desc;
	public int pub_num; //货主发布车源数
	public int rec_num; //货主推荐数
	
	/*"result": [ 
	{
		"booking_flag": "0",   是否乘车 0：否，1：是(若true：则说明buz_car_source_goods有记录)
		"goods_user_phone": "" ,  // 货主手机号码
		"booking_time": "2015-12-18 10:01",    buz_car_source_goods(bc)'.'booking_time'
		"goods_user_id": 112, 
		"goods_user_level": "", 
		"goods_user_name": "", 'user_info(ui)'
		"goods_user_photo": "xxxxxxxx2", 'user_info(ui)'.'img_url'
		"goods_user_sign": "这个人很懒，什么都没留下！！！", 'user_info(ui)'.'signature'
		"goods_user_type": "5", 'client_info(ci)'.'composite_client_type'
		"goods_user_type_desc": "实体", '
		"pub_num": 0,
		"rec_num": 0
	}*/
}
