/*
 * Holds one game record: settings and end-of-game results for two players, plus an ordered list of
 * typed entries, and converts both to and from "key=value" text lines. Settings and results are
 * written key by key through getKeyList and getDataString(key). setDataString reads them back line
 * by line, assigning a field when the key names a setting and appending the raw line to the entry
 * list when the key is an entry type. addData encodes entries by their type key, and getValue
 * decodes them back into objects.
 */
package com.game.good.klaberjass;

import com.game.good.common.Common;

import java.util.ArrayList;

public class GameLogData
{

	// data
	// d:null:
	// d:int:
	// d:bool
	// d:layout:
	// d:debug:

	static final String DELIM_VALUE = ",";
	/**
	 * Names are joined with a tab; the other lists use a comma.
	 */
	static final String DELIM_NAME = "\t";
	static final String DELIM_PARAM = "=";

	static final String KEY_LOG_SIZE = "log_size";
	static final String KEY_OPPONENT = "opponent";
	static final String KEY_AI_LEVEL = "ai_level";
	static final String KEY_SCHMEISS = "schmeiss";
	static final String KEY_MELD = "meld";
	static final String KEY_MAKER_POINT = "maker_point";

	static final String KEY_MAX_DEAL = "max_deal";
	static final String KEY_DEALER = "dealer";
	static final String KEY_DATE = "date";
	static final String KEY_PLAYER_NUMBER = "player_number";

	static final String KEY_NAME_LIST = "name_list";
	static final String KEY_TOTAL_LIST = "total_list";
	static final String KEY_RANK_LIST = "rank_list";
	static final String KEY_WINNER_LIST = "winner_list";
	static final String DATA_NULL = "d:null";
	static final String DATA_LAYOUT = "d:layout";
	static final String DATA_INT = "d:int";
	static final String DATA_BOOL = "d:bool";
	static final String DATA_STRING = "d:string";
	static final String DATA_DEBUG = "d:debug";

	static final String VALUE_BID_TAKE_1 = "bid_take_1";
	static final String VALUE_BID_TAKE_2 = "bid_take_2";
	static final String VALUE_BID_PASS_1 = "bid_pass_1";
	static final String VALUE_BID_PASS_2 = "bid_pass_2";
	static final String VALUE_BID_SCHMEISS = "bid_schmeiss";
	static final String VALUE_BID_SCHMEISS_YES = "bid_schmeiss_yes";
	static final String VALUE_BID_SCHMEISS_NO = "bid_schmeiss_no";
	static final String VALUE_DIX_EXCHANGE = "bid_dix_exchange";
	static final String VALUE_DIX_EXCHANGE_PASS = "bid_dix_exchange_pass";


	/**
	 * Number of games to keep; when it is zero, addData records nothing.
	 */
	int logSize;
	int opponent;
	int aiLevel;
	boolean schmeiss;
	int meld;
	int makerPoint;

	String nameList[];
	String totalList[];
	int rankList[];
	boolean winnerList[];
	int playerNumber;

	int maxDeal;
	int dealer;
	String date;

	/**
	 * Encoded entries, each "type=value", in the order they were recorded.
	 */
	ArrayList<String> dataList;

	public GameLogData()
	{
		int i;

		// Both players start with empty names and totals, rank 0 and no win, so every list writes
		// two fields even before any result is set.
		nameList = new String[2];
		totalList = new String[2];
		rankList = new int[2];
		winnerList = new boolean[2];

		for ( i = 0; i < 2; i ++ )
		{
			nameList[i] = "";
			totalList[i] = "";
			rankList[i] = 0;
			winnerList[i] = false;
		}
		maxDeal = 0;
		dealer = GameEngine.NO_PLAYER;
		date = "";
		playerNumber = 0;

		dataList = new ArrayList<String>();
	}

	public void setGameSettings( GameSettings settings )
	{
		this.logSize = settings.logSize;
		this.opponent = settings.opponent;
		this.aiLevel = settings.aiLevel;
		// The net values are copied here, and getGameSettings writes them back into the plain
		// fields of a settings copy.
		this.schmeiss = settings.getNetSchmeiss();
		this.meld = settings.getNetMeld();
		this.makerPoint = settings.getNetMakerPoint();
	}

	public GameSettings getGameSettings( GameSettings settings )
	{
		GameSettings ret;

		// Starts from a copy of the current settings, so only the logged rules, the AI level, the
		// opponent, the control and a disabled sort are replaced.
		ret = settings.clone();
		// Replays always use an AI opponent and tap control, whatever was logged.
		ret.opponent = GameSettings.OPPONENT_AI;
		ret.aiLevel = this.aiLevel;
		ret.schmeiss = this.schmeiss;
		ret.meld = this.meld;
		ret.makerPoint = this.makerPoint;
		ret.control = GameSettings.CONTROL_TAP2;
		// A disabled auto-sort becomes SORT_DEC_RANKS_SUITS; any other choice is kept.
		if ( ret.autoSort == GameSettings.SORT_DISABLE )
			ret.autoSort = GameSettings.SORT_DEC_RANKS_SUITS;

		return ret;
	}

