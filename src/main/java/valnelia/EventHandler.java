package valnelia;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityOwnable;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Every non-player living entity gets the capability, so the later hasCapability checks also keep
 * players out.
 */
@Mod.EventBusSubscriber(modid = "valnelia")
public class EventHandler {

    private static final ResourceLocation PINATA_CAP = new ResourceLocation("valnelia", "pinata");

    // NBT keys that mark a mob as being an Infernal Mob or a Blight.
    private static final String INFERNAL_NBT = "InfernalMobsMod";
    private static final String BLIGHT_NBT = "ScalingHealth.IsBlight";

    /**
     * Capability of the Champions mod. Champion mobs are detected via their
     * Forge capability data (tier > 0).
     */
    private static final String CHAMPION_CAP = "champions:championship";

    /**
     * Tick age at which a Pinata mob's name is applied.
     */
    private static final int NAME_DELAY_TICKS = 20;

    @SubscribeEvent
    public static void onAttachCapability(AttachCapabilitiesEvent<Entity> event) {
        // Players are excluded here. That is why onLivingUpdate and onDeath need no player check
        // of their own.
        if (event.getObject() instanceof EntityLivingBase && !(event.getObject() instanceof EntityPlayer)) {
            event.addCapability(PINATA_CAP, new MobProvider());
        }
    }

    /** Returns the configured name prefix including a trailing space, e.g. "Pinata ". */
    private static String getPrefix() {
        // Example: "  Pinata  " becomes "Pinata ". Null or blank text gives "", which turns naming
        // off.
        String p = ForgeConfigHandler.pinataNamePrefix;
        if (p == null) {
            return "";
        }
        p = p.trim();
        return p.isEmpty() ? "" : p + " ";
    }

    /** Strips every occurrence of the Pinata prefix (repeatedly) from the start of a name. */
    private static String stripPrefix(String name, String prefix) {
        if (name == null) {
            return "";
        }
        // With an empty prefix the loop below would never end, since every name starts with "".
        if (prefix.isEmpty()) {
            return name;
        }
        // Repeatedly strip so accidentally doubled prefixes don't survive.
        while (name.startsWith(prefix)) {
            name = name.substring(prefix.length());
        }
        return name;
    }

    /** Vanilla name of the entity, as it would be shown without a custom name. */
    private static String getDefaultName(EntityLivingBase entity) {
        if (!entity.func_145818_k_()) {
            return entity.func_70005_c_();
        }

        // The custom name is saved, blanked and put back, so the entity is unchanged when this
        // returns.
        String custom = entity.func_95999_t();
        entity.func_96094_a("");
        String name = entity.func_70005_c_();
        entity.func_96094_a(custom);
        return name;
    }

    /**
     * Puts the configured Pinata prefix in front of the entity's custom name, unless it is
     * already there. The prefix is read from the config on every call.
     */
    private static void applyPinataName(EntityLivingBase entity) {
        if (!ForgeConfigHandler.showPinataName) {
            return;
        }

        String prefix = getPrefix();
        if (prefix.isEmpty()) {
            return;
        }

        // Determine the base name by stripping the prefix from the current custom name.
        // If no custom name exists yet, fall back to the default name.
        String base = entity.func_145818_k_() ? stripPrefix(entity.func_95999_t(), prefix) : "";
        if (base.isEmpty()) {
            base = getDefaultName(entity);
        }

        String desired = prefix + base;
        // This method runs both on tick 20 and at death. The equality test keeps a repeat call
        // from rewriting an unchanged name.
        if (!desired.equals(entity.func_95999_t())) {
            entity.func_96094_a(desired);
        }
    }

    /** Checks whether this entity is allowed to become a Pinata mob based on the config list. */
    private static boolean isEntityAllowed(EntityLivingBase entity) {
        ResourceLocation registryName = EntityList.func_191301_a(entity);
        if (registryName == null) {
            return false;
        }

        String entryId = registryName.toString();       // e.g. "minecraft:zombie"
        int colon = entryId.indexOf(':');
        // The mod id is taken from before the first colon. Matching is case-insensitive for both
        // entry forms.
        String modId = colon >= 0 ? entryId.substring(0, colon) : "minecraft";

        boolean inList = false;
        for (String raw : ForgeConfigHandler.entityBlacklist) {
            if (raw == null) {
                continue;
            }
            String entry = raw.trim();
            if (entry.isEmpty()) {
                continue;
            }
            // Only entries ending in ":*" are mod-wide. A bare "*" matches nothing, and ":*"
            // matches only an empty mod id.
            if (entry.endsWith(":*")) {
                // mod-wide entry, e.g. "lycanitesmobs:*"
                String entryMod = entry.substring(0, entry.length() - 2);
                if (entryMod.equalsIgnoreCase(modId)) {
                    inList = true;
                    break;
                }
            } else if (entry.equalsIgnoreCase(entryId)) {
                // exact entity entry, e.g. "minecraft:zombie"
                inList = true;
                break;
            }
        }

        // Normal mode: listed entities are blacklisted. Inverted mode: listed entities are whitelisted.
        return ForgeConfigHandler.invertBlacklist ? inList : !inList;
    }

