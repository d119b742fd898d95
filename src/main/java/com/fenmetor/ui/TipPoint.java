/*
 * Holds one dot of a GestureTipView: its centre, radius and checked flag, which starts false.
 * GestureTipHandler unchecks every one of them on reset. Unlike GesturePoint it has no hit test.
 */
package com.fenmetor.ui;

class TipPoint {
	private float x;
	private float y;
	private float radius;
	private boolean checked;
	final GestureTipView view;
	
	TipPoint(GestureTipView view){
		this.view = view;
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
}
