/*
 * Lets the user pick an area by drilling down a grid from provinces (level 1) to cities (level 2)
 * to districts (level 3), or by searching by name, and returns the pick's "description" and
 * "area_no" through setResult. The grid always shows currentList, which each step clears and
 * refills. The selection object keeps each level's list and selected index so back steps can
 * restore them. Provinces in provinceCodes are listed first, followed by an "其他..." entry that
 * expands to the rest. Province 440000 gets an extra step of four named regions, each of which
 * filters that province's cities by a fixed code list. Searched keywords are kept as labels, read
 * from the cache at start and written back in onDestroy.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.adapter.SearchResultAdapter;
import com.mellerex.transporttruck.adapter.SelectCityAdapter;
import com.mellerex.transporttruck.adapter.SelectLabelAdapter;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.entity.NewSelectCityEntity;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.CitySearchEntity;
import com.mellerex.transporttruck.util.CacheUtil;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择页面
 *
 */
public class CitySelectActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback, InjectItemBaseActivity.OnRightClickListener {

	@ViewInject(R.id.gv_city)
    private GridView categoryGrid;
	@ViewInject(R.id.ll_search_view)
    private LinearLayout searchView;	
	/**
	 * Search result list; it sits inside searchView, which is shown by searchCity and hidden by
	 * hideSearchResults.
	 */
	@ViewInject(R.id.lv_city)
    private ListView cityList;
	@ViewInject(R.id.gv_lables)
	private GridView labelGrid;
	@ViewInject(R.id.et_title)
	private EditText titleEdit;
	
	/**
	 * areaAdapter is given the currentList object once in initViews, so every level change clears
	 * and refills that same list and then calls notifyDataSetChanged.
	 */
	private SelectCityAdapter areaAdapter;
	private SearchResultAdapter cityListAdapter;
	private SelectLabelAdapter labelAdapter;
	private List<AreasEntity> currentList = new ArrayList<AreasEntity>();
	private int level = 1;//1省份，2城市，3县/区		
	private List<AreasEntity> searchResults = new ArrayList<AreasEntity>();
	private List<String> labels = new ArrayList<String>();		
	/**
	 * Holds the provinces, region, citys and areas lists and one selected index per level, with -1
	 * meaning nothing is selected.
	 */
	private NewSelectCityEntity selection = new NewSelectCityEntity();
	/**
	 * True only while the grid shows the four regions; regionFlag stays true for the whole region
	 * province, so that back from a region's cities returns to the region grid.
	 */
	private boolean regionMode = false;		
	private String []regionNames = new String[]{"珠三角","粤东","粤西","粤北"};
	/**
	 * Provinces with these codes are listed first, in this order, by loadProvinces.
	 */
	private String []provinceCodes = new String[]{"440000", "450000", "430000", "360000", "350000", "460000"};
	private boolean regionFlag = false; //具有片区的省份标志		
	/**
	 * Every city of the region province; each region tap filters a subset from this list.
	 */
	private List<AreasEntity> cityListBackup = new ArrayList<AreasEntity>();	
	/**
	 * Provinces not in provinceCodes, appended once when the "其他..." entry is tapped.
	 */
	private List<AreasEntity> otherAreas = new ArrayList<AreasEntity>();
	private boolean otherAdded = false;
	/**
	 * Read from the intent; when true, onRightClick does not require a district and returns the
	 * city even at level 3.
	 */
	private boolean fromAreaGoodSource = false;
	
