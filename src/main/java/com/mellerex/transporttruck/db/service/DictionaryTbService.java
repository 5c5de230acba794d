/*
 * Reads and writes dictionary rows through DictionaryTbDao, building a new DAO per call, and adds
 * in-memory helpers over the lists it returns. Rows are grouped by a type string, such as the
 * constants declared here. queryAll sorts a group by its numeric dict_index, while queryAllNoSort
 * keeps the DAO's order. The static lookup helpers translate between dict_name, dict_code and
 * dict_index on an already-loaded list without touching the database.
 */
package com.mellerex.transporttruck.db.service;

import android.content.Context;

import com.mellerex.libs.utils.StringUtils;
import com.mellerex.transporttruck.db.dao.DictionaryTbDao;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DictionaryTbService {
	
	/**
	 * Type strings passed as type_name to queryOne, queryAll and queryAllNoSort.
	 */
	public static final String car_source_type="CAR_SOURCE_TYPE";
	public static final String app_type="APP_TYPE";
	public static final String carry_type="CARRY_TYPE";
	public static final String user_type="USER_TYPE";
	public static final String clearance_type="CLEARANCE_TYPE";
	public static final String loading_area_type="LOADING_AREA_TYPE";
	public static final String order_status="ORDER_STATUS";
	public static final String car_type="CAR_TYPE";
	public static final String lisence_type="LISENCE_TYPE";
	public static final String lisence_status="LISENCE_STATUS";
	/**
	 * Holds the same string as empty_cntr_size_type, so both constants select the same rows.
	 */
	public static final String container_type="EMPTY_CNTR_SIZE_TYPE";
	public static final String empty_cntr_type="EMPTY_CNTR_TYPE";
	public static final String empty_cntr_size_type="EMPTY_CNTR_SIZE_TYPE";
	public static final String carrier_type="CARRIER_TYPE";
	public static final String im_ex_type="IM_EX_TYPE";
	public static final String get_back_place="GET_BACK_PLACE";
	public static final String message_type="MESSAGE_TYPE";
	public static final String advice_type="ADVICE_TYPE";
	public static final String car_source="CAR_SOURCE";
	public static final String other_fee_status="OTHER_FEE_STATUS";
	public static final String near_type="NEAR_TYPE";
	public static final String pay_style="PAY_STYLE_TYPE";
	public static final String tractor_oper_type="TRACTOR_OPER_TYPE";
	
	public static void insert(Context context,List<DictionaryEntity> list)
	{
		DictionaryTbDao dao=new DictionaryTbDao(context);
		dao.insert(list);
	}
	
	public static void clear(Context context)
	{
		DictionaryTbDao dao=new DictionaryTbDao(context);
		dao.clearAll();
	}
	/**
	 * Removes rows that match both the code and the type code; the matching rule itself lives in
	 * the DAO.
	 */
	public static void deleteOne(Context context,String code,String type_code)
	{
		DictionaryTbDao dao=new DictionaryTbDao(context);
		dao.delete(code, type_code);
	}
	public static boolean isExist(Context context){
		
		DictionaryTbDao dao=new DictionaryTbDao(context);
		
		return dao.isExists();
	}
	
	public static DictionaryEntity queryOne(Context context,String code,String type_name){
		
		DictionaryTbDao dao=new DictionaryTbDao(context);
		return dao.queryByParams(code,type_name);
	}
	
	/**
	 * Sorts the DAO's list in place, ascending by dict_index parsed as an integer; a non-numeric
	 * or null dict_index throws NumberFormatException during the sort.
	 */
	public static List<DictionaryEntity> queryAll(Context context,String type_name){
		
		DictionaryTbDao dao=new DictionaryTbDao(context);
		List<DictionaryEntity> list=dao.query(type_name);
		Collections.sort(list,new DictionaryIndexComparator());
		return list;
	}
	/**
	 * 集合不进行排序
	 * @param context
	 * @param type_name
	 * @return
	 */
	public static List<DictionaryEntity> queryAllNoSort(Context context,String type_name){
		
		DictionaryTbDao dao = new DictionaryTbDao(context);
		List<DictionaryEntity> list = dao.query(type_name);
		return list;
	}
  
    /**
     * Raw Comparator that casts both arguments to DictionaryEntity and compares dict_index
     * numerically, so "9" sorts before "10", unlike a string comparison, which would put "10"
     * first.
     */
    static class DictionaryIndexComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			DictionaryEntity dep1=(DictionaryEntity) lhs;
			DictionaryEntity dep2=(DictionaryEntity) rhs;
			int dep_index1=Integer.valueOf(Integer.parseInt(dep1.dict_index));
			int dep_index2=Integer.valueOf(Integer.parseInt(dep2.dict_index));
			if(dep_index1==dep_index2)
			{
				return 0;
			}
			return dep_index1<dep_index2?-1:1;
		}
    	
    }
    /**
     * Scans the whole list and keeps the last row whose dict_name equals name, returning its
     * dict_code; a null or empty list, an empty name, or no match gives "".
     */
    public static String getCodeFromDictionaryName(List<DictionaryEntity> list,String name){
    	String code="";
    	if(list!=null&&list.size()>0){
    		for(int i=0;i<list.size();i++){
    			DictionaryEntity entity=list.get(i);
    			if(!StringUtils.isEmpty(name)){
    			if(name.equals(entity.dict_name)){
    				code=entity.dict_code;
    			}
    			}
    		}
    	}
    	return code;
    }
    /**
     * Mirror of getCodeFromDictionaryName that matches on dict_code and returns dict_name; the
     * last match wins and a miss gives "".
     */
    public static String getNameFromDictionaryCode(List<DictionaryEntity> list,String code){
    	String name="";
    	if(list!=null&&list.size()>0){
    		for(int i=0;i<list.size();i++){
    			DictionaryEntity entity=list.get(i);
    			if(!StringUtils.isEmpty(code)){
    			if(code.equals(entity.dict_code)){
    				name=entity.dict_name;
    			}
    			}
    		}
    	}
    	return name;
    }
    /**
     * Like getCodeFromDictionaryName, but returns the matched row's dict_index, still as a string.
     */
    public static String getIndexFromDictionaryName(List<DictionaryEntity> list,String name){
    	String index="";
    	if(list!=null&&list.size()>0){
    		for(int i=0;i<list.size();i++){
    			DictionaryEntity entity=list.get(i);
    			if(!StringUtils.isEmpty(name)){
    			if(name.equals(entity.dict_name)){
    				index=entity.dict_index;
    			}
    			}
    		}
    	}
    	return index;
    }
    /**
     * Copies dict_name in list order, keeping nulls and duplicates; a null list gives an empty
     * ArrayList.
     */
    public static ArrayList<String> getNameListFromDictionaryList(List<DictionaryEntity> list){
    	ArrayList<String> list_name=new ArrayList<String>();
    	if(list!=null&&list.size()>0){
    		for(int i=0;i<list.size();i++){
    			DictionaryEntity entity=list.get(i);
    			list_name.add(entity.dict_name);
    		}
    	}
    	return list_name;
    }
	
}
