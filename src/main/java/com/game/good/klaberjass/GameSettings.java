/*
 * Holds the game's settings as plain fields that load() fills from the app's default shared
 * preferences, with each missing key falling back to a default read from a string resource. Most
 * settings are integer codes matching the static constants declared first, and callers read them
 * through simple getters. A second copy of the rule fields (schmeiss, meld, maker point) exists
 * for remote play: setNetValue() copies the local rules into it, setters can overwrite it, and the
 * getNetX() methods choose between the two copies from netFlg and the opponent type. Until load()
 * runs, every field holds its Java default.
 */
package com.game.good.klaberjass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * class for loading preferences
 */

public class GameSettings implements Cloneable {

    /**
     * Opponent codes for the opponent field; with OPPONENT_ONLINE_PRIVATE and
     * OPPONENT_ONLINE_PUBLIC further down they run 1 to 5, and any value other than OPPONENT_AI
     * makes the getNetX() methods return the remote rule copy.
     */
    static final int OPPONENT_AI = 1;
    static final int OPPONENT_BLUETOOTH = 2;
    static final int OPPONENT_TCPIP = 3;

    /**
     * AI strength codes run 1 to 6, and AI_LEVEL_X is simply code 6.
     */
    static final int AI_LEVEL_1 = 1;
    static final int AI_LEVEL_2 = 2;
    static final int AI_LEVEL_3 = 3;
    static final int AI_LEVEL_4 = 4;
    static final int AI_LEVEL_5 = 5;
    static final int AI_LEVEL_X = 6;

    static final int FIRST_DEALER_ALTERNATE = 1;
    static final int FIRST_DEALER_PLAYER = 2;
    static final int FIRST_DEALER_AI = 3;
    static final int FIRST_DEALER_RANDOM = 4;

    /**
     * Only two codes are defined for the meld field.
     */
    static final int MELD_NEITHER = 1;
    static final int MELD_ELDER = 2;

    static final int MAKER_POINT_NOTHING = 1;
    static final int MAKER_POINT_WINNER = 2;

    /**
     * Sort codes are not ordered by meaning: SORT_DISABLE (5) sits between the plain orders and
     * the alternate-suit orders, so autoSort must be tested by equality, not by range.
     */
    static final int SORT_ASC_SUITS_RANKS = 1;
    static final int SORT_ASC_RANKS_SUITS = 2;
    static final int SORT_DEC_SUITS_RANKS = 3;
    static final int SORT_DEC_RANKS_SUITS = 4;
    static final int SORT_DISABLE = 5;
    static final int SORT_ASC_ALTERNATE_SUITS = 6;
    static final int SORT_DEC_ALTERNATE_SUITS = 7;

    /**
     * These two codes share one numeric scale with the speed codes ANIMATION_VERY_SLOW to
     * ANIMATION_VERY_FAST declared further down (10 to 50 in steps of 10), so a new speed code
     * must avoid 60 and 70.
     */
    static final int ANIMATION_DISABLE = 60;
    static final int ANIMATION_CUSTOM = 70;

    /**
     * The background field holds these codes as well as the image codes below, which start at 100
     * and so cannot collide with 1 or 34.
     */
    static final int BACKGROUND_DEFAULT = 1;
    static final int BACKGROUND_CUSTOM = 34;

    static final int BACKGROUND_IMAGE1 = 100;
    static final int BACKGROUND_IMAGE2 = 101;
    static final int BACKGROUND_IMAGE3 = 102;
    static final int BACKGROUND_IMAGE4 = 103;
    static final int BACKGROUND_IMAGE5 = 104;
    static final int BACKGROUND_IMAGE6 = 105;
    static final int BACKGROUND_IMAGE7 = 106;
    static final int BACKGROUND_IMAGE8 = 107;
    static final int BACKGROUND_IMAGE9 = 108;
    static final int BACKGROUND_IMAGE10 = 109;

    /**
     * Card face, card back and score image codes each start again at 1, so the same number means
     * different things depending on which field holds it.
     */
    static final int CARD_FACE_IMAGE1 = 1;
    static final int CARD_FACE_IMAGE2 = 2;
    static final int CARD_FACE_IMAGE3 = 3;
    static final int CARD_FACE_IMAGE4 = 4;

