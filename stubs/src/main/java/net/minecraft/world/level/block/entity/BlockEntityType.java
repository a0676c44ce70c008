// Stand-in for the Minecraft server's BlockEntityType: the kind of a block entity.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {}
