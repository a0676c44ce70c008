/*
 * Turns a Pos into a single string of its three doubles joined by '@' and parses it back as an
 * immutable Pos. It uses the same format as MutablePosSerializer, so the two serializers read each
 * other's strings.
 */
package net.sellaro.common.pos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import net.sellaro.common.misc.toDoubleOrDefault

object PosSerializer : KSerializer<Pos> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("harmony.Pos.serializer", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): Pos {
        // With limit 3, the split yields at most three parts, and any extra '@' stays in the z
        // part.
        val parts = decoder.decodeString().split('@', limit = 3)
        return Pos(
                parts[0].toDoubleOrDefault(),
                parts[1].toDoubleOrDefault(),
                parts[2].toDoubleOrDefault()
        )
    }

    override fun serialize(encoder: Encoder, value: Pos) {
        encoder.encodeString("${value.x}@${value.y}@${value.z}")
    }
}
