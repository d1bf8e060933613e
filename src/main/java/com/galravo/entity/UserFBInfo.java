/*
 * Plain holder for a Facebook user's id, full name and score. The no-argument constructor leaves
 * them null and 0.
 */
package com.galravo.entity;

public class UserFBInfo {

    public String fbID;
    public String fullName;
    public int score;


    public UserFBInfo() {
    }

    public UserFBInfo(String fbID, String fullName, int score) {
        this.fbID=fbID;
        this.fullName=fullName;
        this.score = score;
    }
}
