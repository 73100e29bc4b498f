/*
 * Row kinds whose ordinals serve as the list adapter's view type numbers.
 */
package net.talrolor.evaluation;

public enum EvaluationRowType {
    B_ROW, I_ROW, Q_ROW
}
