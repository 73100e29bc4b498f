/*
 * Names the keys under which the app keeps settings, profile fields, server configuration and
 * check-in data in Android SharedPreferences. Code refers to the constant names, but the string
 * values are what gets stored, so changing a value leaves earlier saved data under the old key and
 * out of reach. In the shown code, LauncherActivity writes the system, app version, language code,
 * new-user and configuration entries at startup, and reads the user-change entry to choose its
 * next screen. Each Javadoc repeats the stored value.
 */
package com.selmevia.utils.preferences;

/**
 * Interface fields are implicitly public, static and final, so each key is a compile-time constant
 * that gets inlined into the classes that use it; a changed value takes effect there only once
 * those classes are recompiled. Values must stay distinct, because two names with one value would
 * read and overwrite the same entry. The __NOT_USED suffix changes nothing at run time. Each key
 * must always be read with the getter that matches how it was stored, or SharedPreferences throws
 * ClassCastException: LauncherActivity stores NUOVO_UTENTE as a boolean but stores
 * CONTROLLO_CAMBIO_UTENTE and CONFIG_TIME_LEFT as strings.
 */
public interface PrefKey {

  /**
   * codicecheckincondiviso
   */
  public static final String LOCATION_CODE__NOT_USED = "codicecheckincondiviso";

  /**
   * locationname
   */
  public static final String LOCATION_NAME__NOT_USED = "locationname";

  /**
   * locationcodesuper
   */
  public static final String LOCATION_CODE_SUPER = "locationcodesuper";

  /**
   * locationcodeparent
   */
  public static final String LOCATION_CODE_PARENT = "locationcodeparent";

  /**
   * mediaServerLuk
   */
  public static final String MEDIA_SERVER__NOT_USED = "mediaServerLuk";

  /**
   * locationspecialfeatures
   */
  public static final String LOCATION_SPECIAL_FEATURES = "locationspecialfeatures";

  /**
   * locationListNameSpecial
   */
  public static final String SPECIAL_LIST_TITLE = "locationListNameSpecial";

  /**
   * locationListSubTitleSpecial
   */
  public static final String SPECIAL_LIST_SUBTITLE = "locationListSubTitleSpecial";

  /**
   * androidsistemaoperativo
   */
  public static final String PROFILE_SYSOP = "androidsistemaoperativo";

  /**
   * androidsdkversion
   */
  public static final String PROFILE_APP_VERSION = "androidsdkversion";

  /**
   * locationserverhostname
   */
  public static final String LOCATION_SERVER_HOSTNAME = "locationserverhostname";

  /**
   * locationserverport
   */
  public static final String LOCATION_SERVER_PORT = "locationserverport";

  /**
   * locationserverservice
   */
  public static final String LOCATION_SERVER_SERVICE__NOT_USED = "locationserverservice";

  /**
   * locationxmpphostname
   */
  public static final String LOCATION_CHAT_HOSTNAME = "locationxmpphostname";

  /**
   * locationxmppport
   */
  public static final String LOCATION_CHAT_PORT = "locationxmppport";

  /**
   * locationxmppusername
   */
  public static final String LOCATION_CHAT_USERNAME = "locationxmppusername";

  /**
   * locationxmpppassword
   */
  public static final String LOCATION_CHAT_PASSWORD = "locationxmpppassword";

  /**
   * locationxmppservice
   */
  public static final String LOCATION_CHAT_SERVICE = "locationxmppservice";

  /**
   * configString
   */
  public static final String CONFIG_STRING = "configString";

  /**
   * configString_todayGroup
   */
  public static final String CONFIG_STRING_TODAY_GROUP = "configString_todayGroup";

  /**
   * configString_chatRefresh
   */
  public static final String CONFIG_STRING_CHAT_REFRESH = "configString_chatRefresh";

  /**
   * configString_allowTakePicture
   */
  public static final String CONFIG_STRING_ALLOW_TAKE_PICTURE = "configString_allowTakePicture";

  /**
   * configString_checkinList
   */
  public static final String CONFIG_STRING_CHECKIN_LIST = "configString_checkinList";

  /**
   * configManteinance
   */
  public static final String CONFIG_MAINTENANCE = "configManteinance";

  /**
   * configTimeLeft
   */
  public static final String CONFIG_TIME_LEFT = "configTimeLeft";

  /**
   * checkintoken
   */
  public static final String CHECKIN_TOKEN = "checkintoken";

  /**
   * checkinutctimeinmillis
   */
  public static final String CHECKIN_UTC_TIME_MILLIS = "checkinutctimeinmillis";

