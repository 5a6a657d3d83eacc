// Stand-in for Forge 1.12.2's AttachCapabilitiesEvent
package net.minecraftforge.event;

import java.util.Map;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fml.common.eventhandler.Event;

public class AttachCapabilitiesEvent<T> extends Event {
    private final T object;
    private final Map<ResourceLocation, ICapabilityProvider> providers;

    public AttachCapabilitiesEvent(T object, Map<ResourceLocation, ICapabilityProvider> providers) {
        this.object = object;
        this.providers = providers;
    }

    public T getObject() { return object; }
    /**
     * A duplicate key silently replaces the earlier provider here; Forge throws on it.
     */
    public void addCapability(ResourceLocation key, ICapabilityProvider provider) { providers.put(key, provider); }
}
