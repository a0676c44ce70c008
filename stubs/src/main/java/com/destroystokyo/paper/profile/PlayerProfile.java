// Stand-in for Paper's PlayerProfile: this project only casts it to CraftPlayerProfile.
package com.destroystokyo.paper.profile;

public interface PlayerProfile {}
