/*
 * Drives the mod end to end through test doubles: loadMod points the Loader at a temporary config
 * folder, loads ValneLia, subscribes this class so attachChampionship adds a tier-carrying
 * capability to entities, and records the public ForgeConfigHandler values. Each test then edits
 * those static settings, spawns mobs into a World of its own MinecraftServer, ticks the server
 * with update and reads the pinata state through MobProvider.PINATA_MOB_CAP. restoreSettings
 * writes the recorded values back after each test, while the static championTier is not reset and
 * is set before use by the one test that relies on it.
 */
package valnelia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod loaded by the stand-in's Loader as the game loads it; each job driven through a server world. */
class PinataMobsTest {
    /**
     * Maps each public ForgeConfigHandler field to its value right after loading; a setting a test
     * changes is undone only if it is one of these fields.
     */
    private static final Map<Field, Object> SETTINGS = new HashMap<>();
    /**
     * Static so loadMod can give it to the Loader before any test runs; one folder serves the
     * whole class, which is why the config test deletes its file again.
     */
    @TempDir
    static File configDir;
    /** The Champions tier that every mob saves, as the Champions mod attaches it. */
    private static int championTier;
    /**
     * A World built for this server adds itself to the server's list, so update ticks it; under
     * JUnit's default per-method lifecycle each test starts with an empty world, which
     * aDyingPinataBurstsIntoClones relies on when it treats every entity as a clone.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final World world = new World(server);

    @BeforeAll
    static void loadMod() throws Exception {
        // The folder is set before loadMod so the mod's config is read from there, and values are
        // recorded after loading so restoreSettings returns to the loaded settings rather than
        // bare field defaults.
        Loader.instance().setConfigDir(configDir);
        Loader.instance().loadMod(ValneLia.class);
        // Registering the class rather than an instance subscribes its static handler,
        // attachChampionship.
        MinecraftForge.EVENT_BUS.register(PinataMobsTest.class);
        for (Field field : ForgeConfigHandler.class.getFields()) {
            SETTINGS.put(field, field.get(null));
        }
    }

    @SubscribeEvent
    public static void attachChampionship(AttachCapabilitiesEvent<Entity> event) {
        // hasCapability false and getCapability null keep this capability invisible to lookups;
        // only its saved NBT, with tier set to championTier, carries information.
        event.addCapability(new ResourceLocation("champions:championship"), new ICapabilitySerializable<NBTTagCompound>() {
            public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
                return false;
            }

            public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
                return null;
            }

            public NBTTagCompound serializeNBT() {
                NBTTagCompound tag = new NBTTagCompound();
                tag.func_74768_a("tier", championTier);
                return tag;
            }

            public void deserializeNBT(NBTTagCompound tag) {
            }
        });
    }

    /**
     * Runs after failed tests too, so a failing assertion cannot leave, say, pinataSpawnChance at
     * 1 for the tests that follow.
     */
    @AfterEach
    void restoreSettings() throws Exception {
        for (Map.Entry<Field, Object> setting : SETTINGS.entrySet()) {
            setting.getKey().set(null, setting.getValue());
        }
    }

    private static IPinataMob pinata(Entity mob) {
        return mob.getCapability(MobProvider.PINATA_MOB_CAP, null);
    }

    /**
     * Adds the mob to the world it was built with; the mod's roll happens on this path, and
     * calling it again on a spawned mob lets tests show that a second spawn does not roll again.
     */
    private <T extends Entity> T spawn(T mob) {
        mob.field_70170_p.func_72838_d(mob);
        return mob;
    }

    /** Spawns the mob with Spawn Chance 1 and the custom name, if any. */
    private <T extends Entity> T spawnPinata(T mob, String... name) {
        // The name is set before spawning so the mod sees it at the roll; the chance stays at 1
        // afterwards, so later spawns in the same test also become pinatas until the test lowers
        // it.
        mob.func_96094_a(String.join("", name));
        ForgeConfigHandler.pinataSpawnChance = 1.0F;
        return spawn(mob);
    }

    /**
     * Each call runs the tasks queued on the server and then ticks each world once; tasks queued
     * while these run wait for the next call, because the stub swaps in a new task list before
     * running the old one.
     */
    private void update(int times) {
        for (int i = 0; i < times; i++) {
            server.func_71190_q();
        }
    }

    @Test
    void loadingTheModRegistersTheCapabilityAndTheSubscribers() {
        assertTrue(ValneLia.instance != null && MobProvider.PINATA_MOB_CAP.getStorage() instanceof PinataMobStorage);
        // Zombies get the capability but players do not, so the mod attaches it to some entity
        // kinds only.
        assertTrue(new EntityZombie(world).hasCapability(MobProvider.PINATA_MOB_CAP, null));
        assertFalse(new EntityPlayer(world).hasCapability(MobProvider.PINATA_MOB_CAP, null));
    }

