/*
 * Mutable bean with no logic. AgeAdapter reads the name and flag for each button and writes the
 * flag back when the button's checked state changes.
 */
package com.lanveno.market.entity;

/**
 * Age band offered by /age/getlist; checked marks the user's current band.
 */
public class AgeEntity {
    private int id;
    private String name;
    private boolean cheched;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheched() {
        return cheched;
    }

    public void setCheched(boolean cheched) {
        this.cheched = cheched;
    }
}
