// Stand-in for the Rentavik SDK's SingleHostRequest (not in the tree): runs makeRequest() on a thread of its own; aborted once its worker thread is interrupted.
package com.rentavik.lib.network.request;

public abstract class SingleHostRequest<T> {
	private final String mUri;
	private final String mTag;
	private volatile Thread mWorker;

	protected SingleHostRequest(String uri, String tag) {
		mUri = uri;
		mTag = tag;
	}

	protected abstract String makeRequest();

	protected String getUri() {
		return mUri;
	}

	protected void setWorkerThread(Thread t) {
		mWorker = t;
	}

	protected boolean isAborted() {
		return mWorker != null && mWorker.isInterrupted();
	}

	public void execute() {
		new Thread(this::makeRequest, mTag).start();
	}
}
