/*
 * LocSerializer encodes a Loc as a single string primitive, so it shows up as one string value in
 * any kotlinx format. serialize joins the six fields with '@', and deserialize splits them apart
 * again in the same order.
 */
package net.sellaro.common.pos

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import net.sellaro.common.misc.toDoubleOrDefault
import net.sellaro.common.misc.toFloatOrDefault

object LocSerializer : KSerializer<Loc> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("harmony.Loc.serializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Loc {
        val string = decoder.decodeString()

        // Format: world@x@y@z@yaw@pitch
        val split = string.split('@', limit = 6)
        // With limit 6, any further '@' stays inside the pitch part. Input with fewer than six
        // parts makes the indexing below throw IndexOutOfBoundsException.
        val world = split[0]

        val x = split[1].toDoubleOrDefault()
        val y = split[2].toDoubleOrDefault()
        val z = split[3].toDoubleOrDefault()

        val yaw = split[4].toFloatOrDefault()
        val pitch = split[5].toFloatOrDefault()

        return Loc(world, x, y, z, yaw, pitch)
    }

    override fun serialize(encoder: Encoder, value: Loc) {
        // Doubles and floats print through toString, so x 1.5 and yaw 90 give "…@1.5@…@90.0@…".
        encoder.encodeString("${value.worldName}@${value.x}@${value.y}@${value.z}@${value.yaw}@${value.pitch}")
    }
}
