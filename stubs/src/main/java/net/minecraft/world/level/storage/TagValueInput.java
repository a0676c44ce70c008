// Stand-in for the server's TagValueInput: a ValueInput reading from a compound tag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput implements ValueInput {
    public final CompoundTag tag;
    private TagValueInput(CompoundTag tag) { this.tag = tag; }
    public static ValueInput createGlobal(ProblemReporter reporter, CompoundTag tag) { return new TagValueInput(tag); }
}
