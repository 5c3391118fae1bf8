package io.bridarel.util.mqtt;

import com.google.gson.Gson;

import io.bridarel.base.BaseApplication;
import io.bridarel.core.ModuleHeader;
import io.bridarel.core.ProjectCore;
import io.bridarel.preview.project.module.conversation.Conversation;
import io.bridarel.preview.project.module.conversation.ConversationLocalStorageModel;
import io.bridarel.preview.project.module.conversation.ConversationModel;
import io.bridarel.preview.project.module.conversation.ConversationUserInput;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossAnnouncement;
import io.bridarel.util.MyAdvancedJSONParseCallback;
import io.bridarel.util.MyEvent;
import io.bridarel.util.MyJSONParse;
import io.bridarel.util.MyLog;
import io.bridarel.util.MyMemory;
import io.bridarel.util.MyMiscUtil;
import io.bridarel.util.MySwitches;
import io.bridarel.util.downstream.pushnotification.MyNotification;
import io.bridarel.util.downstream.pushnotification.MyNotificationHelper;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * This class is used to process Mqtt messages already received from the MqttCallback
 */

public class MyMqttMessageProcessor {

    public static void processMessage(String[] topic, MqttMessage message, BaseApplication baseApplication){
        MyLog.quickLog(new Gson().toJson(message));
        // Echoes of this client's own publishes are dropped unless the sender set
        // shouldSendingClientReceive. The sender is matched by comparing the message's clientId
        // with the string form of MyMqttService.getClientId().
        if(message.getShouldSendingClientReceive() || !message.getClientId().equals(Integer.toString(MyMqttService.getClientId()))){
            // Topics arrive split on "/". Routed topics must have enough segments, e.g.
            // "bridarel/module/conversation/42" gives topic[3] = "42". A shorter topic throws
            // ArrayIndexOutOfBoundsException, and a non-numeric topic[3] throws
            // NumberFormatException.
            if(topic[0].equals("bridarel")){
                if(topic[1].equals("module")){
                    if(topic[2].equals("conversation")){
                        if(message.getMessageType() == 1){
                            //If module broadcast for conversation and the MqttMessage type is conversation user inputs
                            //then this is a new message from a rep in the conference app
                            MyMqttMessageProcessor.processConversationUserInputsMessage(Integer.parseInt(topic[3]), message, baseApplication);
                        }
                    } else if(topic[2].equals("bosstimer")){
                        if(message.getMessageType() == 999){
                            MyMqttMessageProcessor.processBossTimerNotification(Integer.parseInt(topic[3]), message, baseApplication);
                        }
                    }
                } else if(topic[1].equals("user")){
                    // A user topic is handled only when its third segment is the logged-in user's
                    // id. Messages on any other user's topic are ignored.
                    if(topic[2].equals(Integer.toString(MyMemory.getUserAuth().getUserId()))){
                        if(message.getMessageType() == 2){
                            //Receiving Conversation object upon creation of new conversation (first message being sent)
                            MyMqttMessageProcessor.processConversationMessage(message, baseApplication);
                        }
                    }
                }
            }
            // Test topics only raise a toast, and only in the development environment. Elsewhere
            // they are silently ignored.
            if(topic[0].equals("test")){
                if(MySwitches.getEnvironmentType() == MySwitches.ENVIRONMENT_DEVELOPMENT){
                    MyLog.quickToast("Test message: " + message);
                }
            }
        }
    }

