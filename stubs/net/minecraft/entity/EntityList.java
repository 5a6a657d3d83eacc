// Stand-in for Minecraft 1.12.2's EntityList
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class EntityList {
    /**
     * Only three ids are registered here, so any other vanilla id gives null, unlike Minecraft,
     * which knows every vanilla mob.
     */
    private static final Map<ResourceLocation, Class<? extends Entity>> REGISTRY = new HashMap<>();

    static {
        REGISTRY.put(new ResourceLocation("minecraft:zombie"), EntityZombie.class);
        REGISTRY.put(new ResourceLocation("minecraft:wolf"), EntityWolf.class);
        REGISTRY.put(new ResourceLocation("minecraft:wither"), EntityWither.class);
    }

    public static ResourceLocation func_191301_a(Entity entity) {
        for (Map.Entry<ResourceLocation, Class<? extends Entity>> entry : REGISTRY.entrySet()) {
            if (entry.getValue() == entity.getClass()) return entry.getKey();
        }
        return null;
    }

    public static Entity func_188429_b(ResourceLocation id, World world) {
        try {
            return REGISTRY.containsKey(id) ? REGISTRY.get(id).getConstructor(World.class).newInstance(world) : null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
