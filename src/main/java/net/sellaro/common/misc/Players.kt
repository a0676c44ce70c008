/*
 * Extension helpers that reach from Bukkit players through CraftPlayer to the server-side player
 * and its network connection, mostly to send packets straight to one client. Packet helpers such
 * as weather, game mode, motion and effects only change what that one client sees; the server's
 * own state is not touched by the send. Netty pipeline edits are funnelled through Channel.execute
 * so they run on the channel's event loop. Inventory helpers work on the server-side inventory,
 * delay helpers key DelayRegistry by the player's UUID, and command helpers pass through a
 * cancellable CommandExecutionEvent before running.
 */
package net.sellaro.common.misc

import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelHandler
import io.netty.channel.ChannelPipeline
import java.lang.reflect.Field
import java.util.UUID
import kotlin.time.Duration
import net.kyori.adventure.text.Component
import net.minecraft.network.Connection
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.PacketListener
import net.minecraft.network.protocol.Packet
import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket
import net.minecraft.network.protocol.game.ClientboundClearTitlesPacket
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket
import net.minecraft.network.protocol.game.ClientboundGameEventPacket
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.network.ServerGamePacketListenerImpl
import net.minecraft.sounds.SoundSource
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.MenuType
import net.minecraft.world.phys.Vec3
import net.sellaro.common.ItemCreator
import net.sellaro.common.corePlugin
import net.sellaro.common.pos.BlockPos
import net.sellaro.common.time.Delay
import org.bukkit.GameMode
import org.bukkit.OfflinePlayer
import org.bukkit.Sound
import org.bukkit.SoundCategory
import org.bukkit.block.Block
import org.bukkit.craftbukkit.CraftSound
import org.bukkit.craftbukkit.entity.CraftPlayer
import org.bukkit.craftbukkit.potion.CraftPotionEffectType
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import org.bukkit.potion.PotionEffectType
import org.bukkit.util.BlockIterator

/**
 * The unchecked cast throws ClassCastException for any Player implementation that is not
 * CraftPlayer, and so does every helper below that goes through it.
 */
val Player.craftHandler: CraftPlayer
    get() = this as CraftPlayer

val Player.handler: ServerPlayer
    get() = (this as CraftPlayer).handle

/**
 * Goes the other way, from a server-side player back to its Bukkit wrapper.
 */
val net.minecraft.world.entity.player.Player.player: CraftPlayer
    get() = this.bukkitEntity as CraftPlayer


val Player.packetListener: ServerGamePacketListenerImpl
    get() = this.handler.connection

val Player.connection: Connection
    get() = this.packetListener.connection

val Player.packetConnection: Connection
    get() = this.packetListener.connection

val Player.channel: Channel
    get() = this.packetConnection.channel

/**
 * Runs the action inline when already on the channel's event loop thread, otherwise queues it
 * there, so pipeline changes never race with the loop that is handling traffic.
 */
fun Channel.execute(action: Runnable) {
    eventLoop().let {
        if (it.inEventLoop()) action.run() else it.execute(action)
    }
}

val Channel.pipeline: ChannelPipeline
    get() = pipeline()

/**
 * Looks up the first handler of that class in the pipeline, or null if none is registered; unlike
 * the inject and eject helpers this runs on the calling thread.
 */
inline fun <reified T : ChannelHandler> Channel.handler() : T? {
    return pipeline().get(T::class.java)
}

fun Channel.hasHandler(name: String) : Boolean {
    return pipeline()[name] != null
}

/**
 * Netty throws if no handler named before exists; when the task is queued, that exception surfaces
 * on the event loop and not in the caller.
 */
fun Channel.injectBefore(before: String, handlerName: String, handler: ChannelHandler) {
    execute {
        pipeline().addBefore(before, handlerName, handler)
    }
}

fun Channel.injectAfter(after: String, handlerName: String, handler: ChannelHandler) {
    execute {
        pipeline().addAfter(after, handlerName, handler)
    }
}

fun Channel.injectLast(handler: ChannelHandler) {
    execute {
        pipeline().addLast(handler)
    }
}