	public void setMaxDeal( int max_deal )
	{
		this.maxDeal = max_deal;
	}

	public int getMaxDeal()
	{
		return this.maxDeal;
	}

	public void setDealer( int dealer )
	{
		this.dealer = dealer;
	}

	public int getDealer()
	{
		return this.dealer;
	}

	public void setDate( String date )
	{
		this.date = date;
	}

	public String getDate()
	{
		return this.date;
	}

	public void setPlayerNumber( int n )
	{
		this.playerNumber = n;
	}

	public int getPlayerNumber()
	{
		return this.playerNumber;
	}

	public void setRankS( int rank )
	{
		int index;

		// The methods ending in S always use player 1's slot.
		index = getPlayerIndex( 1 );
		rankList[index] = rank;
	}

	public int getRankS()
	{
		int index;

		index = getPlayerIndex( 1 );
		return rankList[index];
	}

	public void setWinS( boolean isWin )
	{
		int index;

		index = getPlayerIndex( 1 );
		winnerList[index] = isWin;
	}

	public boolean getWinS()
	{
		int index;

		index = getPlayerIndex( 1 );
		return winnerList[index];
	}

	public void setName( int player, String name )
	{
		int index;

		index = getPlayerIndex( player );
		nameList[index] = name;
	}

	public String getName( int player )
	{
		int index;

		index = getPlayerIndex( player );
		return nameList[index];
	}

	public void setTotal( int player, String total )
	{
		int index;

		index = getPlayerIndex( player );
		totalList[index] = total;
	}

	public String getTotal( int player )
	{
		int index;

		index = getPlayerIndex( player );
		return totalList[index];
	}

	public void setRank( int player, int rank )
	{
		int index;

		index = getPlayerIndex( player );
		rankList[index] = rank;
	}

	public int getRank( int player )
	{
		int index;

		index = getPlayerIndex( player );
		return rankList[index];
	}

	public void setWinner( int player, boolean isWin )
	{
		int index;

		index = getPlayerIndex( player );
		winnerList[index] = isWin;
	}

	public boolean getWinner( int player )
	{
		int index;

		index = getPlayerIndex( player );
		return winnerList[index];
	}

	public void setDataList( ArrayList<String> dataList )
	{
		this.dataList = dataList;
	}


	// data methods

	public ArrayList<String> getDataList()
	{
		return dataList;
	}

	public void addData( String key, Object obj )
	{
		String value;

		// With logSize 0 the entry list stays empty, so the saved file holds only settings lines.
		if ( logSize == 0 )
			return;
		// The type key decides how obj is encoded: an Integer 7 under DATA_INT becomes "d:int=7",
		// DATA_NULL ignores obj and gives "d:null=", and an unknown key is stored with an empty
		// value.
		if ( key.equals( DATA_NULL ) )
			value = "";
		else if ( key.equals( DATA_LAYOUT ))
			value = ((CardLayout)obj).getDataString();
		else if ( key.equals( DATA_INT ))
			value = String.valueOf( ((Integer)obj).intValue() );
		else if ( key.equals( DATA_BOOL ))
			value = Common.convertBooleanToString( ((Boolean)obj).booleanValue() );
		else if ( key.equals( DATA_STRING ))
			value = String.valueOf( obj );
		else if ( key.equals( DATA_DEBUG ))
			value = obj.toString();
		else
			value = "";

		dataList.add( getDataString( key, value ));
	}

	public String getData( int index )
	{
		return dataList.get( index );
	}

	public String getKey( int index )
	{
		// Index 0 of the split line is the type key.
		return getDataArray( dataList.get( index ))[0];
	}

	public Object getValue( int index )
	{
		CardLayout layout;
		Object obj;
		String[] dataArray;
		String key;
		String value;

		dataArray = getDataArray( dataList.get( index ));
		key = dataArray[0];
		value = dataArray[1];
		// Decoding mirrors addData: layout text is parsed into a new CardLayout, int text goes
		// through Integer.valueOf, and an unknown key gives null.
		if ( key.equals( DATA_NULL ) )
			obj = null;

		else if ( key.equals( DATA_LAYOUT ))
		{
			layout = new CardLayout();
			layout.setDataString( value );
			obj = layout;
		}
		else if ( key.equals( DATA_INT ))
			obj = Integer.valueOf( value );

		else if ( key.equals( DATA_BOOL ))
			obj = Common.convertStringToBoolean( value );

		else if ( key.equals( DATA_STRING ))
			obj = value;

		else if ( key.equals( DATA_DEBUG ))
			obj = dataArray[1];

		else
			obj = null;

		return obj;
	}

