// Stand-in for the trainer API's event type.
package com.gitlab.rentevan.rctapi.api.events;

public class EventType<T> {
}
