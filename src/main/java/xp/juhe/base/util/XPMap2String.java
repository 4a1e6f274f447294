/*
 * Turns a signed parameter map into an HTTP query string. Values are URL-encoded by
 * XPUrlEncoderUtil, every other key is written in the encoded map's iteration order, and sign is
 * appended last.
 */
package xp.juhe.base.util;

import java.util.Map;
import java.util.Set;

public class XPMap2String
{
	/**
	 * 将Map集合中的参数编码后拼接成http请求参数，sign放在最后
	 *
	 * @param params 请求参数
	 * @return 拼接后的参数字符串
	 */
	public static String mapToString(Map<String, Object> params)
	{
		// 将map中的值进行url编码
		params = XPUrlEncoderUtil.urlEncoder(params);
		// 获取集合中的所有键
		Set<String> keys = params.keySet();
		// 遍历map集合
		StringBuilder sb = new StringBuilder();
		// Entries with null values were already dropped by the encoder, so they do not appear in
		// the query string.
		for (String key : keys)
		{
			if (key == "sign")
			{
				continue;
			}
			// 拼接http参数
			sb.append(key + "=" + params.get(key) + "&");
		}
		// 拼接sign词条
		sb.append("sign=" + params.get("sign") + "&");
		// 去除掉最后一个&符号
		sb.deleteCharAt(sb.length() - 1);
		// 返回拼接好的请求参数
		return sb.toString().trim();
	}
}
