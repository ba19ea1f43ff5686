/*
 * Parses an XML plist of ad definitions into a DOM, turns its root dict into nested maps, lists,
 * strings and Long values, and stores each entry of the ads array as an Ad row with its tracker
 * URLs in AdDatabase. The stream constructor drives the work: skipToElement, parseDict, parseArray
 * and parseValue build the value tree recursively, and the typed getters and range checks validate
 * each Ad's fields. Channel settings from the same dict update shared values in AdHelper and
 * AdType and are persisted through putSetting. findRandomAdToPlay reads stored rows back and
 * rebuilds an Ad whose media file is already cached.
 */
package com.elmelia.client.android;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import com.elmelia.client.android.AdHelper.AdEvent;
import com.elmelia.client.android.AdHelper.Logger;

final class PlistParser {

	private final static String PLIST_TAG		=	"plist";
	private final static String DICT_TAG		= 	"dict";
	private final static String ADS_KEY			= 	"ads";
	private final static String VALID_KEY		=	"valid";
	private final static String BASE_TRACKER_KEY=	"basetracker";
	private final static String KEY_TAG			=	"key";
	private final static String CAMPAIGN_ID_KEY	=	"ci";
	private final static String AD_ID_KEY		= 	"ai";
	private final static String CAMPAIGN_URL_KEY=	"cu";
	private final static String AD_TYPE_KEY		= 	"at";
	private final static String FILE_URL_KEY	= 	"fu";
	private final static String FILE_URL_LQ_KEY	= 	"fu_low";
	private final static String VALID_FROM_KEY	=	"vf";
	private final static String VALID_TO_KEY	=	"vt";
	private final static String MD5_KEY			=	"md";
	private final static String SIZE_KEY		=	"sz";
	private final static String CHANNEL_SETTINGS_KEY = "chsettings";
	private final static String DURATION_KEY	= 	"dur";
	private final static String CLOSE_IMAGE_KEY	= 	"closeimg";
	private final static String VDMSG_KEY		= 	"vdmsg";
	private final static String TALK2ME_URL_KEY = 	"tu";

	private final static String VERSION_ATTR	= 	"version";
	private final static String EXPECTED_VERSION = "1.0";

	/**
	 * Read from the basetracker key; when non-null it is macro-expanded and placed first in every
	 * event's tracker list of each parsed ad.
	 */
	private String baseTracker;
	/**
	 * Holds only ads whose own database transaction reached setTransactionSuccessful.
	 */
	private List<Ad> ads;
	/**
	 * Comes from the valid key, limited to 0..31 days with 600 as the fallback; it is set to 0
	 * when no ad was stored.
	 */
	private long maxDurationSec;

	final long getMaxDurationSec() {
		return maxDurationSec;
	}

	/**
	 * Unchecked, so one bad ad can be caught by the loop in the constructor and skipped without
	 * stopping the other ads.
	 */
	final class PlistException extends RuntimeException {
		public static final long serialVersionUID = 2394121512363628590L;

		public PlistException(String s) {
			super(s);
		}
	}

	/**
	 * Built either from a parsed plist dict, which validates and stores it, or from database
	 * columns when an ad is chosen for playback.
	 */
	final class Ad extends AdConfig {
		/**
		 * Set to true only after the ad and all its trackers were written and the transaction was
		 * marked successful.
		 */
		protected boolean inserted;
		protected long createdTime;
		private String adId;
		protected String fileName;
		protected String fileUrlLq;
		protected HashMap<AdEvent, List<String>> trackers;
		protected String canvasUrl;

		private String campaignId;
		private String md5;
		private long fileSize;
		private String fileUrl;
		private AdType adType;
		private long validFrom;
		private long validTo;
		private String closeImageUrl;
		private int duration;
		private String message;
		private long rowId;
	
