@file:JvmName("RuntimeTypeAdapterFactoryKt")

package net.sellaro.common.misc

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileReader
import java.io.FileWriter

fun File.writeGson(value: Any, gson: Gson) {
    // use closes the writer even if serialisation throws. FileWriter truncates any existing file.
    FileWriter(this).use { gson.toJson(value, it) }
}

inline fun <reified T> File.readGson(gson: Gson): T {
    return FileReader(this).use { reader -> gson.fromJson(reader, T::class.java) }
}

/**
 * Reified T names the element class, so the array type given to Gson is T[] (Array<T>::class.java
 * would be Object[]).
 */
inline fun <reified T> File.readGsonArray(gson: Gson): Array<T> {
    return FileReader(this).use { reader -> gson.fromJson(reader, TypeToken.getArray(T::class.java).type) }
}
