/*
 * Renders a string resource as HTML in the help page's TextView. The caller picks which resource
 * by putting its id in the starting intent, and without that extra the general help text is shown.
 */
package dralania.ea4gkq.com;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

/**
 * Shows the HTML text whose string id comes under MainActivity.ARG_TEXT_ID.
 */
public class HelpActivity extends Activity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		int textId = getIntent().getIntExtra(MainActivity.ARG_TEXT_ID, R.string.help);
		TextView helpPage = (TextView) findViewById(R.id.help_page);
		helpPage.setText(Html.fromHtml(getString(textId)));
	}
}
