// Stand-in for Minecraft 1.12.2's EntityTameable
package net.minecraft.entity.passive;

import java.util.UUID;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.IEntityOwnable;
import net.minecraft.world.World;

public abstract class EntityTameable extends EntityLiving implements IEntityOwnable {
    private UUID ownerId;
    private boolean tamed;

    protected EntityTameable(World world, float width, float height, float maxHealth) {
        super(world, width, height, maxHealth);
    }

    @Override
    public UUID func_184753_b() { return ownerId; }
    public void func_184754_b(UUID ownerId) { this.ownerId = ownerId; }
    public void func_70903_f(boolean tamed) { this.tamed = tamed; }
    public boolean func_70909_n() { return tamed; }

    /**
     * Returns any loaded entity with that UUID, unlike Minecraft, which finds only players.
     */
    @Override
    public Entity func_70902_q() {
        return field_70170_p.field_72996_f.stream().filter(entity -> entity.func_110124_au().equals(ownerId))
                .findFirst().orElse(null);
    }
}