fun Channel.injectFirst(handler: ChannelHandler) {
    execute {
        pipeline().addFirst(handler)
    }
}

/**
 * The class lookup happens inside the queued task, so a handler already gone by then is silently
 * skipped instead of throwing.
 */
inline fun <reified T : ChannelHandler> Channel.eject() {
    execute {
        pipeline().get(T::class.java)?.let {
            pipeline().remove(it)
        }
    }
}

/**
 * Unlike the reified eject, removing by name throws inside the task if no handler has that name.
 */
fun Channel.eject(handler: String) {
    execute {
        pipeline().remove(handler)
    }
}

val OfflinePlayer.head: ItemStack
    get() = ItemCreator(1).head(this).build()

fun Player.sendPacket(packet: Packet<out PacketListener>) = connection.send(packet)

/**
 * Packets are sent one by one in argument order.
 */
fun Player.sendPackets(vararg packets: Packet<out PacketListener>) = connection.run {
    packets.forEach(this::send)
}

fun Player.deleteEntity(id: Int) = sendPacket(ClientboundRemoveEntitiesPacket(id))

/**
 * All ids travel in a single removal packet instead of one packet per entity.
 */
fun Player.deleteEntities(vararg ids: Int) = sendPacket(ClientboundRemoveEntitiesPacket(*ids))

fun Player.actionBar(message: String) {
    sendActionBar(message.toComponent())
}

/**
 * An empty title or subtitle is skipped, but the animation packet is always sent, so calling with
 * only timings updates the fade and stay times. The timings are in ticks, so the defaults of 20,
 * 40 and 20 give one second of fade in, two of stay and one of fade out.
 */
fun Player.title(title: String = "", subtitle: String = "", fadeIn : Int = 20, stay: Int = 40, fadeOut: Int = 20) {
    if (title.isNotEmpty()) {
        connection.send(ClientboundSetTitleTextPacket(title.toMiniToNms()))
    }
    if (subtitle.isNotEmpty()) {
        connection.send(ClientboundSetSubtitleTextPacket(subtitle.toMiniToNms()))
    }
    connection.send(ClientboundSetTitlesAnimationPacket(fadeIn, stay, fadeOut))
}

fun Player.clearTitle(reset: Boolean = true) {
    sendPacket(ClientboundClearTitlesPacket(reset))
}

fun Player.setHeaderAndFooter(header: String, footer: String) {
    sendPlayerListHeaderAndFooter(header.toComponent(), footer.toComponent())
}

/**
 * ByteBufUtil.getBytes copies the readable bytes from readerIndex to writerIndex, so only data not
 * yet read is sent.
 */
fun Player.sendPluginMessage(channel: String, data: FriendlyByteBuf) {
    sendPluginMessage(corePlugin, channel, ByteBufUtil.getBytes(data))
}

fun Player.sendPluginMessage(channel: String, builder: (FriendlyByteBuf) -> Unit) {
    // The builder writes into a fresh unpooled heap buffer, whose bytes are then copied out by the
    // overload above.
    sendPluginMessage(channel, FriendlyByteBuf(Unpooled.buffer()).apply(builder))
}

fun Player.sendPluginMessage(channel: String, data: ByteArray) {
    sendPluginMessage(corePlugin, channel, data)
}

/**
 * The breaker id is the sum of the coordinates, so for 10, 64, -3 it is 71, and repeated calls for
 * the same block reuse one id. Progress 0 to 9 picks a crack stage; other values clear it on the
 * client.
 */
fun Player.sendBlockBreakAnimation(pos: BlockPos, progress: Int) {
    sendPacket(
        ClientboundBlockDestructionPacket(
            pos.x + pos.y + pos.z,
            net.minecraft.core.BlockPos(pos.x, pos.y, pos.z),
            progress
        )
    )
}

/**
 * The packet carries the mode's numeric value as a float, so only the client's view of its game
 * mode changes.
 */
fun Player.setClientGameMode(mode: GameMode) {
    sendPacket(
        ClientboundGameEventPacket(ClientboundGameEventPacket.CHANGE_GAME_MODE, mode.value.toFloat())
    )
}

