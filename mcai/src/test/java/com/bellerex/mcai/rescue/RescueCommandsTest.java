/*
 * Tests the death snapshots and the /rescue, /ash and /birch commands by typing them at the
 * console of one booted game. Each test checks the replies, the player's inventory, experience and
 * position, and the saved snapshot data. reset runs before and after every test, so each test
 * starts with no recorded deaths. To get there it restores op level, drains the snapshots by
 * restoring three times, empties inventory and experience, deletes the backpack data file and
 * removes item entities left in the death area. die stages a death by teleporting the player to x,
 * 65, 300 and killing him.
 */
package com.bellerex.mcai.rescue;

import static com.bellerex.mcai.TestGame.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellerex.mcai.TestGame;
import com.bellerex.mcai.server.DeathSnapshots;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Death snapshots, /rescue and the family shortcuts, typed at the console; deaths happen far out at z=300. */
class RescueCommandsTest {
    /**
     * This is the backpack UUID the backpack test expects to be reissued. replace() derives
     * different UUIDs from it for the decoy records.
     */
    private static final String PACK = "0a0b0c0d-1111-2222-3333-ffffffffffff";
    private static Main game;
    private static Path backpacks;

    @BeforeAll
    static void boot() {
        game = TestGame.boot();
        // The backpack data sits under the world's data folder. Tests write it with
        // writeBackpacks, and reset deletes it.
        backpacks = game.server.getWorldPath(LevelResource.ROOT).resolve("data/sophisticatedbackpacks.dat");
    }

