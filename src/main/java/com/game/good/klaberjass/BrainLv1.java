/*
 * Simplest computer player. It bids only when one suit fills at least BID_LENGTH cards of its
 * hand, always answers checkDix with true, and plays a uniformly random card among those the
 * engine accepts for the current trick. Hand, trump card and card validity all come from
 * main.engine, and the three memory hooks ignore their input.
 */
package com.game.good.klaberjass;

import java.util.Random;

class BrainLv1 implements Brain{
    /**
     * Smallest count of one suit for which checkBid names that suit.
     */
    static public int BID_LENGTH=3;

    Main main;
    int bidType;

    public BrainLv1(Main main){
        this.main=main;
    }

    @Override
    public void initGame(){
        // Nothing else here assigns bidType, so getBidType returns -1 after this call.
        bidType=-1;
    }

    @Override
    public boolean checkBid1(){
        Card card=main.engine.getTrump();
        int suit=checkBid();
        // Accepts in the first round only when its longest suit matches the suit of
        // engine.getTrump().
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
     * Returns the suit with the most cards, or 0 when that count is below BID_LENGTH. The strict <
     * keeps the earliest suit of getAllSuitList on a tie, so counts 3, 3, 1, 1 return the first
     * suit.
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
        boolean[] checkList=getCheckValidTrick(hand);
        return getRandomCard(hand,checkList);
    }

    @Override
    public void memoryMeld(Card[] meldCards){	return;	}

    @Override
    public void memoryExchange(Card card1,Card card2){	return;	}

    @Override
    public void memoryTrick(Card card1,Card card2){	return;	}

    /**
     * Parallel to cards: true only where the slot holds a card that engine.checkValidTrickCard
     * rates TRICK_OK, and false for empty slots.
     */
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
     * Picks the randNum-th slot that is both non-null and marked, counting from 0; marks at 1, 3
     * and 4 with randNum 1 return cards[3]. Returns null when getCheckLength reports no marks.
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
