// Stand-in for Minecraft's CompoundTag: named values; missing or mistyped keys read as 0, false, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private record Value(byte getId, Object value) implements Tag {
        @Override public String toString() { return String.valueOf(value); }
    }

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return 10; }

    public void put(String key, Tag tag) { tags.put(key, tag); }
    public void putInt(String key, int v) { tags.put(key, new Value((byte) 3, v)); }
    public void putBoolean(String key, boolean v) { tags.put(key, new Value((byte) 1, v)); }

    public boolean contains(String key) { return tags.containsKey(key); }

    /**
     * Only a value stored by putInt reads back here; the game reads any numeric tag as an int.
     */
    public int getInt(String key) {
        return tags.get(key) instanceof Value v && v.value() instanceof Integer i ? i : 0;
    }

    /**
     * Only putBoolean values count here; in the game any numeric tag reads as true when its byte
     * value is nonzero.
     */
    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Value v && v.value() instanceof Boolean b && b;
    }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }

    public ListTag getList(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == elementType)) return list;
        return new ListTag();
    }

    @Override public String toString() { return tags.toString(); }
}
