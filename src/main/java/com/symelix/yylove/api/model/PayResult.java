/*
 * Wraps a raw payment result map, keeping only its "resultStatus" and "result" entries; a key
 * absent from the map leaves that field null.
 */
package com.symelix.yylove.api.model;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        this.resultStatus = rawResult.get("resultStatus");
        this.result = rawResult.get("result");
    }

    public String getResultStatus() {
        return this.resultStatus;
    }

    public String getResult() {
        return this.result;
    }
}
