/*
 * Holds a list of ABTestData test entries together with one extra string field, set and read
 * through plain accessors.
 */
package com.ixratia.boss.entity;

import java.util.List;

/**用户实验feature*/
public class ABTest {

    private List<ABTestData> tests;
    private String string;

    public List<ABTestData> getTests() {
        return tests;
    }

    public void setTests(List<ABTestData> tests) {
        this.tests = tests;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
