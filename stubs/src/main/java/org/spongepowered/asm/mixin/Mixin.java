// Stand-in for Mixin's @Mixin: names the class that a mixin's handlers are woven into (see MixinAgent).
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?> value();
}
