/*
 * Builds an AllianceFullModel from one JSON clan reply and checks what it exposes: the name read
 * from the header (the reply has no top-level name), the tag, the last update time as a long, the
 * header score, the members, the past wars and the current war. A reply with an empty past-wars
 * items list and no current-war key gives an empty list and null.
 */
package com.qualeza.statsroyale.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class AllianceFullModelTest {

    @Test
    public void readsAClanReplyAsTheServerSendsIt() throws Exception {
        JSONObject reply = new JSONObject("{\"_id\": \"c1\", \"hashtag\": \"2PP\", \"description\": \"hi\","
                + " \"last_full_update\": 1600000000,"
                + " \"header\": {\"name\": \"Clan\", \"score\": 4200, \"numberOfMembers\": 2},"
                + " \"members\": [{\"name\": \"A\", \"hashtag\": \"8L9\", \"score\": 5000, \"badges\": []}, 5,"
                + "   {\"name\": \"B\", \"hashtag\": \"9LU\", \"score\": 4100}],"
                + " \"pastWars\": {\"items\": []}}");
        AllianceFullModel model = new AllianceFullModel(reply);
        assertEquals("Clan", model.getName());
        assertEquals("2PP", model.getTag());
        assertEquals(1600000000L, model.getLastUpdate());
        assertEquals(4200, model.getHeader().getScore());
        // The members array holds three entries, but the bare number 5 is not a member object, so
        // only A and B are expected.
        assertEquals(2, model.getMembers().size());
        AllianceFullModel.Member second = (AllianceFullModel.Member) model.getMembers().get(1);
        assertEquals("B", second.getName());
        assertEquals(2, second.getClanPosition());
        assertTrue(model.getPastWars().isEmpty());
        assertNull(model.getCurrentWar());
    }
}
