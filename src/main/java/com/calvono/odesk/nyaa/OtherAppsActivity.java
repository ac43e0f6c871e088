/*
 * Opens a store search for one publisher's apps through an ACTION_VIEW intent, then finishes at
 * once, so this activity never shows a screen of its own.
 */
package com.calvono.odesk.nyaa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shows the maker's other apps in the store, then finishes.
 */
public class OtherAppsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:CalvoNo")));
		finish();
	}
}
