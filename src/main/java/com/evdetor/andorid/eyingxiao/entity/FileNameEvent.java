/*
 * Carries one name string, given at construction and only readable afterwards.
 */
package com.evdetor.andorid.eyingxiao.entity;

public class FileNameEvent {

    private String name;

    public FileNameEvent(String message) {
        this.name = message;
    }

    public String getName() {
        return name;
    }
}
