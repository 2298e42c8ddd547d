// Stand-in for Mojang brigadier (com.mojang.brigadier.exceptions.CommandExceptionType): a plain working replacement; the real library supplies this class.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
