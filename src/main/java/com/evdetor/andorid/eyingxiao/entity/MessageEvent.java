package com.evdetor.andorid.eyingxiao.entity;

/**
 * EventBus event: the video list JSON and the position of the picked video in it.
 */
public class MessageEvent {
    private String message;
    private int position;

    public MessageEvent(String message, int position) {
        this.message = message;
        this.position = position;
    }

    public String getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }
}