		/**
		 * Playback constructor: no database access, inserted stays false, and campaignId, md5,
		 * adType, validity and rowId keep their defaults.
		 */
		Ad(String adId,
			 String fileName,
			 String fileUrlLq,
			 HashMap<AdEvent, List<String>> trackers,
			 String canvasUrl,
			 String fileUrl,
			 int duration,
			 String closeImageUrl,
			 String message,
			 String talk2meUrl) {
			this.inserted = false;
			this.createdTime = AdHelper.nowMillis();
			
			this.adId = adId;
			this.fileName=fileName;
			this.fileUrlLq=fileUrlLq;
			this.trackers=trackers;
			this.canvasUrl=canvasUrl;
			this.fileUrl=fileUrl;
			this.duration=duration;
			this.closeImageUrl=closeImageUrl;
			this.message=message;
			this.talk2meUrl=talk2meUrl;
					
		}
		
		/**
		 * Keys ci, ai, fu and at are required; a missing or non-string value throws PlistException
		 * before anything is written.
		 */
		Ad(Map<String, Object> elemMap, long plistId, String baseTracker, AdDatabase db) throws PlistException {
			this.inserted = false;
			this.createdTime = AdHelper.nowMillis();

			Logger.debug(this,elemMap.toString());
			this.campaignId=getStringValue(elemMap, CAMPAIGN_ID_KEY, true,  null);
			this.adId=getStringValue(elemMap, AD_ID_KEY, true,  null);
			this.canvasUrl=getStringValue(elemMap, CAMPAIGN_URL_KEY, false,  null);
			this.fileUrl = getStringValue(elemMap, FILE_URL_KEY, true,  null);
			this.fileUrlLq = getStringValue(elemMap, FILE_URL_LQ_KEY, false,  null);
			this.md5 = getStringValue(elemMap, MD5_KEY, false,  "fakeMD5");
			String fileSizeStr = getStringValue(elemMap, SIZE_KEY, false,  "0");
			// Size must be 0..5242880 bytes and is required, so "6000000" or "abc" rejects the ad,
			// while a missing key falls back to "0" and passes.
			fileSize = parseLongInRange(SIZE_KEY, fileSizeStr, 0, 1024*1024*5, true, 0);

			String adTypeStr = getStringValue(elemMap, AD_TYPE_KEY, true, null);
			try {
				this.adType = AdType.valueOf(adTypeStr);
			} catch (IllegalArgumentException ex) {
				throw new PlistException("Valid adType not found - "+adTypeStr+".");
			}
			
			
			
			String validFromStr = getStringValue(elemMap, VALID_FROM_KEY, false,  "0");
			// vf and vt are seconds relative to now; vf may be negative but at most one week, vt
			// defaults to 600, and a non-numeric value rejects the ad.
			long validFromRel = parseLongInRange(VALID_FROM_KEY, validFromStr, Long.MIN_VALUE, AdHelper.ONE_WEEK_IN_SEC, true, 0);
			String validToStr = getStringValue(elemMap, VALID_TO_KEY, false,  Long.toString(600L));
			long validToRel = parseLongInRange(VALID_TO_KEY, validToStr, 0, Long.MAX_VALUE, true, 600L);
			
			long now_sec = System.currentTimeMillis() / 1000l;
			// Example: vf=-60, vt=600 at now_sec=1000 gives validFrom=940 and validTo=1600; vf=0
			// with vt=0 is rejected.
			if ( validToRel <= validFromRel ) {
				throw new PlistException("Ad invalid - validToRel <= validFromRel ("+validToRel+","+validFromRel+").");
			}
			this.validFrom=validFromRel + now_sec;
			this.validTo=validToRel + now_sec;

			String durationStr = getStringValue(elemMap, DURATION_KEY, false,  "0");
			// Not required, so a value outside 0..100 or a non-numeric one becomes 0 with a
			// warning instead of rejecting the ad.
			duration = (int) parseLongInRange(DURATION_KEY, durationStr, 0, 100, false, 0);
			this.closeImageUrl = getStringValue(elemMap, CLOSE_IMAGE_KEY, false,  null);
			this.message = getStringValue(elemMap, VDMSG_KEY, false,  null);
			this.talk2meUrl = getStringValue(elemMap, TALK2ME_URL_KEY, false,  null);


			// Every AdEvent gets a list, possibly empty, so later lookups by event need no null
			// check.
			trackers = new HashMap<AdEvent, List<String>>();
			Map <String, String> macroMap = AdHelper.buildMacroMap(campaignId, adId, adType, "apiKey");
			for ( AdEvent e : AdEvent.values() ) {
				List<String> trackerList = new LinkedList<String>();
				
				// macroMap is updated for each event and then reused, so the event's macros are
				// set before any URL of that event is expanded.
				AdHelper.applyEventMacros(macroMap, e);
				if ( baseTracker != null ) trackerList.add(AdHelper.expandMacros(baseTracker, macroMap));

				// Event-specific trackers come from the dict key equal to the event name; a value
				// that is not an array rejects the whole ad.
				if ( elemMap.containsKey(e.toString()) ) {
					@SuppressWarnings("unchecked")
					List<String> eventTrackerList = (List<String>)(List<?>)requireList(elemMap.get(e.toString()), "Tracker:"+e.toString());
					for (String evtTracker : eventTrackerList ) {
						trackerList.add(AdHelper.expandMacros(evtTracker, macroMap));
					}
				}
				trackers.put(e, trackerList);
			}
			{
				// Takes the extension from the last path segment, e.g. "/clip.mp4" gives ".mp4"; a
				// URL with no '/' or no '.' makes substring throw, leaving "".
				String fileExt = "";
				try {
					String lastSegment = fileUrl.substring(fileUrl.lastIndexOf('/'));
					if ( lastSegment != null ) fileExt = lastSegment.substring(lastSegment.lastIndexOf('.'));
				} catch ( Exception ex ) {/* ignored */}
				// A name-based UUID of the URL bytes maps the same fileUrl to the same cache file
				// name every time.
				fileName = AdHelper.CACHE_DIR_PREFIX + UUID.nameUUIDFromBytes(fileUrl.getBytes()).toString() + fileExt;
			}

			/* Replace any earlier copy of this ad and store it with its trackers. */
			db.beginTransaction();
			try {
				// Deleting rows with the same campaign, ad and type first makes a resent ad
				// replace the earlier row instead of adding a second one.
				int deleteCnt = db.deleteAd(campaignId, adId, adType.toString());
				Logger.debug(this,"Deleted "+deleteCnt+" existing ads. Inserting ad type="+adType.toString()+", pl="+plistId);
				rowId = db.insertAd(plistId, campaignId, adId, adType.toString(),
										fileUrl, fileUrlLq, canvasUrl,
										this.validFrom, this.validTo,
										fileName, md5, fileSize, duration,
										closeImageUrl, message, talk2meUrl);
				// Throwing here sends control to the catch below, so setTransactionSuccessful is
				// skipped and inserted stays false.
				if ( rowId < 0 ) {
					throw new RuntimeException("Could not insert ad into database.");
				}
				for ( AdEvent e : trackers.keySet() ) {
					for ( String url : trackers.get(e)) {
						db.insertTracking(rowId, e.toString(), url);
					}
				}
				Logger.debug(this, "Inserted "+rowId+" into db for file - "+fileName+".");
				db.setTransactionSuccessful();
				inserted = true;
			} catch ( RuntimeException e ) {
				Logger.error(this,"Problem updating database - "+e);
			} finally {
				db.endTransaction();
			}	
		}
		
