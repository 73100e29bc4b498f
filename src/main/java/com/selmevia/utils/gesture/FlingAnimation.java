/*
 * Moves a view by a decaying fling. Each update reports an offset of velocity times elapsed
 * seconds to the listener, then multiplies both velocities by the factor.
 */
package com.selmevia.utils.gesture;

public class FlingAnimation implements Animation {		
	
	private float factor = 0.85f;	
	private float velocityX;
	private float velocityY;
	private float threshold = 10;
	private FlingAnimationListener listener;		
		
	@Override		
	public boolean update(GestureImageView view, long elapsedTime) {		
		float deltaTime = elapsedTime / 1000.0f;
		// The offset uses the velocity from before this step's decay, e.g. 500 px/s over 20 ms
		// moves 10 px.
		float moveX = velocityX * deltaTime;
		float moveY = velocityY * deltaTime;	
		
		velocityX *= factor;
		velocityY *= factor;
		
		// The fling stops as soon as either axis drops to the threshold. Starting at 1000 px/s
		// with a factor of 0.85, that takes 29 steps; a zero velocity on one axis stops it after
		// the first step.
		boolean shouldContinue = Math.abs(velocityX) > threshold 
				&& Math.abs(velocityY) > threshold;
		
		if(listener != null) {
			listener.onMove(moveX, moveY);
			if(!shouldContinue) {
				listener.onComplete();
			}
		}
		return shouldContinue;
	}
	
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}

}
