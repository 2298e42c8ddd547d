// Stand-in for Minecraft 1.21.1 (net.minecraft.client.User): a plain working replacement; the real game supplies this class.
package net.minecraft.client;

import java.util.Optional;
import java.util.UUID;

public class User {
    private final String name;
    private final UUID uuid;
    private final String accessToken;
    private final Optional<String> xuid;
    private final Optional<String> clientId;
    private final Type type;

    public User(String name, UUID uuid, String accessToken, Optional<String> xuid, Optional<String> clientId, Type type) {
        this.name = name;
        this.uuid = uuid;
        this.accessToken = accessToken;
        this.xuid = xuid;
        this.clientId = clientId;
        this.type = type;
    }

    public String getName() { return name; }
    public UUID getProfileId() { return uuid; }
    public String getAccessToken() { return accessToken; }
    public Optional<String> getXuid() { return xuid; }
    public Optional<String> getClientId() { return clientId; }
    public Type getType() { return type; }

    public enum Type { LEGACY, MSA }
}
