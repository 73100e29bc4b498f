/*
 * Builds a grid cell that stacks an image over a single-line name, both centred horizontally. The
 * constructor creates both child views before calling the setters, so the first values and any
 * later updates go through the same methods. select and deselect only swap the cell's background.
 */
package net.talrolor.forum;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * File browser grid cell: an icon above the file name.
 */
public class IconView extends LinearLayout
{
	/**
	 * Half-opaque highlight: alpha 0x80 out of 0xFF lets the icon and the name show through the
	 * tint.
	 */
	private static final int SELECTED_COLOR = Color.argb(0x80, 0x33, 0xb5, 0xe5);

	private ImageView mIcon;
	private TextView mFileName;

	public IconView(Context context, int iconResId, String fileName)
	{
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		mIcon = new ImageView(context);
		addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mFileName = new TextView(context);
		mFileName.setGravity(Gravity.CENTER_HORIZONTAL);
		mFileName.setSingleLine(true);
		// Cutting in the middle keeps both ends of a long name visible, so the start and the
		// ending such as .txt both still show.
		mFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		addView(mFileName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		setIconResId(iconResId);
		setFileName(fileName);
	}

	public void setIconResId(int iconResId)
	{
		mIcon.setImageResource(iconResId);
	}

	public void setFileName(String fileName)
	{
		mFileName.setText(fileName);
	}

	public void select()
	{
		setBackgroundColor(SELECTED_COLOR);
	}

	public void deselect()
	{
		setBackgroundColor(Color.TRANSPARENT);
	}
}
