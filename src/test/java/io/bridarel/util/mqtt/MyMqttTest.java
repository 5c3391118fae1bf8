/*
 * Drives the app's MQTT service end to end: a second Paho client plays the server and publishes
 * JSON envelopes to the broker. Each test then reads what the app did from Robolectric's shadow
 * NotificationManager, from MyEvent posts collected off the EventBus, and from inputs stored in
 * MyMemory. setUp readies the broker and TestSupport.server() before connecting the service's
 * client and the publisher. Delivery is asynchronous, so every outcome is checked through
 * TestSupport.waitUntil. tearDown disconnects both sides and ends the service client's persistent
 * session, so no test sees messages queued for another.
 */
package io.bridarel.util.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.bridarel.TestSupport;
import io.bridarel.base.BaseApplication;
import io.bridarel.core.UserAuth;
import io.bridarel.preview.project.ProjectActivity;
import io.bridarel.preview.project.module.conversation.ConversationLocalStorageModel;
import io.bridarel.preview.project.module.conversation.ConversationModel;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossAnnouncement;
import io.bridarel.util.MyEvent;
import io.bridarel.util.MyMemory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Messages published to the real broker as the server would, received by the app's MyMqttService. */
@RunWith(RobolectricTestRunner.class)
public class MyMqttTest {

