// Stand-in for Minecraft 1.12.2's EntityWither
package net.minecraft.entity.boss;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class EntityWither extends EntityLiving {
    public EntityWither(World world) { super(world, 0.9F, 3.5F, 300.0F); }

    @Override
    public boolean func_184222_aU() { return false; }
}
