/*
 * Decides bids, whether to take the dix exchange, and which card to play for a computer player,
 * reading hand, trump and scores through main.engine. Bidding scores a hand against a trump suit
 * with an ordered table of patterns. As a side effect, checkBidRank writes the matched pattern
 * into bidType, which callers must save before scoring another suit. Play returns the only card
 * left; otherwise it leads a random lowest-point non-trump card, or when following it tries a
 * high-point card, then a random low-point one, then the lowest-ranked legal card.
 */
package com.game.good.klaberjass;

import java.util.Random;

/**
 * AI Level 3 player.
 */
class BrainLv3 implements Brain{

	Main main;

	// for bid
	boolean lead;
	/**
	 * Pattern number (0 to 16) matched by the last hand scored, or -1 after a bid is declined.
	 */
	int bidType;

	/**
	 * When the player leads the opponent by WIN_POINT or more, a score must exceed WIN_BID, so
	 * only patterns scoring 89 to 100 qualify; otherwise any positive score from 3 to 100 bids.
	 */
	public static int WIN_BID = 50;
	public static int WIN_POINT = 100;

	public BrainLv3(Main main){
		this.main = main;
		initGame();
	}

	public void initGame() {
		lead = false;
		bidType = -1;
	}

	//////////////////////////////////////////////////////////////////////////
	//	Game
	//////////////////////////////////////////////////////////////////////////

	//	1st bidding
	public boolean checkBid1() {
		// Works on a copy so the trial exchange below leaves the real hand untouched.
		Card[] checkCardList = main.engine.copyCardList(main.engine.getHand());
		Card trump = main.engine.getTrump();
		// When getDixIndex finds a card, the hand is judged as if that card were already swapped
		// for the turned trump card.
		int index = main.engine.getDixIndex(checkCardList);
		if(index >= 0){
			checkCardList[index] = null;
			main.engine.addCardToHand(checkCardList, trump);
		}
		if(checkBid(checkCardList, trump.getSuit()) > 0){
			return true;
		}
		// Cleared so getBidType does not report a pattern from a declined bid.
		bidType = -1;
		return false;
	}

	//	2nd bidding stage: pick the suit with the best bid score
	public int checkBid2() {
		Card[] cards = main.engine.getHand();
		int[] suits = Card.getAllSuitList();
		int maxScore = 0;
		int maxBidType = 0;
		int maxSuit = 0;
		for(int i=0; i<suits.length; i++){
			int score = checkBid(cards, suits[i]);
			if(score > 0){
				// Only a strictly higher score replaces the best, so on a tie the suit earlier in
				// getAllSuitList wins.
				if(score > maxScore){
					maxSuit = suits[i];
					// Saved now because scoring the next suit overwrites bidType.
					maxBidType = bidType;
					maxScore = score;
				}
			}
		}
		if(maxScore > 0){
			bidType = maxBidType;
			return maxSuit;
		}
		bidType = -1;
		// A return of 0 means no suit is bid.
		return 0;
	}

	int checkBid(Card[] cards, int trumpSuit) {
		int threshold = 0;
		int winPoint = main.engine.getTotalScore() - main.engine.getTotalScore(main.engine.getOpponent());
		if(winPoint >= WIN_POINT)
			threshold = WIN_BID;
		int score = checkBidRank(cards, trumpSuit);
		if(score > threshold){
			return score;
		}
		return 0;
	}

