/*
 * Checks that DictionaryTbService.queryAll returns the rows of one dictionary type ordered by
 * dict_index taken as a number rather than as text.
 */
package com.mellerex.transporttruck.db.service;

import static org.junit.Assert.assertEquals;

import com.mellerex.transporttruck.MyApplication;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTbServiceTest {

	@Test
	public void queryAllSortsByTheNumericIndex() {
		List<DictionaryEntity> list = new ArrayList<DictionaryEntity>();
		// The rows are inserted as 10, 2, 1; a text sort would give 1, 10, 2, so only a numeric
		// sort yields the asserted 1, 2, 10.
		for (String index : new String[] { "10", "2", "1" }) {
			DictionaryEntity entity = new DictionaryEntity();
			entity.dict_type_code = "CAR_TYPE";
			entity.dict_code = "c" + index;
			entity.dict_name = "n" + index;
			entity.dict_index = index;
			list.add(entity);
		}
		DictionaryTbService.insert(MyApplication.instance, list);

		// Only rows of type CAR_TYPE are queried, and all three inserted rows come back.
		List<DictionaryEntity> sorted = DictionaryTbService.queryAll(MyApplication.instance, "CAR_TYPE");
		assertEquals(3, sorted.size());
		assertEquals("1", sorted.get(0).dict_index);
		assertEquals("2", sorted.get(1).dict_index);
		assertEquals("10", sorted.get(2).dict_index);
	}
}
