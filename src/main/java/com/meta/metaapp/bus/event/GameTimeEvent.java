package com.meta.metaapp.bus.event;

/**
 * Posted when a game returns; built from the play time in seconds, read in whole minutes.
 */
public class GameTimeEvent {

    private int seconds;

    public GameTimeEvent(int seconds) {
        this.seconds = seconds;
    }

    public int getMinutes() {
        return seconds / 60;
    }
}
