/*
 * Shows the chat users supplied by ChatService in a pull-to-refresh list, filtered by gender and
 * language preferences and sorted by a mode chosen from the menu. The activity binds to the
 * service in onResume and unbinds in onPause. Once connected, it registers a Messenger whose
 * IncomingHandler receives update events, shows the service's current list and starts a background
 * refresh. Every full rebuild goes through updateFilterAndSortUserList, which takes a fresh copy
 * from the service, filters and sorts it, and replaces the userList field that the adapter reads.
 * Tapping a user opens MessageListActivity for that user.
 */
package net.talrolor.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.selmevia.utils.AlertDialogUtils;
import com.selmevia.utils.NetUtils;
import com.selmevia.utils.actionBar.ActionBar;
import com.selmevia.utils.customViews.Avatar;
import com.selmevia.utils.functionUser.StatusBarService;
import com.selmevia.utils.pullAndLoadMore.PullToRefreshListView;

import it.nps.demo.R;
import it.tsc.json.bean.CheckInResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

@SuppressLint("SimpleDateFormat")
public class UserListActivity extends Activity {

    /**
     * Log tag for service connection and incoming event messages.
     */
    private static final String TAG = UserListActivity.class.getSimpleName();

    /**
     * Passed to AQuery's image call as the memory and file cache flags; onLowMemory clears the
     * bitmap memory cache only while the memory flag is on.
     */
    private static final boolean AQUERY_MEMCACHE = true;
    private static final boolean AQUERY_FILECACHE = true;

    /**
     * Extra key under which the starting intent carries a Serializable CheckInResponse; onResume
     * reads it on every resume for today's group question and answers.
     */
    public static final String INTENT_EXTRA_CHECKIN_RESPONSE = UserListActivity.class.getName() + ".locationInfo";

    /**
     * Sort modes tested by sortUserList; any other value leaves the list in the order the service
     * supplied.
     */
    private static final int SORT_BY_MESSAGES = 0;
    private static final int SORT_BY_NICKNAME = 1;
    private static final int SORT_BY_AGE = 2;

    /**
     * Bit flags combined in filterMask. FILTER_SHOW_ALL is a separate bit that is only ever
     * assigned alone. Filtering is skipped only when the mask equals it exactly, so a mask of 3
     * (both genders) still runs the language check.
     */
    private static final int FILTER_SHOW_MALES = 1;
    private static final int FILTER_SHOW_FEMALES = 2;
    private static final int FILTER_SHOW_ALL = 256;

    private ActionBar actionBar;
    private String todayGroupQuestion;
    private String[] todayGroupAnswers;
    private UserListAdapter userListAdapter;
    private PullToRefreshListView userListView;
    /**
     * Starts out showing everyone sorted by exchanged messages until onCreate loads the stored
     * filter.
     */
    private int sortMode = SORT_BY_MESSAGES;
    private int filterMask = FILTER_SHOW_ALL;
    private String[] filterLanguages;
    /**
     * Filtered and sorted snapshot read by the adapter and the click listener. It is null until
     * the service first connects and is replaced as a whole on each rebuild.
     */
    private ArrayList<UserListItem> userList;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; most callers check it for
     * null because the service may not be bound yet.
     */
    private ChatService chatService;

