/*
 * Takes a one-time snapshot of the user's profile, the chat and location server settings and the
 * refresh setting from SharedPreferences, plus the location code from HttpService, and exposes
 * each value through a getter. Nothing is re-read after construction, so a preference changed
 * later is only seen by a new instance. Any key missing from the preferences leaves its field
 * null, and ports and the refresh period stay strings for callers to parse.
 */
package net.talrolor.chat;

import android.content.SharedPreferences;

import com.selmevia.utils.functionHttp.HttpService;

/**
 * Encapsulates current running status
 */
class RuntimeState {

    /**
     * Every field is set once in the constructor and has no setter; each may be null when its
     * preference key is missing.
     */
    private String email;
    private String nickname;
    private String locationCode;
    private String chatUser;
    private String chatPassword;
    private String chatServerHostname;
    private String chatServerPort;
    private String chatServerService;
    private String locationServerHostname;
    private String locationServerPort;
    private String locationServerService;
    private String userListRefreshPeriod;
    private String locationCodeSuper;
    private String locationCodeParent;

    /**
     * Retrieves running status from shared preferences on startup and accessory status from HttpService
     * 
     * @param sp
     */
    public RuntimeState(SharedPreferences sp) {
        email = sp.getString("profilomaillukluk", null);
        nickname = sp.getString("profilonomelukluk", null);
        // Unlike the other fields, the location code is not taken from the preferences passed in
        // but from HttpService's static state at the moment of construction.
        locationCode = HttpService.getLocationCode();
        chatUser = sp.getString("locationxmppusername", null);
        chatPassword = sp.getString("locationxmpppassword", null);
        chatServerHostname = sp.getString("locationxmpphostname", null);
        // The port is kept as the raw stored string; no parsing or range check happens here.
        chatServerPort = sp.getString("locationxmppport", null);
        chatServerService = sp.getString("locationxmppservice", null);
        locationServerHostname = sp.getString("locationserverhostname", null);
        locationServerPort = sp.getString("locationserverport", null);
        locationServerService = sp.getString("locationserverservice", null);
        // Stored under the config key as a string; a caller needing a number must parse it and
        // handle null.
        userListRefreshPeriod = sp.getString("configString_chatRefresh", null);
        locationCodeSuper = sp.getString("locationcodesuper", null);
        locationCodeParent = sp.getString("locationcodeparent", null);
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getChatUser() {
        return chatUser;
    }

    public String getChatPassword() {
        return chatPassword;
    }

    public String getChatServerHostname() {
        return chatServerHostname;
    }

    public String getChatServerPort() {
        return chatServerPort;
    }

    public String getLocationServerHostname() {
        return locationServerHostname;
    }

    public String getLocationServerPort() {
        return locationServerPort;
    }

    public String getUserListRefreshPeriod() {
        return userListRefreshPeriod;
    }

    public String getChatServerService() {
        return chatServerService;
    }

    public String getLocationServerService() {
        return locationServerService;
    }

    public String getLocationCodeSuper() {
        return locationCodeSuper;
    }

    public String getLocationCodeParent() {
        return locationCodeParent;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field in declaration order; a null field prints as the
        // text null through string concatenation.
        return "RuntimeState [email=" + email + ", nickname=" + nickname + ", locationCode=" + locationCode + ", chatUser=" + chatUser
            + ", chatPassword=" + chatPassword + ", chatServerHostname=" + chatServerHostname + ", chatServerPort=" + chatServerPort
            + ", chatServerService=" + chatServerService + ", locationServerHostname=" + locationServerHostname + ", locationServerPort="
            + locationServerPort + ", locationServerService=" + locationServerService + ", userListRefreshPeriod=" + userListRefreshPeriod
            + ", locationCodeSuper=" + locationCodeSuper + ", locationCodeParent=" + locationCodeParent + "]";
    }

}
