/*
 * SAX handler that builds a list of provinces, each with its own list of number entries, from
 * province elements that contain number elements. startElement creates a new province or number
 * from the first attribute of the tag. endElement adds the finished number to the current province
 * and the finished province to the results. getProvinces returns the accumulated list once parsing
 * ends.
 */
package com.mellerex.transporttruck.util;

import com.mellerex.transporttruck.entity.NumberEntity;
import com.mellerex.transporttruck.entity.ProvinceModelEntity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 省份车牌解析类
 * 
 * @ClassName: ProvinceXmlHandler
 */
public class ProvinceXmlHandler extends DefaultHandler {

	// Override all SAX call-back methods

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		if (qName.equals("province")) { // SAX引擎遇到province标记
			currentProvince = new ProvinceModelEntity();
			// Attribute index 0 is read regardless of its name, so the wanted value must be the
			// first attribute; the same holds for number below.
			currentProvince.setName(atts.getValue(0));
			currentProvince.setNumberList(new ArrayList<NumberEntity>());
		} else if (qName.equals("number")) {
			currentNumber = new NumberEntity();
			currentNumber.setNumber(atts.getValue(0));
		}
	}

	/**
	 * Text content between tags is ignored; all data comes from attributes.
	 */
	public void characters(char[] ch, int start, int length) {
	
	}

	public void endElement(String namespaceURI, String localName, String qName) {
		// A number is attached to whichever province was opened last, or to the initial
		// placeholder province if none has been opened yet.
		if (qName.equals("number")) { // number标记结束，加入当前省份的列表
			currentProvince.getNumberList().add(currentNumber);
		} else if (qName.equals("province")) { // province标记结束，加入结果列表
			provinces.add(currentProvince);
		}
	}

	/**
	 * Does nothing, so the results list is not reset; parsing twice with one handler appends to
	 * the same list.
	 */
	public void startDocument() {
	}

	/**
	 * Returns the handler's own list, not a copy, so later parses through this handler change it
	 * too.
	 */
	public List<ProvinceModelEntity> getProvinces() {
		return provinces;
	}

	// Instance variables
	private List<ProvinceModelEntity> provinces = new ArrayList<ProvinceModelEntity>();// 用来保存解析之后的结果数据
	ProvinceModelEntity currentProvince = new ProvinceModelEntity();
	NumberEntity currentNumber = new NumberEntity();
}
