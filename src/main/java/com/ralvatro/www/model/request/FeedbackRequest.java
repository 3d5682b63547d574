/*
 * Body of APIService.feedback: the user's id and the feedback text.
 */
package com.ralvatro.www.model.request;

public class FeedbackRequest {
    public String userId;
    public String content;

    public FeedbackRequest(String userId, String content) {
        this.userId = userId;
        this.content = content;
    }
}
