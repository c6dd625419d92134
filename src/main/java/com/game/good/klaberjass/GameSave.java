/*
 * Persists the game to two files in the app's private storage using Java serialization: one file
 * holds the online account settings, the other holds a snapshot of the engine, AI brain and board
 * view. Each save builds a serializable holder, copies fields out of the live objects on main into
 * it, and writes it with an ObjectOutputStream. Each load reads the holder back and copies its
 * fields into those same live objects, so they must already exist. Failures come back as false
 * rather than as exceptions.
 */
package com.game.good.klaberjass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import android.content.Context;

public class GameSave {
	
	static final String FILENAME = "save";
	static final String FILENAME_SYSTEM = FILENAME + "_system";
	Main main;
	
	public GameSave( Main main ) {
		this.main = main;
	}
	
	/**
	 * Deletes any earlier system file, then writes a fresh holder; returns false if opening or
	 * writing fails and true otherwise.
	 */
	public boolean saveSystemData () {
		ObjectOutputStream objOut = null;
		boolean result = true;

		try {
			if ( existSystemData() ) {
				deleteSystemData();
			}
			GameSaveSystemData dataSystem = new GameSaveSystemData();
			dataSystem.saveData( main.onlinePrivate );
			objOut = new ObjectOutputStream( main.context.openFileOutput( FILENAME_SYSTEM , Context.MODE_PRIVATE ) );
			objOut.writeObject( dataSystem );
		} catch ( FileNotFoundException e ) {
			result = false;
		} catch ( IOException e ) {
			result = false;
		} finally {
			try {
				// Closing the object stream also closes the file stream it wraps, and close errors
				// are swallowed so they never change the result.
				if ( objOut != null ) objOut.close();
			} catch( IOException e ) {}
		}
		return result;
	}
	
	public boolean loadSystemData () {
		ObjectInputStream objIn = null;
		FileInputStream fileIn = null;
		boolean result = true;
		
		try {
			if ( existSystemData() ) {
				fileIn = main.context.openFileInput( FILENAME_SYSTEM );
				objIn = new ObjectInputStream( fileIn );
				GameSaveSystemData systemData = (GameSaveSystemData)objIn.readObject();
				systemData.loadData( main.onlinePrivate );
			} else {
				// A missing file yields false; the finally block still runs but has nothing open
				// to close.
				return false;
			}
		} catch ( StreamCorruptedException e ) {
			result = false;
		} catch ( FileNotFoundException e ) {
			result = false;
		} catch ( IOException e ) {
			result = false;
		} catch ( ClassNotFoundException e ) {
			result = false;
		} finally {
			try {
				if( objIn != null ) objIn.close();
				if( fileIn != null ) fileIn.close();
			} catch ( IOException e ) {}
		}

		return result;
	}

	public boolean existSystemData() {
		return existFile( FILENAME_SYSTEM );
	}

	public boolean deleteSystemData() {
		return deleteFile( FILENAME_SYSTEM );
	}

	public boolean saveData() {
		ObjectOutputStream objOut = null;
		boolean result = true;

		try {
			if ( existData() ) {
				deleteData();
			}
			GameSaveData saveData = new GameSaveData();
			saveData.state = main.vPanel.state;
			// The AI level is stored so that loadData can ignore a snapshot taken under a
			// different level.
			saveData.aiLevel = main.settings.getAILevel();
			saveData.engine.saveData( main.engine );
			saveData.brain.saveData( main.brain.brain );
			saveData.panel.saveData( main.vPanel );
			objOut = new ObjectOutputStream( main.context.openFileOutput( FILENAME , Context.MODE_PRIVATE ) );
			objOut.writeObject( saveData );
		} catch ( FileNotFoundException e ) {
			result = false;
		} catch ( IOException e ) {
			result = false;
		} finally {
			try {
				if ( objOut != null ) objOut.close();
			} catch( IOException e ) {}
		}
		return result;
	}
	
	public boolean loadData () {
		ObjectInputStream objIn = null;
		FileInputStream fileIn = null;
		boolean result = true;
		
		try {
			if ( existData() ) {
				fileIn = main.context.openFileInput( FILENAME );
				objIn = new ObjectInputStream( fileIn );
				GameSaveData saveData = (GameSaveData)objIn.readObject();
				// When the current AI level differs from the saved one, nothing is restored and
				// the result stays true.
				if ( main.settings.getAILevel() == saveData.aiLevel ) {
					main.vPanel.state = saveData.state;
					saveData.engine.loadData( main.engine );
					saveData.brain.loadData( main.brain.brain );
					// The panel is restored last; its loadData ends by reopening the deal-end
					// dialog if flagged and by setting the title bar.
					saveData.panel.loadData( main.vPanel );
				}
			} else {
				return false;
			}
		} catch ( StreamCorruptedException e ) {
			result = false;
		} catch ( FileNotFoundException e ) {
			result = false;
		} catch ( IOException e ) {
			result = false;
		} catch ( ClassNotFoundException e ) {
			result = false;
		} finally {
			try {
				if( objIn != null ) objIn.close();
				if( fileIn != null ) fileIn.close();
			} catch ( IOException e ) {}
		}
		return result;
	}

	public boolean existData() {
		return existFile( FILENAME );
	}

	public boolean deleteData() {
		return deleteFile( FILENAME );
	}

	boolean existFile( String fileName ) {
		// Builds the path under getFilesDir, the directory openFileOutput and openFileInput use,
		// so the check looks at the same files that are saved and loaded above.
		String filePath = main.context.getFilesDir().getPath() + "/" + fileName;
		return new File( filePath ).exists();
	}

	boolean deleteFile( String fileName ) {
		return main.context.deleteFile( fileName );
	}

}
