/*
 * Wraps one status file path; Serializable so lists can travel in Bundle arguments.
 */
package com.fenvorio.storysaver.model;

import java.io.Serializable;

public class StatusData implements Serializable {

    public String StatusPath;

    public StatusData(String StatusPath) {
        this.StatusPath = StatusPath;
    }
}
