/*
 * Holds fixed string keys plus values read from ProjectProperties when the class is first
 * initialized, so later property changes are not seen by these fields. Currency and single ad
 * requests each get a primary host and three numbered secondary hosts.
 */
package com.rentavik.lib.util;

/**
 * Static collection of constants used.
 */
public final class Constants {

	/**
	 * The private constructor keeps the class from being instantiated, so only its static fields
	 * are used.
	 */
	private Constants() {
	}

	public static final String DEFAULT_VIEW_ID = "RentavikViewSingleInstanceId";

	public static final String TYPE_KEY = "TYPE_KEY";
	
	/**
	 * Each RENTAVIK_* value equals its own field name.
	 */
	public static final String RENTAVIK_IMAGE = "RENTAVIK_IMAGE";

	public static final String RENTAVIK_VIDEO = "RENTAVIK_VIDEO";

	public static final String RENTAVIK_TEXT = "RENTAVIK_TEXT";
	
	public static final String RENTAVIK_SCRIPT = "RENTAVIK_SCRIPT";

	/**
	 * secured currency operation encryption point.
	 */
	public static final String CURRENCY_SECURED_POINT = ProjectProperties
			.getString("currency.encrypted.point");
	/**
	 * The numbered currency hosts come from currency.host1 to currency.host3, beside the primary
	 * currency.host.
	 */
	public static final String CURRENCY_PRIMARY_HOST = ProjectProperties
			.getString("currency.host");
	public static final String CURRENCY_SECONDARY_HOST1 = ProjectProperties
			.getString("currency.host1");
	public static final String CURRENCY_SECONDARY_HOST2 = ProjectProperties
			.getString("currency.host2");
	public static final String CURRENCY_SECONDARY_HOST3 = ProjectProperties
			.getString("currency.host3");
	/**
	 * Primary host for single ad requests.
	 */
	public static final String PRIMARY_HOST = ProjectProperties
			.getString("connect.singleAdHost");
	/**
	 * The numbered single ad hosts come from connect.singleAdHost1 to connect.singleAdHost3,
	 * matching the currency host set.
	 */
	public static final String SECONDARY_HOST1 = ProjectProperties
			.getString("connect.singleAdHost1");
	public static final String SECONDARY_HOST2 = ProjectProperties
			.getString("connect.singleAdHost2");
	public static final String SECONDARY_HOST3 = ProjectProperties
			.getString("connect.singleAdHost3");
	/**
	 * Whether debug mode is enabled, read from the isDebug property.
	 */
	public static final boolean IS_DEBUG_MODE = Boolean
			.parseBoolean(ProjectProperties.getString("isDebug"));
	/**
	 * Track URI for single ad interface.
	 */
	public static final String SINGLE_TRACK_URI = ProjectProperties
			.getString("connect.singleTrackUri");
	/**
	 * The click tracking URI is read from its own key, separate from SINGLE_TRACK_URI.
	 */
	public static final String SINGLE_TRACK_CLICK_URI = ProjectProperties
			.getString("connect.singleTrackClickUri");
	public static final String SINGLE_AD_URI = ProjectProperties
			.getString("connect.singleAdUri");
	/**
	 * Download track URI for single ad interface.
	 */
	public static final String SINGLE_DOWNLOAD_TRACK_URI = ProjectProperties
			.getString("connect.singleDownloadTrackUri");

	/**
	 * SDK version.
	 */
	public static final String SDK_VERSION = ProjectProperties
			.getString("sdk.version");

	/**
	 * Defines ad server list.
	 */
	public static final String AD_SERVER_URI = ProjectProperties
			.getString("connect.adServerList");

	public static final String YES = "YES";

	/**
	 * The timeout is held as the raw property string and is not parsed to a number here.
	 */
	public static final String GLOBAL_ADAPTOR_TIMEOUT = ProjectProperties
			.getString("globalAdaptorTimeout");

	/**
	 * Read from connect.serverList, a different key from AD_SERVER_URI's connect.adServerList.
	 */
	public static final String CURRENCY_SERVER_LIST = ProjectProperties
			.getString("connect.serverList");

}
