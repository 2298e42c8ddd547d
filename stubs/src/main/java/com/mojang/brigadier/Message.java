// Stand-in for Mojang brigadier: plain replacement; the real library supplies this class.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
