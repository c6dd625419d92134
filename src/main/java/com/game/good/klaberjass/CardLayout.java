package com.game.good.klaberjass;

import java.io.Serializable;

/**
 * Where every card of a deal lies: the two hands (null = empty slot), the trick cards, the trump,
 * the stock pile, the two waste piles and the shown meld (null = none).
 */
public class CardLayout
	implements Serializable
{
	private static final long serialVersionUID = 1L;

	static final int HAND_SIZE = 9;

	static final String DELIM_FIELD = "/";
	static final String DELIM_CARD = ",";
	static final String NULL_CARD = "n";
	static final String NULL_ARRAY = "-";

	Card[] handS;
	Card[] handN;
	Card cardS;
	Card cardN;
	Card trump;
	CardPile pile;
	CardPile wasteS;
	CardPile wasteN;
	Card[] meld;

	public CardLayout()
	{
		setLayoutData(new Card[0]);
	}

	/**
	 * A deep copy: it goes through the data string, so no Card is shared.
	 */
	public CardLayout clone()
	{
		CardLayout cl = new CardLayout();

		cl.setDataString(getDataString());
		return cl;
	}

	/**
	 * Puts cs into the stock pile (cs[0] at the bottom) and empties everything else.
	 */
	public void setLayoutData(Card[] cs)
	{
		pile = new CardPile();
		for(int i = 0; i < cs.length; i++)
		{
			pile.pushCard(cs[i]);
		}
		handS = new Card[HAND_SIZE];
		handN = new Card[HAND_SIZE];
		cardS = null;
		cardN = null;
		trump = null;
		wasteS = new CardPile();
		wasteN = new CardPile();
		meld = null;
	}

	/**
	 * The fields in declaration order joined by "/": card arrays as cards joined by "," (an empty
	 * slot "n", a null array "-"), a single card as its data string or "n", piles as their data
	 * strings.
	 */
	public String getDataString()
	{
		return getCardArrayString(handS) + DELIM_FIELD +
			getCardArrayString(handN) + DELIM_FIELD +
			getCardString(cardS) + DELIM_FIELD +
			getCardString(cardN) + DELIM_FIELD +
			getCardString(trump) + DELIM_FIELD +
			pile.getDataString() + DELIM_FIELD +
			wasteS.getDataString() + DELIM_FIELD +
			wasteN.getDataString() + DELIM_FIELD +
			getCardArrayString(meld);
	}

	public void setDataString(String data)
	{
		String[] s = data.split(DELIM_FIELD, -1);

		handS = getCardArray(s[0]);
		handN = getCardArray(s[1]);
		cardS = getCard(s[2]);
		cardN = getCard(s[3]);
		trump = getCard(s[4]);
		pile = new CardPile();
		pile.setDataString(s[5]);
		wasteS = new CardPile();
		wasteS.setDataString(s[6]);
		wasteN = new CardPile();
		wasteN.setDataString(s[7]);
		meld = getCardArray(s[8]);
	}

	String getCardString(Card card)
	{
		if(card == null)
		{
			return NULL_CARD;
		}
		return card.getDataString();
	}

	Card getCard(String data)
	{
		if(data.equals(NULL_CARD))
		{
			return null;
		}

		Card card = new Card();

		card.setDataString(data);
		return card;
	}

	String getCardArrayString(Card[] cards)
	{
		if(cards == null)
		{
			return NULL_ARRAY;
		}

		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < cards.length; i++)
		{
			if(i > 0)
			{
				sb.append(DELIM_CARD);
			}
			sb.append(getCardString(cards[i]));
		}
		return sb.toString();
	}

	Card[] getCardArray(String data)
	{
		if(data.equals(NULL_ARRAY))
		{
			return null;
		}
		if(data.length() == 0)
		{
			return new Card[0];
		}

		String[] s = data.split(DELIM_CARD);
		Card[] cards = new Card[s.length];

		for(int i = 0; i < s.length; i++)
		{
			cards[i] = getCard(s[i]);
		}
		return cards;
	}
}
