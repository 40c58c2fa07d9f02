/*
 * Static lookup tables, filled in static initializers when the class loads, turn media type codes
 * and source codes into labels, English keys and Android resource ids. roleNames, staffRoleTitles,
 * releaseLabels, roleKeysEnglish and staffRoleKeys use exactly the seven type codes in typeIds, so
 * a code added there has no entry in them until it is added to each. All maps are public mutable
 * HashMaps: unknown keys give null, and nothing here falls back to a "default" entry
 * automatically.
 */
package com.allavel.common;

import com.allavel.vodapp4tv.R;

import java.util.HashMap;
import java.util.Map;

/** 此类的作用相当于一个内存数据库，提供一些枚举量和字符串之间的转换，静态数据之类的统一管理 */
public final class MediaMaps {
	
	/**
	 * Maps each known type code to itself, so get returns the code for the seven types and null
	 * for anything else.
	 */
	public static Map<Integer, Integer> typeIds = new HashMap<Integer, Integer>();
	static {
		typeIds.put(10, 10); //电影
		typeIds.put(11, 11); //电视剧
		typeIds.put(12, 12); //综艺
		typeIds.put(1201, 1201);
		typeIds.put(13, 13); //动漫
		typeIds.put(15, 15); //纪录片
		typeIds.put(16, 16); //纪录片
	}
	
	/**
	 * Identity map of known extensions; keys are lower-case and case-sensitive, so "MP4" gives
	 * null.
	 */
	public static Map<String, String> fileExtensions = new HashMap<String, String>();
	static {
		fileExtensions.put("3gp", "3gp");
		fileExtensions.put("amr", "amr");
		fileExtensions.put("avi", "avi");
		fileExtensions.put("mkv", "mkv");
		fileExtensions.put("mov", "mov");
		fileExtensions.put("m3u8", "m3u8");
		fileExtensions.put("mp4", "mp4");
		fileExtensions.put("mpg", "mpg");
		fileExtensions.put("rm", "rm");
		fileExtensions.put("flv", "flv");
		fileExtensions.put("rmvb", "rmvb");
		fileExtensions.put("wma", "wma");
		fileExtensions.put("wmv", "wmv");
	}

	/**
	 * Cast-role label per type code, e.g. 13 gives "配音"; 10 and 11 share "主演".
	 */
	public static Map<Integer, String> roleNames = new HashMap<Integer, String>();
	static {
		roleNames.put(10, "主演");
		roleNames.put(11, "主演");
		roleNames.put(12, "首播");
		roleNames.put(1201, "主持");
		roleNames.put(13, "配音");
		roleNames.put(15, "讲师");
		roleNames.put(16, "解说");
	}
	
	/**
	 * Second credit line label per type code, e.g. 10 gives "导演" and 1201 gives "出品".
	 */
	public static Map<Integer, String> staffRoleTitles = new HashMap<Integer, String>();
	static {
		staffRoleTitles.put(10, "导演");
		staffRoleTitles.put(11, "导演");
		staffRoleTitles.put(12, "主持");
		staffRoleTitles.put(1201, "出品");
		staffRoleTitles.put(13, "作者");
		staffRoleTitles.put(15, "来源");
		staffRoleTitles.put(16, "出品");
	}
	
	/**
	 * Date-line label per type code; 12 gives "最新" and 13 gives "首播", the others give "发行".
	 */
	public static Map<Integer, String> releaseLabels = new HashMap<Integer, String>();
	static {
		releaseLabels.put(10, "发行");
		releaseLabels.put(11, "发行");
		releaseLabels.put(12, "最新");
		releaseLabels.put(1201, "发行");
		releaseLabels.put(13, "首播");
		releaseLabels.put(15, "发行");
		releaseLabels.put(16, "发行");
	}	
	
	/**
	 * Key-for-key counterpart of roleNames with upper-case English keys.
	 */
	public static Map<Integer, String> roleKeysEnglish = new HashMap<Integer, String>();
	static {
		roleKeysEnglish.put(10, "ACTOR");
		roleKeysEnglish.put(11, "ACTOR");
		roleKeysEnglish.put(12, "PREMIERE");
		roleKeysEnglish.put(1201, "COMPERE");
		roleKeysEnglish.put(13, "VOICE ACTOR");
		roleKeysEnglish.put(15, "LECTURER");
		roleKeysEnglish.put(16, "EXPLAIN");
	}
	
	/**
	 * Key-for-key counterpart of staffRoleTitles with upper-case English keys.
	 */
	public static Map<Integer, String> staffRoleKeys = new HashMap<Integer, String>();
	static {
		staffRoleKeys.put(10, "DIRECTOR");
		staffRoleKeys.put(11, "DIRECTOR");
		staffRoleKeys.put(12, "COMPERE");
		staffRoleKeys.put(1201, "PRODUCTION");
		staffRoleKeys.put(13, "AUTHOR");
		staffRoleKeys.put(15, "SOURCE");
		staffRoleKeys.put(16, "PRODUCTION");
	}
	
	/**
	 * Keyed by sort dimension 0–4 rather than by type code; key 2 points to the same array that
	 * categoryArrayRes uses for type 10.
	 */
	public static Map<Integer, Integer> sortArrayRes = new HashMap<Integer, Integer>();
	static {
		sortArrayRes.put(1, R.array.sortitem);
		sortArrayRes.put(0, R.array.origin); // 原创
		sortArrayRes.put(3, R.array.pubdate); // 播出时间
		sortArrayRes.put(2, R.array.category_movie); // 电影
		sortArrayRes.put(4, R.array.sharpness); // 清晰度
	}
	
