// Stand-in for the server's TagValueOutput: a ValueOutput writing into a compound tag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;
    private TagValueOutput(CompoundTag tag) { this.tag = tag; }
    public static TagValueOutput createWrappingGlobal(ProblemReporter reporter, CompoundTag tag) { return new TagValueOutput(tag); }
    public CompoundTag buildResult() { return tag; }
}