	int checkBidRank(Card[] cards, int trumpSuit) {
		boolean hasQ = false;
		boolean hasK = false;
		int hasJ = 0;
		int hasN = 0;
		int hasA = 0;
		int hasT = 0;
		int num = 0;
		for(int i=0; i<cards.length; i++){
			Card card = cards[i];
			if(card == null)
				continue;
			if(card.getSuit() == trumpSuit){
				int rank = card.getRank();
				// A trump-suit seven is counted as the rank of the face-up trump card when that
				// card belongs to the suit being tested.
				if(rank == 7){
					Card trumpCard = main.engine.getTrump();
					if(trumpCard.getSuit() == trumpSuit){
						rank = trumpCard.getRank();
					}
				}
				switch(rank){
				case 1 : hasA = 1; break;
				case 8 : ; break;
				case 7 : ; break;
				case 9 : hasN = 1; break;
				case 10 :hasT = 1; break;
				case 11 :hasJ = 1; break;
				case 12 :hasQ = true; break;
				case 13 :hasK = true; break;
				}
				num++;
			}
		}
		// Card points plus 20 when both king and queen of trumps are held.
		int point = getHandPoint(cards, trumpSuit, hasQ, hasK);

		// Patterns are tried in order and the first match wins; scores 100 to 89 ignore points,
		// while 7 down to 3 also need point totals. Example: four trumps including the jack skips
		// the five-card test and returns 99 with bidType 1.
		if(num >= 5){
			bidType = 0;
			return 100;
		}
		if(num == 4 && hasJ == 1){
			bidType = 1;
			return 99;
		}
		if(hasK && hasQ && hasJ == 1){
			bidType = 2;
			return 98;
		}
		if(hasJ == 1 && hasN == 1){
			bidType = 3;
			return 97;
		}
		if(hasK && hasQ){
			if(hasN == 1){
				bidType = 4;
				return 96;
			}
			if(hasA == 1){
				bidType = 5;
				return 95;
			}
		}
		if(hasJ == 1){
			if(hasA == 1){
				bidType = 6;
				return 94;
			}
			if(hasT == 1){
				bidType = 7;
				return 93;
			}
		}
		if(num == 4 && hasN == 1){
			bidType = 8;
			return 92;
		}
		if(num == 3 && hasJ == 1){
			bidType = 9;
			return 91;
		}
		if(hasJ == 1){
			if(hasK){
				bidType = 10;
				return 90;
			}
			if(hasQ){
				bidType = 11;
				return 89;
			}
		}
		// Example: nine and ace of trumps with 25 points gives 7, which bids only when the player
		// is not 100 or more ahead.
		if(hasN == 1){
			if(point >= 25 && hasA == 1){
				bidType = 12;
				return 7;
			}
			if(point >= 30 && hasT == 1){
				bidType = 13;
				return 6;
			}
		}
		if(num == 4 && point >= 20){
			if(hasA == 1){
				bidType = 14;
				return 5;
			}
			if(hasT == 1){
				bidType = 15;
				return 4;
			}
		}
		if(point >= 35 && num == 3 && hasN == 1){
			bidType = 16;
			return 3;
		}
		return 0;
	}

	public int getBidType(){
		return bidType;
	}

	public int getHandPoint(Card[] cards, int trumpSuit, boolean hasQ, boolean hasK){
		int point = 0;
		for(int j=0; j<cards.length; j++){
			if(cards[j] != null){
				point += main.engine.getCardPoint(cards[j], trumpSuit);
			}
		}
		if(hasQ && hasK){
			point += 20;
		}
		return point;
	}

	//////////////////////////////////////////////////////////////////////////
	//	Exchange
	//////////////////////////////////////////////////////////////////////////

	//	Check Dix Exchange
	public boolean checkDix() {
		Card[] cards = main.engine.getHand();
		int index = main.engine.getDixIndex(cards);
		if(index < 0){
			return false;
		}
		Card trumpCard = main.engine.getTrump();
		int rank = trumpCard.getRank();
		// A turned jack, nine, ace or ten is always worth taking.
		if(rank == 11 || rank == 9 || rank == 1 || rank == 10){
			return true;
		}
		// The same checkTrick array is passed to both setAutoSequence calls below.
		boolean[] check = new boolean[cards.length]; // sequense check.
		boolean[] checkAfter = new boolean[cards.length]; // sequense check.
		boolean[] checkTrick = new boolean[cards.length]; // checked cards for not use again.
		main.engine.initBooleanData(check);
		main.engine.initBooleanData(checkAfter);
		main.engine.initBooleanData(checkTrick);
		main.engine.setAutoSequence(cards, check, checkTrick);
		Card[] newCard = main.engine.copyCardList(cards);
		newCard[index] = null;
		main.engine.addCardToHand(newCard, trumpCard);
		main.engine.setAutoSequence(newCard, checkAfter, checkTrick);
		int current = main.engine.getCheckLength(check);
		int after = main.engine.getCheckLength(checkAfter);
		// Keeps the hand when it already holds a sequence of three or more that the swap would
		// shorten. It swaps when the new hand has a sequence of three or more that is at least as
		// long. Otherwise it swaps for any turned rank except 8.
		if(current >= 3 && current > after){
			return false;
		}else if(after >= 3 && current <= after){
			return true;
		}else{
			if(rank == 8){
				return false;
			}
			return true;
		}
	}

	//	Set sequence data
	public void setSequence() {
		main.engine.setAutoSequence();
	}

	//////////////////////////////////////////////////////////////////////////
	//	Play
	//////////////////////////////////////////////////////////////////////////

	//	getNextTrickCard
	public Card checkTrickCard() {
		Card[] cards = main.engine.getHand();
		Card card = getSingleCard(cards);
		if(card != null)
			return card;
		// Marks which hand slots are legal to play now; empty slots are always false.
		boolean[] check = getCheckValidTrick(cards);
		if(main.engine.checkLead()){
			lead = true;
			card = getLeadMinPoint(cards);
			if(card != null)
				return card;
		}else{
			lead = false;
			Card trick = main.engine.getLeadCard();
			card = getFollowMaxPoint(cards, check, trick);
			if(card != null)
				return card;
			card = getFollowMinPoint(cards, check, trick);
			if(card != null)
				return card;
		}
		// Fallback: the lowest-ranked legal card by engine.checkRank.
		return getMinCard(cards, check);
	}