    /**
     * Checks whether the entity has an owner. Owned mobs are protected: they never
     * become or burst as Pinata mobs.
     */
    private static boolean isOwned(EntityLivingBase entity) {
        if (entity instanceof IEntityOwnable) {
            IEntityOwnable ownable = (IEntityOwnable) entity;
            // Either an owner id or a resolved owner entity counts as owned.
            return ownable.func_184753_b() != null || ownable.func_70902_q() != null;
        }
        return false;
    }

    /**
     * Checks whether this mob is a Champion (Champions mod, tier 1+). Champions carry their
     * tier in the Champions capability NBT, not in the vanilla entity NBT.
     */
    private static boolean isChampion(EntityLivingBase entity) {
        // This writes the whole entity to NBT on every call. Callers run it only on tick 20 or at
        // death.
        NBTTagCompound root = new NBTTagCompound();
        entity.func_189511_e(root);
        // Type 10 is a compound tag.
        if (!root.func_150297_b("ForgeCaps", 10)) {
            return false;
        }
        NBTTagCompound caps = root.func_74775_l("ForgeCaps");
        if (!caps.func_150297_b(CHAMPION_CAP, 10)) {
            return false;
        }
        NBTTagCompound champ = caps.func_74775_l(CHAMPION_CAP);
        // Type 99 accepts any numeric tag, so the tier may be stored as byte, short or int.
        if (!champ.func_150297_b("tier", 99)) {
            return false;
        }
        return champ.func_74762_e("tier") > 0;
    }

    /** Checks whether this mob is an Infernal Mobs (rare, ultra or infernal). */
    private static boolean isInfernal(EntityLivingBase entity) {
        return !entity.getEntityData().func_74779_i(INFERNAL_NBT).isEmpty();
    }

    /** Checks whether this mob is a Blight (Scaling Health). */
    private static boolean isBlight(EntityLivingBase entity) {
        return entity.getEntityData().func_74767_n(BLIGHT_NBT);
    }

    /**
     * A mob is barred from becoming a Pinata if it is a boss or a variant (Infernal,
     * Blight, Champion) whose Pinata was disabled in the config.
     */
    private static boolean isDisabledVariant(EntityLivingBase entity) {
        // Each flag gates its own check, so the NBT-heavy isChampion runs only when champion
        // Pinatas are disabled.
        if (ForgeConfigHandler.disableBossPinata && !entity.func_184222_aU()) {
            return true;
        }
        if (ForgeConfigHandler.disableInfernalPinata && isInfernal(entity)) {
            return true;
        }
        if (ForgeConfigHandler.disableBlightPinata && isBlight(entity)) {
            return true;
        }
        if (ForgeConfigHandler.disableChampionPinata && isChampion(entity)) {
            return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        if (event.getWorld().field_72995_K) return;

        if (!ForgeConfigHandler.enableValneLia) return;

        if (!(event.getEntity() instanceof EntityLivingBase)) return;
        // Pinata mobs are never players.
        if (event.getEntity() instanceof EntityPlayer) return;

        EntityLivingBase entity = (EntityLivingBase) event.getEntity();

        // Disallowed mobs return before being marked checked. They can still roll later if the
        // list changes.
        if (!entity.hasCapability(MobProvider.PINATA_MOB_CAP, null)) return;

        // Only consider mobs that are eligible (not blacklisted).
        if (!isEntityAllowed(entity)) return;

        IPinataMob cap = entity.getCapability(MobProvider.PINATA_MOB_CAP, null);
        if (cap == null) return;

        // Only roll the chance ONCE per mob. This event fires again whenever a mob enters
        // a world, e.g. after a dimension change.
        if (cap.hasBeenChecked()) return;
        // Marked before the owner check, so a mob that is owned on its first join never rolls,
        // even after it loses its owner.
        cap.setChecked(true);

        // Tamed/owned mobs are protected: they can never become a Pinata mob.
        if (isOwned(entity)) return;

        // nextFloat is in [0, 1). A chance of 0.0 never hits and 1.0 always does.
        if (event.getWorld().field_73012_v.nextFloat() < ForgeConfigHandler.pinataSpawnChance) {
            if (entity instanceof EntityLiving) {
                ((EntityLiving) entity).func_98053_h(false);
            }
            cap.setPinata(true);
        }
    }

    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase entity = event.getEntityLiving();

        // Only handle the mob once, 20 ticks after spawning.
        if (entity.field_70173_aa != NAME_DELAY_TICKS) return;

        // Server-side only.
        if (entity.field_70170_p.field_72995_K) return;

        if (!ForgeConfigHandler.enableValneLia) return;

        if (!entity.hasCapability(MobProvider.PINATA_MOB_CAP, null)) return;
        IPinataMob cap = entity.getCapability(MobProvider.PINATA_MOB_CAP, null);

        if (cap != null && cap.isPinata()) {
            // Safety net: if this mob is owned/tamed, blacklisted, or of a disabled variant
            // (boss/Infernal/Blight/Champion), clear the Pinata flag so it is never burst.
            if (isOwned(entity) || isDisabledVariant(entity) || !isEntityAllowed(entity)) {
                cap.setPinata(false);
                return;
            }

            applyPinataName(entity);
        }
    }