	@Override
	public void onBackClick() {
	    if(level == 1){
	        selection.selectProvince = -1;
	        onBackPressed();   
        }else if(level == 2){
            // Region grid: goes back to provinces and clears the region choice.
            if(regionMode){
        		level = 1;
            	currentList.clear();
        		currentList.addAll(selection.provinces);
        		areaAdapter.setSelectedPosition(selection.selectProvince);
                areaAdapter.notifyDataSetChanged();
                selection.region.clear();
                selection.selectRegion = -1;
        		setTitle("全国");
            	regionMode = false;
            	regionFlag = false;
            }else if(regionFlag){
                currentList.clear();
                currentList.addAll(selection.region);
                areaAdapter.setSelectedPosition(selection.selectRegion);
                areaAdapter.notifyDataSetChanged();
        		selection.citys.clear();
        		selection.selectCity = -1;
        		setTitle(selection.provinces.get(selection.selectProvince).areaname);
            	regionMode = true;
            }else{
            	level = 1;
        		currentList.clear();
        		currentList.addAll(selection.provinces);
        		areaAdapter.setSelectedPosition(selection.selectProvince);
        		areaAdapter.notifyDataSetChanged();
        		selection.citys.clear();
        		selection.selectCity = -1;
        		setTitle("全国");
            	regionFlag = false;
            }
        }else if(level == 3){
           level = 2;
           currentList.clear();
           currentList.addAll(selection.citys);
           areaAdapter.setSelectedPosition(selection.selectCity);
           areaAdapter.notifyDataSetChanged();
           selection.areas.clear();
           selection.selectArea = -1;
           // The title is restored from the region name in region mode and from the province name
           // otherwise.
           if (regionFlag) {
               setTitle(selection.region.get(selection.selectRegion).areaname);
           } else {
               setTitle(selection.provinces.get(selection.selectProvince).areaname);
           }
        }
    
	}
	
	@Override
	public void initViews() {
		setLeftListener(this);
		setTitle("选择地区");
		setRightVisibility(View.VISIBLE);
		setRightListener(this);
		setRightButton("确定", 0);
		titleEdit.setHint("请输入城市名称");
		titleEdit.addTextChangedListener(searchWatcher);
		fromAreaGoodSource = getIntent().getBooleanExtra("isAreaGoodSourceActivity", false);

		// Provinces must be loaded before currentList is copied from selection.provinces and
		// handed to the adapter.
		loadProvinces(AreaTbService.queryAllByProvinces(activity));
		currentList.clear();
		currentList.addAll(selection.provinces);		
        areaAdapter = new SelectCityAdapter(activity, currentList);
        categoryGrid.setAdapter(areaAdapter);
        categoryGrid.setOnItemClickListener(areaClickListener);

        cityListAdapter = new SearchResultAdapter(activity, searchResults);
        cityList.setAdapter(cityListAdapter);
        cityList.setOnItemClickListener(searchResultClickListener);
        
        // A null result means no history is cached and labels stays empty.
        CitySearchEntity citySearch = CacheUtil.getObject2(activity, AppConstants.citySearchLabelKey, CitySearchEntity.class);
        if (citySearch != null) {
        	labels.addAll(citySearch.lables);
		}
        labelAdapter = new SelectLabelAdapter(activity, labels);
        labelGrid.setAdapter(labelAdapter);
        labelGrid.setOnItemClickListener(labelClickListener);
	}
	
