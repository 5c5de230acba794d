/*
 * Static facade over AreaTbDao: each method builds a new DAO from the given Context and forwards
 * one call, so nothing is kept between calls. Lookups by parent all go through the DAO's
 * queryByTopno and differ only in the parent number passed.
 */
package com.mellerex.transporttruck.db.service;

import android.content.Context;

import com.mellerex.transporttruck.db.dao.AreaTbDao;
import com.mellerex.transporttruck.entity.home.AreasEntity;

import java.util.List;

public class AreaTbService {
   
	public static void  insert(Context context,List<AreasEntity> list){
		
		AreaTbDao dao=new AreaTbDao(context);
		dao.insert(list);
	}
	
	public static void clear(Context context){
		
		AreaTbDao dao=new AreaTbDao(context);
		dao.clearAll();
	}
	public static boolean isExist(Context context){
		AreaTbDao dao=new AreaTbDao(context);
		return dao.isExists();
	}
	public static List<AreasEntity> queryAllByProvinces(Context context){
		AreaTbDao dao=new AreaTbDao(context);
		// Fixes the parent number at "0"; queryAllCitysOrAreas runs the same query with a parent
		// number supplied by the caller.
		return dao.queryByTopno("0");
	}
	public static List<AreasEntity> queryAllCitysOrAreas(Context context,String topNo){
		AreaTbDao dao=new AreaTbDao(context);
		return dao.queryByTopno(topNo);
	}
	public static boolean isExsitByTopno(Context context,String TopNo){
		AreaTbDao dao=new AreaTbDao(context);
		return dao.isExsitByTopno(TopNo);
	}
	public static List<AreasEntity> queryAllByName(Context context,String name){
		AreaTbDao dao=new AreaTbDao(context);
		return dao.queryByName(name);
		
	}
	public static List<AreasEntity> dealWithData(Context context){
		AreaTbDao dao=new AreaTbDao(context);
		return dao.dealWithData();	
	}
	public static AreasEntity queryByParams(Context context,String param){
		AreaTbDao dao = new AreaTbDao(context);
		return dao.queryByParams(param);
	}

}
