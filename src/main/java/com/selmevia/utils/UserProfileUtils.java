/*
 * Validates profile input, turns stored code lists into display text, and moves a PhoneUserProfile
 * between SharedPreferences, a GetUserProfileResponse and the app. loadUserProfile,
 * saveUserProfile and resetUserProfile share one set of preference keys, so renaming a key in one
 * of them means renaming it in the others. saveUserProfile also writes an extra key derived from
 * the social flags through formatSocialNetworks. A profile built by fromGetUserProfileResponse can
 * be handed straight to saveUserProfile. All methods are static and keep no state between calls.
 */
package com.selmevia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import it.nps.demo.R;
import it.tsc.json.bean.GetUserProfileResponse;
import it.tsc.json.bean.PhoneUserProfile;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * User Profile manipulation util class.
 */
public class UserProfileUtils {

    /**
     * The first character is a word character or hyphen, followed by 7 to 33 dots or word
     * characters, so the total length is 8 to 34. For example "ab.cdefg" (8 characters) matches,
     * while "abc-defg" fails because a hyphen is only allowed in first position.
     */
    private static final String PASSWORD_PATTERN = "^[\\w\\-]([\\.\\w]){7,33}$";

    /**
     *
     * @param mail the mail to validate
     * @return TRUE if the mail is in a correct format
     */
    public static boolean validateMail(String mail) {
        // Stays false for null or empty input, so neither pattern is ever applied to such values.
        boolean isValid = false;
        if (!TextUtils.isEmpty(mail)) {
            // This loose check only needs something, an @, something, a dot and trailing letters.
            String expression = ".+@.+\\.[a-z]+";

            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(mail);
            boolean matchFound = matcher.matches();

            String expressionPlus = "^[\\w\\-]([\\.\\w])+[\\w]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

            Pattern pPlus = Pattern.compile(expressionPlus, Pattern.CASE_INSENSITIVE);
            Matcher mPlus = pPlus.matcher(mail);
            boolean matchFoundPlus = mPlus.matches();

            // Both patterns must match for the address to count as valid.
            if (matchFound && matchFoundPlus) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Validates the password  with a regular expression
     *
     * @param password the password to validate
     * @return positive outcome if the password is formally correct
     */
    public static boolean validatePassword(String password) {

        // The pattern is compiled again on every call, and only a full match of the whole string
        // passes.
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Gets the application version read from the application manifest
     *
     * @param context the Android {@link Context}
     * @return the version or <b>ERR</b> if encountered an error
     */
    public static String getAppVersion(Context context) {
        String version = "ERR";
        try {
            // Passing 0 as the flags requests no extra package details; only versionName is read
            // from the result.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * Maps the languages spoken or owned by an user into a human readable language names according to device's language.
	 * 
     * @param context the Android {@link Context}
     * @param languageCodesString the string containing the user's language codes separated by '#'
     * @param separator the String to append between each language
	 * @return the language names joined by the separator
     */
    public static String decodeLanguages(Context context, String languageCodesString, String separator) {
        // The code and name arrays are matched by position, so both resource arrays must list
        // their entries in the same order.
        String[] resourceLanguageCodes = context.getResources().getStringArray(R.array.languageCodes);
        String[] resourceLanguageNames = context.getResources().getStringArray(R.array.languageNames);
        // With languageCodesString "it#xx#en" and separator ", ", the result is the names for "it"
        // and "en" joined by ", ". Codes with no resource entry, like "xx", are dropped silently.
        String[] languageCodes = languageCodesString.split("#");
		StringBuffer languageNames = new StringBuffer();
		// The first matched name gets an empty prefix, and every later one is preceded by the
		// separator. This way no separator appears at the start or the end.
		String spacing = "";
		
        for (int i = 0; i < languageCodes.length; i++) {
            for (int j = 0; j < resourceLanguageCodes.length; j++) {
                if (languageCodes[i].equals(resourceLanguageCodes[j])) {
					languageNames.append(spacing).append(resourceLanguageNames[j]);
					spacing= separator;
					// Only the first matching resource entry is used. A code repeated in the input
					// still yields its name once per occurrence.
					break;
                }
            }
        }
        return languageNames.toString();
    }

    /**
     * Maps the gender codes of an user into human readable gender names according to device's language.
     *
     * @param context           the Android {@link Context}
     * @param genderCodesString the string containing the user's gender codes separated by '#'
     * @param separator         the String to append between each gender name
     * @return the gender names joined by the separator
     */
    public static String decodeGenders(Context context, String genderCodesString, String separator) {
        // The matching is the same as in decodeLanguages: the arrays pair up by position, unknown
        // codes are skipped, and the separator goes only between names.
        String[] resourceGenderCodes = context.getResources().getStringArray(R.array.genderCodes);
        String[] resourceGenderNames = context.getResources().getStringArray(R.array.genderNames);
        String[] genderCodes = genderCodesString.split("#");
        StringBuffer genderNames = new StringBuffer();
        String spacing = "";

        for (int i = 0; i < genderCodes.length; i++) {
            for (int j = 0; j < resourceGenderCodes.length; j++) {
                if (genderCodes[i].equals(resourceGenderCodes[j])) {
                    genderNames.append(spacing).append(resourceGenderNames[j]);
                    spacing = separator;
                    break;
                }
            }
        }
        return genderNames.toString();
    }

    /**
     * Transform all the social account flags into a single '#'-separated representation
     * to be stored in the preferences.
     *
     * @param userProfile the user profile
     * @return the string representing all the social accounts that user enabled into his profile
     * or NULL if no social account is enabled
     */
    public static String formatSocialNetworks(PhoneUserProfile userProfile) {
        // The order is always Facebook, Google+, Twitter, whatever the profile holds. For example,
        // with the Facebook and Twitter flags set to "Y", the buffer holds "#Facebook#Twitter".
        String socialNetworks = new StringBuffer().append("Y".equals(userProfile.getFacebookNik()) ? "#Facebook" : "")
                .append("Y".equals(userProfile.getGoogleNik()) ? "#Google+" : "")
                .append("Y".equals(userProfile.getTwitterNik()) ? "#Twitter" : "").toString();

        // substring(1) strips the leading '#', so the example becomes "Facebook#Twitter". When no
        // flag is "Y" the buffer is empty and null is returned.
        return TextUtils.isEmpty(socialNetworks) ? null : socialNetworks.substring(1);
    }

    /**
     * Each setter returns the profile, which lets the chain build it in one expression. Missing
     * string keys give null and a missing created value gives 0.
     */
    public static PhoneUserProfile loadUserProfile (SharedPreferences sharedPreferences) {
        return new PhoneUserProfile()
                .setEmail(sharedPreferences.getString("profilomaillukluk", null))
                .setPwd(sharedPreferences.getString("profilopasswordlukluk", null))
                .setCreated(sharedPreferences.getLong("profilocreatedlukluk", 0))
                .setSysop(sharedPreferences.getString("androidsistemaoperativo", null))
                .setAppVersion(sharedPreferences.getString("androidsdkversion", null))
                .setUserConfirmed(sharedPreferences.getString("profilouserconfirmedlukluk", null))
                .setUserActive(sharedPreferences.getString("profilouseractivelukluk", null))
                .setName(sharedPreferences.getString("profilonomelukluk", null))
                .setBirthDate(sharedPreferences.getString("profilonascitalukluk", null))
                .setGender(sharedPreferences.getString("profilosessolukluk", null))
                .setImageUrl(sharedPreferences.getString("profiloimageurlpreflukluk", null))
                .setTelephoneNumber(sharedPreferences.getString("profilotelephonenumberlukluk", null))
                .setLanguageCode(sharedPreferences.getString("profilolinguamadrelukluk", null))
                .setOtherLanguages(sharedPreferences.getString("profiloaltrelinguelukluk", null))
                .setFacebookNik(sharedPreferences.getString("profilofacebooklukluk", null))
                .setTwitterNik(sharedPreferences.getString("profilotwitterlukluk", null))
                .setGoogleNik(sharedPreferences.getString("profilogooglepluspreflukluk", null))
                .setLocationCode(sharedPreferences.getString("profilolocationcodelukluk", null))
                .setRealName(sharedPreferences.getString("profilorealnamelukluk", null));
    }

    /**
     * The "profilosocialcatlukluk" entry is not read back by loadUserProfile; it holds the
     * formatSocialNetworks text, or null when no network is enabled. The same instance that was
     * passed in is returned.
     */
    public static PhoneUserProfile saveUserProfile (SharedPreferences.Editor sharedPreferencesEditor, PhoneUserProfile userProfile) {
        sharedPreferencesEditor.putString("profilomaillukluk", userProfile.getEmail());
        sharedPreferencesEditor.putString("profilopasswordlukluk", userProfile.getPwd());
        sharedPreferencesEditor.putLong("profilocreatedlukluk", userProfile.getCreated());
        sharedPreferencesEditor.putString("profilouserconfirmedlukluk", userProfile.getUserConfirmed());
        sharedPreferencesEditor.putString("profilouseractivelukluk", userProfile.getUserActive());
        sharedPreferencesEditor.putString("profilonomelukluk", userProfile.getName());
        sharedPreferencesEditor.putString("profilonascitalukluk", userProfile.getBirthDate());
        sharedPreferencesEditor.putString("profilosessolukluk", userProfile.getGender());
        sharedPreferencesEditor.putString("profiloimageurlpreflukluk", userProfile.getImageUrl());
        sharedPreferencesEditor.putString("profilotelephonenumberlukluk", userProfile.getTelephoneNumber());
        sharedPreferencesEditor.putString("profiloaltrelinguelukluk", userProfile.getOtherLanguages());
        sharedPreferencesEditor.putString("profilofacebooklukluk", userProfile.getFacebookNik());
        sharedPreferencesEditor.putString("profilotwitterlukluk", userProfile.getTwitterNik());
        sharedPreferencesEditor.putString("profilogooglepluspreflukluk", userProfile.getGoogleNik());
        sharedPreferencesEditor.putString("profilolocationcodelukluk", userProfile.getLocationCode());
        sharedPreferencesEditor.putString("profilorealnamelukluk", userProfile.getRealName());
        sharedPreferencesEditor.putString("profilosocialcatlukluk", formatSocialNetworks(userProfile));
        // commit() writes synchronously on the calling thread before returning.
        sharedPreferencesEditor.commit();
        return userProfile;
    }

    /**
     * The removals are only staged on the editor until commit() runs at the end.
     */
    public static void resetUserProfile(SharedPreferences.Editor sharedPreferencesEditor) {
        sharedPreferencesEditor.remove("profilomaillukluk");
        sharedPreferencesEditor.remove("profilopasswordlukluk");
        sharedPreferencesEditor.remove("profilocreatedlukluk");
        sharedPreferencesEditor.remove("profilouserconfirmedlukluk");
        sharedPreferencesEditor.remove("profilouseractivelukluk");
        sharedPreferencesEditor.remove("profilonomelukluk");
        sharedPreferencesEditor.remove("profilonascitalukluk");
        sharedPreferencesEditor.remove("profilosessolukluk");
        sharedPreferencesEditor.remove("profiloimageurlpreflukluk");
        sharedPreferencesEditor.remove("profilotelephonenumberlukluk");
        sharedPreferencesEditor.remove("profiloaltrelinguelukluk");
        sharedPreferencesEditor.remove("profilosocialcatlukluk");
        sharedPreferencesEditor.remove("profilofacebooklukluk");
        sharedPreferencesEditor.remove("profilotwitterlukluk");
        sharedPreferencesEditor.remove("profilogooglepluspreflukluk");
        sharedPreferencesEditor.remove("profilolocationcodelukluk");
        sharedPreferencesEditor.remove("profilorealnamelukluk");
        sharedPreferencesEditor.commit();
    }

    /**
     * Copies the response into a new profile field by field, using the same chained setters as
     * loadUserProfile.
     */
    public static PhoneUserProfile fromGetUserProfileResponse(GetUserProfileResponse response) {
        return new PhoneUserProfile()
                .setEmail(response.getEmail())
                .setPwd(response.getPwd())
                .setCreated(response.getCreated())
                .setUserConfirmed(response.getUserConfirmed())
                .setUserActive(response.getUserActive())
                .setName(response.getName())
                .setBirthDate(response.getBirthDate())
                .setGender(response.getGender())
                .setImageUrl(response.getImageUrl())
                .setTelephoneNumber(response.getTelephoneNumber())
                .setOtherLanguages(response.getOtherLanguages())
                .setFacebookNik(response.getFacebookNik())
                .setTwitterNik(response.getTwitterNik())
                .setGoogleNik(response.getGoogleNik())
                .setLocationCode(response.getLocationCode())
                .setRealName(response.getRealName());

    }

    /**
     * Calculate the age from a date
     * @param dateOfBirth the date of birth in a {@link Date} format
     * @return the age, or -1 if the date is in the future
     */
    public static int getAge(Date dateOfBirth) {
        // Both calendars use the device's default time zone and locale.
        Calendar today = Calendar.getInstance();
        Calendar birthDate = Calendar.getInstance();

        int age = 0;

        birthDate.setTime(dateOfBirth);
        // A birth date later than now returns -1 before any year arithmetic takes place.
        if (birthDate.after(today)) {
            age = -1;
        }
        else {
            // This starts from the plain year difference, then takes one off if this year's
            // birthday is still ahead. For example, with a year difference of 24, a birthday on
            // the 15th and today the 10th of the same month, the age is 23.
            age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);

            //  Account for cases where the birthday has not come, by month and day, since the
            //  day of the year moves by one after February in a leap year
            if (today.get(Calendar.MONTH) < birthDate.get(Calendar.MONTH)
                    || (today.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH)))
            {
                age -= 1;
            }
        }

        return age;
    }
}
