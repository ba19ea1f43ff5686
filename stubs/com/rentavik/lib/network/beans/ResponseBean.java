// Stand-in for the Rentavik SDK's response beans (not in the tree): read the ad server's response map, keyed by the getter names (offer, isInterstitial, url, data, dataType, interstitialShowtime, videoUrl, cbm, cbe).
package com.rentavik.lib.network.beans;

import java.util.Map;

public final class ResponseBean {
	private final Map<String, ?> mResponse;

	public ResponseBean(Map<String, ?> response) {
		mResponse = response;
	}

	public Integer getOffer() {
		return toInteger(mResponse.get("offer"));
	}

	static Integer toInteger(Object v) {
		return v == null ? null : v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
	}

	public static final class ResponseData {
		private final Map<String, ?> mData;

		public ResponseData(Map<String, ?> data) {
			mData = data;
		}

		private String string(String key) {
			Object v = mData.get(key);
			return v == null ? null : v.toString();
		}

		public Integer getIsInterstital() { return toInteger(mData.get("isInterstitial")); }
		public String getUrl() { return string("url"); }
		public String getData() { return string("data"); }
		public String getDataType() { return string("dataType"); }
		public Integer getInterstitialShowtime() { return toInteger(mData.get("interstitialShowtime")); }
		public String getVideoUrl() { return string("videoUrl"); }
		public String getCbm() { return string("cbm"); }
		public String getCbe() { return string("cbe"); }
	}
}
