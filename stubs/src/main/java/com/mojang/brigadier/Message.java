// Stand-in for Mojang brigadier (com.mojang.brigadier.Message): a plain working replacement; the real library supplies this class.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
