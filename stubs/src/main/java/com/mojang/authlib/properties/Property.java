// Stand-in for authlib's Property: one named profile property.
package com.mojang.authlib.properties;

/**
 * Unlike authlib's Property, there is no signature.
 */
public record Property(String name, String value) {}
