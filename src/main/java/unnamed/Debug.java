package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import net.sf.microlog.core.Logger;
import net.sf.microlog.core.LoggerFactory;

/**
 * Shared helpers, the one logger, and the usage tracker. The tracker queues one beacon request
 * per event and sends the queue on dispatch and on every timer tick.
 */
public final class Debug extends AnalyticsSession {

    /**
     * Set here so classes that log while they load always find it; TimankiMIDlet sets it again
     * when it adds the console appender.
     */
    public static Logger log = LoggerFactory.getLogger();

    private static Debug instance;

    private final Vector queue = new Vector();

    private Debug() {
    }

    /**
     * The one tracker. The first call counts a visit: visitor data are kept across starts in the
     * "tracker" store, so each start of the program is one more visit.
     */
    public static Debug getInstance(MIDlet midlet, String accountId) {
        if (instance == null) {
            instance = new Debug();
            instance.setAccountId(accountId);
            instance.countVisit(new PersistentStore("tracker"));
            instance.setColorDepth(Display.getDisplay(midlet).numColors());
            new Timer().schedule(new TimerTick(instance, (byte) 0), 60000, 60000);
        }
        return instance;
    }

    /**
     * Times are in seconds. A missing key reads as MIN_VALUE, which marks the first visit.
     */
    private void countVisit(PersistentStore store) {
        long now = System.currentTimeMillis() / 1000;
        int visits = store.getInt("visits");
        if (visits == Integer.MIN_VALUE) {
            visits = 0;
            store.setInt("user", new Random().nextInt() & 0x7FFFFFFF);
            store.setLong("first", now);
            store.setLong("last", now);
        }
        setUserId(store.getInt("user"));
        // 1 is the hash of no domain
        setDomainHash(1);
        setFirstVisit(store.getLong("first"));
        setPreviousVisit(store.getLong("last"));
        setCurrentVisit(now);
        setVisitCount(++visits);
        store.setLong("last", now);
        store.setInt("visits", visits);
        store.save();
    }

    public void addEvent(TrackerEvent event) {
        AnalyticsRequest request = build();
        StringBuffer utme = new StringBuffer("5(").append(event.category).append('*').append(event.action);
        if (event.label != null) {
            utme.append('*').append(event.label);
        }
        utme.append(')');
        if (event.value != null) {
            utme.append('(').append(event.value).append(')');
        }
        request.setParam("utmt", "event");
        request.setParam("utme", encode(utme.toString()));
        queue.addElement(request);
    }

    /**
     * Sends the queued requests in order, in the calling thread, whatever the flag: pause and exit
     * need them sent before the game stops, and the timer tick has a thread of its own. A failed
     * send is logged and it and the rest stay queued for the next try.
     */
    public synchronized void dispatch(boolean background) {
        while (!queue.isEmpty()) {
            AnalyticsRequest request = (AnalyticsRequest) queue.firstElement();
            try {
                HttpConnection connection = (HttpConnection) Connector.open(request.buildUrl());
                try {
                    connection.getResponseCode();
                } finally {
                    connection.close();
                }
            } catch (IOException e) {
                log.error("Sending " + request + " failed", e);
                return;
            }
            queue.removeElement(request);
        }
    }

    static void tick(Debug owner) {
        owner.dispatch(false);
    }

    /**
     * Percent-encodes all but letters, digits and "()*-._", so the text can stand in a query.
     */
    private static String encode(String text) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c) || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || "()*-._".indexOf(c) >= 0) {
                out.append(c);
            } else {
                out.append('%').append(Integer.toHexString(0x100 | c).substring(1).toUpperCase());
            }
        }
        return out.toString();
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Mixes each 8-bit channel, alpha included: factor 0 gives from, 1 gives to.
     */
    public static int blend(int from, int to, float factor) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            result |= ((int) (a + (b - a) * factor) & 0xFF) << shift;
        }
        return result;
    }

    /**
     * The pieces between separators, empty ones included: "a::b" split by ":" gives "a", "", "b".
     */
    public static String[] split(String text, String separator) {
        Vector pieces = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) >= 0) {
            pieces.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        pieces.addElement(text.substring(start));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
