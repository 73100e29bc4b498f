/*
 * Saves a profile fetched through HttpService into the default SharedPreferences the way the login
 * does. It then reads the profile back field by field and clears it. It also checks what
 * AvatarDialog and getAge derive from the saved data. The avatar test depends on order: each
 * profile is saved before its AvatarDialog is built, and the dialog's buttons then follow the
 * stored gender.
 */
package com.selmevia.utils;

import static it.nps.demo.TestSupport.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selmevia.utils.customViews.AvatarDialog;
import com.selmevia.utils.functionHttp.HttpService;

import it.nps.demo.R;
import it.tsc.json.bean.GetUserProfileRequest;
import it.tsc.json.bean.PhoneUserProfile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's profile kept on the phone (UserProfileUtils) and the avatar choice that reads it. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileUtilsTest {

    private SharedPreferences preferences;

    @Before
    public void setUp() {
        standIn();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void profileFromTheServerIsSavedReadBackAndClearedOnLogout() throws Exception {
        String imageUrl = saveProfileOf("anna.rossi@example.com", "annapass1").getImageUrl();

        PhoneUserProfile saved = UserProfileUtils.loadUserProfile(preferences);
        assertEquals("anna.rossi@example.com", saved.getEmail());
        assertEquals("annapass1", saved.getPwd());
        assertEquals(Long.valueOf(1704067200000L), saved.getCreated());
        assertEquals("Anna", saved.getName());
        assertEquals("Anna Rossi", saved.getRealName());
        assertEquals("19900512", saved.getBirthDate());
        assertEquals("F", saved.getGender());
        assertEquals("IT#EN", saved.getOtherLanguages());
        assertEquals(imageUrl, saved.getImageUrl());
        assertEquals("Y", saved.getFacebookNik());
        // A facebook nik of "Y" is stored as the text "Facebook" under this key. Reset removes the
        // key entirely rather than blanking it.
        assertEquals("Facebook", preferences.getString("profilosocialcatlukluk", null));

        // After the reset, every cleared field reads back as null, not as an empty string.
        UserProfileUtils.resetUserProfile(preferences.edit());
        PhoneUserProfile cleared = UserProfileUtils.loadUserProfile(preferences);
        assertNull(cleared.getEmail());
        assertNull(cleared.getPwd());
        assertNull(cleared.getName());
        assertNull(cleared.getImageUrl());
        assertFalse(preferences.contains("profilosocialcatlukluk"));
    }

    @Test
    public void avatarDialogOffersTheSavedGendersAvatarsAndGivesTheTappedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        saveProfileOf("marco.bianchi@example.com", "marcopass1");
        AvatarDialog dialog = new AvatarDialog(activity);
        dialog.show();
        List<View> buttons = avatars(dialog);
        // This gender offers six buttons. The list is flattened row by row, so index 3 is the
        // second button of the second row, and its URL ends in avatar4, counting from one.
        assertEquals(6, buttons.size());
        buttons.get(3).performClick();
        // One tap both closes the dialog and records the tapped avatar's URL.
        assertFalse(dialog.isShowing());
        assertEquals("data:text/plain,avatar4", dialog.getSelectedUrl());

        saveProfileOf("anna.rossi@example.com", "annapass1");
        AvatarDialog female = new AvatarDialog(activity);
        female.show();
        // For the female profile the first button's tag already points at avatar7, so the two
        // genders draw on different avatar ranges.
        assertEquals("data:text/plain,avatar7", avatars(female).get(0).getTag());
    }

    /** As LoginActivity does: the getUserProfile answer saved into the preferences. */
    private PhoneUserProfile saveProfileOf(String email, String pwd) throws Exception {
        return UserProfileUtils.saveUserProfile(preferences.edit(), UserProfileUtils.fromGetUserProfileResponse(
                HttpService.getInstance().getUserProfile(new GetUserProfileRequest().setEmail(email).setPwd(pwd))));
    }

    /** The dialog's avatar buttons, two to a row. */
    private static List<View> avatars(AvatarDialog dialog) {
        // Walks the table row by row and asserts that no row holds more than two buttons. The
        // returned order therefore matches left to right, top to bottom on screen.
        TableLayout table = dialog.findViewById(R.id.tableavatar);
        List<View> buttons = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            assertTrue(row.getChildCount() <= 2);
            for (int c = 0; c < row.getChildCount(); c++) {
                buttons.add(row.getChildAt(c));
            }
        }
        return buttons;
    }

    @Test
    public void ageTurnsOnTheBirthdayItselfAfterFebruary() {
        Calendar birth = Calendar.getInstance();
        GregorianCalendar calendar = new GregorianCalendar();
        // Starts 24 years back and moves one year further back until the birth year's leap status
        // differs from this year's. If both are leap years, for example, the loop stops at 25.
        int years = 24;
        // a birth year whose leap day differs from this year's
        while (calendar.isLeapYear(birth.get(Calendar.YEAR) - years) == calendar.isLeapYear(birth.get(Calendar.YEAR))) {
            years++;
        }
        // With differing leap years, the same date after February has a different day-of-year
        // number. An age counted by day of year would be off by one here, while a date comparison
        // gives exactly `years` on the birthday.
        birth.add(Calendar.YEAR, -years);
        assertEquals(years, UserProfileUtils.getAge(birth.getTime()));
        // One day later the birthday has not come yet, so the age is one less.
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(years - 1, UserProfileUtils.getAge(birth.getTime()));
    }
}
