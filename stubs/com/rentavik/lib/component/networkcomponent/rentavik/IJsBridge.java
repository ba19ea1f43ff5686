// Stand-in for the Rentavik SDK's IJsBridge (not in the tree): what a fullscreen page's script may call.
package com.rentavik.lib.component.networkcomponent.rentavik;

interface IJsBridge {
	void closeActivity();

	void openExternalURL(String url);
}