fun Player.startRain() {
    sendPacket(
        ClientboundGameEventPacket(ClientboundGameEventPacket.START_RAINING, 0.0f)
    )
}

fun Player.endRain() {
    sendPacket(
        ClientboundGameEventPacket(ClientboundGameEventPacket.STOP_RAINING, 0.0f)
    )
}

/**
 * The strength is sent as given, with no clamping here.
 */
fun Player.setRainStrength(value: Float) {
    sendPacket(
        ClientboundGameEventPacket(ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, value)
    )
}

fun Player.setThunderStrength(value: Float) {
    sendPacket(
        ClientboundGameEventPacket(ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, value)
    )
}

/**
 * The sound is attached to the player entity. The category is mapped by enum name, so a
 * SoundCategory with no SoundSource of the same name makes valueOf throw. The seed comes from the
 * player's random source.
 */
fun Player.playSound(sound: Sound, category: SoundCategory = SoundCategory.MASTER, volume: Float = 1f, pitch: Float = 1f) {
    handler.connection.connection.send(
        ClientboundSoundEntityPacket(
            CraftSound.bukkitToMinecraftHolder(sound),
            SoundSource.valueOf(category.name),
            handler,
            volume,
            pitch,
            handler.random.nextLong()
        )
    )
}

/**
 * The close packet uses the current menu's container id, then doCloseContainer closes the same
 * menu on the server side so both ends agree.
 */
fun Player.closeScreen() {
    handler.connection.connection.send(
        ClientboundContainerClosePacket(handler.containerMenu.containerId)
    )
    handler.doCloseContainer()
}

/**
 * Any line count outside 1 to 5, including 0, negative or above 6, falls back to the six-row
 * chest.
 */
fun getMenuTypeForLines(lines: Int) = when (lines) {
    1 -> MenuType.GENERIC_9x1
    2 -> MenuType.GENERIC_9x2
    3 -> MenuType.GENERIC_9x3
    4 -> MenuType.GENERIC_9x4
    5 -> MenuType.GENERIC_9x5
    else -> MenuType.GENERIC_9x6
}

/**
 * The slot count is divided by 9 with integer division, so 27 gives 3 rows, while 8 gives 0 and
 * therefore the six-row menu.
 */
fun Connection.openScreen(syncId: Int, title: String, size: Int) {
    val type = getMenuTypeForLines(size / 9)
    send(
        ClientboundOpenScreenPacket(syncId, type, title.toMiniToNms())
    )
}

fun Connection.openScreen(syncId: Int, title: Component, size: Int) {
    val type = getMenuTypeForLines(size / 9)
    send(
        ClientboundOpenScreenPacket(syncId, type, title.toNms())
    )
}

/**
 * targetId defaults to this player's entity id, but any entity id the client knows can be used.
 */
fun Player.removeEffect(effect: PotionEffectType, targetId: Int=entityId) {
    sendPacket(ClientboundRemoveMobEffectPacket(targetId, CraftPotionEffectType.bukkitToMinecraftHolder(effect)))
}

/**
 * The amplifier is zero-based, so the default of 1 shows level II, and a duration of -1 is the
 * infinite-duration value.
 */
fun Player.addEffect(
    effect: PotionEffectType,
    amplifier: Int = 1,
    duration: Int = -1,
    ambient: Boolean = false,
    particles: Boolean = false,
    showIcon: Boolean = false,
    blend: Boolean = false,
    targetId: Int=entityId
) {
    sendPacket(
        ClientboundUpdateMobEffectPacket(
            targetId,
            MobEffectInstance(
                CraftPotionEffectType.bukkitToMinecraftHolder(effect),
                duration,
                amplifier,
                ambient,
                particles,
                showIcon
            ),
            blend
        )
    )
}

/**
 * The velocity packet sets the entity's motion on the client rather than adding to its current
 * motion.
 */
fun Player.applyImpulse(x: Double, y: Double, z: Double, targetId: Int=entityId) {
    sendPacket(
        ClientboundSetEntityMotionPacket(targetId, Vec3(x, y, z))
    )
}

