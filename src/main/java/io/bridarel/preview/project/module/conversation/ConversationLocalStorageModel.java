/*
 * Appends one input to its conversation's stored list: it reads the JSON string from MyMemory,
 * parses it, adds the input and writes the whole list back.
 */
package io.bridarel.preview.project.module.conversation;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.bridarel.base.BaseApplication;
import io.bridarel.util.MyMemory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The conversation user inputs kept on the device: per conversation a JSON list in MyMemory, dates
 * in the app's JSON date format.
 */
public class ConversationLocalStorageModel {

    /**
     * The MyMemory key, followed by the pmcvId, of a conversation's stored inputs.
     */
    public static final String KEY_CONVERSATION_USER_INPUTS = "conversationUserInputs_";

    /**
     * Synchronized on the class, so two appends under one key cannot both read the old list and
     * lose an input; a malformed stored value throws IOException and nothing is written.
     */
    public static synchronized void addConversationUserInput(ConversationUserInput conversationUserInput, BaseApplication baseApplication) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // Timestamps are written and read as text to the second, and this same pattern must also
        // parse lists that were stored earlier.
        mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        // For example, pmcvId 7 gives the key "conversationUserInputs_7".
        String key = KEY_CONVERSATION_USER_INPUTS + Integer.toString(conversationUserInput.getPmcvId());
        String stored = MyMemory.getGeneric(key);
        ArrayList<ConversationUserInput> conversationUserInputs = (stored == null) ? new ArrayList<ConversationUserInput>()
                : mapper.<ArrayList<ConversationUserInput>>readValue(stored, mapper.getTypeFactory().constructCollectionType(ArrayList.class, ConversationUserInput.class));
        conversationUserInputs.add(conversationUserInput);
        MyMemory.setGeneric(key, mapper.writeValueAsString(conversationUserInputs));
    }
}
