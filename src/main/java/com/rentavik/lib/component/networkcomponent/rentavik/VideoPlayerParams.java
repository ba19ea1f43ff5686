/*
 * Holds per-video settings: two tracking URLs, a weak adaptor reference and a precached flag.
 */
package com.rentavik.lib.component.networkcomponent.rentavik;

import java.lang.ref.WeakReference;

final class VideoPlayerParams {

    String mEndVideoCallback;
    String mMiddleVideoCallback;
    String mVideoURL;
    WeakReference<RentavikVideoAdaptor> mComponent;
    boolean mIsPrepared;
}
