/*
 * Holds every setting as a public static field that Forge's config system binds to the mod's
 * config file. The event handlers read these fields directly on each event, so a value takes
 * effect on the next event once it is synced. A nested subscriber re-syncs the fields after the
 * in-game config screen edits them.
 */
package valnelia;

import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Config(modid = "valnelia")
public class ForgeConfigHandler {

    /**
     * When false, the join, update and death handlers all return early, so mobs already flagged
     * are also neither renamed nor burst.
     */
    @Config.Comment("Enable Pinata mobs feature. If false, no new Pinata mobs will spawn.")
    @Config.Name("Enable Pinata Mobs")
    public static boolean enableValneLia = true;

    /**
     * Compared as nextFloat() < chance, so 0.0 never triggers and 1.0 always does.
     */
    @Config.Comment("Chance for a mob to spawn as Pinata (0.0 to 1.0). 1.0 = 100%, 0.01 = 1%")
    @Config.Name("Spawn Chance")
    @Config.RangeDouble(min = 0.0, max = 1.0)
    public static float pinataSpawnChance = 0.01f;

    @Config.Comment("Minimum amount of clones spawned when a Pinata mob dies.")
    @Config.Name("Min Clone Count")
    @Config.RangeInt(min = 1, max = 100)
    public static int minCloneCount = 4;

    /**
     * If max is below min, max is raised to min. The count is min + nextInt(max - min + 1), so 4
     * and 12 give 4 to 12 clones.
     */
    @Config.Comment("Maximum amount of clones spawned when a Pinata mob dies.")
    @Config.Name("Max Clone Count")
    @Config.RangeInt(min = 1, max = 100)
    public static int maxCloneCount = 12;

    @Config.Comment("If true, a Pinata mob gets the name prefix below added to its name. Set to false to keep Pinata mobs a surprise.")
    @Config.Name("Show Pinata Name")
    public static boolean showPinataName = true;

    /**
     * Trimmed and given a trailing space before use; a blank value disables the name just as
     * showPinataName = false does.
     */
    @Config.Comment("The word put in front of a Pinata mob's name. This is read on the server, so it works on dedicated servers. Change it here to translate it.")
    @Config.Name("Pinata Name Prefix")
    public static String pinataNamePrefix = "Pinata";

    /**
     * Entries are trimmed, blank ones are skipped, and the rest are matched case-insensitively
     * against the entity's registry name.
     */
    @Config.Comment({
        "A list of mobs that can't ever turn into a Pinata mob.",
        "Use modid:entity for a single mob, or modid:* for every mob from that mod (example: lycanitesmobs:*)."
    })
    @Config.Name("Pinata Entity Blacklist")
    public static String[] entityBlacklist = {
            // Blacklisted by default.
            "iceandfire:myrmex_egg", "iceandfire:dragonegg",
            "amphitheremod:amphithere_egg",
            "lycanitesmobs:kobold", "minecraft:donkey", "minecraft:llama",
            "mod_lavacow:raven", "iceandfire:if_pixie", "iceandfire:if_mob_skull",
            "iceandfire:dragonskull"
    };

    @Config.Comment("If true, the list above becomes a whitelist: only listed mobs (or mods, with modid:*) can be Pinata.")
    @Config.Name("Invert Pinata Entity Blacklist")
    public static boolean invertBlacklist = false;

    @Config.Comment("If true, Champions (Champions mod, tier 1 and above) never burst as Pinata.")
    @Config.Name("Disable Champion Pinata")
    public static boolean disableChampionPinata = false;

    @Config.Comment("If true, boss mobs never burst as Pinata.")
    @Config.Name("Disable Boss Pinata")
    public static boolean disableBossPinata = false;

    @Config.Comment("If true, Infernal Mobs (rare, ultra and infernal) never burst as Pinata.")
    @Config.Name("Disable Infernal Pinata")
    public static boolean disableInfernalPinata = false;

    @Config.Comment("If true, Blights (Scaling Health) never burst as Pinata.")
    @Config.Name("Disable Blight Pinata")
    public static boolean disableBlightPinata = false;

    @Mod.EventBusSubscriber(modid = "valnelia")
    private static class EventHandler {

        @SubscribeEvent
        public static void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
            // Only this mod's changes reload the static fields; other mods' events are ignored.
            if (event.getModID().equals("valnelia")) {
                ConfigManager.sync("valnelia", Config.Type.INSTANCE);
            }
        }
    }
}
