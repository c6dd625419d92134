/*
 * Holds the chosen AI level's Brain and forwards each bidding, exchange, sequence, trick and
 * memory call to it unchanged. initLevel must run before any of the forwarding methods, because
 * brain is null until then.
 */
package com.game.good.klaberjass;

import java.util.Random;

public class BrainManager {
    final static int BRAIN_PASS = 0;
    Main main;
    Brain brain;
    int aiLevel;

    public BrainManager(Main main) {
        this.main = main;
    }

    public void initLevel(int level) {
        // 6 은 랜덤 레벨
        if (level == GameSettings.AI_LEVEL_X)
            level = getRandomLevel();
        // Records the resolved level, never AI_LEVEL_X itself.
        aiLevel = level;
        switch (level) {
            case 1:
                brain = new BrainLv1(main);
                break;
            case 2:
                brain = new BrainLv2(main);
                break;
            case 3:
                brain = new BrainLv3(main);
                break;
            case 4:
                brain = new BrainLv4(main);
                break;
            case 5:
                brain = new BrainLv5(main);
                break;
        }
        brain.initGame();
    }

    int getRandomLevel() {
        Random random = new Random();
        // Each pos 0 to 4 maps to level pos+1 with equal chance; for example, pos 2 gives level 3.
        int pos = random.nextInt(5); // 0~4
        switch(pos) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
        }
        return 3;
    }

    public void initGame() {
        brain.initGame();
    }

    public boolean checkBid1() {
        return brain.checkBid1();
    }

    public int checkBid2() {
        return brain.checkBid2();
    }

    public int getBidType() {
        return brain.getBidType();
    }

    public boolean checkDix() {
        return brain.checkDix();
    }

    public void setSequence() {
        brain.setSequence();
    }

    public Card checkTrickCard() {
        return brain.checkTrickCard();
    }

    public void memoryTrick(Card trickCard, Card opponentCard) {
        brain.memoryTrick(trickCard, opponentCard);
    }

    public void memoryExchange(Card trumpCard, Card dixCard) {
        brain.memoryExchange(trumpCard, dixCard);
    }

    public void memoryMeld(Card[] exposedMelds) {
        brain.memoryMeld(exposedMelds);
    }
}
