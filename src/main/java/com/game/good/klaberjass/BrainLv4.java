package com.game.good.klaberjass;

import java.util.Random;

class BrainLv4 implements Brain {
	Main main;
	/**
	 * Cards this brain still counts as unseen. Slots are set to null by the discard methods, and
	 * the lead heuristics count what is left per suit.
	 */
	Card[] remainingCardList;
	/**
	 * Written as a side effect of checkBidRank, which sets it to the tier index (0 to 16) of the
	 * rule that matched; -1 means pass. getBidType reports it.
	 */
	int bidType;
	/**
	 * Set by checkTrickCard on each turn. memoryTrick reads it so that it only learns from tricks
	 * this brain led.
	 */
	boolean lead;
	public BrainLv4(Main main) {
		this.main = main;
		initGame();
	}
	@Override
	public void initGame() {
		lead = false;
		bidType = -1;
		// Starts each game with a fresh full card list from the engine; the discard methods then
		// shrink it during play.
		remainingCardList = main.engine.getInitCardList();
	}
	@Override
	public boolean checkBid1() {
		// Works on a copy, so the trial swap of the dix for the turned trump does not touch the
		// real hand.
		Card[] myHand = main.engine.copyCardList(main.engine.getHand());
		Card trump = main.engine.getTrump();
		int dixIndex = main.engine.getDixIndex(myHand);
		if (dixIndex >= 0) {
			myHand[dixIndex] = null;
			main.engine.addCardToHand(myHand, trump);
		}
		int bidRank = checkBid(myHand, trump.getSuit());
		if (bidRank > 0) {
			return true;
		}
		// checkBidRank may have set bidType even when checkBid then rejected the rank under the
		// win threshold, so it is cleared here.
		bidType = -1;
		return false;
	}
	@Override
	public int checkBid2() {
		int bidSuit = 0;
		Card[] myHand = main.engine.getHand();
		int[] suits = Card.getAllSuitList();
		int bestRank = 0;
		int bestBidSuit = 0;
		int bestBid = -1;
		// Tries every suit and keeps only a strictly higher rank, so on a tie the earlier suit
		// wins. bidType is saved per suit because each later checkBidRank call overwrites it.
		for (int i=0; i<suits.length; i++) {
			int bidRank = checkBid(myHand, suits[i]);
			if (bidRank > 0) {
				// 最高ランク
				if (bidRank > bestRank) {
					bestRank = bidRank;
					bestBidSuit = suits[i];
					bestBid = bidType;
				}
			}
		}
		// With no qualifying suit, 0 is returned as the suit and bidType is reset.
		if (bestRank > 0) {
			bidSuit = bestBidSuit;
			bidType = bestBid;
		} else {
			// パスの場合
			bidType = -1;
		}
		return bidSuit;
	}
	int checkBid(Card[] IN_cardList, int checkSuit) {
		int winBid = 0;
		// When this side leads the opponent by WIN_POINT or more, only ranks above WIN_BID count,
		// meaning only the 89 to 100 tiers. Example: totals 450 and 340 give a lead of 110, so a
		// rank-7 hand returns 0 and passes.
		if (main.engine.getTotalScore() - main.engine.getTotalScore(main.engine.getOpponent()) >= WIN_POINT) {
			winBid = WIN_BID;
		}
		int result = checkBidRank(IN_cardList, checkSuit);
		if (result > winBid) {
			return result;
		}
		return 0;
	}
	// 戻り値が大きいほど強い手、0はビッドしない
	int checkBidRank(Card[] IN_cardList, int checkSuit) {
		int count = 0;
		int handPoint = 0;
		int cardRank = 0;
		boolean havingQ = false;
		boolean havingK = false;
		boolean havingJ = false;
		boolean having9 = false;
		boolean havingA = false;
		boolean having10 = false;
		// Counts the cards of checkSuit and flags which of the ranks A(1), 9, 10, J(11), Q(12) and
		// K(13) are held.
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_cardList[i] != null) {
				if (IN_cardList[i].getSuit() == checkSuit) {
					cardRank = IN_cardList[i].getRank();
					// 切り札の7はディクスで交換できるため、切り札のランクとして扱う
					if (cardRank == 7) {
						Card trump = main.engine.getTrump();
						if (trump.getSuit() == checkSuit) {
							cardRank = trump.getRank();
						}
					}
					switch(cardRank) {
					case 1:
						havingA = true;
						break;
					case 10:
						having10 = true;
						break;
					case 12:
						havingQ = true;
						break;
					case 13:
						havingK = true;
						break;
					case 11:
						havingJ = true;
						break;
					case 9:
						having9 = true;
						break;
					default:
					}
					count++;
				}
			}
		}
		// Computed before the tiers but only read by the weak tiers (ranks 3 to 7).
		handPoint = getHandPoint(IN_cardList, checkSuit, havingQ, havingK);
		// The tiers are tested in order and the first match wins. Ranks 89 to 100 mark strong
		// trump holdings, and 3 to 7 need point thresholds. Example: J, 9 and two other cards of
		// the suit give count 4 with J, so 99 is returned before the J+9 tier.
		if (count >= 5) {
			bidType = 0;
			return 100;
		} else if (count == 4 && havingJ) {
			bidType = 1;
			return 99;
		} else if (havingK && havingQ && havingJ) {
			bidType = 2;
			return 98;
		} else if (havingJ && having9) {
			bidType = 3;
			return 97;
		} else if (havingK && havingQ) {
			if (having9) {
				bidType = 4;
				return 96;
			} else if (havingA) {
				bidType = 5;
				return 95;
			} else {
			}
		}
		if (havingJ) {
			if (havingA) {
				bidType = 6;
				return 94;
			} else if (having10) {
				bidType = 7;
				return 93;
			}
		}
		// Only reached without a J, because every hand holding J with 9, A or 10 has already
		// returned.
		if (count == 4 && having9) {
			bidType = 8;
			return 92;
		} else if (count == 3 && havingJ) {
			bidType = 9;
			return 91;
		}
		if (havingJ) {
			if (havingK) {
				bidType = 10;
				return 90;
			} else if (havingQ) {
				bidType = 11;
				return 89;
			}
		}
		// Example: 9 and A of the suit with handPoint 27 returns 7. The same hand with 10 instead
		// of A needs handPoint 30 to return 6.
		if (having9) {
			if (handPoint >= 25 && havingA) {
				bidType = 12;
				return 7;
			}
			if (handPoint >= 30 && having10) {
				bidType = 13;
				return 6;
			}
		}
		if (count == 4 && handPoint >= 20) {
			if (havingA) {
				bidType = 14;
				return 5;
			}
			else if (having10) {
				bidType = 15;
				return 4;
			}
		}
		if (handPoint >= 35) {
			if (count == 3 && having9) {
				bidType = 16;
				return 3;
			}
		}
		return 0;
	}

	@Override
	public int getBidType() {
		return bidType;
	}
	/**
	 * Sums the engine's point value of every card in the hand, scored with checkSuit as trump and
	 * off-suit cards included. Holding both K and Q of the suit adds 20.
	 */
	public int getHandPoint(Card[] IN_cardList, int checkSuit, boolean IN_Queen, boolean IN_King) {
		int total = 0;
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_cardList[i] != null) {
				int cardPoint = main.engine.getCardPoint(IN_cardList[i], checkSuit);
				total += cardPoint;
			}
		}
		if (IN_Queen && IN_King) {
			total += 20;
		}
		return total;
	}
	@Override
	public boolean checkDix() {
		Card[] myHand = main.engine.getHand();
		int dixIndex = main.engine.getDixIndex(myHand);
		if (dixIndex < 0) {
			return false;
		}
		Card trump = main.engine.getTrump();
		if (trump.getRank() == 11 ||
			trump.getRank() == 9 ||
			trump.getRank() == 1 ||
			trump.getRank() == 10) {
			// J,9,A,10の場合は、無条件でディクス
			return true;
		}
		// The before and after arrays each record which cards setAutoSequence flags as sequence
		// members. allSequence is shared by both calls.
		boolean[] beforeSequence = new boolean[myHand.length];
		boolean[] afterSequence = new boolean[myHand.length];
		boolean[] allSequence = new boolean[myHand.length];
		main.engine.initBooleanData(beforeSequence);
		main.engine.initBooleanData(afterSequence);
		main.engine.initBooleanData(allSequence);

		main.engine.setAutoSequence(myHand, beforeSequence, allSequence);
		// The trial hand is the current hand with the dix replaced by the turned trump, built on a
		// copy so the real hand is left alone.
		Card[] afterHand = main.engine.copyCardList(myHand);
		afterHand[dixIndex] = null;
		main.engine.addCardToHand(afterHand, trump);
		main.engine.setAutoSequence(afterHand, afterSequence, allSequence);
		int beforeSequenceCount = main.engine.getCheckLength(beforeSequence);
		int afterSequenceCount = main.engine.getCheckLength(afterSequence);
		// Example: three flagged cards before and none after keeps the hand. None before and three
		// after takes the trump. When neither side reaches 3, rank 8 is declined and any other
		// rank is taken.
		if (beforeSequenceCount >= 3 && beforeSequenceCount > afterSequenceCount) {
			// ディクス後、シーケンスのカウントが少ない場合
			return false;
		} else if (afterSequenceCount >= 3 && beforeSequenceCount <= afterSequenceCount) {
			// ディクス後、シーケンスのカウントが多いか同じの場合
			return true;
		} else if (trump.getRank() == 8) {
			// 8の場合は、ディクスしない
			return false;
		}
		// それ以外の場合は、ディクス
		return true;
	}
	@Override
	public void memoryExchange(Card trump, Card putCard) {
		// 何もしない
	}

	@Override
	public void setSequence() {
		main.engine.setAutoSequence();
	}
	@Override
	public Card checkTrickCard() {
		// The strategies are tried in a fixed order and the first non-null card is played. If all
		// of them fail, the lowest-ranked valid card is played.
		Card selectCard = null;
		Card[] myHand = main.engine.getHand();
		Card singleCard = getSingleCard(myHand);
		if (singleCard != null) {
			return singleCard;
		}
		// Flags, by hand index, which cards the engine accepts for this trick. Only the follow
		// strategies and the final fallback use it.
		boolean[] checkTrickList = getCheckValidTrick(myHand);
		if (main.engine.checkLead()) {
			lead = true;
			selectCard = getLeadNoSuitWin(myHand);
			if (selectCard != null) {
				return selectCard;
			}
			// Aを出す
			selectCard = getLeadMaxCard(myHand);
			if (selectCard != null) {
				return selectCard;
			}
			// 切り札リードの場合ポイントの低いカードを出す
			selectCard = getLeadTrump(myHand);
			if (selectCard != null) {
				return selectCard;
			}
			// ポイントの低いカードを出す
			selectCard = getLeadMinPoint(myHand);
			if (selectCard != null) {
				return selectCard;
			}
		} else {
			lead = false;
			Card leadCard = main.engine.getLeadCard();
			// The lead card is dropped from the unseen list before choosing a reply. This is the
			// only place single cards are removed.
			discardFromRemaining(leadCard);
			selectCard = getFollowMaxPoint(myHand, checkTrickList, leadCard);
			if (selectCard != null) {
				return selectCard;
			}
			selectCard = getFollowMinPoint(myHand, checkTrickList, leadCard);
			if (selectCard != null) {
				return selectCard;
			}
		}
		// 最小ランクを出す
		return getMinCard(myHand, checkTrickList);
	}
	/**
	 * Returns the only card when the hand holds at most one card, which skips all strategy.
	 * Returns null for more than one card, or if every slot is empty.
	 */
	Card getSingleCard(Card[] IN_cardList) {
		if (main.engine.getCardCount(IN_cardList) > 1) {
			return null;
		}
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_cardList[i] != null) {
				return IN_cardList[i];
			}
		}
		return null;
	}
	/**
	 * Runs only once no trump is left unseen. It then returns the first non-trump card whose suit
	 * has no unseen cards left, as no one else can hold that suit.
	 */
	Card getLeadNoSuitWin(Card[] IN_cardList) {
		// ノースートで勝てる場合
		if (getRemainingTrumpCount() > 0) {
			return null;
		}
		int trumpSuit = main.engine.getTrumpSuit();
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_cardList[i] != null && IN_cardList[i].getSuit() != trumpSuit) {
				if (getRemainingSuitCount(IN_cardList[i].getSuit()) == 0) {
					return IN_cardList[i];
				}
			}
		}
		return null;
	}
	/**
	 * Trick count up to which getLeadMaxCard tries to lead aces.
	 */
	static public int TRICK_COUNT_LEAD_MAX = 3;
	/**
	 * Skips trumps, cards worth LOW_POINT or less, and suits with nothing left unseen. The first
	 * remaining ace in hand order is returned.
	 */
	Card getLeadMaxCard(Card[] IN_cardList) {
		// 序盤は切り札以外のAをリードする
		int trickCount = main.engine.getTrickCount();
		if (trickCount > TRICK_COUNT_LEAD_MAX) {
			return null;
		}
		boolean[] checkList = new boolean[IN_cardList.length];
		main.engine.initBooleanData(checkList);
		int trumpSuit = main.engine.getTrumpSuit();
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_cardList[i] != null && IN_cardList[i].getSuit() != trumpSuit) {
				// 低ポイントのカードは除く
				if (main.engine.getCardPoint(IN_cardList[i]) <= LOW_POINT) {
					continue;
				}
				// 残りカードにそのスートが存在しない
				if (getRemainingSuitCount(IN_cardList[i].getSuit()) == 0) {
					continue;
				}
				if (IN_cardList[i].getRank() == 1) {
					// Aは無条件で出す
					return IN_cardList[i];
				}
			}
		}
		return getRandomCard(IN_cardList, checkList);
	}
	/**
	 * Leads trump only when the hand holds more than half trumps. Example: 6 cards need at least
	 * 6/2+1 = 4 trumps. The lowest-point trump is chosen, and the first one wins a tie.
	 */
	Card getLeadTrump(Card[] IN_cardList) {
		int totalCount = main.engine.getCardCount(IN_cardList);
		int trumpCount = getTrumpCount(IN_cardList);
		if ((totalCount / 2 + 1) > trumpCount) {
			return null;
		}
		int trumpSuit = main.engine.getTrumpSuit();
		Card selectCard = null;
		int point = 0;
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_cardList[i] != null) {
				if (IN_cardList[i].getSuit() == trumpSuit) {
					int newPoint = main.engine.getCardPoint(IN_cardList[i]);
					if (selectCard == null || point > newPoint) {
						selectCard = IN_cardList[i];
						point = newPoint;
					}
				}
			}
		}
		return selectCard;
	}
	/**
	 * Flags non-trump cards of suits with nothing left unseen that are worth at most LOW_POINT,
	 * then picks one of them at random.
	 */
	Card getLeadNoSuit(Card[] IN_cardList) {
		boolean[] checkList = new boolean[IN_cardList.length];
		main.engine.initBooleanData(checkList);
		getMinPoint(IN_cardList, null);
		int trumpSuit = main.engine.getTrumpSuit();
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_cardList[i] != null && IN_cardList[i].getSuit() != trumpSuit) {
				// 残りカードにそのスートが存在しない場合のみ
				if (getRemainingSuitCount(IN_cardList[i].getSuit()) > 0) {
					continue;
				}
				// 低ポイントの時
				if (main.engine.getCardPoint(IN_cardList[i]) <= LOW_POINT) {
					checkList[i] = true;
				}
			}
		}
		return getRandomCard(IN_cardList, checkList);
	}
	/**
	 * minPoint is taken over the whole hand, trumps included. When no trump is unseen, trumps are
	 * left out of the candidates. If that leaves no card at minPoint, null is returned and
	 * checkTrickCard falls back to getMinCard.
	 */
	Card getLeadMinPoint(Card[] IN_cardList) {
		boolean[] checkList = new boolean[IN_cardList.length];
		main.engine.initBooleanData(checkList);
		int minPoint = getMinPoint(IN_cardList, null);
		int trumpSuit = main.engine.getTrumpSuit();
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_cardList[i] != null) {
				if (getRemainingTrumpCount() == 0 &&
					IN_cardList[i].getSuit() == trumpSuit) {
					continue;
				}
				if (main.engine.getCardPoint(IN_cardList[i]) == minPoint) {
					checkList[i] = true;
				}
			}
		}
		return getRandomCard(IN_cardList, checkList);
	}
	/**
	 * Among valid non-trump cards where engine.checkTrickCard(leadCard, card) is zero or negative,
	 * picks the highest point value. The first card wins a tie.
	 */
	Card getFollowMaxPoint(Card[] IN_cardList, boolean[] IN_checkValidTrickList, Card leadCard) {
		Card selectCard = null;
		int point = 0;
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_checkValidTrickList[i]) {
				if (IN_cardList[i].getSuit() == main.engine.getTrumpSuit()) {
					continue;
				}
				if (main.engine.checkTrickCard(leadCard, IN_cardList[i]) <= 0) {
					int newPoint = main.engine.getCardPoint(IN_cardList[i]);
					if (selectCard == null || point < newPoint) {
						selectCard = IN_cardList[i];
						point = newPoint;
					}
				}
			}
		}
		return selectCard;
	}
	/**
	 * minPoint covers only valid cards. A card is flagged only if it also has
	 * checkTrickCard(leadCard, card) of zero or more. If the cheapest valid cards all score
	 * negative, nothing is flagged and null results.
	 */
	Card getFollowMinPoint(Card[] IN_cardList, boolean[] IN_checkValidTrickList, Card leadCard) {
		boolean[] checkList = new boolean[IN_cardList.length];
		main.engine.initBooleanData(checkList);
		int minPoint = getMinPoint(IN_cardList, IN_checkValidTrickList);
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_checkValidTrickList[i]) {
				if (main.engine.checkTrickCard(leadCard, IN_cardList[i]) >= 0) {
					if (main.engine.getCardPoint(IN_cardList[i]) == minPoint) {
						checkList[i] = true;
					}
				}
			}
		}
		return getRandomCard(IN_cardList, checkList);
	}

	boolean[] getCheckValidTrick(Card[] IN_cardList) {
		boolean[] checkValidTrickList = new boolean[IN_cardList.length];
		for (int i=0; i<IN_cardList.length; i++) {
			// Every index gets an explicit value, including empty slots, so the flags line up with
			// the hand positions used by the callers.
			if (IN_cardList[i] != null && main.engine.checkValidTrickCard(IN_cardList[i]) == GameEngine.TRICK_OK) {
				checkValidTrickList[i] = true;
			} else {
				checkValidTrickList[i] = false;
			}
		}
		return checkValidTrickList;
	}
	/**
	 * Returns 0 when no card qualifies, which is the same value as a genuine zero-point minimum.
	 */
	int getMinPoint(Card[] IN_cardList, boolean[] checkList) {
		Card minCard = null;
		int minPoint = 0;
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_cardList[i] != null) {
				if (checkList == null || checkList[i]) {
					int newPoint = main.engine.getCardPoint(IN_cardList[i]);
					if (minCard == null || minPoint > newPoint) {
						minCard = IN_cardList[i];
						minPoint = newPoint;
					}
				}
			}
		}
		return minPoint;
	}
	int getRemainingTrumpCount() {
		return getRemainingSuitCount(main.engine.getTrumpSuit());
	}
	int getRemainingSuitCount(int IN_Suit) {
		int count = 0;
		for (int i=0; i<remainingCardList.length; i++) {
			if (remainingCardList[i] != null) {
				if (remainingCardList[i].getSuit() == IN_Suit) {
					count++;
				}
			}
		}
		return count;
	}
	int getTrumpCount(Card[] IN_cardList) {
		return getSuitCount(IN_cardList, main.engine.getTrumpSuit());
	}
	int getSuitCount(Card[] IN_cardList, int IN_Suit) {
		int count = 0;
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_cardList[i] != null) {
				if (IN_cardList[i].getSuit() == IN_Suit) {
					count++;
				}
			}
		}
		return count;
	}
	Card getMinCard(Card[] IN_cardList, boolean[] checkList) {
		Card minRankCard = null;
		for (int i=0; i<IN_cardList.length; i++) {
			// Each flagged candidate replaces the current pick when checkRank(current, candidate)
			// is positive. Returns null if no flag is set.
			if (checkList[i]) {
				if (minRankCard == null ||
					main.engine.checkRank(minRankCard, IN_cardList[i]) > 0) {
					// 低いランクのカードを選択
					minRankCard = IN_cardList[i];
				}
			}
		}
		return minRankCard;
	}
	Card getMaxCard(Card[] IN_cardList, boolean[] checkList) {
		Card maxRankCard = null;
		for (int i=0; i<IN_cardList.length; i++) {
			if (checkList[i]) {
				if (maxRankCard == null ||
					main.engine.checkRank(maxRankCard, IN_cardList[i]) < 0) {
					// 高いランクのカードを選択
					maxRankCard = IN_cardList[i];
				}
			}
		}
		return maxRankCard;
	}
	/**
	 * Picks uniformly among non-null flagged cards. Example: flags at indexes 1, 4 and 6 give
	 * count 3; rand 2 walks past 1 and 4 and returns index 6.
	 */
	Card getRandomCard(Card[] IN_cardList, boolean[] checkList) {
		int count = main.engine.getCheckLength(checkList);
		if (count == 0) {
			return null;
		}
		Random random = new Random();
		int rand = random.nextInt(count);
		int cardCount = 0;
		for (int i=0; i<IN_cardList.length; i++) {
			if (IN_cardList[i] != null && checkList[i]) {
				if (cardCount == rand) {
					return IN_cardList[i];
				}
				cardCount++;
			}
		}
		return null;
	}

	@Override
	public void memoryMeld(Card[] meldList) {
		// 何もしない
	}

	@Override
	public void memoryTrick(Card leadCard, Card followCard) {
		// When the follower did not follow suit, the whole lead suit is struck from the unseen
		// list. If checkRank(leadCard, followCard) is also positive, all trumps are struck too.
		if (lead) {
			if (leadCard.getSuit() == followCard.getSuit()) {
			} else {
				// リードとフォローは違うスート
				// そのスートは引かれた
				discardFromRemainingBySuit(leadCard.getSuit());
				if (main.engine.checkRank(leadCard, followCard) > 0) {
					discardFromRemainingBySuit(main.engine.getTrumpSuit());
				}
			}
		}
	}
	/**
	 * Nulls only the first unseen slot that matches both suit and rank. A null card or a card not
	 * in the list changes nothing.
	 */
	void discardFromRemaining(Card card) {
		if (card == null) {
			return;
		}
		int index = 0;
		for (index=0; index<remainingCardList.length; index++) {
			if (remainingCardList[index] != null) {
				if (remainingCardList[index].equalSuitAndRank(
					card.getSuit(), card.getRank())) {
					break;
				}
			}
		}
		if (index >= remainingCardList.length) {
			return;
		}
		remainingCardList[index] = null;
	}
	void discardFromRemainingBySuit(int suit) {
		for (int i=0; i<remainingCardList.length; i++) {
			if (remainingCardList[i] != null) {
				if (remainingCardList[i].getSuit() == suit) {
					remainingCardList[i] = null;
				}
			}
		}
	}
	/**
	 * Nulls each unseen card of the same suit for which checkRank(remaining, card) is positive.
	 */
	void discardFromRemainingByHigher(Card card) {
		for (int i=0; i<remainingCardList.length; i++) {
			if (remainingCardList[i] != null) {
				if (remainingCardList[i].getSuit() == card.getSuit() &&
					main.engine.checkRank(remainingCardList[i], card) > 0) {
					// 高いランクのため捨てる
					remainingCardList[i] = null;
				}
			}
		}
	}
	/**
	 * Cards worth this many points or fewer count as low when leading aces or void suits.
	 */
	static public int LOW_POINT = 4;
	/**
	 * Minimum bid rank required while leading the opponent by WIN_POINT.
	 */
	static public int WIN_BID = 50;
	/**
	 * Score lead that makes checkBid require ranks above WIN_BID.
	 */
	static public int WIN_POINT = 100;
}
