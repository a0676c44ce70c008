/*
 * Converts text between plain strings, Adventure components and vanilla chat components. Parsing
 * picks legacy or MiniMessage format from the string's content and turns italics off. The
 * createResolver overloads build placeholder resolvers for MiniMessage. The serialize helpers turn
 * components back into MiniMessage, legacy or plain strings.
 */
package net.sellaro.common.misc

import io.papermc.paper.adventure.PaperAdventure
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.TextDecoration
import net.kyori.adventure.text.minimessage.MiniMessage
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver
import net.kyori.adventure.text.serializer.ComponentSerializer
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer

/**
 * Sets italic explicitly to false rather than leaving it unset, so italic styling from a parent is
 * not inherited.
 */
fun Component.noItalic(): Component =
    this.decoration(TextDecoration.ITALIC, false)

fun String.parseLegacyAndMiniMessage(): Component {
    // A single '§' anywhere selects legacy parsing, so tags in a string like "§aHi <b>x</b>" stay
    // as literal text instead of formatting it.
    return if (this.contains('§')) {
        LegacyComponentSerializer
            .legacySection()
            .deserialize(this)
            .noItalic()
    } else {
        MiniMessage
            .miniMessage()
            .deserialize(this)
            .noItalic()
    }
}

fun String.toMiniMessage() = this.parseLegacyAndMiniMessage()
fun String.toMiniToNms() = parseLegacyAndMiniMessage().toNms()

fun String.toComponent() = this.parseLegacyAndMiniMessage()

fun Component.toNms(): net.minecraft.network.chat.Component = PaperAdventure.asVanilla(this)

fun net.minecraft.network.chat.Component.toAdventure(): Component = PaperAdventure.asAdventure(this)

fun Pair<String, String>.toPlaceholder(): TagResolver.Single {
    // Unparsed placeholders insert the value as literal text, so a value such as "<red>" appears
    // as written rather than being styled.
    return Placeholder.unparsed(first, second)
}

fun createResolver(placeholders: Array<out Pair<String, String>>): TagResolver {
    return TagResolver.resolver(placeholders.map { it.toPlaceholder() })
}

fun createResolver(placeholders: Map<String, String>): TagResolver {
    return TagResolver.resolver(placeholders.map { Placeholder.unparsed(it.key, it.value) })
}

fun Component.serialize(serializer: ComponentSerializer<Component, Component, String>): String {
    return serializer.serialize(this);
}

fun Component.serializeToMini(): String {
    return this.serialize(MiniMessage.miniMessage());
}

fun Component.serializeToLegacy(): String {
    return LegacyComponentSerializer.legacySection().serialize(this)
}

fun Component.serializeToPlainText(): String {
    return PlainTextComponentSerializer.plainText().serialize(this)
}
