package com.game.good.klaberjass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts of finished games per game type (games, wins, and games per rank), kept in the app's
 * private SharedPreferences file "stats".
 */
public class GameStats
{
	static final String PREF_NAME = "stats";
	static final String KEY_TOTAL = "total_";
	static final String KEY_WIN = "win_";
	static final String KEY_RANK = "rank";

	SharedPreferences pref;
	SharedPreferences.Editor editor;

	public GameStats(Context context)
	{
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * The type of the game the settings give; opponent 1 played over the net counts as mode 5,
	 * as in PanelView.savePlayLogAndStats.
	 */
	public int getGameTypeID(GameSettings settings)
	{
		int mode = settings.getOpponent();

		if(mode == GameSettings.OPPONENT_AI && settings.netFlg)
		{
			mode = 5;
		}
		return getGameTypeID(mode, settings.getAILevel());
	}

	/**
	 * mode * 10, plus the AI level for games against the computer (mode 1): 11-16, 20, 30, ...
	 */
	public int getGameTypeID(int mode, int level)
	{
		return mode * 10 + (mode == GameSettings.OPPONENT_AI ? level : 0);
	}

	/**
	 * Games recorded for the type up to the last save().
	 */
	public int getTotal(int gameTypeID)
	{
		return pref.getInt(KEY_TOTAL + gameTypeID, 0);
	}

	/**
	 * Records one finished game; save() writes it.
	 */
	public void setGameStatsData(GameStatsData data)
	{
		String id = String.valueOf(data.gameTypeID);
		String keyRank = KEY_RANK + data.rank + "_" + id;

		editor.putInt(KEY_TOTAL + id, pref.getInt(KEY_TOTAL + id, 0) + 1);
		if(data.winner)
		{
			editor.putInt(KEY_WIN + id, pref.getInt(KEY_WIN + id, 0) + 1);
		}
		editor.putInt(keyRank, pref.getInt(keyRank, 0) + 1);
	}

	public void save()
	{
		editor.apply();
	}
}
