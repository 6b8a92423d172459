/*
 * Fund relation record: ids, phase, privilege, shares, value and unit.
 */
package com.ixratia.boss.entity;

/**基金关系*/
public class Fund {

    public int crowdFundingId;
    public String phase;
    public int privilege;
    public String shares;
    public String unit;
    public String value;
    public int fundsId;
}
