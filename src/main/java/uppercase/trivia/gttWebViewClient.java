/*
 * Makes each navigation request load in the WebView that raised it.
 */
package uppercase.trivia;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class gttWebViewClient extends WebViewClient{	

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the request as handled, since loadUrl already started it.
		return true;
	}
}
