package net.sellaro.common.misc

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap
import kotlin.reflect.KClass

/**
 * Adapts values whose runtime type may differ from their declaration type. This
 * is necessary when a field's type is not the same type that GSON should create
 * when deserializing that field. For example, consider these types:
 * ```
 *     abstract class Shape {
 *       int x;
 *       int y;
 *     }
 *     class Circle extends Shape {
 *       int radius;
 *     }
 *     class Rectangle extends Shape {
 *       int width;
 *       int height;
 *     }
 *     class Diamond extends Shape {
 *       int width;
 *       int height;
 *     }
 *     class Drawing {
 *       Shape bottomShape;
 *       Shape topShape;
 *     }
 * ```
 * Because the Shape field holds either a Circle, a Rectangle, or a Diamond,
 * we use this adapter to preserve the runtime type under a type label like
 * `"type": "Diamond"`:
 * ```
 *     Shape shape = ...;
 *     RuntimeTypeAdapterFactory<Shape> shapeAdapter = RuntimeTypeAdapterFactory(Shape::class, "type")
 *         .add(Circle::class, "Circle")
 *         .add(Rectangle::class, "Rectangle")
 *         .add(Diamond::class, "Diamond");
 *     Gson gson = new GsonBuilder()
 *         .registerTypeAdapterFactory(shapeAdapter)
 *         .create();
 *     System.out.println(gson.toJson(shape, Shape::class.java));
 * ```
 * This will result in the following JSON:
 * ```
 * {
 *         "type": "Diamond",
 *         "width": ...
 *         "height": ...,
 *         "x": ...,
 *         "y": ...
 * }
 * ```
 *
 *
 * Serialization has 3 steps:
 * 1. get the actual type of the object (value within `baseType`)
 * 2. get the delegate by mapping the value subtype within the `subtypeToDelegate` map
 * 3. call `toJsonTree` of the delegate and pack the data, with the object's type,
 *    into a new object describing the information to the corresponding subtype during
 *    deserialization.
 *
 * Deserialization in 4 steps:
 * 1. create a `JsonObject` and read `baseType` into it
 * 2. read the value of the field with name `typeFieldName` on the previously created object,
 *    to get its runtime type.
 * 3. if the field is missing, throw an `JsonParseException`
 * 4. create a delegate by mapping that value to `labelToDelegate` and call `fromJsonTree` using
 *    this delegate
 *
 * If the subtype information is missing, `JsonParseException` is thrown.
 *
 */
class RuntimeTypeAdapterFactory<T : Any>(val baseType: Class<out T>, val typeFieldName: String) : TypeAdapterFactory {
    val labelToSubtype = Object2ObjectOpenHashMap<String, Class<*>>()
    val subtypeToLabel = Object2ObjectOpenHashMap<Class<*>, String>()

    constructor(baseType: KClass<out T>, typeFieldName: String): this(baseType.java, typeFieldName)

    /**
     * Registers `type` identified by `label`.
     *
     * @throws IllegalArgumentException if either `type` or `label` have already been registered.
     */
    fun add(subtype: Class<out T>, label: String): RuntimeTypeAdapterFactory<T> {
        // Label and subtype must both be new, which keeps the two maps exact inverses of each
        // other.
        require(!labelToSubtype.containsKey(label) && !subtypeToLabel.containsKey(subtype)) { "Subtypes must be unique" }
        labelToSubtype[label] = subtype
        subtypeToLabel[subtype] = label
        return this
    }

    /**
     * Registers `type` identified by `label`.
     *
     * @throws IllegalArgumentException if either `type` or `label` have already been registered.
     */
    fun add(subtype: KClass<out T>, label: String) = add(subtype.java, label)

    @Suppress("UNCHECKED_CAST")
    override fun <R> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Matches the base type and any subtype of it, so fields declared as a subtype also go
        // through this adapter.
        if (baseType.isAssignableFrom(type.rawType)) {
            val labelToDelegate = Object2ObjectOpenHashMap<String, TypeAdapter<*>>()
            val subtypeToDelegate =Object2ObjectOpenHashMap<Class<*>, TypeAdapter<*>>()
            for ((label, subtype) in labelToSubtype) {
                // getDelegateAdapter skips this factory, so the delegate writes the subtype's own
                // fields instead of recursing back here.
                val delegate = gson.getDelegateAdapter(this, TypeToken.get(subtype))
                labelToDelegate[label] = delegate
                subtypeToDelegate[subtype] = delegate
            }
            return object : TypeAdapter<R>() {

                override fun write(out: JsonWriter, value: R) {
                    // Lookup uses the exact runtime class. A subclass of a registered subtype that
                    // is not itself registered has no label and fails here with
                    // NullPointerException.
                    val srcType = value!!::class.java
                    val label = subtypeToLabel[srcType]!!
                    val delegate = subtypeToDelegate[srcType]!! as TypeAdapter<R>
                    val jsonObject = delegate.toJsonTree(value).asJsonObject
                    // Copying into a new object puts the type field first. If the delegate output
                    // already has a field named typeFieldName, the later add overwrites the label.
                    val clone = JsonObject()
                    clone.add(typeFieldName, JsonPrimitive(label))
                    for (e in jsonObject.entrySet()) {
                        clone.add(e.key, e.value)
                    }
                    Streams.write(clone, out)
                }

                override fun read(input: JsonReader): R {
                    val jsonElement = Streams.parse(input)
                    val labelJson = jsonElement.asJsonObject[typeFieldName]
                        ?: throw JsonParseException("Missing field '$typeFieldName'")
                    val label = labelJson.asString
                    val delegate = labelToDelegate[label] as TypeAdapter<R>?
                        ?: throw JsonParseException("Unknown subtype label '$label' of $baseType")
                    // The whole tree, type field included, is passed to the delegate.
                    return delegate.fromJsonTree(jsonElement)
                }
            }.nullSafe()
        }
        // Returning null tells Gson that this factory does not handle the type.
        return null
    }
}