/**
 * Horizontal motion is zeroed, so only the vertical component remains.
 */
fun Player.jump(y: Double, targetId: Int=entityId) {
    sendPacket(
        ClientboundSetEntityMotionPacket(targetId, Vec3(0.0, y, 0.0))
    )
}

/**
 * Takes the first block, then at most range further steps while the iterator has more, and returns
 * the last block reached. With range 3 that is up to four blocks along the line of sight. Block
 * types are not checked.
 */
fun Player.getTargetBlockAir(range: Int): Block {
    val iterator = BlockIterator(this, range)
    var lastBlock = iterator.next()
    var i = 0
    while (i++ < range && iterator.hasNext())
        lastBlock = iterator.next()
    return lastBlock
}

val OfflinePlayer.uuid : UUID get() = uniqueId

fun Player.clearInventory() = handler.inventory.clearContent()

/**
 * The held slot is the hotbar index in the Bukkit inventory, 0 to 8.
 */
var Player.heldSlot : Int
    get() = inventory.heldItemSlot
    set(value) {
        inventory.heldItemSlot = value
    }

/**
 * The returned map holds the items that did not fit, keyed by their argument index, and is empty
 * when everything fit.
 */
fun Player.addItem(item: ItemStack): HashMap<Int, ItemStack> {
    return inventory.addItem(item)
}

fun Player.addItem(vararg item: ItemStack): HashMap<Int, ItemStack> {
    return inventory.addItem(*item)
}

fun Player.isSurvival(): Boolean {
    return gameMode == GameMode.SURVIVAL
}

fun Player.isCreative(): Boolean {
    return gameMode == GameMode.CREATIVE
}

fun Player.isSpectator(): Boolean {
    return gameMode == GameMode.SPECTATOR
}

fun Player.isAdventure(): Boolean {
    return gameMode == GameMode.ADVENTURE
}

fun Player.clearHand() {
    setItemInHandNMS(null)
}

/**
 * A stack of 5 becomes 4, a stack of 1 is cleared, and an absent item does nothing.
 */
fun Player.clearOrDecrementHand() {
    val hand = getItemInHandNMS() ?: return
    if (hand.count > 1) hand.count--
    else setItemInHandNMS(null)
}

/**
 * While sneaking, the whole stack is removed; otherwise only one item is.
 */
fun Player.clearIfShiftOrDecrement() {
    if (isSneaking) clearHand()
    else clearOrDecrementHand()
}

/**
 * On failure the player gets the message and false is returned; the item is not dropped.
 */
fun Player.tryAddItem(item: net.minecraft.world.item.ItemStack, message: String = "<#F1194E>Your inventory is full."): Boolean {
    if (addMerging(item)) return true
    msg(message)
    return false
}

fun Player.tryAddItem(item: ItemStack, message: String = "<#F1194E>Your inventory is full."): Boolean {
    return tryAddItem(item.unwrap(), message)
}

/**
 * A false result means the item was dropped rather than inserted. The dropped entity, if any, gets
 * a pickup delay of 3 ticks.
 */
fun Player.addOrDrop(item: net.minecraft.world.item.ItemStack): Boolean {
    if (addMerging(item)) return true
    handler.drop(item, true, true)?.pickupDelay = 3
    return false
}

/**
 * droppedAction receives the dropped entity; a cancelled drop event leaves none, and it is not called.
 */
fun Player.addOrDrop(item: net.minecraft.world.item.ItemStack, callEvent: Boolean = true, droppedAction: (ItemEntity) -> Unit): Boolean {
    if (addMerging(item)) return true
    // callEvent is passed through to the drop so the drop event can be skipped.
    handler.drop(item, true, true, callEvent, null)?.let(droppedAction)
    return false
}

fun Player.addOrDrop(item: ItemStack): Boolean {
    return addOrDrop(item.unwrap())
}

fun Player.addOrDrop(item: ItemStack, callEvent: Boolean = true, droppedAction: (ItemEntity) -> Unit): Boolean {
    return addOrDrop(item.unwrap(), callEvent, droppedAction)
}

