// Stand-in for Minecraft 1.21.1 (net.minecraft.world.level.storage.LevelResource): a plain working replacement; the real game supplies this class.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource ROOT = new LevelResource(".");

    private final String id;

    public LevelResource(String id) { this.id = id; }

    public String getId() { return id; }
    @Override public String toString() { return "/" + id; }
}
