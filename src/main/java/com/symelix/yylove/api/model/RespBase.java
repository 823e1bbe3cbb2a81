/*
 * Base server reply with a status code string and a message; BirthdayFragment treats status "0001"
 * as success for the nickname check and otherwise shows the message.
 */
package com.symelix.yylove.api.model;

import java.io.Serializable;

public class RespBase implements Serializable {
    private String status;
    private String message;

    public String getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }

    public void setStatusMessage(String status, String message) {
        this.status = status;
        this.message = message;
    }
}
