// Stand-in for the trainer API's trainer model.
package com.gitlab.rentevan.rctapi.api.models;

import java.util.ArrayList;
import java.util.List;

public class TrainerModel {
    private TextModel name = new TextModel();
    private List<PokemonModel> team = new ArrayList<>();

    public TextModel getName() { return name; }
    public List<PokemonModel> getTeam() { return team; }
}
