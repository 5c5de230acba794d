package com.mellerex.libs.security.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripleDESUtilsTest {

	@Test
	public void decryptsWhatItEncrypts() throws Exception {
		// ESGsonRequest 用 '0' 把密钥部分补足 24 字节
		byte[] key = "transporttruck0000000000".getBytes("UTF-8");
		String json = "{\"location\":\"113.344076,23.144832\",\"user_name\":\"张三\"}";

		String secret = TripleDESUtils.encrypt(key, json, "utf-8");

		assertFalse(secret.contains("location"));
		assertEquals(json, TripleDESUtils.decrypt(key, secret, "utf-8"));
	}
}
