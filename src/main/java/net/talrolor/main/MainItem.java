/*
 * Renders a main-list button row from a MainBean, showing the image, title and subtitle only when
 * the bean has a value for each. A passed-in recycled view is reused through a ViewHolder kept in
 * its tag. Every branch sets visibility explicitly, so a row recycled from a bean with different
 * data does not keep stale visibility.
 */
package net.talrolor.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.nps.demo.R;

public class MainItem  implements MainRow {
private final MainBean mainBean;
private final LayoutInflater inflater;

	@Override
public int getViewType() {
// Ordinal 1 of MainRowType, different from the header's 0, so header views and button views are
// never recycled into each other.
return MainRowType.BUTTON_ROW.ordinal();
}
	
public MainItem(LayoutInflater inflater, MainBean mainBean) {
		this.mainBean = mainBean;
        this.inflater = inflater;
	}

	@Override
	public View getView(View view) {

		final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_mainlist, null);
            holder = new ViewHolder(
            		(ImageView) view.findViewById(R.id.mainlist_item_image),
            		(TextView) view.findViewById(R.id.mainlist_item_title),
            		(TextView) view.findViewById(R.id.mainlist_item_subtitle)
            		);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        
        // A null id hides the image completely. A non-null id is decoded from resources into a new
        // bitmap on every bind.
        if(mainBean.getImageID() == null ){
    		holder.mainlist_image.setVisibility(View.GONE);
    	}else{
    		 holder.mainlist_image.setVisibility(View.VISIBLE);
    		Bitmap img = BitmapFactory.decodeResource(inflater.getContext()
                        .getResources(), mainBean.getImageID());
    	        holder.mainlist_image.setImageBitmap(img);
    	}
        
        // TextUtils.isEmpty is true for both null and "", so either one hides the title. The same
        // rule applies to the subtitle below.
        if( TextUtils.isEmpty(mainBean.getTitle())){
        	holder.mainlist_title.setVisibility(View.GONE);
        }else{
        	holder.mainlist_title.setVisibility(View.VISIBLE);
        	holder.mainlist_title.setText(mainBean.getTitle());
        }
        
        if( TextUtils.isEmpty(mainBean.getSubTitle())){
        	holder.mainlist_subtitle.setVisibility(View.GONE);
        }else{
        	holder.mainlist_subtitle.setVisibility(View.VISIBLE);
        	holder.mainlist_subtitle.setText(mainBean.getSubTitle());
        }
        	
        return view;
	}

	private static class ViewHolder {
		final ImageView mainlist_image;
		final TextView mainlist_title;
		final TextView mainlist_subtitle;
		

		private ViewHolder(ImageView mainlist_image, TextView mainlist_title, TextView mainlist_subtitle) {
			this.mainlist_image = mainlist_image;
			this.mainlist_title = mainlist_title;
			this.mainlist_subtitle = mainlist_subtitle;
        }
    }
}
