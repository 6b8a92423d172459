/*
 * Holds a list of follow ids, each paired with an int status.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class BatchFollowStatusInfo {
    public List<StatusList> statusList;

    public class StatusList {
        public int status;
        public long followId;
    }
}
