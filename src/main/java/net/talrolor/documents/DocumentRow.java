package net.talrolor.documents;

import android.view.View;

/**
 * An interface for arbitrary rows.
 */
public interface DocumentRow {

   /**
    * Gets the view for the row.
    *
    * @param convertView  an existing item for reuse
    * @return             the view
    */
   View getView (View convertView);
   
   /**
    * Gets the view-type for this list-item. This will be an integer value
    * between 0-{@code DocumentRowType.values().length - 1}.
    *
    * @return the viewtype for this row
    */
   int getViewType();
}
