/*
 * Callback that receives the horizontal and vertical offset of each movement step.
 */
package com.selmevia.utils.gesture;

public interface MoveAnimationListener {

  public void onMove(float moveX, float moveY);

}
