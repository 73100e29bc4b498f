package com.selmevia.utils.actionBar;

import it.nps.demo.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar with a home slot on the left and action buttons on the right.
 */
public class ActionBar extends RelativeLayout {

	private LayoutInflater mInflater;
	private FrameLayout mHomeLayout;
	private ImageButton mHomeBtn;
	private TextView mTitleView;
	private LinearLayout mActionsView;

	// Runs the Action kept in the clicked button's tag.
	private final OnClickListener mActionClick = new OnClickListener() {
		@Override
		public void onClick(View view) {
			((Action) view.getTag()).performAction(view);
		}
	};

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.actionbar, this, true);

		mHomeLayout = (FrameLayout) findViewById(R.id.actionbar_home);
		mHomeBtn = (ImageButton) findViewById(R.id.actionbar_home_btn);
		mTitleView = (TextView) findViewById(R.id.actionbar_title);
		mActionsView = (LinearLayout) findViewById(R.id.actionbar_actions);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
		CharSequence title = a.getString(R.styleable.ActionBar_title);
		if (title != null) {
			setTitle(title);
		}
		a.recycle();
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	/** Shows the action's image in the home slot; a click performs it. */
	public void setHomeAction(Action action) {
		mHomeBtn.setImageResource(action.getDrawable());
		mHomeBtn.setTag(action);
		mHomeBtn.setOnClickListener(mActionClick);
		mHomeLayout.setVisibility(View.VISIBLE);
	}

	/** Adds a button for the action at the right end of the bar. */
	public void addAction(Action action) {
		ImageButton button = (ImageButton) mInflater.inflate(R.layout.actionbar_item, mActionsView, false);
		button.setImageResource(action.getDrawable());
		button.setTag(action);
		button.setOnClickListener(mActionClick);
		mActionsView.addView(button);
	}

	public interface Action {
		public int getDrawable();

		public void performAction(View view);
	}

	public static abstract class AbstractAction implements Action {

		private final int mDrawable;

		public AbstractAction(int drawableResId) {
			mDrawable = drawableResId;
		}

		@Override
		public int getDrawable() {
			return mDrawable;
		}
	}
}