	public String[] getKeyList()
	{
		// The order in which GameLog.saveData writes setting lines; reading does not depend on it,
		// because setDataString dispatches on each key.
		String s[] = 
		{
			KEY_LOG_SIZE,
			KEY_OPPONENT,
			KEY_AI_LEVEL,
			KEY_SCHMEISS,
			KEY_MELD,
			KEY_MAKER_POINT,
			KEY_MAX_DEAL,
			KEY_DEALER,
			KEY_DATE,
			KEY_PLAYER_NUMBER,
			KEY_NAME_LIST,
			KEY_TOTAL_LIST,
			KEY_RANK_LIST,
			KEY_WINNER_LIST,
		};
		return s;
	}

	public String getDataString( String key )
	{
		// An unrecognised key keeps the empty value and produces "key=".
		String value = "";

		if ( key.equals( KEY_LOG_SIZE ))
			value = String.valueOf( logSize );

		else if ( key.equals( KEY_OPPONENT ))
			value = String.valueOf( opponent );

		else if ( key.equals( KEY_AI_LEVEL ))
			value = String.valueOf( aiLevel );

		else if ( key.equals( KEY_SCHMEISS ))
			value = Common.convertBooleanToString( schmeiss );

		else if ( key.equals( KEY_MELD ))
			value = String.valueOf( meld );

		else if ( key.equals( KEY_MAKER_POINT ))
			value = String.valueOf( makerPoint );

		else if ( key.equals( KEY_MAX_DEAL ))
			value = String.valueOf( maxDeal );

		else if ( key.equals( KEY_DEALER ))
			value = String.valueOf( dealer );

		else if ( key.equals( KEY_DATE ))
			value = date;

		else if ( key.equals( KEY_PLAYER_NUMBER ))
			value = String.valueOf( playerNumber );

		else if ( key.equals( KEY_NAME_LIST ))
			value = Common.joinStringArray( nameList, DELIM_NAME );

		else if ( key.equals( KEY_TOTAL_LIST ))
			value = Common.joinStringArray( totalList, DELIM_VALUE );

		else if ( key.equals( KEY_RANK_LIST ))
			value = Common.joinIntegerArray( rankList, DELIM_VALUE );

		else if ( key.equals( KEY_WINNER_LIST ))
			value = Common.joinBooleanArray( winnerList, DELIM_VALUE );

		return getDataString( key, value );
	}

	public String getDataString( String key, String value )
	{
		return key + DELIM_PARAM + value;
	}

	public void setDataString( String param )
	{
		String key, value;
		String[] dataArray;

		dataArray = getDataArray( param );
		key = dataArray[0];
		value = dataArray[1];

		// Setting keys overwrite their field; numeric values must parse as integers or
		// Integer.parseInt throws NumberFormatException.
		if ( key.equals( KEY_LOG_SIZE ))
			logSize = Integer.parseInt( value );
	 
		else if ( key.equals( KEY_OPPONENT ))
			opponent = Integer.parseInt( value );
	 
		else if ( key.equals( KEY_AI_LEVEL ))
			aiLevel = Integer.parseInt( value );
 
		else if ( key.equals( KEY_SCHMEISS ))
			schmeiss = Common.convertStringToBoolean( value );
	 
		else if ( key.equals( KEY_MELD ))
			meld = Integer.parseInt( value );
	 
		else if ( key.equals( KEY_MAKER_POINT ))
			makerPoint = Integer.parseInt( value );

		else if ( key.equals( KEY_MAX_DEAL ))
			maxDeal = Integer.parseInt( value );

		else if ( key.equals( KEY_DEALER ))
			dealer = Integer.parseInt( value );

		else if ( key.equals( KEY_DATE ))
			date = value;

		else if ( key.equals( KEY_PLAYER_NUMBER ))
			playerNumber = Integer.parseInt( value );

		else if ( key.equals( KEY_NAME_LIST ))
			nameList = value.split( DELIM_NAME, -1 );

		else if ( key.equals( KEY_TOTAL_LIST ))
			totalList = value.split( DELIM_VALUE, -1 );

		else if ( key.equals( KEY_RANK_LIST ))
			rankList = Common.splitToIntegerArray( value, DELIM_VALUE );

		else if ( key.equals( KEY_WINNER_LIST ))
			winnerList = Common.splitToBooleanArray( value, DELIM_VALUE );

		else if (	key.equals( DATA_NULL ) ||
				key.equals( DATA_LAYOUT ) ||
				key.equals( DATA_INT ) ||
				key.equals( DATA_BOOL ) ||
				key.equals( DATA_STRING ))
			dataList.add( param );
	}

	public String[] getDataArray( String param )
	{
		// Callers read index 0 as the key and index 1 as the value.
		return Common.splitString( param, DELIM_PARAM, 1 );
	}

	/**
	 * Maps player 1 to slot 0 and player 2 to slot 1; any other number gives -1.
	 */
	int getPlayerIndex( int player )
	{
		int index;

		if ( player == 1 )
			index = 0;
		else if ( player == 2 )
			index = 1;
		else
			index = -1;

		return index;
	}

}
