package net.talrolor.news;

import android.view.View;

/**
 * Contract for a news list row: its view type and its view, either built new or recycled.
 */
public interface NewsRow {
	
    public int getViewType();

    public View getView(View convertView);

    
}
