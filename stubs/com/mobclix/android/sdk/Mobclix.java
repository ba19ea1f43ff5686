// Stand-in for the Mobclix SDK's Mobclix (not in the tree): the shared instance; MobclixAdaptor sets the private applicationId by reflection.
package com.mobclix.android.sdk;

public final class Mobclix {
	private static final Mobclix INSTANCE = new Mobclix();
	private String applicationId;

	public static Mobclix getInstance() {
		return INSTANCE;
	}
}
