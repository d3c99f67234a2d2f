/*
 * Opens a screen holding only a WebView and loads the fixed announcement site into it as soon as
 * the activity is created.
 */
package dralania.ea4gkq.com;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the data server's site, where activities are announced.
 */
public class AnunciarActivity extends Activity {

	static final String urlAnunciar = "http://www.maps-server.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anunciar);
		WebView myWebView = (WebView) findViewById(R.id.myWebView);
		myWebView.loadUrl(urlAnunciar);
	}
}
