// Stand-in for Minecraft 1.12.2's EntityLivingBase
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class EntityLivingBase extends Entity {
    /** Death time, hurt time. */
    public int field_70725_aQ, field_70737_aN;
    /** Attacked at yaw. */
    public float field_70739_aP;
    private final float maxHealth;
    private float health;

    protected EntityLivingBase(World world, float width, float height, float maxHealth) {
        super(world);
        field_70130_N = width;
        field_70131_O = height;
        this.maxHealth = maxHealth;
        health = maxHealth;
    }

    public float func_110143_aJ() { return health; }
    public void func_70606_j(float health) { this.health = Math.max(0.0F, Math.min(health, maxHealth)); }
    public float func_110138_aP() { return maxHealth; }
    public boolean func_184222_aU() { return true; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this));
    }

    /**
     * Minecraft's kill deals out-of-world damage, lets the death event be cancelled and removes
     * the body after a 20-tick death animation; this stub zeroes health and marks the entity dead
     * at once.
     */
    public void func_174812_G() {
        func_70606_j(0.0F);
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        field_70128_L = true;
    }

    @Override
    public NBTTagCompound func_189511_e(NBTTagCompound tag) {
        super.func_189511_e(tag).func_74776_a("Health", health);
        return tag;
    }

    @Override
    public void func_70020_e(NBTTagCompound tag) {
        super.func_70020_e(tag);
        if (tag.func_150297_b("Health", 99)) func_70606_j(tag.func_74760_g("Health"));
    }
}
