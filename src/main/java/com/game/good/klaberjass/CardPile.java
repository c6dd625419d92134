package com.game.good.klaberjass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stack of cards; the list runs from the bottom (index 0) to the top.
 */
public class CardPile
	implements Serializable
{
	private static final long serialVersionUID = 1L;

	static final String DELIM = ",";

	ArrayList<Card> cardList = new ArrayList<Card>();

	public void pushCard(Card card)
	{
		cardList.add(card);
	}

	public Card popCard()
	{
		return cardList.remove(cardList.size() - 1);
	}

	public Card popBottomCard()
	{
		return cardList.remove(0);
	}

	/**
	 * null when the pile is empty.
	 */
	public Card getTopCard()
	{
		if(cardList.isEmpty())
		{
			return null;
		}
		return cardList.get(cardList.size() - 1);
	}

	/**
	 * Bottom to top; an empty pile gives an empty array.
	 */
	public Card[] getCardList()
	{
		return cardList.toArray(new Card[0]);
	}

	/**
	 * The cards' data strings, bottom to top, joined by ","; "" is an empty pile.
	 */
	public String getDataString()
	{
		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < cardList.size(); i++)
		{
			if(i > 0)
			{
				sb.append(DELIM);
			}
			sb.append(cardList.get(i).getDataString());
		}
		return sb.toString();
	}

	public void setDataString(String data)
	{
		cardList.clear();
		if(data.length() == 0)
		{
			return;
		}

		String[] s = data.split(DELIM);

		for(int i = 0; i < s.length; i++)
		{
			Card card = new Card();

			card.setDataString(s[i]);
			cardList.add(card);
		}
	}
}
