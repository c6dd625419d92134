/*
 * Loads and releases every image the game draws, wrapping each Android drawable resource in a
 * BasicBitmap held in a public field that other code reads directly. Each resource name is a size
 * prefix chosen from main.getSize() plus a base name; for the background, the menu and replay
 * buttons, the card faces, the card back and the score image, the base name also depends on the
 * current GameSettings values. The constructor loads everything once: first the fixed set through
 * loadBitmap, then each setting-dependent group. The public loadX methods reload one group after a
 * setting or size change, and the recycleX methods release one group, with recycleAll releasing
 * every field. Loading and recycling are separate calls, so reloading a group leaves the bitmaps
 * it replaces unreleased.
 */
package com.game.good.klaberjass;

public class BitmapManager {
	/**
	 * Source of every input read here: getSize, getRatioX and getRatioY, getOrientation, width,
	 * height, settings and context. Every load method and getResId dereference it, so it has to be
	 * assigned before any of them runs, which is why the constructor stores it before doing
	 * anything else.
	 */
	Main main;

	/**
	 * Resource-name prefixes, one per supported size. getPrefix picks one and getResId prepends
	 * it, so with PREFIX_25 the base name "btn_ok" is looked up as the drawable "s25_btn_ok". A
	 * base name with no drawable under the current prefix yields the id 0 that Android's
	 * getIdentifier returns for unknown names.
	 */
	static final String PREFIX_25 = "s25_";
	static final String PREFIX_50 = "s50_";
	/**
	 * Also the fallback: getPrefix returns it for any size value other than SIZE_25 and SIZE_50.
	 */
	static final String PREFIX_100 = "s100_";

	// Background
	public BasicBitmap bmpBackground;

	// Button
	public BasicBitmap bmpBtnNewgame;
	/**
	 * Together with bmpBtnNewgame above, this field and the eleven after it are the thirteen
	 * buttons whose names follow the button image and button size settings. loadButtonBitmap
	 * assigns all thirteen in every branch, and recycleButton releases exactly these thirteen.
	 */
	public BasicBitmap bmpBtnOpponents;
	public BasicBitmap bmpBtnOptions;
	public BasicBitmap bmpBtnQuit;
	public BasicBitmap bmpBtnOnline;
	public BasicBitmap bmpBtnRules;
	public BasicBitmap bmpBtnReplayPlay;
	public BasicBitmap bmpBtnReplayStop;
	public BasicBitmap bmpBtnReplayStopDisable;
	public BasicBitmap bmpBtnReplayBack;
	public BasicBitmap bmpBtnReplayBackDisable;
	public BasicBitmap bmpBtnReplayNext;
	public BasicBitmap bmpBtnReplayNextDisable;

	// Card Face
	public BasicBitmap[][] bmpCard = new BasicBitmap[4][13]; // Face
	/**
	 * bmpCard1 to bmpCard7 have no bmpCard4 between them. They are loaded once by loadBitmap from
	 * the base names card1, card2, card3, card5, card6 and card7, regardless of the card face
	 * setting, unlike the bmpCard grid above, which loadCardFaceBitmap fills per setting.
	 * recycleFace does not touch them; only recycleAll releases them.
	 */
	public BasicBitmap bmpCard1;
	public BasicBitmap bmpCard2;
	public BasicBitmap bmpCard3;
	public BasicBitmap bmpCard5;
	public BasicBitmap bmpCard6;
	public BasicBitmap bmpCard7;

	// Card Back
	public BasicBitmap bmpCardBack;

	// Button
	public BasicBitmap bmpBtn1;
	/**
	 * In-game buttons from bmpBtn1 through bmpBtnReplay are built only by loadBitmap, so their
	 * names ignore the button image and size settings and depend on the size prefix alone. None of
	 * the public load methods rebuilds them, and only recycleAll releases them.
	 */
	public BasicBitmap bmpBtnDeal;
	public BasicBitmap bmpBtnTake;
	public BasicBitmap bmpBtnReply;
	public BasicBitmap bmpBtnOK;
	public BasicBitmap bmpBtnExchange;
	public BasicBitmap bmpBtnPass;
	public BasicBitmap bmpBtnGood;
	public BasicBitmap bmpBtnNotGood;
	public BasicBitmap bmpBtnEqual;
	public BasicBitmap bmpBtnTwenty;
	public BasicBitmap bmpBtnFifty;
	public BasicBitmap bmpBtnSpade;
	public BasicBitmap bmpBtnHeart;
	public BasicBitmap bmpBtnDiamond;
	public BasicBitmap bmpBtnClub;
	public BasicBitmap bmpBtnSchmeiss;
	public BasicBitmap bmpBtnYes;
	public BasicBitmap bmpBtnNo;
	public BasicBitmap bmpBtnArrow;
	public BasicBitmap bmpBtnArrowS;
	public BasicBitmap bmpBtnArrowN;
	public BasicBitmap bmpBtnSquare;
	public BasicBitmap bmpBtnSquareSpade;
	public BasicBitmap bmpBtnSquareHeart;
	public BasicBitmap bmpBtnSquareDiamond;
	public BasicBitmap bmpBtnSquareClub;
	public BasicBitmap bmpBtnReplay;

	// Messages
	public BasicBitmap bmpMsg11;
	/**
	 * Like the in-game buttons, every message bitmap down to bmpMsgNo is built once by loadBitmap
	 * in the constructor and released only by recycleAll.
	 */
	public BasicBitmap bmpMsg12;
	public BasicBitmap bmpMsg13;
	public BasicBitmap bmpMsg21;
	public BasicBitmap bmpMsg22;
	public BasicBitmap bmpMsg23;
	public BasicBitmap bmpMsg31;
	public BasicBitmap bmpMsg32;
	public BasicBitmap bmpMsg33;
	public BasicBitmap bmpMsgOK;
	public BasicBitmap bmpMsgSequences;
	public BasicBitmap bmpMsgNoSequences;
	public BasicBitmap bmpMsgGood;
	public BasicBitmap bmpMsgNotGood;
	public BasicBitmap bmpMsgEqual;
	public BasicBitmap bmpMsgSpace;
	/**
	 * Indexed by rank minus one. loadBitmap puts msg_ace at 0 and msg_two at 1, up to msg_king at
	 * 12, so the image for a ten is read from index 9.
	 */
	public BasicBitmap[] bmpMsgRank = new BasicBitmap[13];
	/**
	 * Digit images msg_0 to msg_9; the index equals the digit, and loadBitmap fills all ten slots.
	 */
	public BasicBitmap[] bmpMsgNum = new BasicBitmap[10];
	/**
	 * Index n holds the word for n + 1, from msg_one at 0 to msg_eight at 7, so the word for three
	 * is at index 2. Entries 1 to 7 use the same base names as bmpMsgRank[1] to bmpMsgRank[7], but
	 * each array gets its own BasicBitmap instance from a separate constructor call.
	 */
	public BasicBitmap[] bmpMsgNumText = new BasicBitmap[8];
	public BasicBitmap bmpMsgTwenty;
	public BasicBitmap bmpMsgFifty;
	public BasicBitmap bmpMsgITake;
	public BasicBitmap bmpMsgIPass;
	public BasicBitmap bmpMsgTextSpade;
	public BasicBitmap bmpMsgTextHeart;
	public BasicBitmap bmpMsgTextDiamond;
	public BasicBitmap bmpMsgTextClub;
	public BasicBitmap bmpMsgHowHigh;
	public BasicBitmap bmpMsgHowManyCards;
	public BasicBitmap bmpMsgInTrumps;
	public BasicBitmap bmpMsgNotInTrumps;
	public BasicBitmap bmpMsgQuestion;
	public BasicBitmap bmpMsgBella;
	public BasicBitmap bmpMsgDix;
	public BasicBitmap bmpMsgMelds;
	public BasicBitmap bmpMsgSchmeiss;
	public BasicBitmap bmpMsgYes;
	public BasicBitmap bmpMsgNo;

	// Score Board
	public BasicBitmap bmpScore;
	/**
	 * Digit images score_num0 to score_num9, with the index equal to the digit. They are loaded
	 * once by loadBitmap. bmpScore above is the only score-board field that follows the score
	 * image setting and can be reloaded.
	 */
	public BasicBitmap[] bmpScoreNum = new BasicBitmap[10];
	public BasicBitmap bmpScoreMaker;
	public BasicBitmap bmpScoreBoard;
	public BasicBitmap bmpScoreDirectionS;
	public BasicBitmap bmpScoreDirectionN;

	/**
	 * Status icons, built by loadBitmap together with the other fixed images and released only by
	 * recycleAll.
	 */
	public BasicBitmap bmpIconDisconnect;
	public BasicBitmap bmpIconWarning;
	public BasicBitmap bmpIconRematch;
	public BasicBitmap bmpIconRematchCancel;

