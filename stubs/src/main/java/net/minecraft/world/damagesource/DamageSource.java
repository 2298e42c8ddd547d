// Stand-in for Minecraft 1.21.1 (net.minecraft.world.damagesource.DamageSource): a plain working replacement; the real game supplies this class.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** A damage cause: its type id (e.g. "generic", "player") and the entities behind it. */
public class DamageSource {
    private final String msgId;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;

    public DamageSource(String msgId, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }
    public DamageSource(String msgId, @Nullable Entity entity) { this(msgId, entity, entity); }
    public DamageSource(String msgId) { this(msgId, null, null); }

    public String getMsgId() { return msgId; }
    @Nullable public Entity getEntity() { return causingEntity; }
    @Nullable public Entity getDirectEntity() { return directEntity; }
    public boolean isDirect() { return causingEntity == directEntity; }
    @Nullable public Vec3 getSourcePosition() { return directEntity != null ? directEntity.position() : null; }

    public Component getLocalizedDeathMessage(LivingEntity victim) {
        String name = victim.getDisplayName().getString();
        if (causingEntity != null) return Component.literal(name + " was slain by " + causingEntity.getDisplayName().getString());
        return Component.literal(name + " died (" + msgId + ")");
    }

    @Override public String toString() { return "DamageSource (" + msgId + ")"; }
}
