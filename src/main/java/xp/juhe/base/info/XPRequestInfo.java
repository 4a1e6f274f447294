/*
 * Builds the signed, URL-encoded query strings for the SDK's activate, login, pay, event-upload
 * and order-check requests. Each builder first calls getCommonData, which empties the single
 * static map httpReqData and refills it with the device and app fields from XPBean plus a fresh
 * timestamp. The builder then adds its own fields, signs the map with XPMD5.md5, stores the result
 * under "sign", and serializes the map with XPMap2String.mapToString. The map is shared, so one
 * builder must finish before another begins, and any later builder call overwrites the map that
 * getCommonData returned.
 */
package xp.juhe.base.info;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xp.juhe.base.bean.XPBean;
import xp.juhe.base.util.XPMD5;
import xp.juhe.base.util.XPMap2String;
import xp.juhe.base.util.XPUtil;

public class XPRequestInfo
{

	/**
	 * Shared request map that every builder fills in place; it only ever holds the fields of the
	 * most recent request.
	 */
	private static Map<String, Object> httpReqData = new HashMap<String, Object>();

	/**
	 * 公共数据
	 */
	public static Map<String, Object> getCommonData()
	{
		// Clearing first removes the previous request's extra keys and its "sign", so neither
		// leaks into the next signature or query string.
		if (!httpReqData.isEmpty())
		{
			httpReqData.clear();
		}
		// 应用包名 android
		httpReqData.put("package_name", XPBean.package_name);
		// 应用包标识 android
		httpReqData.put("package_id", XPBean.package_id);
		// 广告包标识
		httpReqData.put("ad_package_id", XPBean.ad_package_id);
		// 渠道id
		httpReqData.put("channel", XPBean.channel);
		// 游戏id
		httpReqData.put("game_id", XPBean.game_id);
		// 游戏渠道id
		httpReqData.put("game_channel_id", XPBean.game_channel_id);
		// 设备类型 android
		httpReqData.put("device_type", "" + XPBean.device_type);
		// IMEI
		httpReqData.put("imei", XPBean.imei);
		// IMEI2
		httpReqData.put("imei2", XPBean.imei2);
		// MEID
		httpReqData.put("meid", XPBean.meid);
		// OAID
		httpReqData.put("oaid", XPBean.oaid);
		// ANDROID ID
		httpReqData.put("android_id", XPBean.android_id);
		// 设备操作系统 android
		httpReqData.put("device_os", XPBean.device_os);
		// 设备系统版本 android
		httpReqData.put("device_system", XPBean.device_system);
		// SDK版本 android
		httpReqData.put("sdk_version", XPBean.sdk_version);
		// 设备厂商
		httpReqData.put("device_factory", XPBean.device_factory);
		// 设备型号 android
		httpReqData.put("device_num", XPBean.device_num);
		// 设备屏幕高像素
		httpReqData.put("device_screen_h", XPBean.device_screen_h);
		// 设备屏幕宽像素
		httpReqData.put("device_screen_w", XPBean.device_screen_w);
		// 网络状态
		httpReqData.put("net_work", XPBean.net_work);
		// app签名校验字符串
		httpReqData.put("sign_md5", XPBean.sign_md5);
		// 本次请求时间
		httpReqData.put("time", XPUtil.getTimeStamp());

		// Returns the shared map itself, not a copy; a caller that keeps it sees it change on the
		// next builder call.
		return httpReqData;
	}


	/**
	 * 激活数据 activate
	 *
	 * @return 请求参数字符串
	 */
	public static String activate()
	{
		// 赋值公共数据
		getCommonData();
		// 获取sign
		String sign = XPMD5.md5(httpReqData, XPBean.appKey);
		// 放入sign
		httpReqData.put("sign", sign);
		// 返回 参数字符串
		return XPMap2String.mapToString(httpReqData);
	}


	/**
	 * 登陆数据
	 *
	 * @return 请求参数字符串
	 */
	public static String getLoginData(Bundle data)
	{
		// 赋值公共数据
		getCommonData();
		// 用传入的time覆盖请求时间
		if (!TextUtils.isEmpty(data.getString("time")) && !data.getString("time").equals("-1"))
		{
			// An empty or "-1" time keeps the timestamp that getCommonData set; any other supplied
			// value replaces it before signing.
			httpReqData.put("time", data.getString("time"));
		}
		// 昵称
		httpReqData.put("nick_name", data.getString("nick_name"));
		// 头像url
		httpReqData.put("head_url", data.getString("head_url"));
		// 预留字段1
		httpReqData.put("extend_1", data.getString("extend_1", ""));
		// 预留字段2
		httpReqData.put("extend_2", data.getString("extend_2", ""));
		// 预留字段3
		httpReqData.put("extend_3", data.getString("extend_3", ""));

		// 第三方登录access_token
		String access_token = data.getString("access_token");
		// A null or empty token is sent as "0", so the access_token field always takes part in the
		// signature.
		if (!TextUtils.isEmpty(access_token))
		{
			httpReqData.put("access_token", access_token);
		}
		else
		{
			httpReqData.put("access_token", "0");
		}

		// 第三方登录openid
		String openid = data.getString("openid");
		// Only null becomes "0" here; unlike access_token, an empty openid is passed through as it
		// is.
		if (openid != null)
		{
			httpReqData.put("openid", openid);
		}
		else
		{
			httpReqData.put("openid", "0");
		}

		// 获取sign
		String sign = XPMD5.md5(httpReqData, XPBean.appKey);
		// 放入sign
		httpReqData.put("sign", sign);
		// 返回拼接字符串
		return XPMap2String.mapToString(httpReqData);
	}


