/*
 * Holds the whole state of a two-seat card game between seats S and N: the card layout, dealer,
 * turn, trump suit, maker, per-deal and running scores, and per-seat selection flags for melding
 * sequences. It builds and shuffles a 32-card deck and moves cards through fixed-size hand arrays
 * in which null marks an empty slot. It checks whether a trick card may be played, decides who
 * wins a trick, and scores each deal toward a running total of 500. Many operations come in three
 * forms: one for the seat whose turn it is, S and N wrappers, and a per-seat form whose lookups
 * return null, false or 0 for any other seat value.
 */
package com.game.good.klaberjass;

import java.util.Random;

public class GameEngine
	implements Cloneable
{
	/**
	 * Seats are 1 and 2, so the random dealer pick nextInt(2) + 1 always lands on one of them;
	 * NO_PLAYER stands for no maker, no opponent or no winner.
	 */
	static final int PLAYER_S = 1;
	static final int PLAYER_N = 2;
	static final int NO_PLAYER = 3;
	static final int TARGET_SCORE = 500;
	static final int POINT_SEQUENCE_TWENTY = 20;
	static final int POINT_SEQUENCE_FIFTY = 50;

	/**
	 * All 13 ranks are scanned but only the ace (1) and 7 to 13 are kept, which gives 8 cards per
	 * suit and 4 x 8 = 32 = CARD_COUNT.
	 */
	static final int CARD_SUIT_COUNT = 4;
	static final int CARD_RANK_COUNT = 13;
	static final int CARD_COUNT = 32;
	static final int HAND_SIZE = 9;
	static final int LOWEST_RANK = 7;

	static final int MSG_EQUAL = 1;
	static final int MSG_GOOD = 2;
	static final int MSG_NOT_GOOD = 3;

	static final int[] DEAL_FIRST_SEQ = new int[] { 3, 3, 3, 3 };
	static final int[] DEAL_SECOND_SEQ = new int[] { 3, 3 };
	static final int DEAL_FIRST = 6;
	static final int DEAL_SECOND = 3;
	static final int SHUFFLE_COUNT1 = 60000;
	static final int SHUFFLE_COUNT2 = 1000;
	static final int SHUFFLE_COUNT1_LITTLE = 600;
	static final int SHUFFLE_COUNT2_LITTLE = 10;

	static final int GAME_STATE_NONE = 0;
	static final int GAME_STATE_DEAL = 1;
	static final int GAME_STATE_BID = 2;
	static final int GAME_STATE_DEAL_NINE = 3;
	static final int GAME_STATE_DIX = 4;
	static final int GAME_STATE_MELD = 5;
	static final int GAME_STATE_TRICK = 6;
	static final int GAME_STATE_END = 7;

	static final int STATE_NONE = 0;
	static final int STATE_DEAL = 1;
	static final int STATE_BID_ELDER1 = 2;
	static final int STATE_BID_YOUNGER1 = 3;
	static final int STATE_BID_ELDER2 = 4;
	static final int STATE_BID_YOUNGER2 = 5;
	static final int STATE_BID_SCHMEISS = 6;
	static final int STATE_DEAL_NINE = 7;
	static final int STATE_DIX = 8;
	static final int STATE_DIX_EXCHANGE = 9;
	// Start Meld State
	static final int STATE_MELD_ELDER1 = 10;
	static final int STATE_MELD_YOUNGER1 = 11;
	static final int STATE_MELD_ELDER2 = 12;
	static final int STATE_MELD_YOUNGER2 = 13;
	static final int STATE_MELD_ELDER3 = 14;
	static final int STATE_MELD_YOUNGER3 = 15;
	static final int STATE_MELD_ELDER4 = 16;
	static final int STATE_MELD_YOUNGER4 = 17;
	static final int STATE_MELD_CONFIRM = 18;
	static final int STATE_MELD_REVEAL_MOVE1 = 19;
	static final int STATE_MELD_REVEAL = 20;
	static final int STATE_MELD_REVEAL_MOVE2 = 21;
	static final int STATE_MELD_ADDITIONAL = 22;
	// End Meld State
	static final int STATE_FIRST_TRICK = 23;
	static final int STATE_FIRST_TRICK_MOVE = 24;
	static final int STATE_TRICK = 25;
	static final int STATE_TRICK_MOVE = 26;
	static final int STATE_TRICK_CHECK = 27;
	static final int STATE_TRICK_CHECK_MOVE = 28;
	static final int STATE_MESSAGE = 29;
	static final int STATE_SCORE = 30;

	/**
	 * Card values used by getCardPoint: MENEL is the trump nine and JASZ the trump jack; a plain
	 * suit is worth 11 + 10 + 4 + 3 + 2 = 30.
	 */
	static final int POINT_MENEL = 14;
	static final int POINT_BELLA = 20;
	static final int POINT_JASZ = 20;
	static final int POINT_LAST_TRICK = 10;
	static final int POINT_JACK = 2;
	static final int POINT_QUEEN = 3;
	static final int POINT_KING = 4;
	static final int POINT_TEN = 10;
	static final int POINT_ACE = 11;

	static final int MAX_PLAYER_NUMBER = 2;
	/**
	 * Results of checkValidTrickCard: NO for a null card, SUIT when the lead suit must be
	 * followed, SUIT_HIGHER when a trump lead must be beaten, and TRUMP when the player is void in
	 * the lead suit and must play trump.
	 */
	static final int TRICK_OK = 1;
	static final int TRICK_NO = 2;
	static final int TRICK_SUIT = 3;
	static final int TRICK_SUIT_HIGHER = 4;
	static final int TRICK_TRUMP = 5;

	/**
	 * Selections shorter than this count as length 0 in getSelectedLength; a run of exactly 3
	 * scores 20 and any longer run scores 50.
	 */
	static final int MIN_SEQUENCE_LEN = 3;

	CardLayout layout;
	Main main;
	/**
	 * Fine-grained STATE_* step, while gameState holds the coarser GAME_STATE_* phase.
	 */
	int state;
	int gameState;
	int deal;
	int dealer;
	int turn;
	int trumpSuit;
	int maker;
	int trickCount;
	boolean playing;
	/**
	 * Points carried over from a tied deal, paid to the side that next wins a deal; newgame clears
	 * it, but initGame does not.
	 */
	int abeyanceScore;
	int totalScoreS;
	int totalScoreN;
	/**
	 * Card points taken in tricks during the current deal; calcScore turns them into makerScore
	 * values and adds those to the totals.
	 */
	int trickScoreS;
	int trickScoreN;
	int makerScoreS;
	int makerScoreN;
	boolean flgBellaS;
	boolean flgBellaN;

	/**
	 * Flag arrays that run parallel to the 9 hand slots: selected marks cards picked for a
	 * sequence, and selectDisabled marks slots locked out of further picking.
	 */
	boolean[] selectedS = new boolean[HAND_SIZE];
	boolean[] selectedN = new boolean[HAND_SIZE];
	boolean[] selectDisabledS = new boolean[HAND_SIZE];
	boolean[] selectDisabledN = new boolean[HAND_SIZE];

	/**
	 * Only the main reference and an empty layout are set; the deck, dealer and scores stay unset
	 * until newgame runs.
	 */
	public GameEngine(Main main)
	{
		this.main = main;
		this.layout = new CardLayout();
		this.playing = false;
	}

	public GameEngine clone()
	{
		try
		{
			// super.clone copies every primitive and keeps the same main reference, so the layout
			// and the four arrays are replaced afterwards; otherwise the clone and the original
			// would write into the same objects.
			GameEngine ge = (GameEngine)super.clone();
			ge.layout = layout.clone();

			ge.selectedS = getCloneBooleanArray(selectedS);
			ge.selectedN = getCloneBooleanArray(selectedN);
			ge.selectDisabledS = getCloneBooleanArray(selectDisabledS);
			ge.selectDisabledN = getCloneBooleanArray(selectDisabledN);
			return ge;
		}
		catch(CloneNotSupportedException e)
		{
			// The class implements Cloneable, so super.clone does not throw here.
			return null;
		}
	}

	boolean[] getCloneBooleanArray(boolean[] data)
	{
		boolean[] ret = new boolean[data.length];

		for(int i = 0; i < ret.length; i++)
		{
			ret[i] = data[i];
		}

		return ret;
	}

	/**
	 * Keys run 1 to 32 in build order. Suit 1 gets the ace as key 1 and ranks 7 to 13 as keys 2 to
	 * 8, suit 2 starts at key 9, and so on.
	 */
	public Card[] getInitCardList()
	{
		Card[] cards = new Card[CARD_COUNT];
		int count = 0;

		for(int i = 1; i <= CARD_SUIT_COUNT; i++)
		{
			for(int j = 1; j <= CARD_RANK_COUNT; j++)
			{
				// Skips ranks 2 to 6 while keeping the ace.
				if((j != 1) && (j < LOWEST_RANK))
				{
					continue;
				}

				Card card = new Card();

				card.setKey(++count);
				card.setSuit(i);
				card.setRank(j);
				card.setReverse(true);
				cards[count - 1] = card;
			}
		}
		return cards;
	}

	/**
	 * newgame passes false, so a fresh game starts with the deck in key order.
	 */
	public void initLayout(boolean shuffle)
	{
		Card[] cs = getInitCardList();

		if(shuffle)
		{
			shuffleCard(cs);
		}
		layout.setLayoutData(cs);
	}

	public void initLayoutShuffle()
	{
		initLayout(true);
	}

	public void shuffleCard(Card[] cs)
	{
		shuffleCard(cs, SHUFFLE_COUNT1, SHUFFLE_COUNT2);
	}

	public void shuffleCardLittle(Card[] cs)
	{
		shuffleCard(cs, SHUFFLE_COUNT1_LITTLE, SHUFFLE_COUNT2_LITTLE);
	}

	/**
	 * swapCount random swaps of two slots. On every interleaveInterval-th pass, including pass 0,
	 * the first half is interleaved into even slots and the rest into odd slots. With 32 cards,
	 * cs[0..15] go to 0,2,...,30 and cs[16..31] to 1,3,...,31. interleaveInterval must not be 0
	 * (i % 0 throws). Both presets give 60 interleaves: 60000/1000 and 600/10.
	 */
	public void shuffleCard(Card[] cs, int swapCount, int interleaveInterval)
	{
		for(int i = 0; i < swapCount; i++)
		{
			// Each pass draws two independent indexes from a new Random; when j equals k nothing
			// moves, but the pass still counts.
			int j = new Random().nextInt(cs.length);
			int k = new Random().nextInt(cs.length);

			if(j != k)
			{
				Card c = cs[j];
				cs[j] = cs[k];
				cs[k] = c;
			}

			if(i % interleaveInterval != 0)
			{
				continue;
			}

			// The interleave is built in a temporary array because writing into cs directly would
			// overwrite cards not yet read.
			Card[] tmpCard = new Card[cs.length];
			int x = 0;
			for(int c = 0; c < tmpCard.length; c += 2)
			{
				tmpCard[c] = cs[x];
				x++;
			}
			for(int c = 1; c < tmpCard.length; c += 2)
			{
				tmpCard[c] = cs[x];
				x++;
			}
			for(int c = 0; c < cs.length; c++)
			{
				cs[c] = tmpCard[c];
			}
		}
	}

	/**
	 * Resets totals, abeyance and the deal counter, then runs per-deal resets, and finally picks
	 * the dealer. The dealer pick reads main.settings and main.stats, so those must be ready
	 * before this call.
	 */
	public void newgame()
	{
		state = STATE_NONE;
		gameState = GAME_STATE_NONE;
		this.deal = 1;
		totalScoreS = 0;
		totalScoreN = 0;
		abeyanceScore = 0;
		initLayout(false);
		this.initGame();
		this.initDealer();
	}

	/**
	 * Per-deal reset; totals and abeyanceScore survive it. trumpSuit 0 matches none of suits 1 to
	 * 4, and maker NO_PLAYER turns off the trump jack and nine ranking in getRankStrength.
	 */
	public void initGame()
	{
		initSelectedS();
		initSelectedN();
		initSelectDisabledS();
		initSelectDisabledN();

		makerScoreS = 0;
		makerScoreN = 0;

		trickScoreS = 0;
		trickScoreN = 0;
		trickCount = 0;
		maker = NO_PLAYER;
		trumpSuit = 0;

		flgBellaS = false;
		flgBellaN = false;
	}

	public CardLayout getCardLayout()
	{
		return this.layout;
	}

	public void setCardLayout(CardLayout cardLayout)
	{
		this.layout = cardLayout;
	}

	public boolean getPlaying()
	{
		return this.playing;
	}

	public void setPlaying(boolean playing)
	{
		this.playing = playing;
	}

	public int getState()
	{
		return this.state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public int getGameState()
	{
		return this.gameState;
	}

	public void setGameState(int gameState)
	{
		this.gameState = gameState;
	}

	public int getDeal()
	{
		return this.deal;
	}

	public void setDeal(int deal)
	{
		this.deal = deal;
	}

	public void countDeal()
	{
		this.deal++;
	}

	public int getTrumpSuit()
	{
		return trumpSuit;
	}

	public void setTrumpSuit(int trumpSuit)
	{
		this.trumpSuit = trumpSuit;
	}

	public int getMaker()
	{
		return maker;
	}

	public void setMaker(int maker)
	{
		this.maker = maker;
	}

	public void initDealer()
	{
		switch(main.settings.getFirstDealer())
		{
			case GameSettings.FIRST_DEALER_ALTERNATE:
			{
				// Alternate the first dealer by the number of games played
				int gameTypeID = main.stats.getGameTypeID(main.settings);
				long total = main.stats.getTotal(gameTypeID);

				// Alternates by parity of the games recorded for this game type: 0 or any even
				// total makes S the dealer, an odd total makes N the dealer.
				if(total % 2 == 0)
				{
					this.dealer = PLAYER_S;
				}
				else
				{
					this.dealer = PLAYER_N;
				}
			}
			break;
			case GameSettings.FIRST_DEALER_PLAYER:
				this.dealer = PLAYER_S;
				break;
			case GameSettings.FIRST_DEALER_AI:
				this.dealer = PLAYER_N;
				break;
			case GameSettings.FIRST_DEALER_RANDOM:
				this.dealer = new Random().nextInt(MAX_PLAYER_NUMBER) + 1;
				break;
		}

		// The dealer takes the first turn. A setting matching no case leaves dealer at its
		// previous value.
		setTurn(dealer);
	}

	public int getDealer()
	{
		return this.dealer;
	}

	/**
	 * Setting or swapping the dealer always moves the turn to the new dealer as well.
	 */
	public void setDealer(int player)
	{
		this.dealer = player;
		setTurn(dealer);
	}

	public void changeDealer()
	{
		this.dealer = getOpponent(dealer);
		setTurn(dealer);
	}

	public int getTurn()
	{
		return this.turn;
	}

	public void setTurn(int player)
	{
		this.turn = player;
	}

	public void changeTurn()
	{
		this.turn = getOpponent(turn);
	}

	public int getOpponent()
	{
		return getOpponent(this.turn);
	}

	public Card[] getHand()
	{
		return getHand(this.turn);
	}

	/**
	 * Returns the layout's own array rather than a copy, so writes through it change the layout.
	 */
	public Card[] getHand(int player)
	{
		if(player == PLAYER_S)
		{
			return this.layout.handS;
		}
		else if(player == PLAYER_N)
		{
			return this.layout.handN;
		}
		return null;
	}

	/**
	 * Compacts the array in order, for example [A, null, B] becomes [A, B]; the result length
	 * comes from getCardCount.
	 */
	public Card[] getCardListWithoutNull(Card[] src)
	{
		Card[] dst = new Card[getCardCount(src)];
		int count = 0;

		for(int i = 0; i < src.length; i++)
		{
			if(src[i] == null)
			{
				continue;
			}
			dst[count++] = src[i];
		}
		return dst;
	}

	/**
	 * Clears every slot first, then copies as many cards as fit. Extra cards in cs are dropped,
	 * and a shorter cs leaves trailing nulls.
	 */
	public void setCardListToHand(Card[] hand, Card[] cs)
	{
		int i = 0;

		for(int j = 0; j < hand.length; j++)
		{
			hand[j] = null;
		}

		for( ; i < hand.length && i < cs.length; i++)
		{
			hand[i] = cs[i];
		}
	}

	/**
	 * These helpers edit a new array and leave src untouched; the Card objects themselves are
	 * shared between the two arrays.
	 */
	public Card[] copyHandWithAddedCard(Card[] src, Card card)
	{
		Card[] dst = copyCardList(src);
		Card[] cards = new Card[1];

		cards[0] = card;
		addCardListToHand(dst, cards);
		return dst;
	}

	public Card[] copyHandWithAddedList(Card[] src, Card[] cards)
	{
		Card[] dst = copyCardList(src);

		addCardListToHand(dst, cards);
		return dst;
	}

	public Card[] copyHandWithRemovedCard(Card[] src, Card card)
	{
		Card[] dst = copyCardList(src);
		Card[] cards = new Card[1];

		cards[0] = card;
		removeCardListFromHand(dst, cards);
		return dst;
	}

	public Card[] copyHandWithRemovedList(Card[] src, Card[] cs)
	{
		Card[] dst = copyCardList(src);

		removeCardListFromHand(dst, cs);
		return dst;
	}

	public void addCardListToHand(Card[] hand, Card[] cs)
	{
		for(int i = 0; i < cs.length; i++)
		{
			addCardToHand(hand, cs[i]);
		}
	}

	/**
	 * Fills the first null slot; if the hand has no null slot, the card is not added.
	 */
	public void addCardToHand(Card[] hand, Card card)
	{
		for(int i = 0; i < hand.length; i++)
		{
			if(hand[i] == null)
			{
				hand[i] = card;
				return;
			}
		}
	}

	public void removeCardListFromHand(Card[] hand, Card[] cs)
	{
		for(int i = 0; i < cs.length; i++)
		{
			removeCardFromHand(hand, cs[i]);
		}
	}

	/**
	 * Matches by equalKey and clears only the first match, leaving a null hole instead of shifting
	 * the remaining cards.
	 */
	public void removeCardFromHand(Card[] hand, Card card)
	{
		for(int i = 0; i < hand.length; i++)
		{
			if((hand[i] != null) && (hand[i].equalKey(card)))
			{
				hand[i] = null;
				return;
			}
		}
	}

	public Card[] copyCardList(Card[] cards)
	{
		Card[] dst = new Card[cards.length];

		for(int i = 0; i < cards.length; i++)
		{
			dst[i] = cards[i];
		}

		return dst;
	}

	/**
	 * Returns -1 when no non-null slot matches.
	 */
	public int getListIndex(Card[] hand, Card card)
	{
		for(int i = 0; i < hand.length; i++)
		{
			if((hand[i] != null) && (hand[i].equalKey(card)))
			{
				return i;
			}
		}
		return -1;
	}

	public int getListIndexByKey(Card[] hand, int cardKey)
	{
		for(int i = 0; i < hand.length; i++)
		{
			if((hand[i] != null) && (hand[i].getKey() == cardKey))
			{
				return i;
			}
		}
		return -1;
	}

	public int getHandCountS()
	{
		return getHandCount(PLAYER_S);
	}

	public int getHandCountN()
	{
		return getHandCount(PLAYER_N);
	}

	public int getHandCount(int player)
	{
		return getCardCount(getHand(player));
	}

	public int getCardCount(Card[] cards)
	{
		int count = 0;

		for(int i = 0; i < cards.length; i++)
		{
			if(cards[i] != null)
			{
				count++;
			}
		}
		return count;
	}

	public int getHandIndexByKey(int cardKey)
	{
		return getListIndexByKey(getHand(), cardKey);
	}

	public Card getHandCardByIndex(int index)
	{
		return getHand()[index];
	}

	public Card getTrickCard(int player)
	{
		if(player == PLAYER_S)
		{
			return this.layout.cardS;
		}
		else if(player == PLAYER_N)
		{
			return this.layout.cardN;
		}
		return null;
	}

	public CardPile getWaste(int player)
	{
		if(player == PLAYER_S)
		{
			return this.layout.wasteS;
		}
		else if(player == PLAYER_N)
		{
			return this.layout.wasteN;
		}
		return null;
	}

	public CardPile getPile()
	{
		return this.layout.pile;
	}

	public Card getTrump()
	{
		return layout.trump;
	}

	public void initMeld()
	{
		layout.meld = null;
	}

	public Card[] getMeld()
	{
		return layout.meld;
	}

	public void setMeld(Card[] cs)
	{
		layout.meld = cs;
	}

	/**
	 * The result is sized to the meld length, not to the number of matches, so entries past the
	 * matches found stay 0.
	 */
	public int[] getCardIndexFromMeld(int player)
	{
		Card[] hand = getHand(player);
		// Unlike containCardInMeld, this reads layout.meld.length directly, so a meld must be set
		// before it is called.
		int[] indexes = new int[layout.meld.length];
		int index = 0;

		for(int i = 0; i < hand.length; i++)
		{
			if((hand[i] != null) && (containCardInMeld(hand[i])))
			{
				indexes[index++] = i;
			}
		}
		return indexes;
	}

	public boolean containCardInMeld(Card card)
	{
		if(layout.meld == null)
		{
			return false;
		}

		for(int i = 0; i < layout.meld.length; i++)
		{
			if(layout.meld[i].equalKey(card))
			{
				return true;
			}
		}
		return false;
	}

	public boolean containDixInHand(int player)
	{
		return getDixIndex(getHand(player)) >= 0;
	}

	public int getDixIndex(Card[] hand)
	{
		for(int i = 0; i < hand.length; i++)
		{
			if(isDix(hand[i]))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The dix is the seven of the layout's trump card suit, and it counts only while that suit is
	 * the chosen trumpSuit.
	 */
	public boolean isDix(Card card)
	{
		if(layout.trump.getSuit() != trumpSuit)
		{
			return false;
		}
		return ((card.getSuit() == layout.trump.getSuit()) && (card.getRank() == LOWEST_RANK));
	}

	public boolean getBellaFlg(int player)
	{
		if(player == PLAYER_S)
		{
			return flgBellaS;
		}
		else if(player == PLAYER_N)
		{
			return flgBellaN;
		}
		return false;
	}

	public void setBellaFlg(int player, boolean flg)
	{
		if(player == PLAYER_S)
		{
			flgBellaS = flg;
		}
		else if(player == PLAYER_N)
		{
			flgBellaN = flg;
		}
	}

	/**
	 * Queen (12) or king (13) of the trump suit.
	 */
	public boolean isBella(Card card)
	{
		return ((card.getSuit() == this.trumpSuit) && ((card.getRank() == 12) || (card.getRank() == 13)));
	}

	public boolean[] getSelected()
	{
		return getSelected(this.turn);
	}

	public boolean[] getSelected(int player)
	{
		if(player == PLAYER_S)
		{
			return this.selectedS;
		}
		else if(player == PLAYER_N)
		{
			return this.selectedN;
		}
		return null;
	}

	public boolean[] getSelectDisabled()
	{
		return getSelectDisabled(this.turn);
	}

	public boolean[] getSelectDisabled(int player)
	{
		if(player == PLAYER_S)
		{
			return this.selectDisabledS;
		}
		else if(player == PLAYER_N)
		{
			return this.selectDisabledN;
		}
		return null;
	}

	public void initSelected()
	{
		initSelected(this.turn);
	}

	public void initSelectedS()
	{
		initSelected(PLAYER_S);
	}

	public void initSelectedN()
	{
		initSelected(PLAYER_N);
	}

	public void initSelected(int player)
	{
		initBooleanData(getSelected(player));
	}

	public void initSelectDisabled()
	{
		initSelectDisabled(this.turn);
	}

	public void initSelectDisabledS()
	{
		initSelectDisabled(PLAYER_S);
	}

	public void initSelectDisabledN()
	{
		initSelectDisabled(PLAYER_N);
	}

	public void initSelectDisabled(int player)
	{
		initBooleanData(getSelectDisabled(player));
	}

	public void initBooleanData(boolean[] flgs)
	{
		for(int i = 0; i < flgs.length; i++)
		{
			flgs[i] = false;
		}
	}

	/**
	 * Younger hand is the dealer and elder hand is the other seat; each of these methods clears
	 * only that seat's selection.
	 */
	public void initSelectedYounger()
	{
		if(this.dealer == PLAYER_S)
		{
			initSelectedS();
		}
		else if(this.dealer == PLAYER_N)
		{
			initSelectedN();
		}
	}

	public void initSelectedElder()
	{
		if(this.dealer == PLAYER_N)
		{
			initSelectedS();
		}
		else if(this.dealer == PLAYER_S)
		{
			initSelectedN();
		}
	}

	public int getSelectedLength()
	{
		return getSelectedLength(this.turn);
	}

	public int getSelectedLengthS()
	{
		return getSelectedLength(PLAYER_S);
	}

	public int getSelectedLengthN()
	{
		return getSelectedLength(PLAYER_N);
	}

	/**
	 * For example, 2 selected cards give 0 and 4 selected cards give 4.
	 */
	public int getSelectedLength(int player)
	{
		int len = getCheckLength(getSelected(player));

		if(len >= MIN_SEQUENCE_LEN)
		{
			return len;
		}

		return 0;
	}

	public int getCheckLength(boolean[] selected)
	{
		int len = 0;

		for(int i = 0; i < selected.length; i++)
		{
			if(selected[i])
			{
				len++;
			}
		}
		return len;
	}

	public int[] getSelectedIndex()
	{
		return getSelectedIndex(this.turn);
	}

	public int[] getSelectedIndexS()
	{
		return getSelectedIndex(PLAYER_S);
	}

	public int[] getSelectedIndexN()
	{
		return getSelectedIndex(PLAYER_N);
	}

	/**
	 * Slot indexes of the selected flags, in ascending order.
	 */
	public int[] getSelectedIndex(int player)
	{
		boolean[] selected = getSelected(player);
		int[] indexes = new int[getCheckLength(selected)];
		int index = 0;

		for(int i = 0; i < selected.length; i++)
		{
			if(selected[i])
			{
				indexes[index++] = i;
			}
		}
		return indexes;
	}

	public Card[] getSelectedCard()
	{
		return getSelectedCard(this.turn);
	}

	/**
	 * A selected slot that holds no card yields a null entry.
	 */
	public Card[] getSelectedCard(int player)
	{
		Card[] hand = getHand(player);
		boolean[] selected = getSelected(player);
		Card[] sel = new Card[getCheckLength(selected)];
		int index = 0;

		for(int i = 0; i < selected.length; i++)
		{
			if(selected[i] == true)
			{
				sel[index] = hand[i];
				index++;
			}
		}
		return sel;
	}

	public Card[] getSelectDisabledCard()
	{
		return getSelectDisabledCard(this.turn);
	}

	public Card[] getSelectDisabledCard(int player)
	{
		Card[] hand = getHand(player);
		boolean[] selectDisabled = getSelectDisabled(player);
		Card[] sel = new Card[getCheckLength(selectDisabled)];
		int index = 0;

		for(int i = 0; i < selectDisabled.length; i++)
		{
			if(selectDisabled[i] == true)
			{
				sel[index] = hand[i];
				index++;
			}
		}
		return sel;
	}

	public void setSelectedIndexS(int[] indexes)
	{
		setSelectedIndex(PLAYER_S, indexes);
	}

	public void setSelectedIndexN(int[] indexes)
	{
		setSelectedIndex(PLAYER_N, indexes);
	}

	/**
	 * Adds to the existing selection without clearing it first.
	 */
	public void setSelectedIndex(int player, int[] indexes)
	{
		boolean[] selected = getSelected(player);

		for(int i = 0; i < indexes.length; i++)
		{
			selected[indexes[i]] = true;
		}
	}

	public void setSelectDisabledS()
	{
		setSelectDisabled(PLAYER_S);
	}

	public void setSelectDisabledN()
	{
		setSelectDisabled(PLAYER_N);
	}

	/**
	 * Turns every selected flag into a locked flag and clears the selection, so those cards can no
	 * longer be picked.
	 */
	public void setSelectDisabled(int player)
	{
		boolean[] selected = getSelected(player);
		boolean[] selectDisabled = getSelectDisabled(player);

		for(int i = 0; i < selected.length; i++)
		{
			if(selected[i])
			{
				selectDisabled[i] = true;
				selected[i] = false;
			}
		}
	}

	/**
	 * Compares the meld points of the younger hand (dealer) and the elder hand. MSG_GOOD means
	 * elder is higher, MSG_NOT_GOOD means younger is higher, and MSG_EQUAL means a tie to pass to the
	 * next check. Runs of 4 and 5 both score 50, so they tie here and checkSequence2 compares
	 * lengths.
	 */
	public int checkSequence1()
	{
		int younger, elder;

		if(dealer == PLAYER_S)
		{
			younger = getSelectedLengthS();
			elder = getSelectedLengthN();
		}
		else
		{
			younger = getSelectedLengthN();
			elder = getSelectedLengthS();
		}

		// Example: younger has 3 selected (20 points) and elder has 4 (50 points), so po < pe and
		// the result is MSG_GOOD.
		int po = getSequencePoint(younger);
		int pe = getSequencePoint(elder);

		if(po < pe)
		{
			return MSG_GOOD;
		}
		else if(po > pe)
		{
			return MSG_NOT_GOOD;
		}
		else
		{
			return MSG_EQUAL;
		}
	}

	/**
	 * Used after checkSequence1 ties, for example when younger has 4 and elder has 5 cards (both
	 * 50 points), which gives MSG_GOOD; lengths below 3 both count as 0.
	 */
	public int checkSequence2()
	{
		int younger, elder;

		if(dealer == PLAYER_S)
		{
			younger = getSelectedLengthS();
			elder = getSelectedLengthN();
		}
		else
		{
			younger = getSelectedLengthN();
			elder = getSelectedLengthS();
		}

		if(younger < elder)
		{
			return MSG_GOOD;
		}
		else if(younger > elder)
		{
			return MSG_NOT_GOOD;
		}
		else
		{
			return MSG_EQUAL;
		}
	}

	/**
	 * Compares the highest selected card by sequence rank, with the ace as 14. Younger topping at
	 * the king (13) against elder at the ace (14) gives MSG_GOOD.
	 */
	public int checkSequence3()
	{
		int younger;
		int elder;

		if(dealer == PLAYER_S)
		{
			younger = getMaxSequenceRankS();
			elder = getMaxSequenceRankN();
		}
		else
		{
			younger = getMaxSequenceRankN();
			elder = getMaxSequenceRankS();
		}

		if(younger < elder)
		{
			return MSG_GOOD;
		}
		else if(younger > elder)
		{
			return MSG_NOT_GOOD;
		}
		else
		{
			return MSG_EQUAL;
		}
	}

	/**
	 * Elder is tested first, so if both runs are trump the result is MSG_GOOD.
	 */
	public int checkSequence4()
	{
		boolean younger;
		boolean elder;

		if(dealer == PLAYER_S)
		{
			younger = checkSequenceTrumpSuitS();
			elder = checkSequenceTrumpSuitN();
		}
		else
		{
			younger = checkSequenceTrumpSuitN();
			elder = checkSequenceTrumpSuitS();
		}

		if(elder)
		{
			return MSG_GOOD;
		}
		else if(younger)
		{
			return MSG_NOT_GOOD;
		}
		else
		{
			return MSG_EQUAL;
		}
	}

	public int getMaxSequenceRank()
	{
		return getMaxSequenceRank(this.turn);
	}

	public int getMaxSequenceRankS()
	{
		return getMaxSequenceRank(PLAYER_S);
	}

	public int getMaxSequenceRankN()
	{
		return getMaxSequenceRank(PLAYER_N);
	}

	public int getMaxSequenceRank(int player)
	{
		return getMaxSequenceRank(getHand(player), getSelected(player));
	}

	/**
	 * Returns 0 when nothing is selected; every selected slot must hold a card.
	 */
	public int getMaxSequenceRank(Card[] hand, boolean[] selected)
	{
		int maxSequenceRank = 0;

		for(int i = 0; i < hand.length; i++)
		{
			if(selected[i])
			{
				int sequenceRank = getSequenceRank(hand[i].getRank());

				if(maxSequenceRank < sequenceRank)
				{
					maxSequenceRank = sequenceRank;
				}
			}
		}
		return maxSequenceRank;
	}

	public boolean checkSequenceTrumpSuit()
	{
		return checkSequenceTrumpSuit(this.turn);
	}

	public boolean checkSequenceTrumpSuitS()
	{
		return checkSequenceTrumpSuit(PLAYER_S);
	}

	public boolean checkSequenceTrumpSuitN()
	{
		return checkSequenceTrumpSuit(PLAYER_N);
	}

	public boolean checkSequenceTrumpSuit(int player)
	{
		return getSequenceSuit(player) == this.trumpSuit;
	}

	/**
	 * Takes the suit of the first selected slot, so at least one card must be selected or the
	 * index 0 lookup throws.
	 */
	public int getSequenceSuit(int player)
	{
		return getHand(player)[getSelectedIndex(player)[0]].getSuit();
	}

	public int getTrickCount()
	{
		return this.trickCount;
	}

	public void countTrick()
	{
		this.trickCount++;
	}

	/**
	 * True while fewer than 9 tricks are counted, one trick per card of a full hand.
	 */
	public boolean checkNextTrick()
	{
		return this.trickCount < HAND_SIZE;
	}

	/**
	 * With no card on the table from either seat, the next card played is a lead.
	 */
	public boolean checkLead()
	{
		return ((layout.cardS == null) && (layout.cardN == null));
	}

	/**
	 * cardS is returned first, so the result is only the lead card while exactly one card is on
	 * the table.
	 */
	public Card getLeadCard()
	{
		if(layout.cardS != null)
		{
			return layout.cardS;
		}
		if(layout.cardN != null)
		{
			return layout.cardN;
		}
		return null;
	}

	/**
	 * tableSide's card is passed as card1, so it takes any trick where the other card is neither
	 * the same suit nor trump.
	 */
	public int checkTrickWinner(int tableSide)
	{
		int eldSide = getOpponent(tableSide);
		int ret = checkTrickCard(getTrickCard(tableSide), getTrickCard(eldSide));

		if(ret > 0)
		{
			return tableSide;
		}
		else if(ret < 0)
		{
			return eldSide;
		}
		return NO_PLAYER;
	}

	public int checkTrickWinner(Card card1, Card card2, int tableSide)
	{
		if(checkTrickCard(card1, card2) >= 0)
		{
			return tableSide;
		}
		else
		{
			return getOpponent(tableSide);
		}
	}

	/**
	 * Same suit: the higher strength wins, and equal strength goes to card1. Different suits:
	 * trump wins, otherwise card1 wins. Example: with hearts as trump, card1 the ace of clubs and
	 * card2 the seven of hearts, the result is -1.
	 */
	public int checkTrickCard(Card card1, Card card2)
	{
		if(card1.getSuit() == card2.getSuit())
		{
			if(checkRank(card1, card2) >= 0)
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
		else
		{
			// Checking card1 first means a trump card1 always returns 1 on a suit mismatch.
			if(trumpSuit == card1.getSuit())
			{
				return 1;
			}
			else if(trumpSuit == card2.getSuit())
			{
				return -1;
			}
			else
			{
				return 1;
			}
		}
	}

	public int checkRank(Card card1, Card card2)
	{
		int rank1 = getRankStrength(card1);
		int rank2 = getRankStrength(card2);

		if(rank1 > rank2)
		{
			return 1;
		}
		else if(rank1 < rank2)
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Plain order from high to low is ace 15, ten 14, king 13, queen 12, jack 11, then 9, 8, 7. In
	 * trump with a maker set, the jack (17) and nine (16) go above the ace, so the trump nine
	 * beats the trump ace.
	 */
	public int getRankStrength(Card card)
	{
		// Jack and nine of trumps rank highest once a maker is set
		if((this.maker != NO_PLAYER) && (card.getSuit() == this.trumpSuit))
		{
			if(card.getRank() == 11)
			{
				return 17;
			}
			else if(card.getRank() == 9)
			{
				return 16;
			}
		}

		// The ace and ten outrank the king here, unlike in sequences, where only the ace moves up.
		if(card.getRank() == 1)
		{
			return 15;
		}
		else if(card.getRank() == 10)
		{
			return 14;
		}
		else
		{
			return card.getRank();
		}
	}

	public int checkValidTrickCard(Card card)
	{
		return checkValidTrickCard(this.turn, card);
	}

	public int checkValidTrickCardS(Card card)
	{
		return checkValidTrickCard(PLAYER_S, card);
	}

	public int checkValidTrickCardN(Card card)
	{
		return checkValidTrickCard(PLAYER_N, card);
	}

	/**
	 * The lead is the opponent's table card; when the opponent has no card down, this player is
	 * leading and any card is allowed.
	 */
	public int checkValidTrickCard(int player, Card card)
	{
		if(card == null)
		{
			return TRICK_NO;
		}

		// A null lead here returns TRICK_OK before the three-argument check runs.
		Card leadCard = getTrickCard(getOpponent(player));

		if(leadCard == null)
		{
			return TRICK_OK;
		}

		return checkValidTrickCard(leadCard, card, getHand(player));
	}

	/**
	 * Rules are tested in order: follow suit, beat a trump lead when able, follow suit if holding
	 * it, and otherwise trump if holding trump. The played card itself is excluded from each hand
	 * scan through equalKey.
	 */
	public int checkValidTrickCard(Card leadCard, Card card, Card[] hand)
	{
		if(leadCard.getSuit() == card.getSuit())
		{
			if(checkRank(leadCard, card) < 0)
			{
				return TRICK_OK;
			}
			// Example: trump queen led (strength 12), the player offers the trump eight while
			// holding the trump nine (16), so the result is TRICK_SUIT_HIGHER.
			if(leadCard.getSuit() == this.trumpSuit)
			{
				for(int i = 0; i < hand.length; i++)
				{
					if((hand[i] != null) && (!hand[i].equalKey(card)) && (leadCard.getSuit() == hand[i].getSuit()) && (checkRank(leadCard, hand[i]) < 0))
					{
						return TRICK_SUIT_HIGHER;
					}
				}
			}
			return TRICK_OK;
		}

		// Reached only when the card is off suit; any other card of the lead suit in hand forces
		// following.
		for(int i = 0; i < hand.length; i++)
		{
			if((hand[i] != null) && (!hand[i].equalKey(card)) && (leadCard.getSuit() == hand[i].getSuit()))
			{
				return TRICK_SUIT;
			}
		}

		// A trump card played off suit is accepted, as is any card when the hand holds no trump.
		if(card.getSuit() != this.trumpSuit)
		{
			for(int i = 0; i < hand.length; i++)
			{
				if((hand[i] != null) && (!hand[i].equalKey(card)) && (hand[i].getSuit() == this.trumpSuit))
				{
					return TRICK_TRUMP;
				}
			}
		}
		return TRICK_OK;
	}

	/**
	 * Both totals can pass 500 in the same deal; checkWinner then picks the higher total and
	 * returns NO_PLAYER on a tie.
	 */
	public boolean checkGameEnd()
	{
		return (totalScoreS >= TARGET_SCORE) || (totalScoreN >= TARGET_SCORE);
	}

	public boolean checkTie()
	{
		return totalScoreS == totalScoreN;
	}

	public int checkWinner()
	{
		if(totalScoreS > totalScoreN)
		{
			return PLAYER_S;
		}
		else if(totalScoreS < totalScoreN)
		{
			return PLAYER_N;
		}
		else
		{
			return NO_PLAYER;
		}
	}

	/**
	 * When the maker wins, both sides keep their own points and the maker also takes the abeyance.
	 * When the maker loses, the opponent takes both sides' points plus the abeyance. On a tie, the
	 * maker scores 0 and the opponent keeps its own points. Example: maker S with 80 against 82
	 * gives S 0 and N 162 plus any abeyance.
	 */
	public void calcScore()
	{
		if(maker == PLAYER_S)
		{
			if(trickScoreS > trickScoreN)
			{
				makerScoreS = trickScoreS + abeyanceScore;
				makerScoreN = trickScoreN;
				abeyanceScore = 0;
			}
			else if(trickScoreS < trickScoreN)
			{
				makerScoreS = 0;
				makerScoreN = trickScoreS + trickScoreN + abeyanceScore;
				abeyanceScore = 0;
			}
			else
			{
				// Tie example: 81 against 81 gives S 0 and N 81; under MAKER_POINT_WINNER the
				// abeyance also grows by 81 for the next deal's winner.
				makerScoreS = 0;
				makerScoreN = trickScoreN;

				// The maker's points are held in abeyance
				if(main.settings.getNetMakerPoint() == GameSettings.MAKER_POINT_WINNER)
				{
					// Abeyance is added to here, not reset, so several tied deals in a row
					// accumulate.
					abeyanceScore = abeyanceScore + trickScoreS;
				}
			}
		}
		else if(maker == PLAYER_N)
		{
			if(trickScoreS > trickScoreN)
			{
				makerScoreS = trickScoreS + trickScoreN + abeyanceScore;
				makerScoreN = 0;
				abeyanceScore = 0;
			}
			else if(trickScoreS < trickScoreN)
			{
				makerScoreS = trickScoreS;
				makerScoreN = trickScoreN + abeyanceScore;
				abeyanceScore = 0;
			}
			else
			{
				makerScoreS = trickScoreS;
				makerScoreN = 0;

				// The maker's points are held in abeyance
				if(main.settings.getNetMakerPoint() == GameSettings.MAKER_POINT_WINNER)
				{
					abeyanceScore = abeyanceScore + trickScoreN;
				}
			}
		}

		// With maker NO_PLAYER neither branch runs and the maker scores added are whatever they
		// held, 0 after initGame.
		totalScoreS = totalScoreS + makerScoreS;
		totalScoreN = totalScoreN + makerScoreN;
	}

	/**
	 * Credits the seat whose turn it is; any other turn value adds nothing.
	 */
	public void addTrickScore(int point)
	{
		if(this.turn == PLAYER_S)
		{
			addTrickScoreS(point);
		}
		else if(this.turn == PLAYER_N)
		{
			addTrickScoreN(point);
		}
	}

	public void addTrickScoreS(int point)
	{
		trickScoreS += point;
	}

	public void addTrickScoreN(int point)
	{
		trickScoreN += point;
	}

	public int getTrickScoreS()
	{
		return trickScoreS;
	}

	public int getTrickScoreN()
	{
		return trickScoreN;
	}

	public int getMakerScoreS()
	{
		return makerScoreS;
	}

	public int getMakerScoreN()
	{
		return makerScoreN;
	}

	public int getTotalScore()
	{
		return getTotalScore(this.turn);
	}

	public int getTotalScoreS()
	{
		return getTotalScore(PLAYER_S);
	}

	public int getTotalScoreN()
	{
		return getTotalScore(PLAYER_N);
	}

	public int getTotalScore(int player)
	{
		if(player == PLAYER_S)
		{
			return totalScoreS;
		}
		else if(player == PLAYER_N)
		{
			return totalScoreN;
		}
		return 0;
	}

	public int getCardPoint(Card card)
	{
		return getCardPoint(card, this.trumpSuit);
	}

	/**
	 * Per deal: 3 plain suits x 30 + trump 62 = 152, and 162 with the last trick.
	 */
	public int getCardPoint(Card card, int trumpSuit)
	{
		// Example: the trump jack scores 20 while a plain jack scores 2, and the trump nine scores
		// 14 while a plain nine scores 0.
		if(card.getSuit() == trumpSuit)
		{
			if(card.getRank() == 11)
			{
				return POINT_JASZ;
			}
			else if(card.getRank() == 9)
			{
				return POINT_MENEL;
			}
		}

		// Ranks 7 and 8, and 9 outside trump, score 0.
		switch(card.getRank())
		{
			case 1:
				return POINT_ACE;
			case 10:
				return POINT_TEN;
			case 13:
				return POINT_KING;
			case 12:
				return POINT_QUEEN;
			case 11:
				return POINT_JACK;
			default:
				return 0;
		}
	}

	/**
	 * A tableSide other than S or N adds nothing.
	 */
	public void setLastTrickPoint(int tableSide)
	{
		if(tableSide == PLAYER_S)
		{
			trickScoreS += POINT_LAST_TRICK;
		}
		else if(tableSide == PLAYER_N)
		{
			trickScoreN += POINT_LAST_TRICK;
		}
	}

	public boolean checkValidSequenceS(int index)
	{
		return checkValidSequence(PLAYER_S, index);
	}

	/**
	 * Decides whether slot index may join the current selection. A null or locked slot is refused.
	 * The card is accepted if any other active selected card is the same suit and one sequence
	 * rank away, or if no other card is active.
	 */
	public boolean checkValidSequence(int tableSide, int index)
	{
		Card[] hand = getHand(tableSide);
		Card card = hand[index];

		if(card == null)
		{
			return false;
		}

		boolean[] selectDisabled = getSelectDisabled(tableSide);
		if(selectDisabled[index])
		{
			return false;
		}

		boolean[] selected = getSelected(tableSide);
		int sequenceRank = getSequenceRank(card.getRank());
		int flg = 0;

		// Every other active selected card counts toward flg whatever its suit, so one
		// non-adjacent card is enough to refuse.
		for(int i = 0; i < selected.length; i++)
		{
			if((i != index) && (selected[i]) && (!selectDisabled[i]))
			{
				if(card.getSuit() == hand[i].getSuit())
				{
					int selectedRank = getSequenceRank(hand[i].getRank());

					// The pre-decrement makes the second test sequenceRank == selectedRank - 1.
					// Example: with the 8 and 9 of suit 2 selected, the 10 of suit 2 passes, while
					// the 7 of suit 1 is refused.
					if((sequenceRank == selectedRank + 1) || (sequenceRank == --selectedRank))
					{
						return true;
					}
				}
				flg++;
			}
		}

		// No other active selection means the card starts a new run.
		if(flg == 0)
		{
			return true;
		}

		return false;
	}

	public boolean checkValidSequenceReleaseS(int index)
	{
		return checkValidSequenceRelease(PLAYER_S, index);
	}

	/**
	 * Releasing a card is refused only when active selected cards sit one sequence rank above and
	 * one below it, which would split the run in two. Suit is not checked. Example: with 8, 9 and
	 * 10 selected, releasing 9 is refused and releasing 8 is allowed.
	 */
	public boolean checkValidSequenceRelease(int tableSide, int index)
	{
		Card[] hand = getHand(tableSide);
		boolean[] selected = getSelected(tableSide);
		boolean[] selectDisabled = getSelectDisabled(tableSide);
		int sequenceRank = getSequenceRank(hand[index].getRank());
		boolean rankDown = false;
		boolean rankUp = false;

		for(int i = 0; i < selected.length; i++)
		{
			if((i != index) && (selected[i]) && (!selectDisabled[i]))
			{
				int selectedRank = getSequenceRank(hand[i].getRank());

				if(sequenceRank - 1 == selectedRank)
				{
					rankDown = true;
				}
				if(sequenceRank + 1 == selectedRank)
				{
					rankUp = true;
				}
			}
		}

		if((rankDown == true) && (rankUp == true))
		{
			return false;
		}

		return true;
	}

	public boolean setAutoSequence()
	{
		return setAutoSequence(this.turn);
	}

	public boolean setAutoSequenceS()
	{
		return setAutoSequence(PLAYER_S);
	}

	public boolean setAutoSequenceN()
	{
		return setAutoSequence(PLAYER_N);
	}

	public boolean setAutoSequence(int player)
	{
		return setAutoSequence(getHand(player), getSelected(player), getSelectDisabled(player));
	}

	/**
	 * Tries every unlocked card as a run start, extending upward one sequence rank at a time in
	 * the same suit. A run of at least 3 replaces the best found so far if it is longer, or equal
	 * in length with a higher top card, or equal in both and trump. Only then is selected
	 * overwritten, so with no qualifying run the old selection stays.
	 */
	public boolean setAutoSequence(Card[] hand, boolean[] selected, boolean[] selectDisabled)
	{
		boolean[] tmpSelected = new boolean[HAND_SIZE];
		int maxSelectedLength = 0;
		int maxSelectedRank = 0;

		// Runs starting partway up are tried too; for 8-9-10-J the start at 8 gives length 4,
		// which beats the start at 9 with length 3.
		for(int i = 0; i < hand.length; i++)
		{
			if((hand[i] == null) || (selectDisabled[i]))
			{
				continue;
			}

			for(int j = 0; j < tmpSelected.length; j++)
			{
				tmpSelected[j] = false;
			}

			tmpSelected[i] = true;
			Card card = hand[i];
			int selectedLength = 1;

			while(true)
			{
				// The ace counts as 14, so Q-K-A can chain, but K-A-7 cannot.
				int nextIndex = checkAutoSequenceNext(card, hand, selectDisabled);

				if(nextIndex == -1)
				{
					if(selectedLength >= MIN_SEQUENCE_LEN)
					{
						int selectedRank = getSequenceRank(card.getRank());
						boolean trumpFlg = false;

						if(card.getSuit() == this.trumpSuit)
						{
							trumpFlg = true;
						}

						// The last card reached is the top of the run, so selectedRank is its
						// highest sequence rank.
						if((maxSelectedLength < selectedLength) || ((maxSelectedLength == selectedLength) && (maxSelectedRank < selectedRank)) || (((maxSelectedLength == selectedLength) && (maxSelectedRank == selectedRank) && (trumpFlg == true))))
						{
							for(int j = 0; j < tmpSelected.length; j++)
							{
								selected[j] = tmpSelected[j];
							}

							maxSelectedLength = selectedLength;
							maxSelectedRank = selectedRank;
						}
					}
					break;
				}
				tmpSelected[nextIndex] = true;
				card = hand[nextIndex];
				selectedLength++;
			}
		}

		// True means at least one run of 3 or more was copied into selected.
		if(maxSelectedLength != 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Returns the first unlocked slot of the same suit whose sequence rank is exactly one higher,
	 * or -1 if there is none.
	 */
	public int checkAutoSequenceNext(Card card, Card[] hand, boolean[] flgs)
	{
		int rank = getSequenceRank(card.getRank());

		for(int i = 0; i < hand.length; i++)
		{
			if((hand[i] == null) || (flgs[i]))
			{
				continue;
			}

			if((card.getSuit() == hand[i].getSuit()) && (getSequenceRank(hand[i].getRank()) == 1 + rank))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Insertion sort of the slot indexes by descending sequence rank, in place; for example, ranks
	 * 9, ace and 7 end up in the order ace (14), 9, 7.
	 */
	public void sortIndexListBySequenceRank(Card[] hand, int[] indexes)
	{
		for(int i = 1; i < indexes.length; i++)
		{
			int j = i;

			while(j > 0)
			{
				int tmp1 = indexes[j - 1];
				int tmp2 = indexes[j];
				int rank1 = getSequenceRank(hand[tmp1].getRank());
				int rank2 = getSequenceRank(hand[tmp2].getRank());

				if(rank1 >= rank2)
				{
					break;
				}

				tmp1 = indexes[j - 1];
				indexes[j - 1] = indexes[j];
				indexes[j] = tmp1;
				j--;
			}
		}
	}

	/**
	 * Moves N's cards at the given slots to the end of the hand, keeps the other cards in order,
	 * carries the selected and locked flags along, and rewrites indexes to the new slots. Example:
	 * in a full hand, indexes [1, 4] end up as [7, 8].
	 */
	public void moveHandCardToLastForPlayerN(int[] indexes)
	{
		Card[] tmpHand = new Card[layout.handN.length];
		boolean[] tmpSelected = new boolean[selectedN.length];
		boolean[] tmpSelectDisabled = new boolean[selectDisabledN.length];
		Card[] moveHand = new Card[indexes.length];
		boolean[] moveSelected = new boolean[indexes.length];
		boolean[] moveSelectDisabled = new boolean[indexes.length];
		int count = 0;

		for(int i = 0; i < indexes.length; i++)
		{
			int index = indexes[i];
			moveHand[i] = layout.handN[index];
			moveSelected[i] = selectedN[index];
			moveSelectDisabled[i] = selectDisabledN[index];
			layout.handN[index] = null;
		}

		// Packing only non-null slots pushes any empty slots to the end and drops their flags.
		for(int i = 0; i < layout.handN.length; i++)
		{
			if(layout.handN[i] != null)
			{
				tmpHand[count] = layout.handN[i];
				tmpSelected[count] = selectedN[i];
				tmpSelectDisabled[count] = selectDisabledN[i];
				count++;
			}
		}

		// Moved cards go right after the remaining cards, in the order given by indexes.
		for(int i = 0; i < moveHand.length; i++)
		{
			tmpHand[count] = moveHand[i];
			tmpSelected[count] = moveSelected[i];
			tmpSelectDisabled[count] = moveSelectDisabled[i];
			indexes[i] = count;
			count++;
		}

		for(int i = 0; i < layout.handN.length; i++)
		{
			layout.handN[i] = tmpHand[i];
			selectedN[i] = tmpSelected[i];
			selectDisabledN[i] = tmpSelectDisabled[i];
		}
	}

	/**
	 * Packs the cards to the front in order and pads the rest with nulls.
	 */
	public Card[] getLeftAlignedCardList(Card[] src)
	{
		Card[] dst = new Card[src.length];
		int count = 0;

		for(int i = 0; i < dst.length; i++)
		{
			dst[i] = null;
		}

		for(int i = 0; i < src.length; i++)
		{
			if(src[i] != null)
			{
				dst[count] = src[i];
				count++;
			}
		}

		return dst;
	}

	public Card[] getSortedHandS(int sortType)
	{
		return getSortedHand(getHand(PLAYER_S), true, sortType);
	}

	/**
	 * With justSize the result has exactly as many slots as cards; otherwise it is padded with
	 * trailing nulls to src length.
	 */
	public Card[] getSortedHand(Card[] src, boolean justSize, int sortType)
	{
		Card[] dst = getCardListWithoutNull(src);

		if(sortType != GameSettings.SORT_DISABLE)
		{
			sortCard(dst, sortType);
		}

		if(justSize)
		{
			return dst;
		}

		Card[] ret = new Card[src.length];

		for(int i = 0; i < ret.length; i++)
		{
			ret[i] = null;
		}

		for(int i = 0; i < dst.length; i++)
		{
			ret[i] = dst[i];
		}

		return ret;
	}

	/**
	 * Stable insertion sort: two neighbours swap only when the chosen comparison returns a
	 * positive value. An unknown sortType never swaps and leaves the order as it is.
	 */
	public void sortCard(Card[] src, int sortType)
	{
		for(int i = 1; i < src.length; i++)
		{
			int j = i;

			while(j > 0)
			{
				boolean swapFlg = false;

				if(sortType == GameSettings.SORT_ASC_SUITS_RANKS)
				{
					if(compareSuitAndRank(src[j - 1], src[j]) > 0)
					{
						swapFlg = true;
					}
				}
				else if(sortType == GameSettings.SORT_ASC_RANKS_SUITS)
				{
					if(compareRankAndSuit(src[j - 1], src[j]) > 0)
					{
						swapFlg = true;
					}
				}
				else if(sortType == GameSettings.SORT_DEC_SUITS_RANKS)
				{
					if(compareSuitAndRankDec(src[j - 1], src[j]) > 0)
					{
						swapFlg = true;
					}
				}
				else if(sortType == GameSettings.SORT_DEC_RANKS_SUITS)
				{
					if(compareRankAndSuitDec(src[j - 1], src[j]) > 0)
					{
						swapFlg = true;
					}
				}
				else if(sortType == GameSettings.SORT_ASC_ALTERNATE_SUITS)
				{
					if(compareAlternateSuit(src[j - 1], src[j]) > 0)
					{
						swapFlg = true;
					}
				}
				else if(sortType == GameSettings.SORT_DEC_ALTERNATE_SUITS)
				{
					if(compareAlternateSuitDec(src[j - 1], src[j]) > 0)
					{
						swapFlg = true;
					}
				}

				if(swapFlg == false)
				{
					break;
				}

				Card tmp = src[j - 1];
				src[j - 1] = src[j];
				src[j] = tmp;
				j--;
			}
		}
	}

	/**
	 * Orders cards by suit position, with trump last, then by trick strength within a suit.
	 */
	public int compareSuitAndRank(Card card1, Card card2)
	{
		if(card1.getSuit() == card2.getSuit())
		{
			if(checkRank(card1, card2) > 0)
			{
				return 1;
			}
			else if(checkRank(card1, card2) < 0)
			{
				return -1;
			}
			return 0;
		}

		// Reads the suit field directly instead of through getSuit.
		if(getSuitOrder(card1.suit, false) > getSuitOrder(card2.suit, false))
		{
			return 1;
		}
		return -1;
	}

	/**
	 * Equal raw ranks fall back to suit number; otherwise trick strength decides, so a trump jack
	 * (17) sorts above aces once a maker is set.
	 */
	public int compareRankAndSuit(Card card1, Card card2)
	{
		if(card1.getRank() == card2.getRank())
		{
			if(card1.getSuit() > card2.getSuit())
			{
				return 1;
			}
			else if(card1.getSuit() < card2.getSuit())
			{
				return -1;
			}
			return 0;
		}

		if(checkRank(card1, card2) > 0)
		{
			return 1;
		}
		return -1;
	}

	/**
	 * Trump gets position 0 here and comes first, other suits stay ascending by number, and within
	 * a suit the strongest card comes first.
	 */
	public int compareSuitAndRankDec(Card card1, Card card2)
	{
		if(card1.getSuit() == card2.getSuit())
		{
			if(checkRank(card1, card2) > 0)
			{
				return -1;
			}
			else if(checkRank(card1, card2) < 0)
			{
				return 1;
			}
			return 0;
		}

		if(getSuitOrder(card1.suit, true) > getSuitOrder(card2.suit, true))
		{
			return 1;
		}
		return -1;
	}

	/**
	 * Descending by trick strength; equal raw ranks still order by ascending suit number.
	 */
	public int compareRankAndSuitDec(Card card1, Card card2)
	{
		if(card1.getRank() == card2.getRank())
		{
			if(card1.getSuit() > card2.getSuit())
			{
				return 1;
			}
			else if(card1.getSuit() < card2.getSuit())
			{
				return -1;
			}
			return 0;
		}

		if(checkRank(card1, card2) > 0)
		{
			return -1;
		}
		return 1;
	}

	/**
	 * Same as compareSuitAndRank but uses getAlternateSuitOrder for suits.
	 */
	public int compareAlternateSuit(Card card1, Card card2)
	{
		if(card1.getSuit() == card2.getSuit())
		{
			if(checkRank(card1, card2) > 0)
			{
				return 1;
			}
			else if(checkRank(card1, card2) < 0)
			{
				return -1;
			}
			return 0;
		}

		if(getAlternateSuitOrder(card1.suit, false) < getAlternateSuitOrder(card2.suit, false))
		{
			return -1;
		}
		return 1;
	}

	public int compareAlternateSuitDec(Card card1, Card card2)
	{
		if(card1.getSuit() == card2.getSuit())
		{
			if(checkRank(card1, card2) > 0)
			{
				return -1;
			}
			else if(checkRank(card1, card2) < 0)
			{
				return 1;
			}
			return 0;
		}

		if(getAlternateSuitOrder(card1.suit, true) < getAlternateSuitOrder(card2.suit, true))
		{
			return -1;
		}
		return 1;
	}

	/**
	 * Trump gets position 5 (last) for ascending sorts or 0 (first) for descending ones; other
	 * suits keep their number, and an unknown suit gets -1.
	 */
	public int getSuitOrder(int suit, boolean isDec)
	{
		if(suit == this.trumpSuit)
		{
			if(isDec)
			{
				return 0;
			}
			return 5;
		}

		switch(suit)
		{
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			default:
				return -1;
		}
	}

	/**
	 * Trump is placed as in getSuitOrder.
	 */
	public int getAlternateSuitOrder(int suit, boolean isDec)
	{
		if(suit == this.trumpSuit)
		{
			if(isDec)
			{
				return 0;
			}
			return 5;
		}

		// Suits 3 and 4 swap places so that colours alternate
		switch(suit)
		{
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 4;
			case 4:
				return 3;
		}

		return -1;
	}

	public String getSequenceData(int player)
	{
		return getSequenceData(getHand(player), getSelected(player));
	}

	public void setSequenceData(int player, String data) throws java.lang.NumberFormatException
	{
		setSequenceData(getHand(player), getSelected(player), data);
	}

	/**
	 * Joins selected card keys with ':', skipping the separator only after slot 8. A selection of
	 * slots 0 and 1 with keys 5 and 6 gives "5:6:", and String.split drops the trailing empty
	 * field when the string is read back.
	 */
	public String getSequenceData(Card[] hand, boolean[] selected)
	{
		StringBuffer ret = new StringBuffer();

		for(int i = 0; i < hand.length; i++)
		{
			if(selected[i] == true)
			{
				ret.append(String.valueOf(hand[i].getKey()));

				// Compares against the last slot index rather than the last selected card.
				if(i != selected.length - 1)
				{
					ret.append(":");
				}
			}
		}

		return ret.toString();
	}

	/**
	 * Clears the selection first, so null or blank data leaves nothing selected.
	 */
	public void setSequenceData(Card[] hand, boolean[] selected, String data) throws java.lang.NumberFormatException
	{
		initBooleanData(selected);

		if((data == null) || (data.trim().equals("")))
		{
			return;
		}

		String[] keys = data.split(":");

		for(int i = 0; i < keys.length; i++)
		{
			// Each key must be in the hand: a missing key gives index -1 and the array write
			// throws, and a non-numeric key throws NumberFormatException.
			selected[getListIndexByKey(hand, Integer.parseInt(keys[i]))] = true;
		}
	}

	/**
	 * Returns NO_PLAYER for any value other than the two seats.
	 */
	public int getOpponent(int tableSide)
	{
		if(tableSide == PLAYER_S)
		{
			return PLAYER_N;
		}
		else if(tableSide == PLAYER_N)
		{
			return PLAYER_S;
		}
		return NO_PLAYER;
	}

	/**
	 * Inverse of getSequenceRank: 14 maps back to the ace (1), and every other value is returned
	 * unchanged.
	 */
	public int getRankBySequenceRank(int sequenceRank)
	{
		if(sequenceRank == 14)
		{
			sequenceRank = 1;
		}

		return sequenceRank;
	}

	/**
	 * 0 scores 0, 3 scores 20, and any other length scores 50; callers pass getSelectedLength
	 * results, which are 0 or at least 3.
	 */
	public int getSequencePoint(int sequenceLength)
	{
		if(sequenceLength == 0)
		{
			return 0;
		}
		else if(sequenceLength == MIN_SEQUENCE_LEN)
		{
			return POINT_SEQUENCE_TWENTY;
		}
		else
		{
			return POINT_SEQUENCE_FIFTY;
		}
	}

	public int getSequenceRank(int rank)
	{
		// The ace counts above the king in sequences
		if(rank == 1)
		{
			rank = 14;
		}

		return rank;
	}
}
