package valnelia;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;

public class PinataMobStorage implements Capability.IStorage<IPinataMob> {

    @Override
    public NBTBase writeNBT(Capability<IPinataMob> capability, IPinataMob instance, EnumFacing side) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74757_a("Pinata", instance.isPinata());
        tag.func_74757_a("PinataChecked", instance.hasBeenChecked());
        return tag;
    }

    @Override
    public void readNBT(Capability<IPinataMob> capability, IPinataMob instance, EnumFacing side, NBTBase nbt) {
        // Data that is not a compound leaves the instance at its defaults, so the mob is unchecked
        // and will roll.
        if (nbt instanceof NBTTagCompound) {
            NBTTagCompound tag = (NBTTagCompound) nbt;
            // Only set the Pinata status if it is actually saved in the NBT.
            if (tag.func_74764_b("Pinata")) {
                instance.setPinata(tag.func_74767_n("Pinata"));
            }
            // Without "PinataChecked", treat the mob as already rolled if a Pinata status was saved.
            if (tag.func_74764_b("PinataChecked")) {
                instance.setChecked(tag.func_74767_n("PinataChecked"));
            } else {
                // Example: a tag with only "Pinata" loads as checked. An empty compound loads as
                // unchecked, so the mob still rolls.
                instance.setChecked(tag.func_74764_b("Pinata"));
            }
        }
    }
}
