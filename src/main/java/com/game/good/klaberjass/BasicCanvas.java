/*
 * Fits a fixed design area (the base) onto a SurfaceView of any pixel size, and draws DrawBitmap
 * items at base coordinates. setSize first stores the canvas size. setRate then picks portrait or
 * landscape, tries the base at 25, 50 and 100 percent, and keeps the largest scale that is at most
 * 1 (the full base if every scale exceeds 1). setSize then centres the scaled base, leaving a
 * margin in startPosX or startPosY. The draw helpers turn base coordinates into pixels with ratioX
 * and ratioY. They hand these to DrawBitmap with an origin made of the margin plus the addX/addY
 * and diffX/diffY offsets, so setSize must run before any draw.
 */
package com.game.good.klaberjass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceView;

public abstract class BasicCanvas extends SurfaceView {
    static final int ORIENTATION_PORTRAIT = 1;
    static final int ORIENTATION_LANDSCAPE = 2;

    /**
     * Size codes used both as indexes into the rate array in setRate and as arguments to getRate;
     * getRate and setBaseLength treat any other value like SIZE_100.
     */
    static final int SIZE_25 = 0;
    static final int SIZE_50 = 1;
    static final int SIZE_100 = 2;

    /**
     * Design dimensions in base units for each orientation; getDefaultBaseHeight may add a button
     * height to the height.
     */
    static final int DEFAULT_BASE_WIDTH_P = 1200;
    static final int DEFAULT_BASE_HEIGHT_P = 1624;
    static final int DEFAULT_BASE_WIDTH_L = 1920;
    static final int DEFAULT_BASE_HEIGHT_L = 900;

    Context context;
    int width, height, baseWidth, baseHeight, orientation;
    int startPosX, startPosY;
    /**
     * Pixels per base unit; setRate always assigns both the same value.
     */
    float ratioX, ratioY;
    int size;
    /**
     * addX/addY shift the origin until changed by their setters, while diffX/diffY are a second
     * shift that setSize resets to 0.
     */
    int addX, addY;
    int diffX, diffY;

    public BasicCanvas(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
    }

    public float getRate() {
        return getRate(size);
    }

    /**
     * Scale factor for a size code: 0.25, 0.5, or 1.0 for any other code.
     */
    public float getRate(int size) {
        if (size == SIZE_25) {
            return 0.25f;
        } else if (size == SIZE_50) {
            return 0.5f;
        } else {
            return 1.0f;
        }
    }

    /**
     * The fields width and height must be assigned before setRate, because checkRate reads
     * this.width and this.height rather than its parameters.
     */
    public void setSize(int width, int height, int sizeType, int elementSizeType) {
        this.width = width;
        this.height = height;
        setRate(width, height, sizeType, elementSizeType);

        // Center the base area, scaled to the canvas, inside the canvas
        float scaledHeight = (float) width * baseHeight / baseWidth;
        float scaledWidth = (float) height * baseWidth / baseHeight;

        // scaledHeight is the height the base would need at full canvas width; if that overflows,
        // height limits the fit and the spare width is split evenly. Example: landscape 2000x900
        // with base 1920x900 gives scaledHeight 937.5, scaledWidth 1920, startPosX 40.
        if (scaledHeight > height) {
            startPosX = ((int) ((width - scaledWidth) / 2.0f));
            startPosY = 0;
        } else if (scaledHeight < height) {
            // Width limits the fit here, so the spare height goes half above and half below.
            startPosX = 0;
            startPosY = ((int) ((height - scaledHeight) / 2.0f));
        } else {
            startPosX = 0;
            startPosY = 0;
        }

        // Drops any earlier diff offset; addX and addY are kept.
        diffX = 0;
        diffY = 0;
    }

