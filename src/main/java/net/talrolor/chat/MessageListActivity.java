/*
 * Shows one chat conversation, lets the user type and send messages to one recipient, and offers
 * an emoticon keyboard. onCreate builds the views and listeners. onResume reads the recipient from
 * the intent extras and binds to ChatService. When the connection arrives it registers a Messenger
 * and copies the service's message list into messageList, which MessageListAdapter renders;
 * IncomingHandler refreshes that list on later service events. onPause saves history, unregisters,
 * unbinds and clears the recipient fields. Each emoticon category button sets a position range and
 * a category flag, then installs a new MyPagerAdapter whose pages lay out grids of buttons that
 * append emoticons to the edit text.
 */
package net.talrolor.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selmevia.utils.DisplayUtils;
import com.selmevia.utils.EmojiUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.functionUser.StatusBarService;

import it.nps.demo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class MessageListActivity extends Activity {
	private static final String TAG = MessageListActivity.class.getSimpleName();

	/**
	 * Title for the action bar; it and recipientChatUser are read in onResume and set to null in
	 * onPause, so they are only non-null between those two calls.
	 */
	private String recipientNickname;
	/**
	 * Key passed to every ChatService call that fetches, sends or clears messages for this
	 * conversation.
	 */
	private String recipientChatUser;
	
	private ListView messageListView;
	private MessageListAdapter messageListAdapter;
	private EditText messageEditText;
	private ChatService chatService;
	private ViewPager viewpager;
	/**
	 * Map position of the next emoticon button being filled; instantiateItem recomputes it for
	 * each page and then advances it once per button.
	 */
	private int index = 0;
	/**
	 * Counts map entries while instantiateItem walks EMO_People to reach position index; reset to
	 * 0 after every button.
	 */
	private int insideindex = 0;
	/**
	 * Page count returned by MyPagerAdapter.getCount; starts at 1 and is rewritten inside
	 * instantiateItem.
	 */
	private int nPage = 1;
	private Handler handler = new Handler();
	/**
	 * Read by MessageListAdapter; replaced as a whole by whatever the service returns, never
	 * edited in place here.
	 */
	private ArrayList<MessageListItem> messageList = new ArrayList<MessageListItem>();
	/**
	 * Emoticon key to drawable name; positions are counted in its iteration order, which for a
	 * LinkedHashMap is insertion order.
	 */
	private LinkedHashMap<String, String> EMO_People;
	/**
	 * True while the emoticon panel lin_emo is visible; the back key, send button and edit text
	 * all close the panel through this flag.
	 */
	private boolean emoopen = false;
	/**
	 * Makes only the first opening of the panel install a pager adapter; after that the category
	 * buttons install new ones.
	 */
	private boolean fristtime = true;
	private LinearLayout lin_emo;
	/**
	 * First map position of the selected category; stopindex is the last position that still gets
	 * a drawable. Both are overwritten by the category buttons.
	 */
	private int startindex;
	/**
	 * Category flags: each category button sets exactly one of these five to true, and
	 * instantiateItem uses it to pick the fixed count behind nPage. All are false until a category
	 * is chosen.
	 */
	private boolean peopl;
	private boolean natur;
	private boolean obje;
	private boolean plac;
	private boolean symb;
	private int stopindex = 950;
	private ActionBar actionBar;

	/**
	 * Handed to registerClient and unregisterClient so the service can deliver events to
	 * IncomingHandler on the UI thread.
	 */
	final Messenger messenger = new Messenger(new IncomingHandler());
	
	/**
	 * Home action of the action bar; tapping it closes this activity.
	 */
	private class FinishAction extends ActionBar.AbstractAction {

		public FinishAction() {
			super(R.drawable.actionbar_group);
		}

		@Override
		public void performAction(View view) {
			finish();
		}
	}

	/**
	 * Bound in onResume and unbound in onPause, so the service link lives only while the activity
	 * is in the foreground.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder binder) {
			Log.d(TAG, "onServiceConnected: " + className + ", " + binder);
			// The cast assumes the service returns a ChatService.StanzaBinder, that is, a service
			// running in this process.
			chatService = ((ChatService.StanzaBinder) binder).getService();
			chatService.registerClient(messenger);
			// On connect the conversation is loaded, the adapter is notified, and the unread count
			// for this recipient is cleared.
			messageList = chatService
					.getCompleteMessageList(recipientChatUser);
			messageListAdapter.notifyDataSetChanged();
			chatService.clearUnreadCount(recipientChatUser);

			// Posted so the scroll runs after the list has laid out the new data;
			// setSelection(count - 1) jumps to the last row.
			handler.post(new Runnable() {
				@Override
				public void run() {
					messageListView.requestLayout();
					messageListView.setSelection(messageListView.getCount() - 1);
				}
			});
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.d(TAG, "onServiceDisconnected: " + className);
			// Null tells sendMessage, onPause and IncomingHandler to skip service calls.
			chatService = null;
		}
	};

	/**
	 * Sends the typed message to the current recipient
	 */
	private void sendMessage() {
		// Three outcomes: input that is only whitespace is cleared; a non-empty body with a bound
		// service is sent and the list refreshed; anything else is cleared without being sent.
		String toChatUser = recipientChatUser;
		Spanned text = messageEditText.getEditableText();
		// Html.toHtml turns the editable, emoticon spans included, into HTML for EmojiUtils to
		// convert; every &nbsp; entity is then removed from the result.
		String body = EmojiUtils.getMessageInText(getApplicationContext(),
				Html.toHtml(text)).replaceAll("&nbsp;", "");
		// The whitespace test runs on the plain text, not on the converted body.
		if (EmojiUtils.messageContainsOnlyWhiteSpaces(text.toString())) {
			messageEditText.setText("");
		} else if (!TextUtils.isEmpty(body) && chatService != null) {
			messageEditText.setText("");
			chatService.sendChatMessage(toChatUser, body);
			messageList = chatService.getCompleteMessageList(recipientChatUser);
			messageListAdapter.notifyDataSetChanged();
			messageListView.requestLayout();
			// Scrolls to the newly sent message at the bottom.
			messageListView.setSelection(messageListView.getCount() - 1);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
		} else {
			// Reached when the body is empty or the service is not connected; the typed text is
			// discarded.
			messageEditText.setText("");
		}
	}

	/**
	 * Order matters: orientation is requested before setContentView, and setActionBar needs the
	 * inflated layout and the nickname read from the extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int orientation;
		super.onCreate(savedInstanceState);

		// Get extras
		recipientNickname = getIntent().getStringExtra("recipientNickname");
		// Requests portrait unless the screen layout is large or xlarge.
		blockSmartphoneScreen();
		setContentView(R.layout.chat_message_list);

		// Gets the currently phone orientation
		orientation = DisplayUtils.getFinalOrientation(getApplicationContext());
		// For a landscape reading on a small screen this asks for portrait again.
		setScreenOrientation(orientation);

		setActionBar();

		viewpager = (ViewPager) findViewById(R.id.pageview);
		lin_emo = (LinearLayout) findViewById(R.id.lin_emo);

		// Hidden at start, matching emoopen being false.
		lin_emo.setVisibility(View.GONE);
		messageListView = (ListView) findViewById(R.id.list);
		messageListAdapter = new MessageListAdapter();
		messageListView.setAdapter(messageListAdapter);
		messageEditText = (EditText) findViewById(R.id.message_body);

		/************************************************************************
		 * Handle emoticons bar
		 ***********************************************************************/

		final ImageButton people = (ImageButton) findViewById(R.id.people);
		// The five category listeners below share one pattern: set the position range and flag,
		// install a fresh adapter so pages rebuild from page 0, and swap the icons so only the
		// chosen category looks selected.
		final ImageButton nature = (ImageButton) findViewById(R.id.nature);
		final ImageButton obj = (ImageButton) findViewById(R.id.obj);
		final ImageButton place = (ImageButton) findViewById(R.id.place);
		final ImageButton simb = (ImageButton) findViewById(R.id.symbols);
		final ImageView emoticons = (ImageView) findViewById(R.id.emoticon);

		people.setOnClickListener(new View.OnClickListener() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(View view) {

				// People range: map positions 0 to 149.
				startindex = 0;
				stopindex = 149;
				natur = false;
				peopl = true;
				symb = false;
				obje = false;
				plac = false;
				MyPagerAdapter adapter = new MyPagerAdapter();
				viewpager.setAdapter(adapter);
				viewpager.setCurrentItem(0);
				people.setImageResource(R.drawable.people);
				nature.setImageResource(R.drawable.nbi);
				obj.setImageResource(R.drawable.obi);
				place.setImageResource(R.drawable.plbi);
				simb.setImageResource(R.drawable.psimb);
			}
		});

		nature.setOnClickListener(new View.OnClickListener() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(View view) {

				// Nature range: positions 150 to 261.
				startindex = 150;
				stopindex = 261;
				natur = true;
				peopl = false;
				symb = false;
				obje = false;
				plac = false;
				MyPagerAdapter adapter = new MyPagerAdapter();
				viewpager.setAdapter(adapter);
				viewpager.setCurrentItem(0);
				people.setImageResource(R.drawable.pbi);
				nature.setImageResource(R.drawable.nature);
				obj.setImageResource(R.drawable.obi);
				place.setImageResource(R.drawable.plbi);
				simb.setImageResource(R.drawable.psimb);
			}
		});

		obj.setOnClickListener(new View.OnClickListener() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(View view) {

				// Objects range: positions 262 to 506.
				startindex = 262;
				stopindex = 506;
				natur = false;
				peopl = false;
				symb = false;
				obje = true;
				plac = false;
				MyPagerAdapter adapter = new MyPagerAdapter();
				viewpager.setAdapter(adapter);
				viewpager.setCurrentItem(0);
				people.setImageResource(R.drawable.pbi);
				nature.setImageResource(R.drawable.nbi);
				obj.setImageResource(R.drawable.obj);
				place.setImageResource(R.drawable.plbi);
				simb.setImageResource(R.drawable.psimb);
			}
		});

		place.setOnClickListener(new View.OnClickListener() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(View view) {

				// Places range: positions 507 to 609.
				startindex = 507;
				stopindex = 609;
				natur = false;
				peopl = false;
				symb = false;
				obje = false;
				plac = true;
				MyPagerAdapter adapter = new MyPagerAdapter();
				viewpager.setAdapter(adapter);
				viewpager.setCurrentItem(0);
				people.setImageResource(R.drawable.pbi);
				nature.setImageResource(R.drawable.nbi);
				obj.setImageResource(R.drawable.obi);
				place.setImageResource(R.drawable.place);
				simb.setImageResource(R.drawable.psimb);
			}
		});

		simb.setOnClickListener(new View.OnClickListener() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(View view) {

				// Symbols range: positions 610 to 960.
				startindex = 610;
				stopindex = 960;
				natur = false;
				peopl = false;
				symb = true;
				obje = false;
				plac = false;
				MyPagerAdapter adapter = new MyPagerAdapter();
				viewpager.setAdapter(adapter);
				viewpager.setCurrentItem(0);
				people.setImageResource(R.drawable.pbi);
				nature.setImageResource(R.drawable.nbi);
				obj.setImageResource(R.drawable.obi);
				place.setImageResource(R.drawable.plbi);
				simb.setImageResource(R.drawable.simb);
			}
		});

		// Toggles the emoticon panel after hiding the soft keyboard, so the two never share the
		// screen.
		emoticons.setOnClickListener(new View.OnClickListener() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(View view) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);

				if (!emoopen) {
					emoopen = true;
					lin_emo.setVisibility(View.VISIBLE);
					// The first opening uses the field defaults (startindex 0, stopindex 950, no
					// category flag), so pages are counted from the whole map size.
					if (fristtime) {
						fristtime = false;
						MyPagerAdapter adapter = new MyPagerAdapter();
						viewpager.setAdapter(adapter);
						viewpager.setCurrentItem(0);
					}
				} else {
					emoopen = false;
					lin_emo.setVisibility(View.GONE);
				}
			}
		});

		// Tapping the text field closes the panel so the keyboard can take its place.
		messageEditText.setOnClickListener(new View.OnClickListener() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(View v) {
				emoopen = false;
				lin_emo.setVisibility(View.GONE);
			}
		});

		// used for pressing enter to send
		messageEditText.setOnKeyListener(new View.OnKeyListener() {
			// Only the key-down of Enter sends; returning true consumes it so no newline is
			// inserted, and every other key is left to the EditText.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
					sendMessage();
					return true;
				}
				return false;
			}
		});

		ImageView send = (ImageView) findViewById(R.id.send);
		// Closes the panel and keyboard before sending, as the Enter key path does.
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				emoopen = false;
				lin_emo.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
				sendMessage();
			}
		});
	}
	
	/************************************************************************
	 * Control if back button is clicked
	 ***********************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes an open panel; the next one finishes. Back is consumed in
		// both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emoopen) {
				emoopen = false;
				lin_emo.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Initilalize the flat menu bar
	 */
	private void setActionBar() {
		// Home action and title depend on the layout already being set.
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(recipientNickname);
		actionBar.setHomeAction(new FinishAction());
	}

	/**
	 * Extras are read again on every resume because onPause sets the recipient fields to null.
	 */
	protected void onResume() {

		super.onResume();

		Intent intent = getIntent();
		recipientNickname = intent.getStringExtra("recipientNickname");
		recipientChatUser = intent.getStringExtra("recipientChatUser");

		// The service is bound with BIND_AUTO_CREATE; its connection callback arrives later, so
		// chatService can still be null right after this call.
		actionBar.setTitle(recipientNickname);

		// recipientChatUser and recipientNickname are nulled out in onPause
		bindService(new Intent(MessageListActivity.this, ChatService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		// Shows a status bar notification built from this activity's intent.
		StatusBarService.getInstance().showNotification(
				MessageListActivity.this, getIntent());

	}

	/**
	 * History is saved and the messenger unregistered only when connected; unbindService runs in
	 * every case.
	 */
	protected void onPause() {
		super.onPause();
		if (chatService != null) {
			chatService.saveMessageHistory();
			chatService.unregisterClient(messenger);
		}
		unbindService(serviceConnection);
		recipientNickname = null;
		recipientChatUser = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Sets the orientation dynamically
	 * 
	 * @param orientation
	 */
	private void setScreenOrientation(int orientation) {

		// Only the landscape case acts. Example: a landscape reading on a normal-size screen
		// requests portrait, while on a large screen the orientation is left unchanged.
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			/*
			 * If the screen size is neither SCREENLAYOUT_SIZE_LARGE nor
			 * SCREENLAYOUT_SIZE_XLARGE, force portrait
			 */
			if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE)
					&& ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		}
	}

	/**
	 * Blocks the layout in only portrait mode if the device is not a TABLET
	 */
	private void blockSmartphoneScreen() {
		/*
		 * landscape mode is only permitted on large or xlarge screens
		 */
		if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE)
				&& ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
			// Masking screenLayout with SCREENLAYOUT_SIZE_MASK isolates the size class; any class
			// other than large or xlarge gets portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Runs on the main thread, since it is created in a field initializer of the activity and
	 * handles the service's events through messenger.
	 */
	@SuppressLint("HandlerLeak")
	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handleMessage:" + msg);
			switch (msg.what) {
			// The conversation changed: reload, notify, clear unread, then scroll to the end after
			// layout, as onServiceConnected does.
			case R.id.event_message_list_udated:
				if (chatService != null) {
					messageList = chatService
							.getCompleteMessageList(recipientChatUser);
					messageListAdapter.notifyDataSetChanged();
					chatService.clearUnreadCount(recipientChatUser);
					handler.post(new Runnable() {
						@Override
						public void run() {
							messageListView.requestLayout();
							messageListView
									.setSelection(messageListView.getCount() - 1);
						}
					});
				}
				break;
			// If the recipient is no longer in the chat according to the service, the activity
			// closes.
			case R.id.event_user_list_updated:
				if (chatService != null) {
					// if the user we were chatting to is no longer in the
					// chat, close this activity
					if (!chatService.isUserInChat(recipientChatUser))
						finish();
				}
				break;

			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	/**
	 * Three row types: day separator, outbound and inbound message. Each inflated view is tagged
	 * with its layout id as an Integer, and a recycled view is reused only when its tag matches
	 * the needed layout.
	 */
	@SuppressLint({ "SimpleDateFormat", "UseValueOf" })
	private final class MessageListAdapter extends BaseAdapter {
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm");
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat formatDay = new SimpleDateFormat("EEEE d MMMM yyyy");

		public MessageListAdapter() {
		}

		public View getView(int position, View convertView, ViewGroup parent) {
		
			MessageListItem item = (MessageListItem) getItem(position);

			// R.id.undefined stands for no reusable view; it never equals a layout id, so a fresh
			// view is inflated.
			int convertViewType = R.id.undefined;
			if (convertView != null) {
				// Every view this adapter returns carries an Integer tag, so the cast holds for
				// recycled views.
				Integer tag = (Integer) convertView.getTag();
				convertViewType = tag.intValue();
			}

			if (item.isDayBreak()) {
				if (R.layout.chat_message_day != convertViewType
						|| convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.chat_message_day, null);
					convertView.setTag(new Integer(R.layout.chat_message_day));
				}
				TextView datetimeView = (TextView) convertView
						.findViewById(R.id.datetime);
				datetimeView.setText(formatDay
						.format(new Date(item.getDatetime())));
			} else {
				if (item.isOutbound()) {
					if (R.layout.chat_message_item_out != convertViewType
							|| convertView == null) {
						convertView = getLayoutInflater().inflate(
								R.layout.chat_message_item_out, null);
						convertView.setTag(new Integer(
								R.layout.chat_message_item_out));
					}
					// Outbound rows have a spinner slot in addition to the time.
					final ImageView progressbarView = (ImageView) convertView
							.findViewById(R.id.spinner);
					TextView datetimeView = (TextView) convertView
							.findViewById(R.id.datetime);
					// While an outbound message is unsent, its time is hidden and a wait animation
					// is shown in its place. The animation is started from a runnable posted with a
					// 500 ms delay so that it runs after the view is attached.
					if (item.isNotYetSent()) {	
						datetimeView.setVisibility(View.GONE);
						progressbarView.setVisibility(View.VISIBLE);
						progressbarView
								.setBackgroundResource(R.drawable.wait_animation);
						progressbarView.postDelayed(new Runnable() {

							public void run() {
								AnimationDrawable animation = (AnimationDrawable) progressbarView
										.getBackground();
								animation.start();
							}
						}, 500);

					} else {
						// A sent message hides the spinner and shows its hour.
						progressbarView.setVisibility(View.GONE);
						datetimeView.setVisibility(View.VISIBLE);

						datetimeView.setText(formatHour.format(new Date(item
								.getDatetime())));
					}
				} else {
					if (R.layout.chat_message_item_in != convertViewType
							|| convertView == null) {
						convertView = getLayoutInflater().inflate(
								R.layout.chat_message_item_in, null);
						convertView.setTag(new Integer(
								R.layout.chat_message_item_in));
					}
					TextView datetimeView = (TextView) convertView
							.findViewById(R.id.datetime);
					datetimeView.setText(formatHour.format(new Date(item
							.getDatetime())));
				}
				TextView textView = (TextView) convertView
						.findViewById(R.id.text);
				// If the conversion throws, the text is not set and the view keeps its earlier
				// contents.
				try {
					// get body with all the UTF code converted into images
					textView.setText(EmojiUtils.getMessageInHtml
							(getApplicationContext(), item.getText()));
				} catch (Exception e) {
					item.getText();
				}

			}
			return convertView;
		}

		// Item ids are positions, so they change whenever messageList is replaced.
		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			return messageList.get(position);
		}

		public int getCount() {
			// A null list shows as empty.
			return (messageList == null) ? 0 : messageList.size();
		}
	}

	/**
	 * Pages of the emoticon grid; getCount returns nPage, which instantiateItem itself updates, so
	 * the count follows the last page built.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Retorna el número de vistas existentes
		 **
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		public int getCount() {
			return nPage;
		}

		/**
		 * Este método crea una vista, apilando dicha vista en el objeto
		 * "collection". Además debe devolver una referencia única que nos
		 * permita identificar dicho objeto.
		 **
		 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View,
		 *      int)
		 */
		public Object instantiateItem(View collection, int position) {

			// Each page is a freshly inflated emo_page holding a TableLayout.
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = inflater.inflate(R.layout.emo_page, null);
			EmojiUtils u = new EmojiUtils();
			EMO_People = u.getHashForKeyboard();

			int nEmoline;
			int nrow;
			double dnPage;

			int dimension = DisplayUtils.getWidthScreenDimension(view
					.getContext());
			float density = getApplicationContext().getResources()
					.getDisplayMetrics().density;
			// Buttons are 48 dp square in pixels; columns are the screen width divided by that,
			// and nrow is the buttons per page (three rows). Example: width 1080 px at density 3
			// gives 144 px buttons, 7 columns and 21 buttons a page; people then has ceil(151 /
			// 21) = 8 pages.
			final int dimbutton = (int) (48 * density);
			nEmoline = (dimension / dimbutton);
			nrow = nEmoline * 3;
			// Default page count from the whole map, replaced below when a category flag is set.
			dnPage = Math.ceil(EMO_People.size() / (nEmoline * 3.0));
			nPage = (int) dnPage;
			if (natur) {
				dnPage = Math.ceil(115 / (nEmoline * 3.0));
				nPage = (int) dnPage;
			}
			if (peopl) {
				dnPage = Math.ceil(151 / (nEmoline * 3.0));
				nPage = (int) dnPage;
			}
			if (plac) {
				dnPage = Math.ceil(103 / (nEmoline * 3.0));
				nPage = (int) dnPage;
			}
			if (obje) {
				dnPage = Math.ceil(248 / (nEmoline * 3.0));
				nPage = (int) dnPage;
			}
			nPage = (int) dnPage;
			if (symb) {
				dnPage = Math.ceil(187 / (nEmoline * 3.0));
				nPage = (int) dnPage;
			}

			int nr = 0;
			int j = 0;

			TableLayout table = (TableLayout) view.findViewById(R.id.table);
			TableRow tr = new TableRow(view.getContext());

			// First map position shown on this page. Example: nature page 2 with 21 buttons a page
			// starts at 2 * 21 + 150 = 192.
			index = position * nrow + startindex;

			// j counts buttons in the current row; a full row is added to the table and a new one
			// started.
			for 	(int i = 0; i < nrow; i++) {					
				if (j >= nEmoline) {
					table.addView(tr);
					tr = new TableRow(view.getContext());
					nr++;
					j = 0;
				}
				final ImageButton button = new ImageButton(view.getContext());
				button.setScaleType(ImageView.ScaleType.FIT_XY);
				button.setBackgroundResource(R.color.transparent);

				// Walks the entries until the counter reaches index, then resolves the drawable by
				// its name. Positions past stopindex, or past the end of the map, get an empty tag
				// and no image.
				for (Map.Entry<String, String> entry : EMO_People.entrySet()) {
					if (insideindex == index) {
						try {
							final int id = getResources().getIdentifier(
									entry.getValue(), "drawable",
									getPackageName());
							if (stopindex >= index) {
								final Drawable emoticon = getResources()
										.getDrawable(id);
								button.setImageDrawable(emoticon);

								button.setPadding(7, 7, 7, 7);
								button.setTag(entry.getKey());
							} else {
								button.setTag("");
							}

						} catch (Exception e) {
							entry.getValue();
						}
						break;

					} else {
						button.setTag("");
						insideindex++;
					}
				}
				insideindex = 0;
				index++;
				// Appends the emoticon for this button's tag, converted to HTML, and moves the
				// cursor to the end of the text.
				button.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						messageEditText.append(EmojiUtils
								.getMessageInHtml(getApplicationContext(), (String) button
										.getTag()));

						int position = messageEditText.length();
						Editable etext = messageEditText.getText();
						Selection.setSelection(etext, position);
					}
				});

				// Each button is sized dimbutton by dimbutton pixels.
				tr.addView(button, dimbutton, dimbutton);
				j++;
			}

			// Adds the last row, which the loop leaves pending.
			table.addView(tr);

			((ViewPager) collection).addView(view, 0);

			// The page view itself is the key object, which isViewFromObject compares by identity.
			return view;
		}

		/**
		 * Devuelve true si el objeto identificado con "key" se corresponde con
		 * la vista
		 **
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,
		 *      java.lang.Object)
		 */
		public boolean isViewFromObject(View view, Object object) {
			// Identity match, because instantiateItem returns the page view.
			return view == object;
		}

		/**
		 * Destruye la vista
		 **
		 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View,
		 *      int, java.lang.Object)
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/********************************
		 * Needed by parent class
		 * 
		 */
		public void finishUpdate(View arg0) {
		}

		/**
		 * No pager state is saved or restored.
		 */
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}

	}

}
