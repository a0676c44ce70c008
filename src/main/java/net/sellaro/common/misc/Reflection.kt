package net.sellaro.common.misc

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import kotlin.reflect.KClass
import sun.misc.Unsafe

/**
 * The field declared by the class itself, made accessible.
 */
fun field(clazz: KClass<*>, name: String): Field = clazz.java.getDeclaredField(name).accessible()

/**
 * Returns the receiver itself, so the call can be chained after a lookup.
 */
fun <T : AccessibleObject> T.accessible(): T = apply { isAccessible = true }

/**
 * Unchecked: a wrong T fails only later, where the value is first used as T.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any?.cast(): T = this as T

/**
 * Taken from Unsafe's private static field theUnsafe, and only on first use.
 */
private val UNSAFE: Unsafe by lazy { field(Unsafe::class, "theUnsafe").get(null) as Unsafe }

/**
 * Writes a final instance field, which plain reflection refuses.
 */
fun setFromFinal(field: Field, instance: Any, value: Any) {
    // objectFieldOffset is only for instance fields; static fields go through setFromStatic.
    put(field, instance, UNSAFE.objectFieldOffset(field), value)
}

/**
 * Writes a static (possibly final) field declared by clazz.
 */
fun setFromStatic(field: Field, clazz: Class<*>, value: Any) {
    // Initialized first, or its static initializer would later overwrite the value.
    Class.forName(clazz.name, true, clazz.classLoader)
    // A static field lives at the base that staticFieldBase gives, not in any instance.
    put(field, UNSAFE.staticFieldBase(field), UNSAFE.staticFieldOffset(field), value)
}

/**
 * Writes through Unsafe's put method for the field's type, so a primitive field gets the value
 * unboxed, as Field.set would.
 */
private fun put(field: Field, base: Any, offset: Long, value: Any) {
    val type = if (field.type.isPrimitive) field.type else Any::class.java
    // An int field calls putInt(Object, long, int); any reference type calls putObject(Object,
    // long, Object).
    val name = if (field.type.isPrimitive) "put" + type.name.replaceFirstChar { it.uppercase() } else "putObject"
    Unsafe::class.java.getMethod(name, Any::class.java, Long::class.javaPrimitiveType, type).invoke(UNSAFE, base, offset, value)
}
