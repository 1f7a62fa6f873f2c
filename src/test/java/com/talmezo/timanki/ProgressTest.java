/*
 * Checks four things: that GameState's progress survives a save and load through the "timangi"
 * PersistentStore, how it words the twelve-hour recharge countdown, how it derives the world from
 * the unlocked level, and the record layout PersistentStore writes. The tests share the one
 * emulator started by Emulator.boot and GameState's static fields. Settings one test changes are
 * therefore still there for the next, which is why the first test turns sound back on at its end.
 */
package com.talmezo.timanki;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Date;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Emulator;

public class ProgressTest {

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.boot();
    }

    @Test
    public void progressSoundBonusTimeAndBestMovesSurviveASaveAndANewLoad() {
        GameState.setUnlockedLevel(5);
        GameState.setSoundEnabled(false);
        GameState.startRecharge();
        GameState.setHighScore(4, 7);
        GameState.save();
        PersistentStore saved = StorageFactory.open("timangi");
        assertEquals(5, saved.getInt("unlockedlevel"));
        assertFalse(saved.getBoolean("soundsenabled", true));
        assertEquals(7, saved.getInt("highscore4"));
        // startRecharge must have written a positive bonus time, and after the load that time
        // keeps the recharge from reading as ready.
        assertTrue(saved.getLong("lastdailybonus") > 0);
        // Changing the in-memory values before load proves that the asserted values come from the
        // store and not from what was set above.
        GameState.setUnlockedLevel(0);
        GameState.setSoundEnabled(true);
        GameState.load();
        assertEquals(5, GameState.getUnlockedLevel());
        assertFalse(GameState.isSoundEnabled());
        assertFalse(GameState.isRechargeReady());
        // Sound is turned back on for the tests that follow.
        GameState.setSoundEnabled(true);
    }

    @Test
    public void theRechargeTextCountsDownWholeHoursAndMinutes() throws Exception {
        // The bonus time is a shared Date read by reflection and moved in place, so
        // getRechargeText sees the new time without a save or load.
        Field bonusTime = GameState.class.getDeclaredField("lastDailyBonus");
        bonusTime.setAccessible(true);
        Date lastBonus = (Date) bonusTime.get(null);
        long minute = 60000;
        // The period is 720 minutes. A bonus 30.5 minutes ago leaves 689.5, shown as 11h 29m with
        // the part minute dropped. The extra 30 s keeps the count off a minute boundary while the
        // test runs.
        lastBonus.setTime(System.currentTimeMillis() - 30 * minute - 30000);
        assertEquals("Recharging (11h 29m)", GameState.getRechargeText());
        // A bonus 690.5 minutes ago leaves 29.5 minutes, and a zero hour count is left out of the
        // text.
        lastBonus.setTime(System.currentTimeMillis() - 690 * minute - 30000);
        assertEquals("Recharging (29m)", GameState.getRechargeText());
        // At exactly 720 minutes the bonus is ready, and the text offers the moves instead of a
        // countdown.
        lastBonus.setTime(System.currentTimeMillis() - 720 * minute);
        assertEquals("+5 Moves (1 left)", GameState.getRechargeText());
    }

    @Test
    public void theWorldFollowsTheUnlockedLevel() {
        // Pairs of unlocked level index and expected world. With three levels a world, index 2
        // ends world 1, index 3 starts world 2, and index 18, past the last level, still gives
        // world 6.
        int[][] worldOfLevel = { { 2, 1 }, { 3, 2 }, { 15, 6 }, { 18, 6 } };
        for (int i = 0; i < worldOfLevel.length; i++) {
            GameState.setUnlockedLevel(worldOfLevel[i][0]);
            // Each value goes through a save and a load before the world is read.
            GameState.save();
            GameState.load();
            assertEquals("level " + worldOfLevel[i][0], worldOfLevel[i][1], GameState.getCurrentWorld());
        }
    }

    @Test
    public void theStoreKeepsOneTypedRecordPerKey() throws Exception {
        PersistentStore store = StorageFactory.open("format");
        store.setInt("a", 5);
        store.setBoolean("b", true);
        store.setLong("c", -7L);
        store.save();
        RecordStore records = RecordStore.openRecordStore("format", false);
        // Each record is a type byte (1 boolean, 2 int, 3 long), then the key, a zero byte, and
        // the value as text.
        byte[][] expected = { { 2, 'a', 0, '5' }, { 1, 'b', 0, 't', 'r', 'u', 'e' }, { 3, 'c', 0, '-', '7' } };
        assertEquals(3, records.getNumRecords());
        for (RecordEnumeration e = records.enumerateRecords(null, null, false); e.hasNextElement();) {
            byte[] record = e.nextRecord();
            // Records come back in no set order, so the expected record is picked by its type
            // byte.
            assertArrayEquals(expected[record[0] == 2 ? 0 : record[0] == 1 ? 1 : 2], record);
        }
        // A record with a type and key but no zero byte or value is added by hand. Loading must
        // still read the other keys, and the test expects d to read as 0.
        records.addRecord(new byte[] { 2, 'd' }, 0, 2);
        records.closeRecordStore();
        PersistentStore loaded = StorageFactory.open("format");
        assertEquals(5, loaded.getInt("a"));
        assertTrue(loaded.getBoolean("b", false));
        assertEquals(-7L, loaded.getLong("c"));
        assertEquals(0, loaded.getInt("d"));
    }
}
