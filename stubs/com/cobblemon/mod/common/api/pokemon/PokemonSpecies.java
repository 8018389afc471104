// Stand-in for the Pokémon mod's species registry, holding a few species, some legendary.
package com.cobblemon.mod.common.api.pokemon;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import com.cobblemon.mod.common.pokemon.Species;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final List<Species> species = List.of(
            new Species("Bulbasaur", false), new Species("Charmander", false), new Species("Squirtle", false),
            new Species("Pikachu", false), new Species("Eevee", false), new Species("Snorlax", false),
            new Species("Articuno", true), new Species("Mewtwo", true), new Species("Lugia", true));

    private PokemonSpecies() {}

    public Species random() {
        return species.get(ThreadLocalRandom.current().nextInt(species.size()));
    }

    /** Null when no species has that name; case does not count. */
    public Species getByName(String name) {
        return species.stream().filter(s -> s.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
