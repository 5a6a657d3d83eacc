// Stand-in for Forge 1.12.2's LivingEvent
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingEvent extends EntityEvent {
    public LivingEvent(EntityLivingBase entity) { super(entity); }
    public EntityLivingBase getEntityLiving() { return (EntityLivingBase) getEntity(); }

    /**
     * Cannot be canceled here, unlike Forge's.
     */
    public static class LivingUpdateEvent extends LivingEvent {
        public LivingUpdateEvent(EntityLivingBase entity) { super(entity); }
    }
}
