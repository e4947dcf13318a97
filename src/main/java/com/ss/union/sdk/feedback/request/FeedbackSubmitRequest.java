package com.ss.union.sdk.feedback.request;

/**
 * One feedback: the chosen type's label and the text.
 */
public class FeedbackSubmitRequest {

    /**
     * Sent unchanged by FeedbackPresenter as question_type and content.
     */
    public String questionType;
    public String content;
}
