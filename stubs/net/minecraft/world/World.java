// Stand-in for Minecraft 1.12.2's World
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public class World {
    public final boolean field_72995_K;
    public final Random field_73012_v = new Random();
    public final List<Entity> field_72996_f = new ArrayList<>();
    private final MinecraftServer server;

    public World(MinecraftServer server) {
        this.server = server;
        this.field_72995_K = server == null;
        if (server != null) server.field_71305_c.add(this);
    }

    public MinecraftServer func_73046_m() { return server; }

    public boolean func_72838_d(Entity entity) {
        // The event's result is ignored here; in Forge a cancelled EntityJoinWorldEvent keeps the
        // entity out of the world.
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this));
        return field_72996_f.add(entity);
    }

    public void func_72939_s() {
        for (Entity entity : new ArrayList<>(field_72996_f)) {
            entity.field_70173_aa++;
            entity.func_70071_h_();
        }
        field_72996_f.removeIf(entity -> entity.field_70128_L);
    }
}
