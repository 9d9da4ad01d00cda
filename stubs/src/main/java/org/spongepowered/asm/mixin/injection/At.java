// Stand-in for Mixin's @At: where in the target method the handler is called
// ("HEAD", "RETURN", or "INVOKE" of target, its ordinal-th call, before it or shifted after it).
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();

    String target() default "";

    int ordinal() default -1;

    Shift shift() default Shift.NONE;

    enum Shift { NONE, AFTER }
}
