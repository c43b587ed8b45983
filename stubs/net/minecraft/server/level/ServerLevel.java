// Stand-in for Minecraft (not the game): the server's level: breaking blocks with their drops, entities, sounds.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Sounds and added entities only go into lists for the host to read, and drops come from a plain
 * drop instead of a loot table.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ItemStack> droppedItems = new ArrayList<>();
    private final List<Identifier> playedSounds = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    /**
     * Only the sound's id is kept; the position, volume, pitch and excluded player are ignored,
     * whereas the game sends the sound to nearby players.
     */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound.location());
    }

    /**
     * The entity is only appended to a list; it is never ticked or placed in the world, unlike in
     * the game.
     */
    public void addFreshEntityWithPassengers(Entity entity) {
        entities.add(entity);
    }

    /** Removes the block; with drop, its plain drop goes through MODIFY_DROPS and is popped. False for air. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.is(Blocks.AIR)) return false;
        setBlock(pos, Blocks.AIR.defaultBlockState());
        if (drop) {
            List<ItemStack> drops = new ArrayList<>(List.of(state.getBlock().plainDrop()));
            Map<LootContextParam<?>, Object> params = new HashMap<>();
            params.put(LootContextParams.BLOCK_STATE, state);
            params.put(LootContextParams.THIS_ENTITY, breaker);
            Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(
                    Identifier.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath()), new LootContext(params), drops);
            drops.forEach(stack -> Block.popResource(this, pos, stack));
        }
        return true;
    }

    /** Host: the player breaks the block (as with a tool), then PlayerBlockBreakEvents.AFTER. */
    public boolean playerBreak(ServerPlayer player, BlockPos pos) {
        BlockState state = getBlockState(pos);
        if (!destroyBlock(pos, true, player)) return false;
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(this, player, pos, state, null);
        return true;
    }

    /** Host: every stack popped so far, in order. */
    public List<ItemStack> droppedItems() {
        return droppedItems;
    }

    /** Host: the id of each sound played, in order. */
    public List<Identifier> playedSounds() {
        return playedSounds;
    }

    /** Host: the entities added so far. */
    public List<Entity> entities() {
        return entities;
    }
}
