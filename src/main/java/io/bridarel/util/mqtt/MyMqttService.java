/*
 * Keeps one Paho MqttAsyncClient per logged-in user, connects it to the broker and hands each
 * arriving message to MyMqttMessageProcessor once its JSON payload has been parsed into the app's
 * MqttMessage. getConnectedClientInstance creates or replaces the client when the user id changes,
 * then goes through connectClientInstanceIfNotConnected and connectClientInstance to
 * connectClient, where the connecting flag blocks overlapping connects. onStartCommand and
 * onHandleIntent both trigger that path, and the first handled intent also schedules a repeating
 * alarm that sends the intent back every fifteen minutes. Bound callers reach this instance
 * through MyMqttServiceBinder.
 */
package io.bridarel.util.mqtt;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import io.bridarel.base.BaseApplication;
import io.bridarel.util.MyAdvancedJSONParseCallback;
import io.bridarel.util.MyJSONParse;
import io.bridarel.util.MyLog;
import io.bridarel.util.MyMemory;
import io.bridarel.util.internet.MyUrlConfig;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MyMqttService extends IntentService {

    /**
     * Paho reads both values as seconds, so the connect attempt may wait up to 1000 seconds and
     * the keep-alive ping interval is 1200 seconds (20 minutes).
     */
    public static final int connectionTimeout = 1000;
    public static final int keepAliveInterval = 1200;
    public static final String serverUri = MyUrlConfig.getMyURL(MyUrlConfig.MOSQUITTO_BROKER).getUrl();
    /**
     * With a persistent session the broker keeps this client id's subscriptions and queued
     * messages across reconnects.
     */
    public static final Boolean cleanSession = false;

    //The variable client and the variable newClientInstanceCreated need to persist throughout the entire life of the service
    MqttAsyncClient mqttClient = null;
    /**
     * Set to true whenever createNewClient succeeds.
     */
    protected Boolean newClientInstanceCreated = false;

    /**
     * True from the call to connect() until its success or failure callback, so a second connect
     * on the same client is not started while one is pending.
     */
    Boolean connecting = false;
    /**
     * Makes the alarm in onHandleIntent get scheduled only once per service instance.
     */
    Boolean started = false;

    public MyMqttService(){
        super(MyMqttService.class.getSimpleName());
    }

    /**
     * The client id is the user id as text, e.g. "42". If user 7 logs in afterwards, "42" no
     * longer equals "7", so the old client is released and a new one is built; with no user logged
     * in the id becomes "-1".
     */
    public void getConnectedClientInstance(MyMqttConnectionCallback myMqttConnectionCallback){
        //Attempt to creating a new client if it hasn't been created yet, or if current user ID doesn't match with Mqtt ClientID (which happens if they login as a different user)
        if(mqttClient == null || !mqttClient.getClientId().equals(Integer.toString(getClientId()))){
            // Releasing first stops the previous connection from staying open under the old user's
            // id.
            releaseClient();
            mqttClient = createNewClient(serverUri, Integer.toString(getClientId()));
            if(mqttClient != null){
                newClientInstanceCreated = true;
            }
            else{
                //mqttClient is null
                MyLog.quickLog("Failed to create MqttClient in getConnectedClientInstance()");
            }
        }
        if(mqttClient != null) {
            //Attempt to connect the client
            connectClientInstanceIfNotConnected(myMqttConnectionCallback);
        }
        else{
            // A null client means createNewClient failed, and no callback method is invoked in
            // this case.
            MyLog.quickLog("Did not attempt to connect MqttClient because current instance is null in getConnectedClientInstance()");
        }
    }
    public void connectClientInstanceIfNotConnected(MyMqttConnectionCallback myMqttConnectionCallback){
        // When the client is already connected, onConnected is called straight away on the
        // caller's thread and not from a Paho callback.
        if(mqttClient == null || !mqttClient.isConnected()) {
            connectClientInstance(myMqttConnectionCallback);
        }
        else{
            if(myMqttConnectionCallback != null){
                myMqttConnectionCallback.onConnected(mqttClient);
            }
        }
    }
    public void connectClientInstance(MyMqttConnectionCallback myMqttConnectionCallback){
        connectClient(mqttClient, cleanSession, connectionTimeout, keepAliveInterval, myMqttConnectionCallback);
    }

    /**
     * The parameters shadow the fields of the same names, and the callbacks capture this
     * mqttClient parameter. The outcome is reported only through myMqttConnectionCallback, which
     * may be null.
     */
    public void connectClient(final MqttAsyncClient mqttClient, Boolean cleanSession, int connectionTimeout, int keepAliveInterval, final MyMqttConnectionCallback myMqttConnectionCallback){
        if(mqttClient == null){
            MyLog.quickLog("connectClient called but mqttClient is null. Cancelling call.");
            return;
        }
        MqttConnectOptions mqttConnectOptions  = new MqttConnectOptions();
        mqttConnectOptions.setCleanSession(cleanSession);
        mqttConnectOptions.setConnectionTimeout(connectionTimeout);
        mqttConnectOptions.setKeepAliveInterval(keepAliveInterval);
        try {
            // A connect starts only when none is pending and the client is not connected; every
            // other case falls through to the branches below, which report a failure.
            if(!connecting && !mqttClient.isConnected()) {
                connecting = true;
                mqttClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        connecting = false;
                        if (myMqttConnectionCallback != null) {
                            myMqttConnectionCallback.onConnected(mqttClient);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        connecting = false;
                        if(myMqttConnectionCallback != null){
                            myMqttConnectionCallback.onConnectionFailed(exception);
                        }
                    }
                });
            }
            else{
                // Both being true is checked first, so the two single-condition branches below
                // each cover one flag alone.
                if(connecting && mqttClient.isConnected()){
                    if(myMqttConnectionCallback != null){
                        myMqttConnectionCallback.onConnectionFailed(new Exception("ERROR - connecting flag is true but client is already connected"));
                    }
                }
                else if(connecting){
                    if(myMqttConnectionCallback != null){
                        myMqttConnectionCallback.onConnectionFailed(new Exception("Already attempting to connect MqttClient"));
                    }
                }
                else if (mqttClient.isConnected()){
                    if(myMqttConnectionCallback != null){
                        myMqttConnectionCallback.onConnectionFailed(new Exception("Attempted to connect MqttClient when already connected"));
                    }
                }
            }
        } catch (MqttException e) {
            // Clearing the flag here keeps a failed connect() call from blocking every later
            // attempt.
            connecting = false;
            MyLog.quickLog("Failed to connect client with ClientID: " + mqttClient.getClientId() + " to serverURI: " + mqttClient.getServerURI() + " due to exception: " + e.toString());
            if(myMqttConnectionCallback != null){
                myMqttConnectionCallback.onConnectionFailed(e);
            }
        }
    }

    public MqttAsyncClient createNewClient(String serverUri, String clientId){
        MqttAsyncClient mqttClient;
        try {
            // MemoryPersistence keeps in-flight QoS state only in memory, so it is lost when the
            // process ends.
            mqttClient = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
            MqttCallback mqttCb = new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    MyLog.quickLog("Mqtt Message Receive failed with: " + cause.toString());
                }

                @Override
                public void messageArrived(final String topic, final org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
                    //Convert message to MqttMessage object
                    MyJSONParse.asyncParse(message.toString(), MqttMessage.class, new MyAdvancedJSONParseCallback() {
                        @Override
                        public void onParseFinished(Object myObject) {
                            MqttMessage mqttMessage = (MqttMessage) myObject;
                            //Process MqttMessage
                            String[] topicParts = topic.split("/");
                            MyMqttMessageProcessor.processMessage(topicParts, mqttMessage, (BaseApplication) MyMqttService.this.getApplication());
                        }

                        @Override
                        public void onParseFailed(Exception e) {
                            MyLog.quickLog("Failed to parse Mqtt Message with exception: " + e.toString());
                        }
                    });
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    // Nothing to do on delivery completion
                }

            };

            // The callback must be set before connecting, or messages arriving on a resumed
            // session would have no handler.
            mqttClient.setCallback(mqttCb);
            newClientInstanceCreated = true;
        }
        catch(MqttException e){
            // Returning null here is what getConnectedClientInstance checks to skip connecting.
            MyLog.quickLog("Mqtt Client creation failed with exception: " + e.toString());
            mqttClient = null;
        }
        return mqttClient;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyMqttServiceBinder();
    }

    public class MyMqttServiceBinder extends Binder {
        public MyMqttService getService() {
            // Return this service instance so clients can call public methods
            return MyMqttService.this;
        }
    }

    /**
     * Returns -1 when MyMemory holds no user auth, so a client made then gets the id "-1".
     */
    public static int getClientId(){
        int clientId = -1;
        if(MyMemory.getUserAuth() != null){
            clientId = MyMemory.getUserAuth().getUserId();
        }
        else{
            MyLog.quickLog("getClientId() attempted to be called when no user ID.");
        }
        return clientId;
    }
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both callback methods are empty, so the outcome of this connect attempt is ignored.
        getConnectedClientInstance(new MyMqttConnectionCallback() {
            @Override
            public void onConnected(MqttAsyncClient mqttClient) {

            }

            @Override
            public void onConnectionFailed(Throwable exception) {

            }
        });
        // Assigned before super.onStartCommand queues the intent, because onHandleIntent reads
        // alarmManager when it schedules the alarm.
        alarmManager = (AlarmManager) BaseApplication.getAppContext().getSystemService(ALARM_SERVICE);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(!started){
            started = true;
            // Wraps the same intent that started the service, so each alarm delivers it to
            // onStartCommand again and a reconnect is attempted.
            pendingIntent = PendingIntent.getService(this.getApplicationContext(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The first alarm fires fifteen minutes from now and then every fifteen minutes;
            // ELAPSED_REALTIME does not wake a sleeping device, so a missed alarm is delivered
            // when the device next wakes.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
        }
        getConnectedClientInstance(new MyMqttConnectionCallback() {
            @Override
            public void onConnected(MqttAsyncClient mqttClient) {

            }

            @Override
            public void onConnectionFailed(Throwable exception) {

            }
        });
    }

    /**
     * Disconnects and closes the current client, so that no connection of a replaced client or of
     * a destroyed service stays open under its client id.
     */
    private void releaseClient(){
        if(mqttClient == null){
            return;
        }
        try {
            if(mqttClient.isConnected()){
                // Waits 0 ms for pending work to finish and at most 1000 ms for the disconnect
                // itself.
                mqttClient.disconnectForcibly(0, 1000);
            }
            // After close() this client object cannot be reused, so callers must replace or clear
            // it.
            mqttClient.close();
        } catch (MqttException e) {
            MyLog.quickLog("Failed to release MqttClient with ClientID: " + mqttClient.getClientId() + " due to exception: " + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Releasing before super.onDestroy closes the connection opened under this user's id.
        releaseClient();
        super.onDestroy();
    }

    /**
     * Logs the connecting flag and whether a client exists and is connected.
     */
    public void logImportantVariables(){
        MyLog.quickLog("Connecting: " + Boolean.toString(connecting));
        if(mqttClient != null){
            MyLog.quickLog("mqttClient: Exists | " + Boolean.toString(mqttClient.isConnected()));
        }
        else{
            MyLog.quickLog("mqttClient: Null | N/A");
        }
    }


}