    /**
     * Chooses the size whose rate is the largest one at most 1, found as the smallest non-negative
     * 1 - rate. Example: portrait 600x812 with base 1200x1624 gives rates 2.0, 1.0, 0.5, so 1 -
     * rate is -1, 0, 0.5 and SIZE_50 wins with ratio 1.0 and base 600x812.
     */
    void setRate(int canvasWidth, int canvasHeight, int sizeType, int elementSizeType) {
        // A square canvas counts as landscape.
        if (canvasWidth < canvasHeight) {
            orientation = ORIENTATION_PORTRAIT;
        } else {
            orientation = ORIENTATION_LANDSCAPE;
        }
        float[] rate = new float[3];
        int defaultBaseWidthTemp = getDefaultBaseWidth(orientation, sizeType, elementSizeType);
        int defaultBaseHeightTemp = getDefaultBaseHeight(orientation, sizeType, elementSizeType);
        rate[SIZE_25] = checkRate(defaultBaseWidthTemp, defaultBaseHeightTemp, SIZE_25);
        rate[SIZE_50] = checkRate(defaultBaseWidthTemp, defaultBaseHeightTemp, SIZE_50);
        rate[SIZE_100] = checkRate(defaultBaseWidthTemp, defaultBaseHeightTemp, SIZE_100);

        float minRate = -1;
        float maxRate = -1;
        for (int size = 0; size < rate.length; size++) {
            float temp = 1 - rate[size];
            if (temp >= 0 && (minRate < 0 || minRate > temp)) {
                minRate = temp;
                if (size == SIZE_25) {
                    this.size = SIZE_25;
                    maxRate = rate[SIZE_25];
                } else if (size == SIZE_50) {
                    this.size = SIZE_50;
                    maxRate = rate[SIZE_50];
                } else if (size == SIZE_100) {
                    this.size = SIZE_100;
                    maxRate = rate[SIZE_100];
                }
            }
        }
        // Every rate exceeds 1, so the canvas is larger than the full base; the full base is used
        // and scaled up by its own rate.
        if (minRate < 0) {
            this.size = SIZE_100;
            maxRate = rate[SIZE_100];
        }
        // Recomputes the base for the chosen size with the same rounding checkRate used, so
        // baseWidth/baseHeight match the ratio stored next.
        setBaseLength(this.size, orientation, sizeType, elementSizeType);
        ratioX = ratioY = maxRate;
    }

    /**
     * Only orientations 1 and 2 give a width; any other value yields 0, and the size arguments
     * never change the width.
     */
    int getDefaultBaseWidth(int orientation, int sizeType, int elementSizeType) {
        int defaultWidth = 0;
        if (orientation == ORIENTATION_PORTRAIT) {
            defaultWidth=DEFAULT_BASE_WIDTH_P;
        } else if (orientation == ORIENTATION_LANDSCAPE) {
            defaultWidth=DEFAULT_BASE_WIDTH_L;
        }
        return defaultWidth;
    }

    int getDefaultBaseHeight(int orientation, int sizeType, int elementSizeType) {
        int defaultHeight = 0;
        if (orientation == ORIENTATION_PORTRAIT) {
            defaultHeight=DEFAULT_BASE_HEIGHT_P;
        } else if (orientation == ORIENTATION_LANDSCAPE) {
            defaultHeight=DEFAULT_BASE_HEIGHT_L;
        }

        // Under SCREEN_SIZE_AUTO_LAYOUT_2 the height never grows with the button size.
        if (sizeType == GameSettings.SCREEN_SIZE_AUTO_LAYOUT_2) {
            return defaultHeight;
        }

        int height = 0;
        // Small or large buttons add the matching integer resource to the height; any other button
        // size adds nothing.
        if (elementSizeType == GameSettings.BUTTON_SIZE_SMALL) {
            height = context.getResources().getInteger(R.integer.button_height_small);
        } else if (elementSizeType == GameSettings.BUTTON_SIZE_LARGE) {
            height = context.getResources().getInteger(R.integer.button_height_large);
        } else {
            return defaultHeight;
        }
        return defaultHeight + height;
    }

    void setBaseLength(int size, int orientation, int sizeType, int elementSizeType) {
        int defaultBaseWidthTemp = getDefaultBaseWidth(orientation, sizeType, elementSizeType);
        int defaultBaseHeightTemp = getDefaultBaseHeight(orientation, sizeType, elementSizeType);
        if (size == SIZE_100) {
            baseWidth = defaultBaseWidthTemp;
            baseHeight = defaultBaseHeightTemp;
            return;
        }
        // Rounds to nearest: 1624 at 0.25 gives 406, and 1200 at 0.5 gives 600.
        float rate = getRate(size);
        baseWidth = (int) (defaultBaseWidthTemp * rate + 0.5f);
        baseHeight = (int) (defaultBaseHeightTemp * rate + 0.5f);
    }

