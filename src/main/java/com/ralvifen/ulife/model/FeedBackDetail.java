/*
 * Pairs a complaint's SuggestionInfo with its list of ReplyMessage replies; each part stays null
 * until set.
 */
package com.ralvifen.ulife.model;

import java.io.Serializable;
import java.util.List;

/**
 * A complaint with its replies.
 */
public class FeedBackDetail implements Serializable {
    private SuggestionInfo feedback;
    /**
     * setReplys keeps the given list itself, not a copy.
     */
    private List<ReplyMessage> replys;

    public SuggestionInfo getFeedback() {
        return feedback;
    }

    public void setFeedback(SuggestionInfo feedback) {
        this.feedback = feedback;
    }

    public List<ReplyMessage> getReplys() {
        return replys;
    }

    public void setReplys(List<ReplyMessage> replys) {
        this.replys = replys;
    }

}
