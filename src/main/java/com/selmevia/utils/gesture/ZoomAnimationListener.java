/*
 * Callbacks for each zoom step and its focus point, and for completion.
 */
package com.selmevia.utils.gesture;

public interface ZoomAnimationListener {

  public void onZoom(float factor, float focusX, float focusY);

  public void onComplete();

}
