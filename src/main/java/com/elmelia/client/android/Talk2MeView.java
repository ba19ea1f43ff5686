/*
 * Hosts a web view that loads the URL from the host's config and sends that config's tvi tracking
 * URLs once loading begins. It also turns back presses, page events and special link schemes into
 * navigation. Pages other than the start URL hide their content while loading; when the start URL
 * finishes, content is shown and an androidTalk2MeLoaded event is dispatched into the page.
 * returnToStart is the common way back: it hides the view and reloads the start URL.
 */
package com.elmelia.client.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.elmelia.client.android.UrlRewriter.Logger;

final class Talk2MeView implements JsInterface.PageEventListener, Talk2MeWebView.WebViewListener, AdHost.AdEventListener {
	
	private Activity activity;
	private AdHost adHandler;
	private Talk2MeWebView webView;
	private AdConfig config;

	Talk2MeView(Activity act, AdHost host){
		Logger.d(this, "TALK2ME VIEW CONSTRUCTOR");
		this.activity = act;
		this.adHandler = host;
		webView = new Talk2MeWebView(activity);
		webView.setWebViewListener(this);
		// Before Jelly Bean MR1 a page reaches every public method of the bridge by reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new JsInterface(this), "Elmelia");
		}
		webView.setId(65537);
		// The config is read once here and later compared against; only loadAdUrl asks the host
		// for it again.
		config = adHandler.getConfig();
		final String url = config.talk2meUrl;
		// With a null URL nothing loads and no tracking is sent.
		if ( url != null ){
			webView.loadUrl(url);
			loadTrackingUrls(config, UrlRewriter.TrackIndex.tvi);
		}
	}
	
	@Override
	public Dialog createDialog(final int id) {
		return null;
	}
	
	@Override
	public void setupLayout() {
		
	}
	
	@Override
	public boolean onKey(final int keyCode, final KeyEvent keyEvent) {
		// Back is consumed even when no branch acts, so the activity never handles it; any other
		// key returns false and is passed on.
		boolean consumed = false;
		if ( keyCode == KeyEvent.KEYCODE_BACK ){
			String url = webView.getWebView().getUrl();
			// nothing loaded yet
			if ( url == null ){
				activity.finish();
			}
			// close on start 
			else if ( url.equals(config.talk2meUrl) ){
				activity.finish();
			}
			// on ad page
			else if ( webView.getWebView().getUrl().equals(config.closeUrl) ){
				returnToStart();
			}
			// if we can go back do so
			else if ( webView.getWebView().canGoBack() ){
				webView.getWebView().goBack();
			}
			consumed = true;
		}	
		return consumed;
	}
	
	@Override
	public void onPause() {
	}
	
	@Override
	public void onResume() {
	}
	
	@Override
	public void close() {
		returnToStart();
	}
	
	@Override
	public void onSchemeLoaded(String scheme) {
		Logger.d(this, "Loaded SCHEME = " + scheme);
		// replay: also reports action 16 to the host; it and the other listed schemes then return
		// to the start page.
		if ( scheme.equals("replay:") ) {
			adHandler.handleAction(16);
		}
		if ( scheme.equals("replay:") || scheme.equals("geo:0,0?q=") || scheme.equals("mailto:") || scheme.equals("tel:") || scheme.equals("sms:") ){
			returnToStart();
		}
	}
	
	@Override
	public void onPageStarted(String url) {
		Logger.d(this, "ONLOADURL Loading URL = "+url);
		if (!url.equals(config.talk2meUrl)){
			webView.hideContent();
		}
		else {
			webView.setViewState(View.INVISIBLE);
		}
	}
	
	@Override
	public void onPageFinished(String url) {
		Logger.d(this, "ONLOADED_URL LOADED URL = " + url);
		if ( url.equals(config.talk2meUrl) ){
			webView.showContent();
			// Fires the event on window after the start page is shown, so page script can react to
			// the load.
			webView.loadUrl("javascript:var evt=document.createEvent('Event');evt.initEvent('androidTalk2MeLoaded',true,true);window.dispatchEvent(evt);");
		}
	}
	
	private void returnToStart(){
		webView.setViewState(View.INVISIBLE);
		webView.loadUrl(config.talk2meUrl);
	}
	
	final View getView(){
		return webView;
	}
	
	final void loadAdUrl(){
		// Reads closeUrl from a fresh getConfig call rather than from the stored config.
		webView.loadUrl(adHandler.getConfig().closeUrl);
	}
	
	/** Load the tracking urls the config holds for the given index
	 * @param config the ad config, may be null
	 * @param index the tracking index to load
	 */
	private static void loadTrackingUrls(AdConfig config, final UrlRewriter.TrackIndex index){
		// A null config, map or list sends nothing. Each URL is rewritten first with macro(-1),
		// then with the plain rewrite, and is sent on its own TrackingTask.
		if ( config != null ) {
			if ( config.trackingUrls != null && config.trackingUrls.get(index) != null ){
				for(String tUrl : config.trackingUrls.get(index)){
					String tUrlOpen = UrlRewriter.rewrite(tUrl, UrlRewriter.macro(-1));
					tUrlOpen = UrlRewriter.rewrite(tUrlOpen);
					new TrackingTask().execute(tUrlOpen);
				}
			}
		}
	}
	
}
