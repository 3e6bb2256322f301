/*
 * Pairs one message text with a sound id; both fields are public and mutable.
 */
package com.solberel.ml;

public class Entry {
    public String text;
    public int sound_id;

    Entry(String text, int id) {
        this.text = text;
        this.sound_id = id;
    }
}
