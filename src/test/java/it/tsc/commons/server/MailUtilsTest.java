/*
 * Sends real mail through MailUtils to the GreenMail SMTP server that MainServer runs in this JVM,
 * then reads back what arrived. setUp resets the server, builds a MailUtils for MainServer's host
 * and port, and picks a random recipient, so received() sees only this test's message. The tests
 * cover a body-only mail, a mail with one attachment, and a check that SMTP settings stay with
 * each instance and are not left in system properties.
 */
package it.tsc.commons.server;

import static it.nps.demo.TestSupport.standIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.MainServer;

/** MailUtils sending to the stand-in's GreenMail SMTP server. */
@RunWith(RobolectricTestRunner.class)
public class MailUtilsTest {

    private MailUtils mail;
    private String to;

    @Before
    public void setUp() {
        standIn();
        mail = new MailUtils(MainServer.SMTP_HOST, String.valueOf(MainServer.SMTP_PORT));
        mail.setMailSmtpSender("noreply@main.service.example");
        mail.setMailSmtpSenderName("Demo");
        // A new random address for each test keeps messages sent in other tests out of the count
        // that received() checks.
        to = UUID.randomUUID() + "@example.com";
    }

    @Test
    public void mailWithoutAttachmentArrives() throws Exception {
        mail.send(to, "Benvenuto", "<p>Ciao <b>Anna</b></p>");

        MimeMessage m = received();
        assertEquals("Benvenuto", m.getSubject());
        assertEquals(new InternetAddress("noreply@main.service.example", "Demo"), m.getFrom()[0]);
        // The content is multipart even without an attachment: here one part that holds the HTML
        // exactly as given.
        MimeMultipart parts = (MimeMultipart) m.getContent();
        assertEquals(1, parts.getCount());
        assertEquals("<p>Ciao <b>Anna</b></p>", parts.getBodyPart(0).getContent());
    }

    @Test
    public void mailWithAnAttachmentArrivesWhole() throws Exception {
        File photo = new File("stubs/media/negozio.jpg");
        // Each entry is a String array; the test expects the file name from the path's last
        // segment and the "attachment" disposition.
        mail.setFiles(Collections.singletonList(new String[] {photo.getPath(), "", "attachment"}));
        mail.send(to, "Foto del negozio", "<p>In allegato la foto</p>");

        MimeMultipart parts = (MimeMultipart) received().getContent();
        assertEquals(2, parts.getCount());
        assertEquals("<p>In allegato la foto</p>", parts.getBodyPart(0).getContent());
        BodyPart attachment = parts.getBodyPart(1);
        assertEquals(Part.ATTACHMENT, attachment.getDisposition());
        assertEquals("negozio.jpg", attachment.getFileName());
        // The decoded bytes are compared with the file on disk, so any damage in transfer encoding
        // fails the test.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), bytes(attachment.getInputStream()));
    }

    @Test
    public void eachMailUtilsSendsWithItsOwnSettingsAndLeavesTheSystemOnes() throws Exception {
        mail.send(to, "Uno", "<p>1</p>");
        received();
        // Sending must not leave the port behind in the system properties.
        assertNull(System.getProperty("mail.smtp.port"));

        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            // A port that was free a moment ago and now has no listener, so any send through it
            // must fail.
            closed = socket.getLocalPort();
        }
        try {
            // This send must fail with MessagingException; reaching fail() means it went out
            // through the first instance's server instead.
            new MailUtils(MainServer.SMTP_HOST, String.valueOf(closed)).send("noreply@main.service.example", to, "Due", "<p>2</p>");
            fail("sent through another instance's server");
        } catch (MessagingException expected) {
        }
    }

    private MimeMessage received() {
        GreenMail greenMail = MainServer.getGreenMail();
        assertNotNull("GreenMail runs in this JVM", greenMail);
        // Given the full address; exactly one message must match.
        MimeMessage[] messages = greenMail.getReceivedMessagesForDomain(to);
        assertEquals(1, messages.length);
        return messages[0];
    }

    private static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop reads until read returns 0 or -1; the 8 KB buffer only sets the chunk size.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
