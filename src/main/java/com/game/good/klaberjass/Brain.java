/*
 * Computer-player decisions: two bid rounds, bid type, sequence, dix, trick card, and hooks
 * recording meld, exchange and trick cards.
 */
package com.game.good.klaberjass;

interface Brain {
    void initGame();

    boolean checkBid1();

    int checkBid2();

    int getBidType();

    void setSequence();

    boolean checkDix();

    Card checkTrickCard();

    void memoryMeld(Card[] cards);

    void memoryExchange(Card trumpCard, Card dixCard);

    void memoryTrick(Card card, Card followCard);
}
