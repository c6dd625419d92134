/*
 * Holds a replay history as two lists that addData fills in step, one engine and one log index per
 * entry, plus a cursor index counted from 1. getGameEngine and getLogIndex return the entry at the
 * cursor, or null and -1 while it is 0 or out of range. next moves the cursor up to the list size,
 * and back moves it down to no less than 1.
 */
package com.game.good.klaberjass;

import java.util.ArrayList;

/**
 * This class represents list data of previous game.
 */

public class ReplayData {

    // --------------------------------------------------
    // data
    // --------------------------------------------------

    Main main = null;

    /**
     * The two lists grow only together in addData, so position k in one matches position k in the
     * other.
     */
    ArrayList<GameEngine> engineList = null;
    ArrayList<Integer> logIndexList = null;
    /**
     * Cursor from 1 to the list size; 0 means no entry has been chosen yet.
     */
    int index = 0;

    // --------------------------------------------------
    // constructor
    // --------------------------------------------------

    public ReplayData(Main main) {

        this.main = main;

        this.engineList = new ArrayList<GameEngine>();
        this.logIndexList = new ArrayList<Integer>();

        this.index = 0;
    }

    // --------------------------------------------------
    // addData
    // --------------------------------------------------

    public void addData(GameEngine data, int logIndex) {

        engineList.add(data);
        logIndexList.add(logIndex);
    }

    // --------------------------------------------------
    // getGameEngine
    // --------------------------------------------------

    public GameEngine getGameEngine() {

        if (index > 0 && engineList.size() > 0 && index <= engineList.size()) {

            // The cursor counts from 1, so index 3 with three entries returns element 2, the last
            // one.
            return engineList.get(index - 1);
        }
        else {

            return null;
        }
    }

    // --------------------------------------------------
    // getLogIndex
    // --------------------------------------------------

    public int getLogIndex() {

        // Same bounds as getGameEngine, with -1 in place of null when no entry is chosen.
        if (index > 0 && logIndexList.size() > 0 && index <= logIndexList.size()) {

            return logIndexList.get(index - 1);
        }
        else {

            return -1;
        }
    }

    // --------------------------------------------------
    // containLogIndex
    // --------------------------------------------------

    public boolean containLogIndex(int logIndex) {

        // Linear scan over all stored log indexes; returns true if any entry has this one.
        for (int value: logIndexList) {

            if (value == logIndex) {

                return true;
            }
        }

        return false;
    }

    // --------------------------------------------------
    // getSize
    // --------------------------------------------------

    public int getSize() {

        return engineList.size();
    }

    // --------------------------------------------------
    // getIndex
    // --------------------------------------------------

    public int getIndex() {

        return index;
    }

    // --------------------------------------------------
    // back
    // --------------------------------------------------

    public void back() {

        // Stops at 1, so once the cursor has moved, back never returns it to 0.
        if (index > 1) {

            index--;
        }
    }

    // --------------------------------------------------
    // next
    // --------------------------------------------------

    public void next() {

        // Stops when index equals the size; with three entries the last step goes from 2 to 3.
        if (engineList.size() > index) {

            index++;
        }
    }
}
