package com.selledor.video.util;

/**
 * Uses the same fling values, 1 and 2, as OnDoubleEventListener.
 */
public interface OnTouchEventListener{
  int FLING_LEFT = 1;
  int FLING_RIGHT = 2;

  /**
   * 抛动方向：
   *
   * @see #FLING_LEFT 向左
   * @see #FLING_RIGHT 向右
   */
  void onFling(int direction);
}
