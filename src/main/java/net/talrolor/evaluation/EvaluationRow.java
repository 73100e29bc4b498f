/*
 * Contract for list rows: a view-type number and a view built or reused from convertView.
 */
package net.talrolor.evaluation;

import android.view.View;

public interface EvaluationRow {
    public int getViewType();

    public View getView(View convertView);

}
