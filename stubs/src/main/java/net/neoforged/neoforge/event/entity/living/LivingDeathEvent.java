// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.event.entity.living.LivingDeathEvent): a plain working replacement; the real loader supplies this class.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/** Fired on NeoForge.EVENT_BUS when a living entity dies; cancel to keep it alive. */
public class LivingDeathEvent extends LivingEvent implements ICancellableEvent {
    private final DamageSource source;

    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() { return source; }
}
