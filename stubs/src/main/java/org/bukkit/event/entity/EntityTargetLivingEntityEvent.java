// Stand-in for the Paper server's EntityTargetLivingEntityEvent: a mob is about to target an entity.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityTargetLivingEntityEvent extends Event implements Cancellable {

    private final LivingEntity target;

    public EntityTargetLivingEntityEvent(LivingEntity target) {
        this.target = target;
    }

    public LivingEntity getTarget() {
        return target;
    }
}
