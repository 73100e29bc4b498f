/*
 * Contract for a list row that builds or recycles its own view and reports its view type.
 */
package net.talrolor.schede;

import android.view.View;

public interface SchedeRow {

    View getView(View convertView);

    int getViewType();

}
