// Stand-in for the Minecraft server's Holder: a registry entry (Reference) or a bare value (Direct).
package net.minecraft.core;

import java.util.Collection;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {}

    final class Reference<T> implements Holder<T> {
        ResourceKey<T> key;
        private T value;
        private Set<TagKey<T>> tags = Set.of();

        public ResourceKey<T> key() { return key; }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }

        /**
         * Before tags are bound this returns false, unlike the game's Holder.Reference, which
         * throws IllegalStateException.
         */
        public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        // bindValue
        void b(T value) { this.value = value; }

        // bindTags
        void a(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }
    }
}
