/*
 * Starts the server and a client in the same JVM, with System.out sent into a buffer, and waits
 * until the client prints an AFTER line. It then checks three things for that message: the server
 * printed it, and the BEFORE and AFTER lines each appear exactly once. The second check shows that
 * the broadcast was delivered to the client once, not twice.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ClientServerTest {

    @Test
    void clientMessageIsBroadcastBackToItOnce() throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer as soon as it is printed.
        System.setOut(new PrintStream(out, true));
        Thread client = new Thread(() -> {
            try {
                ClientRMI.main(new String[0]);
            } catch (Exception e) {
                // interrupted at the end of the test
            }
        });
        // As a daemon, a client thread that is still running cannot keep the JVM alive after the
        // tests end.
        client.setDaemon(true);
        try {
            ServerRMI.main(new String[0]);
            client.start();
            // Group 1 captures only the message text, so the same text can be looked for in the
            // server and BEFORE lines.
            Pattern after = Pattern.compile("(?m)^AFTER \\d+\\.\\d+: (Hello \\d+ t=\\d+ \\(\\d+\\))$");
            Matcher m = after.matcher("");
            // reset re-reads the whole buffer on every pass; the loop polls every 10 ms and gives
            // up after about five seconds.
            for (long end = System.currentTimeMillis() + 5000; !m.reset(out.toString()).find(); Thread.sleep(10)) {
                assertTrue(System.currentTimeMillis() < end, "no broadcast came back: " + out);
            }
            String message = m.group(1);
            Thread.sleep(300); // room for a second copy, were the client subscribed twice
            String printed = out.toString();
            assertTrue(printed.contains("Starting server...\n"), printed);
            assertTrue(printed.contains("SERVER: " + message + "\n"), printed);
            // The limit of -1 keeps trailing empty pieces, so the number of pieces minus one
            // counts the matches even when the last match ends the output; Pattern.quote escapes
            // the parentheses in the message.
            assertEquals(1, printed.split("BEFORE " + Pattern.quote(message) + "\n", -1).length - 1, printed);
            assertEquals(1, printed.split("AFTER [^\n]*: " + Pattern.quote(message) + "\n", -1).length - 1, printed);
        } finally {
            // These steps run in the finally block, so standard output is restored even when an
            // assertion fails.
            client.interrupt();
            System.setOut(original);
        }
    }
}
