// Stand-in for the Create mod's API (6.0): plain replacement; Create supplies this class.
package com.simibubi.create.content.redstone.displayLink.target;

public record DisplayTargetStats(int maxRows, int maxColumns) {
}
