/*
 * Contract for one animation frame step; update returns whether to continue.
 */
package com.selmevia.utils.gesture;

public interface Animation {
  public boolean update(GestureImageView view, long elapsedTime);
}
