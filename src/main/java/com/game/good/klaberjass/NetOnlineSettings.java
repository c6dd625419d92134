/*
 * Turns three game settings into a compact comma-separated key=value string and turns such a
 * string back into display text. The display text uses string-resource labels and values formatted
 * by GameRules. The condition pair of methods always returns an empty string, whatever it is
 * given.
 */
package com.game.good.klaberjass;

import com.game.good.common.Common;

import java.util.ArrayList;

public class NetOnlineSettings {

	// SettingsのKEY
	static final String KEY_SCHMEISS = "schmeiss";
	static final String KEY_MELD = "meld";
	static final String KEY_MAKER_POINT = "maker_point";

	Main main;

	public NetOnlineSettings(Main main) {
		this.main = main;
	}

	// 設定情報の文字列を取得
	public String getInfoString() {
		ArrayList<String> tokens = new ArrayList<String>();
		GameSettings settings = main.settings;
		GameRules rules = new GameRules(main.context);

		tokens.add(KEY_SCHMEISS + "=" +
				   Common.convertBooleanToString(settings.getSchmeiss()));
		tokens.add(KEY_MELD + "=" +
				   settings.getMeld());
		tokens.add(KEY_MAKER_POINT + "=" + 
				   settings.getMakerPoint());

		// The result has the form schmeiss=…,meld=…,maker_point=…, always in that order.
		return Common.joinStringArray(tokens.toArray(new String[] {}),
									  ",");
	}

	// 渡された文字列から、ユーザー用に表示する設定情報を取得
	public String getInfoValue(String infoString) {
		try {
			GameRules rules = new GameRules(main.context);
			StringBuilder builder = new StringBuilder();
			// Tokens with an unknown key are skipped, so the order of the keys does not matter.
			String[] tokens = infoString.split(",");
			for(int i = 0; i < tokens.length; i++) {
				// A token with no "=" makes items[1] throw, and the whole result then becomes
				// empty.
				String[] items = tokens[i].split("=");
				if (items[0].equals(KEY_SCHMEISS)) {
					String infoItem = getInfoItemString(R.string.p_schmeiss,
														rules.getSchmeiss(Common.convertStringToBoolean(items[1])));
					builder.append(infoItem + "\n");
				}
				else if (items[0].equals(KEY_MELD)) {
					String infoItem = getInfoItemString(R.string.p_meld,
														rules.getMeld(items[1]));
					builder.append(infoItem + "\n");
				}
				else if (items[0].equals(KEY_MAKER_POINT)) {
					String infoItem = getInfoItemString(R.string.p_maker_point,
														rules.getMakerPoint(items[1]));
					builder.append(infoItem + "\n");
				}
			}
			return builder.toString();
		} catch (Exception e) {
			// Any failure, including a null infoString, discards the text built so far instead of
			// returning part of it.
			return "";
		}
	}

	// 項目名と値を表示用に整形
	String getInfoItemString(int resId, String value) {
		// With the extra "\n" the caller appends, each item shows as a label line, a value line,
		// then a blank line.
		return main.context.getResources().getString(resId)
			+ "\n" + value + "\n";
		
	}

	// 設定のConditionの文字列(常に空)
	public String getConditionString() {
		return "";
	}

	// Conditionの表示用文字列(常に空)
	public String getConditionValue(String infoString) {
		return "";
	}

}
