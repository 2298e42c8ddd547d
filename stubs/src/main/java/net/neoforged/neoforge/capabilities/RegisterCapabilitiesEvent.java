// Stand-in for NeoForge 21.1 (net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent): a plain working replacement; the real loader supplies this class.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus so mods attach capability providers to blocks. */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public RegisterCapabilitiesEvent() {}

    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider,
                                     Block... blocks) {
        java.util.Set<Block> set = java.util.Set.of(blocks);
        capability.addProvider((level, pos, state, be, ctx) ->
                set.contains(state.getBlock()) ? provider.getCapability(level, pos, state, be, ctx) : null);
    }
}
