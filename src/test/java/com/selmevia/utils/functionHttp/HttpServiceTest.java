/*
 * Calls HttpService.getInstance() directly and checks each answer through a second call. Created,
 * updated or deleted profiles are read back with getUserProfile. Images are downloaded and
 * compared byte for byte with their source file. A card assignment is checked through the users'
 * card lists. An errorCode of "00" marks success, and a profile that no longer exists answers
 * "01". The ANNA and MARCO accounts, with their passwords, deals, lists and cards, must already
 * exist, and standIn() is called before every test.
 */
package com.selmevia.utils.functionHttp;

import static it.nps.demo.TestSupport.standIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import it.tsc.json.bean.CreateUserProfileRequest;
import it.tsc.json.bean.CreateUserProfileResponse;
import it.tsc.json.bean.DealListRequest;
import it.tsc.json.bean.Deal;
import it.tsc.json.bean.DeleteUserProfileRequest;
import it.tsc.json.bean.GetUserProfileRequest;
import it.tsc.json.bean.GetUserProfileResponse;
import it.tsc.json.bean.Lists;
import it.tsc.json.bean.ListsListRequest;
import it.tsc.json.bean.ListsListResponse;
import it.tsc.json.bean.Schede;
import it.tsc.json.bean.SchedeAssignRequest;
import it.tsc.json.bean.SchedeListRequest;
import it.tsc.json.bean.UpdateUserProfileRequest;
import it.tsc.json.bean.UpdateUserProfileResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calls with no screen of their own, made through HttpService against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

    private static final String ANNA = "anna.rossi@example.com";
    private static final String MARCO = "marco.bianchi@example.com";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One shared instance from getInstance() serves every request in the class.
     */
    private final HttpService http = HttpService.getInstance();

    @Before
    public void setUp() {
        standIn();
    }

    @Test
    public void profileCreatedWithAnImageIsReadBack() throws Exception {
        // This is a relative path, resolved against the working directory the tests run in, so the
        // stubs folder must be there.
        File photo = new File("stubs/media/negozio.jpg");
        CreateUserProfileResponse created = http.createUserProfile(new CreateUserProfileRequest().setEmail("nuova@example.com")
                .setPwd("nuovapass1").setName("Nuova").setBirthDate("19950101").setGender("F").setLanguageCode("IT")
                .setOtherLanguages("IT#EN"), photo);
        assertEquals("00", created.getErrorCode());

        GetUserProfileResponse profile = profile("nuova@example.com", "nuovapass1");
        assertEquals("00", profile.getErrorCode());
        assertEquals("Nuova", profile.getName());
        assertEquals("19950101", profile.getBirthDate());
        assertEquals("IT#EN", profile.getOtherLanguages());
        // The image URL given at creation is the one the profile reports later, and it serves
        // exactly the uploaded bytes.
        assertEquals(created.getImageUrl(), profile.getImageUrl());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(profile.getImageUrl()));
    }

    @Test
    public void updateReplacesThePhotoOnlyWhenTheFileExists() throws Exception {
        String before = profile(ANNA, "annapass1").getImageUrl();

        // A File that does not exist leaves the old photo untouched, while the other fields, here
        // the name, still change.
        UpdateUserProfileResponse noPhoto = http.updateUserProfile(update("Annina"), new File(tmp.getRoot(), "none.jpg"));
        assertEquals("00", noPhoto.getErrorCode());
        GetUserProfileResponse profile = profile(ANNA, "annapass1");
        assertEquals("Annina", profile.getName());
        assertEquals(before, profile.getImageUrl());

        File photo = new File("stubs/media/marco.jpg");
        UpdateUserProfileResponse withPhoto = http.updateUserProfile(update("Anna"), photo);
        assertEquals("00", withPhoto.getErrorCode());
        profile = profile(ANNA, "annapass1");
        assertEquals("Anna", profile.getName());
        // With a real file the URL changes, and the new URL serves the new bytes.
        assertNotEquals(before, profile.getImageUrl());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(profile.getImageUrl()));
    }

    @Test
    public void deletedProfileIsNotFoundAnymore() throws Exception {
        assertEquals("00", http.deleteUserProfile(new DeleteUserProfileRequest().setEmail(MARCO).setPwd("marcopass1")).getErrorCode());
        // After deletion the same credentials get "01", the not-found code.
        assertEquals("01", profile(MARCO, "marcopass1").getErrorCode());
    }

    @Test
    public void dealsAndListsAreTheSeededOnes() throws Exception {
        List<String> deals = new ArrayList<>();
        // Deals come back in their stored order for page 1 of the location from
        // HttpService.getLocationCode().
        for (Deal d : http.dealList(new DealListRequest().setLocationCode(HttpService.getLocationCode()).setPageNumber(1)).getDealArray()) {
            deals.add(d.getTitle());
        }
        assertEquals(Arrays.asList("Sconto 10% caff\u00e8", "Due bevande al prezzo di una"), deals);

        ListsListResponse lists = http.listsList(new ListsListRequest().setLocationCode(HttpService.getLocationCode()).setPageNumber(1));
        assertEquals("00", lists.getErrorCode());
        Lists orari = lists.getListsArray()[0];
        assertEquals(1, lists.getListsArray().length);
        assertEquals("Orari", orari.getTitle());
        assertEquals("Lun-Sab 9-19", orari.getText());
        // The single list carries its own special entries; the first of these is titled Domenica.
        assertEquals("Domenica", orari.getSpecialList()[0].getTitle());
    }

    @Test
    public void assignedCardShowsInTheUsersNextList() throws Exception {
        // Before the assignment MARCO sees only one card.
        assertEquals(Arrays.asList("Hotel Miramare"), cards(MARCO));

        SchedeAssignRequest assign = new SchedeAssignRequest().setSchedeID(1).setUserEmailAssegnata(MARCO)
                .setLastChangeUser(MARCO).setLastChangeData("2025-03-01 10:00:00");
        // Card 1 is given to MARCO. His list then shows it as Bar Centrale, ahead of the card he
        // already had, while ANNA's list holds only Ferramenta Rossi.
        assertEquals("00", http.schedeAssign(assign).getErrorCode());

        assertEquals(Arrays.asList("Bar Centrale", "Hotel Miramare"), cards(MARCO));
        assertEquals(Arrays.asList("Ferramenta Rossi"), cards(ANNA));
    }

    private GetUserProfileResponse profile(String email, String pwd) throws HttpException {
        return http.getUserProfile(new GetUserProfileRequest().setEmail(email).setPwd(pwd));
    }

    private UpdateUserProfileRequest update(String name) {
        return new UpdateUserProfileRequest().setEmail(ANNA).setPwd("annapass1").setName(name).setBirthDate("19900512")
                .setGender("F").setLanguageCode("IT").setOtherLanguages("IT#EN");
    }

    private byte[] download(String url) throws Exception {
        File file = tmp.newFile();
        // Each download goes to a new file in the rule's folder, and JUnit deletes that folder
        // after the test.
        HttpUtils.download(url, file);
        return Files.readAllBytes(file.toPath());
    }

    private List<String> cards(String email) throws HttpException {
        List<String> names = new ArrayList<>();
        // Only page 1 of the location from getLocationID() is read, and each card is listed by its
        // ragioneSociale.
        for (Schede s : http.schedeList(new SchedeListRequest().setLocationID(HttpService.getLocationID()).setEmail(email)
                .setPageNumber(1)).getSchedeArray()) {
            names.add(s.getRagioneSociale());
        }
        return names;
    }
}
