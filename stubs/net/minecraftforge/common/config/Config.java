// Stand-in for Forge 1.12.2's Config
package net.minecraftforge.common.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Config {
    String modid();

    @Retention(RetentionPolicy.RUNTIME)
    @interface Name { String value(); }

    /**
     * This stub lacks runtime retention, unlike Forge's, so reflection cannot see this annotation.
     */
    @interface Comment { String[] value(); }

    @interface RangeDouble { double min(); double max(); }

    @interface RangeInt { int min(); int max(); }

    enum Type { INSTANCE }
}
