/*
 * Builds one list row for a Document. getView inflates a layout, writes the title, picks an icon
 * from the document's type code, and hides the subtitle block when there is no subtitle.
 * getViewType returns the EXTRA_ROW ordinal, so callers can group these rows by DocumentRowType.
 * The row reads the title, subtitle and type code when getView runs, so a new call picks up the
 * Document's current values.
 */
package net.talrolor.documents;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.nps.demo.R;
import it.tsc.json.bean.Document;

/**
 * A list item view.
 */
public final class DocumentItem implements DocumentRow {

    /**
     * Used only in getView to create the row layout.
     */
    private final LayoutInflater inflater;

    /**
     * Source of the title, subtitle and type code. It is read each time getView runs.
     */
    private final Document documentsItem;

    public DocumentItem(final LayoutInflater inflater, final Document documentsItem) {
        this.documentsItem = documentsItem;
        this.inflater = inflater;
    }

      @SuppressWarnings("ConstantConditions")
      @Override
      public View getView(View convertView) {
      // The passed convertView is not used. Every call inflates a new view with no parent.
      final View view =  inflater.inflate(R.layout.document_list_item,null);
      // The holder only groups the child views looked up for this call; it is not attached to the
      // view as a tag.
      ViewHolder holder = new ViewHolder (
            (TextView) view.findViewById(R.id.document_title),
            (TextView) view.findViewById(R.id.document_subtitle),
            (ImageView) view.findViewById(R.id.document_img),
            (LinearLayout) view.findViewById(R.id.liste_document_subtitle_lin));

      holder.document_title.setText(documentsItem.getTitle());

      // TextUtils.isEmpty is true for null as well as "", so a null type code hides the icon and
      // never reaches the equals calls below.
      if (!TextUtils.isEmpty(documentsItem.getDocumentTypeCode())){
    	  
    	  
    	  
    	  
    	  
    	  // Matching is exact and case-sensitive. "pdf" gets the PDF icon, but "PDF" or "jpeg"
    	  // match none of the branches and fall to the final else.
    	  if ( documentsItem.getDocumentTypeCode().equals("pdf")) 
    	  {
    		  holder.document_img.setVisibility(View.VISIBLE);
    		  holder.document_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		  holder.document_img.setImageResource(R.drawable.documents_pdf);
    		  
    	  }
    	  else if ( documentsItem.getDocumentTypeCode().equals("jpg")) 
    	  {
    		  holder.document_img.setVisibility(View.VISIBLE);
    		  holder.document_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		  holder.document_img.setImageResource(R.drawable.documents_jpeg);
    		  
    	  }
    	  else if ( documentsItem.getDocumentTypeCode().equals("xls")) 
    	  {
    		  holder.document_img.setVisibility(View.VISIBLE);
    		  holder.document_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		  holder.document_img.setImageResource(R.drawable.documents_xls);
    		  
    	  }
    	  else if ( documentsItem.getDocumentTypeCode().equals("ppt"))  
    	  {
    		  holder.document_img.setVisibility(View.VISIBLE);
    		  holder.document_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		  holder.document_img.setImageResource(R.drawable.documents_ppt);
    		  
    	  }
    	  else if ( documentsItem.getDocumentTypeCode().equals("doc"))  
    	  {
    		  holder.document_img.setVisibility(View.VISIBLE);
    		  holder.document_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		  holder.document_img.setImageResource(R.drawable.documents_doc);
    		  
    	  }else {
    		  // Any other non-empty code, for example "txt", hides the icon instead of showing a
    		  // generic one.
    		  holder.document_img.setVisibility(View.GONE);
    	  }
    	  
      } else {
    	  holder.document_img.setVisibility(View.GONE);
      }
      
      // When the subtitle is null or empty, the whole container is hidden, not just the text. Its
      // text is set only in the visible case.
      if (TextUtils.isEmpty(documentsItem.getSubTitle())) {
         holder.liste_document_subtitle_lin.setVisibility(View.GONE);
      } else {
         holder.liste_document_subtitle_lin.setVisibility(View.VISIBLE);
         holder.document_subtitle.setText(documentsItem.getSubTitle());
      }

      return view;
   }

    @Override
    public int getViewType() {
        // The value is always 0, since EXTRA_ROW is declared first in DocumentRowType.
        return DocumentRowType.EXTRA_ROW.ordinal();
    }

   /**
    * Plain container for the four child views found in getView.
    */
   private static class ViewHolder {
      final TextView document_title;
      final TextView document_subtitle;
      final ImageView document_img;
      final LinearLayout liste_document_subtitle_lin;

      private ViewHolder (final TextView document_title, final TextView document_subtitle, final ImageView document_img, final LinearLayout liste_document_subtitle_lin) {
         this.document_title = document_title;
         this.document_subtitle = document_subtitle;
         this.document_img = document_img;
         this.liste_document_subtitle_lin = liste_document_subtitle_lin;
      }
   }
}