    /**
     * One mapper writes the envelopes and their nested messages, and reads stored inputs back.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    private BaseApplication app;
    private MyMqttService service;
    private MqttClient server;
    /**
     * Filled by onEvent in posting order; the foreground test reads indexes 0 and 1, so it depends
     * on that order.
     */
    private final List<MyEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.ensureMosquitto();
        TestSupport.server();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        service = TestSupport.connectMqttService();
        // The nanoTime suffix gives each run its own client id, since a broker drops an existing
        // connection when another connects with the same id.
        server = new MqttClient(MyMqttService.serverUri, "mq-test-" + System.nanoTime(), new MemoryPersistence());
        server.connect();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.disconnect();
        server.close();
        MqttAsyncClient client = service.mqttClient;
        if (client != null) {
            try {
                // No quiesce time and a one-second disconnect timeout; failures are swallowed so
                // endSession still runs.
                client.disconnectForcibly(0, 1000);
                client.close();
            } catch (Exception ignored) {
            }
            endSession(client.getClientId());
        }
    }

    /** The app's session is persistent: ends it, so no later run gets its queued messages. */
    private static void endSession(String clientId) throws Exception {
        MqttClient wipe = new MqttClient(MyMqttService.serverUri, clientId, new MemoryPersistence());
        MqttConnectOptions clean = new MqttConnectOptions();
        // A clean-session connect under the same client id makes the broker discard that id's
        // stored subscriptions and queued messages.
        clean.setCleanSession(true);
        wipe.connect(clean);
        wipe.disconnect();
        wipe.close();
    }

    @Subscribe
    public void onEvent(MyEvent event) {
        events.add(event);
    }

    @Test
    public void newConversationOnTheUserTopicNotifiesStoresAndSubscribesItsTopic() throws Exception {
        // The test then waits for the signed-in user and the user-topic subscription that starting
        // this activity brings.
        ActivityController<ProjectActivity> controller = Robolectric.buildActivity(ProjectActivity.class).setup();
        TestSupport.waitUntil("a user", () -> MyMemory.getUserAuth() != null);
        String userTopic = "bridarel/user/" + MyMemory.getUserAuth().getUserId();
        awaitSubscribed(userTopic);
        // Pausing and stopping sends the app to the background, where inputs are notified and
        // stored; in the foreground test they are posted instead.
        controller.pause().stop();

        // Type 2 on the user topic carries a whole conversation; the app is expected to subscribe
        // to its topic and notify under the conversation id, 4701.
        publish(userTopic, "server", false, 2, conversation(4701, input(4701, null, "Ann", "Hello", null)));
        awaitSubscribed("bridarel/module/conversation/4701");
        Notification first = notification(4701);
        assertEquals("New Message", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", text(first));
        // no link in the input: the project's conversation module (type 17) is opened
        assertEquals(616, opened(first).getIntExtra(ProjectActivity.EXTRA_PM_ID, -1));

        // Type 1 on the conversation topic carries a list of inputs; its notification reuses id
        // 4701, so it replaces the first.
        publish("bridarel/module/conversation/4701", "server", false, 1, Arrays.asList(input(4701, "Team", "Bob", "Again", null)));
        // notification(4701) would return the first notification at once, so the wait is on the
        // new text; text() gives null while nothing is posted.
        TestSupport.waitUntil("the second input", () -> "Bob: Again".equals(text(notificationOrNull(4701))));
        assertEquals("Team", notification(4701).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Arrays.asList("Hello", "Again"), stored(4701));
    }

    @Test
    public void bossAnnouncementNotifiesAtTheBossAlertLevel() throws Exception {
        startAsHost();
        String topic = "bridarel/module/bosstimer/947";
        MyMqttActionHelper.subscribeIfNotAlreadySubscribed(app, topic);
        awaitSubscribed(topic);
        // The assertions below expect boss 1 to get no notification, boss 2 a silent one, and boss
        // 3 the alarm sound with alarm usage. Boss 4, which no call here names, is expected to get
        // the default notification sound.
        MyMemory.setBdoBossAlertLevel(0, 1);
        MyMemory.setBdoBossAlertLevel(1, 2);
        MyMemory.setBdoBossAlertLevel(3, 3);

        for (int bId = 1; bId <= 4; bId++) {
            // Type 999 is a boss announcement, notified under its announcement id, 9100 + bId, so
            // boss 3 is found as 9103.
            publish(topic, "server", false, 999, announcement(9100 + bId, bId));
        }
        Notification normal = notification(9104);
        assertNull(notificationOrNull(9101));
        Notification silent = notification(9102);
        Notification loud = notification(9103);
        assertNull(silent.sound);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), loud.sound);
        assertEquals(AudioAttributes.USAGE_ALARM, loud.audioAttributes.getUsage());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), normal.sound);
        assertEquals("BDOasis Boss Timer", loud.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Boss 3 spawned", text(loud));
        assertEquals(613, opened(loud).getIntExtra(ProjectActivity.EXTRA_PM_ID, -1));
        // No activity is started in this test, and no event is expected on the EventBus.
        assertTrue(events.isEmpty());
    }

    @Test
    public void inTheForegroundEventsArePostedAndInputsAreNotStored() throws Exception {
        TestSupport.launch(0);
        TestSupport.waitUntil("a user", () -> MyMemory.getUserAuth() != null);
        awaitSubscribed("bridarel/user/" + MyMemory.getUserAuth().getUserId());
        MyMqttActionHelper.subscribeIfNotAlreadySubscribed(app, "bridarel/module/bosstimer/948");
        MyMqttActionHelper.subscribeIfNotAlreadySubscribed(app, "bridarel/module/conversation/4702");
        awaitSubscribed("bridarel/module/bosstimer/948");
        awaitSubscribed("bridarel/module/conversation/4702");

        publish("bridarel/module/bosstimer/948", "server", false, 999, announcement(9201, 5));
        publish("bridarel/module/conversation/4702", "server", false, 1, Arrays.asList(input(4702, "Team", "Ann", "Hi", null)));
        // Both messages are expected as events in publish order: the announcement first, then the
        // conversation input.
        TestSupport.waitUntil("two events", () -> events.size() == 2);

        assertEquals(MyEvent.KEY_EVENT_BOSS_SPAWNED, events.get(0).getEventId());
        assertEquals(9201, events.get(0).getArg1());
        assertEquals(5, ((BdoBossAnnouncement) events.get(0).getObject()).getbId());
        // A boss announcement is still notified in the foreground, besides being posted.
        notification(9201);
        assertEquals(MyEvent.KEY_EVENT_RECEIVE_CONVERSATION_USER_INPUT_MQTT, events.get(1).getEventId());
        assertEquals(4702, events.get(1).getArg1());
        assertEquals(1, ((List<?>) events.get(1).getObject()).size());
        // A conversation input in the foreground is only posted: it is neither notified nor
        // stored.
        assertNull(notificationOrNull(4702));
        assertNull(MyMemory.getGeneric(ConversationLocalStorageModel.KEY_CONVERSATION_USER_INPUTS + 4702));
    }

    @Test
    public void ownEchoIsDroppedUnlessAskedForAndMutedConversationsAreOnlyStored() throws Exception {
        int userId = startAsHost();
        MyMqttActionHelper.subscribeIfNotAlreadySubscribed(app, "bridarel/module/conversation/4703");
        MyMqttActionHelper.subscribeIfNotAlreadySubscribed(app, "bridarel/module/conversation/4704");
        awaitSubscribed("bridarel/module/conversation/4703");
        awaitSubscribed("bridarel/module/conversation/4704");
        // A muted key holding the string true means inputs are stored but not notified.
        MyMemory.setGeneric(ConversationModel.KEY_CONVERSATION_MUTED + 4704, "true");

        // The user's id as the envelope's clientId marks a message as the app's own.
        String own = Integer.toString(userId);
        // An own message with shouldSendingClientReceive false is expected to be dropped: it is
        // neither stored nor shown.
        publish("bridarel/module/conversation/4703", own, false, 1, Arrays.asList(input(4703, "Team", "Ann", "echo", null)));
        // With the flag true, the message is handled like any other, and its goToLink picks the
        // opened module, 614.
        publish("bridarel/module/conversation/4703", own, true, 1,
                Arrays.asList(input(4703, "Team", "Ann", "own copy", "internal://614/projectActivity")));
        publish("bridarel/module/conversation/4704", "server", false, 1, Arrays.asList(input(4704, "Quiet", "Bob", "muted", null)));
        // Only this last publish is awaited. stored(4703) is read at once, so it counts on the
        // earlier publishes being handled by the time 4704's input is stored.
        TestSupport.waitUntil("the muted input stored", () -> stored(4704).size() == 1);

        assertEquals(Arrays.asList("own copy"), stored(4703));
        Notification notification = notification(4703);
        assertEquals("Ann: own copy", text(notification));
        assertEquals(614, opened(notification).getIntExtra(ProjectActivity.EXTRA_PM_ID, -1));
        assertNull(notificationOrNull(4704));
    }

    @Test
    public void anotherUserOrTheServicesEndReleasesTheClientAndARefusedConnectLeavesTheNextFree() throws Exception {
        startAsHost();
        // The connect started by startAsHost runs asynchronously, so the first client is awaited
        // before it is kept.
        TestSupport.waitUntil("the first user's client", () -> service.mqttClient != null && service.mqttClient.isConnected());
        final MqttAsyncClient first = service.mqttClient;
        UserAuth other = new UserAuth();
        other.setUserId(TestSupport.server().newUserId());
        MyMemory.setUserAuth(other);
        // With another user in MyMemory, asking for a client is expected to swap in a new
        // connected client and disconnect the old one.
        service.getConnectedClientInstance(null);
        TestSupport.waitUntil("the other user's client", () -> service.mqttClient != first && service.mqttClient.isConnected());
        assertFalse(first.isConnected());
        // tearDown ends only the current client's session, so the replaced client's session is
        // ended here.
        endSession(first.getClientId());

        MqttAsyncClient second = service.mqttClient;
        service.onDestroy();
        assertFalse(second.isConnected());
        // After onDestroy this connect is expected not to succeed. The connecting flag must still
        // be cleared, so a later connect is not held back.
        service.connectClient(second, false, 10, 10, null);
        assertFalse(service.connecting);
    }

    /** Signs a user in and starts the service as the host does on startService: its connect is then under way. */
    private int startAsHost() {
        // Each call gets a fresh user id from the stub server, so each test has its own user
        // topic.
        UserAuth userAuth = new UserAuth();
        userAuth.setUserId(TestSupport.server().newUserId());
        MyMemory.setUserAuth(userAuth);
        service.onStartCommand(new Intent(app, MyMqttService.class), 0, 1);
        // The echo test uses this id as the clientId of the app's own messages.
        return userAuth.getUserId();
    }

    private void awaitSubscribed(final String topic) {
        // A topic counts only when its token is complete and the helper's subscribedClient is the
        // service's current client, so a token left from a replaced client does not pass.
        TestSupport.waitUntil("a subscription to " + topic, () -> {
            synchronized (MyMqttActionHelper.class) {
                IMqttToken token = MyMqttActionHelper.subscriptions.get(topic);
                return token != null && token.isComplete() && MyMqttActionHelper.subscribedClient == service.mqttClient;
            }
        });
    }

    private void publish(String topic, String clientId, boolean sendingClientReceives, int type, Object message) throws Exception {
        Map<String, Object> mqttMessage = new LinkedHashMap<>();
        mqttMessage.put("clientId", clientId);
        mqttMessage.put("shouldSendingClientReceive", sendingClientReceives);
        mqttMessage.put("messageType", type);
        // The payload is serialized a second time, so message is a JSON string inside the JSON
        // envelope the app parses.
        mqttMessage.put("message", JSON.writeValueAsString(message));
        // QoS 1 and not retained: the subscribed app gets the message, and nothing stays on the
        // topic for later subscribers.
        server.publish(topic, JSON.writeValueAsBytes(mqttMessage), 1, false);
    }

    private static Map<String, Object> input(int pmcvId, String conversationName, String sender, String text, String link) {
        Map<String, Object> input = new LinkedHashMap<>();
        input.put("pmcvId", pmcvId);
        input.put("arg1", text);
        input.put("conversationName", conversationName);
        input.put("sendingUserName", sender);
        input.put("goToLink", link);
        input.put("timestamp", "2026-01-02 03:04:05");
        return input;
    }

    private static Map<String, Object> conversation(int id, Map<String, Object> input) {
        Map<String, Object> conversation = new LinkedHashMap<>();
        conversation.put("id", id);
        conversation.put("conversationUserInputs", Arrays.asList(input));
        return conversation;
    }

    private static Map<String, Object> announcement(int id, int bId) {
        Map<String, Object> announcement = new LinkedHashMap<>();
        announcement.put("id", id);
        announcement.put("bId", bId);
        announcement.put("message", "Boss " + bId + " spawned");
        return announcement;
    }

    private Notification notificationOrNull(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private Notification notification(final int id) {
        TestSupport.waitUntil("notification " + id, () -> notificationOrNull(id) != null);
        return notificationOrNull(id);
    }

    private static String text(Notification notification) {
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static Intent opened(Notification notification) {
        // The shadow PendingIntent keeps the Intent it was built with, the one a tap on the
        // notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The texts of the inputs stored for conversation pmcvId. */
    private static List<String> stored(int pmcvId) {
        List<String> texts = new ArrayList<>();
        // With nothing stored the list is empty, which the stored(4704).size() wait relies on.
        String json = MyMemory.getGeneric(ConversationLocalStorageModel.KEY_CONVERSATION_USER_INPUTS + pmcvId);
        if (json != null) {
            try {
                for (JsonNode input : JSON.readTree(json)) {
                    texts.add(input.get("arg1").asText());
                }
            } catch (Exception e) {
                // Wrapped unchecked so the method can be called from waitUntil lambdas.
                throw new IllegalStateException(e);
            }
        }
        return texts;
    }
}
