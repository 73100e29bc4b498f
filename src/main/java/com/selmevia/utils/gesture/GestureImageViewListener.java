/*
 * Callbacks for an image view's position, touch point and scale.
 */
package com.selmevia.utils.gesture;

public interface GestureImageViewListener {

  public void onPosition(float x, float y);

  public void onTouch(float x, float y);

  public void onScale(float scale);

}
