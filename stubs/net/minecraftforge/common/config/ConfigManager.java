// Stand-in for Forge 1.12.2's ConfigManager
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.fml.common.Loader;

public class ConfigManager {
    private static final List<Class<?>> CONFIGS = new ArrayList<>();

    public static void register(Class<?> config) { CONFIGS.add(config); }

    /** Reads the Name=value lines of {@code <config dir>/<modid>.cfg} into the fields of that @Config.Name. */
    public static void sync(String modid, Config.Type type) {
        File file = new File(Loader.instance().getConfigDir(), modid + ".cfg");
        // With no file this stub keeps the defaults and writes nothing; Forge creates the file
        // with them.
        if (!file.exists()) return;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                // This stub reads plain Name=value lines, not Forge's categorised, type-prefixed
                // format.
                String[] nameValue = line.split("=", 2);
                if (line.trim().startsWith("#") || nameValue.length < 2) continue;
                for (Class<?> config : CONFIGS) {
                    for (Field field : config.getFields()) {
                        Config.Name name = field.getAnnotation(Config.Name.class);
                        if (name != null && name.value().equals(nameValue[0].trim())
                                && config.getAnnotation(Config.class).modid().equals(modid)) {
                            field.set(null, parse(field.getType(), nameValue[1].trim()));
                        }
                    }
                }
            }
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object parse(Class<?> type, String value) {
        return type == boolean.class ? (Object) Boolean.parseBoolean(value) : type == int.class ? (Object) Integer.parseInt(value)
                : type == float.class ? (Object) Float.parseFloat(value) : type == String[].class ? value.split("\\s*,\\s*") : value;
    }
}
