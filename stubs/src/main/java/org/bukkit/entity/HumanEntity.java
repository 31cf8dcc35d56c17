// Stand-in for the Paper server's HumanEntity: the type of who clicks an inventory.
package org.bukkit.entity;

public interface HumanEntity extends LivingEntity {
}