    /**
     * HIGHEST priority runs before handlers at lower priorities on the same event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() == null || event.getEntity().field_70170_p.field_72995_K) return;

        if (!ForgeConfigHandler.enableValneLia) return;

        if (!(event.getEntity() instanceof EntityLivingBase)) return;
        EntityLivingBase originalEntity = event.getEntityLiving();

        // Check if this specific mob has the capability
        if (!originalEntity.hasCapability(MobProvider.PINATA_MOB_CAP, null)) return;

        IPinataMob cap = originalEntity.getCapability(MobProvider.PINATA_MOB_CAP, null);
        // The flag is cleared before the safety checks below. A mob whose checks fail loses its
        // Pinata status instead of keeping it, so a second death event cannot burst it.
        if (cap == null || !cap.isPinata()) return;

        // Only this specific mob can trigger its own cloning.
        cap.setPinata(false);

        // Safety net: owned mobs, disabled variants and blacklisted mobs never burst.
        if (isOwned(originalEntity)) return;
        if (isDisabledVariant(originalEntity)) return;
        if (!isEntityAllowed(originalEntity)) return;

        ResourceLocation registryName = EntityList.func_191301_a(originalEntity);
        if (registryName == null) return;

        String prefix = getPrefix();

        // Capture a snapshot of the dying mob's NBT for the clones: strip the Pinata prefix
        // from its custom name and drop the Pinata capability.
        NBTTagCompound cloneNBT = new NBTTagCompound();
        // The snapshot is taken now, while the mob still holds its death-time state. The clones
        // are built later from the snapshot, not from the live entity.
        originalEntity.func_189511_e(cloneNBT);
        // Type 8 is a string tag.
        if (cloneNBT.func_150297_b("CustomName", 8)) {
            String base = stripPrefix(cloneNBT.func_74779_i("CustomName"), prefix);
            // Don't give clones a custom name that only repeats their default name.
            if (base.isEmpty() || base.equals(getDefaultName(originalEntity))) {
                cloneNBT.func_82580_o("CustomName");
            } else {
                cloneNBT.func_74778_a("CustomName", base);
            }
        }
        if (cloneNBT.func_74764_b("ForgeCaps")) {
            NBTTagCompound caps = cloneNBT.func_74775_l("ForgeCaps");
            // Removing the capability data keeps clones from loading a saved Pinata flag. The flag
            // is also cleared again after spawning.
            caps.func_82580_o(PINATA_CAP.toString());
        }

        // Keep the Pinata name on the dying mob.
        applyPinataName(originalEntity);

        World world = originalEntity.field_70170_p;
        double x = originalEntity.field_70165_t, y = originalEntity.field_70163_u, z = originalEntity.field_70161_v;
        int min = ForgeConfigHandler.minCloneCount;
        int max = ForgeConfigHandler.maxCloneCount;
        if (max < min) {
            max = min;
        }
        // Example: min 4 and max 12 give nextInt(9), which is 0..8, so 4 to 12 clones. If max is
        // below min, exactly min clones spawn.
        int count = min + world.field_73012_v.nextInt(max - min + 1);

        // Spawn the clones through the server's task queue.
        if (world.func_73046_m() == null) return;

        world.func_73046_m().func_152344_a(() -> {
            for (int i = 0; i < count; i++) {
                Entity newEntity = EntityList.func_188429_b(registryName, world);
                if (newEntity instanceof EntityLivingBase) {
                    EntityLivingBase newMob = (EntityLivingBase) newEntity;

                    NBTTagCompound tag = cloneNBT.func_74737_b();

                    // Clear all UUIDs so there are no conflicts.
                    tag.func_82580_o("UUIDMost");
                    tag.func_82580_o("UUIDLeast");
                    tag.func_82580_o("UUID");

                    // Clear tags which impede clean spawning and thrusting
                    tag.func_82580_o("Pos");
                    tag.func_82580_o("Motion");
                    tag.func_82580_o("Rotation");
                    tag.func_82580_o("DeathTime");
                    tag.func_82580_o("HurtTime");
                    tag.func_82580_o("HurtByTimestamp");
                    tag.func_82580_o("AttackedAtYaw");
                    tag.func_82580_o("FallDistance");
                    tag.func_82580_o("Fire");

                    tag.func_82580_o("ActiveEffects");

                    // Health is reset to max health after spawning.
                    tag.func_82580_o("AbsorptionAmount");
                    tag.func_82580_o("Health");

                    tag.func_82580_o("Owner");
                    tag.func_82580_o("PersistenceRequired");

                    newMob.func_70020_e(tag);

                    // Reset combat state and place the mob
                    newMob.field_70725_aQ = 0;
                    newMob.field_70737_aN = 0;
                    newMob.field_70739_aP = 0.0F;
                    newMob.field_70172_ad = 35; // Brief invulnerability after spawning
                    newMob.field_70143_R = 0.0F;
                    newMob.func_70015_d(0);

                    // The 0.5 lift starts the clone above the death position before it is thrown.
                    newMob.func_70107_b(x, y + 0.5, z);

                    // Throw the clone outwards and upwards for a pinata burst effect.
                    // Horizontal speed shrinks and upward speed grows with the mob's size.
                    double hitboxArea = newMob.field_70130_N * newMob.field_70131_O;
                    // Example: a 0.6 x 1.8 hitbox gives scale 1, so horizontal speed is ±0.35 and
                    // upward speed is 0.5 to 0.85.
                    double scale = Math.sqrt(hitboxArea / 1.08); // 1.08 = 0.6 x 1.8, a player-sized hitbox
                    // Areas up to 0.1728 clamp to 0.4, giving a horizontal factor of 1.75. Areas
                    // of 4.32 and up clamp to 2.0, giving 0.35.
                    scale = Math.max(0.4, Math.min(scale, 2.0)); // Clamp to prevent extreme values (tiny spiders vs giants)
                    double baseSpeed = 0.7;
                    double inverseScaleSpeed = baseSpeed / scale; // Smaller mobs fly faster horizontally; mobs of scale 1 keep the base speed
                    newMob.field_70159_w = (world.field_73012_v.nextDouble() - 0.5D) * inverseScaleSpeed;
                    double baseUpward = 0.30D + world.field_73012_v.nextDouble() * 0.35D;
                    // A flat bonus of 0.2 plus the random upward speed scaled by size.
                    newMob.field_70181_x = 0.20D + baseUpward * scale;
                    newMob.field_70179_y = (world.field_73012_v.nextDouble() - 0.5D) * inverseScaleSpeed;

                    // Clones must never be Pinata mobs themselves, so they can't burst again.
                    if (newMob.hasCapability(MobProvider.PINATA_MOB_CAP, null)) {
                        IPinataMob newCap = newMob.getCapability(MobProvider.PINATA_MOB_CAP, null);
                        if (newCap != null) {
                            newCap.setPinata(false);
                            // Mark as checked so the clone never rolls the Pinata chance itself.
                            newCap.setChecked(true);
                        }
                    }

                    // Clones that can pick up loot never drop their equipment.
                    if (newMob instanceof EntityLiving && ((EntityLiving) newMob).func_98052_bS()) {
                        for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
                            ((EntityLiving) newMob).func_184642_a(slot, -9999.0F);
                        }
                    }

                    // Health is set after spawning because the Health tag was removed from the
                    // snapshot.
                    world.func_72838_d(newMob);

                    // Start every clone at full health.
                    newMob.func_70606_j(newMob.func_110138_aP());

                    // Clones are never tamed.
                    if (newMob instanceof EntityTameable) {
                        ((EntityTameable) newMob).func_184754_b(null);
                        ((EntityTameable) newMob).func_70903_f(false);
                    }

                    // Clones take over the original mob's attack target.
                    if (newMob instanceof EntityLiving && originalEntity instanceof EntityLiving) {
                        ((EntityLiving) newMob).func_70624_b(((EntityLiving) originalEntity).func_70638_az());
                    }
                }
            }
        });
    }
}