	Card getSingleCard(Card[] cards){
		if(main.engine.getCardCount(cards) > 1){
			return null;
		}
		for(int i=0; i<cards.length; i++){
			if(cards[i] != null)
				return cards[i];
		}
		return null;
	}

	Card getLeadMinPoint(Card[] cards){
		boolean[] checks = new boolean[cards.length];
		main.engine.initBooleanData(checks);
		// The minimum is taken over all cards, trumps included. If every non-trump card scores
		// above it, nothing is marked, null is returned, and checkTrickCard falls back to
		// getMinCard.
		int min = getMinPoint(cards, null);
		int trump = main.engine.getTrumpSuit();
		for(int i=0; i<cards.length; i++){
			if(cards[i] == null)
				continue;
			if(cards[i].getSuit() != trump){
				int point = main.engine.getCardPoint(cards[i]);
				if(point == min){
					checks[i] = true;
				}
			}
		}
		return getRandomCard(cards, checks);
	}

	Card getFollowMaxPoint(Card[] cards, boolean[] check, Card trick){
		Card max = null;
		int point = 0;
		for(int i=0; i<cards.length; i++){
			if(check[i]){
				// Trumps are never chosen here.
				if(cards[i].getSuit() == main.engine.getTrumpSuit())
					continue;
				// Keeps only cards for which checkTrickCard returns zero or less, then picks the
				// highest-point one; the first card found wins ties.
				if(main.engine.checkTrickCard(trick, cards[i]) <= 0){
					int p = main.engine.getCardPoint(cards[i]);
					if(max == null || point < p){
						max = cards[i];
						point = p;
					}
				}
			}
		}
		return max;
	}

	Card getFollowMinPoint(Card[] cards, boolean[] check, Card trick){
		boolean[] checks = new boolean[cards.length];
		main.engine.initBooleanData(checks);
		// The minimum is taken over legal cards only.
		int min = getMinPoint(cards, check);
		for(int i=0; i<cards.length; i++){
			if(check[i] && main.engine.checkTrickCard(trick, cards[i]) >= 0){
				int point = main.engine.getCardPoint(cards[i]);
				if(point == min){
					checks[i] = true;
				}
			}
		}
		return getRandomCard(cards, checks);
	}

	boolean[] getCheckValidTrick(Card[] cards){
		boolean[] check = new boolean[cards.length];
		for(int i=0; i<cards.length; i++){
			if(cards[i] == null){
				check[i] = false;
				continue;
			}
			int b =main.engine.checkValidTrickCard(cards[i]);
			if(b == GameEngine.TRICK_OK)
				check[i] = true;
			else
				check[i] = false;
		}
		return check;
	}

	int getMinPoint(Card[] cards, boolean[] check){
		// Returns 0 when no card qualifies.
		int min = 0;
		Card minCard = null;
		for(int i=0; i<cards.length; i++){
			if(cards[i] == null)
				continue;
			if(check != null && !check[i])
				continue;
			int point = main.engine.getCardPoint(cards[i]);
			if(minCard == null || min > point){
				minCard = cards[i];
				min = point;
			}
		}
		return min;
	}

	Card getMinCard(Card[] cards, boolean[] check){
		Card min = null;
		for(int i=0; i<cards.length; i++){
			// Relies on check being false for empty slots, so null cards are never compared.
			if(!check[i])
				continue;
			if(min == null){
				min = cards[i];
			}else if(main.engine.checkRank(min, cards[i]) > 0){
				min = cards[i];
			}
		}
		return min;
	}

	Card getRandomCard(Card[] cards, boolean[] check){
		int num = main.engine.getCheckLength(check);
		if(num == 0)
			return null;
		// count is in 0..num-1 and selects the count-th marked card. Example: three marked cards
		// and count 1 return the second one.
		int count = (new Random()).nextInt(num);
		int c = 0;
		for(int i=0;i<cards.length; i++){
			if(cards[i] != null && check[i]){
				if(c == count){
					return cards[i];
				}else{
					c++;
				}
			}
		}
		return null;
	}

	//////////////////////////////////////////////////////////////////////////
	//	Not used at this level
	//////////////////////////////////////////////////////////////////////////

	public void memoryExchange(Card card1, Card card2) {}
	/**
	 * Empty bodies: this player keeps no memory of exchanges, tricks or melds.
	 */
	public void memoryTrick(Card card1, Card card2) {}
	public void memoryMeld(Card[] cards) {}
}
