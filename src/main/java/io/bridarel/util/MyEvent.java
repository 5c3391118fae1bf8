/*
 * Value object for EventBus posts: the id and object are fixed at construction, while arg1 stays 0
 * until setArg1 is called.
 */
package io.bridarel.util;

/**
 * An event posted on EventBus: what happened (eventId), its object and one int argument.
 */
public class MyEvent {
    /**
     * Receivers compare getEventId against these ids to tell events apart.
     */
    public static final int KEY_EVENT_BOSS_SPAWNED = 1;
    public static final int KEY_EVENT_RECEIVE_CONVERSATION_USER_INPUT_MQTT = 2;
    public static final int KEY_EVENT_RECEIVE_CONVERSATION_MQTT = 3;

    private int eventId;
    private Object object;
    private int arg1;

    public MyEvent(int eventId, Object object) {
        this.eventId = eventId;
        this.object = object;
    }

    public int getEventId() {
        return eventId;
    }

    public Object getObject() {
        return object;
    }

    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }
}