	/**
	 * Builds every bitmap in one pass. main is stored first because getPrefix and every loader
	 * read from it. The prefix is computed once and passed to each loader, so all groups built
	 * here share one size. Each loader assigns its own set of fields and none reads another
	 * loader's fields. loadBitmap covers the images that no setting changes, and the five loaders
	 * after it cover the setting-dependent groups the public reload methods refresh later.
	 */
	public BitmapManager(Main main) {
		this.main = main;

		// The size is read from main.getSize() once here. A later size change is picked up only by
		// the public reload methods, each of which calls getPrefix again, so the fixed images from
		// loadBitmap stay at the prefix chosen now.
		String strPrefix = getPrefix();

		// Fixed images come first; they depend only on the prefix and the ratios, not on any
		// GameSettings value.
		loadBitmap(strPrefix);
		loadBackgroundBitmap(strPrefix);
		loadButtonBitmap(strPrefix);
		loadCardFaceBitmap(strPrefix);
		// After these calls bmpCardBack and bmpScore are null if their settings matched none of
		// the listed images, because those two loaders have no fallback branch. bmpBackground can
		// also be null, but only when its setting compares below BACKGROUND_IMAGE1.
		loadCardBackBitmap(strPrefix);
		loadScoreBitmap(strPrefix);
	}

	/**
	 * Reloads only the background, with a fresh prefix and the current orientation, dimensions and
	 * background setting. The previous bmpBackground is overwritten without being recycled;
	 * releasing it is the job of recycleBackground.
	 */
	public void loadBackground() {
		String strPrefix = getPrefix();
		loadBackgroundBitmap(strPrefix);
	}

	/**
	 * Reloads the thirteen menu and replay buttons under the current button image, button size and
	 * size prefix. The in-game buttons built by loadBitmap are not reloaded. The replaced bitmaps
	 * are not recycled here; recycleButton releases that same set of fields.
	 */
	public void loadButton() {
		String strPrefix = getPrefix();
		loadButtonBitmap(strPrefix);
	}

	/**
	 * Refills all 52 entries of bmpCard for the current card face setting and prefix. The singles
	 * bmpCard1 to bmpCard7 are not part of this reload. The entries being replaced are released
	 * only through recycleFace.
	 */
	public void loadCardFace(){
		String strPrefix = getPrefix();
		loadCardFaceBitmap(strPrefix);
	}

	/**
	 * Reloads bmpCardBack under the current prefix. If the card back setting matches none of the
	 * sixteen images, the field keeps the bitmap it already held, which may be one that
	 * recycleBack has already recycled.
	 */
	public void loadCardBack(){
		String strPrefix = getPrefix();
		loadCardBackBitmap(strPrefix);
	}

	/**
	 * Reloads bmpScore under the current prefix. If the score image setting matches none of the
	 * three images, bmpScore keeps its previous bitmap, which may already have been recycled by
	 * recycleScore.
	 */
	public void loadScore(){
		String strPrefix = getPrefix();
		loadScoreBitmap(strPrefix);
	}

	/**
	 * Maps main.getSize() to a prefix: SIZE_25 gives "s25_", SIZE_50 gives "s50_", and any other
	 * value gives "s100_". It is called afresh by the constructor and by each public reload
	 * method, so the result reflects the size at the moment of that call.
	 */
	public String getPrefix() {
		String strPrefix;
		switch (main.getSize()) {
		case BasicCanvas.SIZE_25: strPrefix = PREFIX_25; break;
		case BasicCanvas.SIZE_50: strPrefix = PREFIX_50; break;
		// Catches every remaining size value, so getResId never receives a null prefix.
		default: strPrefix = PREFIX_100; break;
		}

		return strPrefix;
	}

