// Stand-in for Minecraft's EntityType: makes entities; the vanilla types the mod's default customers name.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final EntityType<Player> PLAYER = register("player", null);
    /**
     * No factory, so create gives null here; the game builds an ItemEntity.
     */
    public static final EntityType<ItemEntity> ITEM = register("item", null);
    /**
     * Made as plain Mobs here; the game has Villager, Pig and other classes, each with its own AI.
     */
    public static final EntityType<Mob> VILLAGER = register("villager", Mob::new);
    public static final EntityType<Mob> PIG = register("pig", Mob::new);
    public static final EntityType<Mob> CHICKEN = register("chicken", Mob::new);
    public static final EntityType<Mob> COW = register("cow", Mob::new);
    public static final EntityType<Mob> SHEEP = register("sheep", Mob::new);
    public static final EntityType<Monster> ZOMBIE = register("zombie", Monster::new);
    public static final EntityType<Monster> SKELETON = register("skeleton", Monster::new);
    public static final EntityType<Monster> WITCH = register("witch", Monster::new);

    private final String name;
    private final EntityFactory<T> factory;

    private EntityType(String name, EntityFactory<T> factory) {
        this.name = name;
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), new EntityType<>(name, factory));
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public String getDescriptionId() { return "entity.minecraft." + name; }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override public String toString() { return "minecraft:" + name; }
}
