package com.ss.union.sdk.feedback.request;

import java.util.List;

/**
 * The feedback types the server offers (display labels); filled by FeedbackPresenter.
 */
public class QuestionTypesRequest {

    /**
     * Null until a reply is parsed; it stays null when the reply is a failure (what 11).
     */
    private List<String> questionTypes;

    public List<String> getQuestionTypes() {
        return questionTypes;
    }

    public void setQuestionTypes(List<String> questionTypes) {
        this.questionTypes = questionTypes;
    }
}
