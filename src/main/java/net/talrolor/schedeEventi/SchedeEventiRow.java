/*
 * Contract for list rows: a view type number, and a view built new or refilled from a recycled
 * one.
 */
package net.talrolor.schedeEventi;

import android.view.View;

public interface SchedeEventiRow {
	public int getViewType();

	public View getView(View convertView);
}
