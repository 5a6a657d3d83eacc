// Stand-in for Forge 1.12.2's CapabilityManager
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import sun.misc.Unsafe;

public enum CapabilityManager {
    INSTANCE;

    private final List<Field> injectFields = new ArrayList<>();

    public void injectCapabilities(Field field) { injectFields.add(field); }

    /** Makes the capability and sets each noted field of its type, static final as it is. */
    public <T> void register(Class<T> type, Capability.IStorage<T> storage, Class<? extends T> implementation) {
        // Registering a type again here just makes a new capability and overwrites the fields;
        // Forge throws on a second registration.
        Capability<T> capability = new Capability<>(storage, implementation);
        try {
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            for (Field field : injectFields) {
                if (field.getAnnotation(CapabilityInject.class).value() == type) {
                    unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), capability);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