		@Override
		public final String toString() {
			return "canvasUrl:"+this.canvasUrl + "\t:fileName"+this.fileName + "fileUrlLq:"+this.fileUrlLq ;
		}
	}
	
	/*
	 * Used to fetch an ad - and return one that matches the specification.
	 */
	
	
	static Ad findRandomAdToPlay(Context ctx, AdType type, boolean realAdsOnly) {
		// Serializes callers that lock the same application context object while the cursors and
		// database are in use.
		synchronized(ctx.getApplicationContext()) { 			AdDatabase adDb = null;
			Cursor mediaCursor = null;
			Cursor trackingCursor = null;
			Ad ad = null;
			try {
				adDb = new AdDatabase(ctx).open();
				mediaCursor = adDb.getCurrentAd(type , true);
				boolean foundAd = false;
				if ( mediaCursor != null && mediaCursor.moveToFirst() ) {
					Map<String, Integer> mediaColIdxMap = AdDatabase.getColumnIndexMap(mediaCursor, AdDatabase.adColumns);
					String fileName;
					// Walks rows in cursor order and stops at the first one whose local file is
					// already cached.
					do {
						mediaCursor.getString(mediaColIdxMap.get("md5"));
						fileName = mediaCursor.getString(mediaColIdxMap.get("localFile"));
						if ( AdHelper.isFileCached(ctx, fileName) ) {
							foundAd = true;
							break;
						}
					} while ( mediaCursor.moveToNext() );
					// When no row has a cached file, ad stays null and null is returned.
					if ( foundAd ) {
						String canvasUrl = mediaCursor.getString(mediaColIdxMap.get("campaignUrl"));
						long rowid = mediaCursor.getLong(mediaColIdxMap.get("_id"));
						String adId = mediaCursor.getString(mediaColIdxMap.get("adid"));
						String fileUrl = mediaCursor.getString(mediaColIdxMap.get("fileUrl"));
						int duration = mediaCursor.getInt(mediaColIdxMap.get("duration"));
						String closeImageUrl = mediaCursor.getString(mediaColIdxMap.get("closeImageUrl"));
						String vdMsg = mediaCursor.getString(mediaColIdxMap.get("vdmsg"));
						String talk2meUrl = mediaCursor.getString(mediaColIdxMap.get("talk2meUrl"));
						trackingCursor = adDb.getTrackingRecordsByAd(rowid);
								
						Map<String, Integer> trkColIdxMap = AdDatabase.getColumnIndexMap(trackingCursor, new String[]{"type", "url"});
						HashMap<AdEvent, List<String>> trkMap = new HashMap<AdEvent, List<String>>();
						// Groups tracking rows by their type name into one list per event; an
						// unknown type makes valueOf throw, which the outer catch turns into a
						// null result.
						for ( int idx = 0 ; idx < trackingCursor.getCount() ; idx += 1 ) {
							if ( trackingCursor.moveToPosition(idx) ) {
								String trkType = trackingCursor.getString(trkColIdxMap.get("type"));
								String trkUrl = trackingCursor.getString(trkColIdxMap.get("url"));
								AdEvent adEvent = AdEvent.valueOf(trkType);
								if ( ! trkMap.containsKey(adEvent) ) trkMap.put(adEvent, new LinkedList<String>());
								trkMap.get(adEvent).add(trkUrl);
							} else {
								Logger.error("findRandomAdToPlay", "Unexpected break from cursor");
							}
						}
						// Ad is an inner class, so an outer PlistParser instance is needed to
						// create it.
						PlistParser p = new PlistParser();
						ad = p.new Ad(adId, fileName, null, trkMap, canvasUrl, fileUrl, duration, closeImageUrl, vdMsg, talk2meUrl);
					}
				} else {
					Logger.warn("findRandomAdToPlay", "Didn't find any current and ready ad, type=" + type.toString());
				}
			} catch ( Exception e ) {
				Logger.warn("findRandomAdToPlay", "Exception - "+AdHelper.describeException(e) + e);
			} finally {
				if ( mediaCursor != null  ) mediaCursor.close();
				if ( trackingCursor != null ) trackingCursor.close();
				if ( adDb != null) adDb.close();
			}

			return ad;
		}
	}
	
