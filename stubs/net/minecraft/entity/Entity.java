// Stand-in for Minecraft 1.12.2's Entity
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class Entity implements ICapabilityProvider {
    public World field_70170_p;
    /** Position, then motion. */
    public double field_70165_t, field_70163_u, field_70161_v, field_70159_w, field_70181_x, field_70179_y;
    /** Width, height, fall distance. */
    public float field_70130_N, field_70131_O, field_70143_R;
    /** Hurt resistance time, ticks existed. */
    public int field_70172_ad, field_70173_aa;
    /** Dead: dropped at its world's next update. */
    public boolean field_70128_L;
    private UUID uuid = UUID.randomUUID();
    private String customName = "";
    private int fire;
    private NBTTagCompound entityData;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    public Entity(World world) {
        field_70170_p = world;
        MinecraftForge.EVENT_BUS.post(new AttachCapabilitiesEvent<Entity>(this, capabilities));
    }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    public void func_70015_d(int seconds) { fire = Math.max(fire, seconds * 20); }
    /**
     * In this stub an update only counts fire down; Minecraft's update also moves the entity by
     * its motion, applies fire damage and much more.
     */
    public void func_70071_h_() { fire = Math.max(0, fire - 1); }
    public UUID func_110124_au() { return uuid; }
    public boolean func_145818_k_() { return !customName.isEmpty(); }
    public String func_95999_t() { return customName; }
    public void func_96094_a(String name) { customName = name; }

    /** The custom name, else the type's own: Zombie for EntityZombie. */
    public String func_70005_c_() {
        // Without a custom name this stub uses the class name minus its Entity prefix, unlike
        // Minecraft, which gives the type's translated name.
        return func_145818_k_() ? customName : getClass().getSimpleName().substring("Entity".length());
    }

    public NBTTagCompound getEntityData() {
        if (entityData == null) entityData = new NBTTagCompound();
        return entityData;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return getCapability(capability, facing) != null;
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        for (ICapabilityProvider provider : capabilities.values()) {
            if (provider.hasCapability(capability, facing)) return provider.getCapability(capability, facing);
        }
        return null;
    }

    /**
     * This stub writes only the UUID, custom name, Forge data and capabilities; Minecraft also
     * stores position, motion, rotation, fire, air and more.
     */
    public NBTTagCompound func_189511_e(NBTTagCompound tag) {
        tag.func_74772_a("UUIDMost", uuid.getMostSignificantBits());
        tag.func_74772_a("UUIDLeast", uuid.getLeastSignificantBits());
        if (func_145818_k_()) tag.func_74778_a("CustomName", customName);
        if (entityData != null) tag.func_74782_a("ForgeData", entityData);
        NBTTagCompound caps = new NBTTagCompound();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable) {
                caps.func_74782_a(key.toString(), ((INBTSerializable<?>) provider).serializeNBT());
            }
        });
        tag.func_74782_a("ForgeCaps", caps);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void func_70020_e(NBTTagCompound tag) {
        if (tag.func_74764_b("UUIDMost")) uuid = new UUID(tag.func_74763_f("UUIDMost"), tag.func_74763_f("UUIDLeast"));
        if (tag.func_150297_b("CustomName", 8)) customName = tag.func_74779_i("CustomName");
        if (tag.func_74764_b("ForgeData")) entityData = tag.func_74775_l("ForgeData");
        NBTTagCompound caps = tag.func_74775_l("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable && caps.func_74764_b(key.toString())) {
                ((INBTSerializable) provider).deserializeNBT(caps.func_74775_l(key.toString()));
            }
        });
    }
}
