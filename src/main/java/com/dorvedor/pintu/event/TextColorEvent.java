/*
 * EventBus message that TextFragment posts when a palette colour is tapped; it holds the colour
 * string.
 */
package com.dorvedor.pintu.event;

/**
 * A text colour such as "#000000".
 */
public class TextColorEvent {
    private String color;

    public TextColorEvent(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