	/**
	 * 支付
	 *
	 * @param payInfo 支付信息
	 * @return 请求参数字符串
	 */
	public static String pay(XPPayInfo payInfo)
	{
		// 赋值公共数据
		getCommonData();
		//传入的参数
		if (payInfo.getSdkInfo() != null)
		{
			// The sdk info string must be a JSON object that holds an "sdk_info" key; only that
			// inner value is sent, in its string form.
			try
			{
				JSONObject sdkInfo = new JSONObject(payInfo.getSdkInfo());
				httpReqData.put("sdk_info", sdkInfo.get("sdk_info").toString());
			}
			catch (JSONException e){
				// Invalid JSON or a missing "sdk_info" key throws JSONException, which is only
				// printed, so the request is built without sdk_info.
				e.printStackTrace();
			}
		}
		// 用户id
		httpReqData.put("user_id", payInfo.getUserId());
		// 商品id
		httpReqData.put("goods_id", payInfo.getGoodsId());
		// 游戏商品名称
		httpReqData.put("goods_name", payInfo.getGoodsName().toLowerCase());
		// 支付金额
		httpReqData.put("amount", payInfo.getAmount());
		// 游戏生成唯一订单号
		httpReqData.put("game_trade_no", payInfo.getTradeNo());
		// 区服id
		httpReqData.put("server_id", payInfo.getServerId());
		// 区服名称
		httpReqData.put("server_name", payInfo.getServerName().toLowerCase());
		// 角色id
		httpReqData.put("role_id", payInfo.getRoleId());
		// 角色名称
		httpReqData.put("role_name", payInfo.getRoleName().toLowerCase());
		// 角色等级
		httpReqData.put("role_level", payInfo.getRoleLevel());


		// 获取sign
		String sign = XPMD5.md5(httpReqData, XPBean.appKey);
		// 放入sign
		httpReqData.put("sign", sign);
		// 返回拼接字符串
		return XPMap2String.mapToString(httpReqData);
	}


	/**
	 * 角色信息上传,事件信息上传
	 * 
	 * @param roleInfo 角色及事件信息
	 * @return 请求参数字符串
	 */
	public static String pushEventData(XPRoleInfo roleInfo)
	{
		// 公共参数
		getCommonData();
		// 用户id
		httpReqData.put("user_id", roleInfo.getUserId());
		// 游戏id
		httpReqData.put("game_id", XPBean.game_id);
		// 渠道id
		httpReqData.put("channel", XPBean.channel);
		// 区服id
		httpReqData.put("server_id", roleInfo.getServerId());
		// 区服名称
		httpReqData.put("server_name", roleInfo.getServerName());
		// 角色id
		httpReqData.put("role_id", roleInfo.getRoleId());
		// 角色名称
		httpReqData.put("role_name", roleInfo.getRoleName());
		// 角色等级
		httpReqData.put("role_level", roleInfo.getRoleLevel());
		// 事件id
		httpReqData.put("event_id", roleInfo.getEventId());
		// 事件名称
		httpReqData.put("event_name", roleInfo.getEventName());
		// 事件数据
		httpReqData.put("event_data", roleInfo.getEventData());


		// 获取sign
		String sign = XPMD5.md5(httpReqData, XPBean.appKey);
		// 放入sign
		httpReqData.put("sign", sign);
		// 返回拼接字符串
		return XPMap2String.mapToString(httpReqData);
	}

	/**
	 * 校验订单状态
	 * @param userId 用户id
	 * @return 请求参数字符串
	 */
	public static String checkOrderState(int userId)
	{

		// Copies the common fields into a fresh map, so user_id and this sign are never written
		// into the shared map.
		Map<String, Object> result = new HashMap<>();
		result.putAll(getCommonData());
		result.put("user_id", userId);
		// The map is signed before "sign" is added, so the signature covers only the data fields.
		String sign = XPMD5.md5(result, XPBean.appKey);
		result.put("sign", sign);
		// 返回拼接字符串
		return XPMap2String.mapToString(result);
	}
}
