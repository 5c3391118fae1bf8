/*
 * Carries the outcome of MyMqttService.getConnectedClientInstance, either the connected client or
 * the failure's cause; MyMqttActionHelper then subscribes its topics or schedules a retry.
 */
package io.bridarel.util.mqtt;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;

/**
 * Answers a request for MyMqttService's connected client.
 */
public interface MyMqttConnectionCallback {
    void onConnected(MqttAsyncClient mqttClient);

    void onConnectionFailed(Throwable exception);
}
