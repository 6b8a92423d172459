/*
 * Serializable sign-in status data, including a per-day list of continuous sign-in entries and a
 * factory that fills it from popup detail data.
 */
package com.ixratia.boss.entity;

import java.io.Serializable;
import java.util.List;

public class UserSignDetailInfo implements Serializable {

    public int hasLogin;
    public int continueDay;
    public int totalDay;
    public int hasSignToday;
    public int hasCycleNode;
    public String noLoginImg;
    public int hasBreakSign;
    public List<ContinueSignInfo> continueList;
    public String cycle_message;
    public int userIntegrals;
    public int tomorrowScore;

    public String content;

    /**
     * Copies only hasSignToday, continueList and continueDay; every other field keeps its default
     * of 0 or null, and the list reference is shared with info rather than copied.
     */
    public static UserSignDetailInfo build(PopupDetailInfo info) {
        UserSignDetailInfo returnInfo = new UserSignDetailInfo();
        returnInfo.hasSignToday       = info.hasSignToday;
        returnInfo.continueList       = info.continueList;
        returnInfo.continueDay        = info.continueDay;
        return returnInfo;
    }

    /**
     * Also Serializable, which the entries held in the outer class's list need for the whole
     * object to serialize.
     */
    public static class ContinueSignInfo implements Serializable {

        public int score;
        public int hasGift;
        public int hasSigned;
    }
}