    /**
     * Handles type 1 messages: the payload is a JSON array of user inputs for conversationId. In
     * the foreground the parsed list goes to EventBus subscribers, who must store or show it. In
     * the background it is notified and stored here.
     */
    public static void processConversationUserInputsMessage(final int conversationId, MqttMessage mqttMessage, final BaseApplication baseApplication){
        //Parse MqttMessage.getMessage() to convert into ArrayList of ConversationUserInputs
        MyJSONParse.asyncParseToArrayList(mqttMessage.getMessage(), ConversationUserInput.class, new MyAdvancedJSONParseCallback() {
            @Override
            public void onParseFinished(Object myObject) {
                ArrayList<ConversationUserInput> conversationUserInputs = (ArrayList<ConversationUserInput>) myObject;
                //If app is not in foreground, then save to Local Storage and show notification
                if(!MyMiscUtil.isAppInForeground()){
                    for(ConversationUserInput conversationUserInput: conversationUserInputs){
                        // Overwrites any sender timestamp with the local receive time.
                        conversationUserInput.setTimestamp(new Date());
                        /*Build notification and then add to Local Storage*/
                        //Build notification
                        //Get internalURI for Project Activity Module if available. If not, it will just open the app.
                        String goToLink = conversationUserInput.getGoToLink();
                        // Falls back only when the input carries no link. If no project is
                        // current, or no header has id 17, goToLink stays null or empty. The loop
                        // does not break, so the last matching header wins.
                        if(goToLink == null || goToLink.isEmpty()){
                            int currentProjectId = MyMemory.getCurrentProjectId();
                            if(currentProjectId != -1){
                                ProjectCore projectCore = MyMemory.getCurrentProjectCore();
                                for(ModuleHeader moduleHeader: projectCore.getModuleHeaders()){
                                    if(moduleHeader.getId() == 17){
                                        goToLink = "internal://" + Integer.toString(moduleHeader.getPmId()) + "/projectActivity";
                                    }
                                }
                            }
                        }
                        //Replace any variable fields of notification with default values if they aren't populated
                        String conversationName = (conversationUserInput.getConversationName() == null) ? "" : conversationUserInput.getConversationName();
                        // A null or empty conversation name gives the title "New Message".
                        String title = (conversationName.isEmpty()) ? "New Message" : conversationUserInput.getConversationName();
                        String messageBody = conversationUserInput.getArg1();
                        //Show sending user's name if available and if not the same as title
                        if(conversationUserInput.getSendingUserName() != null && !conversationUserInput.getSendingUserName().equals(title)){
                            messageBody = conversationUserInput.getSendingUserName() + ": " + messageBody;
                        }
                        //If Conversation is not muted, then build the notification
                        if(!ConversationModel.isConversationMuted(conversationUserInput.getPmcvId(), null, baseApplication)){
                            MyNotification myNotification = new MyNotification(-1, conversationId, title, messageBody, "", goToLink, "#000000", false, -1);
                            MyNotificationHelper myNotificationHelper = new MyNotificationHelper();
                            myNotificationHelper.pushNotification(myNotification);
                        }
                        //Add conversation user input to Local Storage
                        try{
                            ConversationLocalStorageModel.addConversationUserInput(conversationUserInput, baseApplication);
                        } catch(Exception e){
                            MyLog.quickLog("Failed to add conversation user input from Mqtt callback: " + e.toString());
                            // A failed write leaves local storage behind the server, so a full
                            // refresh from the server is flagged. The loop still continues with
                            // the remaining inputs.
                            MyMemory.setForceRefreshConversationsFromServer(true);
                        }
                    }
                } else{
                    //Post the updated messages through EventBus
                    MyEvent myEvent = new MyEvent(MyEvent.KEY_EVENT_RECEIVE_CONVERSATION_USER_INPUT_MQTT, conversationUserInputs);
                    // Subscribers read the conversation id from arg1.
                    myEvent.setArg1(conversationId);
                    EventBus.getDefault().post(myEvent);
                }
            }

            @Override
            public void onParseFailed(Exception e) {
                //Failed to parse, send log
                MyLog.quickLog("Receiving Conversation User Inputs failed due to JSON parsing issue: " + e.toString());
            }
        });
    }

