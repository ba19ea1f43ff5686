// Stand-in for the Medialets SDK's ThriftSource (not in the tree): "b" is the wake lock MedialetsAdaptor reaches by reflection; the stand-in takes none.
package com.medialets.advertising;

import android.os.PowerManager;

public class ThriftSource {
	private PowerManager.WakeLock b;
}