	/**
	 * Replaces the search results in place; the caller must notify the adapter.
	 */
	private void loadAreasByName(String name) {
		List<AreasEntity> list = AreaTbService.queryAllByName(activity, name);
		searchResults.clear();
		searchResults.addAll(list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_city;
	}

	/**
	 * 搜索城市
	 * @param keyword 关键字
	 */
	public void searchCity(String keyword) {
		// Shows the result panel, refills it, hides the keyboard, then records the keyword.
		searchView.setVisibility(View.VISIBLE);
		loadAreasByName(keyword);
		cityListAdapter.notifyDataSetChanged();
		ToastUtils.hideSoftInput(activity, searchView);
		ToastUtils.hideSoftInput(titleEdit);
		
		// A keyword is recorded only if it found something and is not listed yet; new ones go to
		// the front, and at three or more the last is dropped first, e.g. [a,b,c] plus d gives
		// [d,a,b].
		if (searchResults.size() > 0 && !labels.contains(keyword)) {
			if (labels.size() <= 2) {
				labels.add(0, keyword);
			} else {
				labels.remove(labels.size() - 1);
				labels.add(0, keyword);
			}
			labelAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	@OnClick( { R.id.ll_right_child, R.id.ll_goback, R.id.ll_ok })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_right_child:
			// The keyword is trimmed; a blank one only shows a toast.
			String keyword = titleEdit.getText().toString().trim();
			if (StringUtil.isBlank(keyword)) {
				ToastUtils.showToast(activity, "请输入城市名称");				
			} else {
				searchCity(keyword);
			}
			break;
		case R.id.ll_goback:
			// Steps back one level. Unlike onBackClick, this does not handle the region sub-states.
			if (level == 1) {
				selection.selectProvince = -1;
				onBackPressed();
			} else if (level == 2) {
				level = 1;
				currentList.clear();
				currentList.addAll(selection.provinces);
				areaAdapter.setSelectedPosition(selection.selectProvince);
				areaAdapter.notifyDataSetChanged();
				selection.citys.clear();
				selection.selectCity = -1;
				setTitle("全国");
				regionMode = false;
				regionFlag = false;
			} else if (level == 3) {
				level = 2;
				currentList.clear();
				currentList.addAll(selection.citys);
				areaAdapter.setSelectedPosition(selection.selectCity);
				areaAdapter.notifyDataSetChanged();
				selection.areas.clear();
				selection.selectArea = -1;
				setTitle(selection.provinces.get(selection.selectProvince).areaname);
			}
			break;
		case R.id.ll_ok:
			// 判断，如果选择中为空，提示请选择城市
			if (selection.selectProvince == -1 || selection.selectCity == -1) {
				ToastUtils.showToast(activity, "请选择城市");
			// 如果其下级为空，判断，如果其是最后一级（可以使用isExsitByTopno或isExsitByNo判断），直接返回其数据；如果其不是最后一级，判断，如果他其下级不为空，判断其最后一级是否选中，如果没有，则提示选择；如果已经选中，返回选中的值
			} else if (AreaTbService.isExsitByTopno(activity,
					selection.citys.get(selection.selectCity).no)
					&& selection.selectArea == -1) {
				ToastUtils.showToast(activity, "请选择城市");
			} else {//下级已经选中
				// The current level picks which list supplies the result, e.g. at level 2 the
				// selected city's allName and no are returned.
				Intent intent = new Intent();
				if (level == 1) {
					intent.putExtra("description", selection.provinces.get(selection.selectProvince).allName);
					intent.putExtra("area_no", selection.provinces.get(selection.selectProvince).no);
					setResult(RESULT_OK, intent);
				}else if (level == 2) {
					intent.putExtra("description", selection.citys.get(selection.selectCity).allName);
					intent.putExtra("area_no", selection.citys.get(selection.selectCity).no);
					setResult(RESULT_OK, intent);
				}else if (level == 3) {
					intent.putExtra("description", selection.areas.get(selection.selectArea).allName);
					intent.putExtra("area_no", selection.areas.get(selection.selectArea).no);
					setResult(RESULT_OK, intent);
				}
				onBackPressed();
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * 隐藏搜索结果窗口
	 */
	public void hideSearchResults() {
		// Also run by searchWatcher whenever the field becomes blank.
		searchView.setVisibility(View.GONE);
		searchResults.clear();
		cityListAdapter.notifyDataSetChanged();
	}
	
	private AdapterView.OnItemClickListener searchResultClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only results marked callSelect end the activity; a tap on any other result does
			// nothing.
			if (searchResults.get(position).callSelect) {
				Intent intent = new Intent();
				intent.putExtra("description", searchResults.get(position).allName);
				intent.putExtra("area_no", searchResults.get(position).no);
				setResult(RESULT_OK, intent);
				onBackPressed();
			} 
		}
	};
	
	private AdapterView.OnItemClickListener areaClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
        	if (level == 1) {
        		// While otherAdded is false, the last entry is "其他..."; tapping it removes that
        		// entry and appends otherAreas once, e.g. six fixed provinces plus "其他..." make
        		// seven entries, and tapping index 6 replaces it with the rest.
        		if( !otherAdded && arg2 == (currentList.size() - 1)){//其他			
        			selection.provinces.remove(arg2);//先移除“其他”按钮
        			selection.provinces.addAll(otherAreas);
            		currentList.clear();
            		currentList.addAll(selection.provinces);
            		areaAdapter.notifyDataSetChanged();
            		otherAdded = true;
        		}else{
	        		level = 2;
	        		//如果是广东省则按片区方式处理
	        		List<AreasEntity> list = AreaTbService.queryAllCitysOrAreas(activity, currentList.get(arg2).no);
	        		setTitle(currentList.get(arg2).areaname);
	        		// Region province: the grid shows four entries holding only names, while citys
	        		// keeps the full city list for now.
	        		if("440000".equals(currentList.get(arg2).no)){			
	        			regionMode = true;
	        			regionFlag = true;
	        			cityListBackup = list;
	        			List<AreasEntity> rlist = new ArrayList<AreasEntity>();
	        			// The bound 4 matches the lengths of regionNames and getRegionCodes.
	        			for(int i=0; i<4; i++){
	        				AreasEntity r = new AreasEntity();
	        				r.areaname = regionNames[i].trim();
	        				rlist.add(r);
	        			}
	        			selection.region.clear();
	        			selection.region.addAll(rlist);	
	        			selection.citys.clear();
	        			selection.citys.addAll(list);
	        			currentList.clear();
	        			currentList.addAll(selection.region);
	        			// arg2 indexes currentList, which at level 1 is a copy of
	        			// selection.provinces, so it is also the province index.
	        			selection.selectProvince = arg2;        			
	                    areaAdapter.setSelectedPosition(selection.selectRegion);
	        		}else{
	        			//正常方式
	        			regionFlag = false;
	        			regionMode = false;
	        			selection.citys.clear();
	        			selection.citys.addAll(list);
	        			currentList.clear();
	        			currentList.addAll(selection.citys);
	        			selection.selectProvince = arg2;		
	                    areaAdapter.setSelectedPosition(selection.selectCity);
	        		}	         
	                areaAdapter.notifyDataSetChanged();
        		}
            } else if (level == 2) {
            	//只有具有片区的省份才能使用regionMode
            	if(regionMode){
            		List<AreasEntity> citylist = new ArrayList<AreasEntity>();
            		//遍历每个片区的城市列表
            		String []codes = getRegionCodes().get(arg2);//地市编号的列表
            		for(int i=0; i<codes.length; i++){
            			for(int j=0; j<cityListBackup.size(); j++){
            				if(codes[i].equals(cityListBackup.get(j).no)){
            					citylist.add(cityListBackup.get(j));
            					break;
            				}
            			}
            		}
            		setTitle(currentList.get(arg2).areaname);
        			selection.citys.clear();
        			selection.citys.addAll(citylist);
        			currentList.clear();
        			currentList.addAll(selection.citys);
        			selection.selectRegion = arg2;
                    areaAdapter.setSelectedPosition(selection.selectCity);
        			// Cleared so the next tap at level 2 is treated as a city.
        			regionMode = false;
            	}else{
	            	List<AreasEntity> list = AreaTbService.queryAllCitysOrAreas(activity, currentList.get(arg2).no);
	            	//如果为空，则直接返回
	            	if(list.size() <= 0){
	    	            level = 2;
	    	            selection.selectCity = arg2;
	    	            areaAdapter.setSelectedPosition(selection.selectCity);
	            		areaAdapter.notifyDataSetChanged();
	            		return;
	            	}
	            	level = 3;
	            	setTitle(currentList.get(arg2).areaname);
	    			selection.areas.clear();
	    			selection.areas.addAll(list);
	    			currentList.clear();
	    			currentList.addAll(selection.areas);
	    			selection.selectCity = arg2;
	                areaAdapter.setSelectedPosition(selection.selectArea);
            	}
    			areaAdapter.notifyDataSetChanged();
            } else if (level == 3) {
                // At level 3 a tap only marks the district as selected.
                level = 3;
                selection.selectArea = arg2;
                areaAdapter.setSelectedPosition(selection.selectArea);
                areaAdapter.notifyDataSetChanged();
            }
        }
    };
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 保存历史记录
		CitySearchEntity e = new CitySearchEntity();
		e.lables.addAll(labels);
		CacheUtil.putObject2(activity, AppConstants.citySearchLabelKey, e);
	}

	//搜索文本框修改监听，文本为空时隐藏搜索结果
	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Blank is judged by StringUtil.isBlank; non-blank text leaves the results as they
			// are.
			if (StringUtil.isBlank(s.toString())) {// 搜索文本框为空的情况
				hideSearchResults();
			}
		}
	};

	private AdapterView.OnItemClickListener labelClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only fills the field; the search itself runs from the ll_right_child click.
			titleEdit.setText(labels.get(position));
		}
	};

    @Override
    public void onRightClick() {
        // 判断，如果选择中为空，提示请选择城市
        if (selection.selectProvince == -1 || selection.selectCity == -1) {
            ToastUtils.showToast(activity, "请选择城市");
        // 如果其下级为空，判断，如果其是最后一级（可以使用isExsitByTopno或isExsitByNo判断），直接返回其数据；如果其不是最后一级，判断，如果他其下级不为空，判断其最后一级是否选中，如果没有，则提示选择；如果已经选中，返回选中的值
        } else if (AreaTbService.isExsitByTopno(activity,
                selection.citys.get(selection.selectCity).no)
                && !fromAreaGoodSource&& selection.selectArea == -1) {
            ToastUtils.showToast(activity, "请选择城市");
        } else {//下级已经选中
            Intent intent = new Intent();
            if (level == 1) {
                intent.putExtra("description", selection.provinces.get(selection.selectProvince).allName);
                intent.putExtra("area_no", selection.provinces.get(selection.selectProvince).no);
                setResult(RESULT_OK, intent);
            }else if (level == 2) {
                intent.putExtra("description", selection.citys.get(selection.selectCity).allName);
                intent.putExtra("area_no", selection.citys.get(selection.selectCity).no);
                setResult(RESULT_OK, intent);
            }else if (level == 3) {
                // With fromAreaGoodSource at level 3, the selected city is returned instead of the
                // district.
                if(!fromAreaGoodSource){
                    intent.putExtra("description", selection.areas.get(selection.selectArea).allName);
                    intent.putExtra("area_no", selection.areas.get(selection.selectArea).no);
                }else {
                    intent.putExtra("description", selection.citys.get(selection.selectCity).allName);
                    intent.putExtra("area_no", selection.citys.get(selection.selectCity).no);
                }
                setResult(RESULT_OK, intent);
            }
            onBackPressed();
        }
    }
    
    //定义片区
    private List<String[]> getRegionCodes(){
    	// Each array's position matches the region name at that index in regionNames; the list is
    	// rebuilt on every call.
    	String []gz = new String[]{"440100","440300","440600","441900","442000","440400","440700","441200","441300"};
    	String []dy = new String[]{"440500","445100","445200","441500"};
    	String []xy = new String[]{"440800","440900","441700"};
    	String []bx = new String[]{"440200","441800","445300","441400","441600"};
    	List<String[]> clist = new ArrayList<String[]>();
    	clist.add(gz); clist.add(dy); clist.add(xy); clist.add(bx);
    	return clist;
    }
    
    
	/**
	 * Picks provinces in provinceCodes order and removes each match from the passed list, so what
	 * is left there becomes otherAreas; a code with no match is skipped.
	 */
	private void loadProvinces(List<AreasEntity> list) {
		selection.provinces.clear();
		for(int i=0; i<provinceCodes.length; i++){
			for(int j=0; j<list.size(); j++){
				if(provinceCodes[i].trim().equals(list.get(j).no)){
					selection.provinces.add(list.get(j));
					list.remove(j);//移除已经加入的只剩下其他的
					break;
				}
			}
		}
		// Entry with only a name and no code, always placed last; areaClickListener treats the
		// last position as this entry until otherAdded is set.
		AreasEntity n = new AreasEntity();
		n.areaname = "其他...";
		selection.provinces.add(n);
		otherAreas.addAll(list); //加入其余的省份
	}
}
