package com.game.good.klaberjass;

import android.preference.PreferenceActivity;

/** PLACEHOLDER: replaced by the options screen. */
public class OptionsActivity extends PreferenceActivity {
}
