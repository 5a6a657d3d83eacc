/*
 * Mod entry point that registers the Pinata capability at pre-init. The acceptableRemoteVersions
 * value "*" lets clients without this mod connect.
 */
package valnelia;

import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = ValneLia.MODID, version = ValneLia.VERSION, name = ValneLia.NAME, acceptableRemoteVersions = "*")
public class ValneLia {
    public static final String MODID = "valnelia";
    public static final String VERSION = "1.0.7";
    public static final String NAME = "Pinata Mobs";

    @Mod.Instance(ValneLia.MODID)
    public static ValneLia instance;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Binds the interface to its NBT storage and its default implementation.
        CapabilityManager.INSTANCE.register(IPinataMob.class, new PinataMobStorage(), MobImpl.class);
    }
}