    /**
     * Scale that fits a base of this size code inside the current canvas: the smaller of the width
     * and height ratios, so neither side overflows.
     */
    float checkRate(int defaultWidth, int defaultHeight, int size) {
        int baseWidthTemp = defaultWidth;
        int baseHeightTemp = defaultHeight;
        if (size != SIZE_100) {
            baseWidthTemp = (int) (defaultWidth * getRate(size) + 0.5f);
            baseHeightTemp = (int) (defaultHeight * getRate(size) + 0.5f);
        }

        float ratioX = (float) width / (float) baseWidthTemp;
        float ratioY = (float) height / (float) baseHeightTemp;

        if (ratioX > ratioY) {
            return ratioY;
        }
        return ratioX;
    }

    public abstract boolean checkStretchPosition();

    public float getRatioX() {
        return ratioX;
    }

    public float getRatioY() {
        return ratioY;
    }

    public int getSize() {
        return size;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Margin plus addX; every origin passed to DrawBitmap by the setPosition methods, apart from
     * setPositionWithoutStart, starts from this value.
     */
    public int getStartPosX() {
        return startPosX + addX;
    }

    public int getStartPosY() {
        return startPosY + addY;
    }

    public int getCanvasHeight() {
        return height;
    }

    public int getCanvasWidth() {
        return width;
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public int getBaseWidth() {
        return baseWidth;
    }

    public void setAddX(int x) {
        addX = x;
    }

    public int getAddX() {
        return addX;
    }

    public void setAddY(int y) {
        addY = y;
    }

    public int getAddY() {
        return addY;
    }

    public void setDiffX(int x) {
        diffX = x;
    }

    public int getDiffX() {
        return diffX;
    }

    public void setDiffY(int y) {
        diffY = y;
    }

    public int getDiffY() {
        return diffY;
    }

    public int getStartPosXPlusDiffX() {
        return getStartPosX() + diffX;
    }

    public int getStartPosYPlusDiffY() {
        return getStartPosY() + diffY;
    }

    /**
     * Fraction distX of the left margin, converted to base units by dividing by ratioX, or 0
     * whenever the subclass's checkStretchPosition returns false. Example: margin 40, distX 0.5
     * and ratioX 0.5 give 40.
     */
    public int getDiffPosX(float distX) {
        if (!checkStretchPosition()) {
            return 0;
        }
        return (int) (getStartPosX() * distX / ratioX);
    }

    /**
     * Same fraction kept in pixels: margin 40 and distX 0.5 give 20.
     */
    public int getDiffPosXWithoutRatio(float distX) {
        if (!checkStretchPosition()) {
            return 0;
        }
        return (int) (getStartPosX() * distX);
    }

    public int getDiffPosY(float distY) {
        if (!checkStretchPosition()) {
            return 0;
        }
        return (int) (getStartPosY() * distY / ratioY);
    }

    public int getDiffPosYWithoutRatio(float distY) {
        if (!checkStretchPosition()) {
            return 0;
        }
        return (int) (getStartPosY() * distY);
    }

    /**
     * x and y are base coordinates, scaled to pixels with truncation; the origin passed alongside
     * is margin + add + diff.
     */
    public void setPosition(DrawBitmap draw, int x, int y) {
        x = (int) (x * ratioX);
        y = (int) (y * ratioY);
        draw.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), x, y);
    }

    public void drawBitmap(Canvas canvas, DrawBitmap draw, int x, int y) {
        setPosition(draw, x, y);
        draw.drawBitmap(canvas);
    }

