/*
 * Computes the request signature. The parameter entries are sorted by key and those with empty
 * values are dropped; the rest are joined as key=value&... and the app key is appended. The whole
 * string is then lowercased, and its MD5 is returned as 32 lowercase hex characters. Each step is
 * logged through XPUtil.xpLog, with the access_token value masked.
 */
package xp.juhe.base.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import xp.juhe.base.bean.XPBean;

public class XPMD5
{

	/**
	 * 获取签名
	 *
	 * @param params 参与签名的参数map
	 * @param key    app密钥（签名实际使用XPBean.appKey）
	 * @return 签名
	 */
	public static String md5(Map<String, Object> params, String key)
	{
		// 放入Map集合中
		List<Map.Entry<String, Object>> entryList = new ArrayList<Map.Entry<String, Object>>(params.entrySet());
		// 迭代集合元素按照键做升序排序
		Collections.sort(entryList, new Comparator<Map.Entry<String, Object>>()
		{
			// String.compareTo orders keys by UTF-16 code unit, so "amount" comes before
			// "device_os" and any uppercase key would sort before lowercase ones.
			public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2)
			{
				// 比较的是Map集合键的Ascll码
				return o1.getKey().compareTo(o2.getKey());
			}
		});

		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> m : entryList)
		{
			if (m.getKey() == null && m.getKey() == "")
			{
				continue;
			}
			String keyStr = m.getKey();
			Object valueObj = m.getValue();
			// Null and empty values are skipped, so those keys take no part in the signature.
			if (valueObj == "null" || valueObj == "" || valueObj == null)
			{
				continue;
			}
			if (String.valueOf(valueObj).length() == 0)
			{
				continue;
			}
			// 日志中不输出access_token明文
			Object logValue = "access_token".equals(keyStr) ? "***" : params.get(keyStr);
			XPUtil.xpLog("XP_SDK", "XPMD5 签名key-value====>>>>>" + keyStr + "=" + logValue);
			// Each value is read back from params and rendered through string concatenation, so an
			// Integer 5 becomes "5".
			sb.append(keyStr + "=" + params.get(keyStr) + "&");
		}
		// 删除最后一个&符号
		sb.deleteCharAt(sb.length() - 1);
		// 不含appKey的参数串，仅用于日志
		String paramStr = sb.toString();
		// 最终字符串拼接上appKey字符串
		sb.append(XPBean.appKey);
		// 返回最终签名
		XPUtil.xpLog("XP_SDK", "XPMD5签名原始字符串=====>>>>" + paramStr);
		// The app key is lowercased together with the parameters, so a value "Abc" produces the
		// same signature as "abc".
		String lowerStr = sb.toString().toLowerCase();
		XPUtil.xpLog("XP_SDK", "XPMD5字符串转小写====>>>>" + paramStr.toLowerCase());
		String sign = getMD5(lowerStr).trim();
		XPUtil.xpLog("XP_SDK", "XPMD5最终签名字符串====>>>>" + sign);
		return sign;
	}

	// MD5 加密
	private final static String getMD5(String s)
	{
		char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

		try
		{
			// getBytes uses the platform default charset, so non-ASCII values are hashed as that
			// encoding's bytes.
			byte[] strTemp = s.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte tmp[] = mdTemp.digest(); // MD5摘要计算后的字节数组
			// Each digest byte becomes two hex characters, so the 16 bytes of an MD5 digest give
			// 32 characters.
			char str[] = new char[tmp.length * 2]; // 用来处理 每个字节+每个字节转换后的字符
			int k = 0;

			for (int i = 0; i < tmp.length; i++)
			{
				byte byte0 = tmp[i];
				// The byte is sign-extended to int before the shift, which is why the & 0xf is
				// needed: for 0xff (-1), -1 >>> 4 is 0x0fffffff, and masking leaves 15, which
				// gives 'f'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 将每个字节都转化为了16进制。在这里比如tmp[0]是 0xb1 保存在结果中就是 str[0] =
															// 'b', str[1] = '1'
				str[k++] = hexDigits[byte0 & 0xf];
			}

			return new String(str);
		}
		catch (Exception e)
		{
			XPUtil.xpLog("XP_SDK", "getMD5 Error====>>>>" + e.toString());
		}
		// Reached only when the digest throws; the error is logged and null is returned.
		return null;

	}
}
