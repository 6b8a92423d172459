/*
 * Dictionary payload holding the list of investor followed-industry entries.
 */
package com.ixratia.boss.entity;

import java.util.List;

/**字典相关*/
public class Dict {

    public List<InvestorFollowedIndustry> investorFollowedIndustry;
}
