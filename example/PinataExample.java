// Plays the game's part on the stand-in of Minecraft 1.12.2 and Forge in stubs/: loads Pinata Mobs,
// spawns mobs in a server world, updates it, kills the mobs and prints the clones.
import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;
import valnelia.MobProvider;
import valnelia.ValneLia;

/** Arguments: id[=Custom Name] ..., by default one minecraft:zombie. */
public class PinataExample {
    public static void main(String[] args) throws Exception {
        // Must run before any mob is created: each Entity posts AttachCapabilitiesEvent from its
        // constructor, and only handlers registered here receive it.
        Loader.instance().loadMod(ValneLia.class);
        MinecraftServer server = new MinecraftServer();
        World world = new World(server);
        List<EntityLivingBase> mobs = new ArrayList<>();
        for (String arg : args.length == 0 ? new String[] {"minecraft:zombie"} : args) {
            // Splits at the first = only, so "minecraft:wolf=Rex" gives the id minecraft:wolf and
            // the name Rex.
            String[] idAndName = arg.split("=", 2);
            EntityLivingBase mob = (EntityLivingBase) EntityList.func_188429_b(new ResourceLocation(idAndName[0]), world);
            if (mob == null) throw new IllegalArgumentException("Unknown mob: " + idAndName[0]);
            if (idAndName.length > 1) mob.func_96094_a(idAndName[1]);
            // Mobs stand 4 apart on x, spaced by the count so far: the third mob stands at (8, 64,
            // 0).
            mob.func_70107_b(mobs.size() * 4, 64, 0);
            world.func_72838_d(mob);
            mobs.add(mob);
        }
        // Each server update runs the queued tasks, then updates every entity once.
        for (int i = 0; i < 20; i++) {
            server.func_71190_q();
        }
        for (EntityLivingBase mob : mobs) {
            // getCapability gives null when no attached provider has PINATA_MOB_CAP, and then this
            // line throws.
            boolean pinata = mob.getCapability(MobProvider.PINATA_MOB_CAP, null).isPinata();
            System.out.println(mob.func_70005_c_() + (pinata ? ": a Pinata" : ": not a Pinata"));
            // The mob is marked dead but stays in the world's list until the next update.
            mob.func_174812_G();
        }
        // Runs any tasks queued during the kills, then drops the dead mobs from the world.
        server.func_71190_q();
        for (Entity clone : world.field_72996_f) {
            System.out.printf("clone %s at (%.2f, %.2f, %.2f), thrown (%.2f, %.2f, %.2f), health %.1f%n",
                    clone.func_70005_c_(), clone.field_70165_t, clone.field_70163_u, clone.field_70161_v,
                    clone.field_70159_w, clone.field_70181_x, clone.field_70179_y, ((EntityLivingBase) clone).func_110143_aJ());
        }
    }
}
