// Stand-in for the Pokémon mod's storage: a party for each player, kept in memory.
package com.cobblemon.mod.common.api.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    public PlayerPartyStore getParty(ServerPlayer player) {
        return parties.computeIfAbsent(player.getUUID(), uuid -> new PlayerPartyStore());
    }
}
