package com.selmevia.utils.customViews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner whose click opens a multi-choice dialog; it shows the chosen items joined by ", ".
 */
public class MultiSelectSpinner extends Spinner {

    private String[] items = new String[0];
    private boolean[] selected = new boolean[0];

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshText();
    }

    public void setItems(String[] items) {
        this.items = items;
        this.selected = new boolean[items.length];
        refreshText();
    }

    /** Selects the items whose text is in the given array; null selects nothing. */
    public void setSelection(String[] selection) {
        for (int i = 0; i < items.length; i++) {
            selected[i] = false;
            if (selection != null) {
                for (String s : selection) {
                    if (items[i].equals(s)) {
                        selected[i] = true;
                    }
                }
            }
        }
        refreshText();
    }

    /** Indices of the selected items, ascending. */
    public List<Integer> getSelectedIndicies() {
        List<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selected, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        selected[which] = isChecked;
                        refreshText();
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    private void refreshText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (selected[i]) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(items[i]);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, new String[] {text.toString()});
        setAdapter(adapter);
    }
}
