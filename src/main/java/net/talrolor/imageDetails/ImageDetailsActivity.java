/*
 * Shows the temporary image file full-size in the image_details layout, or closes the screen at
 * once when that file does not exist.
 */
package net.talrolor.imageDetails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.selmevia.utils.FileUtils;

import it.nps.demo.R;

public class ImageDetailsActivity extends ImageDetailsMasterActivity {

	
	// METHODS
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // The parent call must come before setContentView, because Android accepts the no-title
	    // request only before content is set.
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.image_details);
	    
	    if(FileUtils.getTemporaryImageFile().exists()){	    	
	    	Bitmap Bit = BitmapFactory.decodeFile(FileUtils.getTemporaryImageFile().toString());
	    	ImageView largeImage = (ImageView) findViewById(R.id.image);
	    	largeImage.setImageBitmap(Bit);
	    }
	    else 
	    	finish();
	}
}
