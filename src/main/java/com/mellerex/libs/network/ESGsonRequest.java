/*
 * Volley request that sends a string body as UTF-8 JSON and turns the response into a T with Gson.
 * When encryptFlag is anything but 1, getBody Triple-DES-encrypts the body and
 * parseNetworkResponse decrypts the response first, both with the key getPKey builds from
 * keyParts. A response that cannot be decrypted becomes a ParseError; a String or null response
 * class delivers the raw text. deliverResponse passes the parsed value to the optional success
 * listener.
 */
package com.mellerex.libs.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mellerex.libs.log.ESLog;
import com.mellerex.libs.security.encryption.TripleDESUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 用 Gson 解析服务器返回的数据<br>
 * 
 * 
 * @see Request
 */
public class ESGsonRequest<T> extends Request<T> {
	private Gson gson = new Gson();

	private Class<T> responseClass;

	private final Response.Listener<T> responseListener;

	private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

	/**
	 * 1 means plain text; any other value turns on encryption of the body and decryption of the
	 * response.
	 */
	private int encryptFlag = 1;

	private String keyPart1 = "";
	private String keyPart2 = "";
	private String keyPart3 = "";

	/**
	 * Cached key; once built it is reused, so keyParts are read only on the first getPKey call.
	 */
	private byte[] keyBytes = null;

	private String[] keyParts = null;

	private final String body;
	private Map<String, String> headers = new HashMap<String, String>();

	public ESGsonRequest(int method, String url, Class<T> cls, String reqBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.responseClass = cls;
		this.responseListener = listener;
		this.body = reqBody;
	}

	@Deprecated
	public ESGsonRequest(int method, String url, Class<T> cls, String reqBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener, int isencryp, String keyPart1, String keyPart2, String keyPart3) {
		super(method, url, errorListener);
		this.responseClass = cls;
		this.responseListener = listener;
		this.body = reqBody;
		this.encryptFlag = isencryp;
		this.keyPart1 = keyPart1;
		this.keyPart2 = keyPart2;
		this.keyPart3 = keyPart3;
		// Only keyParts feeds getPKey; the three single-part fields are not read elsewhere in this
		// class.
		this.keyParts = new String[] { keyPart1, keyPart2, keyPart3 };
	}

	/**
	 * 
	 * @param method
	 *            GET POST
	 * @param url
	 *            接口地址
	 * @param cls
	 *            返回 JSON 对应的实体
	 * @param reqBody
	 *            提交的数据
	 * @param listener
	 *            成功回调方法
	 * @param errorListener
	 *            错误回调方法
	 * @param isencryp
	 *            是否加密
	 * @param headers
	 *            自定义头信息
	 * @param keyPart
	 *            加密部分
	 */
	public ESGsonRequest(int method, String url, Class<T> cls, String reqBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener, int isencryp, Map<String, String> headers, String[] keyPart) {
		super(method, url, errorListener);

		this.body = reqBody;
		this.responseListener = listener;
		this.responseClass = cls;
		this.encryptFlag = isencryp;
		if (null != headers) {
			this.headers.clear();
			this.headers.putAll(headers);
		}
		// Copied, so later changes to the caller's array do not alter the key.
		if (null != keyPart && 0 < keyPart.length) {
			int length = keyPart.length;
			this.keyParts = new String[length];
			System.arraycopy(keyPart, 0, this.keyParts, 0, length);
		}
	}

	private String decryptResponse(String content) {
		// Empty input returns "" without decrypting.
		if (0 >= content.length()) {
			content = "";
		} else {
			long des = System.currentTimeMillis();
			if (1 != encryptFlag) {
				String cipher = content;
				// Cleared first so that a failed decrypt leaves null, which parseNetworkResponse
				// turns into a ParseError.
				content = null;
				try {
					content = TripleDESUtils.decrypt(getPKey(), cipher, "utf-8");
					if (ESWebAccess.DEBUG)
						ESLog.log("DES", "decrypt:" + content);
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (NoSuchPaddingException e) {
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			des = System.currentTimeMillis() - des;
			if (ESWebAccess.DEBUG)
				ESLog.log("DES", "decrypt-time:" + des + "ms");
		}
		return content;

	}

	private String encryptBody(String param) {
		// Starts as the plain text, so if encryption throws, the unencrypted param is returned.
		String encrypt = param;
		long des = System.currentTimeMillis();
		if (1 != encryptFlag) {
			try {
				encrypt = TripleDESUtils.encrypt(getPKey(), param, "utf-8");
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
		}

		des = System.currentTimeMillis() - des;
		ESLog.log("DES", "encrypt-time:" + des + "ms");
		return encrypt;
	}

	@Override
	protected void deliverResponse(T response) {
		if (null != responseListener) {
			responseListener.onResponse(response);
		}
	}

	@Override
	public byte[] getBody() {
		try {
			if (ESWebAccess.DEBUG) {
				ESLog.log("ESGsonRequest", null == this.body ? "" : this.body);
			}
			String param = this.body;
			// A null body skips encryption and yields a null byte array below.
			if (1 != encryptFlag && this.body != null) {
				param = encryptBody(this.body);
			}
			return param == null ? null : param.getBytes("utf-8");
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", this.body,
					"utf-8");
			return null;
		}
	}

	@Override
	public String getBodyContentType() {
		return CONTENT_TYPE;
	}

	@Override
	public Map<String, String> getHeaders() {
		// Adds charset only when absent, so a caller-supplied charset header is kept.
		if (!headers.containsKey("charset")) {
			this.headers.put("charset", "UTF-8");
		}
		return this.headers;
	}

	protected byte[] getPKey() {
		// Builds a 24-byte key, the Triple DES key length, by joining the parts and then
		// truncating or zero-padding.
		if (null == keyBytes || keyBytes.length <= 0) {
			String key = "";

			if (keyParts != null && keyParts.length > 0) {
				for (String k : keyParts) {
					key += k;
				}
			}

			int i = 24 - key.length();

			if (i <= 0) {
				key = key.substring(0, 24);
			} else {
				// Pads with i zeros via width-i zero-padded formatting of 0, e.g. parts "abc" and
				// "def" give "abcdef" followed by 18 zeros, 24 characters in all.
				key = String.format(key + "%1$0" + i + "d", 0);
			}

			// Converted with the platform default charset.
			keyBytes = key.getBytes();
		}
		return keyBytes;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes with the charset from the response headers.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Object data = null;
			if (ESWebAccess.DEBUG)
				ESLog.log("ESGsonRequest", json);
			if (1 != encryptFlag) {
				json = decryptResponse(json);
				if (json == null) {
					return Response.error(new ParseError(response));
				}
			}
			// String or null class delivers the text as is; for other classes an empty body gives
			// a null result instead of a Gson call.
			if (this.responseClass == null || this.responseClass.equals(String.class)) {
				data = json;
			} else if (json != null && !"".equals(json)) {
				data = gson.fromJson(json, responseClass);
			}
			// Cache entry taken from the HTTP cache headers.
			return Response.success((T) data, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	/**
	 * 设置是否加密，1 表示不加密
	 * 
	 * @param isencryptFlag
	 */
	public void setISENCRYPFLAG(int isencryptFlag) {
		this.encryptFlag = isencryptFlag;
	}

	/**
	 * Builds a DefaultRetryPolicy from a timeout in milliseconds, a retry count and a backoff
	 * multiplier.
	 */
	public void setRetryPolicy(int timeout, int maxNumRetries, float backoffMultiplier) {
		RetryPolicy policy = new DefaultRetryPolicy(timeout, maxNumRetries, backoffMultiplier);
		this.setRetryPolicy(policy);
	}
}
