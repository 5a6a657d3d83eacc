// Stand-in for Minecraft 1.12.2's NBTTagCompound
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** A map of values; a missing key reads as 0, false, "" or a new empty compound. */
public class NBTTagCompound extends NBTBase {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public byte func_74732_a() { return 10; }

    public void func_74757_a(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public boolean func_74767_n(String key) { return read(key, Number.class, 0).byteValue() != 0; }
    public void func_74778_a(String key, String value) { values.put(key, value); }
    public String func_74779_i(String key) { return read(key, String.class, ""); }
    public void func_74768_a(String key, int value) { values.put(key, value); }
    public int func_74762_e(String key) { return read(key, Number.class, 0).intValue(); }
    public void func_74776_a(String key, float value) { values.put(key, value); }
    public float func_74760_g(String key) { return read(key, Number.class, 0).floatValue(); }
    public void func_74772_a(String key, long value) { values.put(key, value); }
    public long func_74763_f(String key) { return read(key, Number.class, 0).longValue(); }
    public void func_74782_a(String key, NBTBase value) { values.put(key, value); }
    public boolean func_74764_b(String key) { return values.containsKey(key); }
    public void func_82580_o(String key) { values.remove(key); }

    public NBTTagCompound func_74775_l(String key) {
        return read(key, NBTTagCompound.class, new NBTTagCompound());
    }

    public boolean func_150297_b(String key, int type) {
        Object value = values.get(key);
        int id = value instanceof NBTBase ? ((NBTBase) value).func_74732_a() : value instanceof Byte ? 1
                : value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof Float ? 5
                : value instanceof String ? 8 : 0;
        return id != 0 && (id == type || type == 99 && id < 7);
    }

    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        // Only nested compounds are deep-copied here and any other stored tag object is shared,
        // while Minecraft's copy copies every tag.
        values.forEach((key, value) -> copy.values.put(key,
                value instanceof NBTTagCompound ? ((NBTTagCompound) value).func_74737_b() : value));
        return copy;
    }

    /** The key's value if it is of the type, else the value for a missing key. */
    private <T> T read(String key, Class<T> type, T missing) {
        return type.isInstance(values.get(key)) ? type.cast(values.get(key)) : missing;
    }
}
