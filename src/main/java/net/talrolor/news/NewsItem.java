/*
 * Renders one news entry as a list row: title, formatted creation date, optional text and an
 * optional thumbnail loaded from the network. A recycled view is reused through its ViewHolder
 * tag. getView first blanks and hides every child, then fills in only what this News has, so
 * nothing from an earlier entry stays behind. The thumbnail is fetched asynchronously with AQuery
 * into the image view.
 */
package net.talrolor.news;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selmevia.utils.OtherUtils;

import it.nps.demo.R;
import it.tsc.json.bean.News;

public final class NewsItem  implements NewsRow {
	/**
	 * Passed to AQuery for each image: memory cache off, file cache on.
	 */
	private static final boolean AQUERY_MEMCACHE = false;
	private static final boolean AQUERY_FILECACHE = true;
	
private final News news;
private final LayoutInflater inflater;

	@Override
public int getViewType() {
return NewsRowType.BUTTON_ROW.ordinal();
}
	
public NewsItem(LayoutInflater inflater, News news) {
		this.news = news;
        this.inflater = inflater;
	}

	@Override
	public View getView(View view) {
		
		final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.news_list_item, null);
            holder = new ViewHolder(
            		(TextView) view.findViewById(R.id.news_title_msg),
            		(TextView) view.findViewById(R.id.news_dete_msg),
            		(TextView) view.findViewById(R.id.news_text_msg),
            		(ImageView) view.findViewById(R.id.news_img_msg),
            		(RelativeLayout) view.findViewById(R.id.news_lin_img_msg));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reset before binding, because a recycled row still shows the previous entry's text,
        // visibility and bitmap.
        holder.title.setVisibility(View.GONE);
        holder.title.setText(null);
        holder.date.setVisibility(View.GONE);
        holder.date.setText(null);
        holder.text.setVisibility(View.GONE);
        holder.text.setText(null);
        holder.imageMsg.setVisibility(View.GONE);
        holder.imageMsg.setImageBitmap(null);
        holder.imageRelative.setVisibility(View.GONE);

    	AQuery aq = new AQuery(inflater.getContext());
        
        // Title and date are always shown, even when the title is empty.
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(this.news.getTitle());
        holder.date.setVisibility(View.VISIBLE);
		holder.date.setText(OtherUtils.getDateTimer(this.news.getCreated()));
        
        if(TextUtils.isEmpty(this.news.getText())){
    		holder.text.setVisibility(View.GONE);
    	}else{
    		holder.text.setVisibility(View.VISIBLE);
    		holder.text.setText(this.news.getText());
    	}


    	String imageMessage;
		// With no photo URL the image container stays hidden, and imageMsg keeps the GONE state
		// and null bitmap set by the reset above.
		if(TextUtils.isEmpty(this.news.getPhotoUrl())){
			holder.imageRelative.setVisibility(View.GONE);
		}else{
			// thumbnail version of the photo
			imageMessage = this.news.getPhotoUrl() + "_t.jpg";
			holder.imageRelative.setVisibility(View.VISIBLE);
		 	holder.imageMsg.setVisibility(View.VISIBLE);
		 	 // The load runs asynchronously, so the bitmap can appear after getView returns. A new
		 	 // AQuery is created on each bind from the inflater's context.
		 	 aq.id(holder.imageMsg).image(imageMessage, AQUERY_MEMCACHE, AQUERY_FILECACHE, 0, 0, null, -1, Float.MAX_VALUE);
		}
        return view;
	}

	private static class ViewHolder {
		final TextView title;
		final TextView date;
		final TextView text;
		final ImageView imageMsg;
		final RelativeLayout imageRelative;

		private ViewHolder(TextView title, TextView date, TextView text, ImageView imageMsg, RelativeLayout imageRelative) {
			this.title = title;
			this.date = date;
            this.text = text;
            this.imageMsg = imageMsg;
            this.imageRelative = imageRelative;
        }
    }
}
