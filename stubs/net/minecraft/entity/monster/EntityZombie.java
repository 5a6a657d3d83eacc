// Stand-in for Minecraft 1.12.2's EntityZombie
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class EntityZombie extends EntityLiving {
    public EntityZombie(World world) {
        super(world, 0.6F, 1.95F, 20.0F);
        // Always true in this stub; Minecraft sets it at random on spawn.
        func_98053_h(true);
    }
}
