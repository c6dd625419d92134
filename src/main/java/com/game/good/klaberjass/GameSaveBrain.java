/*
 * Serializable snapshot of an AI brain's state, copied field by field between this holder and a
 * live Brain in either direction. The brain's concrete level class decides which fields move:
 * every branch copies bidType, the level 2 to 5 branches add lead, the level 4 and 5 branches add
 * remainingCardList, and the level 5 branch adds exposedCard.
 */
package com.game.good.klaberjass;

import java.io.Serializable;
import java.util.ArrayList;

class GameSaveBrain implements Serializable {
	
	private static final long serialVersionUID = 1L;

	int bidType;
	
	boolean lead; //lv2以上
	
	/**
	 * Holds the brain's own array reference rather than a copy; GameSave.saveData serializes it
	 * right after filling the holder.
	 */
	Card[] remainingCardList; //lv4以上
	
	ArrayList<Card> exposedCard; //lv5以上
	
	/**
	 * Branches test the concrete class in order; a brain matching none of them leaves the holder's
	 * fields at their defaults.
	 */
	public void saveData( Brain brain ) {
		if ( brain instanceof BrainLv1 ) {
			bidType = ( (BrainLv1)brain ).bidType;
		} else if ( brain instanceof BrainLv2 ) {
			BrainLv2 src = ( (BrainLv2)brain );
			lead = src.lead;
			bidType = src.bidType;
		} else if ( brain instanceof BrainLv3 ) {
			BrainLv3 src = ( (BrainLv3)brain );
			lead = src.lead;
			bidType = src.bidType;
		} else if ( brain instanceof BrainLv4 ) {
			BrainLv4 src = ( (BrainLv4)brain );
			lead = src.lead;
			bidType = src.bidType;
			remainingCardList = src.remainingCardList;
		} else if ( brain instanceof BrainLv5 ) {
			BrainLv5 src = ( (BrainLv5)brain );
			lead = src.lead;
			bidType = src.bidType;
			remainingCardList = src.remainingCardList;
			exposedCard = src.exposedCard;
		}
	}
	
	/**
	 * Mirrors saveData: the same level branches write the held values back into the live brain.
	 */
	public void loadData( Brain brain ) {
		if ( brain instanceof BrainLv1 ) {
			( (BrainLv1)brain ).bidType = bidType;
		} else if ( brain instanceof BrainLv2 ) {
			BrainLv2 dst = ( (BrainLv2)brain );
			dst.lead = lead;
			dst.bidType = bidType;
		} else if ( brain instanceof BrainLv3 ) {
			BrainLv3 dst = ( (BrainLv3)brain );
			dst.lead = lead;
			dst.bidType = bidType;
		} else if ( brain instanceof BrainLv4 ) {
			BrainLv4 dst = ( (BrainLv4)brain );
			dst.lead = lead;
			dst.bidType = bidType;
			dst.remainingCardList = remainingCardList;
		} else if ( brain instanceof BrainLv5 ) {
			BrainLv5 dst = ( (BrainLv5)brain );
			dst.lead = lead;
			dst.bidType = bidType;
			dst.remainingCardList = remainingCardList;
			dst.exposedCard = exposedCard;
		}
	}

}
