// Stand-in for the trainer API's event listener.
package com.gitlab.rentevan.rctapi.api.events;

public interface EventListener<T> {
    void notify(Event<T> event);
}
