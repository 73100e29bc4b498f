/*
 * Round-trips beans through toJsonText and fromJsonText and checks that each field kind comes
 * back: strings, doubles, String and Integer arrays, Long and Integer fields, and nested bean
 * arrays. fromJsonText fills the object it is called on and returns it, so results are cast from
 * its declared return type. Keys that are missing leave reference fields null and primitive fields
 * zero, and text that is not JSON raises JsonableException.
 */
package it.tsc.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import it.tsc.json.bean.CheckInResponse;
import it.tsc.json.bean.Forum;
import it.tsc.json.bean.Gps;
import it.tsc.json.bean.News;
import it.tsc.json.bean.NewsListResponse;
import it.tsc.json.bean.SchedeEventiInsertRequest;

import org.junit.Test;

public class JsonableAdapterTest {

    @Test
    public void everyFieldKindSurvivesTheRoundTrip() throws Exception {
        CheckInResponse checkIn = new CheckInResponse();
        checkIn.setErrorCode("00");
        checkIn.setLatitude(45.5);
        checkIn.setTodayGroupAnswers(new String[] {"si", "no"});
        CheckInResponse readCheckIn = new CheckInResponse();
        // assertSame shows that fromJsonText returns its receiver, not a new object.
        assertSame(readCheckIn, readCheckIn.fromJsonText(checkIn.toJsonText()));
        assertEquals("00", readCheckIn.getErrorCode());
        assertEquals(Double.valueOf(45.5), readCheckIn.getLatitude());
        assertArrayEquals(new String[] {"si", "no"}, readCheckIn.getTodayGroupAnswers());
        // A field never set reads back as null.
        assertNull(readCheckIn.getChatUser());

        Gps gps = new Gps().setLatitude(1.0).setLongitude(2.0).setTitle("t").setLocationCode("c").setLocationManagerID(7L);
        // Gps setters return the bean, so they chain; after the round trip only the Long field is
        // checked.
        assertEquals(Long.valueOf(7L), ((Gps) new Gps().fromJsonText(gps.toJsonText())).getLocationManagerID());

        SchedeEventiInsertRequest insert = new SchedeEventiInsertRequest();
        insert.setSchedeID(3).setProdottiIDList(new Integer[] {1, 4});
        SchedeEventiInsertRequest readInsert = (SchedeEventiInsertRequest) new SchedeEventiInsertRequest().fromJsonText(insert.toJsonText());
        assertEquals(Integer.valueOf(3), readInsert.getSchedeID());
        assertArrayEquals(new Integer[] {1, 4}, readInsert.getProdottiIDList());
    }

    @Test
    public void responseWithBeanArrayIsFilled() throws Exception {
        News news = new News();
        news.setNewsID(5L);
        news.setTitle("Titolo");
        NewsListResponse response = new NewsListResponse();
        response.setErrorCode("00");
        response.setNewsArray(new News[] {news});
        NewsListResponse read = (NewsListResponse) new NewsListResponse().fromJsonText(response.toJsonText());
        assertEquals(1, read.getNewsArray().length);
        assertEquals("Titolo", read.getNewsArray()[0].getTitle());
        // Nested entries come back as News objects, and their unset fields are null.
        assertNull(read.getNewsArray()[0].getPhotoUrl());
    }

    @Test
    public void missingPrimitiveFieldKeepsZero() throws Exception {
        // An empty object leaves the primitive age at its default of 0 and raises no error.
        Forum forum = (Forum) new Forum().fromJsonText("{}");
        assertEquals(0, forum.getAge());
    }

    @Test(expected = JsonableException.class)
    public void badJsonThrows() throws Exception {
        // An HTML error page in place of JSON must raise JsonableException.
        new NewsListResponse().fromJsonText("<html>error</html>");
    }
}