    /**
     * After scaling, adds a pixel shift equal to a fraction of the margin, so the shift grows with
     * the margin; there is no shift unless checkStretchPosition holds.
     */
    public void setPosition(DrawBitmap draw, int x, int y, float distX, float distY) {
        x = (int) (x * ratioX) + getDiffPosXWithoutRatio(distX);
        y = (int) (y * ratioY) + getDiffPosYWithoutRatio(distY);
        draw.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), x, y);
    }

    public void drawBitmap(Canvas canvas, DrawBitmap draw, int x, int y, float distX, float distY) {
        setPosition(draw, x, y, distX, distY);
        draw.drawBitmap(canvas);
    }

    /**
     * x and y are already pixels, so only the origin is added.
     */
    public void setPositionWithoutRatio(DrawBitmap draw, int x, int y) {
        draw.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), x, y);
    }

    public void drawBitmapWithoutRatio(Canvas canvas, DrawBitmap draw, int x, int y) {
        setPositionWithoutRatio(draw, x, y);
        draw.drawBitmap(canvas);
    }

    public void setPositionWithoutRatio(DrawBitmap draw, int x, int y, float distX, float distY) {
        x = x + getDiffPosXWithoutRatio(distX);
        y = y + getDiffPosYWithoutRatio(distY);
        draw.setPosition(getStartPosXPlusDiffX(), getStartPosYPlusDiffY(), x, y);
    }

    public void drawBitmapWithoutRatio(Canvas canvas, DrawBitmap draw, int x, int y, float distX, float distY) {
        setPositionWithoutRatio(draw, x, y, distX, distY);
        draw.drawBitmap(canvas);
    }

    /**
     * Ignores the margin and the add/diff offsets: x and y go to DrawBitmap with a zero origin.
     */
    public void setPositionWithoutStart(DrawBitmap draw, int x, int y) {
        draw.setPosition(0, 0, x, y);
    }

    public void drawBitmapWithoutStart(Canvas canvas, DrawBitmap draw, int x, int y) {
        setPositionWithoutStart(draw, x, y);
        draw.drawBitmap(canvas);
    }

    /**
     * Passes no flip and a distX of 0.
     */
    public void drawBitmapResize(Canvas canvas, DrawBitmap draw, int x, int y, float resizeX, float resizeY) {
        setPosition(draw, x, y);
        draw.drawBitmapResize(canvas, resizeX, resizeY, false, 0);
    }

    public void drawBitmapResizeWithoutRatio(Canvas canvas, DrawBitmap draw, int x, int y, float resizeX, float resizeY) {
        setPositionWithoutRatio(draw, x, y);
        draw.drawBitmapResize(canvas, resizeX, resizeY, false, 0);
    }

    public void drawBitmapResize(Canvas canvas, DrawBitmap draw, int x, int y, float resizeX, float resizeY, boolean flip, float distX) {
        setPosition(draw, x, y);
        draw.drawBitmapResize(canvas, resizeX, resizeY, flip, distX);
    }

    public void drawBitmapResizeWithoutRatio(Canvas canvas, DrawBitmap draw, int x, int y, float resizeX, float resizeY, boolean flip, float distX) {
        setPositionWithoutRatio(draw, x, y);
        draw.drawBitmapResize(canvas, resizeX, resizeY, flip, distX);
    }

    public void drawBitmapRotate(Canvas canvas, DrawBitmap draw, int x, int y, float deg) {
        setPosition(draw, x, y);
        draw.drawBitmapRotate(canvas, deg);
    }

    public void drawBitmapRotateWithoutRatio(Canvas canvas, DrawBitmap draw, int x, int y, float deg) {
        setPositionWithoutRatio(draw, x, y);
        draw.drawBitmapRotate(canvas, deg);
    }

    /**
     * Left offset, in pixels, that centres length items of elementWidth pixels across the scaled
     * base width. Base 1200 at 0.5 with 3 items of 100 gives 150.
     */
    public int getCenterPos(int elementWidth, int length) {
        return (int) (((int) (baseWidth * ratioX) - elementWidth * length) / 2.0f);
    }

    /**
     * Vertical counterpart of getCenterPos: centres length items of elementHeight pixels in the
     * span from base y higher to lower, scaled by ratioY, and returns the offset from higher.
     * Example: 100 to 500 at 0.5 is 200 px, so two items of 50 give 50.
     */
    public int getMiddlePos(int higher, int lower, int elementHeight, int length) {
        return (int) (((int) ((lower - higher) * ratioY) - elementHeight * length) / 2.0f);
    }

    /**
     * True only when both ratios are exactly 1.0, meaning the base is drawn pixel for pixel.
     */
    public static boolean isFitSize(double ratioX, double ratioY) {
        return ratioX == 1.0 && ratioY == 1.0;
    }
}
