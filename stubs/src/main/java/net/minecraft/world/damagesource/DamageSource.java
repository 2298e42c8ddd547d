// Stand-in for Minecraft 1.21.1 (net.minecraft.world.damagesource.DamageSource): a plain working replacement; the real game supplies this class.
package net.minecraft.world.damagesource;

/** A damage cause, known by its type id (e.g. "genericKill"). */
public class DamageSource {
    private final String msgId;

    public DamageSource(String msgId) { this.msgId = msgId; }

    @Override public String toString() { return "DamageSource (" + msgId + ")"; }
}
