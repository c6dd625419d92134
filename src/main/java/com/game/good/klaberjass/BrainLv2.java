/*
 * Computer player that bids and answers checkDix like the simplest one but picks trick cards by
 * rules. With one card left it plays that card outright, and when leading it plays a random valid
 * card. When following it tries three steps in order. First, the highest-point valid non-trump
 * card whose engine.checkTrickCard result against the lead card is at most 0. Second, a random
 * card among the lowest-point valid cards whose result is at least 0. Third, the lowest-ranked
 * valid card. Hand, trump and points are read from main.engine on each call.
 */
package com.game.good.klaberjass;

import java.util.Random;

class BrainLv2 implements Brain {
    static public int BID_LENGTH=3;

    Main main;
    /**
     * Set by checkTrickCard to whether its latest choice was made as the leader.
     */
    boolean lead;
    int bidType;

    public BrainLv2(Main main){
        this.main=main;
        // Runs initGame so lead starts false and bidType at -1 before the first game.
        initGame();
    }

    @Override
    public void initGame(){
        lead=false;
        bidType=-1;
    }

    @Override
    public boolean checkBid1(){
        Card card=main.engine.getTrump();
        int suit=checkBid();
        if(suit==card.getSuit()){
            return true;
        }
        return false;
    }

    @Override
    public int checkBid2(){
        int suit=checkBid();
        if(suit==0){
            return 0;
        }
        return suit;
    }

    /**
     * Longest suit, with the earliest in getAllSuitList winning ties, or 0 when its count is below
     * BID_LENGTH.
     */
    int checkBid(){
        Card[] hand=main.engine.getHand();
        int[] suitList=Card.getAllSuitList();
        int maxSuit=0;
        int maxCount=0;
        for(int i=0;i<suitList.length;i++){
            int count=getSuitCount(hand,suitList[i]);
            if(maxSuit==0 || maxCount<count){
                maxSuit=suitList[i];
                maxCount=count;
            }
        }
        if(maxCount>=BID_LENGTH){
            return maxSuit;
        }
        return 0;
    }

    @Override
    public int getBidType(){
        return bidType;
    }

    @Override
    public void setSequence(){
        main.engine.setAutoSequence();
    }

    @Override
    public boolean checkDix(){
        return true;
    }

    @Override
    public Card checkTrickCard(){
        Card[] hand=main.engine.getHand();

        // With one card left no validity check is made; that card is returned as is.
        Card card= getSingleCard(hand);
        if(card!=null){
            return card;
        }

        boolean[] checkList=getCheckValidTrick(hand);

        // When leading there is no lead card to compare against, so any valid card is chosen at
        // random.
        if(main.engine.checkLead()) {
            lead = true;
            return getRandomCard(hand,checkList);
        }

        lead = false;

        Card leadCard = main.engine.getLeadCard();

        // Each following step returns null when it finds nothing, handing over to the next step.
        Card maxPoint= getFollowMaxPoint(hand, checkList,leadCard);
        if(maxPoint!=null){
            return maxPoint;
        }

        Card minPoint= getFollowMinPoint(hand, checkList,leadCard);
        if(minPoint!=null){
            return minPoint;
        }

        // Reached when both earlier steps found nothing; returns null only when no card is valid.
        return getMinCard(hand,checkList);
    }

    @Override
    public void memoryMeld(Card[] meldCards){	return;	}

    @Override
    public void memoryExchange(Card card1,Card card2){	return;	}

    @Override
    public void memoryTrick(Card card1,Card card2){	return;	}

    /**
     * Null when engine.getCardCount reports more than one card; otherwise the first non-null slot,
     * or null for an empty hand.
     */
    Card getSingleCard(Card[] cards){
        if(main.engine.getCardCount(cards)>1){
            return null;
        }
        for(int i=0;i<cards.length;i++) {
            if (cards[i] != null) {
                return cards[i];
            }
        }
        return null;
    }

