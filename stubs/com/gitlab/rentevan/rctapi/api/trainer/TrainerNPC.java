// Stand-in for the trainer API's NPC trainer.
package com.gitlab.rentevan.rctapi.api.trainer;

import com.gitlab.rentevan.rctapi.api.models.TrainerModel;

import net.minecraft.class_1309;

public class TrainerNPC extends Trainer {
    private final TrainerModel model;
    private class_1309 entity;

    public TrainerNPC(TrainerModel model) { this.model = model; }
    public TrainerNPC(TrainerNPC other) { this(other.model); }

    public TrainerModel getModel() { return model; }
    public class_1309 getEntity() { return entity; }
    public void setEntity(class_1309 entity) { this.entity = entity; }
}
