/*
 * Opens a web view on the score site; the whole page address is built from the launching intent's
 * extras.
 */
package android.website;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.ralvivan.resources.LayoutIds;
import com.ralvivan.resources.ViewIds;

/**
 * Shows the score site's home page for this player.
 */
public class AppWebsite extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.website);
		WebView website = (WebView) findViewById(ViewIds.website);
		// Base url and home page are joined exactly as given; only the player and locale values
		// are encoded, so a locale such as en_US passes through unchanged.
		website.loadUrl(getIntent().getStringExtra("appwebsiteUrl") + getIntent().getStringExtra("appwebsiteHome")
				+ "?user_id=" + Uri.encode(getIntent().getStringExtra("appwebsitePlayer"))
				+ "&player_locale=" + Uri.encode(getIntent().getStringExtra("player_locale")));
	}
}
