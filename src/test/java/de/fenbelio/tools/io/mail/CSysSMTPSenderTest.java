/*
 * Sends mail through CSysSMTPSender to a GreenMail SMTP server that is started on the loopback
 * address before each test and stopped after it, then inspects what the server received. One test
 * sends a plain message to two recipients and checks its subject, Date header, recipient list and
 * body. The other sends a multipart message with a binary attachment and checks that the bytes
 * arrive unchanged.
 */
package de.fenbelio.tools.io.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** Mail through an SMTP server on this machine. */
public class CSysSMTPSenderTest
{

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GreenMail server;

    private CSysSMTPSender sender;

    @Before
    public void startServer() throws Exception
    {
        // Port 0 with dynamicPort lets the server pick a free port, so parallel runs do not clash;
        // the sender is built with the port that was actually bound.
        server = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        server.start();
        sender = new CSysSMTPSender("127.0.0.1", server.getSmtp().getPort());
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    /**
     * The timeout turns a hung connection into a failure instead of a stalled build.
     */
    @Test(timeout = 20000)
    public void plainMailReachesAllRecipients() throws Exception
    {
        // Recipients are comma-separated. The second body line starts with a dot, so it has to be
        // dot-stuffed on the way out.
        sender.sendMail("me@example.org", "a@example.org, b@example.org", "Hello", "Build 42 passed.\n.hidden line");
        // Waits for two deliveries, because the server stores one copy per recipient of the single
        // message.
        assertTrue(server.waitForIncomingEmail(5000, 2));
        MimeMessage[] received = server.getReceivedMessages();
        assertEquals(2, received.length);
        assertEquals("Hello", received[0].getSubject());
        String date = received[0].getHeader("Date")[0];
        // Expects the day-name, day, month-name, year, time and numeric zone form used in mail
        // Date headers.
        assertTrue(date, date.matches("[A-Z][a-z]{2}, \\d\\d [A-Z][a-z]{2} \\d{4} \\d\\d:\\d\\d:\\d\\d [+-]\\d{4}"));
        // Each copy still lists both addresses in To.
        assertEquals(2, received[0].getRecipients(Message.RecipientType.TO).length);
        String body = GreenMailUtil.getBody(received[0]);
        // every line ends with CRLF on the wire, and the receiver removes the doubled dot
        assertEquals("Build 42 passed.\r\n.hidden line", body);
    }

    @Test(timeout = 20000)
    public void attachmentsArrive() throws Exception
    {
        File attachment = new File(folder.getRoot(), "data.bin");
        FileOutputStream out = new FileOutputStream(attachment);
        // Bytes 0 to 199 include non-text values, so the attachment has to go through a
        // binary-safe encoding.
        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        out.write(data);
        out.close();
        sender.sendMail("me@example.org", "a@example.org", "With file", "see attachment", new File[] { attachment });
        assertTrue(server.waitForIncomingEmail(5000, 1));
        MimeMessage message = server.getReceivedMessages()[0];
        MimeMultipart parts = (MimeMultipart) message.getContent();
        assertEquals(2, parts.getCount());
        assertTrue(GreenMailUtil.getBody(parts.getBodyPart(0)).indexOf("see attachment") >= 0);
        assertEquals("data.bin", parts.getBodyPart(1).getFileName());
        java.io.InputStream in = parts.getBodyPart(1).getInputStream();
        // The buffer is larger than the 200 bytes sent, so any surplus byte would raise n; the
        // loop stops when read returns -1 or 0.
        byte[] back = new byte[300];
        int n = 0;
        for (int r = in.read(back, n, back.length - n); r > 0; r = in.read(back, n, back.length - n))
            n += r;
        assertEquals(200, n);
        // 199 as a signed byte is -57, so this checks that the last value survived the encoding.
        assertEquals((byte) 199, back[199]);
    }
}