    @BeforeEach
    @AfterEach
    void reset() throws Exception {
        // Op level 4 is restored here because rescueNeedsAnOnlineTargetAndAnOp drops it to 0.
        game.player.setPermissionLevel(4);
        // Each /ash died restores the newest snapshot and removes it. At most three are kept, so
        // three runs leave none.
        for (int i = 0; i < 3; i++) TestGame.run(0, "/ash died");
        game.player.getInventory().clearContent();
        game.player.setExperienceLevels(0);
        Files.deleteIfExists(backpacks);
        // Drops from these tests fall in this box around the death and restore points, x 300 to
        // 309 at z 300.
        game.server.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(290, 60, 290, 320, 70, 310)).forEach(Entity::discard);
        TestGame.run(1, "/tp AshPlayer01 0 65 0");
    }

    private static void die(int x, String... setup) {
        TestGame.run(0, setup);
        TestGame.run(25, "/tp AshPlayer01 " + x + " 65 300", "/kill AshPlayer01");
    }

    /**
     * Serialises DeathSnapshots into a fresh tag and reads this player's list under Players, keyed
     * by UUID string. Index 0 is the oldest snapshot kept.
     */
    private static ListTag snapshots() {
        return DeathSnapshots.get(game.server).save(new CompoundTag(), game.server.registryAccess())
                .getCompound("Players").getList(game.player.getUUID().toString(), Tag.TAG_COMPOUND);
    }

    @Test
    void deathRecordsSnapshotsKeepingTheLastThree() {
        die(300, "/give AshPlayer01 minecraft:coal 70", "/give AshPlayer01 minecraft:iron_pickaxe", "/xp set AshPlayer01 7 levels");
        CompoundTag snap = snapshots().getCompound(0);
        assertEquals(7, snap.getInt("XpLevel"));
        assertEquals(300, snap.getInt("X"));
        ListTag items = snap.getList("Items", Tag.TAG_COMPOUND);
        // The 70 coal fills slot 0 with 64 and slot 1 with 6, and the pickaxe lands in slot 2.
        // That makes three stacks, each recorded with its slot.
        assertEquals(3, items.size());
        assertEquals(2, items.getCompound(2).getInt("Slot"));
        assertEquals("minecraft:iron_pickaxe", items.getCompound(2).getCompound("Item").getString("id"));
        assertEquals(6, items.getCompound(1).getCompound("Item").getInt("count"));
        // Deaths at 303, 306 and 309 make four in all. Only the last three stay, so the oldest one
        // left is at 303.
        for (int x = 303; x <= 309; x += 3) die(x, "/give AshPlayer01 minecraft:stick");
        assertEquals(3, snapshots().size());
        assertEquals(303, snapshots().getCompound(0).getInt("X"));
    }

    @Test
    void diedRestoresNewestThenTheOneBeforeThenNone() {
        TestGame.run(0, "/give AshPlayer01 minecraft:coal 70", "/xp set AshPlayer01 5 levels");
        game.player.getInventory().setItem(8, new ItemStack(Items.IRON_PICKAXE));
        // The first snapshot holds 64 and 6 coal, the pickaxe in slot 8 and level 5. The second,
        // at 303, holds one stick and level 0, because the levels are gone after the first death.
        die(300);
        die(303, "/give AshPlayer01 minecraft:stick");
        assertEquals(0, game.player.experienceLevel);
        TestGame.run(0, "/give AshPlayer01 minecraft:stick 64", "/xp set AshPlayer01 2 levels");
        // Restoring goes newest first: one stick stack comes back, and the level stays 2 rather
        // than dropping to the snapshot's 0.
        assertHas(TestGame.run(0, "/rescue AshPlayer01 died"), "Restored 1 stacks to AshPlayer01.");
        assertEquals(2, game.player.experienceLevel);
        assertHas(TestGame.run(0, "/rescue AshPlayer01 died"), "Restored 3 stacks to AshPlayer01.");
        assertEquals(5, game.player.experienceLevel);
        // Sticks hold slots 0 and 1, so the 6 coal is expected in slot 3 while the pickaxe returns
        // to its own slot 8.
        assertEquals(Items.IRON_PICKAXE, game.player.getInventory().getItem(8).getItem());
        assertEquals(6, game.player.getInventory().getItem(3).getCount());
        assertHas(TestGame.run(0, "/rescue AshPlayer01 died"), "No recorded deaths for AshPlayer01");
    }

    @Test
    void whatDoesNotFitDropsAtTheFeet() {
        // The snapshot holds 10 coal in slot 0 and the pickaxe in slot 1.
        die(300, "/give AshPlayer01 minecraft:coal 10", "/give AshPlayer01 minecraft:iron_pickaxe");
        // The 2240 sticks make 35 full stacks, which with the 60 coal fill all 36 main slots. The
        // restore tops slot 0 up from 60 to 64. The remaining 6 coal and the pickaxe drop, giving
        // 0 restored and 2 dropped.
        TestGame.run(0, "/tp AshPlayer01 306 65 300", "/give AshPlayer01 minecraft:coal 60", "/give AshPlayer01 minecraft:stick 2240");
        assertHas(TestGame.run(0, "/rescue AshPlayer01 died"), "Restored 0 stacks to AshPlayer01 (2 didn't fit and dropped at their feet).");
        assertEquals(64, game.player.getInventory().getItem(0).getCount());
        // Drops are searched within two blocks of the player's box at x 306.
        var dropped = game.server.overworld().getEntitiesOfClass(ItemEntity.class, game.player.getBoundingBox().inflate(2)).stream()
                .map(ItemEntity::getItem).toList();
        assertEquals(2, dropped.size());
        assertTrue(dropped.stream().anyMatch(stack -> stack.is(Items.COAL) && stack.getCount() == 6));
    }

    @Test
    void familyShortcutsActOnTheirOwnPlayerOnlyWhenOnline() {
        // /ash acts on AshPlayer01, who is online. BirchPlayer02 is not, so /birch fails. There is
        // no backpack file here because reset deleted it.
        die(303, "/give AshPlayer01 minecraft:coal");
        assertHas(TestGame.run(0, "/ash died"), "Restored 1 stacks to AshPlayer01.");
        assertHas(TestGame.run(0, "/ash lastdeath"), "Sent AshPlayer01 to their last death at 303, 65, 300");
        assertHas(TestGame.run(0, "/ash backpack"), "[ERROR] No Sophisticated Backpacks data file found.");
        assertHas(TestGame.run(0, "/birch died"), "[ERROR] BirchPlayer02 isn't online right now.");
    }

    @Test
    void lastDeathSendsThePlayerBackOrFails() {
        die(306);
        assertHas(TestGame.run(0, "/rescue AshPlayer01 lastdeath"), "Sent AshPlayer01 to their last death at 306, 65, 300");
        // The player is sent to the centre of the recorded block, 306.5 and 300.5.
        assertEquals(306.5, game.player.getX());
        assertEquals(300.5, game.player.getZ());
        game.player.setLastDeathLocation(Optional.empty());
        assertHas(TestGame.run(0, "/rescue AshPlayer01 lastdeath"), "[ERROR] AshPlayer01 has no recorded death location.");
    }

    private static CompoundTag record(String player, long time, String name, String uuid) {
        CompoundTag rec = new CompoundTag();
        rec.putString("playerName", player);
        rec.putLong("accessTime", time);
        rec.putString("backpackName", name);
        // The UUID is stored as a four-int array. A null uuid leaves backpackUuid out, which gives
        // an entry with no pack to reissue.
        if (uuid != null) rec.put("backpackUuid", new IntArrayTag(UUIDUtil.uuidToIntArray(UUID.fromString(uuid))));
        return rec;
    }

    /**
     * Writes gzip-compressed NBT with the records, in the given order, under
     * data.accessLogRecords. The parent folder is created if absent.
     */
    private static void writeBackpacks(CompoundTag... records) throws Exception {
        ListTag log = new ListTag();
        for (CompoundTag rec : records) log.add(rec);
        CompoundTag data = new CompoundTag();
        data.put("accessLogRecords", log);
        CompoundTag root = new CompoundTag();
        root.put("data", data);
        Files.createDirectories(backpacks.getParent());
        NbtIo.writeCompressed(root, backpacks);
    }

    @Test
    void backpackReissuesTheNewestRecordedPack() throws Exception {
        assertHas(TestGame.run(0, "/rescue AshPlayer01 backpack"), "[ERROR] No Sophisticated Backpacks data file found.");
        writeBackpacks(record("AshPlayer01", 900, "Unmarked", null), record("CedarPlayer03", 999, "Cedar's", PACK.replace('0', '9')));
        // Only a record without a UUID and another player's record exist, so there is no history
        // for AshPlayer01.
        assertHas(TestGame.run(0, "/rescue AshPlayer01 backpack"), "[ERROR] No backpack history for AshPlayer01.");
        writeBackpacks(record("AshPlayer01", 100, "Old Pack", "11111111-2222-3333-4444-555555555555"),
                record("AshPlayer01", 300, "Mining Pack", PACK), record("AshPlayer01", 300, "Twin Pack", PACK.replace('f', 'e')),
                record("AshPlayer01", 900, "Unmarked", null), record("CedarPlayer03", 999, "Cedar's", PACK.replace('0', '9')));
        // The newest record with a UUID is expected here. Unmarked at 900 has no UUID, and Cedar's
        // belongs to another player. Mining and Twin tie at 300, and the earlier record, Mining,
        // is expected.
        assertHas(TestGame.run(0, "/rescue AshPlayer01 backpack"), "Reissued \"Mining Pack\" to AshPlayer01.");
        Item backpack = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("sophisticatedbackpacks", "backpack"));
        ItemStack held = game.player.getInventory().items.stream().filter(stack -> stack.is(backpack)).findFirst().orElseThrow();
        // The reissued item carries the pack's UUID in its custom data under uuid.
        assertEquals(UUID.fromString(PACK), held.get(DataComponents.CUSTOM_DATA).copyTag().getUUID("uuid"));
    }

    @Test
    void rescueNeedsAnOnlineTargetAndAnOp() {
        // BirchPlayer02 is not online, and the player argument fails with "No player was found".
        assertHas(TestGame.run(0, "/rescue BirchPlayer02 died"), "[ERROR] No player was found");
        game.player.setPermissionLevel(0);
        // At level 0 the op-only command is hidden, so it parses as unknown.
        assertHas(TestGame.run(0, "/rescue AshPlayer01 died"), "[ERROR] Unknown or incomplete command");
    }
}