    @Test
    void aSpawningMobRollsOnceToBecomeAPinata() {
        EntityZombie zombie = spawnPinata(new EntityZombie(world));
        assertTrue(pinata(zombie).isPinata() && pinata(zombie).hasBeenChecked() && !zombie.func_98052_bS());
        // Clearing the flag and spawning again shows the roll happens once per mob: at chance 1 a
        // second roll would have set it back to true.
        pinata(zombie).setPinata(false);
        assertFalse(pinata(spawn(zombie)).isPinata());
        // At chance 0 the mob is still marked checked, so it is settled as plain rather than left
        // to roll later.
        ForgeConfigHandler.pinataSpawnChance = 0.0F;
        IPinataMob plain = pinata(spawn(new EntityZombie(world)));
        assertTrue(plain.hasBeenChecked() && !plain.isPinata());
    }

    @Test
    void listedOwnedAndClientMobsDoNotRoll() {
        // Both a namespace wildcard and an exact ID stop the roll, and the listed mob is left
        // unchecked instead of checked and plain.
        for (String entry : new String[] {"minecraft:*", "minecraft:zombie"}) {
            ForgeConfigHandler.entityBlacklist = new String[] {entry};
            assertFalse(pinata(spawnPinata(new EntityZombie(world))).hasBeenChecked(), entry);
        }
        // Inverting makes the list an allow list: the zombie, still listed from the loop and
        // spawned at chance 1, becomes a pinata, while the unlisted wolf is not rolled.
        ForgeConfigHandler.invertBlacklist = true;
        assertTrue(pinata(spawn(new EntityZombie(world))).isPinata());
        assertFalse(pinata(spawn(new EntityWolf(world))).hasBeenChecked());
        // The inverted list allows the wolf, yet once owned it is checked and kept plain, so
        // ownership blocks it even where the list allows it; the owner UUID comes from a spawned
        // player.
        ForgeConfigHandler.entityBlacklist = new String[] {"minecraft:wolf"};
        EntityWolf owned = new EntityWolf(world);
        owned.func_184754_b(spawn(new EntityPlayer(world)).func_110124_au());
        assertTrue(pinata(spawn(owned)).hasBeenChecked() && !pinata(owned).isPinata());
        // The test treats a world with a null server as the client side, and mobs spawned there
        // stay unchecked.
        assertFalse(pinata(spawn(new EntityZombie(new World(null)))).hasBeenChecked());
    }

    @Test
    void aPinataIsNamedAfterTwentyTicks() {
        EntityZombie zombie = spawnPinata(new EntityZombie(world));
        // Nineteen updates leave func_145818_k_ false; the twentieth gives the name.
        update(19);
        assertFalse(zombie.func_145818_k_());
        update(1);
        assertEquals("Pinata Zombie", zombie.func_95999_t());
    }

    @Test
    void theNameGetsThePrefixOnceAndOnlyWhenShown() {
        // Trace: Bob becomes Pinata Bob; Pinata Pinata Bob collapses to one prefix; a blank prefix
        // adds nothing to the second Bob; with showPinataName off the unnamed mob gets no name.
        // The first two live through all 60 updates, so a named pinata keeps its name when the
        // prefix or the show setting changes later.
        EntityZombie bob = spawnPinata(new EntityZombie(world), "Bob");
        EntityZombie doubled = spawnPinata(new EntityZombie(world), "Pinata Pinata Bob");
        update(20);
        ForgeConfigHandler.pinataNamePrefix = " ";
        EntityZombie blank = spawnPinata(new EntityZombie(world), "Bob");
        update(20);
        ForgeConfigHandler.showPinataName = false;
        EntityZombie hidden = spawnPinata(new EntityZombie(world));
        update(20);
        assertEquals(Arrays.asList("Pinata Bob", "Pinata Bob", "Bob", ""), Arrays.asList(bob.func_95999_t(),
                doubled.func_95999_t(), blank.func_95999_t(), hidden.func_95999_t()));
    }

