// Stand-in for Fabric API (not the real one): lets mods change the drops of a loot roll.
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public final class LootTableEvents {
    public static final Event<ModifyDrops> MODIFY_DROPS = EventFactory.createArrayBacked(ModifyDrops.class,
            listeners -> (lootTable, context, drops) -> {
                for (ModifyDrops listener : listeners) listener.modifyLootTableDrops(lootTable, context, drops);
            });

    public interface ModifyDrops {
        /** lootTable: e.g. minecraft:blocks/iron_ore; drops may be changed in place. */
        void modifyLootTableDrops(Identifier lootTable, LootContext context, List<ItemStack> drops);
    }
}
