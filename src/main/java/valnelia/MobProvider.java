/*
 * Gives each entity its own IPinataMob instance, answers capability lookups with it, and routes
 * saving and loading through the registered storage.
 */
package valnelia;

import net.minecraft.nbt.NBTBase;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;

public class MobProvider implements ICapabilitySerializable<NBTBase> {

    /**
     * Forge injects the registered capability here, so registration must come before any provider
     * is built, or the initializer below dereferences null.
     */
    @CapabilityInject(IPinataMob.class)
    public static final Capability<IPinataMob> PINATA_MOB_CAP = null;

    /**
     * Built by the factory given at registration, so each entity gets separate flags.
     */
    private IPinataMob instance = PINATA_MOB_CAP.getDefaultInstance();

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return capability == PINATA_MOB_CAP;
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        return capability == PINATA_MOB_CAP ? PINATA_MOB_CAP.cast(instance) : null;
    }

    @Override
    public NBTBase serializeNBT() {
        return PINATA_MOB_CAP.getStorage().writeNBT(PINATA_MOB_CAP, instance, null);
    }

    @Override
    public void deserializeNBT(NBTBase nbt) {
        PINATA_MOB_CAP.getStorage().readNBT(PINATA_MOB_CAP, instance, null, nbt);
    }
}
