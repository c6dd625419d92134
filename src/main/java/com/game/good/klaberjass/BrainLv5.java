/*
 * Chooses bids, the dix exchange and trick cards for one computer player by keeping its own memory
 * of the cards. remainingCardList starts as the engine's initial card list and loses each card it
 * sees: its own hand, the turned trump, the pile top, the dix and the opponent's plays.
 * exposedCard collects cards revealed through the exchange or melds. Bidding runs from checkBid1
 * or checkBid2 through checkBid into checkBidRank, which returns a rank and also leaves bidType
 * set for getBidType. checkTrickCard tries lead or follow strategies in a fixed order, and
 * memoryTrick later uses the lead flag it set to narrow the unseen cards.
 */
package com.game.good.klaberjass;

import java.util.ArrayList;
import java.util.Random;

class BrainLv5 implements Brain
{
    Main main;
    /**
     * Null slots mark cards seen or inferred gone; every lookup here skips them, so the array
     * length never changes during a game.
     */
    Card[] remainingCardList;   // 현재 갖고 있는 카드를 제외한 카드
    /**
     * Cards shown by exchange or meld and not yet played; checkWinCard compares against them, and
     * discardFromExposed drops each one once it is played.
     */
    ArrayList<Card> exposedCard;
    boolean lead;               // 현재 트릭을 리드했는지 여부
    /**
     * Written as a side effect of checkBidRank: 0 to 16 name the pattern that matched, and -1
     * means no bid.
     */
    int bidType;
    /**
     * Cards worth more than LOW_POINT count as point cards in the lead choices; cards at or below
     * it are treated as cheap discards.
     */
    static public int LOW_POINT = 4;
    /**
     * getLeadMaxCard is only tried while the engine's trick count is at most this value.
     */
    static public int TRICK_COUNT_LEAD_MAX = 3;
    /**
     * WIN_BID is the rank floor checkBid applies once the score lead reaches WIN_POINT.
     */
    static public int WIN_BID = 50;
    static public int WIN_POINT = 100;

    public BrainLv5(Main main) {
        this.main = main;
        // Needs main.engine to be set already, because initGame reads the initial card list from
        // it.
        initGame();
    }

    @Override
    public void initGame() {
        lead = false;
        bidType = -1;
        remainingCardList = main.engine.getInitCardList();
        exposedCard = new ArrayList<Card>();
    }

    @Override
    public boolean checkBid1() {
        // Scores the hand as it would look after swapping the dix for the turned trump, on a copy
        // so the real hand stays untouched.
        Card[] newHand = main.engine.copyCardList(main.engine.getHand());
        Card trumpCard = main.engine.getTrump();
        int dixIndex = main.engine.getDixIndex(newHand);
        // A negative index means no dix is held, so the hand is scored as dealt.
        if (dixIndex >= 0) {
            newHand[dixIndex] = null;
            main.engine.addCardToHand(newHand, trumpCard);
        }
        if (checkBid(newHand, trumpCard.getSuit()) > 0)
            return true;
        // checkBidRank may have set bidType even when checkBid returned 0 because of the score
        // rule, so it is cleared here.
        bidType = -1;
        return false;
    }

    @Override
    public int checkBid2() {
        int trumpSuit = 0;
        int selectedBid = 0;
        int selectedBidType = 0;
        int bid;
        Card[] hand = main.engine.getHand();
        int[] suitList = Card.getAllSuitList();
        // A later suit replaces the choice only with a strictly higher rank, so on a tie the suit
        // that comes first in getAllSuitList wins.
        for (int i=0;i<suitList.length;i++) {
            bid = checkBid(hand, suitList[i]);
            if (bid > 0) {
                if (bid > selectedBid) {
                    selectedBid = bid;
                    trumpSuit = suitList[i];
                    // Each checkBid call overwrites bidType, so the type for the best suit is
                    // saved at once and restored after the loop.
                    selectedBidType = bidType;
                }
            }
        }
        if (selectedBid > 0) {
            bidType = selectedBidType;
            return trumpSuit;
        }
        bidType = -1;
        // A return of 0 means pass.
        return 0;
    }

