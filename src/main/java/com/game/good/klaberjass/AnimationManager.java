/*
 * Tracks elapsed time for one animation, which is labelled by a category and a type and is in one
 * of the states INIT, START, PAUSE or STOP. start records the start time, pause freezes the
 * elapsed time, and resume moves the start time forward by the paused span so the pause is not
 * counted.
 */
package com.game.good.klaberjass;

public class AnimationManager {

  public static int INIT = 1;
  public static int START = 2;
  public static int STOP = 3;
  public static int PAUSE = 4;

  int category;
  int type;
  int state;

  long sTime;
  long pTime;

  public AnimationManager() {
    init(0, 0);
  }

  public void init(int category, int type) {
    this.category = category;
    this.type = type;
    this.state = INIT;
  }

  public int getCategory() {
    return category;
  }

  public int getType() {
    return type;
  }

  public int getState() {
    return state;
  }

  public boolean isInit() {
    return state == INIT;
  }

  public boolean isStarting() {
    return state == START;
  }

  public boolean isStopping() {
    return state == STOP;
  }

  public boolean isPaused() {
    return state == PAUSE;
  }

  /**
   * INIT gives 0 and PAUSE gives the frozen value; START and STOP both count on from sTime,
   * because stop does not freeze the clock.
   */
  public long runningTime() {
    if(state == INIT) return 0;
    else if(state == PAUSE) return pTime - sTime;
    return System.currentTimeMillis() - sTime;
  }

  /**
   * Fraction of time elapsed, e.g. 250 ms into a 1000 ms animation gives 0.25; it goes past 1 on
   * overrun and is not clamped.
   */
  public float runningRate(long time) {
    return ((float)runningTime() / (float)time);
  }

  /**
   * The delay is subtracted first, so the rate is negative until the delay has passed; with delay
   * 200 and time 1000, 700 ms gives 0.5.
   */
  public float runningRateWithDelay(long time, long delay) {
    return ((float)(runningTime() - delay) / (float)time);
  }

  public void start() {
    sTime = System.currentTimeMillis();
    pTime = 0;
    state = START;
  }

  public void pause() {
    if(state != START) return;

    pTime = System.currentTimeMillis();
    state = PAUSE;
  }

  public void resume() {
    if(state != PAUSE) return;

    // E.g. started at 1000, paused at 1500 and resumed at 2500: sTime becomes 2000, so at 2600
    // runningTime is 600, not 1600.
    sTime = sTime + (System.currentTimeMillis() - pTime);
    pTime = 0;
    state = START;
  }

  public void stop() {
    state = STOP;
  }

  /**
   * Starts in the paused state with zero elapsed, so a later resume begins counting from 0.
   */
  public void startAndPause() {
    sTime = System.currentTimeMillis();
    pTime = sTime;
    state = PAUSE;
  }

}
