/*
 * Runs one chat session in the background. On start, a worker thread reads preferences into a
 * RuntimeState, fetches the user list over HTTP and loads saved history from a private file. It
 * then logs in to an XMPP server, starts a thread that sends queued messages, and schedules a
 * timer that refreshes the user list and sends presence. Incoming chat messages go into per-user
 * lists in messageListMap, raise unread counters, update the status-bar notification and play a
 * sound. Bound clients get the service through StanzaBinder, register Messengers and receive event
 * ids. Shared data uses three locks: chatUserMutex, messageListMutex and unreadCountMap itself,
 * and unreadCountMap is always the inner lock when they nest.
 */
package net.talrolor.chat;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.selmevia.utils.functionHttp.HttpException;
import com.selmevia.utils.functionHttp.HttpService;
import com.selmevia.utils.functionUser.StatusBarService;

import it.nps.demo.R;
import it.tsc.commons.CodecUtils;
import it.tsc.json.bean.ChatUser;
import it.tsc.json.bean.UserListRequest;
import it.tsc.json.bean.UserListResponse;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

public class ChatService extends Service {
	private static final String TAG = ChatService.class.getSimpleName();
	public static final String INTENT_EXTRA_LOCATION_CODE = "net.talrolor.chat.ChatService.locationCode";
	/**
	 * Null while no session runs. Methods that need it copy it to a local first, because the
	 * startup and shutdown threads set and clear it.
	 */
	private RuntimeState state;
	/**
	 * Messengers of bound clients. notifyListeners drops any whose send throws RemoteException.
	 */
	private ArrayList<Messenger> listeners = new ArrayList<Messenger>();
	/**
	 * chatUserList keeps the server's order and chatUserMap indexes the same items by XMPP user
	 * name. refreshUserList replaces both together under chatUserMutex instead of editing them in
	 * place.
	 */
	private ArrayList<UserListItem> chatUserList = new ArrayList<UserListItem>();
	private HashMap<String, UserListItem> chatUserMap = new HashMap<String, UserListItem>();
	private final Object chatUserMutex = new Object();
	/**
	 * Conversation per XMPP user name, holding day-break items and messages in arrival order.
	 * purgeOldMessages and loadMessageHistory replace the whole map, so read it only under
	 * messageListMutex.
	 */
	private HashMap<String, ArrayList<MessageListItem>> messageListMap = new HashMap<String, ArrayList<MessageListItem>>();
	// Locked on itself, so it is never replaced: its contents are.
	private final HashMap<String, Counter> unreadCountMap = new HashMap<String, Counter>();
	private final Object messageListMutex = new Object();
	/**
	 * Messages waiting to be sent. A null entry is the stop signal for the sender thread.
	 */
	private Queue<MessageListItem> outgoingQueue = new Queue<MessageListItem>();
	private Timer userListTimer;
	private Thread outgoingQueueThread;
	/**
	 * Time of the last sound, used so that playSound plays at most once every 5 seconds.
	 */
	private long lastSoundTime = 0L;
	private XMPPConnection xmppConnection;
	private ConnectionListener xmppConnectionListener;
	private PacketListener xmppPacketListener;
	/**
	 * Zero makes the next refreshUserList call go to the server whatever the throttle says.
	 */
	private long lastUserListRefreshTime = 0L;
	/**
	 * Raised when the user-list request answers error code "69". Nothing in this class lowers it
	 * again.
	 */
	private boolean forceCheckoutError = false;
	private boolean refreshingUserList = false;

	@Override
	public void onCreate() {
		// Do nothing
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand: " + startId + ", " + intent);
		// Every start command, first or repeated, clears state and restarts the session.
		// asyncStartupChatSession tears down any old sender thread, connection and timer itself.
		if (state == null) {
			asyncStartupChatSession();
		} else {
			state = null;
			asyncStartupChatSession();
		}
		// If the system kills the service, it restarts it and redelivers the last intent.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		StatusBarService.getInstance().hideNotification(this);
		// The sender thread is stopped before logout, because a failed send calls xmppLogin and
		// could otherwise reopen the connection.
		stopOutgoingQueueThread();
		xmppLogout(false);
		cancelUserListTimer();
		state = null;
	}

