// Stand-in for the trainer API's text model: its translation key.
package com.gitlab.rentevan.rctapi.api.models;

public class TextModel {
    private String translatable;

    public String getTranslatable() { return translatable; }
    public void setTranslatable(String translatable) { this.translatable = translatable; }
}
