/*
 * Gets each fling step's offset, then one completion call.
 */
package com.selmevia.utils.gesture;

public interface FlingAnimationListener {

  public void onMove(float moveX, float moveY);

  public void onComplete();
}
