/*
 * Fetches, once per process, a JSON list of stream-quality rules from AppConfig.hdConfigUrl and
 * answers lookups by URL prefix. getInstance must run first: it creates the rule map and calls
 * load. Before that, getHdLevels and getResourceName hit a null map, catch the exception and
 * return null. If loading throws, instance is reset to null, so the next getInstance builds a
 * fresh map and fetches again.
 */
package com.allavel.common;

import android.app.Application;

import com.allavel.vodapp4tv.AppConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 用来获取可以下载的码流 */
public final class HdConfigs {
	// 通过url规则可知相应的码流级别
	private static HdConfigs instance = null;
	private static Application application = null;
	/**
	 * Keyed by each rule's urlrule string; entries without urlrule are parsed but never stored.
	 */
	private static Map<String,HdRule> rulesByUrl = null;

	/** 如果实例没有创建则创建实例并初始化HD规则 */
	public static HdConfigs getInstance(Application _application) {
		if(instance == null){
			application = _application;
			rulesByUrl = new HashMap<String,HdRule>();
			instance = new HdConfigs();
			load();
		}
		return instance;
	}

	/** 初始化HD规则 */
	private static void load(){
		try {
			// Expected shape: an array of objects with optional "urlrule", "resourceCode",
			// "resourceName" and "hds", where "hds" is an array of {"hd": int}.
			String resultString = HttpUtils.getUrlContent(AppConfig.hdConfigUrl);
			JSONArray hdConfigsJ = new JSONArray(resultString);
			for(int i=0; i<hdConfigsJ.length(); i++){
				JSONObject hdConfig = hdConfigsJ.getJSONObject(i);
				HdRule hdRule = new HdRule();
				String _urlrule = null;
				if(hdConfig.has("urlrule")){
					_urlrule = hdConfig.getString("urlrule");
					hdRule.setUrlRule(_urlrule);
				}
				if(hdConfig.has("resourceCode")){
					hdRule.setResourceCode(hdConfig.getString("resourceCode"));
				}
				if(hdConfig.has("resourceName")){
					hdRule.setResourceName(hdConfig.getString("resourceName"));
				}
				if(hdConfig.has("hds")){
					JSONArray hdLevelsJ = hdConfig.getJSONArray("hds");
					if(hdLevelsJ != null && hdLevelsJ.length() >= 0){
						int[] hdLevels = new int[hdLevelsJ.length()];
						for(int j=0; j<hdLevelsJ.length(); j++){
							JSONObject hdLevelJ = hdLevelsJ.getJSONObject(j);
							// An element without "hd" leaves 0 at that position, so the array
							// length always equals the size of "hds".
							if(hdLevelJ.has("hd")){
								int hdLevel = hdLevelJ.getInt("hd");
								hdLevels[j] = hdLevel;
							}
						}
						hdRule.setHdLevels(hdLevels);
					}
				}
				if(_urlrule != null){
					rulesByUrl.put(_urlrule,hdRule);
				}
			}
		} catch (JSONException e) {
			// Rules stored before the failure stay in the current map until a later getInstance
			// replaces it with a new one.
			instance = null;
			AppLog.error("HDConfigs", "JSONException");
			e.printStackTrace();
		} catch (Exception e) {
			instance = null;
			AppLog.error("HDConfigs", "Exception");
			e.printStackTrace();
		} 
	}
	
	/** 配置规则 */
	public static final class HdRule{
		private String urlRule; // 使用何种规则url来判断
		private String resourceCode; // 源编码
		private String resourceName; // 源名称
		private int[] hdLevels;
		public final String getResourceName(){
			return this.resourceName;
		}
		public final void setResourceName(String resourceName) {
			this.resourceName = resourceName;
		}
		public final void setUrlRule(String urlRule) {
			this.urlRule = urlRule;
		}
		public final void setHdLevels(int[] hdLevels) {
			this.hdLevels = hdLevels;
		}
		public final void setResourceCode(String resourceCode) {
			this.resourceCode = resourceCode;
		}
		public final int[] getHdLevels() {
			return hdLevels;
		}
	}

	public static int[] getHdLevels(String url) {
		try {
			if (url == null || url.length() == 0) {
				return null; // 如果url为空则认为此处不存在
			}
			
			// Returns the first rule whose urlrule is a prefix of the url, e.g. rule "abc" matches
			// "abcdef". HashMap order is unspecified, so when several rules match, which one wins
			// is not fixed.
			Iterator<String> iter = rulesByUrl.keySet().iterator();// 找到与url前缀匹配的规则
			while (iter.hasNext()) {
				String urlRule = iter.next();
				if (url.startsWith(urlRule)) {
					return rulesByUrl.get(urlRule).getHdLevels(); 
				}
			}
			return null; // 找不到即认为不存在
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null; // 保险措施
	}
	
	/** 获取资源名称 */
	public static String getResourceName(String url) {
		try {
			if (url == null || url.length() == 0) {
				return null; // 如果url为空则认为此处不存在
			}
			// Same prefix search as getHdLevels, returning the rule's resourceName, which may
			// itself be null when the JSON lacked it.
			Iterator<String> iter = rulesByUrl.keySet().iterator();// 找到与url前缀匹配的规则
			while (iter.hasNext()) {
				String urlRule = iter.next();
				if (url.startsWith(urlRule)) {
					return rulesByUrl.get(urlRule).getResourceName(); 
				}
			}
			return null; // 找不到即认为不存在
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null; // 保险措施
	}
	
	private HdConfigs() {}
	
}
