/*
 * Reads a Schede from the launching intent and titles the screen with its name. When both
 * coordinates are present it loads a static map image of the spot and arms the Street View button.
 * The map URL and the Street View URI are both built from the same "lat,lng" string. A missing
 * Schede closes the screen at once. Missing coordinates show a dialog whose OK closes the screen,
 * and in that case the button never gets a listener.
 */
package net.talrolor.schedeMap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.DisplayUtils;

import it.nps.demo.R;
import it.tsc.json.bean.Schede;

/**
 * Shows a card's place on a static map, with a button that opens Street View there. The caller
 * puts the whole Schede under each key; the latitude key is the one read.
 */
public class InfoMapActivity extends Activity {

	public final static String INTENT_EXTRA_LATITUDE = "net.talrolor.schedeMap.InfoMapActivity.latitude";
	public final static String INTENT_EXTRA_LONGITUDE = "net.talrolor.schedeMap.InfoMapActivity.longitude";
	public final static String INTENT_EXTRA_LOCATION_NAME = "net.talrolor.schedeMap.InfoMapActivity.locationName";

	private Schede schedaCliente;
	private ImageView imageMap;
	private ImageButton buttonStreetView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.info_map);

		imageMap = (ImageView) this.findViewById(R.id.map);
		buttonStreetView = (ImageButton) this.findViewById(R.id.map_streetview);

		// The return after finish() is required: finish() does not stop onCreate, and the next
		// line would dereference the null Schede.
		this.schedaCliente = (Schede) this.getIntent().getSerializableExtra(INTENT_EXTRA_LATITUDE);
		if (schedaCliente == null) {
			finish();
			return;
		}
		this.setTitle(getString(R.string.schede_details_title_map) + " " + schedaCliente.getRagioneSociale());

		if (schedaCliente.getLatitude() == null || schedaCliente.getLongitude() == null) {
			// Nothing to show: OK closes the screen.
			AlertDialogUtils.createAlertDialog(this, getString(R.string.generic_alertDialog_titolo),
					getString(R.string.map_error_message_gps), getString(R.string.generic_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							InfoMapActivity.this.finish();
						}
					}, null, null).show();
			return;
		}

		// A latitude of 45.5 and a longitude of 9.2 give "45.5,9.2", which serves as the map
		// centre, the marker and the Street View point.
		final String latLng = schedaCliente.getLatitude() + "," + schedaCliente.getLongitude();
		setMap(latLng);

		buttonStreetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.streetview:cbll=" + latLng));
				// Checking for a handler first avoids the ActivityNotFoundException that
				// startActivity throws when no installed app takes the streetview URI.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				} else {
					AlertDialogUtils.createAlertDialog(InfoMapActivity.this,
							getString(R.string.generic_alertDialog_titolo),
							getString(R.string.map_streetview_not_found_dialog), getString(R.string.generic_ok),
							null, null, null).show();
				}
			}
		});
	}

	/**
	 * Loads a Google static map centred on the place, with a marker, sized to the screen. On a
	 * failed load the view stays empty.
	 */
	private void setMap(String latLng) {
		// The requested image matches the full screen, so a 720x1280 screen gives size=720x1280.
		// scale=2 then asks for twice that many pixels.
		int width = DisplayUtils.getWidthScreenDimension(this);
		int height = DisplayUtils.getHeightScreenDimension(this);

		String url = "http://maps.googleapis.com/maps/api/staticmap?" +
				"center=" + latLng + "&" +
				"markers=" + latLng + "&" +
				"zoom=17&" + "size=" + width + "x" + height + "&" +
				"scale=2&" +
				"maptype=roadmap&" +
				"sensor=true";

		// The two true flags let AQuery cache the downloaded image both in memory and on file.
		new AQuery(this).id(imageMap).image(url, true, true);
	}
}
