/*
 * Base screen that drops the window title bar in onCreate, so subclasses calling super.onCreate
 * first get an untitled window.
 */
package net.talrolor.imageDetails;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class ImageDetailsMasterActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
