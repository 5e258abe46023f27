// Stand-in for the trainer API's event.
package com.gitlab.rentevan.rctapi.api.events;

public record Event<T>(T getValue) {
}
