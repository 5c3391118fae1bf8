/*
 * Answers whether a conversation is muted, using a flag string kept in MyMemory.
 */
package io.bridarel.preview.project.module.conversation;

import io.bridarel.base.BaseApplication;
import io.bridarel.util.MyMemory;

public class ConversationModel {

    /**
     * The MyMemory key, followed by the pmcvId, under which "true" mutes that conversation.
     */
    public static final String KEY_CONVERSATION_MUTED = "conversationMuted_";

    /**
     * Whether the user muted conversation pmcvId: its stored mute flag decides, whether or not
     * the conversation itself is at hand.
     */
    public static boolean isConversationMuted(int pmcvId, Conversation conversation, BaseApplication baseApplication){
        // Only the exact string "true" mutes; a missing flag (null) or any other value, such as
        // "TRUE", reads as not muted. For example, pmcvId 5 reads the key "conversationMuted_5".
        return "true".equals(MyMemory.getGeneric(KEY_CONVERSATION_MUTED + Integer.toString(pmcvId)));
    }
}
