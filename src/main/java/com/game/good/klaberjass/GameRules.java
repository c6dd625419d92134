/*
 * Builds display text for the rules a game uses: for schmeiss, meld and maker point in that order,
 * it gives the localized title, the entry that matches the net value, and a blank line.
 */
package com.game.good.klaberjass;

import android.content.Context;
import android.content.res.Resources;

public class GameRules
{
	Context context;

	public GameRules( Context context )
	{
		this.context = context;
	}

	public String getSettingInfo( GameSettings settings )
	{
		Resources r;
		String schmeiss, meld, makerPoint;

		r = context.getResources();

		schmeiss = r.getString( R.string.p_schmeiss ) + "\n" +
			getSchmeiss( settings.getNetSchmeiss() ) + "\n\n";

		meld = r.getString( R.string.p_meld ) + "\n" +
			getMeld( settings.getNetMeld() ) + "\n\n";

		makerPoint = r.getString( R.string.p_maker_point ) + "\n" +
			getMakerPoint( settings.getNetMakerPoint() ) + "\n\n";

		return schmeiss + meld + makerPoint;
	}

	public String getSchmeiss( boolean schmeiss )
	{
		return getEntryFromBoolean(
			R.string.p_schmeiss_enable,
			R.string.p_schmeiss_disable,
			schmeiss
		);
	}

	public String getMeld( int meld )
	{
		// The number is compared as text against the value array, so meld 0 is looked up as "0".
		return getMeld( String.valueOf( meld ));
	}

	public String getMeld( String meld )
	{
		return getEntryFromArray(
			R.array.pe_meld,
			R.array.pv_meld,
			meld
		);
	}

	public String getMakerPoint( int makerPoint )
	{
		return  getMakerPoint( String.valueOf( makerPoint ));
	}

	public String getMakerPoint( String makerPoint )
	{
		return getEntryFromArray(
			R.array.pe_maker_point,
			R.array.pv_maker_point,
			makerPoint
		);
	}

	String getEntryFromBoolean( int id1, int id2, boolean value )
	{
		if ( value )
			return context.getResources().getString( id1 );
		else
			return context.getResources().getString( id2 );
	}

	// 値の配列で一致した位置の表示名を返す
	String getEntryFromArray( int id1, int id2, String oldValue )
	{
		Resources r;
		String entries[];
		String values[];
		int i;

		r = context.getResources();

		entries = r.getStringArray( id1 );
		values = r.getStringArray( id2 );
		for ( i = 0; i < values.length; i ++ )
		{
			// Relies on the entry and value arrays sharing the same order; when no value matches,
			// the result is an empty string.
			if ( oldValue.equals( values[i] ))
				return entries[i];
		}

		return "";
	}
}
