// Stand-in for the elmelia ad client's PoolThreadFactory (not in the tree): names BackgroundTask's pool threads.
package com.elmelia.client.android;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class PoolThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger();

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "BackgroundTask #" + count.incrementAndGet());
	}
}