	/**
	 * Several type codes share an array: 11 and 19 series, 12 and 1201 variety, 15 and 16
	 * documentary; 33 appears only here.
	 */
	public static Map<Integer, Integer> categoryArrayRes = new HashMap<Integer, Integer>();
	static {
		categoryArrayRes.put(10, R.array.category_movie);
		categoryArrayRes.put(11, R.array.category_series);
		categoryArrayRes.put(12, R.array.category_variety);
		categoryArrayRes.put(1201, R.array.category_variety);
		categoryArrayRes.put(13, R.array.category_cartoon);
		categoryArrayRes.put(15, R.array.category_documentary);
		categoryArrayRes.put(16, R.array.category_documentary);
		categoryArrayRes.put(19, R.array.category_series);
		categoryArrayRes.put(33, R.array.category_shaoer); // 少儿
	}
	
	/**
	 * Both start as null and are not assigned anywhere in this class.
	 */
	public static String placeholderText = null;
	public static String placeholderTitle = null;
	
	/**
	 * Source codes are case-sensitive and mixed-case ("Ku6", "YouKu"); several codes share one
	 * icon, and "default" must be looked up explicitly for an unknown source.
	 */
	public static Map<String, Integer> sourceIconRes = new HashMap<String, Integer>();
	static {
		sourceIconRes.put("acfun", R.drawable.source_icon_acfun);
		sourceIconRes.put("bilibili", R.drawable.source_icon_bilibili);
		sourceIconRes.put("cntv", R.drawable.source_icon_cntv);
		sourceIconRes.put("bugu", R.drawable.source_icon_cntv);
		sourceIconRes.put("dywang", R.drawable.source_icon_dianyingwang);
		sourceIconRes.put("funshion", R.drawable.source_icon_fengxing);
		sourceIconRes.put("imgo", R.drawable.source_icon_mango);
		sourceIconRes.put("joy", R.drawable.source_icon_joy);
		sourceIconRes.put("Ku6", R.drawable.source_icon_ku6); //  酷6
		sourceIconRes.put("letv", R.drawable.source_icon_letv);
		sourceIconRes.put("netease", R.drawable.source_icon_wangyi); // 网易
		sourceIconRes.put("pps", R.drawable.source_icon_pps);
		sourceIconRes.put("pptv", R.drawable.source_icon_pptv);
		sourceIconRes.put("qiyi", R.drawable.source_icon_iqiyi);
		sourceIconRes.put("qqlive", R.drawable.source_icon_qq);
		sourceIconRes.put("sina", R.drawable.source_icon_sina);
		sourceIconRes.put("sohu", R.drawable.source_icon_sohu);
		sourceIconRes.put("tudou", R.drawable.source_icon_tudou);
		sourceIconRes.put("56tv", R.drawable.source_icon_56);
		sourceIconRes.put("YouKu", R.drawable.source_icon_youku);
		sourceIconRes.put("youkuRoom", R.drawable.source_icon_youku);
		sourceIconRes.put("youkucartoon", R.drawable.source_icon_youku);
		sourceIconRes.put("yinyuetai", R.drawable.source_icon_yinyuetai);
		sourceIconRes.put("xigua110", R.drawable.source_icon_xigua);
		sourceIconRes.put("default", R.drawable.source_icon_default);
	}
	
	/**
	 * Covers the same source codes as sourceIconRes except "xigua110", for which get returns null.
	 */
	public static Map<String, String> sourceDisplayNames = new HashMap<String, String>();
	static {
		sourceDisplayNames.put("acfun", "AcFun");
		sourceDisplayNames.put("bilibili", "哔哩哔哩");
		sourceDisplayNames.put("cntv", "CNTV");
		sourceDisplayNames.put("bugu", "CNTV");
		sourceDisplayNames.put("dywang", "电影网"); // 电影网
		sourceDisplayNames.put("funshion", "风行网"); // 风行
		sourceDisplayNames.put("imgo", "芒果"); // 芒果
		sourceDisplayNames.put("joy", "激动");
		sourceDisplayNames.put("Ku6", "酷六");
		sourceDisplayNames.put("letv", "乐视");
		sourceDisplayNames.put("netease", "网易");
		sourceDisplayNames.put("pps", "PPS");
		sourceDisplayNames.put("pptv", "PPTV");
		sourceDisplayNames.put("qiyi", "奇艺");
		sourceDisplayNames.put("qqlive", "QQLive");
		sourceDisplayNames.put("sina", "新浪");
		sourceDisplayNames.put("sohu", "搜狐");
		sourceDisplayNames.put("tudou", "土豆");
		sourceDisplayNames.put("56tv", "56网");
		sourceDisplayNames.put("YouKu", "优酷");
		sourceDisplayNames.put("youkuRoom", "优酷");
		sourceDisplayNames.put("youkucartoon", "优酷");
		sourceDisplayNames.put("yinyuetai", "音悦台MV");
		sourceDisplayNames.put("default", "未知");
	}
	
	/**
	 * Only type 10 has a background; any other type gives null.
	 */
	public static Map<Integer, Integer> indexBackgroundRes = new HashMap<Integer, Integer>(); // 关键字为 媒体类型
	static{
		indexBackgroundRes.put(10, R.drawable.index_bg); // 电影
	}
}
