/*
 * Holds one page of follower entries and exposes their integer flags as booleans.
 */
package com.ixratia.boss.entity.user;

import java.util.List;

public class FansInfo {
    public List<ItemList> itemList;
    public String pageCallback;

    public class ItemList {
        public int hasAuthor;
        public int hasFollow;
        public String label;
        public String route;
        public String userFace;
        public String userId;
        public String userNick;

        public boolean isAuthor(){
            // Only the value 1 counts as true; 0 or any other number gives false.
            return hasAuthor == 1;
        }

        public boolean isFollow() {
            return hasFollow == 1;
        }
    }
}
