/*
 * Static facade over CacheTbDao, where entries are keyed by name, flag and exp; each call builds a
 * new DAO from the Context.
 */
package com.mellerex.transporttruck.db.service;

import android.content.Context;

import com.mellerex.transporttruck.db.dao.CacheTbDao;

public class CacheTbService {
   
	public static boolean insert(Context context,String name,String flag,String content,String exp){
		
		CacheTbDao dao=new CacheTbDao(context);
	    // Removing matching rows first makes insert act as a replace for the same key; the
	    // returned flag reflects only the insert.
	    dao.deleteByParams(name, flag, exp);
		return dao.insertByParams(name, flag, content, exp);
	}
	
	public static String query(Context context,String name,String flag,String exp){
		
		CacheTbDao dao=new CacheTbDao(context);
		return dao.queryByParams(name, flag, exp);
	}
	public static void clearData(Context context){
		CacheTbDao dao=new CacheTbDao(context);
	    dao.clearAll();
	}
}
