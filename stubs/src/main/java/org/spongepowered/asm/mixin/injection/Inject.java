// Stand-in for Mixin's @Inject: a handler that MixinAgent weaves into a method of the target class.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String method();

    At at();
}
