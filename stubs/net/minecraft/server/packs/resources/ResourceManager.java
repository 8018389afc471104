// Stand-in for the game's resource manager: the resource packs are the assets on the classpath.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    /** Empty when no pack holds the resource. */
    public Optional<Resource> getResource(ResourceLocation location) {
        String name = "assets/" + location.namespace() + "/" + location.path();
        if (ResourceManager.class.getClassLoader().getResource(name) == null) return Optional.empty();
        return Optional.of(new Resource());
    }
}
