// Stand-in for the elmelia ad client's AdType (not in the tree): ad kinds, each with its cache quota (maxCached and quota are one counter).
package com.elmelia.client.android;

import java.util.concurrent.atomic.AtomicInteger;

enum AdType {
	banner, preapp;

	final AtomicInteger maxCached = new AtomicInteger(), quota = maxCached;
}
