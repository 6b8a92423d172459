/*
 * Author profile data whose two private integer flags are exposed only as booleans.
 */
package com.ixratia.boss.entity;

public class UserInfo {
    public String userFace;
    public String userNick;
    public String articleNumber;
    public String summary;
    public String label;
    private int hasArticle;
    private int hasCopartner;

    public boolean isHasArticle() {
        // Only exactly 1 reads as true; 0, 2 or any other value reads false.
        return hasArticle == 1;
    }

    public boolean isHasCopartner() {
        return hasCopartner == 1;
    }


}
