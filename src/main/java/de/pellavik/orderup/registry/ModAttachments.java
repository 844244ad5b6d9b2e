/*
 * Registers a customer attachment type for entities and wraps reading and writing it. register
 * must receive the mod event bus during startup, or CUSTOMER never resolves and get or set will
 * fail.
 */
package de.pellavik.orderup.registry;

import de.pellavik.orderup.OrderUp;
import de.pellavik.orderup.customer.CustomerData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jetbrains.annotations.Nullable;

public final class ModAttachments {

    private ModAttachments() {}

    /**
     * Entries registered here only become real once the register is attached to the event bus.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, OrderUp.MOD_ID);

    /** Customer state attached to an entity. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<CustomerData>> CUSTOMER =
            ATTACHMENTS.register("customer", () -> AttachmentType
                    .builder(() -> new CustomerData(BlockPos.ZERO, null, 0))
                    .build());

    /** Null when the entity has no customer data. */
    @Nullable
    public static CustomerData get(Entity entity) {
        // hasData is checked first because getData would otherwise create and attach the default
        // CustomerData, so a plain read would silently mark every entity as a customer.
        return entity.hasData(CUSTOMER) ? entity.getData(CUSTOMER) : null;
    }

    /**
     * Replaces any customer data the entity already holds.
     */
    public static void set(Entity entity, CustomerData data) {
        entity.setData(CUSTOMER, data);
    }

    public static void register(IEventBus modEventBus) {
        ATTACHMENTS.register(modEventBus);
    }
}
