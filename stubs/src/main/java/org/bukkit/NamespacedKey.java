// Stand-in for Bukkit's NamespacedKey: a validated namespace:key pair.
package org.bukkit;

public final class NamespacedKey {
    private final String namespace, key;

    public NamespacedKey(String namespace, String key) {
        // A null namespace or key throws NullPointerException here, where Bukkit throws
        // IllegalArgumentException.
        if (!namespace.matches("[a-z0-9._-]+")) throw new IllegalArgumentException("Invalid namespace. Must be [a-z0-9._-]: " + namespace);
        if (!key.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Invalid key. Must be [a-z0-9/._-]: " + key);
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }
    public String getNamespace() { return namespace; }
    public String getKey() { return key; }
    public boolean equals(Object o) { return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key); }
    public int hashCode() { return toString().hashCode(); }
    public String toString() { return namespace + ":" + key; }
}
