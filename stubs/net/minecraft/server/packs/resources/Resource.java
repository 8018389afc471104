// Stand-in for a resource found in a resource pack; the mod only asks whether there is one.
package net.minecraft.server.packs.resources;

public class Resource {
}
