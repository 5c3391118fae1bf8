/*
 * Plain data for one conversation message, stored by ConversationLocalStorageModel through
 * Jackson, which maps each getter and setter pair to a JSON property of the same name.
 */
package io.bridarel.preview.project.module.conversation;

import java.util.Date;

/**
 * One input (message) of a conversation: the conversation pmcvId, its text arg1, the names of the
 * conversation and of the sending user, the link a notification of it opens, and when it was sent.
 */
public class ConversationUserInput {
    /**
     * Selects the stored list that the input is appended to.
     */
    private int pmcvId;
    private String arg1;
    private String conversationName;
    private String sendingUserName;
    private String goToLink;
    /**
     * Stored with second precision, so milliseconds are lost after a save and reload.
     */
    private Date timestamp;

    /**
     * Jackson needs this no-argument constructor to rebuild stored inputs.
     */
    public ConversationUserInput(){

    }

    public int getPmcvId() {
        return pmcvId;
    }

    public void setPmcvId(int pmcvId) {
        this.pmcvId = pmcvId;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getSendingUserName() {
        return sendingUserName;
    }

    public void setSendingUserName(String sendingUserName) {
        this.sendingUserName = sendingUserName;
    }

    public String getGoToLink() {
        return goToLink;
    }

    public void setGoToLink(String goToLink) {
        this.goToLink = goToLink;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
