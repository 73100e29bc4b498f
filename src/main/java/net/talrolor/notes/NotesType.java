/*
 * Row view types; a constant's ordinal is its adapter view type.
 */
package net.talrolor.notes;

public enum NotesType {
	BUTTON_ROW
}
