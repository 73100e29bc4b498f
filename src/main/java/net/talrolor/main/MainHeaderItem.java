/*
 * Renders the header row of the main list from a MainBean, reusing a recycled view when one is
 * passed in. Only the bean's image id is read: null selects the bundled main_header drawable, and
 * any other value is decoded as a drawable resource into a bitmap.
 */
package net.talrolor.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import it.nps.demo.R;

public class MainHeaderItem  implements MainRow {
private final MainBean mainBean;
private final LayoutInflater inflater;

	@Override
public int getViewType() {
// Ordinal of HEADER_ROW, 0, which tells the list which recycled views fit this layout.
return MainRowType.HEADER_ROW.ordinal();
}
	
public MainHeaderItem(LayoutInflater inflater, MainBean mainBean) {
		this.mainBean = mainBean;
        this.inflater = inflater;
	}

	@Override
	public View getView(View view) {
		
		final ViewHolder holder;
        // A null view means nothing to recycle, so the layout is inflated and its lookup is cached
        // in a ViewHolder tag. Otherwise the tag stored earlier is read back, which assumes the
        // recycled view came from this same layout.
        if (view == null) {
            view = inflater.inflate(R.layout.item_mainlist_header, null);
            holder = new ViewHolder((ImageView) view.findViewById(R.id.mainlist_image_header));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        
        if(mainBean.getImageID() == null ){
    		holder.mainImageHeader.setImageDrawable(inflater.getContext().getResources().getDrawable(R.drawable.main_header));
    	}else{
    		Bitmap img = BitmapFactory.decodeResource(inflater.getContext()
                        .getResources(), mainBean.getImageID());

    	        holder.mainImageHeader.setImageBitmap(img);
    	}

        return view;
	}

	private static class ViewHolder {
		final ImageView mainImageHeader;

		private ViewHolder(ImageView mainImageHeader) {
			this.mainImageHeader = mainImageHeader;
        }
    }
}
