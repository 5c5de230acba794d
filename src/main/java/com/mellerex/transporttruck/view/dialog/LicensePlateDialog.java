/*
 * Lets the user pick a licence plate prefix from two linked wheels: one for provinces and one for
 * the numbers that belong to the chosen province. On first show, initViews finds both wheels and
 * registers this dialog for their change events. initOptions then loads the province data from an
 * XML asset, fills the province wheel and builds the number wheel for the current province.
 * Turning the province wheel rebuilds the number wheel from numbersByProvince; turning the number
 * wheel updates selectedNumber. OK reports the province and number joined into one string.
 */
package com.mellerex.transporttruck.view.dialog;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;

import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.util.ProvinceXmlHandler;
import com.mellerex.transporttruck.entity.NumberEntity;
import com.mellerex.transporttruck.entity.ProvinceModelEntity;
import com.mellerex.transporttruck.view.chepaichang.ArrayWheelAdapter;
import com.mellerex.transporttruck.view.chepaichang.OnWheelChangedListener;
import com.mellerex.transporttruck.view.chepaichang.WheelView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Description: 选择 车牌 对话框
 */
public class LicensePlateDialog extends BaseDialog implements View.OnClickListener, OnWheelChangedListener 
{
	private OnDialogClickListener listener = null;
	private boolean dismissOnClick = true;
	private WheelView provinceWheel;
	private WheelView numberWheel;
	/**
	 * Province names in file order; each index matches the province wheel's items.
	 */
	protected String[] provinces;
	/**
	 * Maps each province name to its numbers in file order; filled by loadProvinceData.
	 */
	protected Map<String, String[]> numbersByProvince = new HashMap<String, String[]>();
	/**
	 * These start as the first province and its first number after loading, then follow the
	 * wheels.
	 */
	protected String selectedProvince;
	protected String selectedNumber;
	private Context context;
	
	public LicensePlateDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	public void setListener(OnDialogClickListener listener) 
	{
		this.listener = listener;
	}

	/**
	 * 设置省份轮和号码轮的当前项 (在 show() 之后调用)
	 */
	public void setSelection(int provinceIndex, int numberIndex)
	{
		// Both wheels are found in initViews, so this needs the dialog to have been shown. The
		// indices are positions in provinces and in the current province's numbers.
		provinceWheel.setCurrentItem(provinceIndex);
		numberWheel.setCurrentItem(numberIndex);
	}

	@Override
	public int getLayoutId() 
	{
		return R.layout.dialog_licenseplateselector;
	}

	@Override
	public void initViews() 
	{
		provinceWheel = (WheelView) findViewById(R.id.ww_province);
		numberWheel = (WheelView) findViewById(R.id.ww_number);
		initListeners();
	}

	@Override
	public void initOptions() 
	{
		setCancelable(true);
		// Runs after initViews, so the wheels exist and already have this dialog as their change
		// listener when the data is set.
		setupWheels();
	}

	/**
	 * 监听器
	 */
	private void initListeners()
	{
		provinceWheel.addChangingListener(this);
		numberWheel.addChangingListener(this);
	}

	/**
	 * 设置轮滚动控件
	 */
	private void setupWheels()
	{
		// Data must be loaded before the province wheel gets its adapter, because the adapter is
		// built from provinces.
		loadProvinceData();
		provinceWheel.setAdapter(new ArrayWheelAdapter(context, provinces));
		provinceWheel.setVisibleItems(7);
		numberWheel.setVisibleItems(7);
		updateNumberWheel();
	}

	//根据所选省份更新号码轮
	private void updateNumberWheel() 
	{
		int pCurrent = provinceWheel.getCurrentItem();
		selectedProvince = provinces[pCurrent];
		String[] numbers = numbersByProvince.get(selectedProvince);
		// A province with no map entry gets a single empty entry, so the number wheel is never
		// given a null array.
		numbers = (numbers == null) ? new String[] { "" } : numbers;
		numberWheel.setAdapter(new ArrayWheelAdapter(context, numbers));
		// Resets to the first number for each new province, since the old index may not exist in
		// the new list.
		numberWheel.setCurrentItem(0);
	}

	//监听省份轮或号码轮选择事件
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		if (wheel == provinceWheel)
		{
			updateNumberWheel();
		}
		else if (wheel == numberWheel)
		{
			int nCurrent = numberWheel.getCurrentItem();
			// Reads from the map entry of the province last set by updateNumberWheel, which keeps
			// it in step with the number wheel's adapter.
			selectedNumber =numbersByProvince.get(selectedProvince)[nCurrent];
		}
	}

	@Override
	public void onClick(View v) 
	{
		if (listener == null)
		{
			if (this.dismissOnClick) 
			{
				dismiss();
			}
		} 
		else 
		{
			switch (v.getId())
			{
				case R.id.bt_cancel:
					// Cancel only closes the dialog and does not call the listener.
					dismiss();
					break;
				case R.id.bt_ok:
					// Joins the two strings directly with no separator, so province "A" and number
					// "B" give "AB".
					listener.onDialogClick(this, 1,selectedProvince+selectedNumber);
					break;
			}
			if (this.dismissOnClick) 
			{
				dismiss();
			}
		}
	}

	/**
	 * 从 assets 中的 xml 读取省份及车牌号码数据
	 */
	protected void loadProvinceData()
	{
		AssetManager asset = getContext().getAssets();
		try 
		{
			// province_data2.xml is read from the app's assets and parsed by SAX into
			// ProvinceModelEntity objects through ProvinceXmlHandler.
			InputStream input = asset.open("province_data2.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			ProvinceXmlHandler provinceXmlHandler = new ProvinceXmlHandler();
			parser.parse(input, provinceXmlHandler);
			input.close();
			List<ProvinceModelEntity> provinceList = provinceXmlHandler.getProvinces();
			if (provinceList != null && !provinceList.isEmpty())
			{
				selectedProvince = provinceList.get(0).getName();
				List<NumberEntity> numberList =provinceList.get(0).getNumberList();
				if (numberList != null && !numberList.isEmpty())
				{
					selectedNumber = numberList.get(0).getNumber();
				}
			}
			// Provinces keep their order from the file. A later province with the same name
			// replaces the earlier one's numbers in the map.
			provinces =new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++)
			{
				provinces[i] = provinceList.get(i).getName();
				List<NumberEntity> numberList =provinceList.get(i).getNumberList();
				String[] numbers = new String[numberList.size()];
				for (int nIndex = 0; nIndex < numberList.size(); nIndex++)
				{
					numbers[nIndex] = numberList.get(nIndex).getNumber();
				}
				numbersByProvince.put(provinceList.get(i).getName(), numbers);
			}
		}
		catch (Throwable e)
		{
			// Any failure while opening or parsing is printed and swallowed, leaving the arrays
			// and map with whatever was filled before it.
			e.printStackTrace();
		}
	}
}
