/*
 * Decodes a drawable resource into a bitmap and keeps it at a working size; the base dimensions
 * record the decoded size before any change. The constructors either scale by width and height
 * ratios or resize to exact pixels, and rotate and resize replace the held bitmap and recycle the
 * old one. An optional unscaled copy, srcBmp, is kept when duplicate is requested, and recycle
 * frees both.
 */
package com.game.good.klaberjass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BasicBitmap {

  Bitmap bmp;
  int width;
  int height;

  int baseWidth;
  int baseHeight;
  Bitmap srcBmp = null;

  public BasicBitmap(Main main, int resID) {
    this(main, resID, 1, 1, false);
  }

  public BasicBitmap(Main main, int resID, float ratioW, float ratioH) {
    this(main, resID, ratioW, ratioH, false);
  }

  public BasicBitmap(Main main, int resID, float ratioW, float ratioH, boolean duplicate) {
    this(main, resID, ratioW, ratioH, duplicate, true);
  }

  public BasicBitmap(Main main, int resID, float ratioW, float ratioH, boolean duplicate, boolean rounding) {

    bmp = getBitmap(main, resID);

    baseWidth = bmp.getWidth();
    baseHeight = bmp.getHeight();

    // When isFitSize rejects the ratios, the bitmap is scaled and a second decode serves as the
    // unscaled copy; otherwise srcBmp and bmp are the same object.
    if(!BasicCanvas.isFitSize(ratioW, ratioH)){
      if(duplicate) srcBmp = getBitmap(main, resID);
      setRatio(ratioW, ratioH, rounding);
    }else{
      if(duplicate) srcBmp = bmp;
      width = baseWidth;
      height = baseHeight;
    }
  }

  public BasicBitmap(Main main, int resID, int resizeWidth, int resizeHeight) {

    bmp = getBitmap(main, resID);

    baseWidth = bmp.getWidth();
    baseHeight = bmp.getHeight();

    // Resizes only when the decoded size differs from the target.
    if(baseWidth != resizeWidth || baseHeight != resizeHeight){
      resize(resizeWidth, resizeHeight);
    }else{
      width = baseWidth;
      height = baseHeight;
    }
  }

  public Bitmap getBitmap(Main main, int resID) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // inScaled false turns off density scaling, so the base sizes are the resource's own pixel
    // sizes; low quality decodes as RGB_565, which uses two bytes per pixel and has no alpha.
    opts.inScaled = false;
    if(main.settings.getGraphicsQuality() == GameSettings.GRAPHICS_QUALITY_LOW){
      opts.inPreferredConfig = Bitmap.Config.RGB_565;
    }
    return BitmapFactory.decodeResource(main.getResources(), resID, opts);
  }

  public void setRatio(float ratioW, float ratioH, boolean rounding) {
    // With rounding, 101 px at ratio 0.5 gives (int)51.0 = 51; without it, (int)50.5 = 50.
    float round = rounding ? 0.5f : 0.0f;
    resize((int)(baseWidth * ratioW + round), (int)(baseHeight * ratioH + round));
  }

  public void resize(int resizeWidth, int resizeHeight) {
    // Sizes below 1 become 1, because createScaledBitmap rejects zero or negative sizes.
    if(resizeHeight <= 0) resizeHeight = 1;
    if(resizeWidth <= 0) resizeWidth = 1;

    width = resizeWidth;
    height = resizeHeight;

    Bitmap tmp = Bitmap.createScaledBitmap(bmp, width, height, true);

    // The old bitmap is recycled only when a new object came back, so the bitmap now held is never
    // the one recycled.
    if(tmp != bmp){
      if(bmp != null && !bmp.isRecycled()) bmp.recycle();
    }

    bmp = null;
    bmp = tmp;
  }

  public void rotate(float angle) {
    Matrix matrix = new Matrix();
    matrix.setRotate(angle);
    Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

    if(rotatedBitmap != bmp){
      if(bmp != null && !bmp.isRecycled()) bmp.recycle();
    }

    bmp = null;
    bmp = rotatedBitmap;

    // The sizes are read back because rotation changes them: 90 degrees turns 100x200 into
    // 200x100, and other angles grow to the bounding box.
    width = bmp.getWidth();
    height = bmp.getHeight();
  }

  public Bitmap getSrcBitmap() {
    return srcBmp;
  }

  public Bitmap getBitmap() {
    return bmp;
  }

  public int getBaseWidth() {
    return baseWidth;
  }

  public int getBaseHeight() {
    return baseHeight;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void recycle() {
    if(srcBmp != null && !srcBmp.isRecycled()) {
      srcBmp.recycle();
      srcBmp = null;
    }
    // When srcBmp and bmp were the same object, this check finds it already recycled, so it is not
    // recycled twice and bmp keeps its reference.
    if(bmp != null && !bmp.isRecycled()) {
      bmp.recycle();
      bmp = null;
    }
  }

}
