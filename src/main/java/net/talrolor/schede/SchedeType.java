/*
 * Declares an enum whose only constant is BUTTON_ROW, with no fields or methods.
 */
package net.talrolor.schede;

public enum SchedeType {
  BUTTON_ROW;
}