	/**
	 * Used by findRandomAdToPlay only as the enclosing instance for a playback Ad.
	 */
	PlistParser() {}

	/* Parses the plist, stores every <dict> of the ads <array> as an Ad
	 * and applies the channel settings.
	 */
	PlistParser(InputStream plist, Context ctx) throws ParserConfigurationException, SAXException, IOException, PlistException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// Turns off external entity resolution; a parser that rejects these features keeps its
			// default behavior.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch ( ParserConfigurationException e ) {
			/* Not supported by every parser - keep its defaults. */
		}
		DocumentBuilder db = factory.newDocumentBuilder();
		Document dom = db.parse(plist);
		Element docEle = dom.getDocumentElement();
		docEle.normalize();
		// A wrong root tag aborts parsing, while a wrong version attribute is only logged.
		if ( ! PLIST_TAG.equalsIgnoreCase(docEle.getTagName())) {
			throw new PlistException("No plist at root");
		}
		if ( ! EXPECTED_VERSION.equalsIgnoreCase(docEle.getAttribute(VERSION_ATTR)) ) {
			Logger.error(this, "Invalid XML version "+docEle.getAttribute(VERSION_ATTR)+", expected "+EXPECTED_VERSION);
		}
		// The first element child of the root must be the dict; text and comment nodes before it
		// are skipped.
		Node dictNode = skipToElement(docEle.getFirstChild(), true);
		if ( dictNode == null || ! DICT_TAG.equalsIgnoreCase(dictNode.getNodeName()) ) {
			throw new PlistException("No dict found in plist -"+describeNode(dictNode));
		}
		Map<String, Object> dictMap = parseDict(dictNode);
		this.maxDurationSec = parseLongInRange("DUR_SEC_MAX", getStringValue(dictMap, VALID_KEY, false, null), 0, AdHelper.THIRTYONE_DAYS_IN_SEC, false, 600L);
		this.baseTracker = getStringValue(dictMap, BASE_TRACKER_KEY, false,  null);

		// A missing or non-array ads value throws here, before the database is opened.
		List<Object> adList = requireList(dictMap.get(ADS_KEY),"adList");
		ads = new ArrayList<PlistParser.Ad>(adList.size());
		
		AdDatabase adDb = new AdDatabase(ctx);
		int adCount = 0;
		adDb.open();
		adDb.beginTransaction();
		// Playlist expiry is now plus maxDurationSec, e.g. now 1000 s and 600 s gives 1600; it is
		// inserted first because each Ad needs its id.
		long playlistId = adDb.insertPlaylistEntry((System.currentTimeMillis()/1000) + maxDurationSec);
		// A non-dict entry or an invalid ad is logged and skipped, and parsing continues with the
		// next entry.
		for ( Object e : adList) {
			try {
				Map<String, Object> adElemMap = requireMap(e,"ad dictionary");
				Ad a = new Ad(adElemMap, playlistId, baseTracker, adDb);
				if ( a.inserted ) {
					adCount += 1;
					ads.add(a);
				}
			} catch ( RuntimeException ex ) {
				Logger.warn(this, "Ignoring invalid ad - moving on to other ads."+ex.toString());
			}
		}
		// Success is marked for the outer transaction only when at least one ad was stored;
		// otherwise maxDurationSec is reported as 0.
		if ( adCount > 0 ) {
			adDb.setTransactionSuccessful();
		} else {
			maxDurationSec = 0;
		}
		adDb.endTransaction();
		// Channel settings are handled after the transaction ends, and any error is logged and
		// ignored; values already applied before the error stay in effect.
		try {
			Object stuff = dictMap.get(CHANNEL_SETTINGS_KEY);
			if ( stuff != null ) {
				Map<String, Object> channelSettingsMap = requireMap(stuff, "ChannelSettings");
				
				/* Set skipSecs if present */
				Long value = getLongValue(channelSettingsMap, AdHelper.SKIP_SECS_KEY, false, null);
				if ( value != null ) {
					AdHelper.skipSecs.set(value.intValue());
					adDb.putSetting(AdHelper.SKIP_SECS_KEY, value.toString());
					Logger.info(this,"skipSecs set to - "+value);
				}

				/* Set chId if present */
				value = getLongValue(channelSettingsMap, AdHelper.CH_ID_KEY, false, null);
				if ( value != null ) {
					AdHelper.chId.set(value.intValue());
					adDb.putSetting(AdHelper.CH_ID_KEY, value.toString());
				}

				/* Set banner time */
				value = getLongValue(channelSettingsMap, "bannersec", false, null);
				if ( value != null ) {
					AdHelper.bannerSecs.set(value.intValue());
				}

				/* Set Max cache if present */
				{
					Object obj = channelSettingsMap.get(AdHelper.MAX_CACHED_KEY);
					if ( obj != null ) {
						Map<String, Object> maxCachedMap = requireMap(obj, "MaxCached");
						// Looks up the per-type cache limit by enum name, e.g. key "video" would
						// match AdType.video; absent types keep their current value.
						for ( AdType a : AdType.values() ) {
							value = getLongValue(maxCachedMap, a.toString(), false, null);
							if ( value != null ) {
								a.maxCached.set(value.intValue());
								adDb.putSetting(AdHelper.maxCachedKey(a), value.toString());
							}
						}
					}
				}
			}
		} catch ( Throwable t ) {
			Logger.warn(this, "Exception while parsing channel settings (ignored). "+t);
		}

		adDb.close();
	}

	/**
	 * Builds a one-line summary of a node for log messages; null yields "null".
	 */
	private static String describeNode(Node n) {
		return n == null ? "null" : new StringBuilder()
			.append("{ t:").append(n.getNodeType())
			.append(",p:").append(n.getPrefix())
			.append(", n:").append(n.getNodeName())
			.append(", v:").append(n.getNodeValue())
			.append(", a:").append(n.hasAttributes())
			.append(", c:").append(n.hasChildNodes())
			.append("-").append(n.hasChildNodes() ? n.getFirstChild().getNodeValue() : "-")
			.append("}").toString();
	}
	
	//
	// Helper methods
	//
	private Node skipToElement(Node n, boolean includeSelf) {
		// Returns n itself if includeSelf and it is an element, else the next element sibling, or
		// null when none is left; with includeSelf false, n must not be null.
		try {
			if ( ! includeSelf ) n = n.getNextSibling();
			while ( n != null && n.getNodeType() != Node.ELEMENT_NODE ) {
				n = n.getNextSibling();
			}
		} catch ( IndexOutOfBoundsException e ) {
			n=null;
		}
		return n;
	}
	
	/**
	 * Collects values in document order; an element that fails to parse is logged and left out, so
	 * the list may be shorter than the array.
	 */
	private List<Object> parseArray(Node array) {
		List<Object> retval = new LinkedList<Object>();
		Node n = skipToElement(array.getFirstChild(), true);
		Object value;
		while ( n != null ) {
			try {
				value = parseValue(n);
			} catch (RuntimeException e ) {
				Logger.warn(this, "Skipping this value - unexpected error encountered- "+e+" - "+describeNode(n));			
				n = skipToElement(n, false);
				continue;
			}
			retval.add(value);
			n = skipToElement(n, false);
		}
		return retval;
		
	}
	
	/**
	 * Reads alternating key and value elements; non-key elements are skipped, a later duplicate
	 * key overwrites an earlier one, and a trailing key without a value is dropped.
	 */
	private Map<String, Object> parseDict(Node dict) {
		HashMap<String, Object> d = new HashMap<String,Object>();
		Node n = skipToElement(dict.getFirstChild(), true);
		while ( n != null ) {
			/* Parse the key. */
			if ( ! KEY_TAG.equalsIgnoreCase(n.getNodeName()) ) {
				Logger.warn(this,"Skipping unexpected non-key node - " + describeNode(n));
				n = skipToElement(n, false);
				continue;
			}
			String key = n.getFirstChild().getNodeValue();
			if ( key == null ) {
				Logger.warn(this,"Skipping blank key.");
				n = skipToElement(n, false);
				continue;
			}
			
			// The value is the next element sibling after the key, whatever text lies between
			// them.
			n = skipToElement(n, false);
			if ( n == null ) {
				Logger.warn(this,"No more nodes left - skipping key - " + key + ".");
				break;
			}
			Object value;
			try {
				value = parseValue(n);
			} catch (RuntimeException e ) {
				Logger.debug(this,"Skipping this key: " + key + " - unexpected value encountered - "+describeNode(n));
				n = skipToElement(n, false);
				continue;
			}
			d.put(key, value);
			n = skipToElement(n, false);
		}
		return d;
	}
	

	/**
	 * Constant names must match tag names exactly and case-sensitively; any other tag makes
	 * valueOf throw IllegalArgumentException, which callers treat as a value to skip.
	 */
	private enum ValueType {
		dict, array, string, integer
	};
	
	/**
	 * string and integer read the first child's text; integer text that is not a valid long throws
	 * NumberFormatException.
	 */
	private Object parseValue(Node n) throws RuntimeException{
		Object value;
		switch (ValueType.valueOf(n.getNodeName())) {
		case dict:
			value = parseDict(n);
			break;
		case array:
			value = parseArray(n);
			break;
		case string:
			value = n.getFirstChild().getNodeValue();
			break;
		case integer:
			value = new Long(Long.parseLong(n.getFirstChild().getNodeValue()));
			break;
		default:
			throw new PlistException("Found an unexpected node -  ("+n.getNodeName()+","+n.getNodeValue()+").");
		}
		return value;
	}
	
	/**
	 * A null or non-numeric value counts as out of range; required values then throw, others are
	 * replaced by def, e.g. "abc" with def 600 gives 600.
	 */
	private long parseLongInRange(String key, String value, long lowerInclusive, long upperInclusive, boolean required, long def) throws PlistException {
		boolean badValue = false;
		if ( value == null ) {
			value = "";
			badValue = true;
		}
		long retval = 0;
		try {
			retval = Long.parseLong(value);
		} catch (NumberFormatException e) {
			badValue = true;
		}
		if ( badValue || retval < lowerInclusive || retval > upperInclusive ) {
			if ( required ) {
				throw new PlistException("Required value didn't match spec (" + key +") - "+value+" - ["+lowerInclusive+","+upperInclusive+"].");
			}
			Logger.warn(this, "Replacing value that didn't match spec - " + value + " - ["+lowerInclusive+","+upperInclusive+"] with " + def + ".");
			retval = def;
		}
		return retval;
	}
	
	/**
	 * A non-String value, such as a Long from an integer element, is treated as missing, so fields
	 * read here must be string elements in the plist.
	 */
	private String getStringValue(Map<String, Object> map, String key, boolean required, String def) {
		Object value = map.get(key);
		if ( value == null || ! (value instanceof String) ) {
			if ( required ) throw new PlistException("Could not find key - " + key + " - in map.");
			value = def;
		}
		return (String)value;
	}
	/**
	 * Returns the entry only when it is a Long and null otherwise; required and def do not change
	 * the result.
	 */
	private Long getLongValue(Map<String, Object> map, String key, boolean required, Long def) {
		Object value = map.get(key);
		if ( value == null || ! (value instanceof Long) ) {
			value = null;
		}
		return (Long)value;
	}

	
	@SuppressWarnings("unchecked")
	private List<Object> requireList(Object obj, String name) throws PlistException {
		if ( obj == null || ! (obj instanceof List<?>) ) {
			throw new PlistException("Error trying to parse document - " + name);
		}
		return (List<Object>)obj;
	}
	
	@SuppressWarnings("unchecked")
	private Map<String, Object> requireMap(Object obj, String name) throws PlistException {
		if ( obj == null || ! (obj instanceof Map<?, ?>) ) {
			throw new PlistException("Error trying to parse document - " + name);
		}
		return (Map<String, Object>)obj;
	}
	
}