fun Player.isInventoryEmpty(): Boolean {
    // Checks every stack in contents and stops at the first non-empty one.
    for (item: net.minecraft.world.item.ItemStack in handler.inventory.contents) {
        if (!item.isEmpty) return false
    }
    return true
}

val Player.inventoryHandler : Inventory get() = handler.inventory

fun Player.addMerging(item: net.minecraft.world.item.ItemStack, onLast: Boolean = false) : Boolean {
    return inventoryHandler.add(item)
}

/**
 * Only the 36 storage slots take the item, as in addMerging; armour and off hand are left alone.
 */
fun Player.addWithoutMerge(item: net.minecraft.world.item.ItemStack, onLast: Boolean = false): Boolean {
    val storage = inventoryHandler.nonEquipmentItems
    // With empty slots 3 and 20, onLast false picks 3 and true picks 20. The given stack itself is
    // stored, so existing stacks of the same item are not topped up.
    val empty = if (onLast) storage.indexOfLast { it.isEmpty } else storage.indexOfFirst { it.isEmpty }
    if (empty != -1) storage[empty] = item
    return empty != -1
}

/**
 * Delays are stored per player UUID and key, so they are shared by every helper using the same
 * key.
 */
fun Player.getDelay(key: String): Delay = DelayRegistry[uniqueId, key]

/**
 * The millisecond overload wraps the value in a Delay before storing it, while the Duration
 * overload passes the duration straight to the registry.
 */
fun Player.addDelay(key: String, millis: Long): Delay {
    return DelayRegistry.put(uniqueId, key, Delay(millis))
}

fun Player.addDelay(key: String, duration: Duration): Delay {
    return DelayRegistry.put(uniqueId, key, duration)
}

fun Player.isDelayExpired(key: String): Boolean {
    return DelayRegistry.isExpired(uniqueId, key)
}

// "by" is the obfuscated name of LivingEntity's use-item field
val USE_ITEM_FIELD: Field by lazy {
    // The reflective lookup runs once, on first access, and the result is reused.
    field(LivingEntity::class, "by")
}

/**
 * Writes the field directly through reflection, bypassing the entity's normal start-using path.
 */
fun LivingEntity.setUseItem(item: net.minecraft.world.item.ItemStack) {
    USE_ITEM_FIELD[this] = item
}

/**
 * Flag 1 marks the entity as using an item, which slows it on the client when set. Flag 2 selects
 * the off hand, so mainHand false sets it. useItemRemaining is the tick countdown for the use.
 */
fun Player.setActiveItem(item: net.minecraft.world.item.ItemStack, activeTicks: Int, slowClient: Boolean = true, mainHand: Boolean = true) {
    val handle = this.handler
    handle.setUseItem(item)
    handle.useItemRemaining = activeTicks
    handle.setLivingEntityFlag(1, slowClient)
    handle.setLivingEntityFlag(2, !mainHand)
}

fun Player.setActiveItem(item: ItemStack, activeTicks: Int, slowClient: Boolean = true, mainHand: Boolean = true) {
    setActiveItem(item.unwrap(), activeTicks, slowClient, mainHand)
}

/**
 * A blank command returns before any event is fired. When callEvent is true, a cancelled event
 * stops execution; otherwise the mode runs the command with the optional player.
 */
fun executeCommand(command: String, player: Player? = null, mode: CommandExecutionMode = CommandExecutionMode.PLAYER, callEvent: Boolean = true) {
    if (command.isBlank()) return
    if (callEvent && !CommandExecutionEvent(command, player, mode).callEvent()) return
    mode.execute(command, player)
}

fun Player.executeCommand(command: String, mode: CommandExecutionMode = CommandExecutionMode.PLAYER) {
    executeCommand(command, this, mode)
}

/**
 * This always fires the event, with mode PLAYER_OP.
 */
fun Player.executeCommandAsOp(command: String) {
    executeCommand(command, this, CommandExecutionMode.PLAYER_OP)
}
