// Stand-in for the trainer API's registry events.
package com.gitlab.rentevan.rctapi.api.events;

import com.gitlab.rentevan.rctapi.api.trainer.Trainer;

import java.util.Map;

public interface Events {
    EventType<Map.Entry<String, Trainer>> TRAINER_REGISTRED = new EventType<>();
    EventType<Map.Entry<String, Trainer>> TRAINER_UNREGISTRED = new EventType<>();
}