    private void setActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(getString(R.string.chat_titlebar));
        actionBar.setHomeAction(new FinishAction());
        // This action opens the options menu, which holds the sort choices.
        actionBar.addAction(new ActionChatSort());
    }

    /**
     * Rebuilds filterMask and filterLanguages from the default preferences. With show_all set, the
     * languages stay null, so no language check happens. Otherwise the mask gets one bit per
     * gender letter found in show_genders, and show_languages is split on '#'. Example:
     * show_genders "MF" and show_languages "it#en" give mask 3 and languages {"it", "en"}.
     */
    private void initFilterFromSharedPreferences() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Reset first so that a gender unchecked since the last call does not keep its old bit.
        filterMask = 0;
        filterLanguages = null;
        if (sp.getBoolean("show_all", false)) {
            filterMask = FILTER_SHOW_ALL;
        } else {
            String genderCodes = sp.getString("show_genders", "");
            if (-1 != genderCodes.indexOf("M")) {
                filterMask |= FILTER_SHOW_MALES;
            }
            if (-1 != genderCodes.indexOf("F")) {
                filterMask |= FILTER_SHOW_FEMALES;
            }
            filterLanguages = sp.getString("show_languages", "").split("#");
        }
    }

    /**
     * Does nothing until the service is bound, which leaves the previous list on screen.
     */
    private void updateFilterAndSortUserList() {
        if (chatService != null) {
            // Works on a copy, so removing and sorting never touch the service's own list.
            ArrayList<UserListItem> userList = chatService.getUserListCopy();
            if (FILTER_SHOW_ALL != filterMask) {
                Iterator<UserListItem> iter = userList.iterator();
                while (iter.hasNext()) {
                    UserListItem item = iter.next();
                    // Gender checks come first, and an item whose gender is neither M nor F always
                    // reaches the language check. The language test is a substring search:
                    // languages {"it","en"} keep a user whose languages string is "fr#en" and drop
                    // one with "fr#de".
                    if ((filterMask & FILTER_SHOW_MALES) == 0 && "M".equals(item.getGender())) {
                        iter.remove();
                    } else if ((filterMask & FILTER_SHOW_FEMALES) == 0 && "F".equals(item.getGender())) {
                        iter.remove();
                    } else if (filterLanguages != null) {
                        boolean remove = true;
                        for (String language : filterLanguages) {
                            if (-1 != item.getLanguages().indexOf(language)) {
                                remove = false;
                                break;
                            }
                        }
                        if (remove) {
                            iter.remove();
                        }
                    }
                }
            }
            sortUserList(userList);
            // Assigned only after filtering and sorting finish, so the adapter never reads a
            // half-built list.
            this.userList = userList;
        }
    }

    private void sortUserList(ArrayList<UserListItem> userList) {
        // add all other sort modes here
        if (sortMode == SORT_BY_MESSAGES) {
            // Most messages first: for counts 5 and 3, the difference 3 - 5 is negative, so the
            // user with 5 sorts first. Equal counts fall back to nickname, ignoring case.
            Collections.sort(userList, new Comparator<UserListItem>() {
                public int compare(UserListItem o1, UserListItem o2) {
                    int sign = o2.getExchangedMessages() - o1.getExchangedMessages();
                    if (sign == 0) {
                        sign = o1.getNickname().compareToIgnoreCase(o2.getNickname());
                    }
                    return sign;
                }
            });
        } else if (SORT_BY_NICKNAME == sortMode) {
            Collections.sort(userList, new Comparator<UserListItem>() {
                public int compare(UserListItem o1, UserListItem o2) {
                    return o1.getNickname().compareToIgnoreCase(o2.getNickname());
                }
            });
        } else if (SORT_BY_AGE == sortMode) {
            // Youngest first; nickname, ignoring case, breaks ties between equal ages.
            Collections.sort(userList, new Comparator<UserListItem>() {
                public int compare(UserListItem o1, UserListItem o2) {
                    int sign = o1.getAge() - o2.getAge();
                    if (sign == 0) {
                        sign = o1.getNickname().compareToIgnoreCase(o2.getNickname());
                    }
                    return sign;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_user_list);
        setActionBar();
        userListAdapter = new UserListAdapter();
        userListView = (PullToRefreshListView) findViewById(R.id.list);
        userListView.setAdapter(userListAdapter);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // The list view reports positions one higher than the index into userList, so
                // position 1 is the first user. Position 0 and any position past the end are
                // ignored.
                int i = position - 1;
                if (i >= 0 && userList != null && userList.size() > i) {
                    UserListItem user = userList.get(i);
                    Intent intent = new Intent(UserListActivity.this, MessageListActivity.class);
                    intent.putExtra("recipientNickname", user.getNickname());
                    intent.putExtra("recipientChatUser", user.getXmppuser());
                    startActivity(intent);
                }
            }
        });
        userListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            public void onRefresh() {
                // Pulling down starts a new background refresh of the service's user list.
                new RefreshUserListAsyncTask().execute();
            }
        });
        // The filter is loaded once here, and again only when the preferences screen returns
        // through onActivityResult.
        initFilterFromSharedPreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume so that answers from an earlier intent are never reused.
        todayGroupAnswers = null;
        CheckInResponse checkInResponse = (CheckInResponse) getIntent().getSerializableExtra(INTENT_EXTRA_CHECKIN_RESPONSE);
        if (checkInResponse != null) {
            todayGroupQuestion = checkInResponse.getTodayGroupQuestion();
            todayGroupAnswers = checkInResponse.getTodayGroupAnswers();
        }
        // Without answers from the check-in response, the question and ten answer strings come
        // from resources, so todayGroupAnswers is never null or empty when getView indexes it.
        if (todayGroupAnswers == null || todayGroupAnswers.length == 0) {
            todayGroupQuestion = getString(R.string.situazione_txt);
            todayGroupAnswers = new String[] { getString(R.string.situazione0), getString(R.string.situazione1), getString(R.string.situazione2), getString(R.string.situazione3), getString(R.string.situazione4), getString(R.string.situazione5), getString(R.string.situazione6), getString(R.string.situazione7), getString(R.string.situazione8), getString(R.string.situazione9) };
        }
        // Bound on every resume and unbound in onPause; the list is filled only once
        // onServiceConnected runs.
        bindService(new Intent(this, ChatService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        StatusBarService.getInstance().showNotification(this, getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // History is saved and the messenger unregistered while chatService is still set;
        // unbindService then runs even if the connection never completed.
        if (chatService != null) {
            chatService.saveMessageHistory();
            chatService.unregisterClient(messenger);
        }
        unbindService(serviceConnection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // canceling pending requests to prevent on failure resource leak
        AjaxCallback.cancel();
        // deleting expired cache data on application shutdown
        if (isTaskRoot()) {
            AQUtility.cleanCacheAsync(this);
        }
    }

    @Override
    public void onLowMemory() {
        if (AQUERY_MEMCACHE) {
            BitmapAjaxCallback.clearCache();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Each sort choice re-fetches the service's list and reapplies the filter before sorting,
        // rather than just reordering the shown list.
        switch (item.getItemId()) {
            case R.id.menu_sort_by_messages:
                sortMode = SORT_BY_MESSAGES;
                updateFilterAndSortUserList();
                userListAdapter.notifyDataSetChanged();
                break;
            case R.id.menu_sort_by_nickname:
                sortMode = SORT_BY_NICKNAME;
                updateFilterAndSortUserList();
                userListAdapter.notifyDataSetChanged();
                break;
            case R.id.menu_sort_by_age:
                sortMode = SORT_BY_AGE;
                updateFilterAndSortUserList();
                userListAdapter.notifyDataSetChanged();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code alone triggers the reload and the result code is not checked, so a
        // cancelled edit also rereads the stored values.
        if (R.id.result_edit_preferences == requestCode) {
            initFilterFromSharedPreferences();
            updateFilterAndSortUserList();
            userListAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private final class UserListAdapter extends BaseAdapter {

        /**
         * Rows come in two layouts. The layout id stored as the view's tag decides whether a
         * recycled view can be reused or a new one must be inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            UserListItem item = (UserListItem) getItem(position);
            Integer typeId = R.id.undefined;
            if (convertView != null) {
                typeId = (Integer) convertView.getTag();
            }
            // Special users get their own layout and skip the age and today's group lines.
            if (item.isSpecialUser()) {
                if (R.layout.chat_special_user_item != typeId || convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.chat_special_user_item, null);
                    convertView.setTag(R.layout.chat_special_user_item);
                }
            } else {
                if (R.layout.chat_user_item != typeId || convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.chat_user_item, null);
                    convertView.setTag(R.layout.chat_user_item);
                }
                TextView v = (TextView) convertView.findViewById(R.id.userchat_age);
                v.setText(Integer.toString(item.getAge()));
                int todayGroup = item.getTodayGroup();
                // A negative group, or one past the end of the answers, empties the group line.
                if (todayGroup >= 0 && todayGroup < todayGroupAnswers.length) {
                    v = (TextView) convertView.findViewById(R.id.today_group);
                    v.setText(todayGroupQuestion + " " + todayGroupAnswers[todayGroup]);
                } else {
                    ((TextView) convertView.findViewById(R.id.today_group)).setText("");
                }
            }
            ImageView portrait = (ImageView) convertView.findViewById(R.id.portrait);
            // An image URL that is a key in Avatar.AVATAR_IDS uses that bundled drawable. Any
            // other URL is loaded by AQuery when the network is up, with prof_default as the
            // fallback. No URL, or no network, shows prof_default.
            int portraitResourceId = R.drawable.prof_default;
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                Integer resourceId = Avatar.AVATAR_IDS.get(item.getImageUrl());
                if (resourceId == null) {
                    if (NetUtils.isNetworkAvailable(UserListActivity.this)) {
                        AQuery aq = new AQuery(UserListActivity.this);
                        aq.id(portrait).image(item.getImageUrl(), AQUERY_MEMCACHE, AQUERY_FILECACHE, 0, portraitResourceId);
                        // Zero marks that AQuery now fills the portrait, so the setImageResource
                        // below must not overwrite it.
                        portraitResourceId = 0;
                    }
                } else {
                    portraitResourceId = resourceId;
                }
            }
            if (portraitResourceId != 0) {
                portrait.setImageResource(portraitResourceId);
            }
            TextView t = (TextView) convertView.findViewById(R.id.nickname);
            t.setText(item.getNickname());
            t = (TextView) convertView.findViewById(R.id.unread);
            ImageView callout = (ImageView) convertView.findViewById(R.id.callout);
            // With no bound service, the count stays 0, so the callout and badge are hidden.
            int unreadCount = 0;
            if (chatService != null) {
                unreadCount = chatService.getUnreadCount(item.getXmppuser());
            }
            if (unreadCount > 0) {
                callout.setVisibility(View.VISIBLE);
                t.setVisibility(View.VISIBLE);
                t.setText(Integer.toString(unreadCount));
            } else {
                callout.setVisibility(View.INVISIBLE);
                t.setVisibility(View.INVISIBLE);
            }
            ImageView userStateIcon = (ImageView) convertView.findViewById(R.id.connected);
            // State 0 shows the lost-connection icon and 1 the connected icon; any other value
            // hides the icon.
            if (item.getUserState() == 0) {
                userStateIcon.setVisibility(View.VISIBLE);
                userStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.connect_lose));
            } else if (item.getUserState() == 1) {
                userStateIcon.setVisibility(View.VISIBLE);
                userStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.connected));
            } else {
                userStateIcon.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public long getItemId(int position) {
            return position;
        }

        public Object getItem(int position) {
            return userList.get(position);
        }

        public int getCount() {
            // Returning 0 while userList is null keeps getView and getItem from being asked for
            // any row before the first rebuild.
            return userList == null ? 0 : userList.size();
        }

    }

    private class FinishAction extends ActionBar.AbstractAction {

        public FinishAction() {
            super(R.drawable.actionbar_home);
        }

        @Override
        public void performAction(View view) {
            finish();
        }
    }

    private class ActionChatSort extends ActionBar.AbstractAction {

        public ActionChatSort() {
            super(R.drawable.actionbar_settings);
        }

        @Override
        public void performAction(View view) {
            openOptionsMenu();
        }
    }

    // START activity to service communication section

    private ServiceConnection serviceConnection = new ServiceConnection() {

        // On connect, this registers for events, labels the last refresh time and shows the
        // spinner if the service is already refreshing. It then shows the service's current list
        // at once and starts a fresh refresh.
        public void onServiceConnected(ComponentName className, IBinder binder) {
            Log.d(TAG, "onServiceConnected: " + className + ", " + binder);
            chatService = ((ChatService.StanzaBinder) binder).getService();
            chatService.registerClient(messenger);
            userListView.setLastUpdated(new SimpleDateFormat(getResources().getString(R.string.ptrlv_last_update)).format(new Date(chatService.getLastUserListRefreshMillis())));
            if (chatService.isRefreshingUserList()) {
                userListView.onRefresh();
            }
            updateFilterAndSortUserList();
            userListAdapter.notifyDataSetChanged();
            new RefreshUserListAsyncTask().execute();
        }

        public void onServiceDisconnected(ComponentName className) {
            // Only clears the reference; the shown list stays until the next rebuild.
            chatService = null;
        }
    };

    /**
     * Created along with the activity on the main thread, so event messages are handled on the
     * thread that may touch views.
     */
    final IncomingHandler incomingHandler = new IncomingHandler();
    final Messenger messenger = new Messenger(incomingHandler);

    @SuppressLint("HandlerLeak")
    class IncomingHandler extends Handler {

        /**
         * Turns an event id into a readable name, used only for the debug log.
         */
        public String decodeEventName(int eventId) {
            String s;
            switch (eventId) {
                case R.id.event_login_completed:
                    s = "login_completed";
                    break;
                case R.id.event_logout_completed:
                    s = "event_logout_completed";
                    break;
                case R.id.event_startup_completed:
                    s = "event_startup_completed";
                    break;
                case R.id.event_shutdown_completed:
                    s = "event_shutdown_completed";
                    break;
                case R.id.event_message_list_udated:
                    s = "event_message_list_udated";
                    break;
                case R.id.event_user_list_updated:
                    s = "event_user_list_updated";
                    break;
                default:
                    s = "unknown event id " + eventId;
                    break;
            }
            return s;
        }

        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage: " + decodeEventName(msg.what));
            switch (msg.what) {
                case R.id.event_login_completed:
                    // do nothing.
                    break;
                case R.id.event_logout_completed:
                    // do nothing.
                    break;
                case R.id.event_startup_completed:
                    // do nothing.
                    break;
                case R.id.event_shutdown_completed:
                    // do nothing.
                    break;
                // Message counts changed, so in message-count mode the shown list is re-sorted in
                // place without refetching and without changing the filter.
                case R.id.event_message_list_udated:
                    if (sortMode == SORT_BY_MESSAGES) {
                        sortUserList(userList);
                    }
                    userListAdapter.notifyDataSetChanged();
                    break;
                case R.id.event_user_list_updated:
                    // A finished service refresh updates the time label, stops the pull-to-refresh
                    // spinner and rebuilds the list from the service.
                    userListView.setLastUpdated(new SimpleDateFormat(getResources().getString(R.string.ptrlv_last_update)).format(new Date(chatService.getLastUserListRefreshMillis())));
                    userListView.onRefreshComplete();
                    updateFilterAndSortUserList();
                    userListAdapter.notifyDataSetChanged();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    class RefreshUserListAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Calls refreshUserList off the main thread. This task never rebuilds the list itself;
         * that happens in the handler on event_user_list_updated.
         */
        protected Void doInBackground(Void... params) {
            if (chatService != null) {
                chatService.refreshUserList();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // When the service reports a forced checkout, the dialog's OK sets RESULT_OK and
            // closes this screen; the spinner is stopped in every case.
            if (chatService != null && chatService.isForceCheckoutError()) {
                AlertDialogUtils.createAlertDialog(UserListActivity.this, getString(R.string.generic_alertDialog_titolo), getString(R.string.generic_alertDialogMessage_force_checkout), getString(R.string.generic_ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent();
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }, null, null).show();
            }
            userListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
