// Stand-in for the Paper server's LivingEntity: the type entity events hand over; players are the only ones here.
package org.bukkit.entity;

public interface LivingEntity {
}
