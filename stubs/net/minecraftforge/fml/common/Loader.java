// Stand-in for Forge 1.12.2's Loader
package net.minecraftforge.fml.common;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private File configDir = new File("config");

    public static Loader instance() { return INSTANCE; }
    public File getConfigDir() { return configDir; }
    public void setConfigDir(File configDir) { this.configDir = configDir; }

    /** As Forge loads a mod: scans the classes of the mod class's package, then creates the mod and pre-inits it. */
    public void loadMod(Class<?> modClass) throws Exception {
        String pkg = modClass.getPackage().getName();
        File classes = new File(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Only the class folder of the mod's own package is scanned, not subpackages or a jar,
        // unlike Forge, which scans the whole mod.
        for (String file : new File(classes, pkg.replace('.', '/')).list()) {
            if (!file.endsWith(".class")) continue;
            Class<?> type = Class.forName(pkg + "." + file.substring(0, file.length() - ".class".length()));
            if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) MinecraftForge.EVENT_BUS.register(type);
            if (type.isAnnotationPresent(Config.class)) ConfigManager.register(type);
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(CapabilityInject.class)) {
                    CapabilityManager.INSTANCE.injectCapabilities(field);
                }
            }
        }
        ConfigManager.sync(modClass.getAnnotation(Mod.class).modid(), Config.Type.INSTANCE);
        Object mod = modClass.getDeclaredConstructor().newInstance();
        for (Field field : modClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(Mod.Instance.class)) field.set(null, mod);
        }
        for (Method method : modClass.getDeclaredMethods()) {
            // Every @EventHandler gets a pre-init event whatever its parameter type; Forge passes
            // each handler its matching lifecycle event.
            if (method.isAnnotationPresent(Mod.EventHandler.class)) method.invoke(mod, new FMLPreInitializationEvent());
        }
    }
}
