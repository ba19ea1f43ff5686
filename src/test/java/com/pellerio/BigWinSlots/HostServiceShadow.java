package com.pellerio.BigWinSlots;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import com.android.vending.billing.MarketBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of services, which Robolectric leaves out: the Market's implicit billing bind
 * reaches the MarketBillingService stand-in, and the program's own services are started for real.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostServiceShadow extends ShadowContextImpl {
	/**
	 * Left empty so an intent carrying only the billing action, with no component or package, gets
	 * through; the platform refuses implicit service intents.
	 */
	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
	}

	@Implementation
	@Override
	protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
		if (MarketBillingService.BIND.equals(intent.getAction()))
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
					new ComponentName("com.android.vending", MarketBillingService.class.getName()),
					Robolectric.buildService(MarketBillingService.class, intent).create().get().onBind(intent));
		return super.bindService(intent, conn, flags);
	}

	@Implementation
	@Override
	protected ComponentName startService(Intent intent) {
		ComponentName c = intent.getComponent();
		if (c != null && c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			// as on a device, the service starts after the caller has returned
			new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
				try {
					// Every start builds and creates a new instance with start id 1, so no service
					// state carries over between starts.
					Robolectric.buildService(Class.forName(c.getClassName()).asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
			});
		}
		return super.startService(intent);
	}
}
