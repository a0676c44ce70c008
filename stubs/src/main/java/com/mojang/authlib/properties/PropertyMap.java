// Stand-in for authlib's PropertyMap: a profile's properties by name.
package com.mojang.authlib.properties;

import com.google.common.collect.ForwardingMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

public final class PropertyMap extends ForwardingMultimap<String, Property> {
    private final Multimap<String, Property> map = LinkedHashMultimap.create();

    public PropertyMap() {}
    public PropertyMap(Multimap<String, Property> from) { map.putAll(from); }
    protected Multimap<String, Property> delegate() { return map; }
}