    @Test
    void theSafetyNetClearsDisabledVariantsOwnedAndNewlyListedPinatas() throws Exception {
        // Each flag stays on for the variants after it, which keep their Pinata.
        for (String variant : new String[] {"Champion", "Boss", "Infernal", "Blight"}) {
            // Each variant is spawned twice, flag off then on: off, the mob must still be a pinata
            // after 20 updates; on, the safety net must have cleared it by then. Champion is
            // marked by tier 1, Boss by a Wither, Infernal and Blight by entity-data entries.
            for (boolean disabled : new boolean[] {false, true}) {
                // The field is looked up from the variant's name, so renaming one of the
                // disable...Pinata settings makes this line throw NoSuchFieldException.
                ForgeConfigHandler.class.getField("disable" + variant + "Pinata").set(null, disabled);
                // Reset on every pass so only Champion mobs save a nonzero tier; the last pass
                // leaves it at 0.
                championTier = variant.equals("Champion") ? 1 : 0;
                EntityLivingBase mob = variant.equals("Boss") ? new EntityWither(world) : new EntityZombie(world);
                mob.getEntityData().func_74778_a("InfernalMobsMod", variant.equals("Infernal") ? "rare" : "");
                mob.getEntityData().func_74757_a("ScalingHealth.IsBlight", variant.equals("Blight"));
                spawnPinata(mob);
                update(20);
                assertEquals(!disabled, pinata(mob).isPinata(), variant);
            }
        }
        // Both start as pinatas, become owned and listed only after spawning, and must lose the
        // flag within 20 updates, so the safety net rechecks ownership and the list after the
        // roll.
        EntityWolf owned = spawnPinata(new EntityWolf(world));
        EntityZombie listed = spawnPinata(new EntityZombie(world));
        owned.func_184754_b(spawn(new EntityPlayer(world)).func_110124_au());
        ForgeConfigHandler.entityBlacklist = new String[] {"minecraft:zombie"};
        update(20);
        assertFalse(pinata(owned).isPinata() || pinata(listed).isPinata());
    }

    /** Kills a spawned mob as /kill does, updates the server once and returns the mobs spawned after it. */
    private List<Entity> kill(EntityLivingBase mob) {
        // Counts every entity but the victim; the update removes the victim, so the sublist from
        // this index holds just the newcomers. With three entities before, others is 2, and after
        // the update the list is two old ones followed by the spawned mobs from index 2.
        int others = world.field_72996_f.size() - 1;
        mob.func_174812_G();
        update(1);
        return world.field_72996_f.subList(others, world.field_72996_f.size());
    }

    @Test
    void aDyingPinataBurstsIntoClones() {
        EntityZombie target = new EntityZombie(world);
        EntityZombie zombie = new EntityZombie(world);
        zombie.func_70624_b(target);
        zombie.func_70107_b(10, 64, -3);
        // The target is never spawned, so the world holds only this zombie; after the kill it
        // stays listed until update, after which every entity in the list is a clone.
        spawnPinata(zombie, "Pinata Bob").func_174812_G();
        assertEquals(1, world.field_72996_f.size());
        update(1);
        List<Entity> clones = world.field_72996_f;
        // With the loaded settings the burst makes 4 to 12 clones, each with its own UUID.
        assertTrue(clones.size() >= 4 && clones.size() <= 12, "clones: " + clones.size());
        assertEquals(clones.size(), clones.stream().map(Entity::func_110124_au).distinct().count());
        for (Entity entity : clones) {
            EntityZombie clone = (EntityZombie) entity;
            // Each clone starts at the dead mob's x and z and half a block above its y (64 to
            // 64.5), with 20 health and the name stripped of its prefix.
            assertEquals(Arrays.asList(10.0, 64.5, -3.0, 20.0F, "Bob"), Arrays.asList(clone.field_70165_t,
                    clone.field_70163_u, clone.field_70161_v, clone.func_110143_aJ(), clone.func_95999_t()));
            assertTrue(clone.field_70159_w != 0 && clone.field_70179_y != 0 && clone.field_70181_x > 0.2);
            // Clones are checked and plain, so they never roll or burst in turn, yet they keep the
            // dead mob's target.
            assertTrue(pinata(clone).hasBeenChecked() && !pinata(clone).isPinata());
            assertSame(target, clone.func_70638_az());
        }
        // The dead pinata itself keeps its prefixed name.
        assertEquals("Pinata Bob", zombie.func_95999_t());
    }

