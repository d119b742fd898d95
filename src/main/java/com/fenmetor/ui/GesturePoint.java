/*
 * Holds one dot of a GestureLock: its centre, radius and checked flag, which starts false, plus a
 * hit test for touch points.
 */
package com.fenmetor.ui;

class GesturePoint {
	private float x;
	private float y;
	private float radius;
	private boolean checked;
	final GestureLock lock;
	
	GesturePoint(GestureLock lock){
		this.lock = lock;
		this.checked = false;
	}
	
	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}



	/**
	 * A point hits when its straight-line distance from the centre is at most the radius, the edge
	 * included. E.g. centre (100,100), radius 30: (118,124) is sqrt(324+576) = 30 away, so it is a
	 * hit.
	 */
	final boolean isHit(float x2, float y2) {
		return Math.sqrt(Math.pow(x - x2, 2) + Math.pow(y - y2, 2)) <= radius;
	}
}
