// Stand-in for Minecraft 1.12.2's EntityWolf
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public class EntityWolf extends EntityTameable {
    public EntityWolf(World world) { super(world, 0.6F, 0.85F, 8.0F); }
}
