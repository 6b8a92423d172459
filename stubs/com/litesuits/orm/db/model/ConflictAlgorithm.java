// Stand-in for LiteOrm's ConflictAlgorithm (com.litesuits.orm): what SQLite does on a constraint conflict.
package com.litesuits.orm.db.model;

public enum ConflictAlgorithm {
    /**
     * Stops the statement at the conflicting row; rows changed before it stay changed.
     */
    Fail("OR FAIL");

    private final String algorithm;

    ConflictAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * The words that follow UPDATE or INSERT in the statement, e.g. "OR FAIL".
     */
    public String getAlgorithm() {
        return algorithm;
    }
}
