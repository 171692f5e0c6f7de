package com.dorvedor.pintu.event;

/**
 * Posted when memory runs low; the editors then switch to EditActivity.
 */
public class OOMEvent {
}
