// Stand-in for the Pokémon mod's species.
package com.cobblemon.mod.common.pokemon;

import java.util.concurrent.ThreadLocalRandom;

public class Species {
    private static final int SHINY_ODDS = 8192;

    private final String name;
    private final boolean legendary;

    public Species(String name, boolean legendary) {
        this.name = name;
        this.legendary = legendary;
    }

    public String getName() {
        return name;
    }

    public boolean isLegendary() {
        return legendary;
    }

    /** A new Pokémon of this species, shiny at one chance in SHINY_ODDS. */
    public Pokemon create(int level) {
        return new Pokemon(this, level, ThreadLocalRandom.current().nextInt(SHINY_ODDS) == 0);
    }
}
