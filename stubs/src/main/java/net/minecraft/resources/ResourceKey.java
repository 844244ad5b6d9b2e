// Stand-in for Minecraft's ResourceKey: the typed name of a registry or of an entry in one.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> create(String id) {
        return new ResourceKey<>(ResourceLocation.parse(id));
    }

    @Override public String toString() { return "ResourceKey[" + location + "]"; }
}
