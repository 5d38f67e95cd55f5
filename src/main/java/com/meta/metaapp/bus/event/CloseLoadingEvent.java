/*
 * Empty marker event: its type alone carries the meaning, and it has no fields.
 */
package com.meta.metaapp.bus.event;

public class CloseLoadingEvent {
}
