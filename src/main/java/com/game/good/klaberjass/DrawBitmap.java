package com.game.good.klaberjass;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One placed copy of a shared BasicBitmap. posX and posY are surface pixels (start included);
 * getPosX and getPosY give the place without the start.
 */
public class DrawBitmap {

	Main main;
	BasicBitmap bmp;
	int startX, startY;
	int posX, posY;

	public DrawBitmap(Main main, BasicBitmap bmp) {
		this.main = main;
		this.bmp = bmp;
	}

	public void setBitmap(BasicBitmap bmp) {
		this.bmp = bmp;
	}

	public void setPosition(int startX, int startY, int x, int y) {
		this.startX = startX;
		this.startY = startY;
		posX = startX + x;
		posY = startY + y;
	}

	public int getPosX() {
		return posX - startX;
	}

	public int getPosY() {
		return posY - startY;
	}

	public int getWidth() {
		return bmp.getWidth();
	}

	public int getHeight() {
		return bmp.getHeight();
	}

	public boolean containsPos(int x, int y) {
		return x >= posX && x < posX + getWidth() && y >= posY && y < posY + getHeight();
	}

	public void drawBitmap(Canvas canvas) {
		canvas.drawBitmap(bmp.getBitmap(), posX, posY, null);
	}

	/**
	 * Scales about the bitmap's centre; flip mirrors it, and distX shifts it by that share of its
	 * width.
	 */
	public void drawBitmapResize(Canvas canvas, float resizeX, float resizeY, boolean flip, float distX) {
		float cx = posX + getWidth() / 2f;
		float cy = posY + getHeight() / 2f;
		Matrix matrix = new Matrix();
		matrix.setScale(flip ? -resizeX : resizeX, resizeY, getWidth() / 2f, getHeight() / 2f);
		matrix.postTranslate(cx - getWidth() / 2f + getWidth() * distX, cy - getHeight() / 2f);
		canvas.drawBitmap(bmp.getBitmap(), matrix, null);
	}

	public void drawBitmapRotate(Canvas canvas, float deg) {
		Matrix matrix = new Matrix();
		matrix.setRotate(deg, getWidth() / 2f, getHeight() / 2f);
		matrix.postTranslate(posX, posY);
		canvas.drawBitmap(bmp.getBitmap(), matrix, null);
	}
}
