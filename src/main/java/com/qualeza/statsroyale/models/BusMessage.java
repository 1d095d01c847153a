/*
 * Pairs one MESSAGE constant, which names what happened, with an untyped payload array. The
 * constructor takes the payload as varargs, so a sender passes zero or more values and a receiver
 * reads them back by position from getData, casting each one to the type the sender used.
 */
package com.qualeza.statsroyale.models;

public class BusMessage {

    /**
     * Event kinds. Nothing here ties a constant to the number or types of values in data, so
     * sender and receiver must agree on that between themselves.
     */
    public enum MESSAGE{
        UPDATE_PROFILE,
        UPDATE_ALLIANCE,
        EVENTS_UPDATED,
        ARENAS_UPDATED,
        STATSROYALE_TOURNAMENTS_ERROR,
        STATSROYALE_TOURNAMENTS_PROFILE_INIT,
        STATSROYALE_TOURNAMENTS_NO_PROFILE,
        STATSROYALE_TOURNAMENTS_PROFILE_NO_AUTH,
        STATSROYALE_TOURNAMENTS_MAINTENANCE_ACTIVE,
        STATSROYALE_TOURNAMENTS_ON_MODE_CHANGED,
        STATSROYALE_TOURNAMENTS_ON_GROUP_CHANGED,
        STATSROYALE_TOURNAMENTS_USER_BALANCE_UPDATE,
        STATSROYALE_TOURNAMENTS_ON_GET_ACTIVE_TOURNAMENTS,
        STATSROYALE_TOURNAMENTS_ON_GET_COMPLETED_TOURNAMENTS,
        STATSROYALE_TOURNAMENTS_ON_REQUEST_CREATED,
        STATSROYALE_TOURNAMENTS_ON_REQUEST_CANCELLED,
        STATSROYALE_TOURNAMENTS_ON_AUTO_EVENTS_UPDATE,
        STATSROYALE_TOURNAMENTS_ON_EVENT_DATA_UPDATE,
        STATSROYALE_TOURNAMENTS_EVENT_FREE,
        STATSROYALE_TOURNAMENTS_EVENT_WAITING,
        STATSROYALE_TOURNAMENTS_EVENT_IN_TOURNAMENT,
        STATSROYALE_TOURNAMENTS_TOURNAMENT_UPDATE,
        STATSROYALE_TOURNAMENTS_TOURNAMENT_STARTED,
        STATSROYALE_TOURNAMENTS_TOURNAMENT_ENDED,
        STATSROYALE_TOURNAMENTS_TOURNAMENT_CANCELLED,
        STATSROYALE_TOURNAMENTS_ON_SPECIAL_DATA_UPDATE,
        STATSROYALE_TOURNAMENTS_ON_FREEROLL_DATA_UPDATE,
        ADFREE_NOT_PURCHASED,
        ADFREE_PURCHASED,
    }

    private final MESSAGE message;
    /**
     * Stored as passed. A call with no extra arguments gives an empty array, and only an explicit
     * null argument makes it null.
     */
    private final Object[] data;

    public BusMessage(MESSAGE message, Object... data) {
        this.message = message;
        this.data = data;
    }

    public MESSAGE getMessage() {
        return message;
    }

    public Object[] getData() {
        return data;
    }

}