    static final int CARD_BACK_IMAGE1 = 1;
    static final int CARD_BACK_IMAGE2 = 2;
    static final int CARD_BACK_IMAGE3 = 3;
    static final int CARD_BACK_IMAGE4 = 4;
    static final int CARD_BACK_IMAGE5 = 5;
    static final int CARD_BACK_IMAGE6 = 6;
    static final int CARD_BACK_IMAGE7 = 7;
    static final int CARD_BACK_IMAGE8 = 8;
    static final int CARD_BACK_IMAGE9 = 9;
    static final int CARD_BACK_IMAGE10 = 10;
    static final int CARD_BACK_IMAGE11 = 11;
    static final int CARD_BACK_IMAGE12 = 12;
    static final int CARD_BACK_IMAGE13 = 13;
    static final int CARD_BACK_IMAGE14 = 14;
    static final int CARD_BACK_IMAGE15 = 15;
    static final int CARD_BACK_IMAGE16 = 16;

    static final int SCORE_IMAGE1 = 1;
    static final int SCORE_IMAGE2 = 2;
    static final int SCORE_IMAGE3 = 3;

    static final int GRAPHICS_QUALITY_HIGH = 1;
    static final int GRAPHICS_QUALITY_LOW = 2;

    static final int SCREEN_AUTO = 1;
    static final int SCREEN_PORTRAIT1 = 2;
    static final int SCREEN_LANDSCAPE1 = 3;
    static final int SCREEN_PORTRAIT2 = 4;
    static final int SCREEN_LANDSCAPE2 = 5;

    static final int SCREEN_SIZE_AUTO_LAYOUT = 1;
    static final int SCREEN_SIZE_AUTO_DISPLAY = 2;
    static final int SCREEN_SIZE_AUTO_LAYOUT_2 = 3;

    static final int THEME_DEFAULT = 1;
    static final int THEME_DEFAULT_LIGHT = 2;
    static final int THEME_DEFAULT_DAYNIGHT = 3;
    static final int THEME_BASE = 4;
    static final int THEME_HOLO = 5;
    static final int THEME_HOLO_LIGHT = 6;
    static final int THEME_MATERIAL = 7;
    static final int THEME_MATERIAL_LIGHT = 8;

    /**
     * BUTTON_POSITION_DISABLE lives in the same buttonPosition field as the two placements rather
     * than in a separate flag.
     */
    static final int BUTTON_POSITION_TOP = 1;
    static final int BUTTON_POSITION_BOTTOM = 2;
    static final int BUTTON_POSITION_DISABLE = 3;

    static final int BUTTON_SIZE_SMALL = 1;
    static final int BUTTON_SIZE_LARGE = 2;

    static final int BUTTON_IMAGE1 = 1;
    static final int BUTTON_IMAGE2 = 2;

    static final int CONTROL_TAP1 = 1;
    static final int CONTROL_TAP2 = 2;
    static final int CONTROL_TAP_AND_DRAG = 3;

    /**
     * ZOOM_CUSTOM goes with the zoomWidth and zoomHeight fields, which load() reads separately.
     */
    static final int ZOOM_STRETCH1 = 1;
    static final int ZOOM_STRETCH2 = 2;
    static final int ZOOM_DISABLE = 3;
    static final int ZOOM_CUSTOM = 4;

    /**
     * These codes are not durations themselves; getDiscoverableDuration() maps them to seconds, so
     * a new code needs a new case there as well.
     */
    static final int DISCOVERABLE_120 = 1;
    static final int DISCOVERABLE_180 = 2;
    static final int DISCOVERABLE_240 = 3;
    static final int DISCOVERABLE_300 = 4;
    static final int DISCOVERABLE_DISABLE = 5;

    /**
     * Fixed values for online play; unlike onlineHost and onlinePort they are constants and are
     * never read from preferences.
     */
    static final String ONLINE_START_HOST = "203.0.113.10";
    static final int ONLINE_START_PORT = 14438;
    static final String APPLICATIN_NAME = "klaberjass";
    static final String ONLINE_GAME_NAME = "klaberjass";
    static final String NET_PROTOCOL_VERSION = "1.15";
    static final int ONLINE_NOTIFY_INTERVAL = 15;

    /**
     * Continues the opponent code range after OPPONENT_TCPIP (3).
     */
    static final int OPPONENT_ONLINE_PRIVATE = 4;
    static final int OPPONENT_ONLINE_PUBLIC = 5;

    static final int ANIMATION_SLOW = 20;
    static final int ANIMATION_MEDIUM = 30;
    static final int ANIMATION_FAST = 40;
    static final int ANIMATION_VERY_SLOW = 10;
    static final int ANIMATION_VERY_FAST = 50;

    static final int LANGUAGE_AUTO = 1;
    static final int LANGUAGE_DEFAULT = 2;
    static final int LANGUAGE_JAPANESE = 3;

