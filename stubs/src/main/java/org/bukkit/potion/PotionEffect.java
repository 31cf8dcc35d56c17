// Stand-in for the Paper server's PotionEffect: with no game world, only its type has an effect here.
package org.bukkit.potion;

public class PotionEffect {

    private final PotionEffectType type;

    /**
     * Duration, amplifier and flags are dropped; Paper's PotionEffect keeps them.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles,
                        boolean icon) {
        this.type = type;
    }

    public PotionEffectType getType() {
        return type;
    }
}
