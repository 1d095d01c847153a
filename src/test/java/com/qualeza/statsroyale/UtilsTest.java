/*
 * Calls the Utils helpers directly, without a Robolectric runner, and pins their results on sample
 * inputs.
 */
package com.qualeza.statsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class UtilsTest {

    @Test
    public void jsonGettersGiveTheDefaultForMissingKeysAndNullObjects() throws Exception {
        // The getters fall back to 0, 0L, an empty string, the given default or null instead of
        // throwing, both for a missing key and for a null object; a JSON null read as a string
        // also gives an empty string.
        JSONObject json = new JSONObject("{\"a\": 3, \"s\": \"x\", \"n\": null, \"o\": {\"b\": true}, \"l\": [1]}");
        assertEquals(3, Utils.getInt(json, "a"));
        assertEquals(0, Utils.getInt(json, "missing"));
        assertEquals(7, Utils.getInt(json, "missing", 7));
        assertEquals(7, Utils.getInt(null, "a", 7));
        assertEquals("x", Utils.getString(json, "s"));
        assertEquals("", Utils.getString(json, "n"));
        assertEquals("", Utils.getString(null, "s"));
        assertTrue(Utils.getBoolean(Utils.getJSONObject(json, "o"), "b", false));
        assertTrue(Utils.getBoolean(json, "missing", true));
        assertNull(Utils.getJSONObject(json, "missing"));
        assertNull(Utils.getJSONArray(null, "l"));
        assertEquals(1, Utils.getJSONArray(json, "l").length());
        assertEquals(0L, Utils.getLong(json, "missing"));
        // Text that is not JSON gives null rather than an exception.
        assertNull(Utils.buildObject("not json"));
    }

    @Test
    public void tagsAreMadeOfTheTagAlphabetOnly() {
        assertTrue(Utils.isValidTag("2PP"));
        assertTrue(Utils.isValidTag("8L9L9GU"));
        assertFalse(Utils.isValidTag(""));
        // A leading # is refused, so tags are checked without it; lowercase letters are refused
        // too.
        assertFalse(Utils.isValidTag("#2PP"));
        assertFalse(Utils.isValidTag("ABCD"));
        assertFalse(Utils.isValidTag("2po"));
    }

    @Test
    public void leagueStepsEvery300TrophiesFrom4000() {
        assertEquals(0, Utils.getLeague(3999));
        assertEquals(9, Utils.getLeague(4000));
        assertEquals(6, Utils.getLeague(5000));
        // Higher trophy counts give lower numbers; 6400 still gives 2 and one trophy more gives 1,
        // so a boundary such as 6400 stays with the step below it in trophies.
        assertEquals(2, Utils.getLeague(6400));
        assertEquals(1, Utils.getLeague(6401));
    }

    @Test
    public void isoDatesAreReadWithAndWithoutMilliseconds() {
        assertEquals(1588327200000L, Utils.parseIsoDate("2020-05-01T10:00:00Z").getTime());
        assertEquals(1588327200123L, Utils.parseIsoDate("2020-05-01T10:00:00.123Z").getTime());
        // The +02:00 offset is subtracted: 10:00 there is 08:00 UTC, 7,200,000 ms before the first
        // value.
        assertEquals(1588320000000L, Utils.parseIsoDate("2020-05-01T10:00:00+02:00").getTime());
        assertNull(Utils.parseIsoDate("yesterday"));
    }

    @Test
    public void bytesBecomeLowerCaseHex() {
        // Each byte gives two zero-padded digits, and 0xff reads as unsigned ff rather than as a
        // negative number.
        assertEquals("00ff7f", Utils.b2h(new byte[]{0, (byte) 0xff, 0x7f}));
    }
}
