// Stand-in for NeoForge 21.1 (net.neoforged.fml.event.IModBusEvent): a plain working replacement; the real loader supplies this class.
package net.neoforged.fml.event;

/** Marker for events fired on a mod's own event bus. */
public interface IModBusEvent {
}
