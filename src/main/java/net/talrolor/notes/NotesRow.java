/*
 * Contract for a notes-list row: build or recycle its view and report its type.
 */
package net.talrolor.notes;

import android.view.View;

public interface NotesRow {
	public View getView(View convertView);
	public int getViewType();
}
