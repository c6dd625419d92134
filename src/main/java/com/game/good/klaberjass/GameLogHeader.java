/*
 * One index line per archived game, holding the date, winner flag, rank and data file name as four
 * tab-separated fields.
 */
package com.game.good.klaberjass;

import com.game.good.common.Common;

public class GameLogHeader
{
	static final String DELIM = "\t";

	String date;
	boolean winner;
	int rank;
	String fileName;

	public GameLogHeader()
	{
	}

	public void setDate( String date )
	{
		this.date = date;
	}

	public String getDate()
	{
		return date;
	}

	public void setWinner( boolean winner )
	{
		this.winner = winner;
	}

	public boolean getWinner()
	{
		return winner;
	}

	public void setRank( int rank )
	{
		this.rank = rank;
	}

	public int getRank()
	{
		return rank;
	}

	public void setFileName( String fileName )
	{
		this.fileName = fileName;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setDataString( String param )
	{
		String array[];

		// The line needs at least four fields; the winner is true only for the text "true"
		// (ignoring case), which getDataString writes through String.valueOf.
		array = param.split( DELIM, -1 );
		date = array[0];
		winner = Boolean.parseBoolean( array[1] );
		rank = Integer.parseInt( array[2] );
		fileName = array[3];
	}

	public String getDataString()
	{
		String s[];

		s = new String[]
		{
			this.date,
			String.valueOf( this.winner ),
			String.valueOf( this.rank ),
			this.fileName,
		};

		return Common.joinStringArray( s, DELIM );
	}
}
