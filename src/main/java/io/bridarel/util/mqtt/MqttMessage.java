/*
 * Mutable holder for an MQTT payload: an empty constructor plus a getter and setter for each
 * field, so the message is filled field by field after creation. Fields start at Java defaults:
 * null strings, false, and message type 0, which is none of the listed types.
 */
package io.bridarel.util.mqtt;

/**
 * The JSON every MQTT payload holds: the publishing client's id, whether that client gets its own
 * message back, the message type (1 conversation user inputs, 2 new conversation, 999 boss
 * announcement) and the inner JSON as a string.
 */
public class MqttMessage {
    private String clientId;
    private boolean shouldSendingClientReceive;
    private int messageType;
    /**
     * Holds JSON as text, so it is decoded a second time after the outer payload has been read.
     */
    private String message;

    public MqttMessage(){

    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean getShouldSendingClientReceive() {
        return shouldSendingClientReceive;
    }

    public void setShouldSendingClientReceive(boolean shouldSendingClientReceive) {
        this.shouldSendingClientReceive = shouldSendingClientReceive;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
