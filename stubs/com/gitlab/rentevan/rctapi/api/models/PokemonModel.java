// Stand-in for the trainer API's Pokémon model.
package com.gitlab.rentevan.rctapi.api.models;

public class PokemonModel {
    private String species;
    private TextModel nickname = new TextModel();

    public String getSpecies() { return species; }
    public TextModel getNickname() { return nickname; }
}
