package com.game.good.klaberjass;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The options screen: every setting GameSettings.load reads, stored as GameSettings parses it
 * (lists and numbers as decimal text, check boxes as booleans).
 */
public class OptionsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	static final String[] NUMBER_KEYS = {"log_size", "animation_rate", "animation_message",
			"animation_trick", "bg_color_red", "bg_color_green", "bg_color_blue", "zoom_width",
			"zoom_height", "sound_volume", "port", "online_port"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		for (String key : NUMBER_KEYS) {
			findPreference(key).setOnPreferenceChangeListener(this);
		}
	}

	/** A number field takes only what Integer.parseInt reads back. */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return ((String) newValue).matches("[0-9]{1,9}");
	}
}