    /**
     * Used both to look up resource defaults and to obtain the default SharedPreferences; a clone
     * shares this same reference.
     */
    Context context;
    /**
     * When true, the getNetX() methods return the remote rule copy even against the AI; it starts
     * false and changes only through setNetFlg().
     */
    boolean netFlg;

    public GameSettings(Context context) {
        this.context = context;
        netFlg = false;
    }

    public void setNetFlg(boolean netFlg) {
        this.netFlg = netFlg;
    }

    /**
     * Object.clone() copies fields shallowly: primitives are duplicated, while context and the
     * String fields refer to the same objects in both copies. The catch branch cannot run, because
     * the class implements Cloneable.
     */
    public GameSettings clone() {
        try {
            return (GameSettings) super.clone();
        } catch(CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Reads every setting in a single pass and overwrites onlineName even if setOnlineName()
     * changed it earlier. The net rule fields are not touched here, so setNetValue() must follow
     * to bring them in line. Each key is read with the helper matching how it is stored; integer
     * settings are stored as strings.
     */
    public void load() {
        opponent = getIntegerPreference("opponent", R.string.pd_opponent);
        aiLevel = getIntegerPreference("ai_level", R.string.pd_ai_level);
        playerName = getStringPreference("player_name", R.string.pd_player_name);
        aiName = getStringPreference("ai_name", R.string.pd_ai_name);
        showingNames = getBooleanPreference("showing_names", R.string.pd_showing_names);
        playerNameSize = getIntegerPreference("player_name_size", R.string.pd_player_name_size);
        firstDealer = getIntegerPreference("first_dealer", R.string.pd_first_dealer);
        schmeiss = getBooleanPreference("schmeiss", R.string.pd_schmeiss);
        meld = getIntegerPreference("meld", R.string.pd_meld);
        makerPoint = getIntegerPreference("maker_point", R.string.pd_maker_point);
        showScore = getBooleanPreference("show_score", R.string.pd_show_score);
        autoMeld = getBooleanPreference("auto_meld", R.string.pd_auto_meld);
        autoFaceDown = getBooleanPreference("face_down", R.string.pd_face_down);
        autoSort = getIntegerPreference("auto_sort", R.string.pd_auto_sort);
        animation = getIntegerPreference("animation", R.string.pd_animation);
        animationRate = getIntegerPreference("animation_rate", R.string.pd_animation_rate);
        animationMessage = getIntegerPreference("animation_message", R.string.pd_animation_message);
        animationTrick = getIntegerPreference("animation_trick", R.string.pd_animation_trick);
        frameRate = getIntegerPreference("frame_rate", R.string.pd_frame_rate);
        buttonPosition = getIntegerPreference("button_position", R.string.pd_button_position);
        buttonSize = getIntegerPreference("button_size", R.string.pd_button_size);
        buttonImage = getIntegerPreference("button_image", R.string.pd_button_image);
        confirm = getBooleanPreference("confirm", R.string.pd_confirm);
        control = getIntegerPreference("control", R.string.pd_control);
        background = getIntegerPreference("background", R.string.pd_background);
        bgColorRed = getIntegerPreference("bg_color_red", R.string.pd_bg_color_red);
        bgColorGreen = getIntegerPreference("bg_color_green", R.string.pd_bg_color_green);
        bgColorBlue = getIntegerPreference("bg_color_blue", R.string.pd_bg_color_blue);
        cardBack = getIntegerPreference("card_back", R.string.pd_card_back);
        cardFace = getIntegerPreference("card_face", R.string.pd_card_face);
        scoreImage = getIntegerPreference("score_image", R.string.pd_score_image);
        graphicsQuality = getIntegerPreference("graphics_quality", R.string.pd_graphics_quality);
        save = getBooleanPreference("save", R.string.pd_save);
        screenOrientation = getIntegerPreference("screen_orientation", R.string.pd_screen_orientation);
        screenSize = getIntegerPreference("screen_size", R.string.pd_screen_size);
        sound = getBooleanPreference("sound", R.string.pd_sound);
        soundVolume = getIntegerPreference("sound_volume", R.string.pd_sound_volume);
        titleBar = getBooleanPreference("title_bar", R.string.pd_title_bar);
        theme = getIntegerPreference("theme", R.string.pd_theme);
        fullScreen = getBooleanPreference("full_screen", R.string.pd_full_screen);
        zoom = getIntegerPreference("zoom", R.string.pd_zoom);
        zoomWidth = getIntegerPreference("zoom_width", R.string.pd_zoom_width);
        zoomHeight = getIntegerPreference("zoom_height", R.string.pd_zoom_height);
        zoomStretch = getBooleanPreference("zoom_stretch", R.string.pd_zoom_stretch);
        turningOn = getBooleanPreference("turning_on", R.string.pd_turning_on);
        discoverable = getIntegerPreference("discoverable", R.string.pd_discoverable);
        port = getIntegerPreference("port", R.string.pd_port);
        onlineName = getStringPreference("online_name", R.string.pd_online_name);
        onlineHost = getStringPreference("online_host", R.string.pd_online_host);
        onlinePort = getIntegerPreference("online_port", R.string.pd_online_port);
        logSize = getIntegerPreference("log_size", R.string.pd_log_size);
        language = getIntegerPreference("language", R.string.pd_language);
    }

    /**
     * Copies the loaded rules into the net fields, so the getNetX() methods agree with the local
     * getters until a net setter changes them. Example: after load() with meld = MELD_ELDER,
     * calling this makes getNetMeld() give 2 in every mode.
     */
    public void setNetValue() {
        netSchmeiss = schmeiss;
        netMeld = meld;
        netMakerPoint = makerPoint;
    }
    /**
     * Both the stored value and the resource default are strings, so they go through
     * Integer.parseInt, and text that is not a decimal integer throws NumberFormatException.
     * Example: a stored "30" for animation gives 30 (ANIMATION_MEDIUM); with no stored key, the
     * resource string is parsed instead.
     */
    int getIntegerPreference(String name, int r) {
        String s = context.getResources().getString(r);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return Integer.parseInt(sp.getString(name, s));
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other resource
     * text defaults to false; the stored value itself is read as a real boolean, not as a string.
     */
    boolean getBooleanPreference(String name, int r) {
        String s0 = context.getResources().getString(r);
        boolean b0 = Boolean.parseBoolean(s0);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(name, b0);
    }

    /**
     * Returns the stored string or, when no key is stored, the resource text unchanged.
     */
    String getStringPreference(String name, int r) {
        String s = context.getResources().getString(r);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(name, s);
    }

    /**
     * Each getter returns whatever load() or a setter last stored, or 0, false or null if load()
     * has not yet run.
     */
    public int getOpponent() { return opponent; }
    public int getAILevel() { return aiLevel; }
    public String getPlayerName() { return playerName; }
    public String getAIName() { return aiName; }
    public boolean getShowingNames() { return showingNames; }
    public int getPlayerNameSize() { return playerNameSize; }
    public int getFirstDealer() { return firstDealer; }
    public boolean getSchmeiss() { return schmeiss; }
    public int getMeld() { return meld; }
    public int getMakerPoint() { return makerPoint; }
    public boolean getShowScore() { return showScore; }
    public boolean getAutoMeld() { return autoMeld; }
    public boolean getAutoFaceDown() { return  autoFaceDown; }
    public int getAutoSort() { return autoSort; }
    public int getAnimation() { return animation; }
    public int getAnimationRate() { return animationRate; }
    public int getAnimationMessage() { return animationMessage; }
    public int getAnimationTrick() { return animationTrick; }
    public int getFrameRate() { return frameRate; }
    public int getButtonPosition() { return buttonPosition; }
    public int getButtonSize() { return buttonSize; }
    public int getButtonImage() { return buttonImage; }
    public boolean getConfirm() { return confirm; }
    public int getControl() { return control; }
    /**
     * Returns the background code field, the same field that holds BACKGROUND_DEFAULT,
     * BACKGROUND_CUSTOM or an image code; the colour parts come from the three getters below.
     */
    public int getBackgroundColor() { return background; }
    public int getBackgroundColorRed() { return bgColorRed; }
    public int getBackgroundColorGreen() { return bgColorGreen; }
    public int getBackgroundColorBlue() { return bgColorBlue; }
    public int getCardBack() { return cardBack; }
    public int getCardFace() { return cardFace; }
    public int getScoreImage() { return scoreImage; }
    public int getGraphicsQuality() { return graphicsQuality; }
    public boolean getSave() { return save; }
    public int getScreenOrientation() { return screenOrientation; }
    public int getScreenSize() { return screenSize; }
    public boolean getSound() { return sound; }
    public int getSoundVolume() { return soundVolume; }
    public boolean getTitleBar() { return titleBar; }
    public int getTheme() { return theme; }
    public boolean getFullScreen() { return fullScreen; }
    public int getZoom() { return zoom; }
    public int getZoomWidth() { return zoomWidth; }
    public int getZoomHeight() { return zoomHeight; }
    public boolean getZoomStretch() { return zoomStretch; }
    public boolean getTurningOn() { return turningOn; }
    public int getDiscoverable() { return discoverable; }
    /**
     * Turns the discoverable code into seconds. Example: discoverable = DISCOVERABLE_240 (3) gives
     * 240.
     */
    public int getDiscoverableDuration() {
        switch(discoverable) {
            case DISCOVERABLE_120:
                return 120;
            case DISCOVERABLE_180:
                return 180;
            case DISCOVERABLE_240:
                return 240;
            case DISCOVERABLE_300:
                return 300;
        }
        // DISCOVERABLE_DISABLE, and any other code including 0 before load(), falls through to 0.
        return 0;
    }
    public int getPort() { return port; }
    /**
     * A null name, as after setOnlineName(null) or before load(), comes back as an empty string,
     * so callers need no null check.
     */
    public String getOnlineName() {
        return (onlineName == null)? "" :onlineName;
    }
    /**
     * Changes only the field in memory; nothing is written to preferences, and the next load()
     * replaces it.
     */
    public void setOnlineName(String name) { onlineName = name; }
    public String getOnlineHost() { return onlineHost; }
    public int getOnlinePort() { return onlinePort; }
    public int getLogSize() { return logSize; }
    public int getLanguage() { return language; }

    /**
     * The three net setters change only the remote copy, which is visible through the getNetX()
     * methods under the conditions they check; setNetValue() overwrites all three.
     */
    public void setNetSchmeiss(boolean b) { netSchmeiss = b; }
    /**
     * Uses the remote copy when netFlg is set or the opponent is anything but OPPONENT_AI, so only
     * a local AI game with netFlg false uses the loaded schmeiss. Example: opponent =
     * OPPONENT_BLUETOOTH returns netSchmeiss even when netFlg is false.
     */
    public boolean getNetSchmeiss() {
        if(netFlg || opponent != GameSettings.OPPONENT_AI) {
            return netSchmeiss;
        }
        return schmeiss;
    }
    public void setNetMeld(int i) { netMeld = i; }
    /**
     * Makes the same choice as getNetSchmeiss(): it returns netMeld unless this is a local AI game
     * without netFlg.
     */
    public int getNetMeld() {
        if(netFlg || opponent != GameSettings.OPPONENT_AI) {
            return netMeld;
        }
        return meld;
    }
    public void setNetMakerPoint(int i) { netMakerPoint = i; }
    /**
     * Makes the same choice again, for the maker point rule.
     */
    public int getNetMakerPoint() {
        if(netFlg || opponent != GameSettings.OPPONENT_AI) {
            return netMakerPoint;
        }
        return makerPoint;
    }

    // player settings
    int opponent;
    /**
     * Filled by load(); most integer fields hold one of the code constants above.
     */
    String playerName;
    boolean schmeiss;
    int meld;
    int makerPoint;

    String aiName;
    int aiLevel;
    int firstDealer;
    boolean showingNames;
    int playerNameSize;
    boolean showScore;

    boolean autoMeld;
    boolean autoFaceDown;
    int autoSort;

    int animation;
    int animationMessage;
    int animationRate;
    int animationTrick;
    int frameRate;

    int buttonPosition;
    int buttonSize;
    int buttonImage;
    boolean confirm;
    int control;
    int background;

    /**
     * load() stores each colour part exactly as parsed, without clamping it.
     */
    int bgColorRed;
    int bgColorGreen;
    int bgColorBlue;

    int cardBack;
    int cardFace;
    int scoreImage;

    int graphicsQuality;

    boolean save;
    int screenOrientation;
    int screenSize;
    boolean sound;
    int soundVolume;
    boolean titleBar;
    int theme;
    boolean fullScreen;

    /**
     * zoomWidth and zoomHeight are loaded whatever the zoom mode is.
     */
    int zoom;
    int zoomWidth;
    int zoomHeight;
    boolean zoomStretch;

    boolean turningOn;
    int discoverable;

    // network play
    int port;
    /**
     * onlineHost and onlinePort come from preferences and are separate from the ONLINE_START
     * constants.
     */
    String onlineName;
    String onlineHost;
    int onlinePort;

    int logSize;
    int language;

    // rule settings used when playing against a remote opponent
    boolean netSchmeiss;
    /**
     * These fields are set only by setNetValue() or the net setters; until one of those runs, they
     * hold Java defaults, which the getNetX() methods return in remote modes.
     */
    int netMeld;
    int netMakerPoint;
}
