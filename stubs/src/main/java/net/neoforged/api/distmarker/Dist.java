// Stand-in for NeoForge 21.1: plain replacement; the real loader supplies this class.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
