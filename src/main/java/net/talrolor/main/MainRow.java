package net.talrolor.main;

import android.view.View;

/**
 * the common interface for all adapter row
 */
public interface MainRow {
	
    /**
     * Must return a value in 0..count-1 of the row type enum, used as the adapter view type.
     */
    int getViewType();

    /**
     * convertView may be null. The implementation then inflates and returns a new view.
     */
    View getView(View convertView);
    
}
