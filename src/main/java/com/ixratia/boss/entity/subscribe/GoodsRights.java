/*
 * Holds a single rights flag that reads false whenever it was never set.
 */
package com.ixratia.boss.entity.subscribe;

public class GoodsRights {

    private boolean has_rights;

    public boolean isHasRights() {
        return has_rights;
    }
}
