/*
 * Static helpers that each fetch one kind of catalogue, user or app data from the server and turn
 * the JSON answer into model objects. Most methods build the request URL by filling placeholders
 * in an ApiUrls template with UrlUtils.replaceParam, or take a URL from the caller, and often
 * append partner and package-name query parameters. They fetch the body with HttpUtils and copy
 * only the keys that are present into setters. Methods hold no state besides the log tag, so they
 * are independent and can be called in any order. Most return null when no body arrives, an empty
 * list for an empty array, and print exceptions instead of throwing. Whether a parse failure
 * yields null, an empty list or a partly filled result differs per method.
 */
package com.allavel.common.epg;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.allavel.cloud.user.VipUser;
import com.allavel.common.UserPrefs;
import com.allavel.common.HttpUtils;
import com.allavel.common.LogUtils;
import com.allavel.common.model.Advertisement;
import com.allavel.common.model.AppInfo;
import com.allavel.common.model.AssetComment;
import com.allavel.common.model.Asset;
import com.allavel.common.model.PushContent;
import com.allavel.common.model.FilmAsset;
import com.allavel.common.model.FilmInfo;
import com.allavel.common.model.ImageItem;
import com.allavel.common.model.KsChannel;
import com.allavel.common.model.KsProgram;
import com.allavel.common.model.KsmvNotice;
import com.allavel.common.model.PlayUrl;
import com.allavel.common.model.PostButtonConfig;
import com.allavel.common.model.SearchKeyword;
import com.allavel.common.model.ShortHint;
import com.allavel.common.util.UrlUtils;
import com.allavel.common.util.ValueUtils;
import com.allavel.newindex.model.IndexData;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专门用于处理与Epg有关的数据查询请求，如：获取首页评分较高的影视数据，或者获取影视明细信息。
 * 
 */

public final class EpgQueryHelper {
	/**
	 * Tag for the debug logs of this helper; getPlayUrls logs under the literal "TAG" and puts
	 * this value into the message instead.
	 */
	private static String logTag = "EpgQueryHelper";

