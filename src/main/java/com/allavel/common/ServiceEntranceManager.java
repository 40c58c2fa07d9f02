package com.allavel.common;

import android.content.Context;

import com.allavel.vodapp4tv.AppConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The service entrances (lines) the app can reach its servers through, and their speed test.
 */
public final class ServiceEntranceManager {

	public static final String DEFAULT_ENTRY_URL = "http://api.example/webservice/tv/";
	public static final String DEFAULT_ENTRY_NAME = "默认线路";

	private static final int TEST_COUNT = 3;
	private static final int TEST_TIMEOUT = 5000;
	private static ServiceEntranceManager instance;

	/** One entrance, with the state of its speed test (1 not tested, 2 done, -1 failed). */
	public static class Entrance {
		private final String name;
		private final String url;
		private int state = 1;
		private double costTime;

		public Entrance(String name, String url) {
			this.name = name;
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}

		/** The entrance is known by its URL. */
		public String getKey() {
			return url;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public void setStatus(int status) {
			this.state = status;
		}

		/** Average time of the test requests, in ms. */
		public double getCostTime() {
			return costTime;
		}

		public void setAverage(double average) {
			this.costTime = average;
		}
	}

	private ServiceEntranceManager() {
	}

	public static synchronized ServiceEntranceManager getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceEntranceManager();
		}
		return instance;
	}

	/** The entrances the server offers ([{"name","url"}]); empty when it can't be reached. */
	public List<Entrance> getEntrances() {
		List<Entrance> entrances = new ArrayList<Entrance>();
		String reply = HttpUtils.getUrlContent(AppConfig.SERVICE_ENTRANCE_URL);
		if (reply != null) {
			try {
				JSONArray list = new JSONArray(reply);
				for (int i = 0; i < list.length(); i++) {
					JSONObject entry = list.getJSONObject(i);
					entrances.add(new Entrance(entry.getString("name"), entry.optString("url")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entrances;
	}

	/** The test page of an entrance. */
	public static String resolveTestUrl(String entryUrl) {
		return entryUrl.endsWith("/") ? entryUrl + "test.jsp" : entryUrl + "/test.jsp";
	}

	/** Average time in ms of a few requests to the URL; -1 when one fails. */
	public static double measureAverage(String url) {
		long total = 0;
		for (int i = 0; i < TEST_COUNT; i++) {
			long start = System.nanoTime();
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TEST_TIMEOUT);
				conn.setReadTimeout(TEST_TIMEOUT);
				int code = conn.getResponseCode();
				conn.disconnect();
				if (code != HttpURLConnection.HTTP_OK) {
					return -1;
				}
			} catch (Exception e) {
				return -1;
			}
			total += System.nanoTime() - start;
		}
		return Math.max(total / 1e6 / TEST_COUNT, 0.01);
	}
}