	/**
	 * Loads the bitmaps that no GameSettings value affects: the six single card images, in-game
	 * buttons, messages, score digits, score marker, score board, direction images and icons.
	 * Every one is scaled by main.getRatioX() and main.getRatioY(). Only the six card images pass
	 * the trailing true that card faces and backs also use. Within this class only the constructor
	 * calls it, so these fields keep the prefix chosen at construction.
	 */
	void loadBitmap(String strPrefix) {
		// Card Face
		bmpCard1 = new BasicBitmap(main,
				getResId(strPrefix, "card1"), main
						.getRatioX(), main.getRatioY(),
				true);
		bmpCard2 = new BasicBitmap(main,
				getResId(strPrefix, "card2"), main
						.getRatioX(), main.getRatioY(),
				true);
		bmpCard3 = new BasicBitmap(main,
				getResId(strPrefix, "card3"), main
						.getRatioX(), main.getRatioY(),
				true);
		// The sequence jumps from card3 to card5; this group loads no card4, matching the lack of
		// a bmpCard4 field.
		bmpCard5 = new BasicBitmap(main,
				getResId(strPrefix, "card5"), main
						.getRatioX(), main.getRatioY(),
				true);
		bmpCard6 = new BasicBitmap(main,
				getResId(strPrefix, "card6"), main
						.getRatioX(), main.getRatioY(),
				true);
		bmpCard7 = new BasicBitmap(main,
				getResId(strPrefix, "card7"), main
						.getRatioX(), main.getRatioY(),
				true);

		// Button
		bmpBtn1 = new BasicBitmap(main,
				getResId(strPrefix, "btn1"), main.getRatioX(),
				main.getRatioY());
		// In-game buttons use plain "btn_" base names with no image or size infix, unlike the menu
		// buttons in loadButtonBitmap; with prefix "s50_" this field is looked up as
		// "s50_btn_deal".
		bmpBtnDeal = new BasicBitmap(main,
				getResId(strPrefix, "btn_deal"), main.getRatioX(),
				main.getRatioY());
		bmpBtnTake = new BasicBitmap(main,
				getResId(strPrefix, "btn_take"), main.getRatioX(),
				main.getRatioY());
		bmpBtnReply = new BasicBitmap(main,
				getResId(strPrefix, "btn_reply"), main.getRatioX(),
				main.getRatioY());
		bmpBtnOK = new BasicBitmap(main,
				getResId(strPrefix, "btn_ok"), main
						.getRatioX(), main.getRatioY());
		bmpBtnExchange = new BasicBitmap(main,
				getResId(strPrefix, "btn_exchange"), main
						.getRatioX(), main.getRatioY());
		bmpBtnPass = new BasicBitmap(main,
				getResId(strPrefix, "btn_pass"), main
						.getRatioX(), main.getRatioY());
		bmpBtnGood = new BasicBitmap(main,
				getResId(strPrefix, "btn_good"), main
						.getRatioX(), main.getRatioY());
		bmpBtnNotGood = new BasicBitmap(main,
				getResId(strPrefix, "btn_not_good"), main
						.getRatioX(), main.getRatioY());
		bmpBtnEqual = new BasicBitmap(main,
				getResId(strPrefix, "btn_equal"), main
						.getRatioX(), main.getRatioY());
		bmpBtnTwenty = new BasicBitmap(
				main, getResId(strPrefix, "btn_twenty"), main.getRatioX(), main.getRatioY());
		bmpBtnFifty = new BasicBitmap(main,
				getResId(strPrefix, "btn_fifty"), main
						.getRatioX(), main.getRatioY());
		bmpBtnSpade = new BasicBitmap(main,
				getResId(strPrefix, "btn_spade"), main
						.getRatioX(), main.getRatioY());
		bmpBtnHeart = new BasicBitmap(
				main, getResId(strPrefix, "btn_heart"), main.getRatioX(), main.getRatioY());
		bmpBtnDiamond = new BasicBitmap(
				main, getResId(strPrefix, "btn_diamond"), main.getRatioX(), main.getRatioY());
		bmpBtnClub = new BasicBitmap(main,
				getResId(strPrefix, "btn_club"), main
						.getRatioX(), main.getRatioY());
		bmpBtnSchmeiss = new BasicBitmap(
				main, getResId(strPrefix, "btn_schmeiss"), main.getRatioX(),
				main.getRatioY());
		bmpBtnYes = new BasicBitmap(main,
				getResId(strPrefix, "btn_yes"), main
						.getRatioX(), main.getRatioY());
		bmpBtnNo = new BasicBitmap(main,
				getResId(strPrefix, "btn_no"), main.getRatioX(),
				main.getRatioY());

		// The plain arrow and its "_s" and "_n" variants are three separate drawables loaded into
		// three fields.
		bmpBtnArrow = new BasicBitmap(main,
				getResId(strPrefix, "btn_arrow"), main
						.getRatioX(), main.getRatioY());
		bmpBtnArrowS = new BasicBitmap(main,
				getResId(strPrefix, "btn_arrow_s"), main
						.getRatioX(), main.getRatioY());
		bmpBtnArrowN = new BasicBitmap(main,
				getResId(strPrefix, "btn_arrow_n"), main
						.getRatioX(), main.getRatioY());
		// One plain square plus four squares named after the suits; all five are fixed images
		// loaded only here.
		bmpBtnSquare = new BasicBitmap(main,
				getResId(strPrefix, "btn_square"), main
						.getRatioX(), main.getRatioY());
		bmpBtnSquareSpade = new BasicBitmap(
				main, getResId(strPrefix, "btn_square_spade"), main.getRatioX(),
				main.getRatioY());
		bmpBtnSquareHeart = new BasicBitmap(
				main, getResId(strPrefix, "btn_square_heart"), main.getRatioX(),
				main.getRatioY());
		bmpBtnSquareDiamond = new BasicBitmap(
				main, getResId(strPrefix, "btn_square_diamond"), main
						.getRatioX(), main.getRatioY());
		bmpBtnSquareClub = new BasicBitmap(
				main, getResId(strPrefix, "btn_square_club"), main.getRatioX(),
				main.getRatioY());

		// bmpBtnReplay is an in-game button separate from the replay play, stop, back and next
		// buttons that loadButtonBitmap builds.
		bmpBtnReplay = new BasicBitmap(main,
				getResId(strPrefix, "btn_replay"), main.getRatioX(),
				main.getRatioY());

		// Message
		bmpMsg11 = new BasicBitmap(main,
				getResId(strPrefix, "msg1_1"), main
						.getRatioX(), main.getRatioY());
		// Each "msgR_C" image goes into the field bmpMsgRC with the same two digits, so "msg2_3"
		// lands in bmpMsg23; nine fields cover rows and columns 1 to 3.
		bmpMsg12 = new BasicBitmap(main,
				getResId(strPrefix, "msg1_2"), main
						.getRatioX(), main.getRatioY());
		bmpMsg13 = new BasicBitmap(main,
				getResId(strPrefix, "msg1_3"), main
						.getRatioX(), main.getRatioY());
		bmpMsg21 = new BasicBitmap(main,
				getResId(strPrefix, "msg2_1"), main
						.getRatioX(), main.getRatioY());
		bmpMsg22 = new BasicBitmap(main,
				getResId(strPrefix, "msg2_2"), main
						.getRatioX(), main.getRatioY());
		bmpMsg23 = new BasicBitmap(main,
				getResId(strPrefix, "msg2_3"), main
						.getRatioX(), main.getRatioY());
		bmpMsg31 = new BasicBitmap(main,
				getResId(strPrefix, "msg3_1"), main
						.getRatioX(), main.getRatioY());
		bmpMsg32 = new BasicBitmap(main,
				getResId(strPrefix, "msg3_2"), main
						.getRatioX(), main.getRatioY());
		bmpMsg33 = new BasicBitmap(main,
				getResId(strPrefix, "msg3_3"), main
						.getRatioX(), main.getRatioY());
		bmpMsgOK = new BasicBitmap(main,
				getResId(strPrefix, "msg_ok"), main
						.getRatioX(), main.getRatioY());
		bmpMsgSequences = new BasicBitmap(
				main, getResId(strPrefix, "msg_sequences"), main.getRatioX(),
				main.getRatioY());
		bmpMsgNoSequences = new BasicBitmap(
				main, getResId(strPrefix, "msg_no_sequences"), main.getRatioX(),
				main.getRatioY());
		bmpMsgGood = new BasicBitmap(main,
				getResId(strPrefix, "msg_good"), main
						.getRatioX(), main.getRatioY());
		bmpMsgNotGood = new BasicBitmap(
				main, getResId(strPrefix, "msg_not_good"), main.getRatioX(),
				main.getRatioY());
		bmpMsgEqual = new BasicBitmap(main,
				getResId(strPrefix, "msg_equal"), main
						.getRatioX(), main.getRatioY());
		bmpMsgSpace = new BasicBitmap(main,
				getResId(strPrefix, "msg_space"), main
						.getRatioX(), main.getRatioY());

		// bmpMsgRank is filled in rank order with index = rank − 1: msg_ace at 0, msg_ten at 9,
		// msg_jack at 10, msg_queen at 11 and msg_king at 12, so all thirteen slots are filled.
		bmpMsgRank[0] = new BasicBitmap(
				main, getResId(strPrefix, "msg_ace"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[1] = new BasicBitmap(
				main, getResId(strPrefix, "msg_two"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[2] = new BasicBitmap(
				main, getResId(strPrefix, "msg_three"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[3] = new BasicBitmap(
				main, getResId(strPrefix, "msg_four"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[4] = new BasicBitmap(
				main, getResId(strPrefix, "msg_five"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[5] = new BasicBitmap(
				main, getResId(strPrefix, "msg_six"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[6] = new BasicBitmap(
				main, getResId(strPrefix, "msg_seven"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[7] = new BasicBitmap(
				main, getResId(strPrefix, "msg_eight"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[8] = new BasicBitmap(
				main, getResId(strPrefix, "msg_nine"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[9] = new BasicBitmap(
				main, getResId(strPrefix, "msg_ten"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[10] = new BasicBitmap(
				main, getResId(strPrefix, "msg_jack"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[11] = new BasicBitmap(
				main, getResId(strPrefix, "msg_queen"), main.getRatioX(),
				main.getRatioY());
		bmpMsgRank[12] = new BasicBitmap(
				main, getResId(strPrefix, "msg_king"), main.getRatioX(),
				main.getRatioY());

		// The digit in the name is the index: bmpMsgNum[d] loads "msg_d" for d from 0 to 9,
		// filling all ten slots.
		bmpMsgNum[0] = new BasicBitmap(main,
				getResId(strPrefix, "msg_0"), main
						.getRatioX(), main.getRatioY());
		bmpMsgNum[1] = new BasicBitmap(main,
				getResId(strPrefix, "msg_1"), main
						.getRatioX(), main.getRatioY());
		bmpMsgNum[2] = new BasicBitmap(main,
				getResId(strPrefix, "msg_2"), main
						.getRatioX(), main.getRatioY());
		bmpMsgNum[3] = new BasicBitmap(main,
				getResId(strPrefix, "msg_3"), main
						.getRatioX(), main.getRatioY());
		bmpMsgNum[4] = new BasicBitmap(main,
				getResId(strPrefix, "msg_4"), main
						.getRatioX(), main.getRatioY());
		bmpMsgNum[5] = new BasicBitmap(main,
				getResId(strPrefix, "msg_5"), main
						.getRatioX(), main.getRatioY());
		bmpMsgNum[6] = new BasicBitmap(main,
				getResId(strPrefix, "msg_6"), main
						.getRatioX(), main.getRatioY());
		bmpMsgNum[7] = new BasicBitmap(main,
				getResId(strPrefix, "msg_7"), main
						.getRatioX(), main.getRatioY());
		bmpMsgNum[8] = new BasicBitmap(main,
				getResId(strPrefix, "msg_8"), main
						.getRatioX(), main.getRatioY());
		bmpMsgNum[9] = new BasicBitmap(main,
				getResId(strPrefix, "msg_9"), main
						.getRatioX(), main.getRatioY());

		// Word forms start at one, so index n gets the name for n + 1 and the eight slots end with
		// msg_eight. From index 1 on, these are the same base names just loaded into bmpMsgRank,
		// but each call builds a new BasicBitmap instead of reusing the bmpMsgRank entry.
		bmpMsgNumText[0] = new BasicBitmap(
				main, getResId(strPrefix, "msg_one"), main.getRatioX(),
				main.getRatioY());
		bmpMsgNumText[1] = new BasicBitmap(
				main, getResId(strPrefix, "msg_two"), main.getRatioX(),
				main.getRatioY());
		bmpMsgNumText[2] = new BasicBitmap(
				main, getResId(strPrefix, "msg_three"), main.getRatioX(),
				main.getRatioY());
		bmpMsgNumText[3] = new BasicBitmap(
				main, getResId(strPrefix, "msg_four"), main.getRatioX(),
				main.getRatioY());
		bmpMsgNumText[4] = new BasicBitmap(
				main, getResId(strPrefix, "msg_five"), main.getRatioX(),
				main.getRatioY());
		bmpMsgNumText[5] = new BasicBitmap(
				main, getResId(strPrefix, "msg_six"), main.getRatioX(),
				main.getRatioY());
		bmpMsgNumText[6] = new BasicBitmap(
				main, getResId(strPrefix, "msg_seven"), main.getRatioX(),
				main.getRatioY());
		bmpMsgNumText[7] = new BasicBitmap(
				main, getResId(strPrefix, "msg_eight"), main.getRatioX(),
				main.getRatioY());

		bmpMsgTwenty = new BasicBitmap(main,
				getResId(strPrefix, "msg_twenty"), main
						.getRatioX(), main.getRatioY());
		bmpMsgFifty = new BasicBitmap(main,
				getResId(strPrefix, "msg_fifty"), main
						.getRatioX(), main.getRatioY());
		bmpMsgITake = new BasicBitmap(main,
				getResId(strPrefix, "msg_i_take"), main
						.getRatioX(), main.getRatioY());
		bmpMsgIPass = new BasicBitmap(main,
				getResId(strPrefix, "msg_i_pass"), main
						.getRatioX(), main.getRatioY());
		bmpMsgTextSpade = new BasicBitmap(
				main, getResId(strPrefix, "msg_spade"), main.getRatioX(),
				main.getRatioY());
		bmpMsgTextHeart = new BasicBitmap(
				main, getResId(strPrefix, "msg_heart"), main.getRatioX(),
				main.getRatioY());
		bmpMsgTextDiamond = new BasicBitmap(
				main, getResId(strPrefix, "msg_diamond"), main
						.getRatioX(), main.getRatioY());
		bmpMsgTextClub = new BasicBitmap(main,
				getResId(strPrefix, "msg_club"), main
						.getRatioX(), main.getRatioY());
		bmpMsgHowHigh = new BasicBitmap(
				main, getResId(strPrefix, "msg_how_high"), main.getRatioX(),
				main.getRatioY());
		bmpMsgHowManyCards = new BasicBitmap(
				main, getResId(strPrefix, "msg_how_many_cards"), main
						.getRatioX(), main.getRatioY());
		bmpMsgInTrumps = new BasicBitmap(
				main, getResId(strPrefix, "msg_in_trumps"), main.getRatioX(),
				main.getRatioY());
		bmpMsgNotInTrumps = new BasicBitmap(
				main, getResId(strPrefix, "msg_not_in_trumps"), main
						.getRatioX(), main.getRatioY());
		bmpMsgQuestion = new BasicBitmap(
				main, getResId(strPrefix, "msg_question"), main.getRatioX(),
				main.getRatioY());
		bmpMsgBella = new BasicBitmap(main,
				getResId(strPrefix, "msg_bella"), main
						.getRatioX(), main.getRatioY());
		bmpMsgDix = new BasicBitmap(main,
				getResId(strPrefix, "msg_dix"), main
						.getRatioX(), main.getRatioY());
		bmpMsgMelds = new BasicBitmap(main,
				getResId(strPrefix, "msg_melds"), main
						.getRatioX(), main.getRatioY());
		bmpMsgSchmeiss = new BasicBitmap(
				main, getResId(strPrefix, "msg_schmeiss"), main.getRatioX(),
				main.getRatioY());

		bmpMsgYes = new BasicBitmap(main,
				getResId(strPrefix, "msg_yes"), main
						.getRatioX(), main.getRatioY());
		// The base name here is "msg_no2", so the drawable looked up for bmpMsgNo is the prefix
		// plus "msg_no2".
		bmpMsgNo = new BasicBitmap(main,
				getResId(strPrefix, "msg_no2"), main
						.getRatioX(), main.getRatioY());

		// "score_numD" fills bmpScoreNum[D] for D from 0 to 9, covering all ten slots of the
		// array.
		bmpScoreNum[0] = new BasicBitmap(
				main, getResId(strPrefix, "score_num0"), main.getRatioX(),
				main.getRatioY());
		bmpScoreNum[1] = new BasicBitmap(
				main, getResId(strPrefix, "score_num1"), main.getRatioX(),
				main.getRatioY());
		bmpScoreNum[2] = new BasicBitmap(
				main, getResId(strPrefix, "score_num2"), main.getRatioX(),
				main.getRatioY());
		bmpScoreNum[3] = new BasicBitmap(
				main, getResId(strPrefix, "score_num3"), main.getRatioX(),
				main.getRatioY());
		bmpScoreNum[4] = new BasicBitmap(
				main, getResId(strPrefix, "score_num4"), main.getRatioX(),
				main.getRatioY());
		bmpScoreNum[5] = new BasicBitmap(
				main, getResId(strPrefix, "score_num5"), main.getRatioX(),
				main.getRatioY());
		bmpScoreNum[6] = new BasicBitmap(
				main, getResId(strPrefix, "score_num6"), main.getRatioX(),
				main.getRatioY());
		bmpScoreNum[7] = new BasicBitmap(
				main, getResId(strPrefix, "score_num7"), main.getRatioX(),
				main.getRatioY());
		bmpScoreNum[8] = new BasicBitmap(
				main, getResId(strPrefix, "score_num8"), main.getRatioX(),
				main.getRatioY());
		bmpScoreNum[9] = new BasicBitmap(
				main, getResId(strPrefix, "score_num9"), main.getRatioX(),
				main.getRatioY());
		bmpScoreMaker = new BasicBitmap(
				main, getResId(strPrefix, "score_maker"), main.getRatioX(),
				main.getRatioY());
		// Always "score_board1", whatever the score image setting; bmpScore in loadScoreBitmap is
		// the only score field chosen by that setting.
		bmpScoreBoard = new BasicBitmap(
				main, getResId(strPrefix, "score_board1"), main.getRatioX(),
				main.getRatioY());
		bmpScoreDirectionS = new BasicBitmap(
				main, getResId(strPrefix, "score_direction_s"), main
						.getRatioX(), main.getRatioY());
		bmpScoreDirectionN = new BasicBitmap(
				main, getResId(strPrefix, "score_direction_n"), main
						.getRatioX(), main.getRatioY());

		// The icons are the last fixed images built; recycleAll is the only method here that
		// releases them.
		bmpIconDisconnect = new BasicBitmap(
				main, getResId(strPrefix, "icon_disconnect"), main.getRatioX(),
				main.getRatioY());
		bmpIconWarning = new BasicBitmap(
				main, getResId(strPrefix, "icon_warning"), main.getRatioX(),
				main.getRatioY());
		bmpIconRematch = new BasicBitmap(
				main, getResId(strPrefix, "icon_rematch"), main.getRatioX(),
				main.getRatioY());
		bmpIconRematchCancel = new BasicBitmap(
				main, getResId(strPrefix, "icon_rematch_cancel"), main
						.getRatioX(), main.getRatioY());
	}

	/**
	 * Builds bmpBackground from explicit pixel dimensions instead of the ratios, and always from a
	 * "_landscape" drawable. In portrait mode main.width and main.height are swapped before the
	 * bitmap is built, and the result is rotated by 90 afterwards. Example: in portrait with width
	 * 480 and height 800, the bitmap is built with w = 800 and h = 480, then rotate(90) turns it.
	 */
	void loadBackgroundBitmap(String strPrefix) {
		// Background
		int w;
		int h;
		// Portrait is the only orientation that swaps; any other getOrientation value keeps width
		// as w and height as h.
		if (main.getOrientation() == BasicCanvas.ORIENTATION_PORTRAIT) {
			h = main.width;
			w = main.height;
		} else {
			w = main.width;
			h = main.height;
		}

		// The setting is tested against five images in turn, and a match loads
		// "background0N_landscape". For example, BACKGROUND_IMAGE3 with prefix "s25_" is looked up
		// as "s25_background03_landscape".
		if (main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE1) {
			bmpBackground = new BasicBitmap(main, getResId(strPrefix,
					"background01_landscape"), w, h);
		} else if (main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE2) {
			// Same pattern for the second image; only the two-digit number in the name changes
			// between these branches.
			bmpBackground = new BasicBitmap(main, getResId(strPrefix,
					"background02_landscape"), w, h);
		} else if (main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE3) {
			bmpBackground = new BasicBitmap(main, getResId(strPrefix,
					"background03_landscape"), w, h);
		} else if (main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE4) {
			bmpBackground = new BasicBitmap(main, getResId(strPrefix,
					"background04_landscape"), w, h);
		} else if (main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE5) {
			bmpBackground = new BasicBitmap(main, getResId(strPrefix,
					"background05_landscape"), w, h);
		} else if (main.settings.getBackgroundColor() >= GameSettings.BACKGROUND_IMAGE1) { // Default
			// A value that matched none of the five but still compares at least BACKGROUND_IMAGE1
			// falls back to the first background image.
			bmpBackground = new BasicBitmap(main, getResId(strPrefix,
					"background01_landscape"), w, h);
		} else {
			// A value below BACKGROUND_IMAGE1 leaves no background bitmap. The null check below
			// then skips rotation, and recycleBackground and recycleAll skip the field. Whatever
			// bitmap the field held before is dropped without being recycled.
			bmpBackground = null;
		}
		// Rotation runs only for a non-null bitmap in portrait, matching the width and height swap
		// made at the start; landscape bitmaps are used as built.
		if (bmpBackground != null
				&& main.getOrientation() == BasicCanvas.ORIENTATION_PORTRAIT) {
			bmpBackground.rotate(90);
		}
	}

	/**
	 * Picks one of four base-name families from two settings and assigns the same thirteen fields
	 * in each. BUTTON_IMAGE2 inserts "2_" after "btn_", and BUTTON_SIZE_LARGE inserts "l_". For
	 * example, image 2 in large size with prefix "s50_" gives "s50_btn_2_l_newgame" for
	 * bmpBtnNewgame, while another image in normal size gives "s50_btn_newgame". Any other image
	 * or size value takes the plain family, so each call fills all thirteen fields.
	 */
	void loadButtonBitmap(String strPrefix) {
		// Button
		if (main.settings.getButtonImage() == GameSettings.BUTTON_IMAGE2) {
			// Image 2, large size: every name starts with "btn_2_l_". The replay images have
			// separate "_disable" variants for stop, back and next, but not for play.
			if (main.settings.getButtonSize() == GameSettings.BUTTON_SIZE_LARGE) {
				bmpBtnNewgame = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_newgame"), main.getRatioX(),
						main.getRatioY());
				bmpBtnOpponents = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_opponents"), main.getRatioX(),
						main.getRatioY());
				bmpBtnOptions = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_options"), main.getRatioX(),
						main.getRatioY());
				bmpBtnQuit = new BasicBitmap(main,
						getResId(strPrefix, "btn_2_l_quit"),
						main.getRatioX(), main.getRatioY());
				bmpBtnOnline = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_online"), main.getRatioX(),
						main.getRatioY());
				bmpBtnRules = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_rules"), main.getRatioX(),
						main.getRatioY());
				bmpBtnReplayPlay = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_replay_play"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayStop = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_replay_stop"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayStopDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_replay_stop_disable"), main
						.getRatioX(), main.getRatioY());
				bmpBtnReplayBack = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_replay_back"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayBackDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_replay_back_disable"), main
						.getRatioX(), main.getRatioY());
				bmpBtnReplayNext = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_replay_next"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayNextDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_l_replay_next_disable"), main
						.getRatioX(), main.getRatioY());
			} else {
				// Image 2, any size other than large: "btn_2_" names for the same thirteen fields.
				bmpBtnNewgame = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_newgame"), main.getRatioX(),
						main.getRatioY());
				bmpBtnOpponents = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_opponents"), main.getRatioX(),
						main.getRatioY());
				bmpBtnOptions = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_options"), main.getRatioX(),
						main.getRatioY());
				bmpBtnQuit = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_quit"), main.getRatioX(),
						main.getRatioY());
				bmpBtnOnline = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_online"), main.getRatioX(),
						main.getRatioY());
				bmpBtnRules = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_rules"), main.getRatioX(),
						main.getRatioY());
				bmpBtnReplayPlay = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_replay_play"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayStop = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_replay_stop"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayStopDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_replay_stop_disable"), main
						.getRatioX(), main.getRatioY());
				bmpBtnReplayBack = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_replay_back"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayBackDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_replay_back_disable"), main
						.getRatioX(), main.getRatioY());
				bmpBtnReplayNext = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_replay_next"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayNextDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_2_replay_next_disable"), main
						.getRatioX(), main.getRatioY());
			}
		} else {
			// Any button image other than BUTTON_IMAGE2 drops the "2_"; large size still inserts
			// "l_", giving names such as "btn_l_quit".
			if (main.settings.getButtonSize() == GameSettings.BUTTON_SIZE_LARGE) {
				bmpBtnNewgame = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_newgame"), main.getRatioX(),
						main.getRatioY());
				bmpBtnOpponents = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_opponents"), main.getRatioX(),
						main.getRatioY());
				bmpBtnOptions = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_options"), main.getRatioX(),
						main.getRatioY());
				bmpBtnQuit = new BasicBitmap(main,
						getResId(strPrefix, "btn_l_quit"),
						main.getRatioX(), main.getRatioY());
				bmpBtnOnline = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_online"), main.getRatioX(),
						main.getRatioY());
				bmpBtnRules = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_rules"), main.getRatioX(),
						main.getRatioY());
				bmpBtnReplayPlay = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_replay_play"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayStop = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_replay_stop"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayStopDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_replay_stop_disable"), main
						.getRatioX(), main.getRatioY());
				bmpBtnReplayBack = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_replay_back"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayBackDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_replay_back_disable"), main
						.getRatioX(), main.getRatioY());
				bmpBtnReplayNext = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_replay_next"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayNextDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_l_replay_next_disable"), main
						.getRatioX(), main.getRatioY());
			} else {
				// Default family: "btn_" plus the button name; for example bmpBtnReplayNextDisable
				// loads "btn_replay_next_disable".
				bmpBtnNewgame = new BasicBitmap(
						main, getResId(strPrefix, "btn_newgame"), main.getRatioX(),
						main.getRatioY());
				bmpBtnOpponents = new BasicBitmap(
						main, getResId(strPrefix, "btn_opponents"), main.getRatioX(),
						main.getRatioY());
				bmpBtnOptions = new BasicBitmap(
						main, getResId(strPrefix, "btn_options"), main.getRatioX(),
						main.getRatioY());
				bmpBtnQuit = new BasicBitmap(
						main, getResId(strPrefix, "btn_quit"), main.getRatioX(),
						main.getRatioY());
				bmpBtnOnline = new BasicBitmap(
						main, getResId(strPrefix, "btn_online"), main.getRatioX(),
						main.getRatioY());
				bmpBtnRules = new BasicBitmap(
						main, getResId(strPrefix, "btn_rules"), main.getRatioX(),
						main.getRatioY());
				bmpBtnReplayPlay = new BasicBitmap(
						main, getResId(strPrefix, "btn_replay_play"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayStop = new BasicBitmap(
						main, getResId(strPrefix, "btn_replay_stop"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayStopDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_replay_stop_disable"), main
						.getRatioX(), main.getRatioY());
				bmpBtnReplayBack = new BasicBitmap(
						main, getResId(strPrefix, "btn_replay_back"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayBackDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_replay_back_disable"), main
						.getRatioX(), main.getRatioY());
				bmpBtnReplayNext = new BasicBitmap(
						main, getResId(strPrefix, "btn_replay_next"),
						main.getRatioX(), main.getRatioY());
				bmpBtnReplayNextDisable = new BasicBitmap(
						main, getResId(strPrefix, "btn_replay_next_disable"), main
						.getRatioX(), main.getRatioY());
			}
		}
	}

	/**
	 * Fills bmpCard[suit][rank] for all 52 cards using one of four naming schemes, chosen by the
	 * card face setting. Every branch assigns all 4 × 13 entries, so no entry is left over from a
	 * different scheme. The first index follows the name's suffix letter (s, h, d, c for 0 to 3),
	 * and the second index is the card number in the name minus one.
	 */
	void loadCardFaceBitmap(String strPrefix) {
		// CARD_FACE_IMAGE2 uses "card2_NNx" with a two-digit number, so bmpCard[1][10] gets
		// "card2_11h" and bmpCard[0][0] gets "card2_01s".
		if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE2) {
			bmpCard[0][0] = new BasicBitmap(main, getResId(strPrefix,
					"card2_01s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][1] = new BasicBitmap(main, getResId(strPrefix,
					"card2_02s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][2] = new BasicBitmap(main, getResId(strPrefix,
					"card2_03s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][3] = new BasicBitmap(main, getResId(strPrefix,
					"card2_04s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][4] = new BasicBitmap(main, getResId(strPrefix,
					"card2_05s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][5] = new BasicBitmap(main, getResId(strPrefix,
					"card2_06s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][6] = new BasicBitmap(main, getResId(strPrefix,
					"card2_07s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][7] = new BasicBitmap(main, getResId(strPrefix,
					"card2_08s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][8] = new BasicBitmap(main, getResId(strPrefix,
					"card2_09s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][9] = new BasicBitmap(main, getResId(strPrefix,
					"card2_10s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][10] = new BasicBitmap(main, getResId(
					strPrefix, "card2_11s"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[0][11] = new BasicBitmap(main, getResId(
					strPrefix, "card2_12s"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[0][12] = new BasicBitmap(main, getResId(
					strPrefix, "card2_13s"), main.getRatioX(), main
					.getRatioY(), true);

			bmpCard[1][0] = new BasicBitmap(main, getResId(strPrefix,
					"card2_01h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][1] = new BasicBitmap(main, getResId(strPrefix,
					"card2_02h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][2] = new BasicBitmap(main, getResId(strPrefix,
					"card2_03h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][3] = new BasicBitmap(main, getResId(strPrefix,
					"card2_04h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][4] = new BasicBitmap(main, getResId(strPrefix,
					"card2_05h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][5] = new BasicBitmap(main, getResId(strPrefix,
					"card2_06h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][6] = new BasicBitmap(main, getResId(strPrefix,
					"card2_07h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][7] = new BasicBitmap(main, getResId(strPrefix,
					"card2_08h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][8] = new BasicBitmap(main, getResId(strPrefix,
					"card2_09h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][9] = new BasicBitmap(main, getResId(strPrefix,
					"card2_10h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][10] = new BasicBitmap(main, getResId(
					strPrefix, "card2_11h"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[1][11] = new BasicBitmap(main, getResId(
					strPrefix, "card2_12h"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[1][12] = new BasicBitmap(main, getResId(
					strPrefix, "card2_13h"), main.getRatioX(), main
					.getRatioY(), true);

			bmpCard[2][0] = new BasicBitmap(main, getResId(
					strPrefix, "card2_01d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][1] = new BasicBitmap(main, getResId(
					strPrefix, "card2_02d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][2] = new BasicBitmap(main, getResId(
					strPrefix, "card2_03d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][3] = new BasicBitmap(main, getResId(
					strPrefix, "card2_04d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][4] = new BasicBitmap(main, getResId(
					strPrefix, "card2_05d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][5] = new BasicBitmap(main, getResId(
					strPrefix, "card2_06d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][6] = new BasicBitmap(main, getResId(
					strPrefix, "card2_07d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][7] = new BasicBitmap(main, getResId(
					strPrefix, "card2_08d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][8] = new BasicBitmap(main, getResId(
					strPrefix, "card2_09d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][9] = new BasicBitmap(main, getResId(
					strPrefix, "card2_10d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][10] = new BasicBitmap(main, getResId(
					strPrefix, "card2_11d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][11] = new BasicBitmap(main, getResId(
					strPrefix, "card2_12d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][12] = new BasicBitmap(main, getResId(
					strPrefix, "card2_13d"), main.getRatioX(), main
					.getRatioY(), true);

			bmpCard[3][0] = new BasicBitmap(main, getResId(strPrefix,
					"card2_01c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][1] = new BasicBitmap(main, getResId(strPrefix,
					"card2_02c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][2] = new BasicBitmap(main, getResId(strPrefix,
					"card2_03c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][3] = new BasicBitmap(main, getResId(strPrefix,
					"card2_04c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][4] = new BasicBitmap(main, getResId(strPrefix,
					"card2_05c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][5] = new BasicBitmap(main, getResId(strPrefix,
					"card2_06c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][6] = new BasicBitmap(main, getResId(strPrefix,
					"card2_07c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][7] = new BasicBitmap(main, getResId(strPrefix,
					"card2_08c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][8] = new BasicBitmap(main, getResId(strPrefix,
					"card2_09c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][9] = new BasicBitmap(main, getResId(strPrefix,
					"card2_10c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][10] = new BasicBitmap(main, getResId(strPrefix,
					"card2_11c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][11] = new BasicBitmap(main, getResId(strPrefix,
					"card2_12c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][12] = new BasicBitmap(main, getResId(strPrefix,
					"card2_13c"), main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE3) {
			// CARD_FACE_IMAGE3 uses the same layout with "card3_"; for example bmpCard[2][9] gets
			// "card3_10d".
			bmpCard[0][0] = new BasicBitmap(main, getResId(strPrefix,
					"card3_01s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][1] = new BasicBitmap(main, getResId(strPrefix,
					"card3_02s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][2] = new BasicBitmap(main, getResId(strPrefix,
					"card3_03s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][3] = new BasicBitmap(main, getResId(strPrefix,
					"card3_04s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][4] = new BasicBitmap(main, getResId(strPrefix,
					"card3_05s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][5] = new BasicBitmap(main, getResId(strPrefix,
					"card3_06s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][6] = new BasicBitmap(main, getResId(strPrefix,
					"card3_07s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][7] = new BasicBitmap(main, getResId(strPrefix,
					"card3_08s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][8] = new BasicBitmap(main, getResId(strPrefix,
					"card3_09s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][9] = new BasicBitmap(main, getResId(strPrefix,
					"card3_10s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][10] = new BasicBitmap(main, getResId(
					strPrefix, "card3_11s"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[0][11] = new BasicBitmap(main, getResId(
					strPrefix, "card3_12s"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[0][12] = new BasicBitmap(main, getResId(
					strPrefix, "card3_13s"), main.getRatioX(), main
					.getRatioY(), true);

			bmpCard[1][0] = new BasicBitmap(main, getResId(strPrefix,
					"card3_01h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][1] = new BasicBitmap(main, getResId(strPrefix,
					"card3_02h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][2] = new BasicBitmap(main, getResId(strPrefix,
					"card3_03h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][3] = new BasicBitmap(main, getResId(strPrefix,
					"card3_04h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][4] = new BasicBitmap(main, getResId(strPrefix,
					"card3_05h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][5] = new BasicBitmap(main, getResId(strPrefix,
					"card3_06h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][6] = new BasicBitmap(main, getResId(strPrefix,
					"card3_07h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][7] = new BasicBitmap(main, getResId(strPrefix,
					"card3_08h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][8] = new BasicBitmap(main, getResId(strPrefix,
					"card3_09h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][9] = new BasicBitmap(main, getResId(strPrefix,
					"card3_10h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][10] = new BasicBitmap(main, getResId(
					strPrefix, "card3_11h"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[1][11] = new BasicBitmap(main, getResId(
					strPrefix, "card3_12h"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[1][12] = new BasicBitmap(main, getResId(
					strPrefix, "card3_13h"), main.getRatioX(), main
					.getRatioY(), true);

			bmpCard[2][0] = new BasicBitmap(main, getResId(
					strPrefix, "card3_01d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][1] = new BasicBitmap(main, getResId(
					strPrefix, "card3_02d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][2] = new BasicBitmap(main, getResId(
					strPrefix, "card3_03d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][3] = new BasicBitmap(main, getResId(
					strPrefix, "card3_04d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][4] = new BasicBitmap(main, getResId(
					strPrefix, "card3_05d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][5] = new BasicBitmap(main, getResId(
					strPrefix, "card3_06d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][6] = new BasicBitmap(main, getResId(
					strPrefix, "card3_07d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][7] = new BasicBitmap(main, getResId(
					strPrefix, "card3_08d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][8] = new BasicBitmap(main, getResId(
					strPrefix, "card3_09d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][9] = new BasicBitmap(main, getResId(
					strPrefix, "card3_10d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][10] = new BasicBitmap(main, getResId(
					strPrefix, "card3_11d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][11] = new BasicBitmap(main, getResId(
					strPrefix, "card3_12d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][12] = new BasicBitmap(main, getResId(
					strPrefix, "card3_13d"), main.getRatioX(), main
					.getRatioY(), true);

			bmpCard[3][0] = new BasicBitmap(main, getResId(strPrefix,
					"card3_01c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][1] = new BasicBitmap(main, getResId(strPrefix,
					"card3_02c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][2] = new BasicBitmap(main, getResId(strPrefix,
					"card3_03c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][3] = new BasicBitmap(main, getResId(strPrefix,
					"card3_04c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][4] = new BasicBitmap(main, getResId(strPrefix,
					"card3_05c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][5] = new BasicBitmap(main, getResId(strPrefix,
					"card3_06c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][6] = new BasicBitmap(main, getResId(strPrefix,
					"card3_07c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][7] = new BasicBitmap(main, getResId(strPrefix,
					"card3_08c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][8] = new BasicBitmap(main, getResId(strPrefix,
					"card3_09c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][9] = new BasicBitmap(main, getResId(strPrefix,
					"card3_10c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][10] = new BasicBitmap(main, getResId(strPrefix,
					"card3_11c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][11] = new BasicBitmap(main, getResId(strPrefix,
					"card3_12c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][12] = new BasicBitmap(main, getResId(strPrefix,
					"card3_13c"), main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE4) {
			// CARD_FACE_IMAGE4 uses "card_p_NNx"; for example bmpCard[0][0] gets "card_p_01s" and
			// bmpCard[3][12] gets "card_p_13c".
			bmpCard[0][0] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_01s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][1] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_02s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][2] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_03s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][3] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_04s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][4] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_05s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][5] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_06s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][6] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_07s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][7] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_08s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][8] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_09s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][9] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_10s"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[0][10] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_11s"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[0][11] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_12s"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[0][12] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_13s"), main.getRatioX(), main
					.getRatioY(), true);

			bmpCard[1][0] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_01h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][1] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_02h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][2] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_03h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][3] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_04h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][4] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_05h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][5] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_06h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][6] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_07h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][7] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_08h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][8] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_09h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][9] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_10h"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[1][10] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_11h"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[1][11] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_12h"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[1][12] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_13h"), main.getRatioX(), main
					.getRatioY(), true);

			bmpCard[2][0] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_01d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][1] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_02d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][2] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_03d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][3] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_04d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][4] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_05d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][5] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_06d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][6] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_07d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][7] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_08d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][8] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_09d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][9] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_10d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][10] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_11d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][11] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_12d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][12] = new BasicBitmap(main, getResId(
					strPrefix, "card_p_13d"), main.getRatioX(), main
					.getRatioY(), true);

			bmpCard[3][0] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_01c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][1] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_02c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][2] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_03c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][3] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_04c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][4] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_05c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][5] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_06c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][6] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_07c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][7] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_08c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][8] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_09c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][9] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_10c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][10] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_11c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][11] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_12c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][12] = new BasicBitmap(main, getResId(strPrefix,
					"card_p_13c"), main.getRatioX(), main.getRatioY(), true);
		} else { // Default face
			// Any other card face value uses unpadded numbers, "cardNx": bmpCard[3][0] gets
			// "card1c" and bmpCard[3][12] gets "card13c". These differ from the suffix-less
			// "card1" to "card7" names that loadBitmap uses for the single card fields.
			bmpCard[0][0] = new BasicBitmap(main,
					getResId(strPrefix, "card1s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][1] = new BasicBitmap(main,
					getResId(strPrefix, "card2s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][2] = new BasicBitmap(main,
					getResId(strPrefix, "card3s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][3] = new BasicBitmap(main,
					getResId(strPrefix, "card4s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][4] = new BasicBitmap(main,
					getResId(strPrefix, "card5s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][5] = new BasicBitmap(main,
					getResId(strPrefix, "card6s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][6] = new BasicBitmap(main,
					getResId(strPrefix, "card7s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][7] = new BasicBitmap(main,
					getResId(strPrefix, "card8s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][8] = new BasicBitmap(main,
					getResId(strPrefix, "card9s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][9] = new BasicBitmap(main,
					getResId(strPrefix, "card10s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][10] = new BasicBitmap(main, getResId(
					strPrefix, "card11s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][11] = new BasicBitmap(main, getResId(
					strPrefix, "card12s"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[0][12] = new BasicBitmap(main, getResId(
					strPrefix, "card13s"), main.getRatioX(),
					main.getRatioY(), true);

			bmpCard[1][0] = new BasicBitmap(main,
					getResId(strPrefix, "card1h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][1] = new BasicBitmap(main,
					getResId(strPrefix, "card2h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][2] = new BasicBitmap(main,
					getResId(strPrefix, "card3h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][3] = new BasicBitmap(main,
					getResId(strPrefix, "card4h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][4] = new BasicBitmap(main,
					getResId(strPrefix, "card5h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][5] = new BasicBitmap(main,
					getResId(strPrefix, "card6h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][6] = new BasicBitmap(main,
					getResId(strPrefix, "card7h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][7] = new BasicBitmap(main,
					getResId(strPrefix, "card8h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][8] = new BasicBitmap(main,
					getResId(strPrefix, "card9h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][9] = new BasicBitmap(main,
					getResId(strPrefix, "card10h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][10] = new BasicBitmap(main, getResId(
					strPrefix, "card11h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][11] = new BasicBitmap(main, getResId(
					strPrefix, "card12h"), main.getRatioX(),
					main.getRatioY(), true);
			bmpCard[1][12] = new BasicBitmap(main, getResId(
					strPrefix, "card13h"), main.getRatioX(),
					main.getRatioY(), true);

			bmpCard[2][0] = new BasicBitmap(main, getResId(
					strPrefix, "card1d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][1] = new BasicBitmap(main, getResId(
					strPrefix, "card2d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][2] = new BasicBitmap(main, getResId(
					strPrefix, "card3d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][3] = new BasicBitmap(main, getResId(
					strPrefix, "card4d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][4] = new BasicBitmap(main, getResId(
					strPrefix, "card5d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][5] = new BasicBitmap(main, getResId(
					strPrefix, "card6d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][6] = new BasicBitmap(main, getResId(
					strPrefix, "card7d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][7] = new BasicBitmap(main, getResId(
					strPrefix, "card8d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][8] = new BasicBitmap(main, getResId(
					strPrefix, "card9d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][9] = new BasicBitmap(main, getResId(
					strPrefix, "card10d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][10] = new BasicBitmap(main, getResId(
					strPrefix, "card11d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][11] = new BasicBitmap(main, getResId(
					strPrefix, "card12d"), main.getRatioX(), main
					.getRatioY(), true);
			bmpCard[2][12] = new BasicBitmap(main, getResId(
					strPrefix, "card13d"), main.getRatioX(), main
					.getRatioY(), true);

			bmpCard[3][0] = new BasicBitmap(main, getResId(strPrefix,
					"card1c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][1] = new BasicBitmap(main, getResId(strPrefix,
					"card2c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][2] = new BasicBitmap(main, getResId(strPrefix,
					"card3c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][3] = new BasicBitmap(main, getResId(strPrefix,
					"card4c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][4] = new BasicBitmap(main, getResId(strPrefix,
					"card5c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][5] = new BasicBitmap(main, getResId(strPrefix,
					"card6c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][6] = new BasicBitmap(main, getResId(strPrefix,
					"card7c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][7] = new BasicBitmap(main, getResId(strPrefix,
					"card8c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][8] = new BasicBitmap(main, getResId(strPrefix,
					"card9c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][9] = new BasicBitmap(main, getResId(strPrefix,
					"card10c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][10] = new BasicBitmap(main, getResId(strPrefix,
					"card11c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][11] = new BasicBitmap(main, getResId(strPrefix,
					"card12c"), main.getRatioX(), main.getRatioY(), true);
			bmpCard[3][12] = new BasicBitmap(main, getResId(strPrefix,
					"card13c"), main.getRatioX(), main.getRatioY(), true);
		}
	}

	/**
	 * Maps sixteen card back values to "back01" through "back16"; for example CARD_BACK_IMAGE12
	 * with prefix "s100_" is looked up as "s100_back12". There is no else branch, so for any other
	 * value bmpCardBack keeps what it held before, which on the first load from the constructor is
	 * null.
	 */
	void loadCardBackBitmap(String strPrefix) {
		if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE1) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back01"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE2) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back02"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE3) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back03"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE4) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back04"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE5) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back05"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE6) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back06"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE7) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back07"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE8) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back08"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE9) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back09"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE10) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back10"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE11) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back11"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE12) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back12"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE13) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back13"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE14) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back14"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE15) {
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back15"),
					main.getRatioX(), main.getRatioY(), true);
		} else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE16) {
			// Last of the sixteen mappings. The name is written out in each branch rather than
			// derived from the setting value, so each card back value needs its own branch.
			bmpCardBack = new BasicBitmap(main,
					getResId(strPrefix, "back16"),
					main.getRatioX(), main.getRatioY(), true);
		}
	}

	/**
	 * Three score image values map to "score1", "score2" and "score3". Any other value leaves
	 * bmpScore unchanged, which is null if no matching value was ever loaded. Like the buttons and
	 * messages, these pass no trailing true.
	 */
	void loadScoreBitmap(String strPrefix) {
		if(main.settings.getScoreImage() == GameSettings.SCORE_IMAGE1) {
			bmpScore = new BasicBitmap(main, getResId(strPrefix,
					"score1"), main.getRatioX(), main
					.getRatioY());
		} else if (main.settings.getScoreImage() == GameSettings.SCORE_IMAGE2) {
			bmpScore = new BasicBitmap(main, getResId(strPrefix,
					"score2"), main.getRatioX(), main
					.getRatioY());
		} else if (main.settings.getScoreImage() == GameSettings.SCORE_IMAGE3) {
			bmpScore = new BasicBitmap(main, getResId(strPrefix,
					"score3"), main.getRatioX(), main
					.getRatioY());
		}
	}
	
	/**
	 * Releases the current background. The field can be null when the background setting compared
	 * below BACKGROUND_IMAGE1. The field is not cleared, so it still refers to the recycled bitmap
	 * until loadBackground replaces it.
	 */
	public void recycleBackground() {
		if (bmpBackground != null) {
			bmpBackground.recycle();
		}
	}
	
	/**
	 * Releases exactly the thirteen fields that loadButtonBitmap assigns, as the counterpart of
	 * loadButton; the in-game buttons from loadBitmap are left alone. The fields are not set to
	 * null afterwards, and the null checks only skip fields that hold null.
	 */
	public void recycleButton() {
		// Button
		if (bmpBtnNewgame != null) {
			bmpBtnNewgame.recycle();
		}
		if (bmpBtnOpponents != null) {
			bmpBtnOpponents.recycle();
		}
		if (bmpBtnOptions != null) {
			bmpBtnOptions.recycle();
		}
		if (bmpBtnQuit != null) {
			bmpBtnQuit.recycle();
		}
		if (bmpBtnOnline != null) {
			bmpBtnOnline.recycle();
		}
		if (bmpBtnRules != null) {
			bmpBtnRules.recycle();
		}
		if (bmpBtnReplayPlay != null) {
			bmpBtnReplayPlay.recycle();
		}
		if (bmpBtnReplayStop != null) {
			bmpBtnReplayStop.recycle();
		}
		if (bmpBtnReplayStopDisable != null) {
			bmpBtnReplayStopDisable.recycle();
		}
		if (bmpBtnReplayBack != null) {
			bmpBtnReplayBack.recycle();
		}
		if (bmpBtnReplayBackDisable != null) {
			bmpBtnReplayBackDisable.recycle();
		}
		if (bmpBtnReplayNext != null) {
			bmpBtnReplayNext.recycle();
		}
		if (bmpBtnReplayNextDisable != null) {
			bmpBtnReplayNextDisable.recycle();
		}
	}
	
	/**
	 * Releases the 52 card faces, as the counterpart of loadCardFace. The singles bmpCard1 to
	 * bmpCard7 are not included. Entries stay in the array after recycling.
	 */
	public void recycleFace() {
		// Card Face
		for (int i = 0; i < 4; i++) {
			// The bounds 4 and 13 are written out and match the array's allocation, whereas
			// recycleAll walks the same grid by its lengths; a change to the grid's size has to be
			// reflected here as well.
			for (int j = 0; j < 13; j++) {
				if (bmpCard[i][j] != null) {
					bmpCard[i][j].recycle();
				}
			}
		}
	}
	
	/**
	 * Counterpart of loadCardBack; it skips a null field, which happens when no card back setting
	 * has ever matched one of the sixteen images.
	 */
	public void recycleBack() {
		// Card Back
		if (bmpCardBack != null) {
			bmpCardBack.recycle();
		}
	}
	
	/**
	 * Counterpart of loadScore; it skips a null field, which happens when no score image setting
	 * has ever matched one of the three images.
	 */
	public void recycleScore() {
		if (bmpScore != null) {
			bmpScore.recycle();
		}
	}
	
	
	/**
	 * Releases every bitmap field, group by group in the order the fields are declared:
	 * background, menu buttons, card faces, single cards, card back, in-game buttons, messages,
	 * score images and icons. It covers everything the five recycleX methods cover, plus all
	 * fields from loadBitmap. No field is set to null, so each still refers to its recycled bitmap
	 * afterwards.
	 */
	public void recycleAll() {
		// Background
		if (bmpBackground != null) {
			bmpBackground.recycle();
		}

		// Button
		if (bmpBtnNewgame != null) {
			bmpBtnNewgame.recycle();
		}
		if (bmpBtnOpponents != null) {
			bmpBtnOpponents.recycle();
		}
		if (bmpBtnOptions != null) {
			bmpBtnOptions.recycle();
		}
		if (bmpBtnQuit != null) {
			bmpBtnQuit.recycle();
		}
		if (bmpBtnOnline != null) {
			bmpBtnOnline.recycle();
		}
		if (bmpBtnRules != null) {
			bmpBtnRules.recycle();
		}
		if (bmpBtnReplayPlay != null) {
			bmpBtnReplayPlay.recycle();
		}
		if (bmpBtnReplayStop != null) {
			bmpBtnReplayStop.recycle();
		}
		if (bmpBtnReplayStopDisable != null) {
			bmpBtnReplayStopDisable.recycle();
		}
		if (bmpBtnReplayBack != null) {
			bmpBtnReplayBack.recycle();
		}
		if (bmpBtnReplayBackDisable != null) {
			bmpBtnReplayBackDisable.recycle();
		}
		if (bmpBtnReplayNext != null) {
			bmpBtnReplayNext.recycle();
		}
		if (bmpBtnReplayNextDisable != null) {
			bmpBtnReplayNextDisable.recycle();
		}

		// Card Face
		for (int i = 0; i < bmpCard.length; i++) {
			// Both loops use the array lengths instead of recycleFace's constants 4 and 13; with
			// the current allocation they visit the same 52 entries.
			for (int j = 0; j < bmpCard[i].length; j++) {
				if (bmpCard[i][j] != null) {
					bmpCard[i][j].recycle();
				}
			}
		}
		// These six singles come from loadBitmap, and this is the only place they are released.
		if (bmpCard1 != null) {
			bmpCard1.recycle();
		}
		if (bmpCard2 != null) {
			bmpCard2.recycle();
		}
		if (bmpCard3 != null) {
			bmpCard3.recycle();
		}
		if (bmpCard5 != null) {
			bmpCard5.recycle();
		}
		if (bmpCard6 != null) {
			bmpCard6.recycle();
		}
		if (bmpCard7 != null) {
			bmpCard7.recycle();
		}
		if (bmpCardBack != null) {
			bmpCardBack.recycle();
		}

		// Button
		if (bmpBtn1 != null) {
			bmpBtn1.recycle();
		}
		// From bmpBtn1 above through bmpBtnSquareClub, these are the in-game buttons built by
		// loadBitmap, which no other recycle method releases.
		if (bmpBtnDeal != null) {
			bmpBtnDeal.recycle();
		}
		if (bmpBtnTake != null) {
			bmpBtnTake.recycle();
		}
		if (bmpBtnReply != null) {
			bmpBtnReply.recycle();
		}
		if (bmpBtnOK != null) {
			bmpBtnOK.recycle();
		}
		if (bmpBtnExchange != null) {
			bmpBtnExchange.recycle();
		}
		if (bmpBtnPass != null) {
			bmpBtnPass.recycle();
		}
		if (bmpBtnGood != null) {
			bmpBtnGood.recycle();
		}
		if (bmpBtnNotGood != null) {
			bmpBtnNotGood.recycle();
		}
		if (bmpBtnEqual != null) {
			bmpBtnEqual.recycle();
		}
		if (bmpBtnTwenty != null) {
			bmpBtnTwenty.recycle();
		}
		if (bmpBtnFifty != null) {
			bmpBtnFifty.recycle();
		}
		if (bmpBtnSpade != null) {
			bmpBtnSpade.recycle();
		}
		if (bmpBtnHeart != null) {
			bmpBtnHeart.recycle();
		}
		if (bmpBtnDiamond != null) {
			bmpBtnDiamond.recycle();
		}
		if (bmpBtnClub != null) {
			bmpBtnClub.recycle();
		}
		if (bmpBtnSchmeiss != null) {
			bmpBtnSchmeiss.recycle();
		}
		if (bmpBtnYes != null) {
			bmpBtnYes.recycle();
		}
		if (bmpBtnNo != null) {
			bmpBtnNo.recycle();
		}
		if (bmpBtnArrow != null) {
			bmpBtnArrow.recycle();
		}
		if (bmpBtnArrowS != null) {
			bmpBtnArrowS.recycle();
		}
		if (bmpBtnArrowN != null) {
			bmpBtnArrowN.recycle();
		}
		if (bmpBtnSquare != null) {
			bmpBtnSquare.recycle();
		}
		if (bmpBtnSquareSpade != null) {
			bmpBtnSquareSpade.recycle();
		}
		if (bmpBtnSquareHeart != null) {
			bmpBtnSquareHeart.recycle();
		}
		if (bmpBtnSquareDiamond != null) {
			bmpBtnSquareDiamond.recycle();
		}
		if (bmpBtnSquareClub != null) {
			bmpBtnSquareClub.recycle();
		}

		// The in-game replay button is released here, separately from the menu replay buttons
		// released near the top of this method.
		if (bmpBtnReplay != null) {
			bmpBtnReplay.recycle();
		}

		// Message
		if (bmpMsg11 != null) {
			bmpMsg11.recycle();
		}
		if (bmpMsg12 != null) {
			bmpMsg12.recycle();
		}
		if (bmpMsg13 != null) {
			bmpMsg13.recycle();
		}
		if (bmpMsg21 != null) {
			bmpMsg21.recycle();
		}
		if (bmpMsg22 != null) {
			bmpMsg22.recycle();
		}
		if (bmpMsg23 != null) {
			bmpMsg23.recycle();
		}
		if (bmpMsg31 != null) {
			bmpMsg31.recycle();
		}
		if (bmpMsg32 != null) {
			bmpMsg32.recycle();
		}
		if (bmpMsg33 != null) {
			bmpMsg33.recycle();
		}
		if (bmpMsgOK != null) {
			bmpMsgOK.recycle();
		}
		if (bmpMsgSequences != null) {
			bmpMsgSequences.recycle();
		}
		if (bmpMsgNoSequences != null) {
			bmpMsgNoSequences.recycle();
		}
		if (bmpMsgGood != null) {
			bmpMsgGood.recycle();
		}
		if (bmpMsgNotGood != null) {
			bmpMsgNotGood.recycle();
		}
		if (bmpMsgEqual != null) {
			bmpMsgEqual.recycle();
		}
		if (bmpMsgSpace != null) {
			bmpMsgSpace.recycle();
		}

		// The message arrays are walked by length, so every slot loadBitmap filled is released and
		// any null slot is skipped.
		for (int i = 0; i < bmpMsgRank.length; i++) {
			if (bmpMsgRank[i] != null) {
				bmpMsgRank[i].recycle();
			}
		}
		for (int i = 0; i < bmpMsgNum.length; i++) {
			if (bmpMsgNum[i] != null) {
				bmpMsgNum[i].recycle();
			}
		}
		// bmpMsgNumText holds its own BasicBitmap instances even where its base names match
		// bmpMsgRank's, so this array is walked separately from the rank array above.
		for (int i = 0; i < bmpMsgNumText.length; i++) {
			if (bmpMsgNumText[i] != null) {
				bmpMsgNumText[i].recycle();
			}
		}

		if (bmpMsgTwenty != null) {
			bmpMsgTwenty.recycle();
		}
		if (bmpMsgFifty != null) {
			bmpMsgFifty.recycle();
		}
		if (bmpMsgITake != null) {
			bmpMsgITake.recycle();
		}
		if (bmpMsgIPass != null) {
			bmpMsgIPass.recycle();
		}
		if (bmpMsgTextSpade != null) {
			bmpMsgTextSpade.recycle();
		}
		if (bmpMsgTextHeart != null) {
			bmpMsgTextHeart.recycle();
		}
		if (bmpMsgTextDiamond != null) {
			bmpMsgTextDiamond.recycle();
		}
		if (bmpMsgTextClub != null) {
			bmpMsgTextClub.recycle();
		}

		if (bmpMsgHowHigh != null) {
			bmpMsgHowHigh.recycle();
		}
		if (bmpMsgHowManyCards != null) {
			bmpMsgHowManyCards.recycle();
		}
		if (bmpMsgInTrumps != null) {
			bmpMsgInTrumps.recycle();
		}
		if (bmpMsgNotInTrumps != null) {
			bmpMsgNotInTrumps.recycle();
		}
		if (bmpMsgQuestion != null) {
			bmpMsgQuestion.recycle();
		}
		if (bmpMsgBella != null) {
			bmpMsgBella.recycle();
		}
		if (bmpMsgDix != null) {
			bmpMsgDix.recycle();
		}
		if (bmpMsgMelds != null) {
			bmpMsgMelds.recycle();
		}

		if (bmpMsgSchmeiss != null) {
			bmpMsgSchmeiss.recycle();
		}
		if (bmpMsgYes != null) {
			bmpMsgYes.recycle();
		}
		if (bmpMsgNo != null) {
			bmpMsgNo.recycle();
		}

		// Score Board
		if (bmpScore != null) {
			bmpScore.recycle();
		}

		// All ten score digits are released by length; only the single bmpScore just above also
		// has its own recycleScore.
		for (int i = 0; i < bmpScoreNum.length; i++) {
			if (bmpScoreNum[i] != null) {
				bmpScoreNum[i].recycle();
			}
		}
		// The marker, board and direction images come from loadBitmap, so they are released only
		// here, like the icons that follow.
		if (bmpScoreMaker != null) {
			bmpScoreMaker.recycle();
		}
		if (bmpScoreBoard != null) {
			bmpScoreBoard.recycle();
		}
		if (bmpScoreDirectionS != null) {
			bmpScoreDirectionS.recycle();
		}
		if (bmpScoreDirectionN != null) {
			bmpScoreDirectionN.recycle();
		}

		// Icon
		if (bmpIconDisconnect != null) {
			bmpIconDisconnect.recycle();
		}
		if (bmpIconWarning != null) {
			bmpIconWarning.recycle();
		}
		if (bmpIconRematch != null) {
			bmpIconRematch.recycle();
		}
		if (bmpIconRematchCancel != null) {
			bmpIconRematchCancel.recycle();
		}
	}

	/**
	 * Joins the prefix and the base name and asks the app's Resources for a drawable with that
	 * name in the app's own package; for example ("s100_", "back03") looks up the drawable
	 * "s100_back03". Android's getIdentifier returns 0 when no such resource exists, and that 0 is
	 * passed to BasicBitmap unchanged. The lookup is done by name on every call, with no caching.
	 */
	int getResId(String strPrefix, String strName) {
		return main.context.getResources().getIdentifier(strPrefix + strName,
				"drawable", main.context.getPackageName());
	}
}
