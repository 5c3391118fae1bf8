/*
 * Plain data for one conversation and its list of user inputs, with a no-argument constructor and
 * a getter and setter per field.
 */
package io.bridarel.preview.project.module.conversation;

import java.util.ArrayList;

/**
 * A conversation: its id and its user inputs.
 */
public class Conversation {
    private int id;
    /**
     * Null until set; nothing here creates an empty list.
     */
    private ArrayList<ConversationUserInput> conversationUserInputs;

    public Conversation(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<ConversationUserInput> getConversationUserInputs() {
        return conversationUserInputs;
    }

    public void setConversationUserInputs(ArrayList<ConversationUserInput> conversationUserInputs) {
        this.conversationUserInputs = conversationUserInputs;
    }
}
