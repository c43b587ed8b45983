package com.belberio.skillsui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.CriterionProgress;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SkillsMod implements ModInitializer {
	private static final Logger LOGGER = LoggerFactory.getLogger("SkillsUi");

	/** Per-player purchase history: newest first, at most three entries.
	 *  Server-side and in-memory only — not persisted. */
	private static final Map<UUID, List<LastPurchase>> lastPurchases = new HashMap<>();

	private static final int MAX_PURCHASE_HISTORY = 3;

	/** How many history entries are shown and undoable: 3 with the history upgrade, else 1. */
	private static int currentHistoryDepth(ServerPlayer player) {
		// Depth 1 means only the newest purchase is shown and can be undone.
		return SkillsLearning.isUndoPurchaseHistoryOwned(player) ? MAX_PURCHASE_HISTORY : 1;
	}

	/** Raw drop → smelted result, for Auto-Smelt. */
	private static final Map<Item, Item> AUTO_SMELT_RESULTS = Map.of(
			Items.RAW_IRON, Items.IRON_INGOT,
			Items.RAW_GOLD, Items.GOLD_INGOT,
			Items.RAW_COPPER, Items.COPPER_INGOT,
			Items.ANCIENT_DEBRIS, Items.NETHERITE_SCRAP
	);

	/** Cap on how many extra blocks a vein-miner break may take, to bound
	 *  worst-case server work. */
	private static final int VEIN_MINER_MAX_BLOCKS = 64;

	/** Upgrades that get an on/off toggle: every ore-chance upgrade plus these. */
	private static final Set<String> TOGGLEABLE_IDS = Set.of(
			"buy_max", "auto_smelt", "vein_miner"
	);

	private static boolean isToggleable(Upgrade upgrade) {
		// Any upgrade with ore chances is toggleable without being listed by id.
		return !upgrade.oreChances().isEmpty() || TOGGLEABLE_IDS.contains(upgrade.id());
	}

	@Override
	public void onInitialize() {
		LOGGER.info("Loaded {} skill upgrades: {}", Upgrade.ALL_UPGRADES.size(),
				Upgrade.ALL_UPGRADES.stream().map(Upgrade::id).toList());

		// ── Networking payloads ─────────────────────────────────────────────
		PayloadTypeRegistry.serverboundPlay().register(PurchaseUpgradePayload.TYPE, PurchaseUpgradePayload.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(UndoLastPurchasePayload.TYPE, UndoLastPurchasePayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(VeinStatePayload.TYPE, VeinStatePayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(UpgradeOwnedPayload.TYPE, UpgradeOwnedPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(LastPurchasePayload.TYPE, LastPurchasePayload.CODEC);

		ServerPlayNetworking.registerGlobalReceiver(PurchaseUpgradePayload.TYPE, (payload, context) ->
				tryPurchase(context.player(), payload.upgradeId(), payload.requestedTiers())
		);

		ServerPlayNetworking.registerGlobalReceiver(UndoLastPurchasePayload.TYPE, (payload, context) ->
				tryUndoLastPurchase(context.player(), payload.upgradeId())
		);

		// ── On join, award every root (skillsui namespace, no parent) advancement
		//    that isn't done yet so the player can begin the skill tree. Re-running
		//    each join is a no-op for players who already have the roots. ─────────
		ServerPlayConnectionEvents.JOIN.register((listener, sender, server) -> {
			ServerPlayer player = listener.getPlayer();
			for (AdvancementHolder holder : server.getAdvancements().getAllAdvancements()) {
				if (!holder.id().getNamespace().equals("skillsui")) continue;
				// Ownership and unlocking are both tracked through the "impossible" criterion,
				// which nothing else grants. Awarding it directly is what completes a root.
				if (holder.value().parent().isEmpty() && !player.getAdvancements().getOrStartProgress(holder).isDone()) {
					player.getAdvancements().award(holder, "impossible");
				}
			}
			// Send each toggleable upgrade's saved on/off state.
			for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
				if (!isToggleable(upgrade)) continue;
				ServerPlayNetworking.send(player, new VeinStatePayload(upgrade.id(), SkillsMining.isVeinEnabled(player, upgrade.id())));
			}
			// Tell the client which upgrades this player already owns.
			for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
				AdvancementHolder holder = server.getAdvancements().get(upgrade.advancementId());
				if (holder == null) continue;
				var ownedProgress = player.getAdvancements().getOrStartProgress(holder).getCriterion("impossible");
				if (ownedProgress != null && ownedProgress.isDone()) {
					ServerPlayNetworking.send(player, new UpgradeOwnedPayload(upgrade.id(), true));
				}
			}
			// Start the client's purchase-history display from an empty list.
			ServerPlayNetworking.send(player, new LastPurchasePayload(List.of()));
		});

		// ── Arbalist bridge ────────────────────────────────────────────────
		// Once per second, award the 'requirement' criterion on our Arbalist advancement
		// to every player who has already completed vanilla's adventure/arbalistic.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// At 20 ticks per second, this runs the player loop once a second.
			if (server.getTickCount() % 20 != 0) return; // once per second is plenty
			net.minecraft.resources.Identifier arbalistic =
					net.minecraft.resources.Identifier.withDefaultNamespace("adventure/arbalistic");
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				// Idempotency check: skip work if we already granted.
				AdvancementHolder arbalist = server.getAdvancements().get(
						net.minecraft.resources.Identifier.fromNamespaceAndPath("skillsui", "combat/arbalist"));
				if (arbalist == null) continue;
				CriterionProgress requirement = player.getAdvancements().getOrStartProgress(arbalist).getCriterion("requirement");
				// Players who already have the criterion are skipped, so the award happens at most
				// once.
				if (requirement != null && requirement.isDone()) continue;

				// Check vanilla's arbalistic. If done, award ours.
				AdvancementHolder arbalisticHolder = server.getAdvancements().get(arbalistic);
				if (arbalisticHolder != null && player.getAdvancements().getOrStartProgress(arbalisticHolder).isDone()) {
					player.getAdvancements().award(arbalist, "requirement");
				}
			}
		});

		// ── Panic / Berserker — both triggered by any unblocked damage taken. ──
		ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamageTaken, damageTaken, blocked) -> {
			// Blocked hits, zero damage and non-player entities trigger neither effect.
			if (blocked || damageTaken <= 0f || !(entity instanceof ServerPlayer player)) return;
			if (SkillsCombat.isPanicOwned(player)) {
				// Speed II for ~5 s from any incoming hit.
				player.addEffect(new MobEffectInstance(MobEffects.SPEED, 5 * 20, 1));
			}
			if (SkillsCombat.isBerserkerOwned(player)) {
				// Strength I for ~5 s from any damage taken.
				player.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 5 * 20, 0));
			}
		});

		// ── Auto-Smelt — swap each mined block's drops to their smelted result. ──
		// Only for block loot broken by a player who owns Auto-Smelt and has it enabled.
		net.fabricmc.fabric.api.loot.v3.LootTableEvents.MODIFY_DROPS.register((lootKey, context, drops) -> {
			// Loot without a block state (mobs, chests) is left untouched.
			if (context.getOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_STATE) == null) return;
			Object entity = context.getOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.THIS_ENTITY);
			if (!(entity instanceof ServerPlayer player)) return;
			if (!SkillsMining.isAutoSmeltOwned(player) || !SkillsMining.isVeinEnabled(player, "auto_smelt")) return;

			for (int i = 0; i < drops.size(); i++) {
				ItemStack stack = drops.get(i);
				Item smelted = AUTO_SMELT_RESULTS.get(stack.getItem());
				// The stack count is kept, so Fortune-boosted raw drops smelt one-for-one.
				if (smelted != null) drops.set(i, new ItemStack(smelted, stack.getCount()));
			}
		});

		// ── Vein Miner — breaking one ore block breaks the rest of its vein. ───
		// Runs after the original break. Gated by ownership + the on/off toggle,
		// and by block type (ends with "_ore" or is ancient_debris).
		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			if (!(world instanceof ServerLevel level) || !(player instanceof ServerPlayer serverPlayer)) return;
			Block target = state.getBlock();
			String path = BuiltInRegistries.BLOCK.getKey(target).getPath();
			// Matching is by registry path, so every block whose id ends in "_ore" counts, in any
			// namespace.
			boolean isOre = path.endsWith("_ore") || path.equals("ancient_debris");
			if (!isOre) return;
			if (!SkillsMining.isVeinMinerOwned(serverPlayer) || !SkillsMining.isVeinEnabled(serverPlayer, "vein_miner")) return;

			// Flood-fill the connected vein (26-neighborhood) of the same ore, capped.
			java.util.ArrayDeque<BlockPos> queue = new java.util.ArrayDeque<>();
			java.util.Set<BlockPos> visited = new java.util.HashSet<>();
			queue.add(pos);
			visited.add(pos);
			int broken = 0;
			// The origin was already broken by the player, so it is neither destroyed again nor
			// counted. The cap counts only extra blocks: once 64 are destroyed, any still queued
			// are left standing.
			while (!queue.isEmpty() && broken < VEIN_MINER_MAX_BLOCKS) {
				BlockPos current = queue.poll();
				if (!current.equals(pos)) {
					level.destroyBlock(current, true, serverPlayer);
					broken++;
				}
				for (BlockPos next : BlockPos.betweenClosed(current.offset(-1, -1, -1), current.offset(1, 1, 1))) {
					// betweenClosed hands out one mutable position that it reuses on every step,
					// so each neighbour is copied with immutable() before it goes into the visited
					// set or the queue.
					BlockPos np = next.immutable();
					if (visited.contains(np)) continue;
					// Only the exact same block joins the vein, so a deepslate variant next to a
					// stone ore is not taken.
					if (!level.getBlockState(np).is(target)) continue;
					visited.add(np);
					queue.add(np);
				}
			}
		});

		// ── Ore chances — when the player breaks ordinary overworld / nether stone,
		//    roll each owned ore chance of that dimension independently and drop its
		//    item on success (see SkillsMining.ownedOreChances).
		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			if (!(world instanceof ServerLevel level) || !(player instanceof ServerPlayer serverPlayer)) return;
			String dimension;
			// The dimension label comes from the broken block's tags, not the world it is in.
			// Overworld stone carried into the nether still rolls overworld chances.
			if (state.is(BlockTags.BASE_STONE_OVERWORLD) || state.is(BlockTags.STONE_ORE_REPLACEABLES)
					|| state.is(BlockTags.DEEPSLATE_ORE_REPLACEABLES)) {
				dimension = "overworld";
			} else if (state.is(BlockTags.BASE_STONE_NETHER)) {
				dimension = "nether";
			} else {
				return;
			}
			for (Upgrade.OreChance oreChance : SkillsMining.ownedOreChances(serverPlayer, dimension)) {
				// percent is on a 0–100 scale, so 2.5 means a 0.025 chance. Each owned chance
				// rolls on its own, so one break can drop several bonus items.
				if (level.getRandom().nextDouble() < oreChance.percent() / 100.0) {
					Item bonus = BuiltInRegistries.ITEM.getValue(
							net.minecraft.resources.Identifier.parse(oreChance.item()));
					if (bonus != null) Block.popResource(level, pos, new ItemStack(bonus));
				}
			}
		});

		// ── Netherite Fortunate — breaking ancient debris with a Fortune tool drops
		//    extra netherite scrap: 0–1 at Fortune I, 0–2 at Fortune II and above. ──
		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			if (!(world instanceof ServerLevel level) || !(player instanceof ServerPlayer serverPlayer)) return;
			if (!state.is(Blocks.ANCIENT_DEBRIS)) return;
			Optional<Upgrade> netheriteLuck = Upgrade.ALL_UPGRADES.stream()
					.filter(u -> "netherite_fortunate".equals(u.id())).findFirst();
			if (netheriteLuck.isEmpty()) return;
			AdvancementHolder luck = level.getServer().getAdvancements().get(netheriteLuck.get().advancementId());
			if (luck == null) return;
			var owned = serverPlayer.getAdvancements().getOrStartProgress(luck).getCriterion("impossible");
			if (owned == null || !owned.isDone()) return;
			var enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
			var fortuneHolder = enchantments.getOrThrow(Enchantments.FORTUNE);
			int fortuneLevel = serverPlayer.getMainHandItem().getEnchantments().getLevel(fortuneHolder);
			if (fortuneLevel <= 0) return;
			int extra = level.getRandom().nextInt(Math.min(fortuneLevel, 2) + 1);
			for (int i = 0; i < extra; i++) {
				Block.popResource(level, pos, new ItemStack(Items.NETHERITE_SCRAP));
			}
		});

		// ── Nether gold luck — breaking Nether Gold Ore has a chance (summed from
		//    SkillsMining.totalNetherGoldLuckChance) of dropping a gold ingot.
		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			if (!(world instanceof ServerLevel level) || !(player instanceof ServerPlayer serverPlayer)) return;
			if (!state.is(Blocks.NETHER_GOLD_ORE)) return;
			double chance = SkillsMining.totalNetherGoldLuckChance(serverPlayer);
			// chance is a fraction from 0 to 1 compared against nextDouble, so 0.15 gives a 15 %
			// drop.
			if (chance <= 0 || level.getRandom().nextDouble() >= chance) return;
			Block.popResource(level, pos, new ItemStack(Items.GOLD_INGOT));
		});

		// ── Commands ────────────────────────────────────────────────────────
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			dispatcher.register(
					Commands.literal("skills")
							.requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
							.then(Commands.literal("reset")
									.executes(ctx -> {
										ServerPlayer player = ctx.getSource().getPlayerOrException();
										resetAll(player);
										ctx.getSource().sendSuccess(() ->
												Component.literal("Reset all skills for " + player.getName().getString()), true);
										return 1;
									}))
							.then(Commands.literal("all")
									.executes(ctx -> {
										ServerPlayer player = ctx.getSource().getPlayerOrException();
										grantAll(player);
										ctx.getSource().sendSuccess(() ->
												Component.literal("Granted all skills for " + player.getName().getString()), true);
										return 1;
									}))
							// Debug: toggle every owned ore-chance upgrade on/off.
							.then(Commands.literal("vein")
									.executes(ctx -> {
										ServerPlayer player = ctx.getSource().getPlayerOrException();
										for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
											// Only upgrades with ore chances are flipped here. Buy
											// Max, Auto-Smelt and Vein Miner are left alone.
											if (upgrade.oreChances().isEmpty()) continue;
											AdvancementHolder holder = player.level().getServer()
													.getAdvancements().get(upgrade.advancementId());
											if (holder == null) continue;
											var owned = player.getAdvancements().getOrStartProgress(holder).getCriterion("impossible");
											if (owned == null || !owned.isDone()) continue;
											// toggleVein returns the new state, which is sent
											// as-is so the client matches the server.
											boolean nowEnabled = SkillsMining.toggleVein(player, upgrade.id());
											ServerPlayNetworking.send(player, new VeinStatePayload(upgrade.id(), nowEnabled));
										}
										return 1;
									}))
			);
		});
	}

	// ── Purchase logic ─────────────────────────────────────────────────────

	private static void tryPurchase(ServerPlayer player, String upgradeId, int requestedTiers) {
		// Find upgrade by id
		Optional<Upgrade> maybeUpgrade = Upgrade.ALL_UPGRADES.stream()
				.filter(u -> u.id().equals(upgradeId)).findFirst();
		// An unknown id from the client is ignored without a sound.
		if (maybeUpgrade.isEmpty()) return;

		Upgrade upgrade = maybeUpgrade.get();
		AdvancementHolder advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
		if (advancement == null) return;

		if (upgrade.isMultiTier()) {
			tryPurchaseTier(player, upgrade, advancement, requestedTiers);
			return;
		}

		// Already unlocked → a click toggles an on/off upgrade
		var ownedProgress = player.getAdvancements().getOrStartProgress(advancement)
				.getCriterion("impossible");
		// An upgrade already owned is never bought twice. A click either flips its toggle or is
		// denied.
		if (ownedProgress != null && ownedProgress.isDone()) {
			if (isToggleable(upgrade)) {
				boolean nowEnabled = SkillsMining.toggleVein(player, upgrade.id());
				ServerPlayNetworking.send(player, new VeinStatePayload(upgrade.id(), nowEnabled));
			} else {
				playDeniedSound(player); // nothing to toggle
			}
			return;
		}

		// The config flag lets any upgrade be bought regardless of its parent.
		if (!SkillsConfig.ignoreChainOrder && !isParentUnlocked(player, advancement)) return;

		// Check required criterion (for locked chance upgrades)
		if (upgrade.requiredCriterion() != null) {
			var criterionProgress = player.getAdvancements().getOrStartProgress(advancement)
					.getCriterion(upgrade.requiredCriterion());
			if (criterionProgress == null || !criterionProgress.isDone()) {
				return; // must meet the requirement first
			}
		}

		// Check XP cost (unless free purchases enabled)
		if (!SkillsConfig.freePurchases && player.experienceLevel < upgrade.cost()) {
			playDeniedSound(player);
			return;
		}

		// Deduct XP
		if (!SkillsConfig.freePurchases) {
			player.giveExperienceLevels(-upgrade.cost());
			// Sent right away so the client's XP bar shows the new level.
			player.connection.send(new ClientboundSetExperiencePacket(
					player.experienceProgress, player.totalExperience, player.experienceLevel));
		}

		// Grant the advancement
		grantUpgrade(player, upgrade, advancement);
		// Single-tier purchases record tier 0, which the undo path does not check.
		pushLastPurchase(player, new LastPurchase(upgrade.id(), 0, upgrade.cost()));

		// Play XP pickup sound for feedback
		player.level().playSound(null, player.blockPosition(),
				SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.0f);
	}

	/** A purchase recorded for the history display and Undo Purchase. */
	private record LastPurchase(String upgradeId, int tier, int costPaid) {}

	/** Records a purchase at the top of the player's history (newest first, at most
	 *  three entries) and refreshes their displayed history. */
	private static void pushLastPurchase(ServerPlayer player, LastPurchase purchase) {
		List<LastPurchase> history = lastPurchases.computeIfAbsent(player.getUUID(), id -> new ArrayList<>());
		// The newest entry goes first. The list is then trimmed from the end, so it never holds
		// more than three entries.
		history.add(0, purchase);
		while (history.size() > MAX_PURCHASE_HISTORY) history.remove(history.size() - 1);
		syncLastPurchases(player);
	}

	/** Sends the player's purchase history ids, newest first, truncated to the
	 *  current history depth. */
	private static void syncLastPurchases(ServerPlayer player) {
		List<LastPurchase> history = lastPurchases.getOrDefault(player.getUUID(), List.of());
		// Entries beyond the current depth are kept but not sent. Buying the history upgrade later
		// makes them visible again.
		int shown = Math.min(currentHistoryDepth(player), history.size());
		List<String> out = history.subList(0, shown).stream()
				.map(LastPurchase::upgradeId).toList();
		ServerPlayNetworking.send(player, new LastPurchasePayload(out));
	}

	private static void playDeniedSound(ServerPlayer player) {
		player.level().playSound(null, player.blockPosition(),
				SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS, 1.0f, 1.0f);
	}

	/** Whether an advancement's parent is unlocked. A root (no parent) always is; a
	 *  missing parent never is. A multi-tier parent upgrade needs at least tier I,
	 *  any other parent must be done. */
	private static boolean isParentUnlocked(ServerPlayer player, AdvancementHolder advancement) {
		Optional<net.minecraft.resources.Identifier> parentId = advancement.value().parent();
		// Roots are always buyable. A parent id that resolves to nothing blocks the purchase.
		if (parentId.isEmpty()) return true; // chain root
		AdvancementHolder parentAdv = player.level().getServer().getAdvancements().get(parentId.get());
		if (parentAdv == null) return false; // broken chain — fail closed
		Optional<Upgrade> parentUpgrade = Upgrade.ALL_UPGRADES.stream()
				.filter(u -> u.advancementId().equals(parentAdv.id())).findFirst();
		if (parentUpgrade.isPresent() && parentUpgrade.get().isMultiTier()) {
			// A multi-tier parent counts as unlocked from its first tier, even though the
			// advancement is not done.
			return SkillsLearning.ownedTierCount(player, parentUpgrade.get()) >= 1;
		}
		return player.getAdvancements().getOrStartProgress(parentAdv).isDone();
	}

	// ── Multi-tier purchase ────────────────────────────────────────────────

	private static void tryPurchaseTier(ServerPlayer player, Upgrade upgrade, AdvancementHolder advancement, int requestedTiers) {
		int owned = SkillsLearning.ownedTierCount(player, upgrade);
		// A maxed upgrade is denied before any other check.
		if (owned >= upgrade.maxTier()) {
			playDeniedSound(player); // already maxed
			return;
		}

		// Check parent chain (same logic as single-tier)
		if (!SkillsConfig.ignoreChainOrder && !isParentUnlocked(player, advancement)) return;

		// Buy Max (once owned AND enabled): buy consecutive tiers for as long as the player
		// can afford, charging each tier's cost. Without it a click buys exactly one tier.
		boolean buyMax = SkillsLearning.isBuyMaxOwned(player)
				&& SkillsMining.isVeinEnabled(player, "buy_max");
		// Quick Buy limits a Buy Max purchase to the requested number of tiers,
		// clamped to the max tier.
		int limit = buyMax && requestedTiers > 0 && SkillsLearning.isQuickBuyOwned(player)
				? Math.min(upgrade.maxTier(), owned + requestedTiers) : upgrade.maxTier();
		int boughtThisClick = 0;
		int costPaidThisClick = 0;
		while (owned < limit) {
			// Each tier costs more than the last. For example, with cost 5 and costPerTier 2,
			// owning 2 tiers makes tier 3 cost 5 + 2 × 2 = 9 levels.
			int effectiveCost = upgrade.cost() + upgrade.costPerTier() * owned;
			// Affordability is checked before each deduction, so this path never takes levels the
			// player doesn't have. With free purchases on, every tier up to the limit is granted.
			if (!SkillsConfig.freePurchases && player.experienceLevel < effectiveCost) break;
			if (!SkillsConfig.freePurchases) player.giveExperienceLevels(-effectiveCost);
			owned++;
			boughtThisClick++;
			// Holds the cost of the highest tier bought this click, not the sum. Undo revokes only
			// that top tier and refunds a share of this value.
			costPaidThisClick = effectiveCost;
			player.getAdvancements().award(advancement, "tier" + owned);
			// Without Buy Max active, the loop runs at most once.
			if (!buyMax) break; // a single click buys exactly one tier
		}
		if (boughtThisClick == 0) {
			playDeniedSound(player); // can't afford any tier
			return;
		}
		if (!SkillsConfig.freePurchases) {
			player.connection.send(new ClientboundSetExperiencePacket(
					player.experienceProgress, player.totalExperience, player.experienceLevel));
		}
		// Flush so the new tier awards sync to the client for the visual update
		player.getAdvancements().flushDirty(player, true);

		// Apply / update the cumulative modifier
		applyMultiTierAttribute(player, upgrade, owned);
		// owned is now the highest tier, which undo later compares against.
		pushLastPurchase(player, new LastPurchase(upgrade.id(), owned, costPaidThisClick));

		// Sound feedback
		player.level().playSound(null, player.blockPosition(),
				SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.0f);
	}

	/** Sets the upgrade's modifier to amount × totalTiers, replacing any previous one. */
	private static void applyMultiTierAttribute(ServerPlayer player, Upgrade upgrade, int totalTiers) {
		// Chance-only upgrades carry no attribute, so only the advancement changes.
		if (upgrade.attribute() == null) return;
		var instance = player.getAttribute(upgrade.attribute());
		if (instance == null) return;

		// The modifier is keyed by modifierId, so repeated calls replace it rather than stack.
		// Example: amount 0.5 at 3 tiers gives 1.5.
		instance.addOrReplacePermanentModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
				upgrade.modifierId(), upgrade.amount() * totalTiers, upgrade.operation()
		));
	}

	/** Undo Purchase: revokes the clicked upgrade if it is in the shown part of the
	 *  player's history and refunds part of its cost, then drops the entry and re-syncs.
	 *  An unknown or stale id only plays the deny sound. */
	private static void tryUndoLastPurchase(ServerPlayer player, String clickedUpgradeId) {
		if (!SkillsLearning.isUndoPurchaseOwned(player)) {
			playDeniedSound(player);
			return;
		}
		List<LastPurchase> history = lastPurchases.getOrDefault(player.getUUID(), List.of());
		// The search looks only at the shown part of the history. With depth 1, only the newest
		// purchase can be undone even when three are stored.
		int shown = Math.min(currentHistoryDepth(player), history.size());
		LastPurchase last = history.subList(0, shown).stream()
				.filter(p -> p.upgradeId().equals(clickedUpgradeId)).findFirst().orElse(null);
		if (last == null) {
			playDeniedSound(player);
			return;
		}
		Optional<Upgrade> maybeUpgrade = Upgrade.ALL_UPGRADES.stream()
				.filter(u -> u.id().equals(last.upgradeId())).findFirst();
		if (maybeUpgrade.isEmpty()) return;
		Upgrade upgrade = maybeUpgrade.get();
		AdvancementHolder advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
		if (advancement == null) return;

		if (upgrade.isMultiTier()) {
			int owned = SkillsLearning.ownedTierCount(player, upgrade);
			// Only the newest tier can be undone. If tiers were bought or lost since this entry
			// was recorded, the entry no longer matches and the undo is refused.
			if (owned != last.tier()) {
				playDeniedSound(player); // tier count changed since the purchase
				return;
			}
			player.getAdvancements().revoke(advancement, "tier" + owned);
			player.getAdvancements().flushDirty(player, true);
			// Example: undoing tier 3 sets the modifier to amount × 2. Undoing tier 1 leaves it at
			// amount × 0.
			applyMultiTierAttribute(player, upgrade, owned - 1); // reapply the N-1 cumulative modifier
		} else {
			if (upgrade.attribute() != null) {
				var inst = player.getAttribute(upgrade.attribute());
				// Removing by id clears the single-tier modifier no matter which value it was
				// applied with.
				if (inst != null) inst.removeModifier(upgrade.modifierId());
			}
			player.getAdvancements().revoke(advancement, "impossible");
			player.getAdvancements().flushDirty(player, true);
			ServerPlayNetworking.send(player, new UpgradeOwnedPayload(upgrade.id(), false));
		}

		// Refund: half the recorded cost, or 90 % once Undo Purchase is upgraded.
		// `costPaid` stored the actual tier-specific cost.
		if (!SkillsConfig.freePurchases) {
			double refundFraction = SkillsLearning.isUndoPurchaseUpgraded(player) ? 0.9 : 0.5;
			// Example: costPaid 9 refunds round(4.5) = 5 levels at half, or round(8.1) = 8 at 90
			// %.
			player.giveExperienceLevels((int) Math.round(last.costPaid() * refundFraction));
			player.connection.send(new ClientboundSetExperiencePacket(
					player.experienceProgress, player.totalExperience, player.experienceLevel));
		}
		// The entry was found in this player's stored list, so removal acts on that list. Equal
		// records are interchangeable, so removing the first equal one has the same effect.
		lastPurchases.getOrDefault(player.getUUID(), List.of()).remove(last);
		syncLastPurchases(player);
		player.level().playSound(null, player.blockPosition(),
				SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 1.0f, 1.0f);
	}

	// ── Shared grant logic ─────────────────────────────────────────────────

	private static void grantUpgrade(ServerPlayer player, Upgrade upgrade, AdvancementHolder advancement) {
		// Apply attribute modifier (skip for chance-only upgrades)
		if (upgrade.attribute() != null) {
			var instance = player.getAttribute(upgrade.attribute());
			if (instance != null) {
				instance.addOrReplacePermanentModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
						upgrade.modifierId(), upgrade.amount(), upgrade.operation()
				));
			}
		}

		// Award the advancement criterion.
		player.getAdvancements().award(advancement, "impossible");
		player.getAdvancements().flushDirty(player, true);

		// Tell the client this upgrade is now owned.
		ServerPlayNetworking.send(player, new UpgradeOwnedPayload(upgrade.id(), true));
	}

	// ── Commands ───────────────────────────────────────────────────────────

	private static void grantAll(ServerPlayer player) {
		for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
			AdvancementHolder advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
			if (advancement == null) continue;

			if (upgrade.isMultiTier()) {
				// Grant the tiers past the current owned count, then set the max-tier modifier.
				for (int t = SkillsLearning.ownedTierCount(player, upgrade) + 1; t <= upgrade.maxTier(); t++) {
					player.getAdvancements().award(advancement, "tier" + t);
				}
				player.getAdvancements().flushDirty(player, true);
				// Always sets the max-tier value, even when every tier was already owned.
				applyMultiTierAttribute(player, upgrade, upgrade.maxTier());
			} else {
				// Skip upgrades that are already owned; grant the rest.
				var ownedProgress = player.getAdvancements().getOrStartProgress(advancement)
						.getCriterion("impossible");
				if (ownedProgress != null && ownedProgress.isDone()) continue;

				grantUpgrade(player, upgrade, advancement);
			}
		}
	}

	private static void resetAll(ServerPlayer player) {
		for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
			// Remove attribute modifier (skip for chance-only upgrades)
			if (upgrade.attribute() != null) {
				var instance = player.getAttribute(upgrade.attribute());
				if (instance != null) {
					instance.removeModifier(upgrade.modifierId());
				}
			}

			// Revoke the advancement/criterion
			AdvancementHolder advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
			if (advancement == null) continue;

			if (upgrade.isMultiTier()) {
				// Revoke every tier criterion (only the ones granted will have any effect)
				for (int t = 1; t <= upgrade.maxTier(); t++) {
					player.getAdvancements().revoke(advancement, "tier" + t);
				}
			} else {
				player.getAdvancements().revoke(advancement, "impossible");
				if (upgrade.requiredCriterion() != null) {
					// The required criterion is revoked too, so a chance upgrade goes back to
					// locked and must be earned again.
					player.getAdvancements().revoke(advancement, upgrade.requiredCriterion());
				}

				if (isToggleable(upgrade)) {
					// The stored toggle is cleared, and the client is told the upgrade is ON to
					// match.
					SkillsMining.resetVein(player, upgrade.id());
					// Reset the on/off toggle and report it as ON
					ServerPlayNetworking.send(player, new VeinStatePayload(upgrade.id(), true));
				}

				// Notify the client that the upgrade is no longer owned.
				ServerPlayNetworking.send(player, new UpgradeOwnedPayload(upgrade.id(), false));
			}
		}
		// Single flush so the reset is visible immediately.
		player.getAdvancements().flushDirty(player, true);
	}
}