	/**
	 * Local binding only: clients in the same process cast the IBinder and call getService.
	 */
	public class StanzaBinder extends Binder {
		public ChatService getService() {
			return ChatService.this;
		}
	}

	private final IBinder binder = new StanzaBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private void notifyListeners(int msg, int arg1, int arg2) {
		// Walks backwards so that removing a dead Messenger at i does not shift entries that have
		// not been visited yet.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			try {
				listeners.get(i).send(Message.obtain(null, msg, arg1, arg2));
			} catch (RemoteException e) {
				listeners.remove(i);
			}
		}
	}

	private void notifyListeners(int msg) {
		notifyListeners(msg, 0, 0);
	}

	private boolean isNetworkConnected() {
		boolean connected = false;
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// A network counts as up if isConnected() is true or its state is CONNECTED. The
			// result is false when the service or the array is missing or no network is up.
			NetworkInfo[] networks = connectivity.getAllNetworkInfo();
			if (networks != null) {
				for (NetworkInfo network : networks) {
					if (network.isConnected()) {
						return true;
					} else if (NetworkInfo.State.CONNECTED == network.getState()) {
						return true;
					}
				}
			}
		}
		return connected;
	}

	/**
	 * Returns null with no network, no session, an HttpException, or any error code other than
	 * "00". Otherwise it returns one UserListItem per ChatUser, which may be an empty list.
	 */
	private ArrayList<UserListItem> getUserListFromServer() {
		ArrayList<UserListItem> userList = null;
		if (isNetworkConnected()) {
			RuntimeState state = this.state;
			if (state != null) {
				UserListRequest userListRequest = new UserListRequest() //
						.setEmail(state.getEmail()) //
						.setLocationCode(state.getLocationCode()) //
						.setLocationCodeParent(state.getLocationCodeParent()) //
						.setLocationCodeSuper(state.getLocationCodeSuper());
				UserListResponse userListResponse;
				try {
					// Location server settings are read here but not passed to HttpService
					state.getLocationServerHostname();
					Integer.parseInt(state.getLocationServerPort());
					state.getLocationServerService();
					userListResponse = HttpService.getInstance().userList(userListRequest);
				} catch (HttpException e) {
					Log.e(TAG, "user-list", e);
					return null;
				}
				if ("00".equals(userListResponse.getErrorCode())) {
					userList = new ArrayList<UserListItem>();
					for (ChatUser chatUser : userListResponse.getChatUserArray()) {
						UserListItem userItem = new UserListItem();
						userItem.setNickname(chatUser.getNickname());
						userItem.setXmppuser(chatUser.getChatUser());
						// Merges languages into one '#'-joined string. With languageCode "it":
						// other "" gives "it", other "en#fr" gives "it#en#fr", and other "it#en"
						// stays "it#en". Presence is a plain substring test.
						if (TextUtils.isEmpty(chatUser.getOtherLanguages())) {
							userItem.setLanguages(chatUser.getLanguageCode());
						} else if (-1 == chatUser.getOtherLanguages().indexOf(chatUser.getLanguageCode())) {
							userItem.setLanguages(chatUser.getLanguageCode() + '#' + chatUser.getOtherLanguages());
						} else {
							userItem.setLanguages(chatUser.getOtherLanguages());
						}
						userItem.setGender(chatUser.getGender());
						userItem.setAge(chatUser.getAge());
						userItem.setTodayGroup(chatUser.getTodayGroup());
						userItem.setImageUrl(chatUser.getImageUrl());
						userItem.setFacebookNik(chatUser.getFacebookNik());
						userItem.setTwitterNik(chatUser.getTwitterNik());
						userItem.setGoogleNik(chatUser.getGoogleNik());
						// Only the exact string "Y" makes a special user.
						userItem.setSpecialUser("Y".equals(chatUser.getSpecialUser()));
						userItem.setUserState(chatUser.getUserState());
						userList.add(userItem);
					}
				} else {
					// The list stays null, so refreshUserList keeps the previous user list.
					if ("69".equals(userListResponse.getErrorCode())) {
						forceCheckoutError = true;
					}
				}
			}
		}
		return userList;
	}

	private void purgeOldMessages() {
		// The cutoff is local midnight seven days ago. Run on a Friday at 15:00, it keeps only
		// items stamped after the previous Friday at 00:00:00.000. Null and empty lists leave the
		// map. A fully expired list becomes a single day break dated now. Any other list gets a
		// day break at its front unless it already starts with one. The new map is built aside and
		// swapped in under the lock.
		if (messageListMap != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -7);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			long millis = calendar.getTimeInMillis();
			synchronized (messageListMutex) {
				HashMap<String, ArrayList<MessageListItem>> messageListMapNew = new HashMap<String, ArrayList<MessageListItem>>();
				for (Map.Entry<String, ArrayList<MessageListItem>> entry : messageListMap.entrySet()) {
					ArrayList<MessageListItem> messageList = entry.getValue();
					if (messageList != null) {
						if (messageList.size() > 0) {
							ArrayList<MessageListItem> messageListNew = new ArrayList<MessageListItem>();
							for (MessageListItem item : messageList) {
								if (item.getDatetime() > millis) {
									messageListNew.add(item);
								}
							}
							if (messageListNew.size() == 0) {
								// An item with only a datetime set is what this class, here and in
								// addDayBreak, uses as the day-break entry.
								MessageListItem item = new MessageListItem();
								item.setDatetime(System.currentTimeMillis());
								messageListNew.add(item);
							} else {
								MessageListItem item = messageListNew.get(0);
								if (false == item.isDayBreak()) {
									MessageListItem dayBreak = new MessageListItem();
									dayBreak.setDatetime(item.getDatetime());
									messageListNew.add(0, dayBreak);
								}
							}
							messageListMapNew.put(entry.getKey(), messageListNew);
						}
					}
				}
				messageListMap = messageListMapNew;
			}
		}
	}

	private void increaseUnreadCount(UserListItem userItem) {
		// The first unread message creates a counter at 1, and later ones increment it in place.
		// The notification is refreshed after the lock is released.
		synchronized (unreadCountMap) {
			Counter count = unreadCountMap.get(userItem.getXmppuser());
			if (count == null) {
				unreadCountMap.put(userItem.getXmppuser(), new Counter(1));
			} else {
				count.increaseValue(1);
			}
		}
		notifyUnreadCount();
	}

	private void notifyUnreadCount() {
		// Sums all counters. Counters 2 and 1 give "3 new messages", exactly 1 gives "1 new
		// message", and 0 shows the app description with number 0. The notification is shown in
		// every case, never hidden here.
		int count = 0;
		synchronized (unreadCountMap) {
			for (Counter c : unreadCountMap.values()) {
				count += c.getValue();
			}
		}
		if (count > 0) {
			StatusBarService.getInstance().showNotification(this, R.drawable.icona,
					(String) getText(R.string.app_name), count + (count > 1 ? " new messages" : " new message"), count);
		} else {
			StatusBarService.getInstance().showNotification(this, R.drawable.icona,
					(String) getText(R.string.app_name), (String) getText(R.string.app_description), 0);
		}
	}

	private ArrayList<MessageListItem> addDayBreak(ArrayList<MessageListItem> messageList) {
		// Compares only the DAY_OF_YEAR of now and of the last item. If the last message is from
		// yesterday at 23:50, a break dated now is appended. If the last item is itself a break
		// from an earlier day, it is replaced so breaks never stack. An empty list gets one break.
		// The list is changed in place, and callers hold messageListMutex.
		if (messageList.size() > 0) {
			int lastIndex = messageList.size() - 1;
			MessageListItem lastItem = messageList.get(lastIndex);
			Calendar calendar = Calendar.getInstance();
			int todayDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
			calendar.setTimeInMillis(lastItem.getDatetime());
			int lastItemDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
			if (todayDayOfYear != lastItemDayOfYear) {
				MessageListItem item = new MessageListItem();
				item.setDatetime(System.currentTimeMillis());
				if (lastItem.isDayBreak()) {
					messageList.set(lastIndex, item);
				} else {
					messageList.add(item);
				}
			}
		} else {
			MessageListItem item = new MessageListItem();
			item.setDatetime(System.currentTimeMillis());
			messageList.add(item);
		}
		return messageList;
	}

	private ArrayList<MessageListItem> blankMessageList() {
		return addDayBreak(new ArrayList<MessageListItem>());
	}

	private void playSound() {
		// Messages arriving within 5000 ms of the last sound stay silent.
		if (System.currentTimeMillis() - lastSoundTime >= 5000) {
			MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.message_notification);
			mMediaPlayer.start();
			lastSoundTime = System.currentTimeMillis();
		}
	}

	// XMPP subsystem
	private synchronized void xmppLogin(boolean sendNotifications) {
		// Synchronized on the service, like xmppLogout, so login and logout from startup, the
		// timer, the sender and the connection listener cannot interleave. With sendNotifications
		// set, event_login_completed goes out on every exit path, failures included. On failure
		// xmppConnection stays null.
		RuntimeState state = this.state;
		if (state != null) {
			// A non-numeric port throws NumberFormatException out of this method.
			Integer serverPort = Integer.parseInt(state.getChatServerPort());
			ConnectionConfiguration connectionConfig = new ConnectionConfiguration(state.getChatServerHostname(),
					serverPort);
			connectionConfig.setCompressionEnabled(false);
			connectionConfig.setSASLAuthenticationEnabled(false);
			// Reconnection allowed lets Smack try to reconnect on its own after an error.
			connectionConfig.setReconnectionAllowed(true);
			xmppConnection = new XMPPConnection(connectionConfig);
			try {
				xmppConnection.connect();
			} catch (Exception e) {
				// Dropping the reference makes isConnected false and makes sendPresence skip
				// sending.
				xmppConnection = null;
				if (sendNotifications) {
					notifyListeners(R.id.event_login_completed);
				}
				return;
			}

			xmppConnectionListener = new ConnectionListener() {
				@Override
				public void reconnectionSuccessful() {
				}

				@Override
				public void reconnectionFailed(Exception e) {
				}

				@Override
				public void reconnectingIn(int seconds) {
				}

				@Override
				public void connectionClosedOnError(Exception e) {
				}

				@Override
				public void connectionClosed() {
					try {
						if (xmppConnection != null) {
							xmppLogout(false);
						}
						xmppLogin(false);
					} catch (Exception e) {
					}
				}
			};
			xmppConnection.addConnectionListener(xmppConnectionListener);

			try {
				xmppConnection.login(state.getChatUser(), state.getChatPassword());
			} catch (Exception e) {
				xmppConnection = null;
				if (sendNotifications) {
					notifyListeners(R.id.event_login_completed);
				}
				return;
			}

			// Only messages of type chat reach the listener.
			PacketFilter typeFilter = new MessageTypeFilter(org.jivesoftware.smack.packet.Message.Type.chat);
			xmppPacketListener = new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
					// parseName keeps the local part of the JID, so "user1@host/res" becomes
					// "user1", matching the chatUserMap keys.
					String fromChatUser = StringUtils.parseName(message.getFrom());
					UserListItem fromUserItem;
					synchronized (chatUserMutex) {
						fromUserItem = chatUserMap.get(fromChatUser);
					}
					// An unknown sender forces a server refresh. If the sender is still not listed
					// afterwards, the message is dropped.
					if (fromUserItem == null) {
						refreshUserList(true);
						synchronized (chatUserMutex) {
							fromUserItem = chatUserMap.get(fromChatUser);
						}
					}
					if (fromUserItem != null) {
						fromUserItem.setExchangedMessages(fromUserItem.getExchangedMessages() + 1);
						synchronized (messageListMutex) {
							ArrayList<MessageListItem> messageList = getMessageList(fromChatUser);
							// The day break goes in before the message, so a message on a new day
							// follows its break.
							addDayBreak(messageList);
							MessageListItem item = new MessageListItem();
							item.setAddress(fromUserItem.getNickname());
							item.setText(message.getBody());
							item.setDatetime(System.currentTimeMillis());
							item.setOutbound(false);
							messageList.add(item);
						}
						// Counter, listeners and sound run after messageListMutex is released.
						increaseUnreadCount(fromUserItem);
						notifyListeners(R.id.event_message_list_udated);
						playSound();
					}
				}
			};
			xmppConnection.addPacketListener(xmppPacketListener, typeFilter);
			if (sendNotifications) {
				notifyListeners(R.id.event_login_completed);
			}
		} else {
			if (sendNotifications) {
				notifyListeners(R.id.event_login_completed);
			}
		}
	}

	private synchronized void xmppLogout(boolean sendNotifications) {
		if (xmppConnection != null) {
			try {
				// Listeners are removed before disconnecting, so this disconnect does not trigger
				// the re-login in connectionClosed. Errors are ignored.
				xmppConnection.removeConnectionListener(xmppConnectionListener);
				xmppConnection.removePacketListener(xmppPacketListener);
				xmppConnection.disconnect();
				xmppConnection = null;
			} catch (Exception e) {
			}
		}
		// event_logout_completed is sent even when there was no connection.
		if (sendNotifications) {
			notifyListeners(R.id.event_logout_completed);
		}
	}

	private void startUserListTimer() {
		RuntimeState state = this.state;
		if (state != null) {
			// Defaults to 30000 ms. Otherwise the preference is in minutes, so "5" gives 300000
			// ms. The first run comes after one period.
			int delay = 30000;
			if (TextUtils.isEmpty(state.getUserListRefreshPeriod()) == false) {
				delay = 1000 * 60 * Integer.parseInt(state.getUserListRefreshPeriod());
			}
			userListTimer = new Timer();
			userListTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Uses the throttled refresh, so a run within 30 s of another refresh only
					// notifies listeners.
					refreshUserList();
					sendPresence();
				}
			}, delay, delay);
		}
	}

	private void cancelUserListTimer() {
		if (userListTimer != null) {
			// Stops future runs. A run already under way finishes.
			userListTimer.cancel();
			userListTimer = null;
		}
	}

	private void loadMessageHistory() {
		RuntimeState state = this.state;
		if (state != null) {
			// The file name is the MD5 hex of email, location code and "history", so each account
			// and location has its own file. saveMessageHistory builds the same name.
			String historyString = state.getEmail() + state.getLocationCode() + "history";
			String historyFilename = CodecUtils.md5Hex(historyString);
			FileInputStream fis;
			try {
				fis = openFileInput(historyFilename);
			} catch (FileNotFoundException e) {
				// With no file, nothing is purged and the notification is not refreshed.
				return;
			}
			try {
				// Objects are read in the order saveMessageHistory writes them: message map,
				// unread map, then outgoing list. Any read error keeps the in-memory data, but
				// purging and the notification below still run.
				ObjectInputStream in = new ObjectInputStream(fis);
				@SuppressWarnings("unchecked")
				HashMap<String, ArrayList<MessageListItem>> messageListMapTmp = (HashMap<String, ArrayList<MessageListItem>>) in
						.readObject();
				@SuppressWarnings("unchecked")
				HashMap<String, Counter> unreadCountMapTmp = (HashMap<String, Counter>) in.readObject();
				// outgoingQueue
				@SuppressWarnings("unchecked")
				LinkedList<MessageListItem> outgoingMessageList = (LinkedList<MessageListItem>) in.readObject();
				in.close();
				// Nested in the same order as elsewhere, with unreadCountMap innermost.
				synchronized (messageListMutex) {
					messageListMap = messageListMapTmp;
					synchronized (unreadCountMap) {
						unreadCountMap.clear();
						unreadCountMap.putAll(unreadCountMapTmp);
					}
				}
				// Messages still pending from the last session are queued again. The sender thread
				// starts later in startup.
				this.outgoingQueue.setQueue(outgoingMessageList);
			} catch (Exception e) {
				// Do nothing
			}
			purgeOldMessages();
			notifyUnreadCount();
		}
	}

	private ArrayList<MessageListItem> getMessageList(String chatUser) {
		// Creates and stores a list holding one day break on first access, so callers never get
		// null. It returns the live list, so change it only under messageListMutex.
		synchronized (messageListMutex) {
			ArrayList<MessageListItem> messageList = messageListMap.get(chatUser);
			if (messageList == null) {
				messageList = blankMessageList();
				messageListMap.put(chatUser, messageList);
			}
			return messageList;
		}
	}

	private void startOutgoingQueueThread() {
		outgoingQueueThread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean skipNetworkCheck = false;
				while (true) {
					try {
						MessageListItem item = outgoingQueue.get();
						// The null comes from stopOutgoingQueueThread and ends the loop.
						if (item == null) {
							break;
						}
						// remove(item) runs only after send() succeeds, so a failed item stays queued
						// and is tried again. After a success the next item skips the network
						// check; after a failure the network is checked first.
						if ((skipNetworkCheck == true) || isNetworkConnected()) {
							skipNetworkCheck = send(item);
							if (skipNetworkCheck == true) {
								outgoingQueue.remove(item);
							}
						} else {
							// With no network, the same item is tried again after 3 seconds.
							Thread.sleep(3000);
						}
					} catch (Exception e) {
					}
				}
				// Removes the stop item so it does not stay in the queue.
				outgoingQueue.remove(null);
			}

			private boolean send(MessageListItem item) {
				// A name without '@' gets the chat server host appended, so "user1" becomes
				// "user1@host". A failure triggers one logout, one login and one retry. On success
				// the item moves into the conversation, stamped now and addressed with the own
				// nickname. The return value tells the loop whether to remove the item.
				String toChatUser = item.getAddress();
				String address = toChatUser;
				if (-1 == address.indexOf('@')) {
					address = address + '@' + state.getChatServerHostname();
				}
				org.jivesoftware.smack.packet.Message outgoingMessage = new org.jivesoftware.smack.packet.Message(
						address, org.jivesoftware.smack.packet.Message.Type.chat);
				outgoingMessage.setBody(item.getText());
				boolean messageSent = false;
				try {
					xmppConnection.sendPacket(outgoingMessage);
					messageSent = true;
				} catch (Exception e1) {
					xmppLogout(false);
					xmppLogin(false);
					try {
						xmppConnection.sendPacket(outgoingMessage);
						messageSent = true;
					} catch (Exception e) {
					}
				}
				if (messageSent) {
					synchronized (messageListMutex) {
						ArrayList<MessageListItem> messageList = getMessageList(toChatUser);
						addDayBreak(messageList);
						item.setDatetime(System.currentTimeMillis());
						item.setAddress(state.getNickname());
						messageList.add(item);
					}
					notifyListeners(R.id.event_message_list_udated);
				}
				return messageSent;
			}
		});
		outgoingQueueThread.start();
	}

	private void stopOutgoingQueueThread() {
		if (outgoingQueueThread != null) {
			// Putting null at the front makes the thread stop before any pending messages. The
			// interrupt wakes a sleep, and join waits for the exit. If join is interrupted, the
			// field keeps the thread.
			outgoingQueue.prepend(null);
			outgoingQueueThread.interrupt();
			try {
				outgoingQueueThread.join();
				outgoingQueueThread = null;
			} catch (InterruptedException e) {
				// Do nothing
			}
		}
	}

	private void refreshUserList(boolean forceRefreshUserList) {
		// Goes to the server when forced or when 30000 ms have passed. The time is stored before
		// fetching, so a failed fetch also starts the 30 s wait. A call 20 s after a refresh does
		// nothing but still sends event_user_list_updated, which goes out on every call.
		refreshingUserList = true;
		try {
			if (forceRefreshUserList || ((System.currentTimeMillis() - lastUserListRefreshTime) >= 30000)) {
				lastUserListRefreshTime = System.currentTimeMillis();
				ArrayList<UserListItem> userList = getUserListFromServer();
				if (userList != null) {
					HashMap<String, UserListItem> userMap = new HashMap<String, UserListItem>();
					HashMap<String, Counter> unreadMap = new HashMap<String, Counter>();
					for (UserListItem userItem : userList) {
						userMap.put(userItem.getXmppuser(), userItem);
						// Unread counters survive only for users in the new list; counters for
						// everyone else are dropped when unreadCountMap is refilled.
						Counter count = getUnreadCounter(userItem.getXmppuser());
						if (count != null) {
							unreadMap.put(userItem.getXmppuser(), count);
						}
						// Carries the exchanged-message count from the old item of the same user
						// to the new item.
						UserListItem tmpUserItem = getUserItem(userItem.getXmppuser());
						if (tmpUserItem != null) {
							userItem.setExchangedMessages(tmpUserItem.getExchangedMessages());
						}
					}
					synchronized (chatUserMutex) {
						// The list, the map and the filtered counters change in one step under
						// chatUserMutex.
						chatUserList = userList;
						chatUserMap = userMap;
						synchronized (unreadCountMap) {
							unreadCountMap.clear();
							unreadCountMap.putAll(unreadMap);
						}
					}
					notifyUnreadCount();
				}
			}
		} finally {
			refreshingUserList = false;
		}
		notifyListeners(R.id.event_user_list_updated);
	}

	public void sendPresence() {
		// With no connection nothing is sent. On failure the connection is reopened, but this
		// presence is not sent again.
		Presence presence = new Presence(Presence.Type.available);
		presence.setStatus("Available");
		presence.setMode(Presence.Mode.available);
		if (xmppConnection != null) {
			try {
				xmppConnection.sendPacket(presence);
			} catch (Exception e) {
				xmppLogout(false);
				xmppLogin(false);
			}
		}
	}

	public void refreshUserList() {
		refreshUserList(false);
	}

	public void asyncStartupChatSession() {
		// Zeroing the time makes the first refresh go to the server. The list is emptied and
		// listeners are told at once on the caller's thread. The worker needs state before
		// refreshing. It loads history before login so incoming messages are not lost when the map
		// is replaced. It logs in before the sender starts and starts the timer last.
		// event_startup_completed is sent even if login failed.
		lastUserListRefreshTime = 0L;
		synchronized (chatUserMutex) {
			chatUserList = new ArrayList<UserListItem>();
		}
		notifyListeners(R.id.event_user_list_updated);
		new Thread(new Runnable() {
			@Override
			public void run() {
				stopOutgoingQueueThread();
				xmppLogout(false);
				cancelUserListTimer();

				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ChatService.this
						.getApplicationContext());
				state = new RuntimeState(preferences);
				refreshUserList();
				loadMessageHistory();
				xmppLogin(true);
				startOutgoingQueueThread();
				startUserListTimer();
				notifyListeners(R.id.event_startup_completed);
			}
		}).start();
	}

	public void asyncShutdownChatSession() {
		new Thread(new Runnable() {
			// Saving comes after the sender stops and the connection closes, so the lists do not
			// change while they are written. state is cleared last because saving needs the email
			// and location code.
			@Override
			public void run() {
				stopOutgoingQueueThread();
				xmppLogout(true);
				cancelUserListTimer();
				saveMessageHistory();
				state = null;
				notifyListeners(R.id.event_shutdown_completed);
			}
		}).start();
	}

	public void registerClient(Messenger client) {
		// The same Messenger can be added twice and then gets every event twice. unregisterClient
		// removes one entry and returns false if it was not there.
		listeners.add(client);
	}

	public boolean unregisterClient(Messenger client) {
		return listeners.remove(client);
	}

	public ArrayList<UserListItem> getUserListCopy() {
		synchronized (chatUserMutex) {
			// A new list, but the UserListItem objects are shared with the service.
			return new ArrayList<UserListItem>(chatUserList);
		}
	}

	public boolean isUserInChat(String chatUser) {
		synchronized (chatUserMutex) {
			return chatUserMap.containsKey(chatUser);
		}
	}

	public UserListItem getUserItem(String chatUser) {
		synchronized (chatUserMutex) {
			return chatUserMap.get(chatUser);
		}
	}

	public ArrayList<MessageListItem> getCompleteMessageList(String chatUser) {
		// Copies the conversation, creating an empty one with a day break if none exists. Queued
		// outgoing items for this user are then appended in queue order. Queued items still carry
		// the recipient name, which is what matches chatUser here.
		ArrayList<MessageListItem> messageList;
		synchronized (messageListMutex) {
			messageList = new ArrayList<MessageListItem>(getMessageList(chatUser));
		}

		LinkedList<MessageListItem> outgoingList = outgoingQueue.getQueueCopy();
		for (MessageListItem item : outgoingList) {
			if (item != null) {
				if (chatUser.equals(item.getAddress())) {
					messageList.add(item);
				}
			}
		}

		return messageList;
	}

	public MessageListItem sendChatMessage(String toChatUser, String body) {
		// Returns null with no session. Otherwise it returns what append gives back. The datetime
		// stays 0 until send() stamps it.
		if (state == null) {
			return null;
		}
		UserListItem toUserItem;
		synchronized (chatUserMutex) {
			toUserItem = chatUserMap.get(toChatUser);
		}
		// A user who left the list since the screen loaded it still gets the message.
		if (toUserItem != null) {
			toUserItem.setExchangedMessages(toUserItem.getExchangedMessages() + 1);
		}
		MessageListItem item = new MessageListItem();
		item.setDatetime(0L);
		item.setAddress(toChatUser);
		item.setText(body);
		item.setOutbound(true);
		return outgoingQueue.append(item);
	}

	public boolean isConnected() {
		// A failed login leaves xmppConnection null, so this stays false until a later login
		// works.
		return ((state != null) && (xmppConnection != null) && (userListTimer != null) && (outgoingQueueThread != null));
	}

	public int getUnreadCount(String chatUser) {
		Counter count;
		synchronized (unreadCountMap) {
			count = unreadCountMap.get(chatUser);
		}
		// A user with no counter reads as 0.
		return ((count == null) ? 0 : count.getValue());
	}

	private Counter getUnreadCounter(String chatUser) {
		synchronized (unreadCountMap) {
			return unreadCountMap.get(chatUser);
		}
	}

	public void clearUnreadCount(String chatUser) {
		synchronized (unreadCountMap) {
			// Stores a zero counter instead of removing the key, then refreshes the notification.
			unreadCountMap.put(chatUser, new Counter(0));
		}
		notifyUnreadCount();
	}

	public void saveMessageHistory() {
		RuntimeState state = this.state;
		if (state != null) {
			// Purges first so the file holds only the last seven days. The write order must match
			// loadMessageHistory. If the file cannot be opened or written, the save is skipped
			// without notice.
			purgeOldMessages();
			String historyString = state.getEmail() + state.getLocationCode() + "history";
			String historyFilename = CodecUtils.md5Hex(historyString);
			FileOutputStream fos;
			try {
				fos = openFileOutput(historyFilename, MODE_PRIVATE);
			} catch (FileNotFoundException e) {
				return;
			}
			try {
				ObjectOutputStream out = new ObjectOutputStream(fos);
				synchronized (messageListMutex) {
					out.writeObject(messageListMap);
					out.writeObject(unreadCountMap);
				}
				out.writeObject(outgoingQueue.getQueueCopy());
				out.close();
			} catch (IOException e) {
				// Do nothing
			}
		}
	}

	public long getLastUserListRefreshMillis() {
		// Startup resets it to 0, and every refresh that passes the throttle sets it.
		return this.lastUserListRefreshTime;
	}

	public boolean isForceCheckoutError() {
		return forceCheckoutError;
	}

	public boolean isRefreshingUserList() {
		return refreshingUserList;
	}
}
