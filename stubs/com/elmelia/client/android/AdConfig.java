// Stand-in for the elmelia ad client's AdConfig (not in the tree): the URLs of an ad; PlistParser.Ad extends it.
package com.elmelia.client.android;

import java.util.List;
import java.util.Map;

class AdConfig {
	String talk2meUrl;
	String closeUrl;
	Map<UrlRewriter.TrackIndex, List<String>> trackingUrls;
}
