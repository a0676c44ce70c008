/*
 * Reads an NBT tag as a typed value and passes it to a stored callback, so every input type shares
 * the single call(tag) entry point.
 */
package net.sellaro.common.dialog

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap
import kotlin.jvm.optionals.getOrDefault
import kotlin.jvm.optionals.getOrNull
import net.minecraft.nbt.Tag

interface TypedInputCallback {
	fun call(tag: Tag)

	class BooleanCallback(val callback: (Boolean) -> Unit) : TypedInputCallback {
		override fun call(tag: Tag) {
			// A tag that cannot be read as a boolean still fires the callback, with false.
			val bool = tag.asBoolean().getOrDefault(false)
			callback(bool)
		}
	}

	class StringCallback(val callback: (String) -> Unit) : TypedInputCallback {
		override fun call(tag: Tag) {
			val string = tag.asString().getOrDefault("")
			callback(string)
		}
	}

	class FloatCallback(val callback: (Float) -> Unit) : TypedInputCallback {
		override fun call(tag: Tag) {
			val float = tag.asFloat().getOrDefault(0F)
			callback(float)
		}
	}

	class SingleOptionCallback(
		val callbacks: Object2ObjectOpenHashMap<String, (String) -> Unit> = Object2ObjectOpenHashMap(4)
	) : TypedInputCallback {

		override fun call(tag: Tag) {
			// Unset or non-string tags select no option
			val option = tag.asString().getOrNull() ?: return
			// Only an option with a registered callback fires; other strings are ignored.
			val callback = callbacks[option]
			callback?.invoke(option)
		}
	}

}