    int checkBid(Card[] hand, int trumpSuit) {
        // 상대 팀보다 WIN_POINT 이상 앞서는 경우 WIN_BID 보다 높은 입찰만 한다
        int win_condition = 0;
        // Example: if getTotalScore() gives 230 and the opponent's score is 120, the lead is 110,
        // at least 100, so only ranks above 50 survive. These are the shape patterns 89 to 100;
        // the point-based ranks 3 to 7 are dropped.
        if (main.engine.getTotalScore() - main.engine.getTotalScore(main.engine.getOpponent()) >= WIN_POINT) {
            win_condition = WIN_BID;
        }

        int bidRank = checkBidRank(hand, trumpSuit);
        if (bidRank > win_condition)
            return bidRank;
        return 0;
    }

    /**
     * The patterns are tested strongest first and the first match returns. Ranks 100 to 89 need
     * only the right trump cards, while ranks 7 to 3 also need enough hand points. A return of 0
     * leaves bidType unchanged.
     */
    int checkBidRank(Card[] hand, int trumpSuit) {
        boolean qTrump = false;
        boolean kTrump = false;
        int trumpCount = 0;
        int trumpJ = 0;
        int trump9 = 0;
        int trumpA = 0;
        int trump10 = 0;

        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null)
                continue;
            if (hand[i].getSuit() != trumpSuit)
                continue;
            int rank = hand[i].getRank();
            // A 7 of the tested suit takes the rank of the turned trump card when that card is of
            // this suit, so holding the 7 counts as holding that card.
            if (rank == 7) {
                Card checking = main.engine.getTrump();
                if (checking.getSuit() == trumpSuit)
                    rank = checking.getRank();
            }
            switch(rank) {
                case 9:
                    trump9 = 1;
                    break;
                case 10:
                    trump10 = 1;
                    break;
                case 11:
                    trumpJ = 1;
                    break;
                case 12:
                    qTrump = true;
                    break;
                case 13:
                    kTrump = true;
                    break;
                case 1:
                    trumpA = 1;
                    break;
            }
            // Every trump is counted, including ranks the switch ignores, such as 7 and 8.
            trumpCount++;
        }

        int point = getHandPoint(hand, trumpSuit, qTrump, kTrump);

        // Example: any five trumps give rank 100, whatever their ranks.
        if (trumpCount >= 5) {
            // 트럼프 5장 이상
            bidType = 0;
            return 100;
        }

        if (trumpCount == 4 && trumpJ == 1) {
            // J 포함 4장
            bidType = 1;
            return 99;
        }

        if (kTrump && qTrump && trumpJ == 1) {
            // JQK
            bidType = 2;
            return 98;
        }

        if (trumpJ == 1 && trump9 == 1) {
            // J9
            bidType = 3;
            return 97;
        }

        if (kTrump && qTrump) {
            if (trump9 == 1) {
                // Q9K
                bidType = 4;
                return 96;
            }
            if (trumpA == 1) {
                // AQK
                bidType = 5;
                return 95;
            }
        }

        if (trumpJ == 1) {
            if (trumpA == 1) {
                // JA
                bidType = 6;
                return 94;
            }
            if (trump10 == 1) {
                // J10
                bidType = 7;
                return 93;
            }
        }

        if (trumpCount == 4 && trump9 == 1) {
            // 9 포함 4장
            bidType = 8;
            return 92;
        }

        if (trumpCount == 3 && trumpJ == 1) {
            // J 포함 3장
            bidType = 9;
            return 91;
        }

        if (trumpJ == 1) {
            if (kTrump) {
                // JK
                bidType = 10;
                return 90;
            }
            else if (qTrump) {
                // JQ
                bidType = 11;
                return 89;
            }
        }

        // Example: with no trump J, but the trump 9 and A and 27 points, the rank is 7.
        if (trump9 == 1) {
            if (point >= 25 && trumpA == 1) {
                // A9
                bidType = 12;
                return 7;
            }
            if (point >= 30 && trump10 == 1) {
                // 9 10
                bidType = 13;
                return 6;
            }
        }

        // Only reached when no earlier pattern matched, so a four-card hand with the J has already
        // returned 99.
        if (trumpCount == 4 && point >= 20) {
            if (trumpA == 1) {
                // 4Cards
                bidType = 14;
                return 5;
            }
            if (trump10 == 1) {
                // 4Cards
                bidType = 15;
                return 4;
            }
        }

        if (point >= 35 && trumpCount == 3 && trump9 == 1) {
            // 3Cards
            bidType = 16;
            return 3;
        }

        return 0;
    }

    @Override
    public int getBidType() {
        return bidType;
    }

    // 초기 선언을 하기 위해서 hand 의 포인트를 구한다.
    public int getHandPoint(Card[] hand, int trumpSuit, boolean qTrump, boolean kTrump) {
        // Null slots, such as the dix removed in checkBid1, are skipped. Holding both the Q and K
        // of trump adds 20, so cards worth 18 give 38.
        int handPoint = 0;
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] != null) {
                handPoint += main.engine.getCardPoint(hand[i], trumpSuit);
            }
        }
        if (qTrump && kTrump)
            handPoint += 20;
        return handPoint;
    }

    /**
     * Decides whether to swap the dix for the turned trump. It returns false without a dix and
     * true at once for a turned J, 9, A or 10. Otherwise it compares the setAutoSequence check
     * counts before and after the swap on a copied hand.
     */
    @Override
    public boolean checkDix()
    {
        Card[] newHand;
        Card trumpCard;
        int dixIndex;
        Card[] hand = main.engine.getHand();
        dixIndex = main.engine.getDixIndex(hand);
        if (dixIndex < 0)
            return false;
        trumpCard = main.engine.getTrump();
        if (trumpCard.getRank() == 11) return true;
        if (trumpCard.getRank() == 9) return true;
        if (trumpCard.getRank() == 1) return true;
        if (trumpCard.getRank() == 10) return true;

        boolean[] check = new boolean[hand.length];
        boolean[] checkAfter = new boolean[hand.length];
        boolean[] checkTrick = new boolean[hand.length];
        main.engine.initBooleanData(check);
        main.engine.initBooleanData(checkAfter);
        main.engine.initBooleanData(checkTrick);
        // checkTrick is shared by both setAutoSequence calls and is never reset between them.
        main.engine.setAutoSequence(hand, check, checkTrick);
        newHand= main.engine.copyCardList(hand);
        newHand[dixIndex] = null;
        main.engine.addCardToHand(newHand, trumpCard);
        main.engine.setAutoSequence(newHand, checkAfter, checkTrick);
        int current = main.engine.getCheckLength(check);
        int after = main.engine.getCheckLength(checkAfter);
        // Example: a run count of 3 now and 2 after the swap keeps the dix, because the swap would
        // break the sequence.
        if (current >= 3) {
            // 연속카드 3개 이상
            if (current > after)
                return false;
        }
        // Example: 0 now and 3 after the swap, or 3 now and 4 after, makes the exchange.
        if (after >= 3) {
            // 연속카드 3개 이상
            if (current <= after)
                return true;
        }
        // When neither side reaches 3, the exchange goes ahead for any remaining rank except 8.
        if (trumpCard.getRank() == 8) return false;
        return true;
    }

    @Override
    public void setSequence() {
        main.engine.setAutoSequence();
    }

    /**
     * memoryHand runs first so that checkMaxCard and the remaining counts leave out the player's
     * own cards. A single card left in hand is played at once. checkList is the legality mask used
     * by the follow strategies and the final fallback.
     */
    @Override
    public Card checkTrickCard() {
        Card retCard;
        Card[] hand = main.engine.getHand();
        memoryHand(hand);
        retCard = getSingleCard(hand);
        if (retCard != null) return retCard;
        boolean[] checkList;
        checkList = getCheckValidTrick(hand);
        // Lead strategies, strongest first: drawing trumps, sure winners with no unseen trumps,
        // early high cards, cheap cards of nearly exhausted suits, a low trump, then the lowest
        // point card.
        if (main.engine.checkLead() == true) {
            // memoryTrick reads this flag afterwards, so it must reflect the trick just played.
            lead = true;
            retCard = getLeadMaxTrump(hand);
            if (retCard != null) return retCard;
            retCard = getLeadNoSuitWin(hand);
            if (retCard != null) return retCard;
            retCard = getLeadMaxCardWin(hand);
            if (retCard != null) return retCard;
            retCard = getLeadNoSuit(hand, 0);
            if (retCard != null) return retCard;
            retCard = getLeadMaxCard(hand);
            if (retCard != null) return retCard;
            retCard = getLeadNoSuit(hand, 2);
            if (retCard != null) return retCard;
            retCard = getLeadTrump(hand);
            if (retCard != null) return retCard;
            retCard = getLeadMinPoint(hand);
            if (retCard != null) return retCard;
        }
        else {
            lead = false;
            Card leadCard = main.engine.getLeadCard();
            // The led card is dropped from the unseen set before the follow checks, so
            // checkMaxCard no longer counts it.
            discardFromRemaining(leadCard);
            retCard = getFollowMaxPoint(hand, checkList, leadCard);
            if (retCard != null) return retCard;
            retCard = getFollowMinPoint(hand, checkList, leadCard, true);
            if (retCard != null) return retCard;
            retCard = getFollowMinPoint(hand, checkList, leadCard, false);
            if (retCard != null) return retCard;
        }

        // Falls back to the lowest-ranked legal card by checkRank; it returns null only when
        // checkList marks nothing.
        return getMinCard(hand, checkList);
    }

    Card getSingleCard(Card[] hand) {
        if (main.engine.getCardCount(hand) > 1)
            return null;
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] != null)
                return hand[i];
        }
        return null;
    }

    /**
     * Draws trumps only when the hand holds a majority of trumps, at least as many trumps as are
     * still unseen, and more unbeatable trumps than unseen trumps. Example: 6 cards, 4 trumps, 3
     * of them unbeatable and 2 unseen, passes every test, and one of the 3 is played at random.
     */
    Card getLeadMaxTrump(Card[] hand) {
        int remainingTrump = getRemainingTrumpCount();
        if (remainingTrump == 0)
            return null;
        int handCount = main.engine.getCardCount(hand);
        int trumpCount = getTrumpCount(hand);
        int winingCount = (handCount/2) + 1;
        if (winingCount > trumpCount)
            return null;
        if (trumpCount < remainingTrump)
            return null;
        if (remainingTrump >= getMaxTrumpCount(hand))
            return null;
        boolean[] checkArray = new boolean[hand.length];
        int trumpSuit = main.engine.getTrumpSuit();
        int count = 0;
        main.engine.initBooleanData(checkArray);
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null)
                continue;
            if (hand[i].getSuit() == trumpSuit) {
                if (checkMaxCard(hand[i])) {
                    checkArray[i] = true;
                    count++;
                }
            }
        }
        if (count > 0) {
            // 아직 나와있지 않은 카드중에 가장 높은 트럼프를 낸다
            return getRandomCard(hand, checkArray);
        }
        return null;
    }

    /**
     * With no unseen trumps left, it leads the first non-trump whose suit has no unseen cards, so
     * no unseen card of that suit can top it.
     */
    Card getLeadNoSuitWin(Card[] hand) {
        if (getRemainingTrumpCount() > 0)
            return null;
        int trumpSuit = main.engine.getTrumpSuit();
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null)
                continue;
            if (hand[i].getSuit() != trumpSuit) {
                if (getRemainingSuitCount(hand[i].getSuit()) == 0) {
                    // 남은 카드에 같은 수트가 없는 논트럼프
                    return hand[i];
                }
            }
        }
        return null;
    }

    /**
     * With no unseen trumps left, it leads the first non-trump worth more than LOW_POINT that no
     * unseen card of its suit outranks.
     */
    Card getLeadMaxCardWin(Card[] hand) {
        if (getRemainingTrumpCount() > 0)
            return null;
        int trumpSuit = main.engine.getTrumpSuit();
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null)
                continue;
            if (hand[i].getSuit() != trumpSuit) {
                if (main.engine.getCardPoint(hand[i]) > LOW_POINT) {
                    if (checkMaxCard(hand[i])) {
                        // 아직 나와있지 않은 카드중에 제일 높은 논트럼프
                        return hand[i];
                    }
                }
            }
        }
        return null;
    }

    Card getLeadMaxCard(Card[] hand) {
        // Only applies during the first tricks, up to TRICK_COUNT_LEAD_MAX.
        if (main.engine.getTrickCount() > TRICK_COUNT_LEAD_MAX)
            return null;
        boolean[] checkArray = new boolean[hand.length];
        main.engine.initBooleanData(checkArray);
        int trumpSuit = main.engine.getTrumpSuit();
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null)
                continue;
            if (hand[i].getSuit() != trumpSuit) {
                if (main.engine.getCardPoint(hand[i]) > LOW_POINT) {
                    if (getRemainingSuitCount(hand[i].getSuit()) != 0) {
                        if (checkMaxCard(hand[i])) {
                            // 아직 나와있지 않은 포인트 높은 카드 리드
                            return hand[i];
                        }
                    }
                }
            }
        }
        // checkArray is never marked, so when no card qualified this returns null and
        // checkTrickCard moves on.
        return getRandomCard(hand, checkArray);
    }

    /**
     * Uses the same majority rule as getLeadMaxTrump, then leads the trump with the fewest points;
     * on a tie the first one found stays.
     */
    Card getLeadTrump(Card[] hand) {
        int handCount = main.engine.getCardCount(hand);
        int trumpCount = getTrumpCount(hand);
        int winingCount = (handCount/2) + 1;
        if (winingCount > trumpCount)
            return null;
        Card minCard = null;
        int minPoint = 0;
        int point;
        int trumpSuit = main.engine.getTrumpSuit();
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null)
                continue;
            if (hand[i].getSuit() == trumpSuit) {
                point = main.engine.getCardPoint(hand[i]);
                if (minCard == null || minPoint > point) {
                    minCard = hand[i];
                    minPoint = point;
                }
            }
        }
        return minCard;
    }

    /**
     * Marks cheap non-trumps, worth at most LOW_POINT, whose suit has at most max unseen cards.
     * checkTrickCard tries max 0, which means the suit is exhausted, before max 2.
     */
    Card getLeadNoSuit(Card[] hand, int max) {
        boolean[] checkList = new boolean[hand.length];
        main.engine.initBooleanData(checkList);
        int min = getMinPoint(hand, null);
        int trumpSuit = main.engine.getTrumpSuit();
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null)
                continue;
            if (hand[i].getSuit() != trumpSuit) {
                if (getRemainingSuitCount(hand[i].getSuit()) <= max) {
                    if (main.engine.getCardPoint(hand[i]) <= LOW_POINT) {
                        checkList[i] = true;
                    }
                }
            }
        }
        return getRandomCard(hand, checkList);
    }

    /**
     * min is taken over the whole hand, trumps included. So when only a trump holds the minimum
     * and no unseen trumps remain, nothing is marked and null is returned.
     */
    Card getLeadMinPoint(Card[] hand) {
        boolean[] checkList = new boolean[hand.length];
        main.engine.initBooleanData(checkList);
        int min = getMinPoint(hand, null);
        int trumpSuit = main.engine.getTrumpSuit();
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null)
                continue;
            if (getRemainingTrumpCount() != 0 || hand[i].getSuit() != trumpSuit) {
                // 남은 트럼프가 있거나 트럼프가 아닐 경우만
                if (main.engine.getCardPoint(hand[i]) == min) {
                    checkList[i] = true;
                }
            }
        }
        return getRandomCard(hand, checkList);
    }

    /**
     * Among legal cards, it skips trumps no unseen card beats and keeps the highest-point card for
     * which engine.checkTrickCard(leadCard, card) is not positive. Ties keep the earlier card.
     */
    Card getFollowMaxPoint(Card[] hand, boolean[] checkList, Card leadCard) {
        Card maxCard = null;
        int maxPoint = 0;
        int point;
        for (int i = 0; i < hand.length; i++) {
            if (checkList[i] == true) {
                if (hand[i].getSuit() == main.engine.getTrumpSuit() && checkMaxCard(hand[i])) {
                    // 가장 높은 트럼프를 가진 패는 절대 내지 않음
                    continue;
                }
                if (main.engine.checkTrickCard(leadCard, hand[i]) <= 0)
                {
                    point = main.engine.getCardPoint(hand[i]);
                    if (maxCard == null || maxPoint < point) {
                        maxCard = hand[i];
                        maxPoint = point;
                    }
                }
            }
        }
        return maxCard;
    }

    /**
     * Marks legal cards for which checkTrickCard is not negative and whose points equal the lowest
     * points among legal cards, then picks one at random. Because min counts cards the filters
     * later drop, this can return null, and the caller then retries with skipSuit false.
     */
    Card getFollowMinPoint(Card[] hand, boolean[] checkList, Card leadCard, boolean skipSuit) {
        boolean[] minList = new boolean[hand.length];
        main.engine.initBooleanData(minList);
        int min = getMinPoint(hand, checkList);
        for (int i = 0; i < hand.length; i++) {
            if (checkList[i] == false)
                continue;
            if (main.engine.checkTrickCard(leadCard, hand[i]) < 0)
                continue;
            // A lone non-trump that outranks an exposed card of its suit is held back so it is not
            // thrown away.
            if (skipSuit) {
                if (hand[i].getSuit() != main.engine.getTrumpSuit())
                    if (getSuitCount(hand, hand[i].getSuit()) == 1)
                        if (checkWinCard(hand[i]) == true)
                            continue;
            }
            if (main.engine.getCardPoint(hand[i]) != min)
                continue;
            minList[i] = true;
        }
        return getRandomCard(hand, minList);
    }

    /**
     * Null slots stay false by Java's default, so the mask lines up index for index with the hand.
     */
    boolean[] getCheckValidTrick(Card[] hand) {
        boolean[] checkList = new boolean[hand.length];

        for (int i=0;i<hand.length;i++) {
            if (hand[i] != null) {
                if (main.engine.checkValidTrickCard(hand[i]) == GameEngine.TRICK_OK) {
                    checkList[i] = true;
                }
                else
                    checkList[i] = false;
            }
        }
        return checkList;
    }

    /**
     * Returns 0 when no card qualifies, because minPoint keeps its starting value.
     */
    int getMinPoint(Card[] hand, boolean[] checkList) {
        Card minCard = null;
        int minPoint = 0;
        int point;
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] != null) {
                if (checkList == null || checkList[i] == true) {
                    point = main.engine.getCardPoint(hand[i]);

                    if (minCard == null || minPoint > point) {
                        minCard = hand[i];
                        minPoint = point;
                    }
                }
            }
        }
        return minPoint;
    }

    /**
     * Counts own trumps that no unseen trump outranks.
     */
    int getMaxTrumpCount(Card[] hand)
    {
        int count = 0;
        int trumpSuit = main.engine.getTrumpSuit();
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null)
                continue;
            if (hand[i].getSuit() == trumpSuit) {
                if (checkMaxCard(hand[i])) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * True when some exposed card of the same suit ranks below this card, judged by checkRank with
     * the exposed card first.
     */
    boolean checkWinCard(Card card) {
        for (Card c : exposedCard) {
            if (c.getSuit() == card.getSuit()) {
                if (main.engine.checkRank(c, card) < 0) return true;
            }
        }
        return false;
    }

    /**
     * Vacuously true once no unseen cards of the suit remain.
     */
    boolean checkMaxCard(Card card) {
        for (int i = 0; i < remainingCardList.length; i++) {
            if (remainingCardList[i] == null)
                continue;
            if (remainingCardList[i].getSuit() == card.getSuit()) {
                // 아직 안나온 카드중에 들고있는 패보다 높은게 있는가?
                if (main.engine.checkRank(remainingCardList[i], card) > 0)
                    return false;
            }
        }
        return true;
    }

    int getRemainingTrumpCount() {
        return getRemainingSuitCount(main.engine.getTrumpSuit());
    }

    int getRemainingSuitCount(int suit) {
        int count = 0;
        for (int i = 0; i < remainingCardList.length; i++) {
            if (remainingCardList[i] == null)
                continue;
            if (remainingCardList[i].getSuit() == suit) {
                count++;
            }
        }
        return count;
    }

    int getTrumpCount(Card[] hand) {
        int trumpSuit = main.engine.getTrumpSuit();
        return getSuitCount(hand, trumpSuit);
    }

    int getSuitCount(Card[] hand, int suit) {
        int count = 0;
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null)
                continue;
            if (hand[i].getSuit() == suit) {
                count++;
            }
        }
        return count;
    }

    /**
     * Assumes checkList marks only non-null slots, as getCheckValidTrick builds it. The loop keeps
     * the card that checkRank ranks lowest.
     */
    Card getMinCard(Card[] hand, boolean[] checkList) {
        Card returnCard = null;
        for (int i = 0; i < hand.length; i++) {
            if (checkList[i] == false)
                continue;
            if (returnCard == null) {
                returnCard = hand[i];
            }
            else if (main.engine.checkRank(returnCard, hand[i]) > 0) {
                returnCard = hand[i];
            }
        }
        return returnCard;
    }

    Card getMaxCard(Card[] hand, boolean[] checkList) {
        Card returnCard = null;
        for (int i = 0; i < hand.length; i++) {
            if (checkList[i] == false)
                continue;
            if (returnCard == null) {
                returnCard = hand[i];
            }
            else if (main.engine.checkRank(returnCard, hand[i]) < 0) {
                returnCard = hand[i];
            }
        }
        return returnCard;
    }

    /**
     * pos falls in 0 to count-1 over the marked, non-null slots. Example: marks at indices 1, 4
     * and 6 with pos 1 return hand[4].
     */
    Card getRandomCard(Card[] hand, boolean[] checkList) {
        int count = main.engine.getCheckLength(checkList);
        if (count == 0)
            return null;
        Random random = new Random();
        int pos = random.nextInt(count);
        int now = 0;
        for (int i = 0; i < hand.length; i++) {
            if (hand[i] == null)
                continue;
            if (checkList[i] == true) {
                if (now == pos) {
                    return hand[i];
                }
                now++;
            }
        }
        return null;
    }

    /**
     * The opponent's card leaves both memories. The inferences below apply only to tricks this
     * player led.
     */
    @Override
    public void memoryTrick(Card trickCard, Card opponentCard) {
        discardFromRemaining(opponentCard);
        discardFromExposed(opponentCard);
        if (lead == true) {
            if (trickCard.getSuit() == opponentCard.getSuit()) {
                // Only when we led and the opponent's card is the same suit: if the led trump
                // outranks the opponent's card by checkRank, every unseen trump ranked above the led
                // card is dropped from remainingCardList.
                if (trickCard.getSuit() == main.engine.getTrumpSuit() && main.engine.checkRank(trickCard, opponentCard) > 0) {
                    discardFromRemainingByHigher(trickCard);
                }
            }
            else {
                // The opponent did not follow suit, so every unseen card of the led suit is
                // dropped. If checkRank still puts the led card above the opponent's card, every
                // unseen trump is dropped too.
                discardFromRemainingBySuit(trickCard.getSuit());
                if (main.engine.checkRank(trickCard, opponentCard) > 0) {
                    discardFromRemainingBySuit(main.engine.getTrumpSuit());
                }
            }
        }
    }

    @Override
    public void memoryExchange(Card trumpCard, Card dixCard) {
        // The turned trump joins exposedCard, and the dix leaves the unseen set.
        exposedCard.add(trumpCard);
        discardFromRemaining(dixCard);
    }

    @Override
    public void memoryMeld(Card[] exposedMelds) {
        for (int i=0;i<exposedMelds.length;i++) {
            exposedCard.add(exposedMelds[i]);
        }
    }

    /**
     * Runs on every checkTrickCard; repeat calls do no harm, because discardFromRemaining ignores
     * cards it cannot find.
     */
    public void memoryHand(Card[] hand) {
        for (int i=0;i<hand.length;i++) {
            discardFromRemaining(hand[i]);
        }
        discardFromRemaining(main.engine.getTrump());
        discardFromRemaining(main.engine.getPile().getTopCard());
    }

    /**
     * Matches by suit and rank rather than by object and clears only the first match; null input
     * is ignored.
     */
    void discardFromRemaining(Card checkCard) {
        if (checkCard == null)
            return;
        int index = -1;
        for (int i = 0; i < remainingCardList.length; i++) {
            if (remainingCardList[i] == null)
                continue;
            if (remainingCardList[i].equalSuitAndRank(checkCard.getSuit(), checkCard.getRank())) {
                // exists in remaining card. must be removed
                index = i;
                break;
            }
        }
        if (index >= 0)
            remainingCardList[index] = null;
    }

    void discardFromRemainingBySuit(int suit) {
        for (int i = 0; i < remainingCardList.length; i++) {
            if (remainingCardList[i] == null)
                continue;
            if (remainingCardList[i].getSuit() == suit) {
                remainingCardList[i] = null;
            }
        }
    }

    /**
     * Clears every unseen card of the winning card's suit that checkRank puts above it.
     */
    void discardFromRemainingByHigher(Card winCard) {
        for (int j = 0; j < remainingCardList.length; j++) {
            if (remainingCardList[j] == null)
                continue;
            if (remainingCardList[j].getSuit() == winCard.getSuit()) {
                if (main.engine.checkRank(remainingCardList[j], winCard) > 0) {
                    // exists in remaining card. must be removed
                    remainingCardList[j] = null;
                }
            }
        }
    }

    void discardFromExposed(Card checkCard) {
        if (checkCard == null)
            return;
        for (Card c : exposedCard) {
            if (c.equalSuitAndRank(checkCard.getSuit(), checkCard.getRank())) {
                // Breaking right after remove keeps the for-each from stepping on past a changed
                // ArrayList, which would throw ConcurrentModificationException.
                exposedCard.remove(c);
                break;
            }
        }
    }
}
