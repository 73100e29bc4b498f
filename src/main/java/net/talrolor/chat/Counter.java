package net.talrolor.chat;

import java.io.Serializable;

/**
 * Mutable int kept in the history file. Not synchronized: callers lock the map that holds it.
 */
public class Counter implements Serializable {

	private static final long serialVersionUID = 1L;

	private int value;

	public Counter(int value) {
		this.value = value;
	}

	public void increaseValue(int delta) {
		value += delta;
	}

	public int getValue() {
		return value;
	}
}
