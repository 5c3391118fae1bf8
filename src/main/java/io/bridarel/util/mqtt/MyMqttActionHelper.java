/*
 * Binds MyMqttService once per BaseApplication instance and subscribes MQTT topics at QoS 1 on the
 * client the service reports as connected. Requests collect in pendingTopics. Whenever a service
 * is bound, subscribePendingTopics asks it for its client, and subscribeTopics turns each pending
 * topic not yet in subscriptions into a subscribe call, then empties pendingTopics. If a connect
 * fails while the service is still connecting, a polling thread reposts the attempt to the main
 * thread once connecting turns false. All static fields are guarded by the class monitor, which
 * the synchronized static methods and the synchronized blocks in the callbacks share.
 */
package io.bridarel.util.mqtt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import io.bridarel.base.BaseApplication;
import io.bridarel.util.MyLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Subscribes topics through the running MyMqttService, which stays bound to the application.
 * Topics asked for before the service is bound or its client connected wait in pendingTopics and
 * are subscribed once the client is connected, also when another caller's connect was under way.
 */
public class MyMqttActionHelper {

    /**
     * The application the static state belongs to, compared by identity; it is set to null after a
     * failed bind, so the next request binds again.
     */
    private static BaseApplication boundApplication = null;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; while it is null, requests
     * only collect in pendingTopics.
     */
    private static MyMqttService boundService = null;
    /**
     * A set, so a topic asked for twice before the client connects is subscribed once.
     */
    private static final Set<String> pendingTopics = new HashSet<>();
    /**
     * The subscriptions made on subscribedClient, by topic; a token is complete once the broker
     * has answered. A failed subscription is removed, so that asking again retries it. The tests
     * read both fields to know when the broker has a subscription.
     */
    static final Map<String, IMqttToken> subscriptions = new HashMap<>();
    /**
     * Compared by identity in subscribeTopics; a different client instance empties subscriptions
     * before anything is subscribed on it.
     */
    static MqttAsyncClient subscribedClient = null;

    /**
     * Example: the first call for topic "a" binds and queues "a", and a repeat before the bind
     * completes adds nothing; once subscribeTopics has run, "a" is in subscriptions and later
     * calls return at once.
     */
    public static synchronized void subscribeIfNotAlreadySubscribed(BaseApplication baseApplication, String topic){
        if(baseApplication != boundApplication){
            //A new application (process): bind the service afresh, nothing is subscribed yet
            boundApplication = baseApplication;
            boundService = null;
            pendingTopics.clear();
            subscriptions.clear();
            subscribedClient = null;
            // BIND_AUTO_CREATE creates the service if it is not running. The connection keeps the
            // application so that its callbacks can tell when their binding is no longer current.
            baseApplication.bindService(new Intent(baseApplication, MyMqttService.class),
                    new MyMqttServiceConnection(baseApplication), Context.BIND_AUTO_CREATE);
        }
        // A topic whose subscribe is still waiting for the broker also counts, so it is not sent
        // twice.
        if(subscriptions.containsKey(topic)){
            return;
        }
        pendingTopics.add(topic);
        if(boundService != null){
            subscribePendingTopics(boundService);
        }
    }

    private static class MyMqttServiceConnection implements ServiceConnection {
        private final BaseApplication baseApplication;

        MyMqttServiceConnection(BaseApplication baseApplication){
            this.baseApplication = baseApplication;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (MyMqttActionHelper.class) {
                // Callbacks from an earlier application's binding change nothing.
                if(baseApplication != boundApplication){
                    return;
                }
                if(binder == null){
                    //No service to bind to: drop the topics, a later call binds again
                    MyLog.quickLog("MyMqttService could not be bound, topics not subscribed: " + pendingTopics);
                    pendingTopics.clear();
                    // With boundApplication null, the next subscribeIfNotAlreadySubscribed call
                    // takes the rebinding branch.
                    boundApplication = null;
                    baseApplication.unbindService(this);
                    return;
                }
                // The binder must be MyMqttService's own binder type; any other binder makes this
                // cast throw.
                boundService = ((MyMqttService.MyMqttServiceBinder) binder).getService();
                subscribePendingTopics(boundService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (MyMqttActionHelper.class) {
                // pendingTopics and subscriptions are kept, so the next onServiceConnected
                // subscribes whatever was asked for meanwhile.
                if(baseApplication == boundApplication){
                    //Topics asked for meanwhile wait until the service is connected again
                    boundService = null;
                }
            }
        }
    }

    /**
     * Runs on the main thread, where the service's connect calls are made.
     */
    private static void subscribePendingTopics(final MyMqttService myMqttService){
        // The callback may run after this method returns; subscribeTopics takes the class monitor
        // itself, so the shared state is guarded either way.
        myMqttService.getConnectedClientInstance(new MyMqttConnectionCallback() {
            @Override
            public void onConnected(MqttAsyncClient mqttClient) {
                subscribeTopics(mqttClient);
            }

            @Override
            public void onConnectionFailed(Throwable exception) {
                // connecting is read from the service; true means another caller's connect is
                // still in progress, which may be the only reason for this failure.
                if(myMqttService.connecting){
                    //A connect is under way: ask again when it has completed
                    waitForConnectThenSubscribe(myMqttService);
                } else{
                    //The topics stay pending for the next attempt
                    MyLog.quickLog("Mqtt topics not subscribed, connect failed: " + exception.toString());
                }
            }
        });
    }

    private static void waitForConnectThenSubscribe(final MyMqttService myMqttService){
        // Polls every 50 ms on its own thread so that the main thread, where the connect
        // completes, is not blocked. An interrupt drops the retry and leaves the topics pending.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while(myMqttService.connecting){
                        Thread.sleep(50);
                    }
                } catch (InterruptedException e) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (MyMqttActionHelper.class) {
                            // Skips the retry if the service was replaced or disconnected
                            // meanwhile, or if another path has already subscribed everything
                            // pending.
                            if(myMqttService == boundService && !pendingTopics.isEmpty()){
                                subscribePendingTopics(myMqttService);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private static synchronized void subscribeTopics(MqttAsyncClient mqttClient){
        if(mqttClient != subscribedClient){
            //Another client (another user): its subscriptions are made afresh
            subscribedClient = mqttClient;
            subscriptions.clear();
        }
        for(final String topic: pendingTopics){
            if(subscriptions.containsKey(topic)){
                continue;
            }
            try {
                // The token is stored before the broker answers, which is what lets the checks
                // against subscriptions skip a topic already in flight.
                subscriptions.put(topic, mqttClient.subscribe(topic, 1, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        synchronized (MyMqttActionHelper.class) {
                            // Only the failed token's entry is removed: after the client changes
                            // and the map is refilled, a late failure of the older subscribe
                            // leaves the newer entry alone.
                            if(subscriptions.get(topic) == asyncActionToken){
                                subscriptions.remove(topic);
                            }
                        }
                        MyLog.quickLog("Failed to subscribe Mqtt topic " + topic + ": " + exception.toString());
                    }
                }));
            } catch (MqttException e) {
                // A subscribe that throws is not recorded, and the clear below drops it from
                // pendingTopics, so it is retried only when the topic is asked for again.
                MyLog.quickLog("Failed to subscribe Mqtt topic " + topic + ": " + e.toString());
            }
        }
        // Clears every pending topic, including those skipped because they were already in
        // subscriptions.
        pendingTopics.clear();
    }
}
