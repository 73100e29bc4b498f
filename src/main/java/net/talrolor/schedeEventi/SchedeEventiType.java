/*
 * Kinds of list row. BUTTON_ROW is the only one, and its ordinal is used as the view type.
 */
package net.talrolor.schedeEventi;

public enum SchedeEventiType {
	BUTTON_ROW
}