    @Test
    void onlyALivePinataBurstsAndADefaultNameIsNotCloned() {
        // Min above max: the count comes out as 2, the minimum, so min wins over max.
        ForgeConfigHandler.minCloneCount = 2;
        ForgeConfigHandler.maxCloneCount = 1;
        EntityZombie twice = spawnPinata(new EntityZombie(world));
        twice.getEntityData().func_74778_a("InfernalMobsMod", "rare");
        update(20);
        // Killed once here and again inside kill, yet only 2 clones appear, so a pinata that is
        // already dead does not burst a second time.
        twice.func_174812_G();
        List<Entity> clones = kill(twice);
        assertEquals(2, clones.size());
        // The default name given after 20 updates is not passed on, while the entity-data tag set
        // after spawning is copied.
        assertTrue(!clones.get(0).func_145818_k_() && clones.get(0).getEntityData().func_74779_i("InfernalMobsMod").equals("rare"));
        EntityWolf owned = spawnPinata(new EntityWolf(world));
        owned.func_184754_b(twice.func_110124_au());
        EntityZombie listed = spawnPinata(new EntityZombie(world));
        EntityWither boss = spawnPinata(new EntityWither(world));
        ForgeConfigHandler.pinataSpawnChance = 0.0F;
        EntityZombie plain = spawn(new EntityZombie(world));
        ForgeConfigHandler.disableBossPinata = true;
        ForgeConfigHandler.entityBlacklist = new String[] {"minecraft:zombie"};
        // Except plain, each mob was a pinata at spawn and is made ineligible with fewer than 20
        // updates to follow, so the death itself rechecks owner, boss flag and list.
        for (EntityLivingBase mob : new EntityLivingBase[] {owned, listed, boss, plain}) {
            assertEquals(0, kill(mob).size(), mob.func_70005_c_());
        }
    }

    /**
     * Builds an unspawned zombie and reads the tag into it, so the capability state seen is only
     * what the save held.
     */
    private EntityZombie load(NBTTagCompound saved) {
        EntityZombie zombie = new EntityZombie(world);
        zombie.func_70020_e(saved);
        return zombie;
    }

    @Test
    void thePinataStateIsSavedWithTheMob() {
        // A pinata and a plain checked mob both keep both flags through saving and loading.
        IPinataMob loaded = pinata(load(spawnPinata(new EntityZombie(world)).func_189511_e(new NBTTagCompound())));
        assertTrue(loaded.isPinata() && loaded.hasBeenChecked());
        ForgeConfigHandler.pinataSpawnChance = 0.0F;
        loaded = pinata(load(spawn(new EntityZombie(world)).func_189511_e(new NBTTagCompound())));
        assertTrue(loaded.hasBeenChecked() && !loaded.isPinata());
    }

    @Test
    void anOldSaveIsCheckedOnlyWithAPinataStatus() {
        NBTTagCompound saved = new EntityZombie(world).func_189511_e(new NBTTagCompound());
        NBTTagCompound state = new NBTTagCompound();
        // This tag object is the one stored in saved, so setting Pinata on it later changes what
        // the second load reads.
        saved.func_74775_l("ForgeCaps").func_74782_a("valnelia:pinata", state);
        EntityZombie unrolled = load(saved);
        // With no Pinata entry the mob loads unchecked and so still rolls on its next spawn; once
        // the entry exists, even as false, it loads checked.
        assertFalse(pinata(unrolled).hasBeenChecked());
        assertTrue(pinata(spawnPinata(unrolled)).isPinata());
        state.func_74757_a("Pinata", false);
        assertTrue(pinata(load(saved)).hasBeenChecked());
    }

    @Test
    void theConfigFileIsReadAgainWhenTheConfigScreenChangesIt() throws Exception {
        Files.write(new File(configDir, "valnelia.cfg").toPath(), Arrays.asList("# Pinata Mobs", "Spawn Chance=1.0",
                "Max Clone Count=3", "Disable Boss Pinata=true", "Pinata Name Prefix=Piñata",
                "Pinata Entity Blacklist=minecraft:wolf, iceandfire:*"), StandardCharsets.UTF_8);
        // An event for another mod ID is ignored: the chance stays at the loaded 0.01, not the
        // file's 1.0.
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("othermod"));
        assertEquals(0.01F, ForgeConfigHandler.pinataSpawnChance);
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("valnelia"));
        // The file is gone before the asserts, so these values show the reread copied them into
        // the fields; the blacklist line splits on commas with spaces trimmed, and the prefix
        // keeps its UTF-8 ñ.
        Files.delete(new File(configDir, "valnelia.cfg").toPath());
        assertTrue(ForgeConfigHandler.maxCloneCount == 3 && ForgeConfigHandler.disableBossPinata);
        assertEquals("Piñata", ForgeConfigHandler.pinataNamePrefix);
        assertArrayEquals(new String[] {"minecraft:wolf", "iceandfire:*"}, ForgeConfigHandler.entityBlacklist);
        // The reread values act at once: chance 1 makes the zombie a pinata and the listed wolf is
        // not rolled.
        assertTrue(pinata(spawn(new EntityZombie(world))).isPinata());
        assertFalse(pinata(spawn(new EntityWolf(world))).hasBeenChecked());
    }
}