  /**
   * controlloconchisei
   */
  public static final String CONTROLLO_TODAY_GROUP__NOT_USED = "controlloconchisei";

  /**
   * lukNuovoUtente
   */
  public static final String NUOVO_UTENTE = "lukNuovoUtente";

  /**
   * valorecontrollocampilogin
   */
  public static final String CONTROLLO_CAMBIO_UTENTE = "valorecontrollocampilogin";

  /**
   * profilobuttonregistrapreflukluk
   */
  public static final String PROFILE_BUTTON_REGISTRA = "profilobuttonregistrapreflukluk";

  /**
   * profilobuttonsavepreflukluk
   */
  public static final String PROFILE_BUTTON_SAVE = "profilobuttonsavepreflukluk";

  /**
   * profilouseractivelukluk
   */
  public static final String PROFILE_USER_ACTIVE = "profilouseractivelukluk";

  /**
   * profilouserconfirmedlukluk
   */
  public static final String PROFILE_USER_CONFIRMED = "profilouserconfirmedlukluk";

  /**
   * profilolocationcodelukluk
   */
  public static final String PROFILE_LOCATION_CODE = "profilolocationcodelukluk";

  /**
   * profilonomelukluk
   */
  public static final String PROFILE_NICKNAME = "profilonomelukluk";

  /**
   * profilorealnamelukluk
   */
  public static final String PROFILE_REAL_NAME = "profilorealnamelukluk";

  /**
   * profilomaillukluk
   */
  public static final String PROFILE_EMAIL = "profilomaillukluk";

  /**
   * profilopasswordlukluk
   */
  public static final String PROFILE_PASSWORD = "profilopasswordlukluk";

  /**
   * profilolinguamadrelukluk
   */
  public static final String PROFILE_LANGUAGE_CODE = "profilolinguamadrelukluk";

  /**
   * profilonascitalukluk
   */
  public static final String PROFILE_BIRTHDATE = "profilonascitalukluk";

  /**
   * profilosessolukluk
   */
  public static final String PROFILE_GENDER = "profilosessolukluk";

  /**
   * profiloaltrelinguelukluk
   */
  public static final String PROFILE_OTHER_LANGUAGES = "profiloaltrelinguelukluk";

  /**
   * profilosocialcatlukluk
   */
  public static final String PROFILE_SOCIAL_NETWORKS = "profilosocialcatlukluk";

  /**
   * profilotwitterlukluk
   */
  public static final String PROFILE_TWITTER_NICKNAME = "profilotwitterlukluk";

  /**
   * profilofacebooklukluk
   */
  public static final String PROFILE_FACEBOOK_NICKNAME = "profilofacebooklukluk";

  /**
   * profilogooglepluspreflukluk
   */
  public static final String PROFILE_GOOGLEPLUS_NICKNAME = "profilogooglepluspreflukluk";

  /**
   * profiloimageurlpreflukluk
   */
  public static final String PROFILE_IMAGE_URL = "profiloimageurlpreflukluk";

  /**
   * profilobuttonfotopreflukluk
   */
  public static final String PROFILE_PHOTO = "profilobuttonfotopreflukluk";

  /**
   * profilorotationtransient
   */
  public static final String PROFILE_ROTATION__NOT_USED = "profilorotationtransient";

  /**
   * profilotelephonenumberlukluk
   */
  public static final String PROFILE_TELEPHONE_NUMBER = "profilotelephonenumberlukluk";

  /**
   * profilocreatedlukluk
   */
  public static final String PROFILE_CREATED = "profilocreatedlukluk";

  /**
   * letteinfoprivacyetermini
   */
  public static final String CONTROLLO_LETTO_TERMINI = "letteinfoprivacyetermini";

  /**
   * Unlike the keys above, these three values carry no Javadoc. The lower-case l in USER_lIST is
   * part of each identifier, so every reference must spell it exactly that way.
   */
  public static final String USER_lIST_SHOW_GENDERS = "show_genders";
  public static final String USER_lIST_SHOW_LANGUAGES = "show_languages";
  public static final String USER_lIST_SHOW_ALL = "show_all";

  /**
   * configString_headerImageName.
   */
  public static final String CONFIG_STRING_HEADER_IMAGE_NAME__NOT_USED = "configString_headerImageName";

  /**
   * lastDownloadedHeader.
   */
  public static final String LAST_DOWNLOADED_HEADER_IMAGE_NAME = "lastDownloadedHeader";
}
