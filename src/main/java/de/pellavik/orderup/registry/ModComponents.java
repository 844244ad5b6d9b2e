package de.pellavik.orderup.registry;

import com.mojang.serialization.Codec;

import de.pellavik.orderup.OrderUp;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the item data components of the mod.
 */
public final class ModComponents {

    private ModComponents() {}

    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, OrderUp.MOD_ID);

    /**
     * orderup:cooked_at, the server tick at which a dish was crafted or smelted. Saved with the
     * stack and synced to clients as an int.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> COOKED_AT =
            COMPONENTS.register("cooked_at", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    public static void register(IEventBus modEventBus) {
        // Must be called with the mod event bus, or the COOKED_AT holder never resolves.
        COMPONENTS.register(modEventBus);
    }
}
