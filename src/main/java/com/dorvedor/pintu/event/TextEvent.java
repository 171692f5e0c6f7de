package com.dorvedor.pintu.event;

/**
 * Asks the editor to add a text sticker.
 */
public class TextEvent {
}
