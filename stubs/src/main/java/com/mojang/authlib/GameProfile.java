// Stand-in for Mojang authlib: plain replacement; the real library supplies this class.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
    public UUID getId() { return id; }
    public String getName() { return name; }
}
