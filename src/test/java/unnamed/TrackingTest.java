/*
 * Follows analytics from event to storage: an event sent through the MIDlet must reach a local
 * HTTP collector as a beacon URL, the request builder must keep its query order, and the visitor
 * store must write one record with a fixed layout. The collector only records request URIs and
 * answers 200, so the assertions read that URI list.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.talmezo.timanki.TimankiMIDlet;

public class TrackingTest {

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
    }

    @Test
    public void eventsReachACollectorAsHitsWithTheAccountAndTheEvent() throws Exception {
        Vector<String> hits = new Vector<>();
        // Port 0 lets the system pick a free loopback port.
        HttpServer collector = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        collector.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        collector.start();
        // Routes the game's HTTP requests to the collector through the proxy port; the finally
        // resets it even when sending fails, so later requests don't reach a stopped server.
        System.setProperty("http.proxyPort", String.valueOf(collector.getAddress().getPort()));
        try {
            // The comma and space in the category must arrive escaped as %2C%20 inside utme.
            TimankiMIDlet.addTrackerEvent("lv_a, lv_1", "a");
            TimankiMIDlet.flushTracker();
        } finally {
            System.setProperty("http.proxyPort", "1");
            collector.stop(0);
        }
        // Only the latest hit is checked, so earlier hits from the same run don't matter.
        String hit = hits.lastElement();
        assertTrue(hit, hit.startsWith("http://www.google-analytics.com/__utm.gif?"));
        assertTrue(hit, hit.contains("&utmt=event&utme=5(lv_a%2C%20lv_1*a)&utmac=UA-XXXXXXXX-X&utmcc=__utma%3D1."));
        assertTrue(hit, hit.contains("&utmsr=240x320&"));
    }

    @Test
    public void theQueryKeepsFirstInsertionOrderAndSkipsBlankValues() {
        AnalyticsRequest request = new AnalyticsRequest();
        // A blank value is left out, and set values follow the ones the request starts with.
        request.setParam("utmhn", "");
        request.setParam("utmt", "event");
        request.setParam("utmac", "UA-1");
        String url = request.buildUrl();
        assertTrue(url, url.startsWith("http://www.google-analytics.com/__utm.gif?utmwv=1&utmn="));
        assertTrue(url, url.endsWith("&utmje=1&utmt=event&utmac=UA-1"));
    }

    @Test
    public void theVisitorStoreKeepsOneRecordEndedByEof() throws Exception {
        PersistentStore store = new PersistentStore("visitor");
        store.setInt("n", 3);
        store.setLong("t", 9L);
        store.save();
        store.setInt("n", 4);
        store.save();
        // Expected record: each entry as UTF key, UTF type name and value, then a closing "eof",
        // with t written before n.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("t");
        out.writeUTF("long");
        out.writeLong(9L);
        out.writeUTF("n");
        out.writeUTF("integer");
        out.writeInt(4);
        out.writeUTF("eof");
        RecordStore records = RecordStore.openRecordStore("visitor", false);
        // The second save replaces the record instead of adding one.
        assertEquals(1, records.getNumRecords());
        assertArrayEquals(bytes.toByteArray(), records.enumerateRecords(null, null, false).nextRecord());
        records.closeRecordStore();
        PersistentStore loaded = new PersistentStore("visitor");
        assertEquals(4, loaded.getInt("n"));
        assertEquals(9L, loaded.getLong("t"));
        // A missing key reads as Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, loaded.getInt("missing"));
    }
}
