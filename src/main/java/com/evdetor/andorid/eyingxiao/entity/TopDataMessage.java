/*
 * Wraps a list of LanMu in one object and keeps the given list reference as it is.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.util.List;

public class TopDataMessage {


    private List<LanMu> lanMus;

    public TopDataMessage(List<LanMu> message) {
        this.lanMus = message;
    }

    public List<LanMu> getLanMus() {
        return lanMus;
    }
}
