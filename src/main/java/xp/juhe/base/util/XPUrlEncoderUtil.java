/*
 * URL-encodes each parameter value as UTF-8 into a new map, dropping null values and leaving the
 * keys and the input map unchanged.
 */
package xp.juhe.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class XPUrlEncoderUtil
{
	/**
	 * 对Map数据中的value进行utf-8的urlencoder编码，并遇到*进行%2A替换
	 * 
	 * @param params 原始参数
	 * @return 编码后的参数
	 */
	public static Map<String, Object> urlEncoder(Map<String, Object> params)
	{
		// The result is a fresh HashMap, so its iteration order need not match the input's.
		Map<String, Object> resultMap = new HashMap<>();

		try
		{
			for (Map.Entry<String, Object> m : params.entrySet())
			{
				if (m.getKey() == null && m.getKey() == "")
				{
					continue;
				}
				String key = m.getKey();
				Object value = m.getValue();
				if (value == "" || value == null)
				{
					continue;
				}
				// URLEncoder uses form encoding, which turns spaces into '+' and leaves '*' as it
				// is, so '*' is rewritten: "a b*c" becomes "a+b%2Ac".
				String result = URLEncoder.encode(String.valueOf(value), "utf-8");
				resultMap.put(key, result.replace("*", "%2A"));
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return resultMap;
	}
}
