/*
 * Shows a dialog of avatar buttons and records the url of the one the user taps. onCreate picks
 * the male or female preset set from the stored gender preference, builds the buttons into rows of
 * two, and closes the dialog on a tap. Callers read getSelectedUrl once the dialog has been
 * dismissed.
 */
package com.selmevia.utils.customViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selmevia.utils.DisplayUtils;

import it.nps.demo.R;

public class AvatarDialog extends Dialog {

    /**
     * Stays null until a button is tapped, so a dialog closed without a choice reports null.
     */
    private String url = null;

    public AvatarDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_dialog);
        // This reads the same gender key that UserProfileUtils.saveUserProfile writes. A missing
        // value defaults to "".
        String sex = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("profilosessolukluk", "");
        setTitle("Avatar");

        TableLayout tab = (TableLayout)findViewById(R.id.tableavatar);
        ImageButton button;

        // Avatars are laid out two per row
        int j = 0;
        TableRow row = new TableRow(getContext());

        // Only the exact value "M" selects the male set. Any other value, including a missing one,
        // shows the female set.
        if ("M".equals(sex)) {
            for (int i = 0; i < Avatar.DEFAULT_MALE.length; i++) {
                // A row is added to the table only once it holds two buttons, so six avatars give
                // three full rows.
                if (j >= 2) {
                    tab.addView(row);
                    row = new TableRow(getContext());
                    j = 0;
                }
                button = new ImageButton(getContext());
                button.setScaleType(ImageView.ScaleType.FIT_XY);
                button.setImageResource(Avatar.DEFAULT_MALE[i].getId());
                button.setPadding(2, 2, 2, 2);
                // The tag carries the avatar's url, so the click listener can tell which preset
                // was tapped.
                button.setTag(Avatar.DEFAULT_MALE[i].getUrl());
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Saves the tapped url before dismissing, so it is already set when any
                        // dismiss handling runs.
                        url = (String)v.getTag();
                        AvatarDialog.this.dismiss();
                    }
                });

                // Width and height use the same value, so each button is square.
                int size = DisplayUtils.chooseImageSize(getContext(), 80, 180, 200);
                row.addView(button, size, size);

                j++;
            }
        } else {
            for (int i = 0; i < Avatar.DEFAULT_FEMALE.length; i++) {
                if (j >= 2) {
                    tab.addView(row);
                    row = new TableRow(getContext());
                    j = 0;
                }
                button = new ImageButton(getContext());
                button.setScaleType(ImageView.ScaleType.FIT_XY);
                button.setImageResource(Avatar.DEFAULT_FEMALE[i].getId());
                button.setPadding(2, 2, 2, 2);
                button.setTag(Avatar.DEFAULT_FEMALE[i].getUrl());
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        url = (String)v.getTag();
                        AvatarDialog.this.dismiss();
                    }
                });
                int size = DisplayUtils.chooseImageSize(getContext(), 80, 180, 200);
                row.addView(button, size, size);
                j++;
            }
        }

        // This adds the last row, which the loop never adds itself, whether it is full or holds
        // one button.
        tab.addView(row);
    }

    /**
     * Returns null if the dialog was closed without a selection.
     */
    public String getSelectedUrl() {
        return url;
    }
}
