// Stand-in for Minecraft 1.12.2's MinecraftServer
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.World;

public class MinecraftServer {
    /** The worlds; a World made for this server adds itself. */
    public final List<World> field_71305_c = new ArrayList<>();
    private List<Runnable> tasks = new ArrayList<>();

    public void func_152344_a(Runnable task) { tasks.add(task); }

    public void func_71190_q() {
        List<Runnable> queued = tasks;
        tasks = new ArrayList<>();
        queued.forEach(Runnable::run);
        field_71305_c.forEach(World::func_72939_s);
    }
}
