package com.bellerex.mcai.client;

import com.bellerex.mcai.entity.WakerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.EntityHitResult;

/**
 * The characterId is always "first_waker", whichever factory builds the target. entityUuid holds
 * the UUID in UUID.toString() form, which findByUuid and ConversationLock rely on.
 */
public record CharacterTarget(String characterId, String displayName, String entityUuid, String profession) {

    /** The villager entity the player is looking at, or null. */
    public static Villager targetedVillager() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.hitResult instanceof EntityHitResult ehr
                && ehr.getEntity() instanceof Villager villager) {
            return villager;
        }
        return null;
    }

    /** Resolve a character target from the game world. Returns null if not looking at an NPC. */
    public static CharacterTarget resolve() {
        Minecraft mc = Minecraft.getInstance();
        var hit = mc.hitResult;

        if (hit instanceof EntityHitResult ehr) {
            if (ehr.getEntity() instanceof WakerEntity waker) {
                // A Waker always resolves, named or not. An unnamed one is shown as "???".
                String name = waker.hasCustomName()
                        ? waker.getCustomName().getString() : "???";
                return new CharacterTarget(
                        "first_waker",
                        name,
                        waker.getUUID().toString(),
                        "wanderer"
                );
            }
            // An unnamed villager resolves to null here, so the caller can fall back to
            // targetedVillager() and offer to wake it.
            if (ehr.getEntity() instanceof Villager villager && villager.hasCustomName()) {
                return forVillager(villager);
            }
        }
        return null;
    }

    /** Build a CharacterTarget from a villager passed directly or resolved. */
    public static CharacterTarget forVillager(Villager villager) {
        // The profession is taken as the string form of the profession value, not a translated
        // name.
        String profession = villager.getVillagerData().getProfession().toString();
        String name = villager.hasCustomName()
                ? villager.getCustomName().getString() : "???";
        return new CharacterTarget(
                "first_waker",
                name,
                villager.getUUID().toString(),
                profession
        );
    }

    /** Find an entity by UUID string in the current level. Returns null if not found. */
    public static Entity findByUuid(String uuid) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || uuid == null) return null;
        // This is a linear scan over the entities the client has loaded for rendering. Entities
        // outside that set are not found. The match is an exact string comparison, so the UUID
        // must be in UUID.toString() form.
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e.getUUID().toString().equals(uuid)) {
                return e;
            }
        }
        return null;
    }
}
