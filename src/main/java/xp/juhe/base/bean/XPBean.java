package xp.juhe.base.bean;

public class XPBean
{
	// 基础参数
	// 应用包名
	public static String package_name;
	// 应用包标识
	public static String package_id;
	// 广告包标识
	public static String ad_package_id;
	// SDK秘钥
	public static String appKey = "YOUR_APP_KEY";
	// 应用渠道
	public static String channel;
	// 游戏渠道id
	public static String game_channel_id;
	// 游戏id
	public static String game_id;
	// 设备类型
	public static int device_type = 1;
	// 设备IMEI
	public static String imei;
	// IMEI2
	public static String imei2;
	// MEID
	public static String meid;
	// OAID
	public static String oaid;
	// 设备安卓ID
	public static String android_id;
	// 设备操作系统
	public static String device_os;
	// 设备系统版本
	public static String device_system;
	// SDK版本
	public static String sdk_version = "1.1.0";
	// 设备厂家
	public static String device_factory;
	// 设备型号
	public static String device_num;
	// 设备屏幕高像素
	public static int device_screen_h;
	// 设备屏幕宽像素
	public static int device_screen_w;
	// 网络状态
	public static String net_work;
	// 应用签名md5值
	public static String sign_md5;
	// 当前用户id
	public static int currnentUserId;
	// 用户id
	public static String userId;
	// 令牌
	public static String token;
	// 渠道是否注册
	public static int channel_is_reg;
	// 聚合渠道标识
	public static String channel_flag;
	//TT渠道标识
	public static String tt_channel;

	// 隐私政策弹框是否显示
	public static int is_privacy_show;
	// 隐私政策url
	public static String privacy_policy_url;
	// 是否显示权限弹框
	public static int is_show_permission = 1;
	// 原始包标识
	public static String o_package_id;
	// 是否是投放包
	public static String open_toufang;
	// SDK服务器地址
	public static String server_url = "https://sdk-server.example";
}
