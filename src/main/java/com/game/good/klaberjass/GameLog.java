/*
 * Stores Klaberjass game records in app-private files. An in-memory GameLogData is written either
 * to one resumable save file or to a timestamped data file that an index file lists. Each record
 * file holds one "key=value" line per setting followed by the recorded entries, and loading passes
 * every line back through GameLogData.setDataString. Replay walks the loaded entries with a cursor
 * that popLogValue advances and that setDataIndex or resetDataIndex rewinds. Archiving rewrites
 * the index trimmed to the newest log_size headers, then saves the data file, then deletes every
 * data file the index no longer names.
 */
package com.game.good.klaberjass;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GameLog
{
	final static String LOG_FILE_INDEX = "log_klaberjass_index";
	final static String LOG_FILE_SAVE = "log_klaberjass_save";
	final static String LOG_FILE_PREFIX = "log_klaberjass_";
	final static String LOG_FILE_DATA = "log_klaberjass_data_";
	/**
	 * Upper bound for the counter suffix that getNextFileName tries.
	 */
	final static int MAX_NUMBER = 100000000;

	Context context;
	GameLogData data;
	/**
	 * Replay cursor into the entry list; only popLogValue moves it forward.
	 */
	int dataIndex;

	public GameLog( Context context )
	{
		this.context = context;
		data = new GameLogData();
		dataIndex = 0;
	}

	public void initData( GameSettings settings )
	{
		// A new GameLogData keeps entries from an earlier game out of this record; the settings
		// lines come from the given settings.
		data = new GameLogData();
		data.setGameSettings( settings );
	}

	public int getDataIndex()
	{
		return dataIndex;
	}

	public void setDataIndex( int index )
	{
		dataIndex = index;
	}

	public void resetDataIndex()
	{
		dataIndex = 0;
	}

	public int getDataSize()
	{
		// Counts only recorded entries, not setting lines, so it is the bound for dataIndex.
		return data.getDataList().size();
	}

	public String getLogKey()
	{
		// Neither this nor getLogValue moves the cursor; an index at or past getDataSize makes the
		// ArrayList lookup throw.
		return data.getKey( dataIndex );
	}

	public Object getLogValue()
	{
		return data.getValue( dataIndex );
	}

	/**
	 * Returns the decoded entry at the cursor and steps past it, so repeated calls read entries in
	 * the order addData stored them.
	 */
	public Object popLogValue()
	{
		Object obj = data.getValue( dataIndex );
		dataIndex ++;
		return obj;
	}

	public void loadData()
	{
		// data becomes null when the save file is missing or cannot be read.
		data = getGameLogData( LOG_FILE_SAVE );
	}

	public void loadDataByFileName( String fileName )
	{
		data = getGameLogData( fileName );
	}
	
	public GameLogData getGameLogData( String fileName )
	{
		String line;
		GameLogData data;
		BufferedReader brBuf = null;
		try
		{
		// A missing file gives null rather than an empty record.
		if ( ! existFile( fileName ) )
			return null;

		data = new GameLogData();
		brBuf = new BufferedReader( new InputStreamReader( context.openFileInput( fileName )));

		// Every line, setting or entry, is parsed in file order; GameLogData decides by key where
		// each one goes.
		while ((line = brBuf.readLine()) != null)
			data.setDataString( line );

		brBuf.close();
		brBuf = null;
		return data;
		}
		catch 	( FileNotFoundException e )
		{
			return null;
		}
		catch 	( IOException e )
		{
			return null;
		}
		finally
		{
			// Closes the reader only when an exception left it open, because the normal path sets
			// it to null after closing.
			try { if ( brBuf != null ) brBuf.close(); }
			catch (IOException e) {}
		}
	}


	public boolean saveData()
	{
		return saveData( LOG_FILE_SAVE, data );
	}

	boolean saveData( String fileName, GameLogData data )
	{
		String[] s;
		int size;
		int i;
		PrintWriter pwOut = null; 
		try
		{
		if ( existFile( fileName ) )
			deleteFile( fileName );

		pwOut = new PrintWriter( context.openFileOutput( fileName,
			Context.MODE_PRIVATE ));

		// Settings lines go first in getKeyList order, then the entries, which is the layout
		// getGameLogData reads back.
		s = data.getKeyList();
		for ( i = 0; i < s.length; i ++ )
			pwOut.println( data.getDataString( s[i] ));

		size = data.getDataList().size();
		for ( i = 0; i < size; i ++ )
			pwOut.println( data.getData( i ));

		pwOut.flush();
		pwOut.close();
		pwOut = null;
		return true;
		}
		catch ( IOException e ) { return false; }
		finally
		{
			if ( pwOut != null )
				pwOut.close();
		}
	}

	/**
	 * Returns without saving or pruning when the index could not be written, because
	 * addGameLogIndex then gives null.
	 */
	public void addGameLogData( int log_size )
	{
		GameLogHeader header;

		header = addGameLogIndex( data, log_size );
		if ( header == null )
			return;

		// log_size が 0 なら index ファイルだけ更新して保存しないですませる
		if ( log_size > 0 )
			saveData( header.fileName, this.data );

		// index にないログファイルを削除
		deleteLogFile();
	}
	
	GameLogHeader addGameLogIndex( GameLogData data, int log_size )
	{
		ArrayList<GameLogHeader> list;
		ArrayList<GameLogHeader> tmplist;
		GameLogHeader header;
		int startPos;
		int i;
		PrintWriter pwOut = null;

		list = getGameLogHeaderList();
		// The new header carries the record's date, winner flag and rank, and a fresh data file
		// name.
		header = getNextGameLogHeader( data );
		list.add( header );

		// Keeps only the newest log_size headers, the new one included: with 5 indexed games and
		// log_size 3 the list holds 6, startPos is 3 and entries 3 to 5 survive; with log_size 0
		// startPos equals the size and the index is written empty.
		startPos = list.size() - log_size;
		startPos = ( startPos < 0 ) ? 0 : startPos;

		tmplist = new ArrayList<GameLogHeader>();
		for ( i = startPos; i < list.size(); i ++ )
			tmplist.add( list.get( i ));

		try
		{
		pwOut = new PrintWriter( context.openFileOutput(
			LOG_FILE_INDEX, Context.MODE_PRIVATE ));
		for ( i = 0; i < tmplist.size(); i ++ )
			pwOut.println( tmplist.get( i ).getDataString() );

		pwOut.flush();
		pwOut.close();
		pwOut = null;
		// The header is returned even when nothing was kept, so a null result means only that the
		// write failed.
		return header;
		}
		catch ( IOException e ) { return null; }
		finally
		{
			if ( pwOut != null )
				pwOut.close();
		}
	}

	public GameLogHeader getGameLogHeaderLastData()
	{
		ArrayList<GameLogHeader> list;

		list = getGameLogHeaderList();
		if ( list.size() == 0 )
			return null;

		// Headers keep index order, so the last one is the most recently archived game.
		return list.get( list.size() - 1 );
	}

	public ArrayList<GameLogHeader> getGameLogHeaderList()
	{
		ArrayList<GameLogHeader> list = new ArrayList<GameLogHeader>();
		GameLogHeader header;
		BufferedReader brBuf = null;
		String line;

		try
		{
		if ( ! existFile( LOG_FILE_INDEX ))
			return list;

		brBuf = new BufferedReader( new InputStreamReader( context.openFileInput( LOG_FILE_INDEX ) ) );
		while ((line = brBuf.readLine()) != null)
		{
			// Blank lines are skipped; every other line must parse as a header.
			if ( line.trim().equals( "" ))
				continue;

			header = new GameLogHeader();
			header.setDataString( line );
			list.add( header );
		}
		brBuf.close();
		brBuf = null;
		return list;
		}
		catch ( IOException e )
		{
			// A read failure returns the headers parsed up to that point.
			return list;
		}
		finally
		{
			try { if ( brBuf != null ) brBuf.close(); }
			catch (IOException e) {}
		}
	}

	GameLogHeader getNextGameLogHeader( GameLogData data )
	{
		GameLogHeader header;

		header = new GameLogHeader();
		header.date = data.date;
		header.winner = data.getWinS();
		header.rank = data.getRankS();
		header.fileName = getNextFileName();
		return header;
	}

	String getNextFileName()
	{
		Date d;
		SimpleDateFormat timeform;
		String fileName;
		int i;

		d = new Date( System.currentTimeMillis() );
		// A name is the data prefix, the current time as yyyyMMdd_HHmmss_, then a counter: the
		// first free name uses 1, and a second game archived in the same second gets 2.
		timeform = new SimpleDateFormat( "yyyyMMdd_HHmmss_" );  
		for ( i = 1; i <= MAX_NUMBER; i ++ )
		{
			fileName = LOG_FILE_DATA + timeform.format( d ) + i;
			if ( ! existFile( fileName ))
				return fileName;
		}

		// Null only when every suffix up to MAX_NUMBER is already taken.
		return null;
	}

	void deleteLogFile()
	{
		ArrayList<GameLogHeader> list;
		String fileNames[];
		int i;

		list = getGameLogHeaderList();
		fileNames = context.fileList();
		for ( i = 0; i < fileNames.length; i ++ )
		{
			// Only files with the data prefix can be deleted, so the save file and the index file
			// stay.
			if ( ! fileNames[i].startsWith( LOG_FILE_DATA ))
				continue;

			if ( containsFileNameInHeaderList( list, fileNames[i] ))
				continue;

			deleteFile( fileNames[i] );
		}
	}

	boolean containsFileNameInHeaderList( ArrayList<GameLogHeader> list, String fileName )
	{
		GameLogHeader header;
		int i;

		for ( i = 0; i < list.size(); i ++ )
		{
			header = list.get( i );
			if ( fileName.equals( header.getFileName() ))
				return true;
		}

		return false;
	}

	public boolean existSaveFile()
	{
		return existFile( LOG_FILE_SAVE );
	}

	public boolean deleteSaveFile()
	{
		return deleteFile( LOG_FILE_SAVE );
	}

	public boolean existFile( String fileName )
	{
		String fullPath;

		// Checks the app's files directory, the same place that openFileInput and openFileOutput
		// use.
		fullPath = context.getFilesDir().getPath() +  "/" + fileName;
		return ( new File( fullPath ).exists() );
	}
	
	boolean deleteFile( String fileName )
	{
		return context.deleteFile( fileName );
	}

}
