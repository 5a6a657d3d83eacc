// Stand-in for Minecraft 1.12.2's EntityLiving
package net.minecraft.entity;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class EntityLiving extends EntityLivingBase {
    private final float[] dropChances = new float[EntityEquipmentSlot.values().length];
    private boolean canPickUpLoot;
    private EntityLivingBase attackTarget;

    protected EntityLiving(World world, float width, float height, float maxHealth) {
        super(world, width, height, maxHealth);
    }

    public void func_98053_h(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }
    public boolean func_98052_bS() { return canPickUpLoot; }
    public void func_184642_a(EntityEquipmentSlot slot, float chance) { dropChances[slot.ordinal()] = chance; }
    public void func_70624_b(EntityLivingBase target) { attackTarget = target; }
    public EntityLivingBase func_70638_az() { return attackTarget; }

    @Override
    public NBTTagCompound func_189511_e(NBTTagCompound tag) {
        // Only CanPickUpLoot is saved here; Minecraft also saves equipment, drop chances,
        // persistence and more.
        super.func_189511_e(tag).func_74757_a("CanPickUpLoot", canPickUpLoot);
        return tag;
    }

    @Override
    public void func_70020_e(NBTTagCompound tag) {
        super.func_70020_e(tag);
        canPickUpLoot = tag.func_74767_n("CanPickUpLoot");
    }
}
