package com.ralvatro.www.model.request;

/** Removes userId from the family of the device babyId. */
public class DeleteFamilyRequest {
    public String userId;
    public String babyId;
    public String jgToken;
    public String key;

    public DeleteFamilyRequest(String userId, String babyId, String jgToken, String key) {
        this.userId = userId;
        this.babyId = babyId;
        this.jgToken = jgToken;
        this.key = key;
    }
}
