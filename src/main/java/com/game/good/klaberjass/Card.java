package com.game.good.klaberjass;

import java.io.Serializable;

/**
 * One playing card. suit: 1 spade, 2 heart, 3 diamond, 4 club; rank: 1 ace, 7-13; key 1-32 is the
 * card's identity; reverse true is face down.
 */
public class Card
	implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Separates the fields of the data string; "&", "=", tab and newline are taken by callers.
	 */
	static final String DELIM = ":";

	int suit;
	int rank;
	int key;
	boolean reverse;

	public static int[] getAllSuitList()
	{
		return new int[] { 1, 2, 3, 4 };
	}

	public void setSuit(int suit)
	{
		this.suit = suit;
	}

	public int getSuit()
	{
		return suit;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public int getRank()
	{
		return rank;
	}

	public void setKey(int key)
	{
		this.key = key;
	}

	public int getKey()
	{
		return key;
	}

	public void setReverse(boolean reverse)
	{
		this.reverse = reverse;
	}

	public boolean getReverse()
	{
		return reverse;
	}

	public boolean equalKey(Card card)
	{
		return key == card.key;
	}

	public boolean equalSuitAndRank(int suit, int rank)
	{
		return (this.suit == suit) && (this.rank == rank);
	}

	/**
	 * "suit:rank:key:reverse", reverse as 1 or 0, e.g. "2:13:16:1".
	 */
	public String getDataString()
	{
		return suit + DELIM + rank + DELIM + key + DELIM + (reverse ? 1 : 0);
	}

	public void setDataString(String data)
	{
		String[] s = data.split(DELIM);

		suit = Integer.parseInt(s[0]);
		rank = Integer.parseInt(s[1]);
		key = Integer.parseInt(s[2]);
		reverse = s[3].equals("1");
	}
}
