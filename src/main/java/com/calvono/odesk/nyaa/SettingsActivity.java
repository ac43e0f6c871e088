/*
 * Binds the preference screen to the "setting" file in multi-process mode before loading the
 * preference XML. The name and mode must be set first; otherwise the screen would read and write
 * the default preferences file, and MainActivity would never see the user's choices.
 */
package com.calvono.odesk.nyaa;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the two settings that MainActivity and CalvoNoParser read from the "setting" preferences:
 * "t1" fetches the lists from the network and "t2" fetches the time in Japan. Both default to true.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("setting");
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_MULTI_PROCESS);
		addPreferencesFromResource(R.xml.settings);
	}
}
