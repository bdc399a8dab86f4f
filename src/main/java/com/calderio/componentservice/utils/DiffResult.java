package com.calderio.componentservice.utils;

/**
 * One edit between two texts: the characters inserted or deleted ("insert" / "delete") and where.
 * startIndex is -1 when the texts are equal.
 */
public class DiffResult {
    public int startIndex;
    public String changedString;
    public String operationType;

    public DiffResult(int startIndex, String changedString, String operationType) {
        this.startIndex = startIndex;
        this.changedString = changedString;
        this.operationType = operationType;
    }
}