    /**
     * Handles type 2 messages on the user's own topic: a whole newly created conversation. Unlike
     * type 1, the title is always "New Message" and no mute check is made. Only in the background
     * does this also subscribe to the conversation's topic. The later type 1 messages for it
     * depend on that subscription.
     */
    public static void processConversationMessage(MqttMessage mqttMessage, final BaseApplication baseApplication){
        MyJSONParse.asyncParse(mqttMessage.getMessage(), Conversation.class, new MyAdvancedJSONParseCallback() {
            @Override
            public void onParseFinished(Object myObject) {
                Conversation conversation = (Conversation) myObject;
                //If app is not in foreground, then save to Local Storage and show notification
                if(!MyMiscUtil.isAppInForeground()){
                    for(ConversationUserInput conversationUserInput: conversation.getConversationUserInputs()){
                        conversationUserInput.setTimestamp(new Date());
                        /*Build notification and then add to Local Storage*/
                        //Build notification
                        //Get internalURI for Project Activity Module if available. If not, it will just open the app.
                        String goToLink = conversationUserInput.getGoToLink();
                        if(goToLink == null || goToLink.isEmpty()){
                            int currentProjectId = MyMemory.getCurrentProjectId();
                            if(currentProjectId != -1){
                                ProjectCore projectCore = MyMemory.getCurrentProjectCore();
                                for(ModuleHeader moduleHeader: projectCore.getModuleHeaders()){
                                    if(moduleHeader.getId() == 17){
                                        goToLink = "internal://" + Integer.toString(moduleHeader.getPmId()) + "/projectActivity";
                                    }
                                }
                            }
                        }
                        MyNotification myNotification = new MyNotification(-1, conversation.getId(), "New Message", conversationUserInput.getArg1(), "", goToLink, "#000000", false, -1);
                        MyNotificationHelper myNotificationHelper = new MyNotificationHelper();
                        myNotificationHelper.pushNotification(myNotification);

                        //Subscribe to the Conversation Mqtt topic if not already subscribed
                        int conversationIdentifier = conversation.getId();
                        // Must match the routing in processMessage, where topic[3] is read back as
                        // the conversation id.
                        String topicName = "bridarel/module/conversation/" + Integer.toString(conversationIdentifier);
                        // Runs once per input, always with the same topic. An empty input list
                        // therefore subscribes to nothing.
                        MyMqttActionHelper.subscribeIfNotAlreadySubscribed(baseApplication, topicName);

                        //Add conversation user input to Local Storage
                        try{
                            ConversationLocalStorageModel.addConversationUserInput(conversationUserInput, baseApplication);
                        } catch(Exception e){
                            MyLog.quickLog("Failed to add conversation user input from Mqtt callback: " + e.toString());
                            MyMemory.setForceRefreshConversationsFromServer(true);
                        }
                    }
                } else{
                    //Post the updated conversation through EventBus
                    MyEvent myEvent = new MyEvent(MyEvent.KEY_EVENT_RECEIVE_CONVERSATION_MQTT, conversation);
                    myEvent.setArg1(conversation.getId());
                    EventBus.getDefault().post(myEvent);
                }
            }

            @Override
            public void onParseFailed(Exception e) {
                //Failed to parse, send log
                MyLog.quickLog("Receiving Conversation User Inputs failed due to JSON parsing issue: " + e.toString());
            }
        });
    }

    /**
     * The notification is pushed whether or not the app is in the foreground. The foreground adds
     * only a live EventBus update.
     */
    public static void processBossTimerNotification(final int serverId, MqttMessage mqttMessage, final BaseApplication baseApplication){
        MyJSONParse.asyncParse(mqttMessage.getMessage(), BdoBossAnnouncement.class, new MyAdvancedJSONParseCallback() {
            @Override
            public void onParseFinished(Object myObject) {
                BdoBossAnnouncement bossAnnouncement = (BdoBossAnnouncement) myObject;
                //Check level of alert for this particular boss, to determine whether or not to show the notification
                int alertLevel = MyMemory.getBdoBossAlertLevel(bossAnnouncement.getbId());
                // An alert level of 0 suppresses the announcement entirely. Any other level is
                // passed to the notification along with the sound flag.
                if(alertLevel != 0) {
                    //Create notification & sound
                    MyNotification myNotification = new MyNotification(-1, bossAnnouncement.getId(), "BDOasis Boss Timer", bossAnnouncement.getMessage(), "", "internal://613/projectActivity", "#000000", true, alertLevel);
                    MyNotificationHelper myNotificationHelper = new MyNotificationHelper();
                    myNotificationHelper.pushNotification(myNotification);
                    //If app is in the foreground, then also broadcast it to live update the Boss Timer list
                    if (MyMiscUtil.isAppInForeground()) {
                        //Post the spawned boss through EventBus
                        MyEvent myEvent = new MyEvent(MyEvent.KEY_EVENT_BOSS_SPAWNED, bossAnnouncement);
                        myEvent.setArg1(bossAnnouncement.getId());
                        EventBus.getDefault().post(myEvent);

                    }
                }
            }

            @Override
            public void onParseFailed(Exception e) {
                //Failed to parse, send log
                MyLog.quickLog("Receiving Conversation User Inputs failed due to JSON parsing issue: " + e.toString());
            }
        });
    }
}