	/**
	 * 验证码或定单编码校验，返回服务器给出的结果码。
	 * 
	 * @param token
	 *            （申请的验证码或定单号）
	 * @param usercode
	 *            （用户名）
	 * @return 服务器返回的结果码，未取得结果时为 -1
	 */
	public static int fetchResultCode(Context context, String token,
			String usercode) {
		// Placeholders are filled in a fixed order: usercode, token, then key. The key is
		// UrlUtils.generateKey over token followed directly by usercode; for token "abc" and
		// usercode "u1" it is computed from "abcu1".
		String name = null;
		// Stays -1 when no body arrives or when any step in the try block throws, so callers can
		// tell "no answer" apart from a code sent by the server.
		int type = -1;
		try {
			name = UrlUtils.replaceParam(ApiUrls.VERIFY_TOKEN_URL, "{usercode}", usercode);
			name = UrlUtils.replaceParam(name, "{token}", token);
			String md5 = UrlUtils.generateKey(context, token + usercode);
			name = UrlUtils.replaceParam(name, "{key}", md5);
			LogUtils.debug(logTag, "geturl=" + name);
			String jsonString = HttpUtils.getUrlContent(name);
			if (jsonString != null) {
				// The body is read as a bare number, not as JSON, with 0 passed to
				// ValueUtils.parseInt as the fallback. The Integer is then unboxed into type.
				Integer result = ValueUtils.parseInt(jsonString, 0);
				type = result;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return type;
	}

	/**
	 * 获取指定的资源信息
	 * 
	 * @param context
	 * @param assetType
	 * @param assetId
	 * @return 资源对象
	 */
	public static Asset getAssetInfo(Context context, int assetType,
			long assetId) {
		// The preferred source code is stored per asset: the setting key comes from a string
		// resource, and the asset id is passed as a string.
		String name = null;
		String current_sourcecode = UserPrefs.getPrioritySourceCode(context, context
				.getString(R.string.setting_priority_resourcecode), ""
				+ assetId);

		// A missing or non-numeric priority setting is sent as 0.
		int current_priority = ValueUtils.parseInt(UserPrefs.getPriority(context), 0);

		// URL building sits outside the try block, so an exception from replaceParam or getString
		// reaches the caller instead of being printed.
		name = UrlUtils.replaceParam(ApiUrls.ASSET_INFO_URL, "{assettype}", "" + assetType);
		name = UrlUtils.replaceParam(name, "{assetid}", "" + assetId);
		name = UrlUtils.replaceParam(name, "{priority}", "" + current_priority);
		name = UrlUtils.replaceParam(name, "{sourcecode}", current_sourcecode);
		// These parameters are appended with '&', which relies on the template already holding a
		// '?' query part.
		name += "&wt=json";
		name += "&partner=" + context.getString(R.string.partner);
		name += "&packagename=" + context.getPackageName();
		LogUtils.debug(logTag, "geturl=" + name);
		Asset asset = null;
		try {
			String jsonString = HttpUtils.getUrlContent(name);
			if (jsonString != null) {
				JSONObject obj = new JSONObject(jsonString);
				// The Asset is created before any field is read. If a getter throws on a badly
				// typed value, the catch returns this partly filled object rather than null. Null
				// is returned only when there is no body or the body is not a JSON object.
				asset = new Asset();

				if (obj.has("assetid"))
					asset.setAssetId(obj.getLong("assetid"));
				if (obj.has("assettype"))
					asset.setAssetType(obj.getInt("assettype"));
				if (obj.has("assetname"))
					asset.setAssetName(obj.getString("assetname"));
				if (obj.has("smallphoto"))
					asset.setSmallPhoto(obj.getString("smallphoto"));
				if (obj.has("total"))
					asset.setTotal(obj.getInt("total"));
				if (obj.has("finished"))
					asset.setFinished(obj.getInt("finished"));
				if (obj.has("totalhit"))
					asset.setTotalHit(obj.getLong("totalhit"));
				if (obj.has("vote"))
					asset.setVote(obj.getDouble("vote"));
				if (obj.has("badvoter"))
					asset.setBadVoter(obj.getLong("badvoter"));
				if (obj.has("goodvoter"))
					asset.setGoodVoter(obj.getLong("goodvoter"));
				if (obj.has("resourcescode"))
					asset.setResourceCode(obj.getString("resourcescode"));
				if (obj.has("resourcesname"))
					asset.setResourceName(obj.getString("resourcesname"));
				if (obj.has("lastItemAssetName")) {
					asset.setLastItemAssetName(obj.getString("lastItemAssetName"));
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return asset;
	}

	/**
	 * Sends device details to the user-notify endpoint and returns the raw response text, or null
	 * if the request fails or returns nothing.
	 */
	public static String reportUserNotify(Context context) {
		// Any exception from the telephony lookup is swallowed, so a missing service or missing
		// permission just leaves the id null.
		String imeiString = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imeiString = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}

		// A null or blank device id is replaced with the current time in milliseconds, so the URL
		// never carries an empty deviceId. Such ids differ from call to call.
		if (imeiString == null || imeiString.trim().length() == 0) {
			imeiString = String.valueOf(System.currentTimeMillis());
		}

		// Stays "" only when the Wi-Fi lookup throws; otherwise it holds whatever getMacAddress
		// returns.
		String mac = "";
		try {
			WifiManager wifiMange = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			mac = wifiMange.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}

		// A blank stored user name falls back to UrlUtils.getDefaultUsername, computed from the
		// application context.
		String tempUsername = UserPrefs.getUserName(context);
		if (tempUsername == null || tempUsername.trim().length() == 0) {
			tempUsername = UrlUtils.getDefaultUsername(context.getApplicationContext());
		}

		String userNotifyUrl = ApiUrls.USER_NOTIFY_URL;
		// The package-name placeholder gets the fixed literal "KSVOD", not the running package
		// name that other methods use.
		userNotifyUrl = UrlUtils.replaceParam(userNotifyUrl, "{packageName}", "KSVOD");
		userNotifyUrl = UrlUtils.replaceParam(userNotifyUrl, "{usercode}", tempUsername);
		userNotifyUrl = UrlUtils.replaceParam(userNotifyUrl, "{deviceId}", imeiString);
		userNotifyUrl = UrlUtils.replaceParam(userNotifyUrl, "{mac}", mac);
		LogUtils.debug(logTag, "userNotifyUrl = " + userNotifyUrl);
		String resultJson = null;
		try {
			// Uses the context-aware HttpUtils variant, unlike the other request paths in this
			// method family that call getUrlContent.
			resultJson = HttpUtils.getUrlContentWithContext(context, userNotifyUrl);
			LogUtils.debug(logTag, "resultJson=" + resultJson);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return resultJson;
	}

	/**
	 * 获取指定资源的播放地址列表
	 * 
	 * @param context
	 * @param assetType
	 * @param assetId
	 * @return 播放地址List
	 */
	public static List<PlayUrl> getPlayUrls(Context context, int assetType,
			long assetId, long itemId, String currentSourceCode) {
		String name = null;
		// The list is created up front. Once a body has arrived, a parse failure returns it empty
		// or with the entries read so far; it is set to null only when no body arrives.
		List<PlayUrl> lists = new ArrayList<PlayUrl>();
		try {
			String current_sourcecode = null;
			// A source code passed by the caller takes precedence, and only null falls back to the
			// per-asset preference that getAssetInfo also reads.
			if (currentSourceCode == null) {
				current_sourcecode = UserPrefs.getPrioritySourceCode(context, context
						.getString(R.string.setting_priority_resourcecode), ""
						+ assetId);
			} else {
				current_sourcecode = currentSourceCode;
			}

			String current_priority = UserPrefs.getPriority(context);

			int temp_prioroty = ValueUtils.parseInt(current_priority, 0);

			name = UrlUtils.replaceParam(ApiUrls.PLAY_URLS_URL, "{assettype}", "" + assetType);
			name = UrlUtils.replaceParam(name, "{assetid}", "" + assetId);
			name = UrlUtils.replaceParam(name, "{itemid}", "" + itemId);
			name = UrlUtils.replaceParam(name, "{priority}", "" + temp_prioroty);
			name = UrlUtils.replaceParam(name, "{sourcecode}", current_sourcecode);
			name += "&partner=" + context.getString(R.string.partner);
			name += "&packagename=" + context.getPackageName();

			// The signature covers only type and id joined by an underscore: asset type 1 and id
			// 42 give "1_42". itemId and source code are not part of it.
			String tempAssetName = assetType + "_" + assetId;

			String playKey = UrlUtils.generateKey(context, tempAssetName);
			name += "&s=" + playKey;
			LogUtils.debug("TAG", logTag + " playurlInterface = " + name);
			String jsonString = HttpUtils.getUrlContent(name);
			if (jsonString != null) {
				JSONObject obj = new JSONObject(jsonString);
				// getJSONArray throws when "playurls" is missing or not an array. The catch then
				// returns the still-empty list.
				JSONArray urls = obj.getJSONArray("playurls");
				for (int i = 0; i < urls.length(); i++) {
					JSONObject jsonObject = (JSONObject) urls.getJSONObject(i);
					PlayUrl playurl = new PlayUrl();

					// Each play URL is filled only from keys that are present; absent keys leave
					// the PlayUrl defaults untouched.
					if (jsonObject.has("resourcecode"))
						playurl.setResourceCode(jsonObject.getString("resourcecode"));
					if (jsonObject.has("resourcename"))
						playurl.setResourceName(jsonObject.getString("resourcename"));
					if (jsonObject.has("filetype"))
						playurl.setFileType(jsonObject.getString("filetype"));
					if (jsonObject.has("hd"))
						playurl.setHd(jsonObject.getInt("hd"));
					if (jsonObject.has("url"))
						playurl.setUrl(jsonObject.getString("url"));
					if (jsonObject.has("videostart"))
						playurl.setVideoStart(jsonObject.getInt("videostart"));
					if (jsonObject.has("videoend"))
						playurl.setVideoEnd(jsonObject.getInt("videoend"));

					lists.add(playurl);
				}

			} else {
				lists = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * Appends fixed query parameters to a caller-supplied URL, fetches a top-level JSON array and
	 * turns each element into an Asset through parseAsset.
	 */
	public static List<Asset> getAssetList(Context context, String url) {
		List<Asset> list = new ArrayList<Asset>();
		String requestUrl = url;
		requestUrl += "&wt=json";
		requestUrl += "&partner=" + context.getString(R.string.partner);
		requestUrl += "&packagename=" + context.getPackageName();
		requestUrl += "&username=" + UrlUtils.getDefaultUsername(context);
		// The mac parameter is filled from getDefaultUsername, the same value as the username
		// parameter above.
		requestUrl += "&mac=" + UrlUtils.getDefaultUsername(context);
		LogUtils.debug(logTag, "geturl=" + requestUrl);
		try {
			String jsonString = HttpUtils.getUrlContent(requestUrl);
			if (jsonString != null) {
				// The whole body must be a JSON array. If it is an object instead, the constructor
				// throws and the empty list is returned.
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// parseAsset throws JSONException on a badly typed field. That ends the loop,
					// and the assets parsed before it are kept.
					Asset asset = parseAsset(jsonObject);
					list.add(asset);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Fetches a JSON object whose "cloudAsset" array lists pushed content, and builds one
	 * PushContent per element.
	 */
	public static List<PushContent> getCloudAssets(String url) {
		List<PushContent> list = new ArrayList<PushContent>();
		String requestUrl = url;
		requestUrl += "&wt=json";

		try {
			String jsonString = HttpUtils.getUrlContent(requestUrl);
			if (jsonString != null) {
				JSONObject jsonObject = new JSONObject(jsonString);
				// A missing "cloudAsset" key throws before the loop, so the catch returns the
				// empty list.
				JSONArray jsonArray = jsonObject.getJSONArray("cloudAsset");
				if (jsonArray == null || jsonArray.length() == 0) {
					return list;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					// opt returns null for a null element, and the cast fails on a non-object one.
					// In both cases the next has() call throws, the catch ends the loop and the
					// items read so far are returned.
					JSONObject item = (JSONObject) jsonArray.opt(i);
					PushContent cloudAsset = new PushContent();
					// "total" and "servicetime" come from the top-level object, not from the item,
					// so every PushContent in one answer carries the same two values.
					if (jsonObject.has("total")) {
						cloudAsset.setTotal(jsonObject.getLong("total"));
					}
					if (item.has("id"))
						cloudAsset.setId(item.getLong("id"));
					if (item.has("login_name"))
						cloudAsset.setLoginName(item.getString("login_name"));
					if (item.has("contenturl"))
						cloudAsset.setContentUrl(item.getString("contenturl"));
					if (item.has("contentname"))
						cloudAsset.setContentName(item.getString("contentname"));
					if (item.has("oplusphoto"))
						cloudAsset.setOplusPhoto(item.getString("oplusphoto"));
					if (item.has("createtime"))
						cloudAsset.setCreateTime(item.getString("createtime"));
					if (jsonObject.has("servicetime")) {
						cloudAsset.setServiceTime(jsonObject.getLong("servicetime"));
					}
					list.add(cloudAsset);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return list;
	}

	/*
	 * 查询用户的状态，未取得结果时返回 1
	 */
	public static int getUserStatus(Context context, String token,
			String usercode) {

		String requestUrl = null;
		// Starts at 1, so 1 is the answer for no body, a body that is not JSON, or a missing
		// "status" field.
		int type = 1;
		try {
			requestUrl = UrlUtils.replaceParam(ApiUrls.USER_STATUS_URL, "{usercode}", usercode);
			requestUrl = UrlUtils.replaceParam(requestUrl, "{token}", token);
			// The key is derived from token plus usercode exactly as in fetchResultCode, so both
			// endpoints expect the same signature.
			String md5 = UrlUtils.generateKey(context, token + usercode);
			requestUrl = UrlUtils.replaceParam(requestUrl, "{key}", md5);
			LogUtils.debug(logTag, "geturl=" + requestUrl);
			String jsonString = HttpUtils.getUrlContent(requestUrl);
			if (jsonString != null) {
				JSONObject jsonObject = new JSONObject(jsonString);

				// The status int is boxed and passed through ValueUtils.intValue with fallback 1.
				type = ValueUtils.intValue(Integer.valueOf(jsonObject.getInt("status")), 1);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return type;
	}

	/**
	 * 用来获取搜索框的预定关键字
	 * 
	 * @param context
	 * @return
	 */
	public static List<SearchKeyword> getSearchKeywords(Context context) {
		String name = null;
		// Only JSONException is caught below. Any other runtime exception from parsing or the
		// request reaches the caller.
		List<SearchKeyword> lists = new ArrayList<SearchKeyword>();
		try {
			JSONArray jsonArray = null;
			// Version code and package name come from PackageManager. If this lookup throws, name
			// keeps whatever value it had reached, possibly null, and the request is still sent
			// with it.
			try {
				int vercode = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
				String packagename = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).packageName;

				name = ApiUrls.SEARCH_KEYWORD_URL;
				name = UrlUtils.replaceParam(name, "{packageName}", packagename);
				name = UrlUtils.replaceParam(name, "{partner}", context
						.getString(R.string.partner));
				name = UrlUtils.replaceParam(name, "{versionCode}", "" + vercode);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String result = HttpUtils.getUrlContentWithContext(context, name);

			// No body means null, which callers can tell apart from an empty keyword list.
			if (result == null) {
				return null;
			} else {
				jsonArray = new JSONArray(result);

				for (int i = 0; i < jsonArray.length(); i++) {
					SearchKeyword keyword = new SearchKeyword();
					JSONObject obj = (JSONObject) jsonArray.get(i);
					// Every element must be an object with a "keyword" string. A missing key
					// throws, the loop stops and the keywords collected so far are returned.
					keyword.setKeyword(obj.getString("keyword"));
					lists.add(keyword);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return lists;
	}

	/**
	 * 获取相关资源信息
	 * 
	 * @param context
	 * @param assetType
	 * @param assetId
	 * @return 资源对象List
	 */
	public static List<Asset> getRelatedAssets(Context context,
			int assetType, long assetId) {
		String name = null;
		List<Asset> list = new ArrayList<Asset>();
		try {

			// The whole build-and-parse sequence is inside the try, so a failure anywhere returns
			// the list in its current state.
			name = UrlUtils.replaceParam(ApiUrls.RELATED_ASSET_URL, "{assettype}", "" + assetType);
			name = UrlUtils.replaceParam(name, "{assetid}", "" + assetId);
			name += "&wt=json";
			name += "&partner=" + context.getString(R.string.partner);
			name += "&packagename=" + context.getPackageName();
			LogUtils.debug(logTag, "geturl=" + name);
			String jsonString = HttpUtils.getUrlContent(name);
			if (jsonString != null) {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Stops after index 5, so at most six related assets are returned: an array of
					// 10 yields elements 0 to 5.
					if (i > 5)
						break;
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// Unlike parseAsset, this mapping reads "oplusphoto" and skips the extra
					// fields such as weekhit, votetotal and year.
					Asset asset = new Asset();

					if (jsonObject.has("assetid"))
						asset.setAssetId(jsonObject.getLong("assetid"));
					if (jsonObject.has("assettype"))
						asset.setAssetType(jsonObject.getInt("assettype"));
					if (jsonObject.has("assetname"))
						asset.setAssetName(jsonObject.getString("assetname"));
					if (jsonObject.has("pubdate"))
						asset.setPubDate(jsonObject.getString("pubdate"));
					if (jsonObject.has("personnel1"))
						asset.setPersonnel1(jsonObject.getString("personnel1"));
					if (jsonObject.has("personnel2"))
						asset.setPersonnel2(jsonObject.getString("personnel2"));
					if (jsonObject.has("smallphoto"))
						asset.setSmallPhoto(jsonObject.getString("smallphoto"));
					if (jsonObject.has("oplusphoto"))
						asset.setOplusPhoto(jsonObject.getString("oplusphoto"));
					if (jsonObject.has("totalhit"))
						asset.setTotalHit(jsonObject.getLong("totalhit"));
					if (jsonObject.has("vote"))
						asset.setVote(jsonObject.getDouble("vote"));
					if (jsonObject.has("finished"))
						asset.setFinished(jsonObject.getInt("finished"));
					if (jsonObject.has("total"))
						asset.setTotal(jsonObject.getInt("total"));
					if (jsonObject.has("showtime"))
						asset.setShowTime(jsonObject.getString("showtime"));
					if (jsonObject.has("hd"))
						asset.setHd(jsonObject.getInt("hd"));
					if (jsonObject.has("lastItemAssetName")) {
						asset.setLastItemAssetName(jsonObject.getString("lastItemAssetName"));
					}
					list.add(asset);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取VIP用户
	 * 
	 * @param context
	 * @param token
	 * @return
	 */
	public static List<VipUser> getVipUsers(Context context, String token) {
		String url = null;
		List<VipUser> lists = new ArrayList<VipUser>();
		try {
			url = UrlUtils.replaceParam(ApiUrls.VIP_USER_URL, "{token}", token);
			// The signature key here is generated from the token alone, unlike the
			// token-plus-usercode key of the status calls.
			String md5 = UrlUtils.generateKey(context, token);
			url = UrlUtils.replaceParam(url, "{key}", md5);
			LogUtils.debug(logTag, "geturl=" + url);
			String jsonString = HttpUtils.getUrlContent(url);
			if (jsonString != null) {

				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray
							.getJSONObject(i);
					VipUser vipUsercode = new VipUser();
					// vipendtime is read only together with usercode. An element without usercode
					// still adds an empty VipUser. An element with usercode but no vipendtime
					// throws, ending the loop with the users read so far.
					if (jsonObject.has("usercode")) {
						vipUsercode.setUserName(jsonObject.getString("usercode"));
						vipUsercode.setVipEndTime(Long.valueOf(jsonObject
								.getLong("vipendtime")));
					}
					lists.add(vipUsercode);
				}
			} else {
				lists = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * 获取专题列表
	 * 
	 * @param url
	 * @return
	 */
	public static List<FilmInfo> getFilmList(String url) {
		// Fetches a top-level JSON array of film topics. Null body gives null, an empty array
		// gives an empty list, and a parse error keeps what was read.
		List<FilmInfo> list = new ArrayList<FilmInfo>();
		try {
			String jsonString = HttpUtils.getUrlContent(url);
			if (jsonString != null) {
				JSONArray jsonArray = new JSONArray(jsonString);

				if (jsonArray.length() == 0) {
					return list;
				}

				for (int i = 0; i < jsonArray.length(); i++) {
					// opt with a cast means a null element makes the next has() call throw and a
					// non-object element fails the cast. Either way the loop ends through the
					// catch.
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					FilmInfo filminfo = new FilmInfo();

					if (jsonObject.has("filmdes"))
						filminfo.setFilmDes(jsonObject.getString("filmdes"));
					if (jsonObject.has("filmid"))
						filminfo.setFilmId(jsonObject.getString("filmid"));
					if (jsonObject.has("filmimg"))
						filminfo.setFilmImg(jsonObject.getString("filmimg"));
					if (jsonObject.has("filmbigimg"))
						filminfo.setFilmBigImg(jsonObject.getString("filmbigimg"));
					if (jsonObject.has("filmname"))
						filminfo.setFilmName(jsonObject.getString("filmname"));
					if (jsonObject.has("isshowtop"))
						filminfo.setIsShowTop(jsonObject.getString("isshowtop"));
					if (jsonObject.has("sum"))
						filminfo.setSum(jsonObject.getString("sum"));
					list.add(filminfo);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取发表按钮的配置
	 * 
	 * @param context
	 * @return 接口没有响应值时返回null
	 */
	public static PostButtonConfig getPostButtonConfig(Context context) {
		String name = null;
		// Stays null when no body arrives, matching the documented return.
		PostButtonConfig buttonConfig = null;
		try {
			JSONObject jsonObject = null;
			// Same version and package lookup as getSearchKeywords; if it throws, the request is
			// still made with the URL as far as it was built.
			try {
				int vercode = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
				String packagename = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).packageName;

				name = ApiUrls.POST_BUTTON_CONFIG_URL;
				name = UrlUtils.replaceParam(name, "{packageName}", packagename);
				name = UrlUtils.replaceParam(name, "{partner}", context
						.getString(R.string.partner));
				name = UrlUtils.replaceParam(name, "{versionCode}", "" + vercode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String temp = HttpUtils.getUrlContentWithContext(context, name);

			if (temp != null) {
				// The config is created before the body is parsed. A non-JSON body therefore
				// returns an empty PostButtonConfig, not null.
				buttonConfig = new PostButtonConfig();
				jsonObject = new JSONObject(temp);

				if (jsonObject.has("postBtnMsg"))
					buttonConfig.setPostBtnMsg(jsonObject.getString("postBtnMsg"));
				if (jsonObject.has("msg"))
					buttonConfig.setMsg(jsonObject.getString("msg"));
				// getBoolean requires a boolean-compatible value; anything else throws, and the
				// config keeps the message fields already set.
				if (jsonObject.has("isShow"))
					buttonConfig.setShow(jsonObject.getBoolean("isShow"));

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return buttonConfig;
	}

	/**
	 * Fetches an object whose "list" array holds app entries. Each entry becomes an AppInfo of
	 * type 1.
	 */
	public static List<AppInfo> getAppList(Context context, String url) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		try {
			String jsonString = HttpUtils.getUrlContentWithContext(context, url);
			// No body returns null immediately. A body without a "list" key falls through and
			// returns the empty list.
			if (jsonString == null) {
				return null;
			}

			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("list")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				if (jsonArray == null || jsonArray.length() == 0) {
					return list;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.getJSONObject(i);

					AppInfo app = new AppInfo();
					// init() runs before any setter, so the parsed values below overwrite whatever
					// it prepares, and setType(1) applies to every entry.
					app.init();
					app.setType(1);
					if (item.has("id"))
						app.setId(item.getLong("id"));

					if (item.has("url"))
						app.setDownloadUrl(item.getString("url"));

					if (item.has("image"))
						app.setLogo(item.getString("image"));

					if (item.has("name"))
						app.setAppName(item.getString("name"));

					if (item.has("desc"))
						app.setDescription(item.getString("desc"));

					if (item.has("categorys"))
						app.setCategories(item.getString("categorys"));

					if (item.has("packagename"))
						app.setPackageName(item.getString("packagename"));

					if (item.has("updatetime"))
						app.setUpdateTime(item.getString("updatetime"));

					if (item.has("filesize"))
						app.setFileSize(item.getString("filesize"));

					if (item.has("versioncode"))
						app.setVersionCode(item.getInt("versioncode"));

					if (item.has("versionname"))
						app.setVersionName(item.getString("versionname"));

					if (item.has("total"))
						app.setTotal(item.getInt("total"));
					list.add(app);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取影视的分类列表
	 * 
	 * @param url
	 * @return
	 */
	public static List<FilmAsset> getFilmAssetList(String url) {
		// Fetches an object with a required "count" and an "info" array of category assets. Unlike
		// most methods here, any failure returns null, not a partial list.
		List<FilmAsset> list = new ArrayList<FilmAsset>();
		try {
			LogUtils.debug(logTag, "getFilmAssetList url= " + url);
			String jsonString = HttpUtils.getUrlContent(url);
			if (jsonString != null) {
				// 将json字符串转换成jsonObject对象
				JSONObject jsonObject = new JSONObject(jsonString);
				// "count" is read once at the top level and copied into every FilmAsset. If it is
				// missing, getInt throws and the method returns null.
				int count = jsonObject.getInt("count");
				JSONArray jsonArray = jsonObject.getJSONArray("info");
				if (jsonArray == null || jsonArray.length() == 0) {
					return list;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					// 获取json数组中的第i个jsonObject
					JSONObject assetJson = jsonArray.getJSONObject(i);
					FilmAsset filmAsset = new FilmAsset();
					filmAsset.setCount(count);
					if (assetJson.has("total"))
						filmAsset.setTotal(assetJson.getInt("total"));
					if (assetJson.has("assetkey"))
						filmAsset.setAssetKey(assetJson.getString("assetkey"));
					if (assetJson.has("finished"))
						filmAsset.setFinished(assetJson.getInt("finished"));
					// topcount is read as an int and widened to long for the setter.
					if (assetJson.has("topcount"))
						filmAsset
								.setTopCount((long) assetJson.getInt("topcount"));
					if (assetJson.has("smallphoto"))
						filmAsset.setSmallPhoto(assetJson.getString("smallphoto"));
					if (assetJson.has("oplusphoto"))
						filmAsset.setOplusPhoto(assetJson.getString("oplusphoto"));
					if (assetJson.has("assettype"))
						filmAsset.setAssetType(assetJson.getInt("assettype"));
					if (assetJson.has("assetid"))
						filmAsset.setAssetId(assetJson.getLong("assetid"));
					if (assetJson.has("assetname"))
						filmAsset.setAssetName(assetJson.getString("assetname"));
					if (assetJson.has("assetcode"))
						filmAsset.setAssetCode(assetJson.getString("assetcode"));
					// This answer uses the camel-case key "showTime", while the asset lists above
					// read "showtime".
					if (assetJson.has("showTime"))
						filmAsset.setShowTime(assetJson.getString("showTime"));
					if (assetJson.has("sort"))
						filmAsset.setSort(assetJson.getInt("sort"));

					list.add(filmAsset);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 获取图片资源列表，区分版本
	 * 
	 * @param context
	 * @return
	 */
	public static List<ImageItem> getImageList(Context context) {

		String imageSizeUrl = null;
		// Result cases: null body gives null, an "imgs" key holding an empty array gives null, a
		// body without "imgs" gives an empty list, and a parse failure gives the items read so
		// far.
		List<ImageItem> list = new ArrayList<ImageItem>();
		try {
			JSONObject jsonObject = null;
			try {
				int vercode = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
				String packagename = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).packageName;

				// Same PackageManager lookup and placeholder scheme as the keyword and
				// button-config requests, against the image-list template.
				imageSizeUrl = ApiUrls.IMAGE_LIST_URL;
				imageSizeUrl = UrlUtils
						.replaceParam(imageSizeUrl, "{packageName}", packagename);
				imageSizeUrl = UrlUtils.replaceParam(imageSizeUrl, "{partner}", context
						.getString(R.string.partner));
				imageSizeUrl = UrlUtils
						.replaceParam(imageSizeUrl, "{versionCode}", "" + vercode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String temp = HttpUtils.getUrlContentWithContext(context, imageSizeUrl);

			if (temp != null) {
				jsonObject = new JSONObject(temp);

				ImageItem imageItem = new ImageItem();
				if (jsonObject.has("imgs")) {
					JSONArray imgs = jsonObject.getJSONArray("imgs");
					if (imgs == null || imgs.length() == 0) {
						return null;
					}
					for (int i = 0; i < imgs.length(); i++) {
						JSONObject jsonObject2 = imgs.getJSONObject(i);
						ImageItem item = new ImageItem();
						if (jsonObject2.has("id"))
							item.setId(jsonObject2.getInt("id"));
						if (jsonObject2.has("oplusphoto"))
							item.setOplusPhoto(jsonObject2.getString("oplusphoto"));
						// The small-photo key here is camel case, "smallPhoto", while "oplusphoto"
						// is lower case.
						if (jsonObject2.has("smallPhoto"))
							item.setSmallPhoto(jsonObject2.getString("smallPhoto"));
						// "updateKey" sits at the top level and is copied into every item. If it
						// is missing, the first iteration throws and the list comes back empty.
						item.setUpdateKey(jsonObject.getString("updateKey"));
						list.add(item);
					}
				}
			} else {
				list = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return list;

	}

	/**
	 * 获取直播的公告列表信息
	 * 
	 * @param url
	 * @return
	 */
	public static List<KsmvNotice> getNoticeList(String url) {
		// Reads a "response" array of notices. Null body or any exception gives null, and an empty
		// array gives an empty list.
		List<KsmvNotice> list = null;
		LogUtils.debug(logTag, "KSMVList url ==" + url);
		list = new ArrayList<KsmvNotice>();
		try {
			String temp = HttpUtils.getUrlContent(url);
			if (temp != null) {
				JSONObject jsonObject = new JSONObject(temp);
				// getJSONArray throws when "response" is absent, so that case ends in the catch
				// and returns null.
				JSONArray jsonArray = jsonObject.getJSONArray("response");
				if (jsonArray == null) {
					return null;
				}

				if (jsonArray.length() == 0) {
					return list;
				}

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					KsmvNotice notice = new KsmvNotice();
					if (jsonObject2.has("id"))
						notice.setId(jsonObject2.getLong("id"));
					if (jsonObject2.has("begintime"))
						notice.setBeginTime(jsonObject2.getInt("begintime"));
					if (jsonObject2.has("endtime"))
						notice.setEndTime(jsonObject2.getInt("endtime"));
					if (jsonObject2.has("title"))
						notice.setTitle(jsonObject2.getString("title"));
					if (jsonObject2.has("content"))
						notice.setContent(jsonObject2.getString("content"));
					if (jsonObject2.has("createtime"))
						notice.setCreateTime(jsonObject2.getString("createtime"));
					if (jsonObject2.has("updatetime"))
						notice.setUpdateTime(jsonObject2.getString("updatetime"));

					// These post-processing steps run after all keys are read, so formatText sees
					// the final content and update time. A notice without those keys passes
					// whatever the getters return.
					notice.setDisplayTime(notice.getDisplayTime());
					notice.setContent(KsmvNotice.formatText(notice.getContent()));
					notice.setUpdateTime(KsmvNotice.formatText(notice.getUpdateTime()));

					list.add(notice);
				}

			} else {
				list = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Loads the home-screen data in one request. Ads, assets, films, short hints and the pianku
	 * image are each optional sections of the answer. Null is returned for no body or for any
	 * exception, even after some sections were filled.
	 */
	public static IndexData getIndexData(Context context) {
		try {
			String requestUrl = "http://w.vodportal.example/webservice/tv/indexMain4TV.jsp";
			int vercode = 0;
			try {
				vercode = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
				String packagename = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).packageName;

				// The fixed URL has no '?', so the first parameter opens the query string; the
				// check keeps it valid if a query part is ever present.
				if (requestUrl.contains("?")) {
					requestUrl = requestUrl + "&packageName=" + packagename;
				} else {
					requestUrl = requestUrl + "?packageName=" + packagename;
				}
				requestUrl += "&partner=" + context.getString(R.string.partner);
				requestUrl += "&appVersion=" + vercode;
			} catch (Exception e) {
				e.printStackTrace();
			}

			String temp = HttpUtils.getUrlContentWithContext(context, requestUrl);
			JSONObject jsonObject = null;
			if (temp != null) {

				IndexData indexData = new IndexData();
				jsonObject = new JSONObject(temp);

				JSONArray jsonArray = null;
				JSONObject json_object_temp = null;

				// Each section is parsed only when its key is present. A key whose value is not an
				// array throws and discards the whole result.
				if (jsonObject.has("adsVertical")) {
					jsonArray = jsonObject.getJSONArray("adsVertical");
					if (jsonArray != null) {
						List<Advertisement> listverticaltBanner = new ArrayList<Advertisement>();
						for (int i = 0; i < jsonArray.length(); i++) {
							json_object_temp = jsonArray.getJSONObject(i);
							Advertisement ad = new Advertisement();

							if (json_object_temp.has("id"))
								ad.setId(json_object_temp.getInt("id"));
							// Text fields go through ValueUtils.defaultString with "" as the
							// fallback.
							if (json_object_temp.has("text"))
								ad.setText(ValueUtils.defaultString(json_object_temp
										.getString("text"), ""));
							if (json_object_temp.has("action"))
								ad.setAction(ValueUtils.defaultString(json_object_temp
										.getString("action"), ""));
							if (json_object_temp.has("packagename"))
								ad.setPackageName(ValueUtils.defaultString(json_object_temp
										.getString("packagename"), ""));
							if (json_object_temp.has("imageurl"))
								ad.setImageUrl(ValueUtils.defaultString(json_object_temp
										.getString("imageurl"), ""));

							listverticaltBanner.add(ad);
						}
						indexData.setVerticalAds(listverticaltBanner);
						listverticaltBanner = null;
					}
				}

				if (jsonObject.has("assets")) {
					jsonArray = jsonObject.getJSONArray("assets");
					if (jsonArray != null) {
						List<Asset> listAssets = new ArrayList<Asset>();
						for (int i = 0; i < jsonArray.length(); i++) {
							json_object_temp = jsonArray.getJSONObject(i);
							Asset asset = new Asset();

							// The home answer uses camel-case keys ("id", "assetName",
							// "isFinished", "smallPhoto"), not the lower-case keys read by
							// parseAsset.
							if (json_object_temp.has("id"))
								asset.setAssetId(json_object_temp.getLong("id"));
							if (json_object_temp.has("assetName"))
								asset.setAssetName(ValueUtils.defaultString(json_object_temp
										.getString("assetName"), ""));
							if (json_object_temp.has("assetType"))
								asset.setAssetType(json_object_temp.getInt("assetType"));
							// The year is boxed and passed through ValueUtils.intValue with
							// fallback 0.
							if (json_object_temp.has("year"))
								asset.setYear(ValueUtils.intValue(Integer.valueOf(json_object_temp
										.getInt("year")), 0));
							if (json_object_temp.has("showTime"))
								asset.setShowTime(ValueUtils.defaultString(json_object_temp
										.getString("showTime"), ""));
							if (json_object_temp.has("origin"))
								asset.setOrigin(ValueUtils.defaultString(json_object_temp
										.getString("origin"), ""));
							if (json_object_temp.has("smallPhoto"))
								asset.setSmallPhoto(ValueUtils.defaultString(json_object_temp
										.getString("smallPhoto"), ""));
							if (json_object_temp.has("isFinished"))
								asset.setFinished(json_object_temp.getInt("isFinished"));
							if (json_object_temp.has("total"))
								asset.setTotal(json_object_temp.getInt("total"));
							if (json_object_temp.has("hd"))
								asset.setHd(json_object_temp.getInt("hd"));
							if (json_object_temp.has("vote"))
								asset.setVote(json_object_temp.getDouble("vote"));
							if (json_object_temp.has("recommend"))
								asset.setRecommend(ValueUtils.defaultString(json_object_temp
										.getString("recommend"), ""));
							if (json_object_temp.has("lastItemAssetName")) {
								asset.setLastItemAssetName(ValueUtils.defaultString(json_object_temp
										.getString("lastItemAssetName"), ""));
							}
							listAssets.add(asset);
						}
						indexData.setAssets(listAssets);
						listAssets = null;
					}
				}

				if (jsonObject.has("films")) {
					jsonArray = jsonObject.getJSONArray("films");
					if (jsonArray != null) {
						List<FilmInfo> listFilms = new ArrayList<FilmInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							json_object_temp = jsonArray.getJSONObject(i);
							FilmInfo filminfo = new FilmInfo();
							if (json_object_temp.has("filmdes"))
								filminfo.setFilmDes(json_object_temp
										.getString("filmdes"));
							if (json_object_temp.has("filmid"))
								filminfo.setFilmId(json_object_temp.getString("filmid"));
							if (json_object_temp.has("filmimg"))
								filminfo.setFilmImg(json_object_temp.getString("filmimg"));
							if (json_object_temp.has("filmbigimg"))
								filminfo.setFilmBigImg(json_object_temp
										.getString("filmbigimg"));
							if (json_object_temp.has("filmname"))
								filminfo.setFilmName(json_object_temp
										.getString("filmname"));
							if (json_object_temp.has("isshowtop"))
								filminfo.setIsShowTop(json_object_temp
										.getString("isshowtop"));
							if (json_object_temp.has("sum"))
								filminfo.setSum(json_object_temp.getString("sum"));

							listFilms.add(filminfo);
						}
						indexData.setFilms(listFilms);
						listFilms = null;
					}
				}

				if (jsonObject.has("shorthint")) {
					jsonArray = jsonObject.getJSONArray("shorthint");
					if (jsonArray != null) {
						// Hints are keyed by their id cast to int. Two hints with the same id keep
						// only the later one, because put replaces the earlier entry.
						Map<Integer, ShortHint> shortHints = new HashMap<Integer, ShortHint>();
						for (int i = 0; i < jsonArray.length(); i++) {
							json_object_temp = jsonArray.getJSONObject(i);
							ShortHint shortHint = new ShortHint();
							if (json_object_temp.has("id"))
								shortHint.setId(json_object_temp.getInt("id"));
							if (json_object_temp.has("des"))
								shortHint.setDescription(ValueUtils.defaultString(json_object_temp
										.getString("des"), ""));
							if (json_object_temp.has("param"))
								shortHint.setParam(ValueUtils.defaultString(json_object_temp
										.getString("param"), ""));
							shortHints.put((int) shortHint.getId(), shortHint);
						}
						indexData.setShortHints(shortHints);
						shortHints = null;
					}
				}

				if (jsonObject.has("piankuImage")) {
					// getJSONObject throws if the value is not an object, and "smallphoto" must
					// exist inside it. Either failure makes the whole method return null.
					json_object_temp = jsonObject.getJSONObject("piankuImage");
					if (json_object_temp != null) {
						String tempString = json_object_temp
								.getString("smallphoto");
						if (tempString != null) {
							indexData.setPiankuImage(tempString);
						}
					}
				}
				jsonArray = null;
				json_object_temp = null;
				// The return is inside the try, so a result is handed back only after every
				// present section parsed without error.
				return indexData;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取指定影视剧的投票评论列表
	 * 
	 * @param url
	 * @return 评论列表，请求失败时返回null
	 */
	public static List<AssetComment> getAssetVotes(String url) {
		// Reads comments from an object holding a "signList" array. No body or a failure gives
		// null, and a blank body gives an empty list.
		List<AssetComment> list = new ArrayList<AssetComment>();
		try {
			LogUtils.debug(logTag, "getAssetVote url= " + url);
			String jsonString = HttpUtils.getUrlContent(url);
			if (jsonString != null) {
				LogUtils.debug(logTag, "getAssetVote jsonString= " + jsonString);
				// A whitespace-only body is treated as "no comments" and returns the empty list
				// before JSON parsing.
				if (jsonString.trim().length() == 0) {
					return list;
				}
				// 将json字符串转换成jsonObject对象
				JSONObject getAssetVoteObject = new JSONObject(jsonString);
				// 得到json数组
				JSONArray jsonArray = getAssetVoteObject.getJSONArray("signList");
				for (int i = 0; i < jsonArray.length(); i++) {
					// 获取json数组中的第i个jsonObject
					JSONObject jsonobject_i = (JSONObject) jsonArray.get(i);
					AssetComment votes = new AssetComment();
					if (jsonobject_i.has("createtime")) {
						votes.setCreateTime(jsonobject_i.getString("createtime"));
					}
					if (jsonobject_i.has("username")) {
						// 用户名称
						votes.setUsername(jsonobject_i.getString("username"));
					}
					if (jsonobject_i.has("textcomments")) {
						// 文本评论
						votes.setTextComments(jsonobject_i.getString("textcomments"));
					}
					if (jsonobject_i.has("id")) {
						// The id arrives as a string, is parsed with fallback 0 and widened to
						// long. A non-numeric id becomes 0 instead of failing.
						votes.setId((long) ValueUtils.parseInt(jsonobject_i.getString("id"), 0));
					}
					if (jsonobject_i.has("userphoto")) {
						// 用户头像
						votes.setUserPhoto(ValueUtils.defaultString(jsonobject_i
								.getString("userphoto"), ""));
					}
					if (jsonobject_i.has("sex")) {
						// 用户性别
						votes.setSex(ValueUtils.defaultString(jsonobject_i.getString("sex"), ""));
					}
					if (jsonobject_i.has("nickname")) {
						// 用户昵称
						votes.setNickname(ValueUtils.defaultString(jsonobject_i
								.getString("nickname"), ""));
					}
					if (jsonobject_i.has("userlevel")) {
						// 用户级别
						votes.setUserLevel(ValueUtils.parseInt(jsonobject_i
								.getString("userlevel"), 0));
					}

					// The total comment count is read from the top-level object and copied into
					// each comment of the page.
					if (getAssetVoteObject.has("totalCount")) {
						// 评论总数
						votes.setTotalCount(ValueUtils.parseInt(getAssetVoteObject
								.getString("totalCount"), 0));
					}
					list.add(votes);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Fetches details of one companion app from a fixed endpoint and returns them as an AppInfo,
	 * or null on no body or any failure.
	 */
	public static AppInfo getAppInfo(Context context) {
		String requestUrl = "http://w.vodportal.example/webservice/tv/index_ksapp_kslive.jsp";

		int vercode = 0;
		try {
			vercode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			String packagename = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName;

			// Same query-string building as getIndexData: package name, partner and version code,
			// skipped partly or wholly if the package lookup throws.
			if (requestUrl.contains("?")) {
				requestUrl = requestUrl + "&packageName=" + packagename;
			} else {
				requestUrl = requestUrl + "?packageName=" + packagename;
			}
			requestUrl += "&partner=" + context.getString(R.string.partner);
			requestUrl += "&appVersion=" + vercode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String temp = HttpUtils.getUrlContentWithContext(context, requestUrl);
			JSONObject jsonObject = null;
			if (temp != null) {
				// Unlike getAppList, no init() or type is set here; only the fields present in the
				// answer are filled.
				AppInfo appInfo = new AppInfo();
				jsonObject = new JSONObject(temp);

				// The id is read as an int and widened to long, so ids outside the int range make
				// getInt throw and the method return null.
				if (jsonObject.has("id"))
					appInfo.setId((long) jsonObject.getInt("id"));
				if (jsonObject.has("appname"))
					appInfo.setAppName(ValueUtils.defaultString(jsonObject.getString("appname"), ""));
				if (jsonObject.has("packagename"))
					appInfo.setPackageName(ValueUtils.defaultString(jsonObject
							.getString("packagename"), ""));
				if (jsonObject.has("downloadurl"))
					appInfo.setDownloadUrl(ValueUtils.defaultString(jsonObject.getString("downloadurl"),
							""));
				if (jsonObject.has("applogo"))
					appInfo.setLogo(ValueUtils.defaultString(jsonObject.getString("applogo"), ""));
				if (jsonObject.has("updateinfo"))
					appInfo.setUpdateInfo(ValueUtils
							.defaultString(jsonObject.getString("updateinfo"), ""));
				if (jsonObject.has("versioncode"))
					appInfo.setVersionCode(jsonObject.getInt("versioncode"));

				return appInfo;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取指定影视剧的投票评论列表（纯文字数据，便于缓存）
	 * 
	 * @param url
	 * @return 评论列表，请求失败时返回null
	 */
	public static List<AssetComment> getAssetCacheVotes(String url) {
		// Same comment mapping as getAssetVotes, but for a body that is itself a JSON array, as
		// used by the cached form of the data.
		List<AssetComment> list = new ArrayList<AssetComment>();
		try {
			LogUtils.debug(logTag, "getAssetCacheVote url= " + url);
			String jsonString = HttpUtils.getUrlContent(url);
			if (jsonString != null) {
				LogUtils
						.debug(logTag, "getAssetCacheVote jsonString= " + jsonString);
				if (jsonString.trim().length() == 0) {
					return list;
				}
				// 得到json数组
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					// 获取json数组中的第i个jsonObject
					JSONObject jsonobject_i = (JSONObject) jsonArray.get(i);
					AssetComment votes = new AssetComment();
					if (jsonobject_i.has("createtime")) {
						votes.setCreateTime(jsonobject_i.getString("createtime"));
					}
					if (jsonobject_i.has("username")) {
						// 用户名称
						votes.setUsername(jsonobject_i.getString("username"));
					}
					if (jsonobject_i.has("textcomments")) {
						// 文本评论
						votes.setTextComments(jsonobject_i.getString("textcomments"));
					}
					if (jsonobject_i.has("id")) {
						votes.setId((long) ValueUtils.parseInt(jsonobject_i.getString("id"), 0));
					}
					if (jsonobject_i.has("userphoto")) {
						// 用户头像
						votes.setUserPhoto(ValueUtils.defaultString(jsonobject_i
								.getString("userphoto"), ""));
					}
					if (jsonobject_i.has("sex")) {
						// 用户性别
						votes.setSex(ValueUtils.defaultString(jsonobject_i.getString("sex"), ""));
					}
					if (jsonobject_i.has("nickname")) {
						// 用户昵称
						votes.setNickname(ValueUtils.defaultString(jsonobject_i
								.getString("nickname"), ""));
					}
					if (jsonobject_i.has("userlevel")) {
						// 用户级别
						votes.setUserLevel(ValueUtils.parseInt(jsonobject_i
								.getString("userlevel"), 0));
					}

					// Here totalCount is read per element, because the answer has no top-level
					// object to hold it.
					if (jsonobject_i.has("totalCount")) {
						// 评论总数
						votes.setTotalCount(ValueUtils.parseInt(jsonobject_i
								.getString("totalCount"), 0));
					}
					list.add(votes);
				}
			} else {
				list = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Groups program rows from a "response" array into channels and numbers the channels from 1.
	 * Any exception gives null, and an empty array gives an empty list.
	 */
	public static List<KsChannel> getKsChannelList(String url) {
		List<KsChannel> list = null;
		LogUtils.debug(logTag, "getKSChannelList url ==" + url);
		list = new ArrayList<KsChannel>();
		try {
			String temp = HttpUtils.getUrlContent(url);
			if (temp != null) {
				JSONObject jsonObject = new JSONObject(temp);
				JSONArray jsonArray = jsonObject.getJSONArray("response");
				if (jsonArray == null) {
					return null;
				}

				if (jsonArray.length() == 0) {
					return list;
				}

				int index = 0;
				Map<Long, KsChannel> hashMap = null;
				// The TreeMap orders channels by KeyOrderComparator, so the list order and the
				// index numbers follow that comparator, not the order in the answer.
				hashMap = new TreeMap<Long, KsChannel>(new KeyOrderComparator());
				KsProgram tempProgram = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);

					tempProgram = new KsProgram();
					// The program built by fromJson replaces the one created on the line above.
					// Its channel id is the grouping key.
					tempProgram = KsProgram.fromJson(jsonObject2);
					// The first row of a channel creates the KsChannel, so its name and programid
					// come from that row only. Later rows for the same channel only add their
					// program. Rows for channels 5, 3, 5 give two channels, and channel 5 holds
					// two programs.
					if (!hashMap.containsKey(tempProgram.getChannelId())) {
						KsChannel tempChannel = new KsChannel();
						if (jsonObject2.has("channelid"))
							tempChannel.setChannelId(jsonObject2.getInt("channelid"));
						if (jsonObject2.has("channelname"))
							tempChannel.setChannelName(jsonObject2.getString("channelname"));

						if (jsonObject2.has("programid"))
							tempChannel.setProgramId(jsonObject2.getLong("programid"));

						tempChannel.getPrograms().add(tempProgram);

						hashMap.put(tempProgram.getChannelId(), tempChannel);
					} else {
						hashMap.get(tempProgram.getChannelId()).getPrograms().add(tempProgram);
					}

				}

				// Keys are read back through toString and Long.valueOf to get the Long needed for
				// the map lookup.
				Iterator keys = hashMap.keySet().iterator();
				while (keys.hasNext()) {
					KsChannel temp_channel = hashMap.get(Long.valueOf(keys
							.next().toString()));
					// Index numbering is 1-based and follows iteration order: the first channel
					// the comparator yields gets 1, the next 2.
					temp_channel.setIndex(++index);
					list.add(temp_channel);
				}

			} else {
				list = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/** One asset of a list answer (the fields of getAssetList's items). */
	public static Asset parseAsset(JSONObject jsonObject) throws JSONException {
		// Only keys that are present are applied. A present key with an incompatible type makes a
		// getter throw JSONException to the caller, which in getAssetList ends that list's loop.
		Asset asset = new Asset();

		if (jsonObject.has("assetid"))
			asset.setAssetId(jsonObject.getLong("assetid"));
		if (jsonObject.has("assettype"))
			asset.setAssetType(jsonObject.getInt("assettype"));
		if (jsonObject.has("assetname"))
			asset.setAssetName(jsonObject.getString("assetname"));
		if (jsonObject.has("pubdate"))
			asset.setPubDate(jsonObject.getString("pubdate"));
		if (jsonObject.has("personnel1"))
			asset.setPersonnel1(jsonObject.getString("personnel1"));
		if (jsonObject.has("personnel2"))
			asset.setPersonnel2(jsonObject.getString("personnel2"));
		if (jsonObject.has("smallphoto"))
			asset.setSmallPhoto(jsonObject.getString("smallphoto"));
		if (jsonObject.has("totalhit"))
			asset.setTotalHit(jsonObject.getLong("totalhit"));
		// weekhit and votetotal are read only by this mapping, not by the related-asset or
		// asset-info parsers.
		if (jsonObject.has("weekhit"))
			asset.setWeekHit(jsonObject.getLong("weekhit"));
		if (jsonObject.has("vote"))
			asset.setVote(jsonObject.getDouble("vote"));
		if (jsonObject.has("votetotal"))
			asset.setVoteTotal(jsonObject.getLong("votetotal"));
		if (jsonObject.has("finished"))
			asset.setFinished(jsonObject.getInt("finished"));
		if (jsonObject.has("total"))
			asset.setTotal(jsonObject.getInt("total"));
		if (jsonObject.has("showtime"))
			asset.setShowTime(jsonObject.getString("showtime"));
		if (jsonObject.has("hd"))
			asset.setHd(jsonObject.getInt("hd"));
		if (jsonObject.has("lastItemAssetName")) {
			asset.setLastItemAssetName(jsonObject.getString("lastItemAssetName"));
		}
		// shortname, assetkey, posterwidth and year are also unique to this mapping. year is read
		// directly with getInt, without the fallback used for the home data.
		if (jsonObject.has("shortname"))
			asset.setShortName(jsonObject.getString("shortname"));
		if (jsonObject.has("assetkey"))
			asset.setAssetKey(jsonObject.getString("assetkey"));
		if (jsonObject.has("posterwidth"))
			asset.setPosterWidth(jsonObject.getInt("posterwidth"));
		if (jsonObject.has("year"))
			asset.setYear(jsonObject.getInt("year"));
		return asset;
	}
}
