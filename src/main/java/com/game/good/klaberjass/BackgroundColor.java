/*
 * Maps a 1-based background type to a packed colour built from a fixed table of red, green and
 * blue components.
 */
package com.game.good.klaberjass;

import android.graphics.Color;

public class BackgroundColor {

  /**
   * Each row holds one type's red, green and blue values from 0 to 255; row n-1 belongs to type n,
   * so the 33 rows give valid types 1 to 33.
   */
  static int[][] data = {
    { 0, 105,  42 },
    { 34, 139,  34 },
    { 46, 139,  87 },
    { 144, 238, 144 },

    { 85, 107,  47 },
    { 107, 142,  35 },
    { 128, 128,   0 },

    { 8,  37, 103 },
    { 65, 105, 225 },
    { 100, 149, 237 },
    { 135, 206, 250 },

    { 123,  17,  19 },
    { 90,  56,  57 },
    { 188, 143, 143 },

    { 139,  69,  19 },
    { 184, 134,  11 },
    { 205, 133,  63 },
    { 244, 164,  96 },
    { 222, 184, 135 },
    { 255, 218, 185 },
    { 240, 230, 140 },

    { 49,   0,  98 },
    { 75,  48, 141 },
    { 147, 112, 219 },
    { 186,  85, 211 },
    { 221, 160, 221 },
    { 255, 166, 201 },
    { 222, 165, 164 },
    { 232, 204, 215 },

    { 105, 105, 105 },
    { 128, 128, 128 },
    { 169, 169, 169 },
    { 211, 211, 211 },

  };

  public static int getColor(int type) {
    return Color.rgb(getRed(type), getGreen(type), getBlue(type));
  }

  /**
   * A type outside 1 to 33 throws ArrayIndexOutOfBoundsException, because none of the getters
   * checks bounds.
   */
  public static int getRed(int type) {
    return data[type - 1][0];
  }

  public static int getGreen(int type) {
    return data[type - 1][1];
  }

  public static int getBlue(int type) {
    return data[type - 1][2];
  }

}
