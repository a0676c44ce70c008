package net.sellaro.common.pos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import net.sellaro.common.misc.toDoubleOrDefault

object MutablePosSerializer : KSerializer<MutablePos> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("harmony.MutablePos.serializer", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): MutablePos {
        // With limit 3, the split yields at most three parts, and any further '@' stays in the
        // third part.
        val parts = decoder.decodeString().split('@', limit = 3)
        return MutablePos(
                parts[0].toDoubleOrDefault(),
                parts[1].toDoubleOrDefault(),
                parts[2].toDoubleOrDefault()
        )
    }

    /**
     * Uses Kotlin's Double toString for each axis, so the separator is the only extra character.
     */
    override fun serialize(encoder: Encoder, value: MutablePos) {
        encoder.encodeString("${value.x}@${value.y}@${value.z}")
    }
}
