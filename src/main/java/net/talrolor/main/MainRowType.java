/*
 * Kinds of main-list row; each row class reports its ordinal as its view type.
 */
package net.talrolor.main;

public enum MainRowType {
    HEADER_ROW,
    BUTTON_ROW,
    FOOTER_ROW
}