    /**
     * Skips trump cards. Marked slots are never null, because getCheckValidTrick marks empty slots
     * false. card == null lets the first candidate win even at 0 points, and a later card must
     * score strictly more, so ties keep the earlier one.
     */
    Card getFollowMaxPoint(Card[] cards, boolean[] checkList,Card leadCard){
        Card card=null;
        int point=0;
        for(int i=0;i<cards.length;i++){
            if(checkList[i] && cards[i].getSuit()!=main.engine.getTrumpSuit()) {
                if (main.engine.checkTrickCard(leadCard, cards[i])<=0) {
                    int temp=main.engine.getCardPoint(cards[i]);
                    if (card == null || point<temp) {
                        card = cards[i];
                        point = temp;
                    }
                }
            }
        }
        return card;
    }

    /**
     * The minimum is taken over all valid cards before the >= 0 filter, so if every lowest-point
     * card fails that filter nothing is marked and null is returned. Example: valid points 0, 0,
     * 10 where only the 10 passes give null.
     */
    Card getFollowMinPoint(Card[] cards, boolean[] checkList,Card leadCard){
        boolean[] checkList2=new boolean[cards.length];
        main.engine.initBooleanData(checkList2);
        int point=getMinPoint(cards,checkList);
        for(int i=0;i<cards.length;i++){
            if(checkList[i] && main.engine.checkTrickCard(leadCard, cards[i])>=0) {
                int temp=main.engine.getCardPoint(cards[i]);
                if(temp==point) {
                    checkList2[i]=true;
                }
            }
        }
        return getRandomCard(cards, checkList2);
    }

    boolean[] getCheckValidTrick(Card[] cards){
        boolean[] valid=new boolean[cards.length];
        for(int i=0;i<cards.length;i++){
            if(cards[i]!=null && main.engine.checkValidTrickCard(cards[i])==GameEngine.TRICK_OK){
                valid[i]=true;
            }else{
                valid[i]=false;
            }
        }
        return valid;
    }

    /**
     * Smallest engine.getCardPoint among non-null cards that checkList allows (a null checkList
     * allows all), or 0 when no card qualifies.
     */
    int getMinPoint(Card[] cards, boolean[] checkList){
        Card card=null;
        int point=0;
        for(int i=0;i<cards.length;i++){
            if(cards[i]!=null && (checkList==null || checkList[i])) {
                int temp=main.engine.getCardPoint(cards[i]);
                if (card == null || point>temp) {
                    card = cards[i];
                    point = temp;
                }
            }
        }
        return point;
    }

    int getSuitCount(Card[] cards,int suit){
        int count=0;
        for(int i=0;i<cards.length;i++){
            if(cards[i]!=null && cards[i].getSuit()==suit) {
                count++;
            }
        }
        return count;
    }

    /**
     * Switches to a candidate only when engine.checkRank(pick, candidate) is positive, so a zero
     * result keeps the earlier card; null when nothing is valid.
     */
    Card getMinCard(Card[] cards,boolean[] checkList){
        Card card = null;
        for (int i = 0; i < cards.length; i++) {
            if (checkList[i]) {
                if (card == null || main.engine.checkRank(card, cards[i])>0) {
                    card = cards[i];
                }
            }
        }
        return card;
    }

    /**
     * Returns the randNum-th marked non-null slot counting from 0, or null when getCheckLength
     * reports no marks.
     */
    Card getRandomCard(Card[] cards,boolean[] checkList){
        int maxCount=main.engine.getCheckLength(checkList);
        if(maxCount==0){
            return null;
        }
        Random rand = new Random();
        int randNum = rand.nextInt(maxCount);
        int num=0;
        for(int i=0;i<cards.length;i++){
            if(cards[i]!=null && checkList[i]){
                if(num==randNum){
                    return cards[i];
                }
                num++;
            }
        }
        return null;
    }
}
