@file:JvmName("RuntimeTypeAdapterFactoryKt")

package net.sellaro.common.misc

import com.google.gson.Gson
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
 * Reified T lets Array<T>::class.java name the concrete array class at runtime.
 */
inline fun <reified T> File.readGsonArray(gson: Gson): Array<T> {
    return FileReader(this).use { reader -> gson.fromJson(reader, Array<T>::class.java) }
}
