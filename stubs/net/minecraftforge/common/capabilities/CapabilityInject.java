// Stand-in for Forge 1.12.2's CapabilityInject
package net.minecraftforge.common.capabilities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * No target limit here; Forge's allows fields and methods only.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CapabilityInject {
    Class<?> value();
}
